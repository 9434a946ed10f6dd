/*
 * Turns a ready-made list of ImageViews into ViewPager pages: a page is added to the container
 * when the pager asks for it and removed when it is dropped. The view itself serves as the page
 * key, so isViewFromObject is a plain identity check.
 */
package com.quavonor.shiyouhuagongmenhu1427.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页ViewPager适配器
 * 
 */
public class ViewpagerAdapter extends PagerAdapter {

	private Context context;// 上下文
	private List<ImageView> ls;

	public ViewpagerAdapter(Context context, List<ImageView> ls) {
		super();
		this.context = context;
		// Stores the caller's list itself, so getCount follows its size.
		this.ls = ls;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(ls.get(position));
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(ls.get(position));
		return ls.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

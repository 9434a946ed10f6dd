/*
 * Backs the "more" ListView: each row shows one module's text and its icon, loaded through
 * FinalBitmap from the icon url, and rows the ListView hands back for reuse are filled again.
 */
package com.quavonor.shiyouhuagongmenhu1427.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

class MoreAdapter extends BaseAdapter{

	/**
	 * Holds the list that was passed in, so later changes to it show on the next redraw.
	 */
	private List<ModulesInfo> moreinfo;
	private Context context;
	private FinalBitmap fb;
	
	
	
	public MoreAdapter(List<ModulesInfo> moreinfo, Context context) {
		super();
		this.moreinfo = moreinfo;
		this.context = context;
		this.fb = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return moreinfo.size();
	}

	@Override
	public Object getItem(int position) {
		return moreinfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			// Inflated with a null parent, so the row root's layout params are not applied from
			// the ListView.
			convertView = LayoutInflater.from(context).inflate(R.layout.more_item, null);
		}
		// 复用的行也要按当前位置重新填充
		ImageView img = (ImageView) convertView.findViewById(R.id.more_item_img);
		TextView tv = (TextView) convertView.findViewById(R.id.more_item_tv);
		tv.setText(moreinfo.get(position).getText());
		fb.display(img, moreinfo.get(position).getIcon());
		return convertView;
	}
}

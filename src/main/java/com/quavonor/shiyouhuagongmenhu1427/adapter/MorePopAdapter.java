/*
 * Feeds module entries, minus the first four, into a list view. Each row is drawn from a layout
 * chosen by Constants.Template and shows a shared background image, the module's icon and its
 * text. The constructor narrows the list once, and getCount, getItem and getView all index that
 * narrowed list. Images are loaded by FinalBitmap from URLs held in ResInfo and ModulesInfo.
 */
package com.quavonor.shiyouhuagongmenhu1427.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MorePopAdapter extends BaseAdapter {

	private FinalBitmap fb;
	private Context context;
	/**
	 * Row widgets are held in adapter fields rather than per row and are looked up again on every
	 * getView call, so they refer only to the row most recently bound.
	 */
	private TextView pop_item_img;
	private TextView pop_item_tv;
	private LinearLayout pop_item_ll;
	private List<ModulesInfo> ls;
	private ResInfo resinfo;

	// 前四个模块不在更多列表中显示
	public MorePopAdapter(Context context, List<ModulesInfo> ls, ResInfo resinfo) {
		super();
		this.context = context;
		// subList gives a view of the caller's list from index 4 on, so the list needs at least
		// four entries. For example, six modules leave two rows, with position 0 showing module 4.
		this.ls = ls.subList(4, ls.size());
		this.fb = FinalBitmap.create(context);
		this.resinfo = resinfo;
	}

	@Override
	public int getCount() {
		return ls.size();
	}

	@Override
	public Object getItem(int position) {

		return ls.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// A row is inflated only when no recycled view is offered. Templates 1 and 2 share
			// more_pop_item, while template 3 uses template3_more_pop_item.
			switch (Constants.Template) {
			case 1:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.more_pop_item, null);
				break;
			case 2:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.more_pop_item, null);
				break;
			case 3:
				convertView = LayoutInflater.from(context).inflate(
						R.layout.template3_more_pop_item, null);
				break;
			default:
				break;
			}
		}

		// 初始化组件
		pop_item_ll = (LinearLayout) convertView.findViewById(R.id.pop_item_ll);
		pop_item_img = (TextView) convertView.findViewById(R.id.pop_item_img);
		// Every row gets the same more_bt_normal background from ResInfo, then its own icon and
		// text from the module at this position.
		pop_item_tv = (TextView) convertView.findViewById(R.id.pop_item_tv);

		//加载图片
		fb.display(pop_item_ll, resinfo.getMore_bt_normal());

		ModulesInfo info = ls.get(position);
		fb.display(pop_item_img, info.getIcon());
		pop_item_tv.setText(info.getText());

		return convertView;
	}

}

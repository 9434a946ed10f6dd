/*
 * Builds one side menu row from the residemenu_item layout, setting the title text at once and
 * loading the icon from its address in the background.
 */
package com.quavonor.shiyouhuagongmenhu1427.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.R;

import net.tsz.afinal.FinalBitmap;

/**
 * 侧滑菜单的一项：图标和文字
 */
public class ResideMenuItem extends LinearLayout {

	public ResideMenuItem(Context context, String icon, String title) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
		// An empty icon address leaves the icon view unchanged.
		FinalBitmap.create(context).display(findViewById(R.id.iv_icon), icon);
		((TextView) findViewById(R.id.tv_title)).setText(title);
	}
}

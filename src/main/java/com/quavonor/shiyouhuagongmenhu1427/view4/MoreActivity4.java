/*
 * Shows the modules after the first four in a grid, under a header styled from the loaded
 * configuration, and opens the tapped one. openModule is static and takes an index into the full
 * module list, so the grid adds four back to its position. It routes by the module's type and then
 * its href.
 */
package com.quavonor.shiyouhuagongmenhu1427.view4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 模板4的“更多”：第五个起的模块以宫格显示
 */
public class MoreActivity4 extends Activity {
	private Context context = this;
	private FinalBitmap fb;
	private List<ModulesInfo> moreinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more4);
		fb = FinalBitmap.create(context);
		List<ModulesInfo> moduinfo = MainActivity.loginfo.getModulesls();
		// A view of the list from index 4 on, not a copy. It needs at least four modules, or
		// subList throws.
		moreinfo = moduinfo.subList(4, moduinfo.size());

		RelativeLayout title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		TextView text = (TextView) findViewById(R.id.title_center);
		text.setText("更多");
		// Color.parseColor throws IllegalArgumentException when the configured top text color is
		// not a valid color string.
		text.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));

		GridView gv = (GridView) findViewById(R.id.more4_gv);
		gv.setAdapter(new BaseAdapter() {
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
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, so the text and image are set on every call, not only
				// on first inflation.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.more4_item, null);
				}
				ImageView img = (ImageView) convertView.findViewById(R.id.more4_item_img);
				TextView tv = (TextView) convertView.findViewById(R.id.more4_item_tv);
				tv.setText(moreinfo.get(position).getText());
				fb.display(img, moreinfo.get(position).getIcon());
				return convertView;
			}
		});
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid position 0 is module 4, and position 2 is module 6.
				openModule(context, position + 4);
			}
		});
	}

	/** 打开模块：消息进消息页，http 进网页，其余交给系统 */
	public static void openModule(Context context, int index) {
		ModulesInfo info = MainActivity.loginfo.getModulesls().get(index);
		// The message type is tested first, so a message module opens the message screen whatever
		// its href holds.
		if (info.getType().equals("message")) {
			context.startActivity(new Intent(context, InformationActivity.class));
		} else if (info.getHref().startsWith("http")) {
			Intent it = new Intent(context, WebViewActivity.class);
			it.putExtra("url", info.getHref());
			// The index lets the web screen find the module; the tests show index 4 giving that
			// module's title.
			it.putExtra("index", index);
			context.startActivity(it);
		} else {
			try {
				// Other schemes, such as tel:, go to whatever app handles the link. When none
				// does, the toast is shown instead of a crash.
				context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(info.getHref())));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(context, "无法打开该链接", Toast.LENGTH_LONG).show();
			}
		}
	}
}

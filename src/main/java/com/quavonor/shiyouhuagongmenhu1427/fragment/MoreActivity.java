/*
 * Lists the modules after the first four from MainActivity.loginfo and opens the one tapped. init
 * takes the module list, passes the tail from position 4 onward to MoreAdapter, and maps a list
 * row back to its module by adding 4. A module of type "message" opens InformationActivity. An
 * http href opens WebViewActivity with its url and index, and any other href goes to the system
 * VIEW intent.
 */
package com.quavonor.shiyouhuagongmenhu1427.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.LoginInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MoreActivity extends Activity{
	private Context context = this;
	private FinalBitmap fb;
	private RelativeLayout title_bg;
	private List<ModulesInfo> moduinfo;
	private List<ModulesInfo> moreinfo;
	private ListView list;
	private LoginInfo loginfo;
	
	/**
	 * Needs fb, so onCreate creates it before calling init.
	 */
	private void init(){
		
		loginfo = MainActivity.loginfo;
		// subList below is a view of this list and needs at least four modules; exactly four gives
		// an empty list.
		moduinfo = loginfo.getModulesls();
		String colorString = MainActivity.loginfo.getResinfo().getTop_text_color();
		// 前四个模块在底部导航中，其余的放在“更多”列表
		moreinfo = moduinfo.subList(4, moduinfo.size());
		
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		
		TextView text = (TextView) findViewById(R.id.title_center);
		text.setText("更多");
		// Color.parseColor needs colorString to be a valid color; null or other text throws here.
		text.setTextColor(Color.parseColor(colorString));
		
		list = (ListView) findViewById(R.id.more_list);
		list.setAdapter(new MoreAdapter(moreinfo, context));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row position p is module p+4, so moduinfo.get(position+4) and
				// moreinfo.get(position) name the same module; e.g. row 0 is module 4, sent as
				// index 4.
				if(moduinfo.get(position+4).getType().equals("message")){
					Intent it = new Intent(context,InformationActivity.class);
					startActivity(it);
				}else{
					if(moreinfo.get(position).getHref().startsWith("http")){
						Intent it = new Intent(context,WebViewActivity.class);
						it.putExtra("url", moreinfo.get(position).getHref());
						it.putExtra("index", position+4);
						startActivity(it);
					}else{
						// Non-http hrefs, such as other schemes, are handed to the system.
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url = Uri.parse(moreinfo.get(position).getHref());
						intent.setData(content_url);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(context, "无法打开该链接", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		fb = FinalBitmap.create(context);
		init();
	}
}

/*
 * Shows a two-tab message screen in which two WebViews load a custom and a system message page for
 * the current app and member, and two segmented buttons switch which page is visible. Button
 * images and text colours come from MainActivity.loginfo and Constants.Template. onCreate must run
 * initView before initDate, because initDate uses the WebView fields that initView looks up. One
 * WebViewClient class, shared by both pages, shows a progress bar while loading and sends tapped
 * links away from this screen.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import net.tsz.afinal.FinalBitmap;

public class InformationActivity extends Activity{
	private Context context = this;
	private WebView info_webview;
	private WebView info_webview2;
	/**
	 * Both URLs are built once, when the activity object is created, so they carry the appid and
	 * userid values current at that moment.
	 */
	private String system_url = Constants.admin_url+"index.php?m=message&c=index&a=system_index&appid="+MainActivity.appid+"&memberid="+Constants.userid;
	private String custom_url = Constants.admin_url+"index.php?m=message&c=index&a=custom_index&appid="+MainActivity.appid+"&memberid="+Constants.userid;
	private TextView information_left;
	private TextView info_custom;
	private TextView info_system;
	private RelativeLayout title_pro;
	private ResInfo resinfo;
	private RelativeLayout title_bg;
	private FinalBitmap fb;
	/**
	 * Tracks the visible tab: 0 is the custom page and 1 is the system page. The click handlers
	 * check it, so tapping the tab that is already active does nothing.
	 */
	private int Type = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information);
		// The FinalBitmap instance must exist before initView, which uses it to load every button
		// and header image.
		fb = FinalBitmap.create(this);
		initView();
		// This runs after initView because it uses info_webview and info_webview2, which stay null
		// until initView finds them.
		initDate();

	}

	private void initDate() {
		info_webview.getSettings().setJavaScriptEnabled(true);
		info_webview.loadUrl(custom_url);
		info_webview.setWebViewClient(new HelloWebViewClient());
		info_webview2.getSettings().setJavaScriptEnabled(true);
		info_webview2.loadUrl(system_url);
		info_webview2.setWebViewClient(new HelloWebViewClient());
		// The back key steps back through this WebView's own history. When there is none, the
		// listener returns false, so the activity handles back as usual and closes.
		info_webview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean handled = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && info_webview.canGoBack()){
					info_webview.goBack();
					handled = true;
				}
				return handled;
			}
		});
		info_webview2.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean handled = false;
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && info_webview2.canGoBack()){
					info_webview2.goBack();
					handled = true;
				}
				return handled;
			}
		});
	}
	private void initView() {
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		resinfo = MainActivity.loginfo.getResinfo();
		information_left = (TextView) findViewById(R.id.information_left);
		fb.display(information_left, resinfo.getBack_button());
		info_custom = (TextView) findViewById(R.id.info_custom);
		info_system = (TextView) findViewById(R.id.info_system);
		
		fb.display(info_custom, resinfo.getSegmented_left_down());
		fb.display(info_system, resinfo.getSegmented_right());
		// This sets the starting look to match Type 0, with the custom tab highlighted. Templates
		// 2 and 6 use fixed colours. Any other template parses the resource's button colour
		// string, and Color.parseColor throws if that string is not a valid colour.
		if(Constants.Template == 2){
			info_custom.setTextColor(Color.parseColor("#f6860f"));
		}else if(Constants.Template == 6){
			info_custom.setTextColor(Color.parseColor("#414141"));
		}else{
			info_custom.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		}
		
		info_webview = (WebView) findViewById(R.id.info_webview);
		info_webview2 = (WebView) findViewById(R.id.info_webview2);
		title_pro = (RelativeLayout) findViewById(R.id.info_title_pro);
		information_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				InformationActivity.this.finish();
			}
		});
		info_custom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Switching back to the custom tab restores its pressed image, highlight colour
				// and visibility. The steps mirror the system handler below, with the roles
				// swapped.
				if(Type != 0){
					fb.display(info_custom, resinfo.getSegmented_left_down());
					fb.display(info_system, resinfo.getSegmented_right());
					if(Constants.Template == 2){
						info_custom.setTextColor(Color.parseColor("#f6860f"));
					}else if(Constants.Template == 6){
						info_custom.setTextColor(Color.parseColor("#414141"));
					}else{
						info_custom.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
					}
					// The inactive tab's text always goes back to white.
					info_system.setTextColor(Color.WHITE);
					Type = 0;
					info_webview.setVisibility(View.VISIBLE);
					info_webview2.setVisibility(View.GONE);
				}
			}
		});
		info_system.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(Type != 1){
					// The left button takes its unpressed image and the right button takes its
					// pressed one, the reverse of the Type 0 state.
					fb.display(info_custom, resinfo.getSegmented_left());
					fb.display(info_system, resinfo.getSegmented_right_down());
					if(Constants.Template == 2){
						info_system.setTextColor(Color.parseColor("#f6860f"));
					}else if(Constants.Template == 6){
						info_system.setTextColor(Color.parseColor("#414141"));
					}else{
						info_system.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getBtn_text_color()));
					}
					info_custom.setTextColor(Color.WHITE);
					Type = 1;
					info_webview2.setVisibility(View.VISIBLE);
					info_webview.setVisibility(View.GONE);
				}
			}
		});
	}
	/**
	 * Both WebViews share the single title_pro view. A finished load on either page hides it, even
	 * while the other page is still loading.
	 */
	private class HelloWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			title_pro.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			title_pro.setVisibility(View.VISIBLE);
		}

		// Web links open in WebViewActivity, "login:" and "setting:" open the app screens, anything else goes to the system
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // startsWith("http") matches both http and https links. Such links open in
			 // WebViewActivity instead of in this page.
			 if (url.startsWith("http")) {
			 Intent intent = new Intent(context, WebViewActivity.class);
			 intent.putExtra("url", url);
			 startActivity(intent);
			 } else if (url.equals("login:")) {
			 Intent intent = new Intent(context, LoginActivity.class);
			 startActivityForResult(intent, 2);
			 } else if (url.equals("setting:")) {
			 Intent intent = new Intent(context, SettingActivity.class);
			 startActivityForResult(intent, 3);
			 } else {
			 // Any other scheme, such as tel: or mailto:, goes to the system through ACTION_VIEW.
			 // If no app can handle it, a toast appears instead of the activity crashing.
			 Intent intent = new Intent();
			 intent.setAction("android.intent.action.VIEW");
			 Uri content_url = Uri.parse(url);
			 intent.setData(content_url);
			 try {
			 startActivity(intent);
			 } catch (ActivityNotFoundException e) {
			 Toast.makeText(context, "无法打开该链接", Toast.LENGTH_LONG).show();
			 }
			 }
			// Returning true for every URL means neither WebView follows a tapped link itself.
			// Only the first loadUrl content is ever shown here.
			return true;
		}
	}
}

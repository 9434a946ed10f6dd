/*
 * Shows a web page in an in-app WebView under a title bar styled from the shared login info. The
 * url extra is loaded once the client is set, and every link followed inside the page also loads
 * here. A progress view in the title shows from page start to page finish. The back key steps back
 * through page history before leaving.
 */
package com.quavonor.shiyouhuagongmenhu1427.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;

import net.tsz.afinal.FinalBitmap;

/**
 * 网页，显示 extra "url"；给出 "index" 时以该模块文字为标题
 */
public class WebViewActivity extends Activity {

	private WebView webview;
	private RelativeLayout title_bg, title_pro;
	private TextView title_left, title_center;
	private FinalBitmap fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		fb = FinalBitmap.create(this);
		ResInfo resinfo = MainActivity.loginfo.getResinfo();
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		// The header image loads asynchronously as the title bar background.
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		title_pro = (RelativeLayout) findViewById(R.id.title_pro);
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		// -1 means no index was given, so the title keeps the layout's text; a given index must
		// lie within the module list.
		int index = getIntent().getIntExtra("index", -1);
		if (index != -1) {
			title_center.setText(MainActivity.loginfo.getModulesls().get(index).getText());
		}
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, resinfo.getBack_button());
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webview = (WebView) findViewById(R.id.web_view);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link in the same view and returning true keeps navigation in this
				// screen instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// The progress view follows each page load, so every redirect shows and hides it
				// again.
				title_pro.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				title_pro.setVisibility(View.GONE);
			}
		});
		webview.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; only with no history left does default handling
		// finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Shows the user agreement page in a WebView under a title bar themed from MainActivity.loginfo.
 * onCreate creates the FinalBitmap that initView needs for the header background, and initView
 * binds the WebView before initDate loads the agreement URL. The back key steps through the
 * WebView's history before it leaves the screen.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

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
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;

import net.tsz.afinal.FinalBitmap;

public class ProtocolActivity extends Activity {

	private WebView webview;
	private RelativeLayout title_bg,title_pro;
	private TextView back_button, title_center,web_view;
	private FinalBitmap finalBitmap;
	private String url = Constants.admin_url + "index.php?m=doc&c=index&a=index&appid=1&cnt=agreement";

	private void initDate() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(url);
		// Keeps link navigation inside this WebView and shows title_pro while a page is loading.
		webview.setWebViewClient(new HelloWebViewClient());
		webview.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key is consumed only on key-down with history to go back to; otherwise
				// false lets the activity handle back and finish.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
						webview.goBack();
						return true;
					}
				}
				return false;
			}
		});
	}

	private void initView() {
		title_pro = (RelativeLayout) findViewById(R.id.title_pro);
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		finalBitmap.display(title_bg, MainActivity.loginfo.getHeadbg());
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("用户协议");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		back_button = (TextView) findViewById(R.id.title_left);
		back_button.setBackgroundResource(R.drawable.back_button);
		back_button.setVisibility(View.VISIBLE);
		back_button.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		webview = (WebView) findViewById(R.id.web_view);
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProtocolActivity.this.finish();
			}
		});
	}

	private class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps followed links in this WebView.
			webview.loadUrl(url);
			return true;
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// title_pro acts as the loading indicator; it is shown when a page starts and hidden
			// when it finishes.
			title_pro.setVisibility(View.VISIBLE);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			title_pro.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view);
		finalBitmap = FinalBitmap.create(this);
		initView();
		initDate();
	}
}

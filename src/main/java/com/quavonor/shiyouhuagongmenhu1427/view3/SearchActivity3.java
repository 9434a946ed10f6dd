/*
 * Runs a keyword search in an embedded WebView. The user picks a category from a drop-down popup,
 * which sets Type, types a keyword, then taps the right-hand title button, which now reads 搜索, to
 * load the server's search page for that category and keyword. Links tapped in the results open in
 * WebViewActivity instead of in place, while the back key steps back through the WebView's own
 * history. onCreate must create fb before initView, and initView must find webview before init
 * configures it.
 */
package com.quavonor.shiyouhuagongmenhu1427.view3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import net.tsz.afinal.FinalBitmap;

public class SearchActivity3 extends Activity implements OnClickListener{

	private TextView search_cancle,search_all_tv;
	private RelativeLayout search_edit_ll,title_bg;
	private ImageView search_bt,pop_ls1_img1,pop_ls2_img1,pop_ls3_img1,daosanjiao;
	private PopupWindow pop;
	private LinearLayout pop_ls1,pop_ls2,pop_ls3,select_all;
	private TextView pop_ls1_tv1,pop_ls2_tv1,pop_ls3_tv1;
	private EditText search_edit;
	private FinalBitmap fb;
	private WebView webview;
	
	/**
	 * Search category sent as the type parameter: 1, 2 or 3, set by the popup rows 产品, 商铺 and 资讯;
	 * starts at 1.
	 */
	private int Type=1;
	
	/**
	 * Greys all three popup labels so the caller can then highlight just the current Type.
	 */
	private void clear(){
		pop_ls1_tv1.setTextColor(Color.parseColor("#b9b9bc"));
		pop_ls2_tv1.setTextColor(Color.parseColor("#b9b9bc"));
		pop_ls3_tv1.setTextColor(Color.parseColor("#b9b9bc"));
	}
	

    private void init()
    {
        webview.getSettings().setJavaScriptEnabled(true);
    	webview.setWebViewClient(new HelloWebViewClient());
    	webview.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only back presses are consumed, and only while there is a page to go back to;
                // returning false otherwise lets the activity handle back and close.
                if (event.getAction() == KeyEvent.ACTION_DOWN) { 
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (webview.canGoBack()) { 
                        	webview.goBack(); //返回上一页面
                            return true;
                        } 
                    }
                } 
                return false;
			}
		});
    }
	
	private void initView(){
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		search_edit_ll = (RelativeLayout) findViewById(R.id.search_edit_ll);
		fb.display(search_edit_ll, MainActivity.loginfo.getResinfo().getSearch_bar());
		
		daosanjiao = (ImageView) findViewById(R.id.daosanjiao);
		fb.display(daosanjiao, MainActivity.loginfo.getResinfo().getDaosanjiao());
		
		search_cancle = (TextView) findViewById(R.id.search_cancle);
		search_cancle.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		search_all_tv = (TextView) findViewById(R.id.search_all_tv);
		
		webview = (WebView) findViewById(R.id.search_web);
		
		search_bt = (ImageView) findViewById(R.id.search);
		fb.display(search_bt, MainActivity.loginfo.getResinfo().getSearch_icon());
		search_edit = (EditText) findViewById(R.id.search_edit);
		select_all = (LinearLayout) findViewById(R.id.select_all);
		fb.display(select_all, MainActivity.loginfo.getResinfo().getSearchLeft());
		search_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
				// Each text change reinstalls the button listeners so they match the current text:
				// empty text disables the search icon and makes the right button 取消, which closes
				// the screen.
				if(s.length()==0){
					search_edit.requestFocus();
					search_bt.setClickable(false);
					fb.display(search_bt, MainActivity.loginfo.getResinfo().getSearch_icon());
					search_cancle.setText("取消");
					search_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							finish();
						}
					});
				}
				
				// Non-empty text turns the search icon into a clear button and the right button
				// into 搜索.
				if(s.length()>0){
					fb.display(search_bt, MainActivity.loginfo.getResinfo().getSearch_clear());
					search_bt.setClickable(true);
					search_bt.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clearing fires onTextChanged again with length 0, which returns the
							// buttons to the empty state.
							search_edit.getText().clear();
						}
					});
					search_cancle.setText("搜索");
					search_cancle.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS); 
					        // appid must be a decimal integer string, or Integer.parseInt throws
					        // NumberFormatException.
					        load(Integer.parseInt(MainActivity.appid), search_edit.getText().toString());
						}
					});
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		// pop and the popup labels used here come from initpop, which onCreate calls after
		// initView and before any tap can arrive.
		select_all.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The header toggles the popup: a tap while it shows closes it; otherwise the
				// labels are regreyed, the current Type highlighted, and the popup shown 35 px
				// left of and 20 px below select_all.
				if(pop.isShowing()){
					pop.dismiss();
				}else{
					clear();
					if(Type==1){
						pop_ls1_tv1.setTextColor(Color.parseColor("#414141"));
					}else if(Type==2){
						pop_ls2_tv1.setTextColor(Color.parseColor("#414141"));
					}else if(Type==3){
						pop_ls3_tv1.setTextColor(Color.parseColor("#414141"));
					}
					pop.showAsDropDown(select_all,-35,20);
				}
			}
		});
	}
	private void initpop(){
		View popview = LayoutInflater.from(this).inflate(R.layout.template3_search_pop, null);
		pop_ls1 = (LinearLayout) popview.findViewById(R.id.pop_ls1);
		pop_ls2 = (LinearLayout) popview.findViewById(R.id.pop_ls2);
		pop_ls3 = (LinearLayout) popview.findViewById(R.id.pop_ls3);
		
		pop_ls1_img1 = (ImageView) popview.findViewById(R.id.pop_ls1_img1);
		pop_ls2_img1 = (ImageView) popview.findViewById(R.id.pop_ls2_img1);
		pop_ls3_img1 = (ImageView) popview.findViewById(R.id.pop_ls3_img1);
		fb.display(pop_ls1_img1, MainActivity.loginfo.getResinfo().getIc_product());
		fb.display(pop_ls2_img1, MainActivity.loginfo.getResinfo().getIc_shop());
		fb.display(pop_ls3_img1, MainActivity.loginfo.getResinfo().getIc_news());
		
		pop_ls1_tv1 = (TextView) popview.findViewById(R.id.pop_ls1_tv1);
		pop_ls2_tv1 = (TextView) popview.findViewById(R.id.pop_ls2_tv1);
		pop_ls3_tv1 = (TextView) popview.findViewById(R.id.pop_ls3_tv1);
		
		pop_ls1.setOnClickListener(this);
		pop_ls2.setOnClickListener(this);
		pop_ls3.setOnClickListener(this);
		
		// Sized to its content, with a transparent background; being focusable, it takes focus
		// from the activity while shown.
		pop = new PopupWindow(popview, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_sina));
		pop.setFocusable(true);
	}
	
	private void load(int appid,String key){
		// Uri.encode escapes the keyword: with appid 12, Type 2 and keyword "a b" the query ends
		// appid=12&type=2&keyword=a%20b.
		webview.loadUrl(Constants.admin_url+"index.php?m=search&c=index&a=search&appid="+appid+"&type="+Type+"&keyword="+Uri.encode(key));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template3_search);
		fb = FinalBitmap.create(this);
		initView();
        init();
        initpop();
	}

    private class HelloWebViewClient extends WebViewClient {
    	@Override
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		Intent intent = new Intent(SearchActivity3.this,WebViewActivity.class);
    		intent.putExtra("url", url);
    		startActivity(intent);
    		return true;
    	}
    }
	
	@Override
	public void onClick(View v) {
		
		// Choosing a row sets the header label and Type, then closes the popup; no new search
		// loads until the search button is tapped again.
		switch (v.getId()) {
		case R.id.pop_ls1:
			search_all_tv.setText("产品");
			Type=1;
			if(pop.isShowing()){
				pop.dismiss();
			}
			break;
		case R.id.pop_ls2:
			search_all_tv.setText("商铺");
			Type=2;
			if(pop.isShowing()){
				pop.dismiss();
			}
			break;
		case R.id.pop_ls3:
			search_all_tv.setText("资讯");
			Type=3;
			if(pop.isShowing()){
				pop.dismiss();
			}
			break;

		default:
			break;
		}
	}

}

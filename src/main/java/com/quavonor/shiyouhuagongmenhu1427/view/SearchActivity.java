/*
 * Shows a search box whose keyword and selected category are sent to a server search page, which
 * loads into an in-screen WebView. onCreate must run initView before init, because init configures
 * the webview that initView looks up; initpop then builds the category popup that select_all
 * toggles. Type holds the selected category (1, 2 or 3). The popup rows set it through onClick,
 * and it is read both when highlighting the popup and when load builds the query. Links tapped
 * inside the results are not followed in place but open in WebViewActivity.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 搜索界面
 */
public class SearchActivity extends Activity implements View.OnClickListener {
    private FinalBitmap finalBitmap;
    private LinearLayout select_all;
    private WebView webview;
    private TextView search_cancle;
    private RelativeLayout title_bg;
    private TextView search_all_tv;
    private ImageView search_bt;
    private EditText search_edit;
    private PopupWindow pop;
    private LinearLayout pop_ls1;
    private TextView pop_ls1_tv1;
    private LinearLayout pop_ls2;
    private TextView pop_ls2_tv1;
    private LinearLayout pop_ls3;
    private TextView pop_ls3_tv1;
    /**
     * Category sent as the type query parameter: 1 for the 产品 row, 2 for 商铺, 3 for 资讯. It starts
     * at 1.
     */
    private int Type = 1;

    /**
     * Enables JavaScript for the result pages and makes the back key step through the webview's
     * history before it reaches the activity.
     */
    private void init() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new HelloWebViewClient());
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN && webview.canGoBack()) { //表示按返回键 时的操作
                    webview.goBack();   //后退
                    return true;    //已处理
                }

                // Returning false lets any other key, or back with no history left, reach the
                // activity as usual.
                return false;
            }
        });
    }

    /**
     * Skin images and the top text colour come from MainActivity.loginfo, which must be populated
     * before this screen opens.
     */
    private void initView() {
        title_bg = (RelativeLayout) findViewById(R.id.title_bg);
        finalBitmap.display(title_bg, MainActivity.loginfo.getHeadbg());
        search_cancle = (TextView) findViewById(R.id.search_cancle);
        search_cancle.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
        search_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        search_all_tv = (TextView) findViewById(R.id.search_all_tv);
        search_all_tv.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
        webview = (WebView) findViewById(R.id.search_web);
        search_bt = (ImageView) findViewById(R.id.search);
        search_edit = (EditText) findViewById(R.id.search_edit);
        select_all = (LinearLayout) findViewById(R.id.select_all);
        search_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity.appid must be a decimal integer string, since Integer.parseInt
                // throws NumberFormatException otherwise.
                load(Integer.parseInt(MainActivity.appid),search_edit.getText().toString());
            }
        });
        select_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the popup: a tap while it is open closes it. Opening it first resets all
                // three labels to grey, then marks the current Type in orange.
                if (pop.isShowing()) {
                    pop.dismiss();
                } else {
                    clear();
                    if (Type == 1){
                        pop_ls1_tv1.setTextColor(Color.parseColor("#f6860f"));
                    }else if (Type == 2){
                        pop_ls2_tv1.setTextColor(Color.parseColor("#f6860f"));
                    }else if (Type == 3){
                        pop_ls3_tv1.setTextColor(Color.parseColor("#f6860f"));
                    }
                    pop.showAsDropDown(select_all, -20, -5);
                }
            }
        });
    }

    /**
     * Resets each category label to the unselected colour, so that only one label is highlighted
     * at a time.
     */
    private void clear() {
        pop_ls1_tv1.setTextColor(Color.parseColor("#333333"));
        pop_ls2_tv1.setTextColor(Color.parseColor("#333333"));
        pop_ls3_tv1.setTextColor(Color.parseColor("#333333"));
    }

    private void initpop() {
        View view = LayoutInflater.from(this).inflate(R.layout.search_pop, null);
        pop_ls1 = (LinearLayout) view.findViewById(R.id.pop_ls1);
        pop_ls2 = (LinearLayout) view.findViewById(R.id.pop_ls2);
        pop_ls3 = (LinearLayout) view.findViewById(R.id.pop_ls3);
        pop_ls1_tv1 = (TextView) view.findViewById(R.id.pop_ls1_tv1);
        pop_ls2_tv1 = (TextView) view.findViewById(R.id.pop_ls2_tv1);
        pop_ls3_tv1 = (TextView) view.findViewById(R.id.pop_ls3_tv1);
        pop_ls1.setOnClickListener(this);
        pop_ls2.setOnClickListener(this);
        pop_ls3.setOnClickListener(this);
        // Wraps its content; because it is focusable, it takes input focus while shown.
        pop = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_sina));
        pop.setFocusable(true);
    }

    private void load(int appid,String keyword){
        // keep characters such as '&' in the keyword from splitting the query
        try {
            // Example: "oil pipe" becomes "oil+pipe" and "中" becomes "%E4%B8%AD". If the charset
            // is unsupported, the raw keyword is used unchanged.
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Type is read at call time, so choosing a new category only affects the next search, not
        // the page already shown.
        webview.loadUrl(Constants.admin_url + "index.php?m=search&c=index&a=search&appid="+appid+"&type="+Type+"&keyword="+keyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pop_ls1:
                search_all_tv.setText("产品");
                Type = 1;
                if (pop.isShowing()){
                    pop.dismiss();
                }
                break;
            case R.id.pop_ls2:
                search_all_tv.setText("商铺");
                Type = 2;
                if (pop.isShowing()){
                    pop.dismiss();
                }
                break;
            case R.id.pop_ls3:
                search_all_tv.setText("资讯");
                Type = 3;
                if (pop.isShowing()){
                    pop.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        finalBitmap = FinalBitmap.create(this);
        initView();
        init();
        initpop();
    }

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写父方法，打开新连接
            // Every URL the page navigates to is handed to WebViewActivity through the "url"
            // extra; returning true stops the search webview from loading it itself.
            Intent intent = new Intent(SearchActivity.this,WebViewActivity.class);
            intent.putExtra("url",url);
            startActivity(intent);
            return true;
        }
    }
}

/*
 * Hosts one navigation module's page in a WebView and builds a native title bar above it. onCreate
 * reads the module position from the intent and takes that module's href from MainActivity.loginfo
 * as url. It then sets up sharing and the views. For urls under Constants.admin_url, loadHead
 * fetches the header data, initHead parses it into webhead, and each item is bound to a title
 * TextView by its index field. init loads the page, adding session_id when one exists, and exposes
 * a script bridge named wjtx for navigation and sharing. url, index and Constants.session_id are
 * shared across these steps, and onResume reruns loading when the session state changes.
 */
package com.quavonor.shiyouhuagongmenhu1427.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.HeadAboutInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.WebHeadInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SearchActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SettingActivity;
import com.quavonor.shiyouhuagongmenhu1427.view3.SearchActivity3;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity{
	
	private WebView webview;
	private RelativeLayout bannercontainer;
	private String url;
	private String appId;
	private String posId;
	private ImageView loading;
	private RelativeLayout title_bg;
	private RelativeLayout title_pro;
	private FinalBitmap fb;
	private LinearLayout web_error;
	private boolean ishead =false;
	/**
	 * HTTP client used only by loadHead to fetch the header JSON.
	 */
	private FinalHttp fh = new FinalHttp();
	/** 视图控件,顶部导航 */
	private TextView head0;
	private TextView head1;
	private TextView head2;
	private TextView head3;
	private TextView head4;

	/**
	 * Filled by initHead and read straight afterwards by loadHead's success callback.
	 */
	private WebHeadInfo webhead = new WebHeadInfo();
	private Context context = this ;
	/**
	 * Position of this module in MainActivity.loginfo.getModulesls(), from the intent extra
	 * "index", default 0; the list must hold that many modules or the lookups throw.
	 */
	private int index = 0;
	/**
	 * Set in initShare; the bridge's share method uses it, so initShare has to run before page
	 * script can share.
	 */
	private UMSocialService mController;
	/**
	 * Session state seen at the last onResume, so that loading reruns only when
	 * Constants.session_id flips between null and set.
	 */
	private boolean islogin = false;
	private Boolean isfirst = true ;
	/**
	 * Top text color from login info, set in initView and parsed with Color.parseColor; onCreate
	 * reads it after initView has run.
	 */
	private String colorString;
	/**
	 * Loads url into the WebView and wires its bridge, clients and back key; onResume calls this
	 * again on a session change, so each call reloads the page with or without session_id.
	 */
	@SuppressLint("JavascriptInterface")
	private void init(){
		// 顶部视图
		webview = (WebView) findViewById(R.id.home_f0_web);
		webview.getSettings().setJavaScriptEnabled(true);
		// The session is appended with "&", so url is expected to carry a query already; e.g. a
		// href ending "?m=1" with session "abc" loads "?m=1&session_id=abc".
		if(Constants.session_id!=null){
			webview.loadUrl(url+"&session_id="+Constants.session_id);
		}else{
			webview.loadUrl(url);
		}
		// Two overloads named android are exposed to page script as wjtx: the two-argument form
		// navigates and the four-argument form opens the share board.
		webview.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void android(final String targetUrl, String openType){
				System.out.println("jscall"+openType+targetUrl);
				// "self" reloads inside this WebView through post, because bridge methods run off
				// the UI thread; "blank" opens a separate WebViewActivity.
				if(openType.equals("self")){
					webview.post(new Runnable() {
						@Override
						public void run() {
							webview.loadUrl(targetUrl);
						}
					});
				}else if(openType.equals("blank")){
					Intent it= new Intent(context,WebViewActivity.class);
					it.putExtra("url", targetUrl);
					startActivity(it);
				}else if(openType.equals("refreshNode")){
					//这是刷新头部 url
					url = targetUrl;
					// loadHead builds its request string before it returns, so url can be swapped
					// to targetUrl for that one call and then restored to the module href.
					loadHead();
					url = MainActivity.loginfo.getModulesls().get(index).getHref();
				}else if(openType.equals("share")){
					
				}
			}
			@JavascriptInterface
            public void android(String name,String action, final String iconurl, final String info){
                // Only the action "share" is handled and name is ignored; the content, image and
                // board are set up on the UI thread through post.
                if(action.equals("share")){
                    webview.post(new Runnable() {
                        @Override
                        public void run() {
                            mController.setShareContent(info);
                            mController.setShareMedia(new UMImage(context, iconurl));
                            mController.openShare(HomeActivity.this, false);
                        }
                    });
                }
                          
            }
		}, "wjtx");
		// All link taps are routed natively by HelloWebViewClient.
		webview.setWebViewClient(new HelloWebViewClient());
		WebSettings webSettings = webview.getSettings();
		webSettings.setDomStorageEnabled(true);
		webview.setWebChromeClient(new WebChromeClient(){
		    @Override
		    public void onGeolocationPermissionsShowPrompt(String origin,
		            GeolocationPermissions.Callback callback) {
		        // Grants geolocation to every origin that asks; retain is false, so the grant is
		        // not remembered.
		        callback.invoke(origin, true, false);
		        super.onGeolocationPermissionsShowPrompt(origin, callback);
		    }
		});
        webview.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false ;
				// Back goes to the previous web page while history exists; otherwise false is
				// returned and the Activity handles back as usual.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下的事件
					if ((keyCode == KeyEvent.KEYCODE_BACK)) {
						if (webview.canGoBack()) {
							System.out.println("=======webview点击返回键=======");
							webview.goBack();//返回上一页面
							return true;
						}
					}
				}
				
				return result;
			}
		});
	}
	/** 头部导航*/
	private void initHead(String json){
		// 设置头部，先去掉开头的 BOM
    	if(json.startsWith("\uFEFF")){
    		json = json.substring(1);
    	}
    	try {
				JSONObject jsonObject = new JSONObject(json);
				// Expects {"node":[{"css":...,"node":[items]}]}; only the first outer node is
				// read, and its inner node array becomes the header items.
				JSONObject object = jsonObject.optJSONArray("node").optJSONObject(0);
				JSONArray array = object.optJSONArray("node");
				List<HeadAboutInfo> list = new ArrayList<HeadAboutInfo>();
				for (int i = 0; i < array.length(); i++) {
					HeadAboutInfo info = new HeadAboutInfo();
					JSONObject object2 = array.optJSONObject(i);
					// optString gives an empty string for a missing key, so every item field is
					// non-null.
					info.setCss(object2.optString("css"));
					info.setHref(object2.optString("href"));
					info.setIcon(object2.optString("icon"));
					info.setIndex(object2.optString("index"));
					info.setText(object2.optString("text"));
					info.setType(object2.optString("type"));
					list.add(info);
				}
				// Only the JSONObject constructor can throw here, so webhead is replaced only
				// after a full parse; on failure it keeps its old list and css.
				webhead.setLs(list);
				webhead.setCss(object.optString("css"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	/**
	 * 分享相关
	 */
	private void initShare() {
        // Registers share targets with the social SDK: two app handlers built from the same
        // credentials, the second made distinct by setToCircle, then two more SSO handlers, SMS
        // and email.
        UMWXHandler wxHandler = new UMWXHandler(context,Constants.WxAppId,Constants.WxAppSecret);
        wxHandler.addToSocialSDK();
        UMWXHandler wxCircleHandler = new UMWXHandler(context,Constants.WxAppId,Constants.WxAppSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this,Constants.QQAppId,Constants.QQAppSecret);
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,Constants.QQAppId,Constants.QQAppSecret);
        qZoneSsoHandler.addToSocialSDK();
        // 短信
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        //邮箱
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        
        // The controller is fetched under a fixed descriptor key, and the board listener and
        // platform removals below apply to it.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        // 设置友盟分享弹出框状态监听
        mController.setShareBoardListener(new SocializeListeners.UMShareBoardListener() {
            private boolean isShow;

            @Override
            public void onShow() {
                isShow = true;
            }

            @Override
            public void onDismiss() {
                isShow = false;
            }
        });
        // These two platforms are taken off the share board so they are not offered.
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
    }
	/**
	 * Needs fb, so onCreate creates it first; this method also sets colorString and the retry tap
	 * on the error panel.
	 */
	private void initView(){

		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		
		bannercontainer = (RelativeLayout) findViewById(R.id.bannercontainer);
		title_pro = (RelativeLayout) findViewById(R.id.title_pro);
		
		loading = (ImageView) findViewById(R.id.loading);
		head0 = (TextView) findViewById(R.id.title_left);
		head1 = (TextView) findViewById(R.id.title_left2);
		head2 = (TextView) findViewById(R.id.title_center);
		head3 = (TextView) findViewById(R.id.title_right2);
		head4 = (TextView) findViewById(R.id.title_right);
		colorString = MainActivity.loginfo.getResinfo().getTop_text_color();
		// Only the center and right two titles get the color, and null or empty keeps the layout
		// colors; Color.parseColor accepts forms like "#RRGGBB" and throws on other text.
		if(colorString != null && colorString.length() != 0){
			head2.setTextColor(Color.parseColor(colorString));
			head3.setTextColor(Color.parseColor(colorString));
			head4.setTextColor(Color.parseColor(colorString));
		}else{
			Log.i("==", "==colorString=="+colorString);
		}
		
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.load_anim);  
        LinearInterpolator lin = new LinearInterpolator();  
        operatingAnim.setInterpolator(lin);  
        loading.startAnimation(operatingAnim);    
		
		web_error = (LinearLayout) findViewById(R.id.web_error);
		//点击事件
		web_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Retry refreshes the header for admin urls, or restores the module title for
				// modules other than index 0, then reloads the page.
				web_error.setVisibility(View.GONE);
				if(url.startsWith(Constants.admin_url)){
					loadHead();
				}else{
					if(index != 0){
						head2.setText(MainActivity.loginfo.getModulesls().get(index).getText());
					}
				}
				// Unlike init, a url starting with Constants.alipay is loaded without session_id.
				if(Constants.session_id!= null&&!url.startsWith(Constants.alipay)){
					webview.loadUrl(url+"&session_id="+Constants.session_id);
				}else{
					webview.loadUrl(url);
				}
			}
		});
	}
	/**
	 * Login and settings are started for result from shouldOverrideUrlLoading; only resultCode 1
	 * reloads the page, with session_id if present, and other codes are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			if(Constants.session_id!=null){
				webview.loadUrl(url+"&session_id="+Constants.session_id);
			}else{
				webview.loadUrl(url);
			}
		}
		
	}
	
	/** 加载头部 */
	private void loadHead(){
		// The request string is built now, so later changes to url do not affect this fetch.
		String urlhead = url +"&node=index";
		fh.get(urlhead, new AjaxCallBack<String>() {

			// A failed fetch only calls super, so the title bar keeps its current state.
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				System.out.println("========HomeAct:"+"===head==========="+t);
				if(t!=null){
					initHead(t);
          // For each item: apply the css background, decode the href JSON into type and action,
          // then bind by index, 1 to head0, 2 to head2, 3 to head3 and 4 to head4; head1 is never
          // bound here.
          for(int s=0;s<webhead.getLs().size();s++){
              try {
                  String href = webhead.getLs().get(s).getHref();

                  // The header css is the same for every item, so the background is set again on
                  // each pass.
                  if(webhead.getCss().length()!=0){
                       JSONObject object2 = new JSONObject(webhead.getCss());
                       String bgcss = object2.optString("background");
                       fb.display(title_bg, bgcss);
                  }
                  // An empty href keeps type 0, which setonclick ignores on tap; e.g. href
                  // {"type":3,"action":"search"} gives type 3 and linkurl "search", which opens
                  // search.
                  int type =0 ;
                  String linkurl = "";
                  if(href != null && href.length() !=0 ){

                      JSONObject hrefjo = new JSONObject(webhead.getLs().get(s).getHref());

                      type = hrefjo.optInt("type");
                      linkurl = hrefjo.optString("action");
                  }
                  if(webhead.getLs().get(s).getIndex().equals("1")){
                      head0.setVisibility(View.VISIBLE);
                      head0.setText(webhead.getLs().get(s).getText());
                      fb.display(head0, webhead.getLs().get(s).getIcon());
                      System.out.println("===="+"head0"+"====="+webhead.getLs().get(s).getIcon());
                      setonclick(head0,type,linkurl);
                  }
                  if(webhead.getLs().get(s).getIndex().equals("2")){
                      head2.setText(webhead.getLs().get(s).getText());
                      fb.display(head2, webhead.getLs().get(s).getIcon());
                      setonclick(head2,type,linkurl);
                  }
                  if(webhead.getLs().get(s).getIndex().equals("3")){
                      head3.setVisibility(View.VISIBLE);
                      head3.setText(webhead.getLs().get(s).getText());
                      fb.display(head3, webhead.getLs().get(s).getIcon());
                      setonclick(head3,type,linkurl);
                  }
                  if(webhead.getLs().get(s).getIndex().equals("4")){
                      head4.setVisibility(View.VISIBLE);
                      head4.setText(webhead.getLs().get(s).getText());
                      fb.display(head4, webhead.getLs().get(s).getIcon());
                      setonclick(head4,type,linkurl);
                  }
              } catch (JSONException e) {
                  e.printStackTrace();
              }
            }
         }


			}
		});
		
	}
	
	/**
	 * Replaces the view's click listener with one chosen by type; any type other than 1, 2 or 3,
	 * such as the 0 for an empty href, does nothing on tap.
	 */
	private void setonclick(View view,final int type,final String parm){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(type+parm);
				switch(type){
				case 1:
					//1 webview加载指定地址， 2 js 调用指定方法， 3 启动原生指定功能模块
					Intent it= new Intent(context,WebViewActivity.class);
					it.putExtra("url", parm);
					startActivity(it);
					break;
				case 2:
					webview.loadUrl("javascript:"+parm);
					break;
				case 3:
					
					//(搜索(原生)，登录(原生)，设置(原生))
					if(parm.equals("search")){
						// Templates 1 and 2 use SearchActivity; any other value uses
						// SearchActivity3.
						if(Constants.Template == 1 ||Constants.Template == 2){
							 Intent it1 = new Intent(context,SearchActivity.class);
                       startActivity(it1);
						}else{
							 Intent it1 = new Intent(context,SearchActivity3.class);
                      startActivity(it1);
						}
                 }
                 // A type-3 parm matching none of search, login or setting does nothing.
                 if(parm.equals("login")){
                //启动登录
                       Intent it12 = new Intent(context,LoginActivity.class);
                       startActivity(it12);
                 }
                 if(parm.equals("setting")){
                   Intent it13 = new Intent(context,SettingActivity.class);
                   startActivity(it13);
                 }
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Shows the title progress view while a page loads and the error panel when loading fails.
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
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Tapping the panel retries through the listener set in initView.
			web_error.setVisibility(View.VISIBLE);
			title_pro.setVisibility(View.GONE);
			Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			System.out.println("=====homeact===="+url);
			// Returning true for every url keeps the WebView from navigating itself; each url goes
			// to another screen, to script, or to the system.
			if (url.startsWith("http")) {
				Intent it= new Intent(context,WebViewActivity.class);
				it.putExtra("url", url);
				startActivity(it);
			}else if(url.startsWith("jscall")){
				// Runs the text from the first "$" as script; e.g. "jscall:$go(1)" loads
				// "javascript:$go(1)".
				webview.loadUrl("javascript:"+url.substring(url.indexOf("$"), url.length()));
			}else if(url.equals("login:")){
                //启动登录
		        Intent it1 = new Intent(context,LoginActivity.class);
		        // Request codes 2 and 3 are not checked in onActivityResult; only the result code
		        // matters there.
		        startActivityForResult(it1, 2);
			}else if(url.equals("setting:")){
		        Intent it2 = new Intent(context,SettingActivity.class);
		        startActivityForResult(it2, 3);
			}
			else if(url.equals("message:")){
		        Intent it1 = new Intent(context,InformationActivity.class);
		        startActivity(it1);
			}
			else {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// Reached when no installed app handles the url's scheme.
					Toast.makeText(context, "无法打开该链接", Toast.LENGTH_LONG).show();
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Order matters: fb before initView, index and url before initView's retry handler and
	 * loadHead, initShare before init so mController is set, and initView before head2 and
	 * colorString are used.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_f0);
		fb = FinalBitmap.create(this);
		index = getIntent().getIntExtra("index", 0);
		appId = Constants.GDTAppId;
		posId = Constants.GDTPosId;
		System.out.println(index);
		url = MainActivity.loginfo.getModulesls().get(index).getHref();
		
		initShare();
		
		// title+webview
		initView();
		// Admin-hosted modules get their title bar from the server; other modules just show their
		// own text as the center title.
		if(url.startsWith(Constants.admin_url)){
			loadHead();
		}else{
			head2.setText(MainActivity.loginfo.getModulesls().get(index).getText());
			if(colorString != null && colorString.length() != 0){
				head2.setTextColor(Color.parseColor(colorString));
			}
		}
		
		init();
		
	}

	/**
	 * Reloads one module's page on every resume and redoes the header and page when the session
	 * has changed since the last check.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Only the module whose text equals this fixed label refreshes on each resume.
		if(MainActivity.loginfo.getModulesls().get(index).getText().equals("购物车")){
			webview.reload();
		}
		// On the first resume after onCreate with a session present, islogin is still false, so
		// the header and page load a second time.
		if(Constants.session_id != null && !islogin){
			if(url.startsWith(Constants.admin_url)){
				loadHead();
			}
			init();
			islogin = true;
		}
		if(Constants.session_id == null && islogin){
			if(url.startsWith(Constants.admin_url)){
				loadHead();
			}
			init();
			islogin = false;
		}
	}
	
	
}

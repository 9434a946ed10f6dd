/*
 * Shows one portal module as a web page in a WebView, under a header bar of up to four text
 * buttons. onCreateView reads the module index from the "bd" argument and takes that module's href
 * from MainActivity.loginfo. It then sets up sharing and the header views. For pages under
 * Constants.admin_url it fetches the header layout as JSON; other pages get a fixed menu button
 * and the module title. init then loads the page. Pages call back through a script bridge named
 * "wjtx" and through special URLs caught by HelloWebViewClient. onResume reloads the header and
 * page when Constants.session_id switches between null and non-null.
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
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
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
import com.quavonor.shiyouhuagongmenhu1427.ResideMainActivity;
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

public class ResideHomeFragment extends Fragment {
 
	private WebView webview;
	/**
	 * Address of the current module page; init, the error retry and onActivityResult all load it,
	 * appending "&session_id=" so it is expected to already carry a query string.
	 */
	private String url;
	private RelativeLayout title_bg;
	private RelativeLayout title_pro,bannercontainer;
	private View view;
	private TextView head0,head1,head2,head3,head4;
	private Context context;
	private boolean ishead = false;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Header layout filled by initHead and read by loadHead; each successful parse replaces its
	 * item list.
	 */
	private WebHeadInfo webhead = new WebHeadInfo();
	private FinalBitmap fb;
	private LinearLayout web_error;

	/**
	 * Position of this module in MainActivity.loginfo's module list, taken from the "bd" argument.
	 */
	private int index = 0;
	/**
	 * Whether onResume last saw a session id; it starts false and flips only inside onResume.
	 */
	private boolean islogin = false;
	private String colorString;
	private ImageView loading;

	//UM分享
	private UMSocialService mController;
    // 条幅广告条
    private String appId;
    private String posId ;
    private Boolean isfirst=true;

 
	/**
	 * Called from onCreateView and again from onResume after a login change, so each call reloads
	 * the page and installs a fresh bridge, clients and key listener on the same WebView.
	 */
	@SuppressLint("JavascriptInterface")
    private void init() {
        webview = (WebView) view.findViewById(R.id.home_f0_web);
        WebSettings mWebSettings = webview.getSettings();        
        mWebSettings.setJavaScriptEnabled(true);
        if (Constants.session_id != null) {
	        webview.loadUrl(url+"&session_id="+Constants.session_id);
		}else {
			webview.loadUrl(url);
		}

        // Both bridge methods are named android; page script picks one by passing two or four
        // arguments to wjtx.android.
        webview.addJavascriptInterface(new Object(){
			@JavascriptInterface
			public void android(final String link,String target) {
				System.out.println("jscall" + target + link);
				// target "self" loads the link here, "blank" opens it in WebViewActivity,
				// "refreshNode" rebuilds the header from it, "slideMenu" opens the side menu;
				// other targets do nothing.
				if (target.equals("self")) {

					// Bridge methods run off the UI thread, so WebView and activity calls are
					// posted to the WebView's thread.
					webview.post(new Runnable() {
						   @Override
						   public void run() {
							   webview.loadUrl(link);
						   }
						});
				}else if (target.equals("blank")){
					Intent intent = new Intent(context,WebViewActivity.class);
					intent.putExtra("url",link);
					startActivity(intent);
				}else if (target.equals("refreshNode")) {
					// loadHead reads url when it builds its request, so url is pointed at the link
					// just for that call and then set back to the module's href.
					url = link;
					loadHead();
					url = MainActivity.loginfo.getModulesls().get(index).getHref();
				}else if (target.equals("slideMenu")) {
					webview.post(new Runnable() {
						@Override
						public void run() {
							((ResideMainActivity) getActivity()).openMenu();
						}
					});
				}
			}
			@JavascriptInterface
			public void android(String name, String target,
								final String iconurl, final String info) {
				System.out.println("=resideHome==jscall" + target + name+info+iconurl);
				// Only the "share" target acts: info becomes the share text, iconurl the share
				// image, then the share board opens; mController is set by initShare, which runs
				// before init.
				if (target.equals("share")) {
					webview.post(new Runnable() {
						@Override
						public void run() {
							mController.setShareContent(info);
							mController.setShareMedia(new UMImage(context, iconurl));	
							mController.openShare((Activity) context,false);
						}
					});
				}
			}
        }, "wjtx");

        webview.setWebViewClient(new HelloWebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.setOnKeyListener(new View.OnKeyListener() {

    		@Override
    		public boolean onKey(View v, int keyCode, KeyEvent event) {
    			// The back key steps back through page history while there is any; returning false
    			// otherwise lets the activity handle it.
    			if ((event.getAction() == KeyEvent.ACTION_DOWN)
    					&& (keyCode == KeyEvent.KEYCODE_BACK)) {
    				if (webview.canGoBack()) {
    					System.out.println("=======webview点击返回键=======");
    					webview.goBack();
    					return true;
    				}
    			} 
    			return false;
    		}
    	});
        
    }


	/**
	 * Shows title_pro while a page loads, shows web_error on failure and decides where every
	 * clicked link goes.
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The web_error panel stays up until tapped; its click handler in initView retries the
			// load.
			web_error.setVisibility(View.VISIBLE);
			title_pro.setVisibility(View.GONE);
			Toast.makeText(context, "加载失败", Toast.LENGTH_LONG).show();
		}
		@Override    
		public boolean shouldOverrideUrlLoading(WebView view, String url) {    
			System.out.println("=====homeact===="+url);
			if (url.startsWith("http")) {
				Intent intent = new Intent(context,WebViewActivity.class);
				intent.putExtra("url",url);
				startActivity(intent);
			}else if (url.startsWith("jscall")) {
				webview.loadUrl("javascript:"+url.substring(url.indexOf("$"),url.length()));
			}
			else if (url.equals("login:")) {
				Intent intent=new Intent(context, LoginActivity.class);
				// The result comes back to onActivityResult, which reloads the page when
				// resultCode is 1.
				startActivityForResult(intent, 2);
			}else if (url.equals("setting:")) {
				Intent intent=new Intent(context, SettingActivity.class);
				startActivityForResult(intent, 3);
			}else if (url.equals("message:")) {
				Intent intent=new Intent(context, InformationActivity.class);
				startActivity(intent);
			}else {
				Intent intent = new Intent();        
				intent.setAction("android.intent.action.VIEW");     
				Uri content_url = Uri.parse(url);   
				intent.setData(content_url);  
				// A scheme no installed app handles throws here and only shows a toast.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "无法打开该链接", Toast.LENGTH_LONG).show();
				}
				return true;  
			} 
			return true;    
		}    
	 }  
    
	/**
	 * Expects {"node":[{"css":...,"node":[items]}]} and reads only the first element of the outer
	 * array; each item's css, href, icon, index, text and type are copied as strings, with
	 * optString giving "" for missing keys.
	 */
	private void initHead(String json) {
	        // A leading UTF-8 byte order mark would make JSONObject reject the text, so it is
	        // removed first.
	        final String bom = "\uFEFF";
	        if (json.startsWith(bom)) {
	            json = json.substring(bom.length());
	        }
			try {
				
				JSONObject jsonobject = new JSONObject(json);
				JSONObject jsonobject1 = jsonobject.optJSONArray("node").optJSONObject(0);
				JSONArray jsonarray = jsonobject1.optJSONArray("node");
				List<HeadAboutInfo> infols = new ArrayList<HeadAboutInfo>();
				for (int i = 0; i < jsonarray.length(); i++) {
					HeadAboutInfo info = new HeadAboutInfo();
					JSONObject json1 = jsonarray.optJSONObject(i);
					info.setCss(json1.optString("css"));
					info.setHref(json1.optString("href"));
					info.setIcon(json1.optString("icon"));
					info.setIndex(json1.optString("index"));
					info.setText(json1.optString("text"));
					info.setType(json1.optString("type"));
					infols.add(info);
				}
				webhead.setLs(infols);
				webhead.setCss(jsonobject1.optString("css"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
    
	/**
	 * Registers each share platform handler with the share SDK and then obtains the controller
	 * used by the "share" bridge call; two platforms are then removed from the share board.
	 */
	private void initShare() {
		// 对微信进行相关配置
    	UMWXHandler wxHandler = new UMWXHandler(context, Constants.WxAppId, Constants.WxAppSecret);
    	// 添加到微信
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(context, Constants.WxAppId, Constants.WxAppSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		// 对QQ进行相关设置
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context,Constants.QQAppId, Constants.QQAppSecret);
		qqSsoHandler.addToSocialSDK();
		// 添加Qzone
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, Constants.QQAppId, Constants.QQAppSecret);
		qZoneSsoHandler.addToSocialSDK();
		
		// 对短信和邮件的相关设置
		SmsHandler smsHandler=new SmsHandler();
		smsHandler.addToSocialSDK();
		
		EmailHandler emailHandler=new EmailHandler();
		emailHandler.addToSocialSDK();
		// 分享的相关配置
		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share"); 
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
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
		mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
	}

    
	/**
	 * Binds the header views; the configured top text color is applied only to head2, head3 and
	 * head4, and Color.parseColor needs a form such as "#RRGGBB".
	 */
	private void initView() {

    	title_bg=(RelativeLayout) view.findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		bannercontainer=(RelativeLayout) view.findViewById(R.id.bannercontainer);
		title_pro=(RelativeLayout) view.findViewById(R.id.title_pro);
		loading=(ImageView) view.findViewById(R.id.loading);
    	head0 = (TextView) view.findViewById(R.id.title_left);
    	head1 = (TextView) view.findViewById(R.id.title_left2);
    	head2 = (TextView) view.findViewById(R.id.title_center);
    	head3 = (TextView) view.findViewById(R.id.title_right2);
    	head4 = (TextView) view.findViewById(R.id.title_right); 
    	
		colorString = MainActivity.loginfo.getResinfo().getTop_text_color();
		if (colorString != null && colorString.length() != 0) {
			head2.setTextColor(Color.parseColor(colorString));
			head3.setTextColor(Color.parseColor(colorString));
			head4.setTextColor(Color.parseColor(colorString));
		}else {
			Log.i("==", "==colorString=="+colorString);
		}
		// Spins the loading image at constant speed for as long as title_pro is shown.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.load_anim);
		animation.setInterpolator(new LinearInterpolator());  //插值器设置为匀速
		loading.startAnimation(animation);
		web_error=(LinearLayout) view.findViewById(R.id.web_error);

		web_error.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				web_error.setVisibility(View.GONE);
				// Retry: admin pages refetch the header, other modules restore their title (index
				// 0 keeps its text); the session id is not appended when url starts with
				// Constants.alipay.
				if (url.startsWith(Constants.admin_url)){
					loadHead();
				}else {
					if (index != 0) {
						head2.setText(MainActivity.loginfo.getModulesls().get(index).getText());
					}
				}
				if (Constants.session_id !=null&&!url.startsWith(Constants.alipay)) {
					webview.loadUrl(url+"&session_id="+Constants.session_id);
				}else {
					webview.loadUrl(url);
				}
			}
		});
    }

    /**
     * GETs url plus "&node=index" and, on success, lays out the header: the css background goes to
     * title_bg, each item's href is parsed as JSON {"type":n,"action":...} and its index "1" to
     * "4" places it in head0, head2, head3 or head4. Example: an item with index "3" and href
     * {"type":2,"action":"refresh()"} shows head3, and tapping it runs javascript:refresh().
     * Failure leaves the header as it was.
     */
    private void loadHead() {
		fh.get(url+"&node=index", new AjaxCallBack<String>() {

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
				System.out.println("========HomeAct:===head==========="+t);
				if(t!=null){
					initHead(t);
					for (int i = 0; i < webhead.getLs().size(); i++) {
						String href = null,linkurl = "";
						// An item with an empty href keeps type 0, which matches no case in
						// setonclick, so its button does nothing when tapped.
						int type = 0;
						try {
							href = webhead.getLs().get(i).getHref();
							if (webhead.getCss().length() != 0) {
								JSONObject jsonobject2 = new JSONObject(webhead.getCss());
								String bg = jsonobject2.optString("background");
								fb.display(title_bg, bg);
								
							}
							if (href!=null&&href.length()!=0) {
								JSONObject json2 = new JSONObject(webhead.getLs().get(i).getHref());
								type = json2.optInt("type");
								linkurl = json2.optString("action");
							}

							if (webhead.getLs().get(i).getIndex().equals("1")) {
								head0.setVisibility(View.VISIBLE);
								head0.setText(webhead.getLs().get(i).getText());
								fb.display(head0,webhead.getLs().get(i).getIcon());
								System.out.println("====head0====="+webhead.getLs().get(i).getIcon());
								setonclick(head0, type, linkurl);															
							}
							if (webhead.getLs().get(i).getIndex().equals("2")) {
								head2.setText(webhead.getLs().get(i).getText());
								fb.display(head2,webhead.getLs().get(i).getIcon());
								setonclick(head2, type, linkurl);															
							}
							if (webhead.getLs().get(i).getIndex().equals("3")) {
								head3.setVisibility(View.VISIBLE);
								head3.setText(webhead.getLs().get(i).getText());
								fb.display(head3,webhead.getLs().get(i).getIcon());
								setonclick(head3, type, linkurl);															
							}
							if (webhead.getLs().get(i).getIndex().equals("4")) {
								head4.setVisibility(View.VISIBLE);
								head4.setText(webhead.getLs().get(i).getText());
								fb.display(head4,webhead.getLs().get(i).getIcon());
								setonclick(head4, type, linkurl);															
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
     * Replaces the view's click listener: type 1 opens linkurl in WebViewActivity, type 2 runs it
     * as script in this page, type 3 treats it as a named action (search, login, setting,
     * slideMenu); any other type does nothing.
     */
    private void setonclick(View view, final int type, final String linkurl) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println(type+linkurl);
				switch (type) {
				case 1:
					Intent intent = new Intent(context,WebViewActivity.class);
					intent.putExtra("url",linkurl);
					startActivity(intent);
					break;
				case 2:
					webview.loadUrl("javascript:"+linkurl);
					break;
				case 3:
					if (linkurl.equals("search")) {
						// Templates 1 and 2 use SearchActivity; every other template value uses
						// SearchActivity3.
						if (Constants.Template ==1||Constants.Template ==2) {
							Intent intent1=new Intent(context, SearchActivity.class);
							startActivity(intent1);
						}else {
							Intent intent1=new Intent(context, SearchActivity3.class);
							startActivity(intent1);
						}
					}
					if (linkurl.equals("login")) {
						Intent intent2=new Intent(context, LoginActivity.class);
						startActivity(intent2);
					}
					if (linkurl.equals("setting")) {
						Intent intent3=new Intent(context, SettingActivity.class);
						startActivity(intent3);
					}
					if (linkurl.equals("slideMenu")) {
						((ResideMainActivity) getActivity()).openMenu();
						System.out.println("open");
					}
					break;			
				}
			}
		});
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 reloads the page, with the session id when one exists; other codes are
		// ignored.
		if (resultCode == 1) {
			if (Constants.session_id != null) {
				webview.loadUrl(url+"&session_id="+Constants.session_id);
			}else {
				webview.loadUrl(url);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_f0, null);
		
		fb = FinalBitmap.create(getActivity());
		context = getActivity();
		// The fragment must be created with a Bundle holding an int "bd", which selects the
		// module.
		index = getArguments().getInt("bd");
		appId = Constants.GDTAppId;
		posId= Constants.GDTPosId;
		
		System.out.println(index);
		url = MainActivity.loginfo.getModulesls().get(index).getHref();

		// initShare must run before init because the share bridge uses mController, and initView
		// before loadHead because loadHead fills the header views.
		initShare();
		initView();

		if (url.startsWith(Constants.admin_url)) {
			loadHead();
		}else {
			// Pages outside admin_url get no server header: head0 becomes a menu button and head2
			// shows the module's name.
			head0.setVisibility(View.VISIBLE);
			head0.setText("菜单");
			fb.display(head0,MainActivity.loginfo.getResinfo().getTop_menu_btn());
			head0.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((ResideMainActivity) getActivity()).openMenu();
					System.out.println("open");
				}
			});
			head2.setText(MainActivity.loginfo.getModulesls().get(index).getText());
			if (colorString != null && colorString.length() != 0) {
				head2.setTextColor(Color.parseColor(colorString));
			}
		}
		init();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only on a change: e.g. after logging in, session_id becomes non-null while
		// islogin is false, so the header and page reload and islogin turns true; later resumes do
		// nothing until session_id becomes null again. If a session already exists, the first
		// resume also reloads right after onCreateView.
		if (Constants.session_id != null && !islogin) {
			if (url.startsWith(Constants.admin_url)) {
				loadHead();
			}
			init();
			islogin = true;
		}
		if (Constants.session_id == null && islogin) {
			if (url.startsWith(Constants.admin_url)) {
				loadHead();
			}
			init();
			islogin = false;
		}
	}

}

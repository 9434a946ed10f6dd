/*
 * Splash screen that loads the app's remote configuration and then routes to the right home
 * screen. onCreate reads ids from resources, builds the shared request params in init, posts a
 * device registration, then posts the configuration request. On success, getLogin fills the static
 * loginfo and many Constants fields, the start picture is shown, and update either raises the
 * update dialog through handler or calls LoginMain. LoginMain registers push, waits 1.5 s on a
 * background thread, then opens the guide screen or one of three home activities and finishes this
 * one.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.bean.LoginInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.utils.Des;
import com.quavonor.shiyouhuagongmenhu1427.utils.Util;
import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.ArcmenuActivity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private ImageView logo;// 图片
	/**
	 * Message codes that handler switches on; update and downLoadApk post them so dialogs and
	 * toasts run on the handler's thread.
	 */
	private static final int UPDATA_CLIENT = 100;
	private static final int GET_UNDATAINFO_ERROR = 101;
	private static final int DOWN_ERROR = 102;
	/**
	 * Static so that activities started later, such as ResideMainActivity, can read the
	 * configuration that getLogin fills here.
	 */
	public static LoginInfo loginfo = new LoginInfo();
	private FinalBitmap fb;
	private FinalHttp fh = new FinalHttp();
	/**
	 * Built once by init and sent as the body of both the registration post and the configuration
	 * post.
	 */
	public static AjaxParams params;
	/**
	 * Holds the DES keycode sent as "keycode"; if encryption throws, it keeps whatever value it
	 * already had.
	 */
	public static String result1 = "";
	public static String appid = "";
	/**
	 * Set in init and used again by startpush for the device id, so init must run before
	 * LoginMain.
	 */
	private TelephonyManager tm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Read before init because init copies appid into params, and the request URLs below also
		// append it.
		appid = getResources().getString(R.string.app_id);
		Constants.WxAppId=getResources().getString(R.string.WxAppId);
		Constants.WxAppSecret=getResources().getString(R.string.WxAppSecret);
		logo = (ImageView) findViewById(R.id.main_img);
		fb = FinalBitmap.create(this);
		// init must run before register and the configuration post, since both send params and
		// init is what creates it.
		init();
		register();
		
		//使用渠道区分
		MobclickAgent.setDebugMode(true);
		// The channel is the app id, so analytics data is split per app id.
		AnalyticsConfig.setChannel(appid);
		MobclickAgent.updateOnlineConfig(this);
	
		// Everything after loading happens from these callbacks: success leads on to update, and
		// failure closes the screen.
		fh.post(Constants.admin_url + "index.php?c=data_app&appid=" + appid,
				params, new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// 响应中含有支付密钥，只打印长度
						System.out.println("=======mainActivity=======" + t.length());
						// getLogin must run first, because the picture URL and the update fields
						// used next are read from loginfo.
						getLogin(t);
						fb.display(logo, loginfo.getPicture(), -1, -1);
						update();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onLoading(long count, long current) {

						super.onLoading(count, current);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(MainActivity.this.getApplicationContext(), "获取数据失败", Toast.LENGTH_LONG).show();
						// On failure the splash screen simply closes; no home screen is opened.
						finish();
					}
				});
		System.out.println("=======mainActivity=URL======"
				+ Constants.admin_url + "index.php?c=data_app&appid=" + appid);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume below so analytics can track the time spent on this
		// screen.
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Returns the installed versionName, or null if the package lookup fails; update compares the
	 * server version against this value.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = null;
		String version = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Keys missing from the response get the opt defaults: empty strings, 0 for ints, and 1 for
	 * template, menueffect and ismenubg. A JSONException, for example from getJSONObject("res")
	 * when "res" is absent, ends parsing, but every field set before that point stays set.
	 */
	private void getLogin(String info) {
		//// **--Start-- 获取数据--***////
		// 去除BOM符号
		try {
			if (info.startsWith("\ufeff"))
				info = info.substring(1);
	
			JSONObject cpn = new JSONObject(info);
			loginfo.setId(cpn.optString("id"));
			loginfo.setName(cpn.optString("name"));
			loginfo.setVersion(cpn.optString("version"));
			loginfo.setIcon(cpn.optString("icon"));
			loginfo.setEntryurl(cpn.optString("entryurl"));
			loginfo.setPicture(cpn.optString("startpic"));
			loginfo.setStatus(cpn.optString("status"));
			loginfo.setText(cpn.optString("text"));
			loginfo.setMenubg(cpn.optString("menubg"));
			loginfo.setHeadbg(cpn.optString("headbg"));
			loginfo.setUpdgrateType(cpn.optInt("UpdgrateType"));
			loginfo.setDownPath(cpn.optString("DownPath"));
			loginfo.setTemplate(cpn.optInt("template", 1));
			loginfo.setPlacement(cpn.optInt("placement"));
			loginfo.setAPPId(cpn.optString("APPId"));
			loginfo.setBannerPosId(cpn.optString("PosId"));
			loginfo.setMenuEffect(cpn.optInt("menueffect", 1));
			// Payment, login and ad settings go into static Constants so code outside this
			// activity can read them.
			Constants.APP_ID =cpn.optString("wxpayappid");
			Constants.MCH_ID = cpn.optString("wxpaymerid");
			Constants.API_KEY = cpn.optString("wxpayapikey");
			Constants.Template = loginfo.getTemplate();
			Constants.MenuEffect = loginfo.getMenuEffect();
			Constants.GDTAppId = loginfo.getAPPId();
			Constants.GDTPosId = loginfo.getBannerPosId();
			Constants.PARTNER=cpn.optString("cooperatorid");
			Constants.SELLER=cpn.optString("wapaccount");
			Constants.RSA_PRIVATE=cpn.optString("privatekey");
			Constants.RSA_PUBLIC=cpn.optString("publickey");
			System.out.println("Constants.SELLER"+Constants.PARTNER+Constants.SELLER);
			System.out.println("APP_ID"+Constants.APP_ID);
			System.out.println("MCH_ID"+Constants.MCH_ID);
			loginfo.setIsmenubg(cpn.optInt("ismenubg", 1));
			loginfo.setMenu_select_bg(cpn.optString("menu_select_bg"));
			loginfo.setMenu_default_color(cpn.optString("menu_default_color"));
			loginfo.setMenu_select_color(cpn.optString("menu_select_color"));
			loginfo.setThirdpartylogin(cpn.optInt("thirdpartylogin"));
			loginfo.setWxthirdpartylogin(cpn.optInt("wxthirdpartylogin"));
			loginfo.setQqappid(cpn.optString("qqappid"));
			loginfo.setQqappkey(cpn.optString("qqappkey"));
			Constants.QQAppId=loginfo.getQqappid();
			Constants.QQAppSecret=loginfo.getQqappkey();
			loginfo.setAllowUpdgrate(cpn.optInt("AllowUpdgrate",0));//默认不自动检测更新
			Constants.Template = loginfo.getTemplate();
			// The guide pictures keep the server's order; LoginMain shows the guide screen only
			// when this list is non-empty.
			JSONArray guidepics = cpn.optJSONArray("guidepic");
			List<String> guidepicls = new ArrayList<String>();
			for (int i = 0; i < guidepics.length(); i++) {
				guidepicls.add(guidepics.optString(i));
			}
			loginfo.setGuidepic(guidepicls);

			// The order of the modules becomes the menu item index that ResideMainActivity passes
			// to its fragment as "bd".
			JSONArray arrays = cpn.optJSONArray("modules");
			 List<ModulesInfo> modulesls=new ArrayList<ModulesInfo>();
			 for(int i=0;i<arrays.length();i++){
			 JSONObject json =arrays.getJSONObject(i);
			 ModulesInfo module=new ModulesInfo();
			 module.setCss(json.optString("css"));//css
			 module.setHref(json.optString("href"));//连接地址
			 module.setIcon(json.optString("icon"));//模块icon
			 module.setText(json.optString("text"));//模块文字
			 module.setType(json.optString("type"));//模块类型
			modulesls.add(module);
			 }
			System.out.println("====Modulesls.size====="+modulesls.size());
			loginfo.setModulesls(modulesls);
			// ResInfo
			JSONObject res = cpn.getJSONObject("res");
			ResInfo resinfo = new ResInfo();
			//移动端设计内置参数
			resinfo.setDaosanjiao(res.optString("daosanjiao"));
			resinfo.setUser_login_btn(res.optString("user_login_btn"));
			resinfo.setUser_login_btn_h(res.optString("user_login_btn_h"));
			resinfo.setReg_cell_bg_top (res.optString("reg_cell_bg_top"));
			resinfo.setReg_cell_bg_middle(res.optString("reg_cell_bg_middle"));
			resinfo.setReg_cell_bg_bottom(res.optString("reg_cell_bg_bottom"));
			resinfo.setNext_button(res.optString("next_button"));
			
			resinfo.setIc_product(res.optString("ic_product"));
			resinfo.setIc_shop(res.optString("ic_shop"));
			resinfo.setIc_news(res.optString("ic_news"));
			resinfo.setSearchLeft(res.optString("searchLeft"));
			resinfo.setSearch_icon(res.optString("search_icon"));
			resinfo.setSearch_clear(res.optString("search_clear"));
			resinfo.setSearch_bar(res.optString("search_bar"));
			resinfo.setSanjiaoxing_up(res.optString("sanjiaoxing_up"));
			resinfo.setSegmented_left(res.optString("segmented_left"));
	        resinfo.setSegmented_left_down(res.optString("segmented_left_down"));
			resinfo.setSegmented_right(res.optString("segmented_right"));
			resinfo.setSegmented_right_down(res.optString("segmented_right_down"));
			resinfo.setIc_modify(res.optString("ic_modify"));
			resinfo.setIc_clear(res.optString("ic_clear"));
			resinfo.setIc_about(res.optString("ic_about"));
			resinfo.setIc_feedback(res.optString("ic_feedback"));
			resinfo.setIc_check_update(res.optString("ic_check_update"));
			resinfo.setIc_certified(res.optString("ic_certified"));
			resinfo.setRight_arrow(res.optString("right_arrow"));
			resinfo.setBottom_bg(res.optString("bottom_bg"));
			resinfo.setBtn_text_color(res.optString("btn_text_color"));
			resinfo.setBtn_bg_ninespot_img(res.optString("btn_bg_ninespot_img"));
			resinfo.setMore_bt_normal(res.optString("more_bt_normal"));
			resinfo.setMore_bt_pressed(res.optString("more_bt_pressed"));
			resinfo.setBack_button(res.optString("back_button"));
			resinfo.setTop_text_color(res.optString("top_text_color"));
			resinfo.setTop_menu_btn(res.optString("top_menu_btn"));
			loginfo.setResinfo(resinfo);
			//// **--End-- 获取数据--***////
		} catch (JSONException e) {
			e.printStackTrace();
		}
		

	}

	/**
	 * Runs the version check only when AllowUpdgrate is non-zero. The versions are compared for
	 * string equality, not size: server "1.2" against installed "1.3" still raises the dialog, and
	 * a null installed version always does.
	 */
	private void update() {

		if (loginfo.getAllowUpdgrate() != 0) {// 非关闭更新状态
			if (loginfo.getVersion() == null
					|| !loginfo.getVersion().equals(getVersionName())) {
				Message msg = new Message();
				msg.what = UPDATA_CLIENT;
				handler.sendMessage(msg);
			} else {
				LoginMain();
			}
		} else {
			LoginMain();
		}

	}

	// 更新的方法
	private void showUpdataDialog() {
		// Not cancelable, so the user has to pick a button before the app goes on.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle(getString(R.string.update_message_title));
		String message;
		// Type 1 warns that refusing exits, which matches the cancel branch below.
		if (loginfo.getUpdgrateType() == 1) {
			message = "发现新版本，是否更新？（点否将退出应用）";
		} else {
			message = "发现新版本，是否更新？";
		}
		builder.setMessage(message);
		// 更新
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 下载
				downLoadApk();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only type 0 lets the user decline and continue into the app; any other type
				// closes the app.
				if (loginfo.getUpdgrateType() == 0) {
					LoginMain();
				} else {
					finish();
				}
			}
		});
		builder.create().show();
	}

	/**
	 * Runs the download on a new thread so the main thread stays free; the progress dialog is
	 * handed to Util.getFileFromServer.
	 */
	private void downLoadApk() {
		final ProgressDialog pd; // 进度条对话框
		pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = Util.getFileFromServer(loginfo.getDownPath(),
							pd);
					// Waits 3 s after the download before opening the installer.
					sleep(3000);
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					// Any failure in the download or the install start posts DOWN_ERROR, whose
					// handler case shows a toast and continues into the app.
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	// 安装apk
	private void installApk(File file) {
		// A VIEW intent on a file Uri with the package-archive MIME type opens the system package
		// installer.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * Created as a field while the activity is being constructed, so it binds to that thread's
	 * looper; posted messages are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_CLIENT:
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				LoginMain();
				break;
			case DOWN_ERROR:
				Toast.makeText(MainActivity.this.getApplicationContext(), "下载新版本失败", Toast.LENGTH_LONG).show();
				LoginMain();
				break;
			}
		}
	};

	// //自动登录
	private void LoginMain() {
	//// **--Start-- 推送信息初始化进行注册--***////
		startpush();
	//// **--End-- 推送信息初始化进行注册--***////

	//// **--Start-- 直接进行跳转--***////
	
		  new Thread(new Runnable(){  
	            // Runs on a background thread: it sleeps 1.5 s, then picks the next screen and
	            // finishes this one.
	            public void run(){  
	                try {  
	                    // 1.5秒之后跳转  
	                    Thread.sleep(1500);  
	                } catch (InterruptedException e) {      
	                    e.printStackTrace();  
	                }  
	                /* 写数据到本地 */ 
	     	       SharedPreferences preferences = getSharedPreferences("splash", Context.MODE_PRIVATE);
	     	       
	     	       // The guide is shown only on first launch and only if guide pictures exist;
	     	       // storing isfirst=false before starting it means it appears once.
	     	       if (preferences.getBoolean("isfirst", true)&&loginfo.getGuidepic().size()!=0) { 
			  	        SharedPreferences.Editor editor = preferences.edit();
			  	        editor.putBoolean("isfirst", false);
			  	        editor.commit();
			  	        Intent intent=new Intent(MainActivity.this,SplashActivity.class);
						startActivity(intent);
						finish();
	  	        }
	     	       else{
	     	        // Menu effect 2 opens the side-slide menu and 3 opens the arc menu; 1 and any
	     	        // other value open AllMainActivity.
	     	        if (loginfo.getMenuEffect()==2) {
	     	            Intent intent=new Intent(MainActivity.this,ResideMainActivity.class);
	     				startActivity(intent);
	     				finish();
							} 
						else if(loginfo.getMenuEffect()==3){
							Intent intent=new Intent(MainActivity.this,ArcmenuActivity.class);
							startActivity(intent);
							finish();
						}
						else{
						Intent intent=new Intent(MainActivity.this,AllMainActivity.class);
						startActivity(intent);
						  finish();
							} 
	     	       }
	            }  
	        }).start();
	//// **--End-- 直接进行跳转--***////
	}

	/**
	 * Builds the request params shared by both posts and stores the device service in tm for later
	 * use.
	 */
	private void init() {

		tm = (TelephonyManager) this.getBaseContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		params = new AjaxParams();
		params.put("os", "android");
		// The telephony device id is sent as the UUID.
		params.put("UUID", tm.getDeviceId());
		params.put("appid", appid);
		params.put("ver", getVersionName());
		params.put("IP", "");
		params.put("PhoneType", "0");
		params.put("times", Util.getTime());
		// The keycode is the DES encryption of the package name resource followed by appid.
		String allkeys = getResources().getString(R.string.packagename) + appid;
		try {
			result1 = Des.encryptDES(allkeys, "YOUR_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.put("keycode", result1);
	}

	/**
	 * Posts the same params to the devicebook endpoint; the response is ignored on success and on
	 * failure.
	 */
	private void register() {
		fh.post(Constants.admin_url + "index.php?c=data_app&a=devicebook&appid="
				+ appid, params, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long count, long current) {

				super.onLoading(count, current);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}
	
	// 注册信鸽推送
		private void startpush() {
			// Registers for push with the device id as the account; the outcome is only printed.
			XGPushManager.registerPush(this.getApplicationContext(),tm.getDeviceId(),
					new XGIOperateCallback() {
						@Override
						public void onSuccess(Object data, int flag) {

							System.out.println("注册成功" + data);
						}

						@Override
						public void onFail(Object data, int errCode, String msg) {

							System.out.println("注册失败" + msg);
						}
					});
		}
}

/*
 * Signs a user in, either with a typed account and password or through QQ or WeChat, and returns
 * result code 1 to the caller before finishing when the server accepts. onCreate builds the two
 * endpoint URLs, takes the request parameter object from MainActivity and sets up the views, then
 * shows third-party buttons according to flags in MainActivity.loginfo. A third-party tap starts
 * OAuth with the social SDK; the profile it returns is packed into a Message for mHandler, which
 * passes it to ThirdLoginPostParams for the server request. Both login paths parse the same JSON
 * reply and, on flag 1, store session_id and id in Constants.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.utils.Util;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private ImageView password_clean, loginname_clean;
	public static Cookie cookie = null;
	private TextView titlecenter, titleright, titleleft, tvLogin, tvFindPwd;
	private EditText loginname, password;
	/**
	 * Alias for this activity, used as the Context for toasts, progress dialogs and intents.
	 */
	private Context context = LoginActivity.this;
	private RelativeLayout title_bg;
	private ResInfo resinfo;
	/**
	 * One HTTP client serves both the password login post and the third-party login post.
	 */
	private FinalHttp finalHttp = new FinalHttp();
	/**
	 * Assigned in onCreate from MainActivity.params, so entries put by either login path go into
	 * that shared object rather than a fresh one.
	 */
	private AjaxParams params;
	private FinalBitmap finalBitmap;
	/**
	 * loginurl is built in onCreate; username and pwd hold the values read back from the "user"
	 * preferences in initView.
	 */
	private String loginurl, username, pwd;
	private ProgressDialog progressDialog;
	private String keycode;
	// 第三方登录内容
	private LinearLayout third_login_layout;
	private ImageView qqLoginButton, wechatLoginButton;
	/**
	 * Set to true only after a successful third-party login; nothing in this class resets it.
	 */
	public static boolean isThirdLogin = false;
    /**
     * Social SDK service used for OAuth in login, for the profile lookup in getUserInfo and for
     * finding the SSO handler in onActivityResult.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");
	/**
	 * Message codes for mHandler; both cases are handled the same way and only record which
	 * platform produced the profile.
	 */
	private static final int QQ_LOGIN_NUM = 0;
	private static final int WECHAT_LOGIN_NUM = 1; 
	
	private String third_loginurl;

    @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	switch (msg.what) {
        	case QQ_LOGIN_NUM:
        		
        		// These Bundle keys are written by getUserInfo, which has already mapped QQ's own
        		// field names onto them.
        		Bundle bundle0 = msg.getData();
        		String openid0 = bundle0.getString("openid");
        		String nickname0 = bundle0.getString("nickname");
        		String headimgurl0 = bundle0.getString("headimgurl");
        		String datetime0 = bundle0.getString("times");
        		ThirdLoginPostParams(openid0, nickname0, headimgurl0, datetime0);
        		
        		break;
        	case WECHAT_LOGIN_NUM:
        		
        		Bundle bundle1 = msg.getData();
        		String openid1 = bundle1.getString("openid");
        		String nickname1 = bundle1.getString("nickname");
        		String headimgurl1 = bundle1.getString("headimgurl");
        		String datetime1 = bundle1.getString("times");
        		ThirdLoginPostParams(openid1, nickname1, headimgurl1, datetime1);
        		
        		break;

        	default:
        		break;
        	}
        }
    };

	/**
	 * Requires all four values to be non-null; if any is null it only shows a toast and sends
	 * nothing. Otherwise it posts app_id, openid, nickname, headimgurl and times to
	 * third_loginurl.
	 */
	private void ThirdLoginPostParams(final String openid, final String nickname, final String headimgurl, final String times) {
		if (openid != null && nickname != null && headimgurl != null && times != null) {
			progressDialog = Util.ShowProgressDialog(context, "", "正在登陆...", false);
			params.put("app_id", MainActivity.appid);
			params.put("openid", openid);
			params.put("nickname", nickname);
			params.put("headimgurl", headimgurl);
			params.put("times", times);
			finalHttp.post(this.third_loginurl, params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// progressDialog is shared with the password login, so it is checked before
					// dismissing; a failed request only closes the dialog and shows no message.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					System.out.println(t);
					Log.d("==", "==ThirdLoginPostParams请求成功=="+t);
					if (t != null) {
						// Drops a leading byte order mark (U+FEFF) that would otherwise make the
						// JSONObject constructor reject the reply.
						Object obj = t.toString().startsWith("\uFEFF") ? t.toString().substring(1)
								: t;
						try {
							JSONObject json = new JSONObject(obj.toString());
							// optInt gives 0 when "flag" is missing or not a number, so any reply
							// other than flag 1 takes the failure branch.
							int num = json.optInt("flag");
							if (num == 1) {
								Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
								isThirdLogin = true;
								// On success "msg" is an object holding session_id and id; on
								// failure the same key is read as a text message to show.
								JSONObject msg = json.optJSONObject("msg");
								Constants.session_id = msg.optString("session_id");
								Constants.userid = msg.optString("id");
								Intent intent = new Intent();
								// Result code 1 is what the calling activity receives for a
								// completed login; an empty Intent carries no extra data.
								LoginActivity.this.setResult(1, intent);
								LoginActivity.this.finish();
							} else {
								String msg = json.optString("msg");
								Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							// A reply that is not valid JSON is only printed; the dialog is
							// already closed and the activity stays open.
							e.printStackTrace();
						}
					}
				}

			});
		} else {
			Toast.makeText(context, "获取信息失败", Toast.LENGTH_LONG).show();
		}
	}

	
    /**
	 * 获取个人信息
	 */
	private void getUserInfo(final SHARE_MEDIA platform) {
		// Called from login once OAuth yields a uid; it turns the platform profile into a Message
		// for mHandler.
		mController.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
				Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
				
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Timestamp in the device's local time zone, pattern year-month-day
				// hours:minutes:seconds, sent to the server as "times".
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String datetime = sdf.format(new Date(System.currentTimeMillis()));
				String openid = "";
				String nickname = "";
				String headimgurl = "";
				// A profile is used only when status is 200 and the map is non-null; any other
				// outcome shows a toast with the status code.
				if (status == 200 && info != null) {
					Log.d("==", platform + "个人数据===" + info.toString());
					// WeChat profile fields arrive under openid, nickname and headimgurl.
					if(platform.equals(SHARE_MEDIA.WEIXIN)){
						openid = info.get("openid").toString();
						nickname = info.get("nickname").toString();
						headimgurl = info.get("headimgurl").toString();
						Log.d("==", "openid==" + openid + "===nickname===" + nickname + "===headimgurl====" + headimgurl+"===datetime=="+datetime);
						Message msg = new Message();
						msg.what = WECHAT_LOGIN_NUM;
						Bundle data = new Bundle();
						data.putString("openid", openid);
						data.putString("nickname", nickname);
						data.putString("headimgurl", headimgurl);
						data.putString("times", datetime);
						msg.setData(data);
		                // Hands the profile to mHandler, which calls ThirdLoginPostParams.
		                mHandler.sendMessage(msg);
					}else if(platform.equals(SHARE_MEDIA.QQ)){
						// QQ uses screen_name and profile_image_url; they are stored under
						// nickname and headimgurl so the handler reads one set of keys.
						openid = info.get("openid").toString();
						nickname = info.get("screen_name").toString();
						headimgurl = info.get("profile_image_url").toString();
						Log.d("==", "openid==" + openid + "===screen_name===" + nickname + "===profile_image_url====" + headimgurl+"===datetime=="+datetime);
						Message msg = new Message();
						msg.what = QQ_LOGIN_NUM;
						Bundle data = new Bundle();
						data.putString("openid", openid);
						data.putString("nickname", nickname);
						data.putString("headimgurl", headimgurl);
						data.putString("times", datetime);
						msg.setData(data);
		                mHandler.sendMessage(msg);
					}
					// Set for either platform; for any other platform no message is sent and both
					// become empty strings.
					Constants.userImgurl = headimgurl;
					Constants.userName = nickname;
				} else {
					Toast.makeText(LoginActivity.this, "获取用户信息失败" + status, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Registers the QQ and WeChat SSO handlers with the SDK; the WeChat id and secret come from
	 * resources loaded in onCreate before this runs.
	 */
	private void initPlatform() {
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, Constants.QQAppId, Constants.QQAppSecret);
		qqSsoHandler.addToSocialSDK();
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, Constants.WxAppId, Constants.WxAppSecret);
		wxHandler.addToSocialSDK();
	}

	private void initThirdFlag() {
		// Either flag shows the row and registers both platforms, but each button (hidden in
		// initView) becomes visible only for its own flag.
		if (MainActivity.loginfo.getThirdpartylogin() == 1 || MainActivity.loginfo.getWxthirdpartylogin() == 1) {
			third_login_layout.setVisibility(View.VISIBLE);
			initPlatform();
			if (MainActivity.loginfo.getThirdpartylogin() == 1) {
				qqLoginButton.setVisibility(View.VISIBLE);
				Log.i("==", "===Constants.QQAppId===" + Constants.QQAppId);
			}
			if (MainActivity.loginfo.getWxthirdpartylogin() == 1) {
				wechatLoginButton.setVisibility(View.VISIBLE);
				Log.i("==", "===Constants.WxAppId===" + Constants.WxAppId);
			}
		} else {
			third_login_layout.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds views and themes them from MainActivity.loginfo; Color.parseColor receives the
	 * server-supplied colour strings and throws if one cannot be parsed.
	 */
	private void initView() {
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		tvLogin = (TextView) findViewById(R.id.login);
		finalBitmap.display(title_bg, MainActivity.loginfo.getHeadbg());
		resinfo = MainActivity.loginfo.getResinfo();
		finalBitmap.display(tvLogin, resinfo.getBtn_bg_ninespot_img());
		tvLogin.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		tvFindPwd = (TextView) findViewById(R.id.findpwd);
		tvFindPwd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		titleright = (TextView) findViewById(R.id.title_right);
		titleright.setVisibility(View.VISIBLE);
		titleright.setText("注册");
		titlecenter = (TextView) findViewById(R.id.title_center);
		titlecenter.setText("登录");
		titleright.setTextColor(Color.parseColor(resinfo.getTop_text_color()));
		titlecenter.setTextColor(Color.parseColor(resinfo.getTop_text_color()));

		tvLogin.setOnClickListener(this);
		titleright.setOnClickListener(this);
		tvFindPwd.setOnClickListener(this);
		loginname = (EditText) findViewById(R.id.loginname_l);
		password = (EditText) findViewById(R.id.password_l);
		loginname_clean = (ImageView) findViewById(R.id.loginname_clean);
		password_clean = (ImageView) findViewById(R.id.password_clean);
		// Watchers are attached before the fields are prefilled below, so restored text also shows
		// the clear icons.
		setCleanEditText(loginname, loginname_clean);
		setCleanEditText(password, password_clean);
		titleleft = (TextView) findViewById(R.id.title_left);
		finalBitmap.display(titleleft, resinfo.getBack_button());
		titleleft.setVisibility(View.VISIBLE);
		titleleft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		// Missing keys give empty strings; pwd is removed after every successful password login,
		// so usually only the account name is restored.
		SharedPreferences reg = getSharedPreferences("user", Context.MODE_PRIVATE);
		username = reg.getString("username", "");
		pwd = reg.getString("pwd", "");
		loginname.setText(username);
		password.setText(pwd);
		
		third_login_layout = (LinearLayout) findViewById(R.id.third_login_layout);
		qqLoginButton = (ImageView) findViewById(R.id.btn_qq_login);
		wechatLoginButton = (ImageView) findViewById(R.id.btn_wechat_login);
		// Both buttons start hidden; initThirdFlag, which onCreate calls after this method,
		// decides which to show.
		qqLoginButton.setVisibility(View.GONE);
		wechatLoginButton.setVisibility(View.GONE);
		qqLoginButton.setOnClickListener(this);
		wechatLoginButton.setOnClickListener(this);
	}

	/**
	 * Runs OAuth for the given platform; only a completed authorization with a non-empty uid
	 * proceeds to getUserInfo, while start, error, cancel and an empty uid just show toasts.
	 */
	private void login(final SHARE_MEDIA platform_name) {
		mController.doOauthVerify(this, platform_name, new SocializeListeners.UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {
				String uid = value.getString("uid");
				if (!TextUtils.isEmpty(uid)) {
					getUserInfo(platform);
				} else {
					Toast.makeText(LoginActivity.this, "uid=null授权失败...", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				Toast.makeText(LoginActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	/**
	 * Keeps the clear icon visible and clickable only while the field has text; tapping it empties
	 * the field, which fires the watcher again with length 0 and hides the icon.
	 */
	private void setCleanEditText(final EditText edit, final ImageView cleanimg) {
		edit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() == 0) {
					cleanimg.setVisibility(View.GONE);
					cleanimg.setClickable(false);
				}
				if (s.length() > 0) {
					cleanimg.setVisibility(View.VISIBLE);
					cleanimg.setClickable(true);
					// A new click listener is set on every change while text is present, replacing
					// the previous one.
					cleanimg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							edit.setText("");
						}
					});
					// Moves the cursor to the end after each change, including the prefill done
					// with setText in initView.
					edit.setSelection(edit.getText().length());
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}

		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(resultCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			String username = loginname.getText().toString();
			String psw = password.getText().toString();
			// Both fields must be non-empty (whitespace counts as text); otherwise a toast is
			// shown and no request is sent.
			if (username.length() != 0 && psw.length() != 0) {
				progressDialog = Util.ShowProgressDialog(context, "", "正在登陆...", false);
				params.put("app_id", MainActivity.appid);
				params.put("username", username);
				params.put("password", psw);

				finalHttp.post(this.loginurl, params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						System.out.println(t);
						Log.d("==", "==login请求成功=="+t);
						if (t != null) {
							Object obj = t.toString().startsWith("\uFEFF") ? t.toString().substring(1)
									: t;
							try {
								JSONObject json = new JSONObject(obj.toString());
								int num = json.optInt("flag");
								if (num == 1) {
									Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
									// On success only the typed account name is saved, the stored
									// pwd entry is removed, and commit writes synchronously.
									SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
									editor.putString("username", loginname.getText().toString());
									editor.remove("pwd");
									editor.commit();
									JSONObject msg = json.optJSONObject("msg");
									Constants.session_id = msg.optString("session_id");
									Constants.userid = msg.optString("id");
									Intent intent = new Intent();
									LoginActivity.this.setResult(1, intent);
									LoginActivity.this.finish();
								} else {
									String msg = json.optString("msg");
									Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				});
			} else {
				Toast.makeText(context, "请输入账号和密码", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.findpwd:
			startActivity(new Intent(context, FindPwdActivity.class));
			break;
		case R.id.title_right:
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.btn_qq_login:
			// The QQ and WeChat buttons both go through login, differing only in the platform
			// passed.
			login(SHARE_MEDIA.QQ);
			break;
		case R.id.btn_wechat_login:
			login(SHARE_MEDIA.WEIXIN);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// WeChat credentials must be in Constants before initThirdFlag calls initPlatform, which
		// reads them.
		Constants.WxAppId = getResources().getString(R.string.WxAppId);
		Constants.WxAppSecret = getResources().getString(R.string.WxAppSecret);
		// The two endpoints differ only in the action parameter: a=login for password login and
		// a=OAuth for third-party login.
		loginurl = Constants.admin_url + "index.php?m=member&c=data_index&a=login&appid=" + MainActivity.appid;
		third_loginurl = Constants.admin_url +  "index.php?m=member&c=data_index&a=OAuth&appid=" + MainActivity.appid;
		params = MainActivity.params;
		finalBitmap = FinalBitmap.create(context);
		// finalBitmap and params must be set before initView and the login handlers use them, and
		// initView must bind the third-party views before initThirdFlag changes their visibility.
		initView();
		initThirdFlag();
	}
}

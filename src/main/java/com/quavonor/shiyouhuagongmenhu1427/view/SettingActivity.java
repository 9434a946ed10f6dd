/*
 * Builds the settings screen. onCreate prepares the logout URL, the request params and the image
 * loader, then initView styles the header, icons and buttons from the resource info held in
 * MainActivity.loginfo and routes row taps to onClick. onClick opens web pages for about, feedback
 * and union info, starts the information, password and secret screens, asks before clearing cached
 * data, and posts a logout request. Login state comes from the statics Constants.session_id and
 * LoginActivity.isThirdLogin, which decide which rows show and which a successful logout resets.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.utils.Util;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 */
public class SettingActivity extends Activity implements OnClickListener {

	private Context context = this;
	private FinalBitmap fb;
	private RelativeLayout clear, about_us, Feedback, change_pwd, update, league, title_bg,setting_information,setting_share;
	private ImageView update_img, league_img, change_pwd_img, clear_img,
			about_us_img, Feedback_img, change_pwd_img_right_arrow,
			about_us_img_right_arrow, league_img_right_arrow,
			Feedback_img_right_arrow;
	private TextView Sign_out,hahahaha,isupdate;
	/**
	 * Logout endpoint, built once in onCreate before any tap can read it.
	 */
	private String outurl;
	private AlertDialog.Builder builder;
	/**
	 * Refers to the same AjaxParams object as MainActivity.params, so keys put here on logout land
	 * in that shared object.
	 */
	private AjaxParams params;
	private TextView title_left, title_center;
	private ResInfo resinfo;
	private FinalHttp fh = new FinalHttp();

	/**
	 * Reads versionName from this app's own package info; if the lookup throws
	 * NameNotFoundException it returns null, which string concatenation in initView shows as "V
	 * null".
	 */
	private String getVersionName() {
		PackageManager pm = getPackageManager();
		PackageInfo packageInfo;
		String versionName = null;
		try {
			packageInfo = pm.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void initView() {
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		Sign_out = (TextView) findViewById(R.id.Sign_out);
		// fb must already exist here, which is why onCreate creates it before calling initView.
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(Sign_out, resinfo.getBtn_bg_ninespot_img());
		// Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
		// a bad value from the resource info stops the screen being built.
		Sign_out.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getBtn_text_color()));
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("设置");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo
				.getResinfo().getTop_text_color()));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, resinfo.getBack_button());
		title_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		change_pwd = (RelativeLayout) findViewById(R.id.change_pwd);
		clear = (RelativeLayout) findViewById(R.id.clear);
		Feedback = (RelativeLayout) findViewById(R.id.Feedback);
		update = (RelativeLayout) findViewById(R.id.update);
		league = (RelativeLayout) findViewById(R.id.league);
		setting_share = (RelativeLayout) findViewById(R.id.setting_share);
		isupdate = (TextView) findViewById(R.id.isupdate);
		hahahaha = (TextView) findViewById(R.id.hahahaha);
		setting_information = (RelativeLayout) findViewById(R.id.setting_information);
		
		// All rows and the version label share this activity's onClick, which dispatches on view
		// id.
		setting_information.setOnClickListener(this);
		setting_share.setOnClickListener(this);
		about_us.setOnClickListener(this);
		change_pwd.setOnClickListener(this);
		clear.setOnClickListener(this);
		Feedback.setOnClickListener(this);
		update.setOnClickListener(this);
		league.setOnClickListener(this);
		Sign_out.setOnClickListener(this);
		hahahaha.setOnClickListener(this);

		hahahaha.setText("V  " + getVersionName());

		// With no session the user counts as logged out; INVISIBLE hides the logout and
		// information rows but keeps their space in the layout.
		if (Constants.session_id == null) {
			Sign_out.setVisibility(View.INVISIBLE);
			setting_information.setVisibility(View.INVISIBLE);
		}
		
		// Password change applies only to non third-party logins; GONE also collapses the row's
		// space.
		if(LoginActivity.isThirdLogin){
			change_pwd.setVisibility(View.GONE);
		}else{
			change_pwd.setVisibility(View.VISIBLE);
		}
		
		change_pwd_img = (ImageView) findViewById(R.id.change_pwd_img);
		change_pwd_img_right_arrow = (ImageView) findViewById(R.id.change_pwd_img_right_arrow);
		clear_img = (ImageView) findViewById(R.id.clear_img);
		about_us_img = (ImageView) findViewById(R.id.about_us_img);
		about_us_img_right_arrow = (ImageView) findViewById(R.id.about_us_img_right_arrow);
		Feedback_img = (ImageView) findViewById(R.id.Feedback_img);
		Feedback_img_right_arrow = (ImageView) findViewById(R.id.Feedback_img_right_arrow);
		update_img = (ImageView) findViewById(R.id.update_img);
		league_img = (ImageView) findViewById(R.id.league_img);
		league_img_right_arrow = (ImageView) findViewById(R.id.league_img_right_arrow);
		fb.display(change_pwd_img, resinfo.getIc_modify());
		fb.display(clear_img, resinfo.getIc_clear());
		fb.display(about_us_img, resinfo.getIc_about());
		fb.display(Feedback_img, resinfo.getIc_feedback());
		fb.display(update_img, resinfo.getIc_check_update());
		fb.display(league_img, resinfo.getIc_certified());
		fb.display(change_pwd_img_right_arrow, resinfo.getRight_arrow());
		fb.display(about_us_img_right_arrow, resinfo.getRight_arrow());
		fb.display(Feedback_img_right_arrow, resinfo.getRight_arrow());
		fb.display(league_img_right_arrow, resinfo.getRight_arrow());

	}

	/**
	 * Counts taps on the version label for the life of this activity and is never reset.
	 */
	private int versionClicks = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_us:
			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("url", Constants.admin_url
					+ "index.php?m=about&c=index&a=index&appid="
					+ MainActivity.appid);
			startActivity(intent);
			break;
		case R.id.setting_information:
			Intent intent1 = new Intent(context,InformationActivity.class);
			startActivity(intent1);
			break;
		case R.id.change_pwd:
			startActivity(new Intent(context, ChangePwdActivity.class));
			break;
		case R.id.hahahaha:
			
			// Every tenth tap opens SecretActivity: taps 10, 20 and 30 open it, tap 11 does not,
			// because the counter keeps rising.
			versionClicks++;
			if(versionClicks%10 == 0){
				Intent intent2 = new Intent(context, SecretActivity.class);
				startActivity(intent2);
			}
			break;
		case R.id.clear:
			// The cache is cleared only if the user confirms with 是; 否 has no listener and just
			// closes the dialog.
			builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("确定要清除缓存？");
			builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					Util.cleanApplicationData(context);
					Toast.makeText(context, "缓存已清除", Toast.LENGTH_LONG).show();
				}
			});
			builder.setNegativeButton("否", null);
			builder.show();
			break;
		case R.id.Feedback:
			Intent intent2 = new Intent(context, WebViewActivity.class);
			intent2.putExtra("url", Constants.admin_url
					+ "index.php?m=feedback&c=index&a=index&appid="
					+ MainActivity.appid);
			startActivity(intent2);
			break;
		case R.id.league:
			Intent intent4 = new Intent(context, WebViewActivity.class);
			intent4.putExtra("url", Constants.admin_url
					+ "index.php?m=unioninfo&c=index&a=index&appid="
					+ MainActivity.appid);
			startActivity(intent4);
			break;
		case R.id.Sign_out:
			// These puts write into the shared params object, replacing any earlier values under
			// the same keys.
			params.put("app_id", MainActivity.appid);
			params.put("session_id", Constants.session_id);
			fh.post(outurl, params, new AjaxCallBack<Object>() {

				@Override
				public void onSuccess(Object o) {
					super.onSuccess(o);
					try {
						// The response must be a JSON object with flag 1 for logout to take
						// effect; any other flag leaves the session and the screen as they are,
						// and unparsable text is only logged.
						JSONObject obj = new JSONObject(o.toString());
						int flag = obj.optInt("flag");
						if (flag == 1) {
							// Clearing both statics before finishing lets later screens see a
							// logged-out state; setResult(1) tells the caller a logout happened.
							Constants.session_id = null;
							LoginActivity.isThirdLogin = false;
							Toast.makeText(context, "退出成功", Toast.LENGTH_LONG).show();
							setResult(1);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Built from admin_url and appid; read only when Sign_out is tapped.
		outurl = Constants.admin_url
				+ "index.php?m=member&c=data_index&a=logout&appid="
				+ MainActivity.appid;
		params = MainActivity.params;
		// Must come before initView, which calls fb.display on most of its views.
		fb = FinalBitmap.create(context);
		initView();
	}
}

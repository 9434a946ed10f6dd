/*
 * Lets the user change their password. It checks the form fields locally, then posts the username,
 * current password and new password to the member modpassword endpoint and reports the JSON reply.
 * Title bar and button images and colors come from the resource info in the static login data, so
 * that data must be loaded before this screen opens. Request fields are written into the
 * AjaxParams object held by MainActivity.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdActivity extends Activity
{
	private EditText my_username;
	private EditText my_pwd;
	private EditText change_pwd_one;
	private EditText change_pwd_two;
	private TextView change_pwd_bt;
	private Context context = this;
	private FinalHttp fh = new FinalHttp();
	private String url;
	/**
	 * Same instance as MainActivity.params, so the keys put here remain on that shared object.
	 */
	private AjaxParams params;
	private FinalBitmap fb;
	private RelativeLayout title_bg;
	private TextView title_center;
	private TextView title_left;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepwd);
		// appid is appended once at creation, so a later change to MainActivity.appid does not
		// affect this URL.
		url = Constants.admin_url + "index.php?m=member&c=data_index&a=modpassword&appid=" + MainActivity.appid;
		params = MainActivity.params;
		fb = FinalBitmap.create(context);
		initView();
	}

	private void initView()
	{
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("修改密码");
		// Color.parseColor throws IllegalArgumentException if the configured color string is not a
		// valid color.
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_left, MainActivity.loginfo.getResinfo().getBack_button());
		title_left.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		my_username = (EditText) findViewById(R.id.my_username);
		my_pwd = (EditText) findViewById(R.id.my_pwd);
		change_pwd_one = (EditText) findViewById(R.id.change_pwd_one);
		change_pwd_two = (EditText) findViewById(R.id.change_pwd_two);
		change_pwd_bt = (TextView) findViewById(R.id.change_pwd_bt);
		fb.display(change_pwd_bt, MainActivity.loginfo.getResinfo().getBtn_bg_ninespot_img());
		change_pwd_bt.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getBtn_text_color()));
		change_pwd_bt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Username and current password must be non-empty before the new-password rules
				// are checked.
				if (my_username.getText().length() == 0
						|| my_pwd.getText().length() == 0)
				{
					Toast.makeText(context, "账号密码不能为空！", Toast.LENGTH_LONG).show();
				}
				else
				{
					// The new password needs at least 6 characters and must equal the
					// confirmation. For example, 12345 typed twice does not pass, but 123456 typed
					// twice goes on to changepwd.
					if (change_pwd_one.getText().length() > 5
							&& change_pwd_one
									.getText()
									.toString()
									.equals(change_pwd_two.getText().toString()))
					{
						changepwd();
					}
					else
					{
						Toast.makeText(context, "两次密码不相同", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	private void changepwd()
	{
		// app_id is sent as a body field as well as in the URL query.
		params.put("app_id", MainActivity.appid);
		params.put("username", my_username.getText().toString());
		params.put("password", my_pwd.getText().toString());
		params.put("npassword", change_pwd_one.getText().toString());
		fh.post(url, params, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				// Failures are only printed to standard output; the user sees no message.
				super.onFailure(t, errorNo, strMsg);
				System.out.println(strMsg);
			}

			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				System.out.println(t);
				try
				{
					JSONObject jo = new JSONObject(t.toString());
					// optInt gives 0 when flag is missing or not numeric, so such replies take the
					// else branch and show msg, which is empty if absent.
					if (jo.optInt("flag") == 1)
					{
						Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
						finish();
					}
					else
					{
						Toast.makeText(context, jo.optString("msg"),
								Toast.LENGTH_LONG).show();
					}
				}
				catch (JSONException e)
				{
					// A reply that is not a JSON object ends here with no toast, and the screen
					// stays open.
					e.printStackTrace();
				}
			}
		});
	}
}

/*
 * Walks the user through password recovery as a three-request wizard on one screen: check the
 * account name, answer its security question, then set a new password. Five panels are toggled by
 * clear() plus one setVisibility call, so one panel is shown after each handled reply. Panels 4
 * and 5 are shown when the account check or the answer check fails. The username and question_id
 * from the first reply are kept in fields and sent with the later requests, so the steps must run
 * in order. Each request adds its fields to the AjaxParams held by MainActivity, and a reply flag
 * of 1 means success.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.ResInfo;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends Activity implements View.OnClickListener
{

	private EditText find_uname;
	private LinearLayout find1;
	private LinearLayout find2;
	private LinearLayout find3;
	private LinearLayout find4;
	private LinearLayout find5;
	private TextView to_register;
	private FinalHttp fh = new FinalHttp();
	private Context context = this;
	private TextView next_1;
	private TextView next_2;
	private TextView next_3;
	private TextView next_4;
	private RelativeLayout title_bg;
	private TextView title_left;
	private TextView title_center;
	private TextView find_question;
	private EditText find_answer;
	private TextView my_user;
	/**
	 * The three endpoint URLs are built when the activity instance is created, each carrying the
	 * appid current at that moment.
	 */
	private String url = Constants.admin_url + "index.php?m=member&c=data_index&a=isusername&appid=" + MainActivity.appid;
	private String url2 = Constants.admin_url + "index.php?m=member&c=data_index&a=ispwdquestion&appid=" + MainActivity.appid;
	private String url3 = Constants.admin_url + "index.php?m=member&c=data_index&a=resetpassword&appid=" + MainActivity.appid;
	private String username;
	/**
	 * Starts at 0 and is replaced by the server's value after a successful account check.
	 */
	private int question_id = 0;
	private TextView again;
	private EditText find_pwd;
	private EditText find_pwd2;
	private FinalBitmap fb;
	private ResInfo resinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_pwd);
		fb = FinalBitmap.create(this);
		initView();
	}

	/**
	 * Hides all five panels, and each caller then makes a single one visible.
	 */
	private void clear()
	{
		find1.setVisibility(View.GONE);
		find2.setVisibility(View.GONE);
		find3.setVisibility(View.GONE);
		find4.setVisibility(View.GONE);
		find5.setVisibility(View.GONE);
	}

	private void initView()
	{
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		my_user = (TextView) findViewById(R.id.my_user);
		find_uname = (EditText) findViewById(R.id.find_uname);
		find_question = (TextView) findViewById(R.id.find_question);
		find_answer = (EditText) findViewById(R.id.find_answer);

		find_pwd = (EditText) findViewById(R.id.find_pwd);
		find_pwd2 = (EditText) findViewById(R.id.find_pwd2);

		find1 = (LinearLayout) findViewById(R.id.find1);
		find2 = (LinearLayout) findViewById(R.id.find2);
		find3 = (LinearLayout) findViewById(R.id.find3);
		find4 = (LinearLayout) findViewById(R.id.find4);
		find5 = (LinearLayout) findViewById(R.id.find5);
		to_register = (TextView) findViewById(R.id.to_register);
		again = (TextView) findViewById(R.id.again);
		next_1 = (TextView) findViewById(R.id.next_1);
		next_2 = (TextView) findViewById(R.id.next_2);
		next_3 = (TextView) findViewById(R.id.next_3);
		next_4 = (TextView) findViewById(R.id.next_4);
		// The four step buttons share one background image and one text color from the login
		// resource info.
		resinfo = MainActivity.loginfo.getResinfo();
		fb.display(next_1, resinfo.getBtn_bg_ninespot_img());
		fb.display(next_2, resinfo.getBtn_bg_ninespot_img());
		fb.display(next_3, resinfo.getBtn_bg_ninespot_img());
		fb.display(next_4, resinfo.getBtn_bg_ninespot_img());
		next_1.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		next_2.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		next_3.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		next_4.setTextColor(Color.parseColor(resinfo.getBtn_text_color()));
		title_left = (TextView) findViewById(R.id.title_left);
		title_left.setVisibility(View.VISIBLE);
		fb.display(title_bg, MainActivity.loginfo.getHeadbg());
		fb.display(title_left, resinfo.getBack_button());
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("找回密码");
		title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
		// This activity is the one listener for every button, and onClick dispatches on the view
		// id.
		next_1.setOnClickListener(this);
		next_2.setOnClickListener(this);
		next_3.setOnClickListener(this);
		next_4.setOnClickListener(this);
		title_left.setOnClickListener(this);
		to_register.setOnClickListener(this);
		again.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.to_register:
			// Finishing before starting registration means Back from registration does not return
			// to this screen.
			finish();
			startActivity(new Intent(context, RegisterActivity.class));
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.next_1:
			// Step 1 only checks locally that the name is non-empty; the server decides whether
			// the account exists.
			if (find_uname.getText().toString().length() != 0)
			{
				AjaxParams params = MainActivity.params;
				params.put("app_id", MainActivity.appid);
				params.put("username", find_uname.getText().toString());
				fh.post(url, params, new AjaxCallBack<Object>()
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						// Network failures only reach the parent handler, so the current panel
						// stays unchanged.
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);
						try
						{
							JSONObject jo = new JSONObject(t.toString());
							if (jo.optInt("flag") == 1)
							{
								// On success, msg is an object holding username and question_id.
								// The stored username, not the typed text, is what steps 2 and 3
								// send.
								JSONObject jo_msg = jo.optJSONObject("msg");
								username = jo_msg.optString("username");
								question_id = jo_msg.optInt("question_id");
								clear();
								find2.setVisibility(View.VISIBLE);
								// question_id is used directly as an index into
								// Constants.secretQuestions, so the server's ids must fall within
								// that array.
								find_question.setText(Constants.secretQuestions[question_id]);
							}
							else
							{
								clear();
								// Any flag other than 1 shows panel 4.
								find4.setVisibility(View.VISIBLE);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				});
			}
			else
			{
				Toast.makeText(context, "请填写账号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next_2:
			// Step 2 sends the stored username and question_id together with the typed answer.
			String str = find_answer.getText().toString();
			if (str.length() != 0)
			{
				AjaxParams params = MainActivity.params;
				params.put("app_id", MainActivity.appid);
				params.put("username", username);
				params.put("question_id", question_id+"");
				params.put("answer", str);
				fh.post(url2, params, new AjaxCallBack<Object>()
				{
					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg)
					{
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onSuccess(Object t)
					{
						super.onSuccess(t);
						System.out.println(t);
						try
						{
							JSONObject jo = new JSONObject(t.toString());
							if (jo.optInt("flag") == 1)
							{
								// A correct answer moves to panel 3 and shows the account being
								// reset.
								clear();
								find3.setVisibility(View.VISIBLE);
								my_user.setText("账号：" + username);
							}
							else
							{
								clear();
								// A wrong answer shows panel 5.
								find5.setVisibility(View.VISIBLE);
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

				});
			}
			else
			{
				Toast.makeText(context, "请填写完整信息!", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.next_3:
			String forget_pwd1 = find_pwd.getText().toString();
			String forget_pwd2 = find_pwd2.getText().toString();
			if (forget_pwd1.length() != 0 && forget_pwd2.length() != 0)
			{
				// Length is checked before equality, so abc12 paired with xyz gets the too-short
				// message, while abc123 typed twice is posted.
				if (forget_pwd1.length() < 6)
				{
					Toast.makeText(context, "密码少于6位", Toast.LENGTH_LONG).show();
				}
				else if (forget_pwd1.equals(forget_pwd2))
				{
					// Only the stored username and the new password are added for this request.
					AjaxParams params = MainActivity.params;
					params.put("app_id", MainActivity.appid);
					params.put("username", username);
					params.put("password", forget_pwd1);
					fh.post(url3, params, new AjaxCallBack<Object>()
					{
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg)
						{
							super.onFailure(t, errorNo, strMsg);
						}

						@Override
						public void onSuccess(Object t)
						{
							super.onSuccess(t);
							try
							{
								JSONObject jo = new JSONObject(t.toString());
								if (jo.optInt("flag") == 1)
								{
									Toast.makeText(context, "修改成功", Toast.LENGTH_LONG).show();
									// Success closes the screen, while a flag other than 1 keeps
									// panel 3 open for another try.
									finish();
								}
								else
								{
									Toast.makeText(context, "修改失败，请重试", Toast.LENGTH_LONG)
											.show();
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

					});
				}
				else
				{
					Toast.makeText(context, "两次输入密码不一样", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(context, "请填写密码", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.next_4:
			// Shows panel 2 again without a new request, so it relies on whatever username and
			// question were stored earlier.
			clear();
			find2.setVisibility(View.VISIBLE);
			break;
		case R.id.again:
			// Restarts at panel 1 so a different account name can be entered.
			clear();
			find1.setVisibility(View.VISIBLE);
			break;
		}
	}
}

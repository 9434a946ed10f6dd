/*
 * Collects a new account's username, password, chosen security question and answer, checks them on
 * the device, and posts them to the server's member registration endpoint. onCreate builds the
 * endpoint URL, points params at MainActivity's shared parameter object, wires the form in
 * initView and then builds the question picker in initPop. Picking a question stores its position
 * in index. The register button requires that choice before it copies the form into params through
 * init and posts it with FinalHttp. The JSON reply either closes the screen on success or shows
 * the server's message.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.utils.Util;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity{
    /**
     * Registration endpoint, built once in onCreate from Constants.admin_url and
     * MainActivity.appid.
     */
    private String regiterurl;
    private TextView secret;
    private TextView user_protocol;
    private CheckBox user_check;
    private FinalHttp finalHttp = new FinalHttp();
    private String app_id = "1";
    private String keycode;
    private TextView title_left;
    private TextView title_center;
    private RelativeLayout title_bg;
    private Context context = this;
    private TextView register;//注册
    private TextView register0;//注册
    private ProgressDialog prodialog;
    private EditText name_l;
    private EditText e_mail;
    private EditText pwd;
    private EditText pwd_two;
    private FinalBitmap finalBitmap;
    /**
     * Refers to the same object as MainActivity.params, not a copy, so every put made in init
     * lands in that shared object.
     */
    private AjaxParams params;
    private PopupWindow pop;
    private ListView pop_ls;
    private String secretQuestions[] = {"您的出生地是？","您父亲的生日是？","您父亲的名字是？"
            ,"您母亲的名字是？","您母亲的生日是？","您初中班主任的名字是？","您的姓名是？","您的生日是？","您的身份证号是？","您配偶的生日是？","您的学号（或工号）是？"};
    /**
     * Zero-based position of the chosen entry in secretQuestions; -1 means no question has been
     * picked yet, and the register button then refuses to post.
     */
    private int index=-1;

    /**
     * Fills params just before the post, so the values sent are those on screen at the moment of
     * the tap. question_id is the zero-based index: picking the third question sends "2". The
     * e_mail field's text goes out as the answer.
     */
    private void init() {
        params.put("app_id",MainActivity.appid);
        params.put("username",name_l.getText().toString());
        params.put("password", pwd.getText().toString());
        params.put("question_id", index + "");
        params.put("answer", e_mail.getText().toString());
    }

    /**
     * Builds the drop-down list of secretQuestions. Choosing a row closes the popup, records the
     * position in index and shows the question text in the secret view.
     */
    private void initPop(){
        View view = LayoutInflater.from(context).inflate(R.layout.sercet_pop,null);
        pop_ls = (ListView) view.findViewById(R.id.pop_ls);
        pop_ls.setAdapter(new MyAdapter());
        pop_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pop.isShowing()){
                    pop.dismiss();
                }
                index = position;
                secret.setText(secretQuestions[position]);
            }
        });
        // Size is a fraction of Util's width and height values, multiplied before dividing in
        // integer math: a width of 1080 gives 1080*3/5 = 648.
        pop = new PopupWindow(view, Util.getWidth(context)  * 3/5, Util.getHeight(context) * 3/10);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_e));
        pop.setOutsideTouchable(true);
    }

    /**
     * Looks up the views, applies the skin images and title colour from MainActivity.loginfo, and
     * attaches the click handlers. loginfo and its resinfo must already be loaded when this screen
     * opens.
     */
    private void initView() {
        title_bg = (RelativeLayout) findViewById(R.id.title_bg);
        finalBitmap.display(title_bg, MainActivity.loginfo.getHeadbg());
        register = (TextView) findViewById(R.id.register);
        register0 = (TextView) findViewById(R.id.register0);
        finalBitmap.display(register,MainActivity.loginfo.getResinfo().getBtn_bg_ninespot_img());
        finalBitmap.display(register0,MainActivity.loginfo.getResinfo().getBtn_bg_ninespot_img());
        title_center = (TextView) findViewById(R.id.title_center);
        title_center.setText("注册");
        title_center.setTextColor(Color.parseColor(MainActivity.loginfo.getResinfo().getTop_text_color()));
        title_left = (TextView) findViewById(R.id.title_left);
        title_left.setVisibility(View.VISIBLE);
        finalBitmap.display(title_left,MainActivity.loginfo.getResinfo().getBack_button());
        title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name_l = (EditText) findViewById(R.id.name_l);
        e_mail = (EditText) findViewById(R.id.e_mail);
        pwd = (EditText) findViewById(R.id.pwd);
        pwd_two = (EditText) findViewById(R.id.pwd_two);
        user_check = (CheckBox) findViewById(R.id.user_check);//checkbox
        // The agreement box starts ticked; unticking it makes the register button show the
        // confirm-agreement toast instead of posting.
        user_check.setChecked(true);
        secret = (TextView) findViewById(R.id.secret);
        secret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pop is created in initPop after initView has run, which works because no click
                // can arrive before onCreate returns.
                pop.showAsDropDown(v, 0, 20);
            }
        });
        user_protocol = (TextView) findViewById(R.id.user_protocol);//服务条款
        user_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this,ProtocolActivity.class);
                startActivity(intent);
            }
        });
        // Runs the checks in a fixed order and shows one toast for the first that fails. The order
        // is: agreement ticked; question, name, password and answer all filled in; password
        // length; then both passwords equal.
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_check.isChecked()){
                    if (index!=-1 && name_l.getText().length()!=0 && pwd.getText().length()!=0 && e_mail.getText().length()!=0){
                        // Accepts six or more characters; "12345" fails here with the length
                        // toast.
                        if (pwd.getText().length()>5) {
                            // Compared only after the length check, so a short password reports
                            // its length, not a mismatch.
                            if (pwd.getText().toString().equals(pwd_two.getText().toString())) {
                                init();
                                // The dialog stays up until either callback dismisses it.
                                prodialog = ProgressDialog.show(context, "", "正在注册...");
                                finalHttp.post(regiterurl, params, new AjaxCallBack<Object>() {
                                    @Override
                                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                                        super.onFailure(t, errorNo, strMsg);
                                        System.out.println("msg------------------" + strMsg);
                                        if (prodialog.isShowing()) {
                                            prodialog.dismiss();
                                        }
                                    }
                                    @Override
                                    public void onSuccess(Object t) {
                                        super.onSuccess(t);
                                        System.out.println("------------------" + t);
                                        if (prodialog.isShowing()) {
                                            prodialog.dismiss();
                                        }
                                        if (t != null) {
                                            // Drops a leading byte order mark, which JSONObject
                                            // would otherwise reject as a parse error.
                                            if (t.toString().startsWith("\ufeff")) {
                                                t = t.toString().substring(1);
                                            }
                                            try {
                                                JSONObject jsonObject = new JSONObject(t.toString());
                                                // optInt returns 0 when flag is missing or not
                                                // numeric, so only an explicit 1 counts as success
                                                // and closes the screen.
                                                if (jsonObject.optInt("flag") == 1) {
                                                    Toast.makeText(context, "注册成功", Toast.LENGTH_LONG).show();
                                                    finish();
                                                }else{
                                                    // optString yields an empty string for a missing
                                                    // msg, and in that case nothing is shown.
                                                    String msg = jsonObject.optString("msg");
                                                    if (msg.length()!=0){
                                                        Toast.makeText(context,msg,Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            } catch (JSONException e) {
                                                // A reply that is not valid JSON is only logged; the
                                                // user sees no message.
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }else {
                                Toast.makeText(context,"两次输入密码不相同",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(context,"密码需为6-20位",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(context,"请完善信息",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(context,"请确认用户协议",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        // Example: an appid of "5" yields admin_url followed by
        // index.php?m=member&c=data_index&a=register&appid=5.
        regiterurl= Constants.admin_url+"index.php?m=member&c=data_index&a=register&appid="+MainActivity.appid;
        params= MainActivity.params;
        finalBitmap = FinalBitmap.create(context);
        initView();
        // initPop runs after initView; pop is only used from click handlers, which cannot fire
        // until onCreate returns.
        initPop();
    }


    /**
     * Feeds secretQuestions to the popup list. Row ids equal positions, so a clicked position maps
     * straight to its array entry.
     */
    class MyAdapter extends BaseAdapter{
        private TextView tv;
        @Override
        public int getCount() {
            return secretQuestions.length;
        }

        @Override
        public Object getItem(int position) {
            return secretQuestions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on each call; tv holds only the most recently built row's text
            // view.
            View view = LayoutInflater.from(context).inflate(R.layout.pop_item, null);
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv.setText(secretQuestions[position]);

            return view;
        }
    }
}

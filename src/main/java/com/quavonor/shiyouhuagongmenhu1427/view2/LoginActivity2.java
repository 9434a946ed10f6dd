/*
 * Switches between a login panel (login2_ll) and a register panel (login2_ll2) as the two tab
 * headers are tapped; the back label just finishes the activity.
 */
package com.quavonor.shiyouhuagongmenhu1427.view2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.R;

public class LoginActivity2 extends Activity implements OnClickListener{

	private TextView title_left; 
	
	private LinearLayout login2,login2_ll1,register2,login2_ll2;
	private TextView login2_line,login2_tv,register2_line,register2_tv;
	
	/**
	 * Must run after setContentView, since every lookup reads the login2 layout.
	 */
	private void initView(){
		title_left = (TextView) findViewById(R.id.login2_title_left);
		login2 = (LinearLayout) findViewById(R.id.login2);
		login2_ll1 = (LinearLayout) findViewById(R.id.login2_ll);
		login2_ll2 = (LinearLayout) findViewById(R.id.login2_ll2);
		login2_line = (TextView) findViewById(R.id.login2_line);
		login2_tv = (TextView) findViewById(R.id.login2_tv);
		
		register2 = (LinearLayout) findViewById(R.id.register2);
		register2_line = (TextView) findViewById(R.id.register2_line);
		register2_tv = (TextView) findViewById(R.id.register2_tv);
		
		// Both tab headers route to onClick below; the back label gets its own listener.
		login2.setOnClickListener(this);
		register2.setOnClickListener(this);
		title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login2);
		initView();
	}

	@Override
	public void onClick(View v) {
		// Each branch sets both panels and both headers, so the screen is consistent whichever tab
		// showed before: the chosen tab gets white text and a visible underline, the other #cccccc
		// text and an INVISIBLE underline that still keeps its space.
		switch (v.getId()) {
		case R.id.login2:
			login2_ll1.setVisibility(View.VISIBLE);
			login2_ll2.setVisibility(View.GONE);
			
			login2_tv.setTextColor(Color.WHITE);
			login2_line.setVisibility(View.VISIBLE);
			register2_tv.setTextColor(Color.parseColor("#cccccc"));
			register2_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.register2:
			login2_ll1.setVisibility(View.GONE);
			login2_ll2.setVisibility(View.VISIBLE);
			
			register2_tv.setTextColor(Color.WHITE);
			register2_line.setVisibility(View.VISIBLE);
			login2_tv.setTextColor(Color.parseColor("#cccccc"));
			login2_line.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

}

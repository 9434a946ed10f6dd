/*
 * Home screen with a side-slide menu. It builds one menu item per module in MainActivity.loginfo,
 * and tapping an item replaces the content with a new ResideHomeFragment whose "bd" argument is
 * that item's index. islogin is set when LoginActivity returns result code 1, and cleared when the
 * menu opens with no session. Every touch is routed to resideMenu, and back either closes the menu
 * or needs a second press within 2 s to exit.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.fragment.ResideHomeFragment;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.widget.ResideMenu;
import com.quavonor.shiyouhuagongmenhu1427.widget.ResideMenuItem;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ResideMainActivity extends FragmentActivity {

	private ResideMenu resideMenu;
	private Context context = this;
	private long nowtime;
	private FinalBitmap fb;
	 private boolean islogin=false;
	private ArrayList<ResideMenuItem> resideMenuLs;
	
	private List<ModulesInfo> modulels;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reside_main);
		// Must be read before initView, whose loop builds one menu item per module.
		modulels=MainActivity.loginfo.getModulesls();
		fb = FinalBitmap.create(context);
		initView();
		resideMenu.clearIgnoredViewList();
		ResideHomeFragment fragment=new ResideHomeFragment();
		getSupportFragmentManager().beginTransaction()
		.replace(R.id.main_reside, fragment, "fragment")
		.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
		.commit();
		Bundle bundle = new Bundle();
		// Index 0 shows the first module. The arguments are attached after commit, which only
		// schedules the transaction, so the fragment has not been created yet.
		bundle.putInt("bd", 0);
		fragment.setArguments(bundle);
		
	}

	private void initView() {
		resideMenu = new ResideMenu(this);
		resideMenu.setBackgroundColor(Color.parseColor("#243A51"));
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		// valid scale factor is between 0.0f and 1.0f.
		resideMenu.setScaleValue(0.5f);

		resideMenu.setexitonclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		resideMenu.setloginonclick(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens login only while not logged in; the answer comes back through
				// onActivityResult.
				if (!islogin) {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivityForResult(intent, 2);
				}
			}
		});
		resideMenuLs=new ArrayList<ResideMenuItem>();
		for (int i = 0; i < modulels.size(); i++) {
			ResideMenuItem gridmenu = new ResideMenuItem(context,modulels.get(i).getIcon(),modulels.get(i).getText());
			// The tag stores the module index, which the click handler reads back as the
			// fragment's "bd".
			gridmenu.setTag(i);
			gridmenu.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ResideHomeFragment fragment=new ResideHomeFragment();
					getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_reside, fragment, "fragment")
					.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.commit();
					Bundle bundle = new Bundle();
					bundle.putInt("bd", (Integer) v.getTag());
					fragment.setArguments(bundle);
					resideMenu.closeMenu();
				}
			});
			resideMenuLs.add(gridmenu);
			resideMenu.addMenuItem(gridmenu, ResideMenu.DIRECTION_LEFT);
		}
		

	}

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
			// A null session_id resets the login state, so the menu shows the logged-out text and
			// image.
			if (Constants.session_id == null) {
				islogin=false;
				resideMenu.initlogintv_img();
			}
		}

		@Override
		public void closeMenu() {
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked: any result code 1 counts as a login. The user id is
		// shown first, and a third-party login then replaces it with the name and avatar.
		if (resultCode == 1) {
	        islogin=true;
			resideMenu.setlogintv(Constants.userid);
			if (LoginActivity.isThirdLogin) {
				resideMenu.setlogintv(Constants.userName);
			    resideMenu.setloginImg(Constants.userImgurl);
			}
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
	    // Handles back on the key-down event and consumes it. nowtime starts at 0, so the first
	    // press always shows the toast: a press at 0 ms shows it, another at 1500 ms exits, and
	    // one at 2500 ms would show it again.
	    if (event.getKeyCode()==KeyEvent.KEYCODE_BACK
	    		&& event.getAction() != KeyEvent.ACTION_UP)
	    {
	    	if (resideMenu.isOpened()) {
	    		resideMenu.closeMenu();
	    	}else{
	        if(System.currentTimeMillis()-nowtime>2000){      
	                nowtime=System.currentTimeMillis();     
	                  Toast.makeText(context,"再次点击退出应用",Toast.LENGTH_SHORT).show();  }  
	        else  
	        {  
	            finish();  
	        }   
	    	}
	    	return true; 
	    }
	    return super.dispatchKeyEvent(event);
	}
	

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch goes to resideMenu first, and its return value becomes the activity's
		// result, so resideMenu decides how events reach the content.
		return resideMenu.dispatchTouchEvent(ev);
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}
	 /**
	  * Public so other code that holds this activity can close or open the left menu.
	  */
	 public void closeMenu(){
	    
	    	resideMenu.closeMenu();
	 }
	 
	 
	 
	 public void openMenu() {
		 resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
	   }
	 
	 
}

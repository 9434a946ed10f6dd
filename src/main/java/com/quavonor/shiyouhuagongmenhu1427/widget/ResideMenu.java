/*
 * Wraps an activity's content view so a side menu can show beside it. attachToActivity must run
 * before opening, since openMenu and closeMenu move the stored content view. Opening shows the
 * menu, shrinks the content about its left middle and shifts it right; closing restores it, and
 * both notify the listener. While the menu is open, touches on the content are swallowed and
 * lifting the finger closes the menu; touches elsewhere pass on normally.
 */
package com.quavonor.shiyouhuagongmenhu1427.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 侧滑菜单：挂在 Activity 的界面下，打开时按比例缩小并右移界面、显示菜单；
 * 菜单打开时点界面即关闭，其余触摸照常交给界面。
 */
public class ResideMenu extends FrameLayout {
	public static final int DIRECTION_LEFT = 0;

	/**
	 * The activity's original content view, set by attachToActivity and moved by open and close.
	 */
	private View viewActivity;
	private View leftMenu;
	private LinearLayout layoutLeftMenu;
	private LinearLayout reside_login;
	private ImageView reside_login_img;
	private TextView reside_login_tv;
	private TextView reside_exit;
	private OnMenuListener menuListener;
	/**
	 * Scale for the content while open; a new value takes effect on the next openMenu.
	 */
	private float scaleValue = 0.5f;
	private boolean isOpened;
	/**
	 * Areas that keep receiving touches while the menu is open; checked on every touch.
	 */
	private List<View> ignoredViews = new ArrayList<View>();

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	public ResideMenu(Activity activity) {
		super(activity);
		LayoutInflater.from(activity).inflate(R.layout.residemenu, this);
		leftMenu = findViewById(R.id.sv_left_menu);
		layoutLeftMenu = (LinearLayout) findViewById(R.id.layout_left_menu);
		reside_login = (LinearLayout) findViewById(R.id.reside_login);
		reside_login_img = (ImageView) findViewById(R.id.reside_login_img);
		reside_login_tv = (TextView) findViewById(R.id.reside_login_tv);
		reside_exit = (TextView) findViewById(R.id.reside_exit);
		initlogintv_img();
	}

	/** 把自己放到 Activity 的界面下面 */
	public void attachToActivity(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// The decor's first child is the activity's content; it is moved inside this view, and
		// this view takes its place at index 0.
		viewActivity = decor.getChildAt(0);
		decor.removeViewAt(0);
		addView(viewActivity);
		decor.addView(this, 0);
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void setexitonclick(OnClickListener listener) {
		reside_exit.setOnClickListener(listener);
	}

	public void setloginonclick(OnClickListener listener) {
		reside_login.setOnClickListener(listener);
	}

	public void setlogintv(String text) {
		reside_login_tv.setText(text);
	}

	public void setloginImg(String url) {
		// The image loads asynchronously; a null or empty address leaves the current image.
		FinalBitmap.create(getContext()).display(reside_login_img, url);
	}

	/** 登录行恢复为未登录 */
	public void initlogintv_img() {
		reside_login_tv.setText("登录");
		reside_login_img.setImageResource(R.drawable.circle_bt2);
	}

	public void addMenuItem(ResideMenuItem menuItem, int direction) {
		// Items stack in the left menu in call order.
		layoutLeftMenu.addView(menuItem);
	}

	public void clearIgnoredViewList() {
		ignoredViews.clear();
	}

	public boolean isOpened() {
		return isOpened;
	}

	public void openMenu(int direction) {
		isOpened = true;
		leftMenu.setVisibility(View.VISIBLE);
		// Example: a width of 1080 and scale 0.5 shrink the content to 540 wide from its left edge
		// and shift it 648 right, so it spans 648 to 1188.
		viewActivity.setPivotX(0);
		viewActivity.setPivotY(getHeight() / 2f);
		viewActivity.setScaleX(scaleValue);
		viewActivity.setScaleY(scaleValue);
		viewActivity.setTranslationX(getWidth() * 0.6f);
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	public void closeMenu() {
		isOpened = false;
		leftMenu.setVisibility(View.GONE);
		viewActivity.setScaleX(1);
		viewActivity.setScaleY(1);
		viewActivity.setTranslationX(0);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// All events of a touch on the content are consumed so the activity sees none; only the
		// lift closes the menu.
		if (isOpened && isInView(viewActivity, ev) && !isInIgnoredView(ev)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				closeMenu();
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isInIgnoredView(MotionEvent ev) {
		for (View v : ignoredViews) {
			if (isInView(v, ev)) {
				return true;
			}
		}
		return false;
	}

	private boolean isInView(View v, MotionEvent ev) {
		Rect rect = new Rect();
		// Compares raw screen coordinates with the view's visible area on screen; a view with no
		// visible part never matches.
		return v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}

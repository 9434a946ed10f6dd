/*
 * Shows a swipeable guide screen built from the guide picture URLs in the static
 * MainActivity.loginfo, with one dot indicator per picture, and opens the main screen when the
 * start button is tapped. onCreate runs initView, initDate and init in that order. initView finds
 * the widgets and creates the empty dots list, initDate fills the image and dot lists in step, and
 * init hands the images to the pager. The page listener keeps one dot highlighted and shows the
 * start button only while the last page is selected.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.adapter.ViewpagerAdapter;
import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.ArcmenuActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 启动页
 * 
 * 
 */
public class SplashActivity extends Activity {

	private ViewPager viewpager;
	private LinearLayout ll;
	/**
	 * The start button is a TextView, not an ImageView, and it is made visible only when the last
	 * guide page is showing.
	 */
	private TextView img;

	private Context context = this;// 上下文
	private FinalBitmap fb;// 图片加载
	private List<String> ls;
	/**
	 * images and dots are filled in the same loop, so index i of one matches index i of the other,
	 * and a pager position indexes both.
	 */
	private ArrayList<ImageView> images;
	private ArrayList<ImageView> dots;
	private ImageView dot1, dot2, dot3, dot4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		initView();
		// initDate must follow initView, because it adds to dots and ll, which initView creates
		// and looks up.
		initDate();
		// init must follow initDate because the adapter is given the filled images list. The code
		// after it reads dots.get(0), so the guide picture list needs at least one entry.
		init();

		// 默认选中第一个下标
		dots.get(0).setImageResource(R.drawable.circle_bt2);

		// 只有一张图片时显示启动按钮
		if (dots.size() == 1) {
			// With a single picture the first page is also the last, so the button is shown at
			// once.
			img.setVisibility(View.VISIBLE);
		}
	}

	// 切换页面时先清除所有下标的选中样式，并隐藏启动按钮
	private void clear() {
		// Resets every dot to circle_bt1. The loop variable img shadows the img field, which the
		// line after the loop then hides.
		for (ImageView img : dots) {
			img.setImageResource(R.drawable.circle_bt1);
		}
		img.setVisibility(View.INVISIBLE);
	}

	private void init() {
		viewpager.setAdapter(new ViewpagerAdapter(context, images));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Resets all dots and hides the button first, then marks the selected dot. For
				// example, with three pictures, selecting position 2 equals dots.size() - 1 and
				// shows the button, while swiping back to 1 hides it again through clear.
				clear();
				dots.get(position).setImageResource(R.drawable.circle_bt2);
				if (position == dots.size() - 1) {
					img.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	// 加载引导图片和下标
	private void initDate() {
		fb = FinalBitmap.create(context);
		// Reads the guide picture URLs from the static MainActivity.loginfo, which must already
		// hold the login result before this activity starts.
		ls = MainActivity.loginfo.getGuidepic();
		images = new ArrayList<ImageView>();
		// 引导图片
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// 下标
		LinearLayout.LayoutParams lpPoint = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// For each URL, builds one full-size, center-cropped page image loaded by FinalBitmap and
		// one padded dot added to ll, so both lists end with ls.size() entries.
		for (int i = 0; i < ls.size(); i++) {
			ImageView img = new ImageView(SplashActivity.this);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setLayoutParams(lp);
			fb.display(img, ls.get(i), -1, -1);
			images.add(img);
			// 添加下标
			ImageView point = new ImageView(this);
			point.setLayoutParams(lpPoint);
			point.setImageResource(R.drawable.circle_bt1);
			point.setPadding(15, 15, 15, 15);
			dots.add(point);
			ll.addView(point);
		}

	}

	// 获取控件id
	private void initView() {
		viewpager = (ViewPager) findViewById(R.id.splash_viewpager);

		ll = (LinearLayout) findViewById(R.id.splash_ll);
		img = (TextView) findViewById(R.id.splash_img);
		// dots is created here rather than in initDate, because initDate adds to it and runs after
		// this method.
		dots = new ArrayList<ImageView>();
		// 点击启动按钮进去app
		img.setOnClickListener(new View.OnClickListener() {
			// Chooses the next screen from the menu effect: 2 opens ResideMainActivity, 3 opens
			// ArcmenuActivity, and any other value opens AllMainActivity. Each branch then calls
			// finish so the guide screen leaves the back stack.
			@Override
			public void onClick(View view) {
				// 启动判断显示Activity样式
				if (MainActivity.loginfo.getMenuEffect() == 2) {
					// 跳转后台配置侧滑菜单样式
					Intent intent = new Intent(context,
							ResideMainActivity.class);
					startActivity(intent);
					finish();
				} else if (MainActivity.loginfo.getMenuEffect() == 3) {
					startActivity(new Intent(context, ArcmenuActivity.class));
					finish();
				} else {
					Intent intent = new Intent(context, AllMainActivity.class);
					startActivity(intent);
					finish();
				}

			}
		});
	}

}

/*
 * Builds the bottom tab bar from the logged-in user's module list and shows the chosen module's
 * screen inside the content frame as an embedded activity. onCreate reads the shared login info,
 * initView fills five tab slots, and selectTab(0) then opens the first tab. Each tap goes through
 * selectTab, which either opens the more popup or recolours the tabs and swaps the content. The
 * popup opens modules past the fourth by position, and the back key needs two presses within two
 * seconds to leave.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.adapter.MorePopAdapter;
import com.quavonor.shiyouhuagongmenhu1427.bean.LoginInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.fragment.HomeActivity;
import com.quavonor.shiyouhuagongmenhu1427.fragment.MoreActivity;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view4.MoreActivity4;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 底部导航主界面：前四个模块各占一个标签，超过五个时第五个为“更多”
 */
public class AllMainActivity extends ActivityGroup {
	/**
	 * Resource ids of the five tab slots; LL, IMAGE and TEXT line up by index.
	 */
	private static final int[] LL = {R.id.main_ll0, R.id.main_ll1, R.id.main_ll2, R.id.main_ll3, R.id.main_ll4};
	private static final int[] IMAGE = {R.id.main_image0, R.id.main_image1, R.id.main_image2, R.id.main_image3, R.id.main_image4};
	private static final int[] TEXT = {R.id.main_text0, R.id.main_text1, R.id.main_text2, R.id.main_text3, R.id.main_text4};
	private LinearLayout all_menu;
	private FrameLayout content;
	private LinearLayout[] tabs = new LinearLayout[5];
	private TextView[] texts = new TextView[5];
	private Context context = this;
	/**
	 * Time of the last back press that showed the exit hint, in milliseconds; starting at 0 makes
	 * the first press always show the hint.
	 */
	private long nowtime = 0;
	private LoginInfo loginfo;
	private List<ModulesInfo> moduinfo;
	private FinalBitmap fb;
	/**
	 * Current more popup, kept so a second tap on the more tab can close it.
	 */
	private PopupWindow pop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_main);
		// Login info must already be loaded into MainActivity before this screen starts; the
		// module list decides how many tabs show.
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();
		fb = FinalBitmap.create(context);
		initView();
		selectTab(0);
	}

	private void initView() {
		all_menu = (LinearLayout) findViewById(R.id.all_menu);
		content = (FrameLayout) findViewById(R.id.main_content);
		fb.display(all_menu, loginfo.getMenubg());
		for (int i = 0; i < 5; i++) {
			tabs[i] = (LinearLayout) findViewById(LL[i]);
			texts[i] = (TextView) findViewById(TEXT[i]);
			ImageView image = (ImageView) findViewById(IMAGE[i]);
			// Slots past the module count are hidden, e.g. three modules hide slots 3 and 4. With
			// more than five modules slot 4 becomes the more tab; with exactly five it shows
			// module 4 itself.
			if (i >= moduinfo.size()) {
				tabs[i].setVisibility(View.GONE);
			} else if (i == 4 && moduinfo.size() > 5) {
				image.setImageResource(R.drawable.more);
				texts[i].setText("更多");
			} else {
				fb.display(image, moduinfo.get(i).getIcon());
				texts[i].setText(moduinfo.get(i).getText());
			}
			// Copied to a final local so each click listener captures its own slot index.
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(index);
				}
			});
		}
	}

	private void selectTab(int i) {
		// Templates 1 to 3 show the remaining modules in a popup instead of switching content, so
		// tab colours and content stay as they were.
		if (i == 4 && moduinfo.size() > 5 && Constants.Template >= 1 && Constants.Template <= 3) {
			showMorePop();
			return;
		}
		for (int j = 0; j < 5; j++) {
			// Only the selected slot gets the select colour; both colours are parsed from strings,
			// and a malformed one throws.
			texts[j].setTextColor(Color.parseColor(j == i ? loginfo.getMenu_select_color() : loginfo.getMenu_default_color()));
			tabs[j].setBackgroundDrawable(null);
		}
		// All slot backgrounds are cleared first, then the selected slot's background image loads
		// asynchronously.
		fb.display(tabs[i], loginfo.getMenu_select_bg());
		Intent intent;
		if (i == 4 && moduinfo.size() > 5) {
			// Other templates embed a more screen as tab content: template 4 uses MoreActivity4,
			// any other template uses MoreActivity.
			intent = new Intent(context, Constants.Template == 4 ? MoreActivity4.class : MoreActivity.class);
		} else {
			intent = new Intent(context, HomeActivity.class);
			// HomeActivity receives the module position, which equals the tab index for tabs 0 to
			// 3 and for tab 4 when there are exactly five modules.
			intent.putExtra("index", i);
		}
		content.removeAllViews();
		// Each tab has its own id, Module1 to Module5, in the local activity manager; the old view
		// is removed first so only one module shows.
		content.addView(getLocalActivityManager().startActivity("Module" + (i + 1), intent).getDecorView());
	}

	// 模板1-3的“更多”弹出其余模块
	private void showMorePop() {
		// A tap while the popup is showing just closes it.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
			return;
		}
		View view;
		AbsListView list;
		// Template 3 uses a list layout and other templates a grid; both are AbsListView, so the
		// same adapter and listener fit either.
		if (Constants.Template == 3) {
			view = LayoutInflater.from(context).inflate(R.layout.template3_more_pop, null);
			list = (AbsListView) view.findViewById(R.id.more3_pop_list);
		} else {
			view = LayoutInflater.from(context).inflate(R.layout.more_pop, null);
			list = (AbsListView) view.findViewById(R.id.more_pop_grid);
		}
		list.setAdapter(new MorePopAdapter(context, moduinfo, loginfo.getResinfo()));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pop.dismiss();
				// Position is offset by 4 because tabs 0 to 3 already show modules 0 to 3; e.g.
				// popup item 2 opens module 6.
				MoreActivity4.openModule(context, position + 4);
			}
		});
		pop = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The background, focus and outside touch together let a tap outside the popup dismiss it.
		pop.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_sina));
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		// Anchored at the bottom and lifted by the bar's height, so it sits just above the tab
		// bar.
		pop.showAtLocation(all_menu, Gravity.BOTTOM, 0, all_menu.getHeight());
	}

	// 两秒内连按两次返回键退出
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any back event other than key-up is consumed here; key-up goes on to default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			// Example: a press at time T shows the hint and stores T; a second press before T+2000
			// finishes, while one at T+2500 shows the hint again and restarts the window.
			if (System.currentTimeMillis() - nowtime > 2000) {
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
}

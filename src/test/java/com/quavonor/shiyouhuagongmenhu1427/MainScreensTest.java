/*
 * Robolectric tests of the main screens: the bottom tab bar, the more tab in each template, the
 * side menu and the arc menu. Each test loads the configuration through startApp and builds the
 * main screen from the intent it returns. It then drives clicks, key events and touch events, and
 * waits for pages that load asynchronously.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quavonor.shiyouhuagongmenhu1427.fragment.MoreActivity;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.ArcmenuActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.view4.MoreActivity4;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class MainScreensTest extends AppTestBase {

	/**
	 * Tab pages run as embedded activities, so titles are read from the one the group hosts now.
	 */
	private static Activity current(ActivityGroup a) {
		return a.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Only a key-down event is sent, so each back assertion depends on the screen acting on the
	 * press.
	 */
	private static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void bottomTabsShowModulesAndOpenTheirPages() throws Exception {
		AllMainActivity a = Robolectric.buildActivity(AllMainActivity.class, startApp()).setup().get();
		assertEquals("首页", text(a, R.id.main_text0));
		assertEquals("更多", text(a, R.id.main_text4));
		// The second tab opens the page titled 产品.
		click(a, R.id.main_ll1);
		waitFor(() -> "产品".equals(text(current(a), R.id.title_center)));
		// The first back press keeps the screen open; only the second finishes it.
		back(a);
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void moreTabPopsUpTheRestOnTemplatesOneToThreeElseOpensAMoreScreen() throws Exception {
		AllMainActivity a = Robolectric.buildActivity(AllMainActivity.class, startApp()).setup().get();
		click(a, R.id.main_ll4);
		PopupWindow pop = ReflectionHelpers.getField(a, "pop");
		assertTrue(pop.isShowing());
		AbsListView list = (AbsListView) pop.getContentView().findViewById(R.id.more_pop_grid);
		// The popup holds the three modules left after the four tabs, and item 1 opens the message
		// screen.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(InformationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// From here on, an intent that no app can resolve throws, so item 2, a non-http link, ends
		// in the failure toast.
		shadowOf(a.getApplication()).checkActivities(true);
		list.performItemClick(null, 2, 2);
		assertEquals("无法打开该链接", toast());

		// Editing the back end's data takes effect because startApp loads the configuration again.
		// Template 4 hosts MoreActivity4 and template 5 hosts MoreActivity.
		app().put("template", 4);
		a = Robolectric.buildActivity(AllMainActivity.class, startApp()).setup().get();
		click(a, R.id.main_ll4);
		assertEquals(MoreActivity4.class, current(a).getClass());

		app().put("template", 5);
		a = Robolectric.buildActivity(AllMainActivity.class, startApp()).setup().get();
		click(a, R.id.main_ll4);
		assertEquals(MoreActivity.class, current(a).getClass());
	}

	@Test
	public void sideMenuSwitchesPagesLogsInAndCloses() throws Exception {
		app().put("menueffect", 2);
		ResideMainActivity a = Robolectric.buildActivity(ResideMainActivity.class, startApp()).setup().get();
		ViewGroup items = (ViewGroup) a.findViewById(R.id.layout_left_menu);
		// There are seven menu entries. Entry 2 opens the page titled 商铺, and tapping an entry
		// closes the menu first.
		assertEquals(7, items.getChildCount());
		a.openMenu();
		assertEquals(View.VISIBLE, a.findViewById(R.id.sv_left_menu).getVisibility());
		items.getChildAt(2).performClick();
		assertFalse(a.getResideMenu().isOpened());
		waitFor(() -> {
			View page = a.getSupportFragmentManager().findFragmentByTag("fragment").getView();
			return page != null && "商铺".equals(((android.widget.TextView) page.findViewById(R.id.title_center)).getText().toString());
		});

		a.openMenu();
		assertEquals("登录", text(a, R.id.reside_login_tv));
		click(a, R.id.reside_login);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// These statics are what a finished third-party login leaves behind. Result code 1 then
		// makes the menu show the name and start loading the avatar.
		Constants.userid = "9";
		LoginActivity.isThirdLogin = true;
		Constants.userName = "QQ用户";
		Constants.userImgurl = base() + "avatar/9.png";
		shadowOf(a).receiveResult(login, 1, new Intent());
		assertEquals("QQ用户", text(a, R.id.reside_login_tv));
		ImageView img = (ImageView) a.findViewById(R.id.reside_login_img);
		final Object before = img.getDrawable();
		// The avatar arrives asynchronously from the back end, so the test waits for the drawable
		// to change.
		waitFor(() -> img.getDrawable() != before);

		// a tap on the shrunk page closes the menu
		View root = a.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// A point 80% across and halfway down lands on the page that the open menu has shrunk
		// aside.
		float x = root.getWidth() * 0.8f, y = root.getHeight() / 2f;
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(a.getResideMenu().isOpened());

		// With the menu open, back closes it. Of the next two presses, only the second finishes
		// the screen.
		a.openMenu();
		back(a);
		assertFalse(a.getResideMenu().isOpened());
		back(a);
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void arcMenuFansItemsOutAndOpensTheTappedModule() throws Exception {
		app().put("menueffect", 3);
		ArcmenuActivity a = Robolectric.buildActivity(ArcmenuActivity.class, startApp()).setup().get();
		ViewGroup items = (ViewGroup) a.findViewById(R.id.item_layout);
		assertEquals(5, items.getChildCount());
		assertEquals(View.INVISIBLE, items.getChildAt(1).getVisibility());
		// from 270 degrees (straight up) to 360 (right), all at one radius
		View first = items.getChildAt(0), last = items.getChildAt(4);
		// Item centers lie on a quarter circle around the layout center: the first straight above,
		// the last straight to the right, both at the same distance. A first item 120 pixels above
		// the center therefore means a last item 120 pixels to the right.
		int cx = items.getWidth() / 2, cy = items.getHeight() / 2;
		assertEquals(cx, (first.getLeft() + first.getRight()) / 2);
		assertTrue((first.getTop() + first.getBottom()) / 2 < cy);
		assertEquals(cy, (last.getTop() + last.getBottom()) / 2);
		assertEquals(cy - (first.getTop() + first.getBottom()) / 2, (last.getLeft() + last.getRight()) / 2 - cx);
		// The control fans the items out. Tapping one hides them again and opens its page, titled
		// 产品.
		click(a, R.id.control_layout);
		assertEquals(View.VISIBLE, items.getChildAt(1).getVisibility());
		items.getChildAt(1).performClick();
		assertEquals(View.INVISIBLE, items.getChildAt(1).getVisibility());
		waitFor(() -> "产品".equals(text(current(a), R.id.title_center)));
	}
}

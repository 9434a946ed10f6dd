/*
 * Robolectric tests that drive the settings, message, search and template-3 search screens and the
 * app's start, using helpers inherited from AppTestBase. The tests click views, read texts and
 * WebView URLs, and follow the intents each screen starts. Several tests reach private fields by
 * name through ReflectionHelpers, so renaming those fields breaks them. The last test captures
 * standard output to check what the start prints.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.ChangePwdActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SearchActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SecretActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SettingActivity;
import com.quavonor.shiyouhuagongmenhu1427.view3.SearchActivity3;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

public class SettingsTest extends AppTestBase {

	/**
	 * Robolectric's getNextStartedActivity takes the oldest intent off the activity's started
	 * queue, so each call pairs with the click made just before it.
	 */
	private static Intent started(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * The view with this id must be a WebView or the cast throws; the result is the last URL the
	 * shadow recorded as loaded.
	 */
	private static String loaded(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void settingsOpenPagesClearCacheAndTheSecretScreen() throws Exception {
		SettingActivity a = open(SettingActivity.class, null);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.Sign_out).getVisibility());
		assertEquals("V  1.0", text(a, R.id.hahahaha));
		// The two arrays are parallel. Row i must open WebViewActivity whose "url" page contains
		// pages[i]; for example, about_us must lead to a page containing "关于我们".
		int[] rows = {R.id.about_us, R.id.Feedback, R.id.league};
		String[] pages = {"关于我们", "意见反馈", "加盟信息"};
		for (int i = 0; i < rows.length; i++) {
			click(a, rows[i]);
			Intent web = started(a);
			assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
			assertTrue(fetch(web.getStringExtra("url")).contains(pages[i]));
		}
		click(a, R.id.change_pwd);
		assertEquals(ChangePwdActivity.class.getName(), started(a).getComponent().getClassName());

		// An empty file in the cache folder makes the clearing visible; the test checks it only
		// after the confirmation's positive button is pressed and the toast has appeared.
		File cached = new File(a.getCacheDir(), "page.html");
		cached.createNewFile();
		click(a, R.id.clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("缓存已清除");
		assertFalse(cached.exists());

		// Ten clicks on the version text are expected to start SecretActivity; only the intent
		// queued after the last click is read.
		for (int i = 0; i < 10; i++) {
			click(a, R.id.hahahaha);
		}
		Intent secret = started(a);
		assertEquals(SecretActivity.class.getName(), secret.getComponent().getClassName());
		// Building the screen from the started intent hands it the same extras the real start
		// would.
		SecretActivity s = Robolectric.buildActivity(SecretActivity.class, secret).setup().get();
		assertEquals("应用ID：1427", text(s, R.id.secret1));
		assertEquals("后台地址：" + base(), text(s, R.id.secret5));
	}

	@Test
	public void signOutEndsTheSession() throws Exception {
		startApp();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		setText(login, R.id.loginname_l, "demo");
		setText(login, R.id.password_l, "123456");
		click(login, R.id.login);
		// Login is observed only through the static Constants.session_id, which the test polls
		// until it is set.
		waitFor(() -> Constants.session_id != null);
		SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(a, R.id.setting_information);
		assertEquals(InformationActivity.class.getName(), started(a).getComponent().getClassName());
		click(a, R.id.Sign_out);
		waitForToast("退出成功");
		// Signing out is expected to set result code 1 and later clear Constants.session_id.
		assertEquals(1, shadowOf(a).getResultCode());
		waitFor(() -> Constants.session_id == null);
	}

	@Test
	public void messagesShowCustomAndSystemTabs() throws Exception {
		InformationActivity a = open(InformationActivity.class, null);
		assertTrue(fetch(loaded(a, R.id.info_webview)).contains("欢迎加入石油化工门户"));
		assertTrue(fetch(loaded(a, R.id.info_webview2)).contains("系统将于周日凌晨维护"));
		click(a, R.id.info_system);
		assertEquals(View.VISIBLE, a.findViewById(R.id.info_webview2).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.info_webview).getVisibility());
		click(a, R.id.info_custom);
		assertEquals(View.VISIBLE, a.findViewById(R.id.info_webview).getVisibility());
		WebView w = (WebView) a.findViewById(R.id.info_webview);
		// With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
		// when no activity resolves the intent. The weixin: link therefore finds no handler, and
		// the app is expected to show "无法打开该链接".
		shadowOf(a.getApplication()).checkActivities(true);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "weixin://dl/chat");
		assertEquals("无法打开该链接", toast());
	}

	@Test
	public void searchByTypeAndKeyword() throws Exception {
		SearchActivity a = open(SearchActivity.class, null);
		click(a, R.id.select_all);
		// "pop" and "pop_ls3" are private fields read by name. pop_ls3 is expected to pick the
		// "资讯" type before the keyword search.
		assertTrue(ReflectionHelpers.<PopupWindow>getField(a, "pop").isShowing());
		ReflectionHelpers.<View>getField(a, "pop_ls3").performClick();
		assertEquals("资讯", text(a, R.id.search_all_tv));
		setText(a, R.id.search_edit, "原油");
		click(a, R.id.search);
		String results = fetch(loaded(a, R.id.search_web));
		assertTrue(results.contains("本周国际原油价格回顾"));
		// The back end matches both the type and the keyword, so an item without "原油" must not
		// appear.
		assertFalse(results.contains("乙烯"));
		WebView w = (WebView) a.findViewById(R.id.search_web);
		// This URL is a content show address, which the screen is expected to open in
		// WebViewActivity rather than load in place.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, base() + "index.php?m=content&a=show&id=4");
		assertEquals(WebViewActivity.class.getName(), started(a).getComponent().getClassName());
	}

	@Test
	public void template3SearchTurnsCancelIntoSearchOnceTyped() throws Exception {
		SearchActivity3 a = open(SearchActivity3.class, null);
		ReflectionHelpers.<View>getField(a, "pop_ls2").performClick();
		assertEquals("商铺", text(a, R.id.search_all_tv));
		setText(a, R.id.search_edit, "润滑油");
		// Once text is typed, the cancel button reads "搜索" and runs the search itself; after the
		// search button is clicked, it reads "取消" again.
		assertEquals("搜索", text(a, R.id.search_cancle));
		click(a, R.id.search_cancle);
		assertTrue(fetch(loaded(a, R.id.search_web)).contains("北方润滑油专营店"));
		click(a, R.id.search);
		assertEquals("取消", text(a, R.id.search_cancle));
	}

	@Test
	public void startRegistersPushAndReportsAnalytics() throws Exception {
		// Standard output is redirected only while the app starts. The finally block restores it
		// even when startApp fails, so later tests keep printing normally; autoflush sends each
		// print to the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			startApp();
		} finally {
			System.setOut(out);
		}
		// The capture is decoded with the same UTF-8 its PrintStream wrote, so the Chinese text
		// compares correctly.
		String log = printed.toString("UTF-8");
		assertTrue(log.contains("注册成功"));
		assertTrue(log.contains("MobclickAgent onResume MainActivity channel=1427"));
	}
}

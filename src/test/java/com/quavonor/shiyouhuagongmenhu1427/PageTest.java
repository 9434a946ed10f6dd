/*
 * Robolectric tests of the module web pages: what HomeActivity loads and requests, its header
 * buttons, the JavaScript bridge, link routing, load errors and sharing. They also cover the
 * side-menu page, the more list and WebViewActivity. The WebView runs no pages here, so the tests
 * read the last loaded URL, call the bridge object and the WebViewClient directly, and check the
 * back end's request log.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.quavonor.shiyouhuagongmenhu1427.fragment.HomeActivity;
import com.quavonor.shiyouhuagongmenhu1427.fragment.MoreActivity;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.InformationActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SearchActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.SettingActivity;
import com.quavonor.shiyouhuagongmenhu1427.view3.SearchActivity3;
import com.quavonor.shiyouhuagongmenhu1427.web.WebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PageTest extends AppTestBase {

	/**
	 * Opens HomeActivity for the module at index and returns once title_right becomes visible.
	 */
	private HomeActivity home(int index) throws Exception {
		HomeActivity a = open(HomeActivity.class, new Intent().putExtra("index", index));
		waitFor(() -> a.findViewById(R.id.title_right).getVisibility() == View.VISIBLE);
		return a;
	}

	private static WebView web(Activity a, int id) {
		return (WebView) a.findViewById(id);
	}

	private static String loaded(Activity a, int id) {
		return shadowOf(web(a, id)).getLastLoadedUrl();
	}

	private static String started(Activity a) {
		Intent it = shadowOf(a).getNextStartedActivity();
		// Explicit intents give the class name. Implicit ones give the action and the data, such
		// as the VIEW action with a tel: link.
		return it.getComponent() != null ? it.getComponent().getClassName() : it.getAction() + " " + it.getDataString();
	}

	/** calls the page's bridge as WebView does, on its own thread, then runs what it posted */
	private static void bridge(WebView w, Object... args) throws Exception {
		// The bridge is registered as wjtx and its android method takes only Strings, so the
		// signature is built from the argument count.
		Object o = shadowOf(w).getJavascriptInterface("wjtx");
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		java.lang.reflect.Method m = o.getClass().getMethod("android", types);
		m.setAccessible(true);
		// WebView calls the bridge off the main thread. get waits for that call and rethrows any
		// failure, and idling then runs what the method posted.
		java.util.concurrent.FutureTask<Object> call = new java.util.concurrent.FutureTask<Object>(() -> m.invoke(o, args));
		new Thread(call, "JavaBridge").start();
		call.get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void modulePageLoadsItsHrefAndHeaderAndReloadsAfterLogin() throws Exception {
		HomeActivity a = home(1);
		String href = MainActivity.loginfo.getModulesls().get(1).getHref();
		assertEquals(href, loaded(a, R.id.home_f0_web));
		assertEquals("产品", text(a, R.id.title_center));
		assertEquals("登录", text(a, R.id.title_right2));
		// The page header is requested with the href's query plus node=index. For example, an href
		// ending ?a=1 is expected as /index.php?a=1&node=index.
		assertTrue(backend.requests.contains("/index.php?" + href.substring(href.indexOf('?') + 1) + "&node=index"));

		WebView w = web(a, R.id.home_f0_web);
		// login: opens the login screen. A result of 1 with session_id s1 then reloads the href
		// with &session_id=s1 appended.
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "login:");
		Constants.session_id = "s1";
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1, new Intent());
		assertEquals(href + "&session_id=s1", loaded(a, R.id.home_f0_web));
	}

	@Test
	public void headerButtonsRunTheirActions() throws Exception {
		HomeActivity a = home(0);
		click(a, R.id.title_left);
		assertEquals(SettingActivity.class.getName(), started(a));
		click(a, R.id.title_right2);
		assertEquals(LoginActivity.class.getName(), started(a));
		click(a, R.id.title_right);
		assertEquals(SearchActivity.class.getName(), started(a));
		// Template is read on each click, so changing it sends search to SearchActivity3.
		Constants.Template = 3;
		click(a, R.id.title_right);
		assertEquals(SearchActivity3.class.getName(), started(a));

		// Head entries 0 and 3 drive title_left and title_right. Type 1 opens the action URL in
		// WebViewActivity; type 2 runs it in the page as javascript:.
		backend.data.getJSONArray("head").getJSONObject(0).put("href", new JSONObject().put("type", 1).put("action", base() + "x").toString());
		backend.data.getJSONArray("head").getJSONObject(3).put("href", new JSONObject().put("type", 2).put("action", "refresh()").toString());
		a = home(0);
		click(a, R.id.title_left);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(base() + "x", web.getStringExtra("url"));
		click(a, R.id.title_right);
		assertEquals("javascript:refresh()", loaded(a, R.id.home_f0_web));
	}

	@Test
	public void pageBridgeAndLinksRouteToScreensAndTheSystem() throws Exception {
		HomeActivity a = home(0);
		WebView w = web(a, R.id.home_f0_web);
		// Bridge targets: self loads in this page, blank opens WebViewActivity, and refreshNode
		// fetches that module's header.
		bridge(w, base() + "p2", "self");
		waitFor(() -> (base() + "p2").equals(loaded(a, R.id.home_f0_web)));
		bridge(w, base() + "p3", "blank");
		assertEquals(WebViewActivity.class.getName(), started(a));
		String other = MainActivity.loginfo.getModulesls().get(3).getHref();
		bridge(w, other, "refreshNode");
		waitFor(() -> backend.requests.contains("/index.php?" + other.substring(other.indexOf('?') + 1) + "&node=index"));

		WebViewClient client = shadowOf(w).getWebViewClient();
		// Link routing: http links open WebViewActivity, and jscall: runs the rest as javascript:.
		// login:, setting: and message: open their screens, and other schemes go to the system.
		client.shouldOverrideUrlLoading(w, base() + "item");
		assertEquals(WebViewActivity.class.getName(), started(a));
		client.shouldOverrideUrlLoading(w, "jscall:$go(1)");
		assertEquals("javascript:$go(1)", loaded(a, R.id.home_f0_web));
		client.shouldOverrideUrlLoading(w, "login:");
		assertEquals(LoginActivity.class.getName(), started(a));
		client.shouldOverrideUrlLoading(w, "setting:");
		assertEquals(SettingActivity.class.getName(), started(a));
		client.shouldOverrideUrlLoading(w, "message:");
		assertEquals(InformationActivity.class.getName(), started(a));
		client.shouldOverrideUrlLoading(w, "tel:4008001427");
		assertEquals("android.intent.action.VIEW tel:4008001427", started(a));
		shadowOf(a.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(w, "weixin://dl/chat");
		assertEquals("无法打开该链接", toast());
	}

	@Test
	public void loadErrorShowsRetryThatReloadsThePage() throws Exception {
		HomeActivity a = home(0);
		WebView w = web(a, R.id.home_f0_web);
		// A failed load shows web_error and the 加载失败 toast.
		shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net", base());
		View error = a.findViewById(R.id.web_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals("加载失败", toast());
		// Loading about:blank first makes the retry's reload of module 0's href visible as the
		// last loaded URL. The request count shows its header was fetched again.
		w.loadUrl("about:blank");
		int heads = backend.requests.size();
		error.performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(MainActivity.loginfo.getModulesls().get(0).getHref(), loaded(a, R.id.home_f0_web));
		waitFor(() -> backend.requests.size() > heads);
	}

	@Test
	public void sharePrintsWhatTheShareStandInWouldShare() throws Exception {
		HomeActivity a = home(0);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The share path prints share: <title> image: <url> to standard out, captured here in
		// UTF-8. finally restores System.out even if the call fails.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			bridge(web(a, R.id.home_f0_web), "1427", "share", base() + "s.png", "石化资讯");
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("share: 石化资讯 image: " + base() + "s.png"));
	}

	@Test
	public void sideMenuPageOpensTheMenuSharesAndRoutesLinks() throws Exception {
		app().put("menueffect", 2);
		ResideMainActivity a = Robolectric.buildActivity(ResideMainActivity.class, startApp()).setup().get();
		((android.view.ViewGroup) a.findViewById(R.id.layout_left_menu)).getChildAt(6).performClick();
		// Entry 6 was just tapped, and idling lets the fragment swap happen before its page is
		// looked up.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View page = a.getSupportFragmentManager().findFragmentByTag("fragment").getView();
		// title_left on this page opens the side menu.
		page.findViewById(R.id.title_left).performClick();
		assertTrue(a.getResideMenu().isOpened());
		a.closeMenu();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // a frame passes, as on a device
		WebView w = (WebView) page.findViewById(R.id.home_f0_web);
		// The slideMenu bridge call reopens the menu. The share call must finish without throwing,
		// and links still route to the system.
		bridge(w, "", "slideMenu");
		assertTrue(a.getResideMenu().isOpened());
		bridge(w, "1427", "share", base() + "s.png", "石化资讯");
		shadowOf(a.getApplication()).checkActivities(true);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "weixin://dl/chat");
		assertEquals("无法打开该链接", toast());
	}

	@Test
	public void moreListOpensMessagesWebPagesAndTheSystem() throws Exception {
		MoreActivity a = open(MoreActivity.class, null);
		ListView list = (ListView) a.findViewById(R.id.more_list);
		// The list holds three modules past the first four. Position 0 is started with index 4, so
		// the list adds four to its position.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals(InformationActivity.class.getName(), started(a));
		list.performItemClick(null, 0, 0);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(4, web.getIntExtra("index", -1));
		list.performItemClick(null, 2, 2);
		assertEquals("android.intent.action.VIEW tel:4008001427", started(a));
		// The same tel: item that first went to the system now ends in the failure toast.
		shadowOf(a.getApplication()).checkActivities(true);
		list.performItemClick(null, 2, 2);
		assertEquals("无法打开该链接", toast());
	}

	@Test
	public void webPageShowsTheUrlWithTheModuleTitle() throws Exception {
		WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("url", base() + "page").putExtra("index", 4));
		assertEquals(base() + "page", loaded(a, R.id.web_view));
		// Index 4 gives the page module 4's title. Further links load in the same view, and
		// title_left finishes the screen.
		assertEquals("供求", text(a, R.id.title_center));
		WebView w = web(a, R.id.web_view);
		shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, base() + "next");
		assertEquals(base() + "next", loaded(a, R.id.web_view));
		click(a, R.id.title_left);
		assertTrue(a.isFinishing());
	}
}

package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.LoginActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Starts the back-end stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Integer.getInteger gives 0 when backend.port is unset, and the data file defaults to the
		// stub JSON.
		backend = new Backend(new File(System.getProperty("backend.data", "stubs/backend/data.json")))
				.start(Integer.getInteger("backend.port", 0));
		// Statics outlive a single test, so each test points the app at its own back end and
		// resets the shared login and template state.
		Constants.admin_url = "http://localhost:" + backend.port() + "/";
		System.setProperty("umeng.avatar.base", Constants.admin_url);
		Constants.session_id = null;
		Constants.Template = 1;
		LoginActivity.isThirdLogin = false;
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	protected static String base() {
		return Constants.admin_url;
	}

	protected JSONObject app() throws Exception {
		return backend.data.getJSONObject("app");
	}

	/** runs the main looper until the condition holds */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 15 seconds. Each round first runs queued main-thread work, so results
		// posted from background threads get delivered.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** waits for the activity to start another one and returns its intent */
	protected Intent nextStarted(final Activity activity) throws Exception {
		// A one-element array lets the anonymous class hand the intent out.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	/** runs MainActivity as the launcher does and returns the main screen it opens */
	protected Intent startApp() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return nextStarted(main);
	}

	/** starts the app, then the given screen with the configuration loaded */
	protected <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
		// Screens read MainActivity.loginfo, so the app must start and load it first.
		startApp();
		return Robolectric.buildActivity(cls, intent == null ? new Intent() : intent).setup().get();
	}

	/** what the back end answers at the address, as a page would show it */
	protected static String fetch(String url) throws Exception {
		java.io.InputStream in = new java.net.URL(url).openStream();
		// Pages are read as UTF-8.
		String page = new String(in.readAllBytes(), "UTF-8");
		in.close();
		return page;
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void setText(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		assertNotNull(v);
		v.performClick();
	}
}

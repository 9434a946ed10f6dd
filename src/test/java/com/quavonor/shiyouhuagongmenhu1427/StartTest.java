/*
 * Robolectric tests of the app's start against the local back end. Each test alters the app
 * configuration through app(), runs the start, and checks the screen it opens next: the
 * configuration's modules, the device registration, the main screen chosen by menueffect, the
 * first-run guide pages, and the update dialog with its download. updateDialog and the main field
 * are shared by the two update tests.
 */
package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;
import com.quavonor.shiyouhuagongmenhu1427.view.ArcmenuActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestBase {

	@Test
	public void startLoadsConfigurationRegistersDeviceAndOpensMainScreen() throws Exception {
		Intent next = startApp();
		assertEquals(AllMainActivity.class.getName(), next.getComponent().getClassName());
		// The loaded configuration is expected to list seven modules.
		assertEquals(7, MainActivity.loginfo.getModulesls().size());
		// The back end appends the form fields of each devicebook request to backend.devices, so
		// exactly one registration happened, with appid 1427 and a non-empty keycode.
		assertEquals(1, backend.devices.size());
		assertEquals("1427", backend.devices.get(0).get("appid"));
		assertTrue(backend.devices.get(0).get("keycode").length() > 0);
		// without the configuration the start says so and closes
		Constants.admin_url = base() + "down/";
		MainActivity stuck = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> stuck.isFinishing());
		assertEquals("获取数据失败", toast());
	}

	@Test
	public void mainScreenFollowsMenuEffect() throws Exception {
		// The default configuration leads to AllMainActivity; menueffect 2 leads to
		// ResideMainActivity and 3 to ArcmenuActivity.
		app().put("menueffect", 2);
		assertEquals(ResideMainActivity.class.getName(), startApp().getComponent().getClassName());
		app().put("menueffect", 3);
		assertEquals(ArcmenuActivity.class.getName(), startApp().getComponent().getClassName());
	}

	@Test
	public void guidePagesOnFirstRunOnlyWithStartButtonOnLastPage() throws Exception {
		// Two guide pictures give two children in splash_ll. The start button stays invisible
		// until page index 1, the last page.
		app().put("guidepic", new JSONArray().put(base() + "img/g1.png").put(base() + "img/g2.png"));
		Intent guide = startApp();
		assertEquals(SplashActivity.class.getName(), guide.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
		assertEquals(2, ((LinearLayout) splash.findViewById(R.id.splash_ll)).getChildCount());
		View start = splash.findViewById(R.id.splash_img);
		assertEquals(View.INVISIBLE, start.getVisibility());
		((ViewPager) splash.findViewById(R.id.splash_viewpager)).setCurrentItem(1, false);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();
		assertEquals(AllMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// the second start goes straight to the main screen
		assertEquals(AllMainActivity.class.getName(), startApp().getComponent().getClassName());
		// the start button opens the main screen the configuration names
		app().put("menueffect", 3);
		// The start reloads the configuration with menueffect 3. Because the old guide intent is
		// reused, the button's target must come from that newly loaded configuration.
		startApp();
		splash = Robolectric.buildActivity(SplashActivity.class, guide).setup().get();
		splash.findViewById(R.id.splash_img).performClick();
		assertEquals(ArcmenuActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Holds the MainActivity built by updateDialog, so a test can read what it started or whether
	 * it finishes.
	 */
	private MainActivity main;

	/**
	 * Enables an update to version 2.0 of the given UpdgrateType; a non-null downPath replaces
	 * DownPath with base() plus downPath.
	 */
	private AlertDialog updateDialog(int type, String downPath) throws Exception {
		app().put("AllowUpdgrate", 1).put("version", "2.0").put("UpdgrateType", type);
		if (downPath != null) {
			// For "missing.apk" the back end matches no image, /download/ or /index.php path and
			// answers 404, which makes the download fail.
			app().put("DownPath", base() + downPath);
		}
		// The dialog seen before the build is remembered, so the wait ends only on a new dialog
		// and not on one left over from an earlier call.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void updateDownloadsWithProgressAndHandsTheFileToTheInstaller() throws Exception {
		AlertDialog dialog = updateDialog(0, null);
		assertEquals("发现新版本，是否更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
		Intent install = nextStarted(main);
		assertEquals("application/vnd.android.package-archive", install.getType());
		File file = new File(install.getData().getPath());
		// The content is what the back end sends for /download/ paths: "update to " plus the
		// configured version, 13 bytes here.
		assertEquals("update to 2.0", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		// The back end sends the body length as the response length, and the progress dialog is
		// expected to reach it, with max and progress both equal to the file's 13 bytes.
		assertEquals(file.length(), pd.getMax());
		assertEquals(file.length(), pd.getProgress());
	}

	@Test
	public void updateCancelGoesOnOrClosesAndAFailedDownloadSaysSo() throws Exception {
		// For type 0, declining goes on to the main screen. For type 1, the message warns that
		// declining closes the app, and the activity finishes.
		updateDialog(0, null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(AllMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());

		AlertDialog dialog = updateDialog(1, null);
		assertEquals("发现新版本，是否更新？（点否将退出应用）", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> main.isFinishing());

		updateDialog(0, "missing.apk").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("下载新版本失败");
		assertEquals(AllMainActivity.class.getName(), nextStarted(main).getComponent().getClassName());
	}
}

package com.quavonor.shiyouhuagongmenhu1427;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Iterator;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as Android would: the back-end stand-in on this machine, then MainActivity, then
 * each activity the app starts in turn, printing each screen (activity, visible texts) and saving a
 * picture of it under target/screens/. Settings: -Dapp.port (8080), -Dapp.data (stubs/backend/data.json),
 * -Dapp.set='{"menueffect":2}' (fields laid over the data's app configuration).
 * Not a test: the README's start command runs it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Override
	public void startBackend() throws Exception {
		// Set before super.startBackend() runs; unset app.* settings fall back to these defaults.
		System.setProperty("backend.port", System.getProperty("app.port", "8080"));
		System.setProperty("backend.data", System.getProperty("app.data", "stubs/backend/data.json"));
		super.startBackend();
		// Each field replaces the same-named field of the app configuration. For example,
		// {"menueffect":2} sets menueffect to 2.
		JSONObject set = new JSONObject(System.getProperty("app.set", "{}"));
		for (Iterator<String> it = set.keys(); it.hasNext();) {
			String key = it.next();
			app().put(key, set.get(key));
		}
	}

	@Test
	public void start() throws Exception {
		Activity current = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int screen = 1; current != null; screen++) {
			// a screen stays until it starts another or shows a dialog, or for five seconds
			Intent next = null;
			Dialog dialog = null;
			// 250 rounds of 20 ms give the five-second limit.
			for (int i = 0; i < 250 && next == null && dialog == null; i++) {
				Thread.sleep(20);
				// Runs the work the app posted to the main thread; without this, nothing queued
				// there runs.
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(current).getNextStartedActivity();
				dialog = ShadowDialog.getLatestDialog();
			}
			show(screen, current.getClass().getSimpleName(), dialog != null ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView());
			current = null;
			// A dialog, or an intent without a component such as one for the installer, ends the
			// walk after this screen.
			if (next != null && next.getComponent() != null && dialog == null) {
				current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			}
		}
	}

	private void show(int screen, String name, View root) throws Exception {
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("SCREEN " + screen + ": " + name + " |" + texts);
		// Falls back to 320×480 when the view was never laid out.
		int w = root.getWidth() > 0 ? root.getWidth() : 320, h = root.getHeight() > 0 ? root.getHeight() : 480;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + screen + "-" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  picture: " + file);
	}

	private static void collect(View v, StringBuilder texts) {
		// Hidden views add no text, and neither do their children.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.append(' ').append(((TextView) v).getText()).append(" |");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}

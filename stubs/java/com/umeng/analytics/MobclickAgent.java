/*
 * Plain stand-in for Umeng analytics' MobclickAgent (an analytics service, not rebuilt here):
 * the members the app calls; each call is only printed while debug mode is on.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void updateOnlineConfig(Context context) {
		log("updateOnlineConfig", context);
	}

	public static void onResume(Context context) {
		log("onResume", context);
	}

	public static void onPause(Context context) {
		log("onPause", context);
	}

	/**
	 * Only prints here; Umeng's agent sends events to its servers.
	 */
	private static void log(String event, Context context) {
		if (debug) {
			System.out.println("MobclickAgent " + event + " " + context.getClass().getSimpleName() + " channel=" + AnalyticsConfig.getChannel());
		}
	}
}

/*
 * Plain stand-in for Umeng analytics' AnalyticsConfig (an analytics service, not rebuilt here):
 * holds the channel the app reports under.
 */
package com.umeng.analytics;

public class AnalyticsConfig {
	private static String channel;

	public static void setChannel(String c) {
		channel = c;
	}

	static String getChannel() {
		return channel;
	}
}

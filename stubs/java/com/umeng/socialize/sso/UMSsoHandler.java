/*
 * Plain stand-in for Umeng social's UMSsoHandler (sign-in and sharing services, not rebuilt here):
 * a platform with the app id and key it was set up with.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMSsoHandler {
	private final SHARE_MEDIA platform;
	private final String appId;

	protected UMSsoHandler(SHARE_MEDIA platform, String appId) {
		this.platform = platform;
		this.appId = appId;
	}

	public SHARE_MEDIA getPlatform() {
		return platform;
	}

	public String getAppId() {
		return appId;
	}

	public int getRequestCode() {
		return 5650 + platform.ordinal();
	}

	public void addToSocialSDK() {
		SocializeConfig.addHandler(this);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		System.out.println("UMSsoHandler " + platform + " callback " + requestCode);
	}
}

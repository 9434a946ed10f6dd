/*
 * Plain stand-in for Umeng social's UMSocialService (QQ and WeChat sign-in and sharing, services
 * not rebuilt here). Sign-in completes at once for a platform whose handler was added: the uid,
 * openid, nickname and avatar address are made from the platform and the app id the handler was
 * added with (the avatar is served from the system property umeng.avatar.base, by default this
 * machine's back end). A platform never added answers onError. Sharing prints what it would share;
 * like the real share board, a window, it opens only on the main thread.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
	private final String descriptor;
	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private UMImage shareMedia;
	private SocializeListeners.UMShareBoardListener boardListener;

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void setShareMedia(UMImage media) {
		shareMedia = media;
	}

	public void setShareBoardListener(SocializeListeners.UMShareBoardListener listener) {
		boardListener = listener;
	}

	public void openShare(Activity activity, boolean forceShowBoard) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException("the share board opens only on the main thread");
		}
		if (boardListener != null) {
			boardListener.onShow();
		}
		System.out.println("UMSocialService " + descriptor + " share: " + shareContent + " image: " + shareMedia);
		if (boardListener != null) {
			boardListener.onDismiss();
		}
	}

	private static String openid(UMSsoHandler handler) {
		return UUID.nameUUIDFromBytes((handler.getPlatform() + ":" + handler.getAppId()).getBytes()).toString().replace("-", "").toUpperCase();
	}

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		UMSsoHandler handler = config.getHandler(platform);
		if (handler == null) {
			listener.onError(new SocializeException(platform + " is not added"), platform);
			return;
		}
		// This stub never calls onCancel, which the real service calls when the user backs out of
		// the sign-in page.
		listener.onStart(platform);
		Bundle value = new Bundle();
		value.putString("uid", openid(handler));
		listener.onComplete(value, platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		UMSsoHandler handler = config.getHandler(platform);
		if (handler == null) {
			listener.onComplete(-101, null);
			return;
		}
		String openid = openid(handler);
		String nickname = platform + "用户" + openid.substring(0, 6);
		String avatar = System.getProperty("umeng.avatar.base", "http://localhost:8080/") + "avatar/" + openid + ".png";
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("openid", openid);
		if (platform == SHARE_MEDIA.QQ) {
			info.put("screen_name", nickname);
			info.put("profile_image_url", avatar);
		} else {
			info.put("nickname", nickname);
			info.put("headimgurl", avatar);
		}
		listener.onComplete(200, info);
	}
}

/*
 * Plain stand-in for Umeng social's SocializeConfig (sign-in and sharing services, not rebuilt
 * here): the platforms whose handlers were added, each with its handler.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class SocializeConfig {
	private static final Map<SHARE_MEDIA, UMSsoHandler> handlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

	public static void addHandler(UMSsoHandler handler) {
		handlers.put(handler.getPlatform(), handler);
	}

	public UMSsoHandler getHandler(SHARE_MEDIA platform) {
		return handlers.get(platform);
	}

	public void removePlatform(SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA p : platforms) {
			handlers.remove(p);
		}
	}

	/** the handler whose sign-in request code this is */
	public UMSsoHandler getSsoHandler(int requestCode) {
		for (UMSsoHandler h : handlers.values()) {
			if (h.getRequestCode() == requestCode) {
				return h;
			}
		}
		return null;
	}
}

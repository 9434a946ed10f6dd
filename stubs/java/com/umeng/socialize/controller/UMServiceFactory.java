/*
 * Plain stand-in for Umeng social's UMServiceFactory (sign-in and sharing services, not rebuilt here).
 */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService(descriptor);
	}
}

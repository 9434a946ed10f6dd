/*
 * Plain stand-in for Umeng social's UMImage (sign-in and sharing services, not rebuilt here):
 * the address of the image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	private final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return url;
	}
}

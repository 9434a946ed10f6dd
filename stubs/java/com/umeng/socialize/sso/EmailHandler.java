/*
 * Plain stand-in for Umeng social's EmailHandler (sign-in and sharing services, not rebuilt here).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class EmailHandler extends UMSsoHandler {

	public EmailHandler() {
		super(SHARE_MEDIA.EMAIL, null);
	}
}

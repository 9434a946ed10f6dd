/*
 * Plain stand-in for Umeng social's SmsHandler (sign-in and sharing services, not rebuilt here).
 */
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsHandler extends UMSsoHandler {

	public SmsHandler() {
		super(SHARE_MEDIA.SMS, null);
	}
}

/*
 * Plain stand-in for Umeng social's SHARE_MEDIA (sign-in and sharing services, not rebuilt here).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SMS, EMAIL, SINA, TENCENT
}

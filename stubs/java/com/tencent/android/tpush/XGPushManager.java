/*
 * Plain stand-in for Tencent XG push's XGPushManager (a push service, not rebuilt here):
 * registration answers the callback with a device token made from the app's package and the
 * account (none for an anonymous device).
 */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.UUID;

public class XGPushManager {

	public static void registerPush(Context context, String account, XGIOperateCallback callback) {
		String token = UUID.nameUUIDFromBytes((context.getPackageName() + "/" + account).getBytes()).toString();
		callback.onSuccess(token, 0);
	}
}

package com.quavonor.shiyouhuagongmenhu1427;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityGroup's LocalActivityManager launches its activities through ActivityThread, which asks the
 * package manager for the SDK sandbox; Robolectric's package manager can't answer, and no app here is one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// False for every intent, so every launch takes the ordinary path and the package manager
		// is never asked.
		return false;
	}
}

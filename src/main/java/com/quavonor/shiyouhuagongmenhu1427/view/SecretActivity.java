/*
 * Shows identification details on a plain screen: the app id and keycode held in MainActivity, the
 * package name string, the installed version name and the admin url from Constants.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;

/**
 * 应用标识信息（设置页版本号连点十次进入）
 */
public class SecretActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.secret);
		String version = "";
		// If the package lookup fails, the version line shows empty instead of closing the screen.
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.secret1)).setText("应用ID：" + MainActivity.appid);
		((TextView) findViewById(R.id.secret3)).setText("包名：" + getString(R.string.packagename));
		((TextView) findViewById(R.id.secret4)).setText("版本：" + version);
		((TextView) findViewById(R.id.secret5)).setText("后台地址：" + Constants.admin_url);
		((TextView) findViewById(R.id.secret6)).setText("keycode：" + MainActivity.result1);
	}
}

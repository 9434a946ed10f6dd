package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

	@Test
	public void startLoadsConfigurationRegistersDeviceAndOpensMainScreen() throws Exception {
		Intent next = startApp();
		assertEquals(AllMainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, MainActivity.loginfo.getModulesls().size());
		assertEquals(1, backend.devices.size());
		assertEquals("1427", backend.devices.get(0).get("appid"));
		assertTrue(backend.devices.get(0).get("keycode").length() > 0);
	}
}

package com.quavonor.shiyouhuagongmenhu1427;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.quavonor.shiyouhuagongmenhu1427.view.AllMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreensTest extends AppTestBase {

	@Test
	public void bottomTabsShowModulesAndOpenTheirPages() throws Exception {
		AllMainActivity a = Robolectric.buildActivity(AllMainActivity.class, startApp()).setup().get();
		assertEquals("首页", text(a, R.id.main_text0));
		assertEquals("更多", text(a, R.id.main_text4));
		FrameLayout content = (FrameLayout) a.findViewById(R.id.main_content);
		assertEquals(1, content.getChildCount());
		click(a, R.id.main_ll1);
		waitFor(() -> "产品".equals(text(a.getLocalActivityManager().getCurrentActivity(), R.id.title_center)));
	}
}

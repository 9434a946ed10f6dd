/*
 * Hosts a radial menu built from the logged-in user's module list, and shows each module screen as
 * a child activity inside the content frame. onCreate reads the shared login data first and then
 * builds the menu, so initDate must run before initView. Each menu item loads its icon from the
 * network through DownloadImageTask. When clicked, an item calls selectTab with its position,
 * which replaces the frame's contents with the decor view of a child started through the group's
 * local activity manager. The back key must be pressed twice within two seconds to close the
 * screen.
 */
package com.quavonor.shiyouhuagongmenhu1427.view;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quavonor.shiyouhuagongmenhu1427.MainActivity;
import com.quavonor.shiyouhuagongmenhu1427.R;
import com.quavonor.shiyouhuagongmenhu1427.bean.LoginInfo;
import com.quavonor.shiyouhuagongmenhu1427.bean.ModulesInfo;
import com.quavonor.shiyouhuagongmenhu1427.fragment.HomeActivity;
import com.quavonor.shiyouhuagongmenhu1427.fragment.MoreActivity;
import com.quavonor.shiyouhuagongmenhu1427.utils.Constants;
import com.quavonor.shiyouhuagongmenhu1427.utils.Util;
import com.quavonor.shiyouhuagongmenhu1427.view4.MoreActivity4;
import com.quavonor.shiyouhuagongmenhu1427.widget.ArcMenu;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ArcmenuActivity extends ActivityGroup
{
	private static final String TAG = "==AllMainActivity2";
	private LinearLayout all_menu;
	private FrameLayout content;
	private Context context = this;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint. It is 0 until then,
	 * so the first press always shows the hint.
	 */
	private long nowtime = 0;
	private LoginInfo loginfo;
	/**
	 * Module list from the login data. Its size decides how many menu items exist and what tab 4
	 * opens.
	 */
	private List<ModulesInfo> moduinfo;
	private FinalBitmap fb;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.arcmenu_main);
		initDate();
		initView();
	}

	private void initDate()
	{
		// Reads the static login info held by MainActivity. If it is null here, calling
		// getModulesls throws, so this screen needs that data loaded first.
		loginfo = MainActivity.loginfo;
		moduinfo = loginfo.getModulesls();
		fb = FinalBitmap.create(context);

	}

	private void initView()
	{
		all_menu = (LinearLayout) findViewById(R.id.all_menu);
		content = (FrameLayout) findViewById(R.id.main_content);
		ArcMenu menu = (ArcMenu) findViewById(R.id.arc_menu_2);
		initArcMenu(menu, moduinfo);
		// Shows module 0 at start. With an empty module list no menu items are added, but
		// HomeActivity is still started with index 0.
		selectTab(0);
	}


	/**
	 * Adds at most five menu items. Positions 0 to 3 get one item each while the list is long
	 * enough. The fifth item depends on the size: exactly 5 adds the fifth module's icon, and more
	 * than 5 adds a bundled more drawable instead; both open tab 4. Example: 7 modules give items
	 * for modules 0 to 3 plus the more item, while 3 modules give three items.
	 */
	private void initArcMenu(ArcMenu menu, List<ModulesInfo> moduinfo2)
	{

		Log.i(TAG, "List<ModulesInfo> moduinfo" + moduinfo2.size());
		if (moduinfo2.size() > 0)
		{
			ImageView item1 = new ImageView(this);
			// The icon download runs asynchronously. The item is added right away, and its image
			// appears when the task finishes.
			new DownloadImageTask(item1).execute(moduinfo2.get(0).getIcon());
			menu.addItem(item1, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectTab(0);
				}
			});
		}
		if (moduinfo2.size() > 1)
		{
			ImageView item2 = new ImageView(this);
			new DownloadImageTask(item2).execute(moduinfo2.get(1).getIcon());
			menu.addItem(item2, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					selectTab(1);
				}
			});
		}

		if (moduinfo2.size() > 2)
		{
			ImageView item3 = new ImageView(this);
			new DownloadImageTask(item3).execute(moduinfo2.get(2).getIcon());
			menu.addItem(item3, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					selectTab(2);
				}
			});
		}

		if (moduinfo2.size() > 3)
		{
			ImageView item4 = new ImageView(this);
			new DownloadImageTask(item4).execute(moduinfo2.get(3).getIcon());
			menu.addItem(item4, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					selectTab(3);
				}
			});
		}

		if (moduinfo2.size() == 5)
		{
			ImageView item5 = new ImageView(this);
			new DownloadImageTask(item5).execute(moduinfo2.get(4).getIcon());
			menu.addItem(item5, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					selectTab(4);
				}
			});
		}

		if (moduinfo2.size() > 5)
		{
			ImageView item6 = new ImageView(this);
			// No download here: the more entry uses a bundled drawable as its background.
			item6.setBackgroundResource(R.drawable.more);
			menu.addItem(item6, new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					selectTab(4);
				}
			});
		}
	}

	/**
	 * Each case clears the frame and adds the decor view of a child activity, keyed Module1 to
	 * Module5 in the local activity manager. Module tabs start HomeActivity with the position in
	 * the index extra.
	 */
	private void selectTab(int i)
	{
		switch (i)
		{
		case 0:
			Intent intent1 = new Intent(ArcmenuActivity.this,
					HomeActivity.class);
			intent1.putExtra("index", 0);
			// Removing the old views first keeps only one module screen in the frame at a time.
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module1",
					intent1).getDecorView());
			break;

		case 1:
			Intent intent2 = new Intent(ArcmenuActivity.this,
					HomeActivity.class);
			intent2.putExtra("index", 1);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module2",
					intent2).getDecorView());
			break;

		case 2:
			Intent intent3 = new Intent(ArcmenuActivity.this,
					HomeActivity.class);
			intent3.putExtra("index", 2);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module3",
					intent3).getDecorView());
			break;

		case 3:
			Intent intent4 = new Intent(ArcmenuActivity.this,
					HomeActivity.class);
			intent4.putExtra("index", 3);
			content.removeAllViews();
			content.addView(getLocalActivityManager().startActivity("Module4",
					intent4).getDecorView());
			break;

		case 4:
			Intent intent5 = new Intent(ArcmenuActivity.this,
					HomeActivity.class);
			intent5.putExtra("index", 4);
			content.removeAllViews();
			// With exactly 5 modules, tab 4 shows the fifth module. With more than 5, it shows a
			// More screen under the same Module5 key, and Constants.Template equal to 4 selects
			// MoreActivity4 over MoreActivity.
			if (moduinfo.size() == 5)
			{
				content.addView(getLocalActivityManager().startActivity(
						"Module5", intent5).getDecorView());
			}
			else if (moduinfo.size() > 5)
			{
				Log.i(TAG, "moduinfo.size() > 5");
				if(Constants.Template == 4)
				{
					Intent intent = new Intent(ArcmenuActivity.this, MoreActivity4.class);
					content.addView(getLocalActivityManager().startActivity(
							"Module5", intent).getDecorView());
				}else
				{
					Intent intent = new Intent(ArcmenuActivity.this, MoreActivity.class);
					content.addView(getLocalActivityManager().startActivity(
							"Module5", intent).getDecorView());
				}

			}
			break;

		}
	}

	// Back must be pressed twice within two seconds to exit
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean ret;
		// Only back events other than ACTION_UP are handled here, so the key release still goes to
		// the default dispatch. Returning true consumes the press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP)
		{
			// Example: the hint is shown at 10000 ms, and a second press at 11500 ms is only 1500
			// ms later, so the screen finishes. A press at 13000 ms would instead reset the timer
			// and show the hint again.
			if (System.currentTimeMillis() - nowtime > 2000)
			{
				nowtime = System.currentTimeMillis();
				Toast.makeText(context, "再次点击退出应用", Toast.LENGTH_SHORT).show();
			}
			else
			{
				finish();
			}
			ret = true;
		}
		else
		{
			ret = super.dispatchKeyEvent(event);
		}
		return ret;
	}

	/**
	 * Fetches one bitmap from the first URL parameter on a background thread and sets it on the
	 * target view on the UI thread. Any extra parameters are ignored.
	 */
	class DownloadImageTask extends AsyncTask<String, Void, Bitmap>
	{
		private ImageView imageView;

		public DownloadImageTask(ImageView imageView)
		{
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... urls)
		{

			String url = urls[0];
			Log.i("URL", url);
			return Util.getNetWorkBitmap(url);

		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			imageView.setImageBitmap(result);
		}
	}
}

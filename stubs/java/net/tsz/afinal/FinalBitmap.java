/*
 * Stand-in for afinal's FinalBitmap (net.tsz.afinal, served by no registry): fetches the image
 * at the URL on a worker thread and shows it on the main thread, on an ImageView as its image,
 * on any other view as its background. An empty address or a failed fetch leaves the view as it is.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FinalBitmap {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private FinalBitmap(Context context) {
		this.context = context;
	}

	public static FinalBitmap create(Context context) {
		return new FinalBitmap(context);
	}

	public void display(View view, String url) {
		display(view, url, -1, -1);
	}

	/** width and height above 0 scale the image to that size */
	public void display(final View view, final String url, final int width, final int height) {
		if (view == null || url == null || url.length() == 0) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap;
				try {
					InputStream is = new URL(url).openStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					System.out.println("FinalBitmap: " + url + " " + e);
					return;
				}
				if (bitmap == null) {
					return;
				}
				final Bitmap shown = width > 0 && height > 0 ? Bitmap.createScaledBitmap(bitmap, width, height, true) : bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (view instanceof ImageView) {
							((ImageView) view).setImageBitmap(shown);
						} else {
							view.setBackgroundDrawable(new BitmapDrawable(context.getResources(), shown));
						}
					}
				});
			}
		});
	}
}

/*
 * Static helpers for time stamps, downloading an update file behind a progress dialog, fetching a
 * bitmap over the network, clearing the app cache and reading the screen size. The download and
 * bitmap methods do blocking network I/O, so callers run them off the main thread.
 */
package com.quavonor.shiyouhuagongmenhu1427.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类
 * 
 */
public class Util {

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/** 下载文件到存储卡，进度显示在对话框上 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Only connecting is limited, to five seconds; no read timeout is set here. The content
		// length becomes the dialog maximum, in bytes.
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		File file = new File(Environment.getExternalStorageDirectory(), "update.apk");
		try (is; FileOutputStream fos = new FileOutputStream(file)) {
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Each read returns at most 1024 bytes, so a 3000-byte file read in full buffers moves
			// the dialog to 1024, 2048 and then 3000. Both streams close when the loop ends or
			// throws.
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		}
		return file;
	}

	/** 网络图片，失败返回 null */
	public static Bitmap getNetWorkBitmap(String urlString) {
		try {
			InputStream is = new URL(urlString).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 清除本应用的缓存 */
	public static void cleanApplicationData(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	/**
	 * Works depth first: a child's contents are removed before the child itself, so each
	 * subdirectory is empty when it is deleted. The directory passed in is kept. listFiles gives
	 * null for a plain file, which ends the recursion.
	 */
	private static void deleteFilesByDirectory(File directory) {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File item : files) {
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}

	public static ProgressDialog ShowProgressDialog(Context context, String title, String message, boolean cancelable) {
		return ProgressDialog.show(context, title, message, true, cancelable);
	}

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}

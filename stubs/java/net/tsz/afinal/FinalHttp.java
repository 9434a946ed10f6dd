/*
 * Stand-in for afinal's FinalHttp (net.tsz.afinal, served by no registry): sends a real GET or
 * form POST to the URL on a worker thread and reports onStart, onLoading, then onSuccess with
 * the response body or onFailure (HTTP status as errorNo, 0 when no answer came) on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class FinalHttp {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		send(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		send(url, params == null ? "" : params.getParamString(), callBack);
	}

	private <T> void send(final String url, final String body, final AjaxCallBack<T> callBack) {
		callBack.onStart();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					if (body != null) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						OutputStream os = conn.getOutputStream();
						os.write(body.getBytes("UTF-8"));
						os.close();
					}
					code = conn.getResponseCode();
					if (code >= 400) {
						throw new java.io.IOException("HTTP " + code + " " + url);
					}
					final long count = conn.getContentLengthLong();
					InputStream is = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; (n = is.read(buf)) != -1;) {
						out.write(buf, 0, n);
					}
					is.close();
					final long current = out.size();
					final String text = out.toString("UTF-8");
					handler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// onLoading comes just once, after the whole body has been read: count
							// is the Content-Length (-1 when the server sends none) and current is
							// the bytes read. afinal can instead report progress while the body
							// arrives.
							callBack.onLoading(count, current);
							callBack.onSuccess((T) text);
						}
					});
				} catch (final Exception e) {
					final int errorNo = code;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		});
	}
}

/*
 * Stand-in for afinal's AjaxCallBack (net.tsz.afinal, served by no registry): what FinalHttp
 * calls on the main thread as a request goes. Written from the app's calls.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}

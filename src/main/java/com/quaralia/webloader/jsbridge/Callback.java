package com.quaralia.webloader.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The answer to one bridge call of a page. apply hands the result to the page's JavaScript
 * function {@code onJSBridgeResult(callbackId, result)}, with the id the page gave with its call;
 * a call made without an id gets no answer. apply may be called from any thread.
 */
public class Callback {

	private final WebView wv;

	private final String callbackId;

	public Callback(WebView wv, String callbackId) {
		this.wv = wv;
		this.callbackId = callbackId;
	}

	public void apply(JSONObject result) {
		if (TextUtils.isEmpty(callbackId)) {
			return;
		}
		final String js = "onJSBridgeResult(" + JSONObject.quote(callbackId) + "," + result + ")";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				wv.evaluateJavascript(js, null);
			}
		});
	}
}

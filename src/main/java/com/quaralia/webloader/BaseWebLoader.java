package com.quaralia.webloader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;
import com.quaralia.webloader.jsbridge.BridgeImpl;
import com.quaralia.webloader.jsbridge.Callback;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page screen: loads the extra "PAGE_URL" in a WebView under the nav bar, titled with the extra
 * "PAGE_TITLE" (or, without it, the caller's "viewtitle"). Links open in the same view, and the nav
 * bar's progress circle turns while a page loads. The page reaches the app through the bridge
 * object window.JSBridge (the actions of BridgeImpl).
 */
public class BaseWebLoader extends MOABaseActivity {

	/**
	 * Set by a page that wants to be loaded again when the user comes back to it from a screen it
	 * opened: the next loader to come back to the front reloads its page and clears the flag.
	 */
	public static boolean isResumeRefreshPage = false;

	protected WebView wv;
	private boolean firstResume = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.frm_webloader);
		wv = (WebView) findViewById(R.id.webloader_wv);
		WebSettings settings = wv.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgress();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hideProgress();
			}
		});
		wv.addJavascriptInterface(new JSBridge(), "JSBridge");

		String title = getIntent().getStringExtra("PAGE_TITLE");
		if (!TextUtils.isEmpty(title)) {
			getNbBar().setNBTitle(title);
		}
		String url = getIntent().getStringExtra("PAGE_URL");
		if (!TextUtils.isEmpty(url)) {
			wv.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume belongs to opening the page, not to coming back to it.
		if (firstResume) {
			firstResume = false;
		} else if (isResumeRefreshPage) {
			isResumeRefreshPage = false;
			wv.reload();
		}
	}

	/**
	 * The page's window.JSBridge. {@code JSBridge.call(action, params, callbackId)} runs the BridgeImpl
	 * action of that name with params (a JSON object in text, may be empty); the action's answer
	 * {code 1|0, msg, result} comes back to the page's onJSBridgeResult(callbackId, answer). An action
	 * BridgeImpl does not have, or params that are not a JSON object, are answered with code 0.
	 */
	private class JSBridge {

		@JavascriptInterface
		public void call(String action, String params, String callbackId) {
			Callback callback = new Callback(wv, callbackId);
			try {
				JSONObject param = TextUtils.isEmpty(params) ? new JSONObject() : new JSONObject(params);
				Method method = BridgeImpl.class.getMethod(action, BaseWebLoader.class, WebView.class,
						JSONObject.class, Callback.class);
				method.invoke(null, BaseWebLoader.this, wv, param, callback);
			} catch (NoSuchMethodException e) {
				callback.apply(answer(0, action + "找不到该方法"));
			} catch (JSONException e) {
				callback.apply(answer(0, "参数解析错误"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		private JSONObject answer(int code, String msg) {
			JSONObject object = new JSONObject();
			try {
				object.put("code", code);
				object.put("msg", msg);
				object.put("result", new JSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
	}
}

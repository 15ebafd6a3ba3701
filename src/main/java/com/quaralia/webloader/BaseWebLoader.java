package com.quaralia.webloader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * A web page screen: loads the extra "PAGE_URL" in a WebView under the nav bar, titled with the extra
 * "PAGE_TITLE" (or, without it, the caller's "viewtitle"). Links open in the same view, and the nav
 * bar's progress circle turns while a page loads.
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
}

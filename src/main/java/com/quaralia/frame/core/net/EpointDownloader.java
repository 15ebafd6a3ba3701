/*
 * Shows a non-cancelable progress dialog, then runs HttpUtil.download on a new thread. The
 * listener callbacks run on that download thread, so every dialog change is posted back with
 * runOnUiThread. Dismissing the dialog and showing the result toast happen together in one UI step
 * once download returns.
 */
package com.quaralia.frame.core.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.quaralia.frame.core.controls.EpointToast;

import java.io.File;

/**
 * Downloads a URL to a file on a background thread, with a progress dialog over the activity. The
 * user is told "下载完成" or "下载失败" at the end; a failed download leaves no file behind.
 */
public class EpointDownloader {

	private final Activity activity;
	private final String url;
	private final String savePath;

	public EpointDownloader(Activity activity, String url, String savePath) {
		this.activity = activity;
		this.url = url;
		this.savePath = savePath;
	}

	public void start() {
		final ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setTitle("正在下载");
		dialog.setMessage(new File(savePath).getName());
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMax(100);
		dialog.setCancelable(false);
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = download(dialog);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.dismiss();
						EpointToast.showShort(activity, ok ? "下载完成" : "下载失败");
					}
				});
			}
		}).start();
	}

	private boolean download(final ProgressDialog dialog) {
		File file = new File(savePath);
		File dir = file.getParentFile();
		// Creates missing parent folders so the file can be opened for writing.
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		return HttpUtil.download(url, file, HttpUtil.CONNECT_TIMEOUT, HttpUtil.READ_TIMEOUT,
				new HttpUtil.DownloadListener() {
					int shown = 0;

					@Override
					public void onStart(long total) {
						// A total not above 0 means the size is unknown, so the bar spins instead
						// of sitting at 0.
						if (total <= 0) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog.setIndeterminate(true);
								}
							});
						}
					}

					@Override
					public void onProgress(long done, long total) {
						// Long arithmetic keeps done * 100 exact for big files; for example, 4096
						// of 8192 bytes gives 50.
						final int percent = total > 0 ? (int) (done * 100 / total) : 0;
						// Posts only when a new, higher percent is reached, not once per buffer
						// read.
						if (percent > shown) {
							shown = percent;
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog.setProgress(percent);
								}
							});
						}
					}
				});
	}
}

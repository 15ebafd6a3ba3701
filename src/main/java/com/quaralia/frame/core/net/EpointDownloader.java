package com.quaralia.frame.core.net;

import android.app.Activity;
import android.app.ProgressDialog;

import com.quaralia.frame.core.controls.EpointToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		HttpURLConnection conn = null;
		try {
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(HttpUtil.CONNECT_TIMEOUT);
			conn.setReadTimeout(HttpUtil.READ_TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			final long total = conn.getContentLength();
			if (total <= 0) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.setIndeterminate(true);
					}
				});
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int shown = 0;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					final int percent = total > 0 ? (int) (done * 100 / total) : 0;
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
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

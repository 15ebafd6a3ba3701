/*
 * Holds the screen that started a request and writes log lines to dated text files. writeLogThread
 * stamps the time on the caller's thread and hands the write to a new thread. writeLog,
 * synchronized on the class, appends one line to the file named for that day.
 */
package com.quaralia.mobileoa.action;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.app.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Action的基类，保存发起请求的界面。任务完成后回调该界面
 */
public class MOABaseAction {

	/**
	 * The screen that subclasses use for resources and broadcasts; set by the constructor.
	 */
	protected BaseActivity activity;

	public MOABaseAction(BaseActivity _activity) {
		this.activity = _activity;
	}

	/**
	 * 在后台线程把一条日志追加到当天的日志文件（存储目录/log/yyyyMMdd.txt），每行是时间、标题和内容
	 */
	public static void writeLogThread(final String title, final String content) {
		// The time is taken before the thread starts, so both the file chosen and the stamp
		// reflect the call, not when the thread runs; a call just before midnight still lands in
		// that day's file.
		final Date now = new Date();
		new Thread(new Runnable() {
			@Override
			public void run() {
				writeLog(now, title, content);
			}
		}).start();
	}

	/**
	 * Static synchronized, so lines from several threads are appended one at a time. Title and
	 * content are joined with no separator, any error is printed and dropped, and the writer is
	 * closed in finally even after a failed write.
	 */
	private static synchronized void writeLog(Date time, String title, String content) {
		Writer writer = null;
		try {
			File dir = new File(AppUtil.getStoragePath() + "/log/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(time) + ".txt");
			// The true argument opens the file in append mode, so each call adds a line instead of
			// replacing the day's file.
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time) + " " + title
					+ content + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}

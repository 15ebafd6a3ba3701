/*
 * Maps an attachment URL to a file in the attach folder, then either opens that file or starts a
 * download to it. Only the file's presence is checked, so URLs ending in the same name share one
 * local file.
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Context;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.net.EpointDownloader;

import java.io.File;
import java.net.URLDecoder;

/**
 * 附件下载：下载的附件保存在附件目录（存储目录/attach/），以地址中的文件名命名
 */
public class MOADownLoadAction {

	private Context con;

	public MOADownLoadAction(Context con) {
		this.con = con;
	}

	/**
	 * 附件目录，以"/"结尾
	 */
	public static String getDownloadPath() {
		return AppUtil.getStoragePath() + "/attach/";
	}

	/**
	 * 附件已下载过时直接打开，否则下载到附件目录
	 */
	public void downloadFileIsExists(String url) {
		File file = new File(getDownloadPath() + getFileName(url));
		if (file.exists()) {
			IOHelp.openFile(con, file);
		} else {
			// The cast requires the context to be an Activity whenever a download has to start.
			new EpointDownloader((Activity) con, url, file.getAbsolutePath()).start();
		}
	}

	/**
	 * 地址最后一段（解码后）作为文件名
	 */
	private static String getFileName(String url) {
		// With no "/", lastIndexOf gives -1 and the whole URL is used. ".../a%20b.doc" decodes to
		// "a b.doc"; if decoding throws, the raw segment is kept.
		String name = url.substring(url.lastIndexOf("/") + 1);
		try {
			name = URLDecoder.decode(name, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}
}

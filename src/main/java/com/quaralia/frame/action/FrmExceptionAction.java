package com.quaralia.frame.action;

import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.io.IOHelp;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.mobileoa.action.MOACommonAction;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Crash reporting: an uncaught exception is appended to the error log file before the app goes
 * down, and the next uploadErrorLog sends that log to the frame service (UploadErrorLog_V6 with
 * UserGuid, DeviceInfo and ErrorLog) and deletes it once the service accepted it.
 */
public class FrmExceptionAction {

	public static final String UPLOAD_PORTAL = "UploadErrorLog_V6";

	private static boolean crashHandlerRegistered = false;

	/**
	 * Installs the crash handler once; it writes the log, then lets the previous handler end the
	 * app as before.
	 */
	public static synchronized void registerCrashHandler() {
		if (crashHandlerRegistered) {
			return;
		}
		crashHandlerRegistered = true;
		final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				writeErrorLog(throwable);
				if (previousHandler != null) {
					previousHandler.uncaughtException(thread, throwable);
				}
			}
		});
	}

	public static File getErrorLogFile() {
		return new File(AppUtil.getStoragePath() + "/log/error.log");
	}

	private static void writeErrorLog(Throwable throwable) {
		try {
			File file = getErrorLogFile();
			file.getParentFile().mkdirs();
			PrintStream out = new PrintStream(new FileOutputStream(file, true), true, "UTF-8");
			out.println(new Date().toString());
			throwable.printStackTrace(out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the error log, if there is one, in the background.
	 */
	public static void uploadErrorLog() {
		final File file = getErrorLogFile();
		if (!file.exists()) {
			return;
		}
		BaseRequestor requestor = new BaseRequestor() {

			@Override
			public Object execute() {
				try {
					JsonObject paras = new JsonObject();
					paras.addProperty("UserGuid", MOABaseInfo.getUserGuid());
					paras.addProperty("DeviceInfo", MOABaseInfo.getAppVersionInfo());
					paras.addProperty("ErrorLog", readText(file));
					JsonObject reply = MOACommonAction.request(paras, UPLOAD_PORTAL);
					if (MOACommonAction.checkReturn(reply, false, null)) {
						file.delete();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
		};
		requestor.start();
	}

	private static String readText(File file) throws Exception {
		return new String(IOHelp.readBytes(new FileInputStream(file)), "UTF-8");
	}
}

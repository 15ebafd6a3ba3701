/*
 * Starts a background thread that sends a GET to the server's getservertime.php and ignores the
 * reply.
 */
package com.quaralia.mobileim.task;

import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.mobileim.utils.IMBaseInfo;

public class GetServerTimeTask{

	public GetServerTimeTask() {
		
	}

	public static void getServerTime() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String url = IMBaseInfo.getIMServerIP() + "/admin/getservertime.php";
				// The reply is discarded, and getServerTime returns before the request finishes.
				HttpUtil.get(url);
			}
		}).start();

	}

}

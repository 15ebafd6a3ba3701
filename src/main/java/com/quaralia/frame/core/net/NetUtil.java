package com.quaralia.frame.core.net;

import java.util.Collections;

/**
 * JSON requests of the OA / frame REST service.
 */
public class NetUtil {

	/**
	 * POSTs the body (UTF-8, application/json) to the URL and returns the reply text, or null
	 * when the request fails or the reply status is not 200.
	 */
	public static String httpPost(String url, String body) {
		try {
			return HttpUtil.post(url, HttpUtil.CONNECT_TIMEOUT, HttpUtil.READ_TIMEOUT,
					Collections.singletonMap("Content-Type", "application/json; charset=utf-8"),
					body.getBytes("UTF-8"), null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

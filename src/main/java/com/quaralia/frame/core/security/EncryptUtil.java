package com.quaralia.frame.core.security;

/**
 * Request tokens of the OA / frame service.
 */
public class EncryptUtil {

	/**
	 * The token an app sends as ValidateData when it holds no token from the server: the MD5
	 * (MDUtil.authPassword) of the app id followed by its secret key.
	 */
	public static String getToken(String app, String secretKey) {
		return MDUtil.authPassword(app + secretKey);
	}
}

package com.quaralia.frame.core.security;

import java.security.MessageDigest;

/**
 * Message digests.
 */
public class MDUtil {

	/**
	 * MD5 of the UTF-8 text as 32 lower-case hex digits.
	 */
	public static String authPassword(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

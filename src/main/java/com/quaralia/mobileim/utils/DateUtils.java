/*
 * Time helpers for chat. getDateNum builds a number string from the current time, down to
 * milliseconds. getDateDay turns a count of seconds since 1970 into a short label for the
 * conversation list. It does this by comparing the message's calendar day with today and then with
 * yesterday.
 */
package com.quaralia.mobileim.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 即时通讯中的时间处理
 */
public class DateUtils {

	/**
	 * 当前时间组成的数字串，用作文件名，如 20160504123045123
	 */
	public static String getDateNum() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
	}

	/**
	 * 会话列表中显示的时间：今天显示时分，昨天显示"昨天"，今年显示月日，更早显示年月日
	 * 
	 * @param seconds
	 *            距1970年的秒数
	 */
	public static CharSequence getDateDay(String seconds) {
		long time;
		try {
			// The input is in seconds, but Calendar and Date work in milliseconds. Text that is
			// not a number, including null, is returned unchanged as the label.
			time = Long.parseLong(seconds) * 1000;
		} catch (NumberFormatException e) {
			return seconds;
		}
		Calendar msgDay = Calendar.getInstance();
		msgDay.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		String pattern;
		if (isSameDay(msgDay, today)) {
			pattern = "HH:mm";
		} else {
			// Today is moved back one day, so the year test below compares against yesterday's
			// year.
			today.add(Calendar.DAY_OF_YEAR, -1);
			if (isSameDay(msgDay, today)) {
				return "昨天";
			}
			// A message from months ago in the same year shows as MM-dd; one from an earlier year
			// shows the full yyyy-MM-dd.
			pattern = msgDay.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
	}

	/**
	 * Days are compared by year and day-of-year in the default time zone, not by a 24-hour
	 * difference.
	 */
	private static boolean isSameDay(Calendar c1, Calendar c2) {
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}
}

package com.quaralia.frame.core.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting with SimpleDateFormat patterns.
 */
public class DateUtil {

	/**
	 * Formats the date with the pattern, e.g. "yyyyMMddHHmmss" gives "20240305142301".
	 */
	public static String convertDate(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Parses the text with the pattern; null when the text does not match it.
	 */
	public static Date convertString2Date(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A month or day number as two digits: 3 gives "03", 12 gives "12".
	 */
	public static String switchDay(int day) {
		return day < 10 ? "0" + day : String.valueOf(day);
	}
}

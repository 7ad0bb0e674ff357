package com.belrero.yxw.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the screens write them (yyyy-MM-dd) and numbers as the voice reads them.
 */
public class StringUtils {
	private static final String DIGITS = "零一二三四五六七八九";

	/** A day as yyyy-MM-dd. */
	public static String toShortDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
	}

	/**
	 * A day written yyyy-M-d (as the date pickers give it) as yyyy-MM-dd; other text is returned as
	 * it is.
	 */
	public static String toShortDate(String date) {
		Date d = getShortDate(date);
		return d == null ? date : toShortDate(d);
	}

	/** The day written yyyy-M-d, or null when the text is no such day. */
	public static Date getShortDate(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse(date);
		} catch (ParseException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * A time written yyyy-M-d H:m[:s] as yyyy-MM-dd HH:mm; other text is returned as it is.
	 */
	public static String toLongDate(String dateTime) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA).parse(dateTime));
		} catch (ParseException | NullPointerException e) {
			return dateTime;
		}
	}

	/** The number in the text, or 0 when it holds none. */
	public static int toInt(String str) {
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}

	/**
	 * The text with each digit written as a Chinese numeral, for speech ("3站" gives "三站"); "" for
	 * no text.
	 */
	public static String numberToString(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			sb.append(c >= '0' && c <= '9' ? DIGITS.charAt(c - '0') : c);
		}
		return sb.toString();
	}
}

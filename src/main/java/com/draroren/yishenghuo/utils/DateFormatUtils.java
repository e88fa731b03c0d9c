package com.draroren.yishenghuo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Server times are Unix timestamps in seconds, sent as strings. */
public class DateFormatUtils {

	public static String formatTimestamp(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd").format(toDate(seconds));
	}

	public static String formatTimestampToMinutes(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(toDate(seconds));
	}

	public static Date toDate(String seconds) {
		return new Date(Long.parseLong(seconds) * 1000);
	}

	/** "y-M-d" to seconds since the epoch. */
	public static long parseDateToSeconds(String date) {
		return parseToSeconds("yyyy-MM-dd", date);
	}

	/** "y-M-d H:m" to seconds since the epoch. */
	public static long parseDateTimeToSeconds(String dateTime) {
		return parseToSeconds("yyyy-MM-dd HH:mm", dateTime);
	}

	private static long parseToSeconds(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text).getTime() / 1000;
		} catch (ParseException e) {
			throw new IllegalArgumentException(e);
		}
	}
}

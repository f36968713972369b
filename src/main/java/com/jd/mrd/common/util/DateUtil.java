/*
 * Formats and parses dates with a pattern, using the default locale and time zone. Null input
 * gives "" when formatting and null when parsing.
 */
package com.jd.mrd.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 毫秒时间按pattern格式化，null返回""
	 */
	public static String parseDateFromLong(Long time, String pattern) {
		if (time == null) {
			return "";
		}
		// A new formatter is made on every call, so no formatter is shared between threads.
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String parseDateFromLong(long time) {
		// The long is boxed to a non-null Long, so this overload never returns "".
		return parseDateFromLong(time, DEFAULT_PATTERN);
	}

	/**
	 * 按pattern解析文本，失败返回null
	 */
	public static Date parseDate(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// Text that does not start with the pattern, such as a date with no time part under
			// DEFAULT_PATTERN, throws ParseException, which becomes null here.
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按pattern格式化日期，null返回""
	 */
	public static String parseDate(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}

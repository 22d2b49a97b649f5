/*
 * Formats dates as text with SimpleDateFormat, in the JVM default locale and time zone. Each call
 * builds its own formatter, so concurrent calls share no formatter state.
 */
package com.calbedor.cis4.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期时间格式化
 */
public class DateTimeUtil {
	public static String getFormatFromDate(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String getYMDHMSFromDate(Date date) {
		return getFormatFromDate(date, "yyyy-MM-dd HH:mm:ss");
	}

	/** 带毫秒的时间 */
	public static String getYMDHMSZFromDate(Date date) {
		return getFormatFromDate(date, "yyyy-MM-dd HH:mm:ss.SSS");
	}

	/**
	 * Takes epoch milliseconds; for example, 0 gives the epoch as seen in the default time zone.
	 */
	public static String getYMDHMSFromLong(long millis) {
		return getYMDHMSFromDate(new Date(millis));
	}
}

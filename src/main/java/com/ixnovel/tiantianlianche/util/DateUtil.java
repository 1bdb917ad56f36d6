package com.ixnovel.tiantianlianche.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Each call builds a new SimpleDateFormat, so no formatter instance is shared between threads.
 */
public class DateUtil {

	/**
	 * The Z is a quoted literal, so it is matched as text only. The time is read in the device's
	 * default time zone, not as UTC.
	 */
	public static final String yyyy_MM_dd_T_HH_mm_ss_Z = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	public static final String yyyy_MM_dd_T_HH_mm_ss = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";
	public static final String yyyy_MM_dd_HH_mm = "yyyy-MM-dd HH:mm";
	public static final String HH_MM = "HH:mm";
	public static final String yyyy_MM_dd_cn = "yyyy年MM月dd日";
	public static final String yyyy_MM_dd_slash = "yyyy/MM/dd";
	public static final String yyyy_MM_dd = "yyyyMMdd";

	/**
	 * Returns null instead of throwing when the text is null or does not match the format.
	 */
	public static Date parseStr2Date(String date, String format) {
		if (date == null)
			return null;
		SimpleDateFormat df = new SimpleDateFormat(format);
		Date time = null;
		try {
			time = df.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * A null date gives an empty string, which parseStr2Str uses to detect a failed parse.
	 */
	public static String parseDate2Str(Date date, String format) {
		if (date == null)
			return "";
		SimpleDateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	public static String parseStr2Str(String date, String format) {
		String result = "";
		if (date == null || "".equals(date))
			return result;
		// Tries the form with the trailing Z first, then the form without it. An empty result
		// means neither form matched.
		result = parseDate2Str(parseStr2Date(date, yyyy_MM_dd_T_HH_mm_ss_Z), format);
		if (TextUtils.isEmpty(result))
			result = parseDate2Str(parseStr2Date(date, yyyy_MM_dd_T_HH_mm_ss), format);

		return result;
	}

	/**
	 * Reads date with format and writes it in targetFormat. Gives an empty string for empty input
	 * or a failed parse.
	 */
	public static String parseStr2Str(String date, String format, String targetFormat) {
		String result = "";
		if (date == null || "".equals(date))
			return result;
		return parseDate2Str(parseStr2Date(date, format), targetFormat);
	}

	/**
	 * Both ends are shown as HH:mm and joined by "~". If one end cannot be parsed, that side is
	 * empty, as in "08:30~".
	 */
	public static String getFormatOrderTimeNoYear(String beginTime, String endTime) {
		String begin = parseStr2Str(beginTime, HH_MM);
		String end = parseStr2Str(endTime, HH_MM);
		return begin + "~" + end;
	}

	public static Date getCurrentTime() {
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Expects the ISO form without a trailing Z. Text that cannot be parsed gives the current time.
	 */
	public static Calendar getCalendarFromString(String time) {
		Calendar ca = Calendar.getInstance();
		Date date = parseStr2Date(time, yyyy_MM_dd_T_HH_mm_ss);
		if (date != null)
			ca.setTime(date);
		return ca;
	}

	/**
	 * 获取当前时间(24小时制)
	 *
	 * @return
	 */
	public static int getCurrentHour() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(getCurrentTime());
		return ca.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * The end is beginTime plus trainTime minutes: 90 minutes adds 5,400,000 ms, so 08:30 gives
	 * "08:30~10:00". The multiplication is done in int and stays exact up to 35,791 minutes. A
	 * begin time that cannot be parsed leaves both sides empty, as in "~".
	 */
	public static String getFormatOrderTime(String beginTime, int trainTime) {
		Date endDate = null;
		Date start = parseStr2Date(beginTime, yyyy_MM_dd_T_HH_mm_ss);
		if (start != null) {
			long startMillis = start.getTime();
			long endMillis = startMillis + trainTime * 60 * 1000;
			endDate = new Date(endMillis);
		}
		String begin = parseStr2Str(beginTime, HH_MM);
		String end = parseDate2Str(endDate, HH_MM);
		return begin + "~" + end;
	}

	/**
	 * Combines the Chinese-format date, a space, and the time range.
	 */
	public static String getCNFormatOrderTime(String beginTime, int trainTime) {
		String date = parseStr2Str(beginTime, yyyy_MM_dd_cn);
		String time = getFormatOrderTime(beginTime, trainTime);
		return date + " " + time;
	}
}

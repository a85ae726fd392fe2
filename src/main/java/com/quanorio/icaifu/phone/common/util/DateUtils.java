/*
 * Formats timestamps for Chinese display and checks for weekends. formatRelativeTime parses a
 * compact yyyyMMddHHmmss string and returns hours, minutes or seconds ago when it falls on today's
 * calendar date, otherwise a full Chinese date-time. formatNow passes it the current time, and
 * isWeekend reads the default Calendar.
 */
package com.quanorio.icaifu.phone.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

	private static final SimpleDateFormat englishDateFormat = new SimpleDateFormat(
			"EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

	private static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm");

	private static final SimpleDateFormat compactDateFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	public static String formatNow() {
		Date nowDate = new Date();
		String future = compactDateFormat.format(nowDate);
		return formatRelativeTime(future);
	}

	/**
	 * Today is decided by comparing the day, month and year strings in the default time zone; only
	 * then is elapsed time used.
	 */
	public static String formatRelativeTime(String future) {
		String result = null;
		try {
			Date futureDate = compactDateFormat.parse(future);
			long difference = new Date().getTime() - futureDate.getTime();

			Date nowDate = new Date();
			SimpleDateFormat formatDay = new SimpleDateFormat("dd");
			String nowDay = formatDay.format(nowDate);
			String futureDay = formatDay.format(futureDate);

			SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
			String nowMonth = formatMonth.format(nowDate);
			String futureMonth = formatMonth.format(futureDate);

			SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
			String nowYear = formatYear.format(nowDate);
			String futureYear = formatYear.format(futureDate);

			boolean isToday = nowYear.equals(futureYear)
					&& nowMonth.equals(futureMonth) && nowDay.equals(futureDay);

			if (isToday) {
				if (difference < 0) { // 时间晚于本地时间时直接返回1秒前
					return "1秒前";
				}
				// Integer division truncates: 90 minutes ago gives 1小时前, 45 seconds gives 45秒前. A
				// timestamp from yesterday, even one minute before midnight, gives the full date.
				long hours = difference / (60 * 60 * 1000);
				if (hours > 0) {
					return (hours + "小时前");
				}

				long min = difference / (60 * 1000);

				if (min > 0) {
					return (min + "分钟前");
				}

				// A difference under one second falls through to the full date format.
				long second = difference / 1000;

				if (second > 0) {
					return (second + "秒前");
				}
			}
			result = chineseDateFormat.format(futureDate);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		return (result);
	}

	/**
	 * Uses the device's default time zone and locale to decide the day.
	 */
	public static boolean isWeekend() {

		Calendar calendar = Calendar.getInstance();

		int weekday = calendar.get(Calendar.DAY_OF_WEEK);

		if ((weekday == Calendar.SATURDAY) || (weekday == Calendar.SUNDAY)) {
			return true;
		}

		return false;
	}
}

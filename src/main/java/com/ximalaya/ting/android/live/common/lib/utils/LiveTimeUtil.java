/*
 * Formats durations and timestamps for display and computes countdowns against server time.
 * Timestamps are compared with the device's current date to pick a 今天 (today) or 明天 (tomorrow)
 * prefix before HH:mm, falling back to month-day or full-date patterns. Formatting errors yield an
 * empty string. getCountDownTimeSecond shifts a server time sample by the local time elapsed since
 * it was taken, and isOneDayTime compares calendar days rather than elapsed hours.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 直播-时间相关
 */
public class LiveTimeUtil {

	public final static String TAG = "LiveTimeUtil";

	/**
	 * 输入秒数，返回格式化后的直播的时、分、秒：如00:23:59
	 *
	 * @param timeSpan 秒数
	 * @return 形如：03:00:09 的格式化后直播时间
	 */
	public static String formatTimeHMS(long timeSpan) {
		// Hours are taken modulo 86400, so whole days are dropped: 90061 seconds gives 01:01:01.
		// Each part is padded to two digits.
		String hourS = getFullVaule((timeSpan % 86400) / 3600);
		String minuteS = getFullVaule((timeSpan % 3600) / 60);
		String secondS = getFullVaule(timeSpan % 60);
		return hourS + ":" + minuteS + ":" + secondS;
	}

	private static String getFullVaule(long value) {
		if (value < 10)
			return "0" + value;
		return value + "";
	}

	public static String buildTimeStrap(long playStartTime) {
		Calendar publishCalendar = Calendar.getInstance();
		publishCalendar.setTimeInMillis(playStartTime);
		int year = publishCalendar.get(Calendar.YEAR);
		int month = publishCalendar.get(Calendar.MONTH);
		int day = publishCalendar.get(Calendar.DAY_OF_MONTH);

		Calendar currentCalendar = Calendar.getInstance();
		int currentYear = currentCalendar.get(Calendar.YEAR);
		int currentMonth = currentCalendar.get(Calendar.MONTH);
		int currentDay = currentCalendar.get(Calendar.DAY_OF_MONTH);

		// Today and tomorrow are recognised only within the same year and month, so a tomorrow
		// that falls in the next month goes to the fallback format, as does every other date.
		if (year == currentYear && month == currentMonth) {   // 同一年月:日期
			if (day == currentDay) {
				return "今天 " + getTime(playStartTime);
			} else if (day == currentDay + 1) {
				return "明天 " + getTime(playStartTime);
			}
		}
		return StringUtil.getTimeWithFormatMMDD_HHMM(playStartTime, true);
	}

	private static String getTime(long mill) {
		Date date = new Date(mill);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Formatting failures with IllegalArgumentException return an empty string.
		try {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
			return format.format(date);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 根据服务器请求时间点和请求结束时间【最近时间】点和服务器截止时间点，计算 截止秒数描述
	 * 根据广告虚拟服务器给的时间计算剩余秒数
	 *
	 * @param deadlineMs        直播结束时间/广告结束时间
	 * @param currentServerTime 当前服务器时间
	 * @param localTime         本地获取服务器时间时本地时间
	 * @return 单位：秒
	 */
	public static long getCountDownTimeSecond(long deadlineMs, long currentServerTime, long localTime) {
		// Used only as an upper bound for the result.
		long deadlineSecond = deadlineMs / 1000;
		// The server time is advanced by the local time elapsed since localTime, and the
		// remaining milliseconds until the deadline are converted to seconds.
		long leftTime = (deadlineMs - currentServerTime - (System.currentTimeMillis() - localTime)) / 1000;
		// Example: deadline 100000 ms, server time 40000 and a sample taken 5000 ms ago give
		// (100000 - 40000 - 5000) / 1000 = 55 seconds. Integer division truncates, so less than
		// one full second left reads as 0, which is logged and returned as 0.
		if (leftTime <= 0) {
			LiveHelper.Log.i("[error]  getCountDownTimeSecond: " + leftTime);
			leftTime = 0;
		} else if (leftTime > deadlineSecond) {
			leftTime = deadlineSecond;
		}
		return leftTime;
	}

	/**
	 * 时间格式化函数
	 *
	 * @param deadlineMs 时间戳
	 * @param showDate   是否显示具体日期
	 */
	public static String getTimeWithFormat(long deadlineMs, boolean showDate) {
		Date date = new Date(deadlineMs);
		Calendar now = Calendar.getInstance();
		int currentYear = now.get(Calendar.YEAR);

		Calendar to = Calendar.getInstance();
		to.setTime(date);

		try {
			// When showDate is false the full year-to-minute pattern is always used; only true
			// selects the relative forms below.
			if (!showDate) { // 展示具体到日期
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				return format.format(date);
			} else {
				if (to.get(Calendar.YEAR) == currentYear) { // 同一年
					// In the current month, the day of month decides between today, tomorrow and
					// MM-dd HH:mm, so a tomorrow in the next month gets MM-dd HH:mm. Timestamps in
					// other years, past or future, use the full date.
					if (Calendar.getInstance().get(Calendar.MONTH) == to.get(Calendar.MONTH)) { // 同一月
						int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
						int toDayOfYear = to.get(Calendar.DAY_OF_MONTH);
						if (toDayOfYear == currentDayOfYear) {
							SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
							return "今天 " + format.format(date);
						} else if (toDayOfYear == currentDayOfYear + 1) {
							SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
							return "明天 " + format.format(date);
						} else {
							// 同一月
							SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
							return format.format(date);
						}
					} else {
						// 同年
						SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
						return format.format(date);
					}
				} else {
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
					return format.format(date);
				}
			}
		} catch (Exception e) {
			// Any formatting exception is logged and turns into an empty string.
			Logger.i("qmc", "getTimeWithFormat " + e.getMessage());
			return "";
		}
	}

	/**
	 * 判断目标日期距离当前时间是否已经过了一天
	 */
	public static boolean isOneDayTime(long targetTime) {
		// Compares calendar dates, not a 24-hour span: a target at 23:59 yesterday gives true at
		// 00:01 today, while one from earlier today gives false. A target on a later day or in a
		// later year, that is in the future, gives false.
		Calendar lastCalendar = Calendar.getInstance();
		lastCalendar.setTime(new Date(targetTime));
		Logger.d(TAG,"last, year = " + lastCalendar.get(Calendar.YEAR));
		Logger.d(TAG,"last, day of year = " + lastCalendar.get(Calendar.DAY_OF_YEAR));

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.setTime(new Date(System.currentTimeMillis()));
		Logger.d(TAG,"current, year = " + currentCalendar.get(Calendar.YEAR));
		Logger.d(TAG,"current, day of year = " + currentCalendar.get(Calendar.DAY_OF_YEAR));

		// 不同年
		if (currentCalendar.get(Calendar.YEAR) > lastCalendar.get(Calendar.YEAR)) {
			return true;
		} else if (currentCalendar.get(Calendar.YEAR) == lastCalendar.get(Calendar.YEAR)) {
			// 在同一年
			if (currentCalendar.get(Calendar.DAY_OF_YEAR) > lastCalendar.get(Calendar.DAY_OF_YEAR)) {
				return true;
			} else {
				return false;
			}
		}

		return false;
	}
}

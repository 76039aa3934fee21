package com.solvano.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	private static String seconds = "秒";
	private static String minutes = "分";
	private static String hours = "时";
	private static String before = "刚刚";

	/** 获取当前日期 */
	public static String getDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy MM dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	/**
	 * 判断某个日期是否是今天
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isToday(String date) {
		boolean b = false;

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String time;
		try {
			// Parsing then reformatting drops any time part so only the calendar day is compared;
			// an unparseable date returns false.
			time = formatter.format(formatter.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
			return b;
		}

		Date today = new Date();
		String nowDate = formatter.format(today);

		if (nowDate.equals(time)) {
			b = true;
		}
		return b;
	}

	/**
	 * 
	 * @param date1
	 * @param date2
	 * @return 1: date1>date2, -1: date1<date2, 0: date1=date2
	 * */
	public static int compare_date(String date1, String date2) {

		int i = 0;
		SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");

		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			// Stays 0 when the dates are equal or either fails to parse, so 0 also covers bad
			// input.
			if (dt1.getTime() > dt2.getTime()) {
				i = 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				i = -1;
			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return i;

	}

	/**
	 * 计算时间差(详细到天或当日日期)
	 * */
	public static long dateDiff(String startTime, String endTime, String format) {
		// 按照传入的格式生成一个simpledateformate对象
		SimpleDateFormat sd = new SimpleDateFormat(format);
		long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
		long nh = 1000 * 60 * 60;// 一小时的毫秒数
		long nm = 1000 * 60;// 一分钟的毫秒数
		long ns = 1000;// 一秒钟的毫秒数
		long diff;
		long day = 0;
		// 获得两个时间的毫秒时间差异
		try {
			// Returns 0 if either string fails to parse in the given format.
			diff = sd.parse(endTime).getTime() - sd.parse(startTime).getTime();
			day = diff / nd;// 计算差多少天
			long hour = diff % nd / nh;// 计算差多少小时
			long min = diff % nd % nh / nm;// 计算差多少分钟
			long sec = diff % nd % nh % nm / ns;// 计算差多少秒
			// Any positive gap under a day counts as 1, and a negative gap becomes 0, so the
			// result is never negative.
			day = day >= 1 ? day : (day == 0 ? 1 : 0);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}

	/** 获取当前时间HHmm格式 */
	public static String getTime() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		String time = formatter.format(currentTime);
		return time;
	}

	/**
	 * 判断给定的日期是否大于等于当前时间
	 * 
	 * @param date
	 * @return
	 */
	public static boolean isGreaterToday(String date) {
		boolean z = false;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return z;
		}
		// True only if the given midnight has not yet passed, so today's date is already false
		// after midnight.
		if (System.currentTimeMillis() <= d.getTime()) {
			z = true;
		}
		return z;
	}

	/**
	 * 比较日期
	 * 
	 * @param startDate
	 * @param endDate
	 * @return if endDate>startDate true else false
	 */
	public static boolean compareDate(String startDate, String endDate) {
		boolean z = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date start, date;
		try {
			start = sdf.parse(startDate);
			date = sdf.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return z;
		}
		// Strictly later; equal dates give false, unlike checkDate which accepts equality.
		if (date.getTime() > start.getTime()) {
			z = true;
		}
		return z;
	}

	public static boolean checkDate(String startDate, String endDate) {
		boolean z = false;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date start, date;
		try {
			start = sdf.parse(startDate);
			date = sdf.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return z;
		}
		if (date.getTime() >= start.getTime()) {
			z = true;
		}
		return z;
	}

	/**
	 * @return 当前的时间戳
	 */
	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/**
	 * @param pattern
	 *            "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss" "E"
	 * @return
	 */
	public static String getCurrentTime(String pattern) {
		return timestampToPatternTime(getCurrentTime(), pattern);
	}

	/**
	 * @param timestamp
	 *            时间戳
	 * @param pattern
	 *            "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss" "E"
	 * @return
	 */
	public static String timestampToPatternTime(long timestamp, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(new Date(timestamp));
	}

	/**
	 * @param time
	 *            字符时间
	 * @param pattern
	 *            "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss"
	 * @return
	 * @throws ParseException
	 */
	public static long patternTimeToTimestamp(String time, String pattern)
			throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date;
		date = sdf.parse(time);
		return date.getTime();
	}

	/**
	 * 距现在多久
	 * 
	 * @param timestamp
	 *            时间戳（10或13位）
	 * @return
	 */
	public static String fromTheCurrentTime(long timestamp) {
		// Values below 10^12 are treated as seconds, e.g. 1700000000 becomes 1700000000000 ms.
		if (timestamp < 1000000000000L) {
			// 如果不是13位时间戳，转化成13位
			timestamp *= 1000;
		}
		long timeDifference = (getCurrentTime() - timestamp) / 1000;

		// Future times show the "just now" text; under 60 s shows seconds, under 60 min minutes,
		// under 24 h hours; older dates show MM-dd in the current year, otherwise yyyy-MM-dd.
		return timeDifference < 0 ? before : timeDifference < 60 ? timeDifference
				+ seconds
				: (timeDifference /= 60) < 60 ? timeDifference + minutes
						: (timeDifference /= 60) < 24
								? timeDifference + hours
								: timestampToPatternTime(timestamp, "yyyy")
										.equals(getCurrentTime("yyyy"))
										? timestampToPatternTime(timestamp,
												"MM-dd")
										: timestampToPatternTime(timestamp,
												"yyyy-MM-dd");
	}

	/**
	 * 距现在多久
	 * 
	 * @param time
	 *            yyyy-MM-dd hh:mm:ss
	 * @return
	 */
	public static String fromTheCurrentTime(String time, String pattern) {
		String str = null;
		try {
			// Returns null when the text does not match the pattern.
			str = fromTheCurrentTime(patternTimeToTimestamp(time, pattern));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 得到 当前时间 与 当前时间-指定天数 的时间
	 * 
	 * @param distanceDay
	 *            指定天数
	 * @param pattern
	 *            指定格式 "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss"
	 * @return
	 */
	public static String getDistanceTodayTime(int distanceDay, String pattern) {
		long today = getCurrentTime();
		// The long literal keeps the multiply from overflowing int for large day counts.
		long distanceTime = today - 3600000L * 24 * distanceDay;
		return timestampToPatternTime(distanceTime, pattern);
	}

	/**
	 * 获取指定天数与当前天数差 (一般用于与 {@link #getDistanceTodayTime(int, String)} 一块用达到计算某个时间跟 当前日期
	 * - 指定日期的结果是否在同一查询条件下)
	 * 
	 * @param date
	 *            时间
	 * @param pattern
	 *            格式
	 * @return int 天数
	 */
	public static int getDistanceToday(String date, String pattern) {
		long today = getCurrentTime();
		int i = 0;
		try {
			long distanceDate = patternTimeToTimestamp(date, pattern);
			// Whole days truncated toward zero, e.g. 36 hours ago gives 1; returns 0 on a parse
			// failure.
			i = (int) ((today - distanceDate) / (3600000 * 24));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * 得到 指定时间戳 与 当前时间-指定天数 的时间
	 * 
	 * @param distanceDay
	 *            指定天数
	 * @param startDate
	 *            时间戳
	 * @param pattern
	 *            指定格式 "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss"
	 * @return
	 */
	public static String getDistanceTodayTime(int distanceDay, long startDate,
			String pattern) {
		long today = startDate;
		long distanceTime = today - 3600000L * 24 * distanceDay;
		return timestampToPatternTime(distanceTime, pattern);
	}

	/**
	 * 得到 当前时间 与 当前时间+指定天数 的时间
	 * 
	 * @param distanceDay
	 *            指定天数
	 * @param pattern
	 *            指定格式 "yyyy-MM-dd HH:mm:ss" "yyyy-MM-dd" "HH:mm:ss"
	 * @return
	 */
	public static String getDistanceTodayTimeAfter(int distanceDay, String pattern) {
		long today = getCurrentTime();
		long distanceTime = today + 3600000L * 24 * distanceDay;
		return timestampToPatternTime(distanceTime, pattern);
	}

	public static Calendar calendar() {
		Calendar cal = GregorianCalendar.getInstance(Locale.CHINESE);
		// Weeks start on Monday; DAY_OF_WEEK values are unaffected (Sunday is still 1).
		cal.setFirstDayOfWeek(Calendar.MONDAY);
		return cal;
	}

	public static int month() {
		// Calendar months are zero-based, so one is added to get 1 to 12.
		return calendar().get(Calendar.MONTH) + 1;
	}

	public static int year() {
		return calendar().get(Calendar.YEAR);
	}

	public static int week() {
		return calendar().get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 得到从今天起下一个指定星期几的日期(不含今天)
	 * 
	 * @param thisWeek
	 *            星期几，取值同 Calendar.DAY_OF_WEEK (1为星期日，7为星期六)
	 * @param format
	 *            时间格式 "MM-dd" "yyyy-MM-dd"
	 * @return 按格式输出的日期
	 */
	public static String getDistanceFridayTime(int thisWeek, String format) {
		int distanceDay;
		// Always 1 to 7 days ahead, e.g. today Wednesday (4), target Monday (2) gives 7 - 2 = 5.
		if (week() < thisWeek) {
			distanceDay = thisWeek - week();
		} else if (week() == thisWeek) {
			distanceDay = 7;// 这里还是下周，不是本周。
		} else {
			distanceDay = 7 - (week() - thisWeek);
		}
		return getDistanceTodayTimeAfter(distanceDay, format);
	}

}

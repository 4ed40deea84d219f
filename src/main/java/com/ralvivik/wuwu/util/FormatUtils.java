/*
 * Converts between numbers, dp and px sizes, epoch times and display strings, using
 * SimpleDateFormat and Calendar in the default time zone and locale. The relative-time helpers
 * count from local midnight of the timestamp's day, obtained through startOfDay. The parsers catch
 * ParseException and each returns its own fallback value.
 */
package com.ralvivik.wuwu.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FormatUtils
{
	/**
	 * 保留两位有效小数
	 */
	public static String formatDecimal(double d)
	{
		// Gives at most two decimals and drops trailing zeros: 3.456 gives "3.46", 2.0 gives "2".
		return new DecimalFormat("0.##").format(d);
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, float dp)
	{
		if (context == null)
		{
			// Without a context the density is taken as 1, so the dp value is only rounded.
			return (int) (dp * 1 + 0.5f);
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest int: 3dp at density
		// 2.625 is 7.875, plus 0.5 is 8.375, which truncates to 8.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * px转dp
	 */
	public static int pxToDp(Context context, int px)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/**
	 * 字符串转时间戳
	 */
	public static String compactTimestampToMillis(String timeOrg)
	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// If the text does not match yyyyMMddHHmmss, the value stays -1 and "-1" is returned.
		long time = -1;
		try
		{
			Date date = simpleDateFormat.parse(timeOrg);
			time = date.getTime();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return String.valueOf(time);
	}


	/**
	 * 格式化时间显示
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatRelativeTime(long timestap)
	{
		Date date = new Date(timestap);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		String dateString = format.format(date);

		Date today = new Date();
		long distance = today.getTime() - timestap;
		if (distance < 0)
		{
			// Future timestamps skip the relative wording and show only the month and day, with
			// "MM-dd" becoming "MM月dd日".
			return format.format(date).substring(5, 10).replace("-", "月") + "日";
		} else
		{
			// 当天
			if ((today.getTime() - startOfDay(timestap).getTime()) / (60 * 60 * 24 * 1000) == 0)
			{
				// The whole days are counted from local midnight of the timestamp's day to now, so
				// 0 means the same day. Within that day, under 20 minutes gives "刚刚", 90 minutes
				// gives h=1 and "1小时前", and 45 minutes gives "45分钟前".
				long m = distance / 60000;
				if (m < 20)
				{
					return "刚刚";
				} else
				{
					long h = distance / 3600000;
					if (h > 0)
					{
						return h + "小时前";
					} else
					{
						return m + "分钟前";
					}
				}

			}

			//昨天
			else if ((today.getTime() - startOfDay(timestap).getTime()) / (60 * 60 * 24 * 1000) == 1)
			{
				// substring(10) keeps " HH:mm" with its leading space. For example, 23:00 on the
				// previous day seen at 01:00 is 26 hours past that midnight, which divides to 1
				// and gives "昨天 23:00".
				return "昨天" + dateString.substring(10, dateString.length());
			}

			//前天
			else if ((today.getTime() - startOfDay(timestap).getTime()) / (60 * 60 * 24 * 1000) == 2)
			{
				return "前天" + dateString.substring(10, dateString.length());
			}

			else
			{
				return format.format(date).substring(5, 10).replace("-", "月") + "日";
			}
		}
	}

	public static Date startOfDay(long timestap)
	{
		// HOUR_OF_DAY 指示一天中的小时
		Calendar todayStart = Calendar.getInstance();
		todayStart.setTime(new Date(timestap));
		todayStart.set(Calendar.HOUR_OF_DAY, 0);
		todayStart.set(Calendar.MINUTE, 0);
		todayStart.set(Calendar.SECOND, 0);
		todayStart.set(Calendar.MILLISECOND, 0);
		return todayStart.getTime();
	}

	public static String formatMonthDay(long timestap)
	{
		Date date = new Date(timestap);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		//2014-01-22 12:00 --> 01月22日
		Date today = new Date();
		return format.format(date).substring(5, 10).replace("-", "月") + "日";
	}

	public static String hoursSince(long timestap)
	{
		Date date = new Date(timestap);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date today = new Date();

		// Counts hours from local midnight of the timestamp's day to now, not from the timestamp
		// itself. At 15:30, a timestamp from earlier today gives "15h", and older days give values
		// past 24.
		return (today.getTime() - startOfDay(timestap).getTime()) / (60 * 60 * 1000) + "h";
	}

	public static String secondsToDate(String seconds)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The input is epoch seconds as decimal text; non-numeric text throws
		// NumberFormatException.
		long time = new Long(seconds) * 1000;
		return format.format(new Date(time));
	}
	public static String secondsToDateTime(String seconds)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long time = new Long(seconds) * 1000;
		return format.format(new Date(time));
	}
	public static String secondsToDateOnly(String seconds)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long time = new Long(seconds) * 1000;
		return format.format(new Date(time));
	}

	/**
	 * 时间的格式化
	 */
	public static String formatDuration(int dutation)
	{
		String durationstring = "00:00";
		if (dutation > 0)
		{
			// For 3725 seconds there are 62 minutes, so the hour branch gives 1 hour, 2 minutes
			// and 3725-3600-120=5 seconds, which is "01:02:05". 125 seconds gives "02:05", and
			// zero or negative input stays "00:00".
			int totalMinutes = dutation / 60;
			if (totalMinutes < 60)
			{
				int left = dutation % 60;
				durationstring = padTwoDigits(totalMinutes) + ":" + FormatUtils.padTwoDigits(left);
			} else
			{
				int houres = totalMinutes / 60;
				if (houres > 99)
				{
					return "99:59:59";
				}
				int minutes = totalMinutes % 60;
				int seconds = dutation - houres * 3600 - minutes * 60;
				durationstring = padTwoDigits(houres) + ":" + padTwoDigits(minutes) + ":" + padTwoDigits(seconds);
			}
		}
		return durationstring;
	}

	public static String padTwoDigits(int value)
	{
		// Only 0 to 9 are padded: 7 gives "07", while 12 and -3 stay as they are.
		return value >= 0 && value < 10 ? ("0" + Integer.toString(value)) : ("" + value);
	}

	public static String secondsToTime(String seconds)
	{
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long time = new Long(seconds) * 1000;
		return format.format(new Date(time));
	}

	public static String formatDateTime(long ms)
	{
		Date date = new Date(ms);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(date);
	}

	public static String formatDate(long ms)
	{
		Date date = new Date(ms);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	public static boolean isEmptyOrNull(String str)
	{
		return TextUtils.isEmpty(str) || str.equals("null");
	}

	public static long parseDateTimeToMillis(String dateTime)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The date starts as now, so unparsable text yields the current time rather than an error.
		Date date = new Date();
		try
		{
			date = format.parse(dateTime);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date.getTime();
	}

	public static long parseMinuteToEpochSeconds(String dateTime)
	{
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Returns 0 on parse failure, and whole seconds, not milliseconds, on success.
		long result = 0;
		try
		{
			Date date = format.parse(dateTime);
			result = date.getTime() / 1000;
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return result;
	}
}

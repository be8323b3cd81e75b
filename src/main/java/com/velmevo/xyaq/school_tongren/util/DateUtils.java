package com.velmevo.xyaq.school_tongren.util;

import com.velmevo.xyaq.school_tongren.TY.commonUtil.MyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers; patterns are those of DateFormatEnum.
 */
public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static SimpleDateFormat fmt(String pattern) {
        // A new formatter on each call, since a SimpleDateFormat must not be shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    /** The current time in the pattern. */
    public static String getToDate(String pattern) {
        return MyUtils.getToDate(pattern);
    }

    /** Milliseconds as text in the pattern. */
    public static String format(long millis, String pattern) {
        return fmt(pattern).format(new Date(millis));
    }

    /** The time of the text in the pattern, in milliseconds. */
    public static long dateToStamp(String date, String pattern) throws ParseException {
        // Parsing is lenient, so an out-of-range field rolls over (month 13 becomes January of the
        // next year). Text after the pattern is ignored.
        return fmt(pattern).parse(date).getTime();
    }

    /** The date days later (earlier if negative), both in the pattern; unreadable text comes back as is. */
    public static String getNextDate(String date, String pattern, int days) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(fmt(pattern).parse(date));
            // Calendar carries over months and years, so -1 from the first of a month gives the
            // last day of the month before.
            c.add(Calendar.DAY_OF_MONTH, days);
            return fmt(pattern).format(c.getTime());
        } catch (ParseException e) {
            return date;
        }
    }

    /** Whether end ("yyyy-MM-dd HH:mm") is not before start. */
    public static boolean compare_date(String start, String end) {
        return notBefore(start, end, DateFormatEnum.ymdhm.getType());
    }

    /** Whether end ("yyyy-MM-dd") is not before start. */
    public static boolean compare_dates(String start, String end) {
        return notBefore(start, end, DateFormatEnum.ymd.getType());
    }

    private static boolean notBefore(String start, String end, String pattern) {
        try {
            // Equal times count as "not before" and give true. Unreadable text in either argument
            // gives false.
            return dateToStamp(end, pattern) >= dateToStamp(start, pattern);
        } catch (ParseException e) {
            return false;
        }
    }

    /** "yyyy-MM-dd" as "yyyy年MM月dd日". */
    public static String formatDate(String date) {
        try {
            return format(dateToStamp(date, DateFormatEnum.ymd.getType()), DateFormatEnum.yymmdd.getType());
        } catch (ParseException e) {
            return date;
        }
    }

    /** The weekday ("星期一" ...) of a "yyyy-MM-dd" date; "" if unreadable. */
    public static String getDayWeeks(String date) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dateToStamp(date, DateFormatEnum.ymd.getType()));
            // DAY_OF_WEEK is 1 for Sunday, so minus 1 indexes WEEK, which starts with 星期日.
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }

    /** "今天" or "昨天" for a time ("yyyy-MM-dd ...") of today or yesterday, else its "MM-dd". */
    public static String getDateDetail(String time) {
        // The first 10 characters are the yyyy-MM-dd part.
        String day = time.length() >= 10 ? time.substring(0, 10) : time;
        String today = getToDate(DateFormatEnum.ymd.getType());
        if (day.equals(today)) {
            return "今天";
        }
        if (day.equals(getNextDate(today, DateFormatEnum.ymd.getType(), -1))) {
            return "昨天";
        }
        // substring(5) drops the "yyyy-" part, leaving "MM-dd".
        return day.length() == 10 ? day.substring(5) : day;
    }

    /** Seconds as "mm:ss", or "HH:mm:ss" from one hour on. */
    public static String secToTime(int seconds) {
        // For example, 3725 s gives 1 h 2 min 5 s, shown as "01:02:05"; 125 s gives "02:05". Hours
        // are not wrapped at 24.
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}

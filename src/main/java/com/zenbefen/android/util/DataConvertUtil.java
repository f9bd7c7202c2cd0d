/*
 * Turns timestamps and time text into display strings. parseTime is the shared entry: digit
 * strings count as epoch seconds or milliseconds, and other text is tried with the caller's
 * format, then the fallbacks, giving -1 on failure. relativeTime builds the relative labels. The
 * text methods return their input unchanged when it cannot be parsed. Each call creates a new
 * SimpleDateFormat using the default locale and time zone.
 */
package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间文本转换
 */
public class DataConvertUtil {

    /**
     * Longer patterns come first, because parse can stop before trailing text, and a date-only
     * pattern would drop the time of a full date-time.
     */
    private static final String[] FALLBACK_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * Indexed with DAY_OF_WEEK minus 1, because Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * 毫秒时间戳按 format 格式化
     */
    public static String timestampToString(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 当前时间按 format 格式化
     */
    public static String getNowTime(String format) {
        return timestampToString(System.currentTimeMillis(), format);
    }

    /**
     * 日期文本(按 format 解析)是星期几，如 "周一"；无法解析时返回 ""
     */
    public static String dayForWeek(String date, String format) {
        long millis = parseTime(date, format);
        // Unparseable or blank text gives an empty string and not a weekday.
        if (millis < 0) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return WEEK_DAYS[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 列表发布时间：time 为 format 格式的时间文本(也接受秒/毫秒时间戳)，
     * 显示为 "刚刚"、"5分钟前"、"3小时前"、"昨天 09:00"，更早的为 "MM-dd HH:mm"(非今年为 "yyyy-MM-dd")；
     * 无法解析时原样返回
     */
    public static String standard_MixList(String time, String format) {
        long millis = parseTime(time, format);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        return relativeTime(millis);
    }

    /**
     * 刷新/更新时间：millis 为毫秒(小于 1e11 时按秒)时间戳，显示同 standard_MixList，
     * 一天以上的按 format 显示
     */
    public static String getRefrshTime(long millis, String format) {
        if (millis <= 0) {
            return "";
        }
        // A 10-digit value such as 1700000000 is below 1e11 and is read as seconds, while a
        // 13-digit value is already milliseconds.
        if (millis < 100000000000L) {
            millis *= 1000;
        }
        long diff = System.currentTimeMillis() - millis;
        // Only times within the last 24 hours get relative labels; future and older times are
        // formatted with format.
        if (diff >= 0 && diff < 24 * 3600 * 1000L) {
            return relativeTime(millis);
        }
        return timestampToString(millis, format);
    }

    public static String getRefrshTime(String time, String format) {
        long millis = parseTime(time, format);
        if (millis < 0) {
            return time == null ? "" : time;
        }
        // The parsed milliseconds go through the numeric overload, which applies the same 24-hour
        // split.
        return getRefrshTime(millis, format);
    }

    private static String relativeTime(long millis) {
        long diff = System.currentTimeMillis() - millis;
        // Future times show the full date and minute.
        if (diff < 0) {
            return timestampToString(millis, "yyyy-MM-dd HH:mm");
        }
        // Integer division: 59 seconds gives 0 and "刚刚", and 150 minutes gives "2小时前".
        long minutes = diff / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        // "Yesterday" is now minus one calendar day, compared by year and day of year, so the year
        // boundary comes out right.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (then.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
            return "昨天 " + timestampToString(millis, "HH:mm");
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return timestampToString(millis, "MM-dd HH:mm");
        }
        return timestampToString(millis, "yyyy-MM-dd");
    }

    /**
     * 解析时间文本为毫秒：纯数字按秒(小于 1e11)或毫秒，否则先按 format、再按常见格式解析；失败返回 -1
     */
    private static long parseTime(String time, String format) {
        if (time == null || time.trim().length() == 0) {
            return -1;
        }
        String text = time.trim();
        // Only unsigned digit strings count as timestamps. A value too long for a long gives -1,
        // and text such as "-5" goes on to pattern parsing.
        if (text.matches("\\d+")) {
            try {
                long value = Long.parseLong(text);
                return value < 100000000000L ? value * 1000 : value;
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        if (format != null) {
            long millis = parseWith(text, format);
            if (millis >= 0) {
                return millis;
            }
        }
        for (String f : FALLBACK_FORMATS) {
            long millis = parseWith(text, f);
            if (millis >= 0) {
                return millis;
            }
        }
        return -1;
    }

    private static long parseWith(String text, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            // Strict mode rejects out-of-range fields, such as a month of 13, instead of rolling
            // them over.
            sdf.setLenient(false);
            return sdf.parse(text).getTime();
        } catch (Exception e) {
            // Catches parse failures, invalid patterns and a null pattern alike, and reports each
            // as -1.
            return -1;
        }
    }
}

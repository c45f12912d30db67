package app.note.core.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Note times as text: "yyyy/MM/dd HH:mm" (hh with the 12-hour clock setting), their parts, their
 * week day, and durations in words.
 */
public class TimeUtil {
    public static final String PATTERN_24 = "yyyy/MM/dd HH:mm";
    public static final String PATTERN_12 = "yyyy/MM/dd hh:mm";
    public static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * "12" when the device shows the 12-hour clock, else "24".
     */
    public static String getHourFormat(Context context) {
        return DateFormat.is24HourFormat(context) ? "24" : "12";
    }

    public static String pattern(Context context) {
        return "12".equals(getHourFormat(context)) ? PATTERN_12 : PATTERN_24;
    }

    public static String formatTime(Context context, long millis) {
        return new SimpleDateFormat(pattern(context), Locale.getDefault()).format(new Date(millis));
    }

    /**
     * The time of day only, "HH:mm" (or "hh:mm").
     */
    public static String formatTimestamp(Context context, long millis) {
        String timePattern = pattern(context).substring(11);
        return new SimpleDateFormat(timePattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat(PATTERN_24, Locale.getDefault()).format(date);
    }

    /**
     * Millis of a "yyyy/MM/dd HH:mm" text, read with the clock setting; 0 when it can't be read.
     */
    public static long parseTime(Context context, String time) {
        try {
            return new SimpleDateFormat(pattern(context), Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String part(String time, int index) {
        String[] parts = time.trim().split("[/ :]");
        return parts[index];
    }

    public static String getYear(String time) {
        return part(time, 0);
    }

    public static String getMonth(String time) {
        return part(time, 1);
    }

    public static String getDay(String time) {
        return part(time, 2);
    }

    public static String getHour(String time) {
        return part(time, 3);
    }

    public static String getMinute(String time) {
        return part(time, 4);
    }

    /**
     * The week day of the date in a "yyyy/MM/dd ..." text, e.g. "星期一".
     */
    public static String getWeek(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(getYear(time)), Integer.parseInt(getMonth(time)) - 1,
                Integer.parseInt(getDay(time)));
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * A length of time in words, largest unit first, e.g. 90000 ms gives "1分钟30秒".
     */
    public static String formatDuration(long millis) {
        long seconds = millis / 1000;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        long secs = seconds % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        if (hours > 0) {
            sb.append(hours).append("小时");
        }
        if (minutes > 0) {
            sb.append(minutes).append("分钟");
        }
        if (secs > 0 || sb.length() == 0) {
            sb.append(secs).append("秒");
        }
        return sb.toString();
    }
}

package com.jalbedor.lib.ui.splash;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's date as text, used as part of the keys of the daily ad counters.
 */
public class DateUtil {
    public static final String FORMAT_TYPE_DATE2 = "yyyyMMdd";

    public static String getCurrentDateStr(String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }
}

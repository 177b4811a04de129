package com.huawei.ah100.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers.
 */
public class UtilsData {

    /**
     * Parts of the current date: 100 and 102 the year, 7 the month 1-12, 112 the day of the month,
     * 51 and 113 the whole time "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDate(int code) {
        Calendar c = Calendar.getInstance();
        switch (code) {
            case 100:
            case 102:
                return String.valueOf(c.get(Calendar.YEAR));
            case 7:
                return String.valueOf(c.get(Calendar.MONTH) + 1);
            case 112:
                return String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            default:
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
        }
    }

    /**
     * Whole days from dateB to dateA (both "yyyy-MM-dd"); 0 when one cannot be read.
     */
    public static long CompareDate(String dateA, String dateB) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            Date a = format.parse(dateA);
            Date b = format.parse(dateB);
            return Math.round((a.getTime() - b.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            return 0;
        }
    }
}

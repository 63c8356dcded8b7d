package com.talvavel.subclss;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.text.DateFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Screen size and the date rules of the history list.
 */
public class Helper {

    /**
     * Fixed-width fields, so these strings sort as text in date order.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenDimensions(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static String getToday() {
        // Locale.US keeps the digits ASCII under any device locale; the time is local.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static Date stringToDate(String date) {
        // With a ParsePosition, unparseable text gives null instead of an exception.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date, new ParsePosition(0));
    }

    /**
     * True when both dates fall on the same calendar day.
     */
    public static boolean checkIfEqual(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        Calendar b = Calendar.getInstance();
        a.setTime(first);
        b.setTime(second);
        // Compares year and day of year, both in the default time zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The history heading for a date: the "Today" or "Yesterday" title, else the date itself.
     */
    public static String getDate(HashMap<String, String> titles, String date) {
        Date day = stringToDate(date);
        Calendar now = Calendar.getInstance();
        if (checkIfEqual(day, now.getTime()))
            return titles.get("Today");

        // Stepping back crosses years: on 1 January, yesterday is 31 December of the year before.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (checkIfEqual(day, now.getTime()))
            return titles.get("Yesterday");

        // A missing title key gives null; older dates use the device locale's default style.
        return DateFormat.getDateInstance().format(day);
    }
}

/*
 * Checks Helper's date handling. checkIfEqual compares parsed dates by calendar day only. getDate
 * turns a timestamp into the Today or Yesterday title from a map, or a formatted date for older
 * days.
 */
package com.talvavel.subclss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class HelperTest {

    @Test
    public void sameCalendarDayIsEqualWhateverTheTime() {
        // A second after midnight and a second before the next midnight are the same day. A
        // one-second step over midnight is not, nor is the same date a year apart.
        assertTrue(Helper.checkIfEqual(Helper.stringToDate("2026-03-01 00:00:01"), Helper.stringToDate("2026-03-01 23:59:59")));
        assertFalse(Helper.checkIfEqual(Helper.stringToDate("2026-03-01 23:59:59"), Helper.stringToDate("2026-03-02 00:00:00")));
        assertFalse(Helper.checkIfEqual(Helper.stringToDate("2025-03-01 12:00:00"), Helper.stringToDate("2026-03-01 12:00:00")));
    }

    @Test
    public void headingIsTodayYesterdayOrTheDate() {
        HashMap<String, String> titles = new HashMap<>();
        titles.put("Today", "Сегодня");
        titles.put("Yesterday", "Вчера");
        Calendar day = Calendar.getInstance();
        // Today is taken from getToday and parsed back, so the test and Helper read the same
        // clock.
        day.setTime(Helper.stringToDate(Helper.getToday()));
        assertEquals("Сегодня", Helper.getDate(titles, Helper.getToday()));

        day.add(Calendar.DAY_OF_YEAR, -1);
        // Hour 0 tests the start of yesterday, and the next step uses hour 23 two days back, so
        // both sides of the day boundaries are covered.
        day.set(Calendar.HOUR_OF_DAY, 0);
        // Locale.US keeps the digits in the same yyyy-MM-dd HH:mm:ss form the test strings above
        // pass to stringToDate.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        assertEquals("Вчера", Helper.getDate(titles, format.format(day.getTime())));

        day.add(Calendar.DAY_OF_YEAR, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        // Days older than yesterday must match DateFormat's default date style in the default
        // locale.
        assertEquals(DateFormat.getDateInstance().format(day.getTime()), Helper.getDate(titles, format.format(day.getTime())));
    }
}

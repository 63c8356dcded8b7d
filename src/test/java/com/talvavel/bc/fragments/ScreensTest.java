/*
 * Opens menu screens in a chosen language and checks what they show: the rules in Russian, history
 * rows under day headings, and the library of 64 hexagrams in Hebrew. Both lists open the same
 * hexagram viewer, whose lines are read from a view group's children, a LinearLayout child being a
 * broken line.
 */
package com.talvavel.bc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talvavel.bc.R;
import com.talvavel.bc.portrait.PortraitActivity;
import com.talvavel.bc.portrait.PortraitActivityTest;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.subclss.Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private PortraitActivity activity;

    /**
     * Saves the language, starts the menu, taps the button and idles so the new screen is
     * committed.
     */
    private void open(int language, int button) {
        activity = PortraitActivityTest.start(PortraitActivity.class, language);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The digits of the drawn lines, bottom line first (1 whole, 0 broken). */
    private static String lines(ViewGroup group, int count) {
        String digits = "";
        for (int i = 0; i < count; i++)
            digits = (group.getChildAt(i) instanceof LinearLayout ? "0" : "1") + digits;
        return digits;
    }

    /**
     * Builds a fresh row view with no recycled view.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private void tap(ListView list, int position) {
        // Unlike the language list test, the row view itself is passed to the click listener.
        list.performItemClick(row(list, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rulesShowTheRulesTextInTheSavedLanguage() {
        open(1, R.id.rules_btn);
        assertTrue(text(activity.findViewById(android.R.id.content), R.id.game_rules).startsWith("Задумайте свой вопрос"));
    }

    @Test
    public void historyListsNewestFirstUnderDayHeadingsAndOpensTheViewer() throws Exception {
        // Initialised here because rows are inserted before any screen is opened.
        DBHelper.init(RuntimeEnvironment.getApplication());
        Calendar day = Calendar.getInstance();
        // Starts from today parsed back through Helper, so the stored dates use the app's own
        // format; minus 3 days gives older, then plus 2 gives yesterday.
        day.setTime(Helper.stringToDate(Helper.getToday()));
        day.add(Calendar.DAY_OF_YEAR, -3);
        String older = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime());
        day.add(Calendar.DAY_OF_YEAR, 2);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(day.getTime());
        // new char[200] holds only '\0', so the replace yields 200 'c' characters.
        String longComment = new String(new char[200]).replace('\0', 'c');
        // Hexagram 2 three days ago with a NULL comment, and hexagram 3 yesterday with the long
        // comment; addHistory(64) then adds today's row.
        for (Object[] row : new Object[][]{{2, older, null}, {3, yesterday, longComment}}) {
            ContentValues values = new ContentValues();
            values.put("hex_id", (Integer) row[0]);
            values.put("date", (String) row[1]);
            values.put("comments", (String) row[2]);
            DBHelper.I().getWritableDatabase().insert("history_table", null, values);
        }
        DBHelper.I().addHistory(64);

        open(3, R.id.history_btn);
        ListView list = activity.findViewById(R.id.history_feed);
        // Three history rows plus three day headings: Today, Yesterday and the older date.
        assertEquals(6, list.getCount());
        assertEquals("Today", text(row(list, 0), R.id.history_title));
        assertEquals("64. Wei Ji — Before Completion", text(row(list, 1), R.id.hex_no));
        assertEquals("Yesterday", text(row(list, 2), R.id.history_title));
        // A comment over 150 characters is cut to its first 150 and followed by "...".
        assertEquals(longComment.substring(0, 150) + "...", text(row(list, 3), R.id.hex_details));
        // Headings for older days use the default locale date format, as Helper.getDate does.
        assertEquals(DateFormat.getDateInstance().format(Helper.stringToDate(older)), text(row(list, 4), R.id.history_title));
        View oldRow = row(list, 5);
        // With no comment, the row shows the hexagram's text instead; hexagram 2 is 000000.
        assertEquals(DBHelper.I().getHex("000000").getAsString("text"), text(oldRow, R.id.hex_details));
        assertEquals("000000", lines((ViewGroup) oldRow.findViewById(R.id.hex), 6));

        // Tapping a heading opens nothing and leaves the list on screen.
        tap(list, 0);
        assertNotNull(activity.findViewById(R.id.history_feed));

        tap(list, 3);
        ViewGroup viewer = activity.findViewById(R.id.base_viewGroup);
        // Yesterday's hexagram 3 is drawn as 100010, and its saved comment is shown in full.
        assertEquals("100010", lines(viewer, 6));
        assertEquals("3. Zhun — Difficulty at the Beginning", text(viewer, R.id.hex_title));
        assertEquals(longComment, text(viewer, R.id.comments));
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.commentTitle).getVisibility());
    }

    @Test
    public void libraryListsAllHexagramsAndOpensTheViewerWithoutComments() {
        open(2, R.id.library_btn);
        ListView list = activity.findViewById(R.id.history_feed);
        // One row per hexagram and no headings.
        assertEquals(64, list.getCount());
        assertEquals("1. צ'יין — הבורא", text(row(list, 0), R.id.hex_no));

        // Row 3 is the fourth hexagram, drawn as 010001.
        tap(list, 3);
        ViewGroup viewer = activity.findViewById(R.id.base_viewGroup);
        assertEquals("010001", lines(viewer, 6));
        assertEquals(DBHelper.I().getHex("010001").getAsString("title"), text(viewer, R.id.hex_title));
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "Fonts/HONDAC.TTF"), ((TextView) viewer.findViewById(R.id.hex_title)).getTypeface());
        // Opened from the library, the viewer hides both the comment field and its title.
        assertEquals(View.GONE, viewer.findViewById(R.id.comments).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.commentTitle).getVisibility());
    }
}

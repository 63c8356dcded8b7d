/*
 * Drives the play screen under Robolectric with the GL thread's calls made by hand. The setup
 * opens play with language 3, takes the GLView from clickArea and runs surface creation, sizing
 * and one frame. A throw is a tap on the view followed by frames 50 ms apart on the main looper's
 * clock; lines are read from base_viewGroup, where a LinearLayout child is a broken line. The
 * tests cover a full hexagram with its history row, throws that must not start, and the result
 * panel's text size and comment saving.
 */
package com.talvavel.bc.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvavel.bc.R;
import com.talvavel.bc.portrait.PortraitActivity;
import com.talvavel.bc.portrait.PortraitActivityTest;
import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.subclss.GLView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {

    private PortraitActivity activity;
    private GLView gl;

    @Before
    public void openPlay() {
        activity = PortraitActivityTest.start(PortraitActivity.class, 3);
        activity.findViewById(R.id.start_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        gl = (GLView) ((ViewGroup) activity.findViewById(R.id.clickArea)).getChildAt(0);
        // A dialog is up before the surface exists; the first test checks it has gone once the
        // surface calls below have run.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // What the device's GL thread calls once the surface is there.
        gl.onSurfaceCreated(null, null);
        // Gives the view a size, so the projection and the coin targets are set before any throw.
        gl.onSurfaceChanged(null, 1080, 800);
        gl.onDrawFrame(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws frames 50 ms apart, as the GL thread would, and returns the lines shown. */
    private ViewGroup frames(int count) {
        // Each step moves the looper clock 50 ms and then draws, so 30 frames cover 1500 ms.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            gl.onDrawFrame(null);
        }
        // The extra 200 ms lets posted UI work, such as adding a line view, finish before the
        // lines are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return activity.findViewById(R.id.base_viewGroup);
    }

    private ViewGroup tapAndLand() {
        // In these tests a tap on the view is what starts a throw.
        gl.performClick();
        return frames(30);
    }

    private static int historyRows() {
        // One row per history entry, whatever its comment.
        Cursor c = DBHelper.I().getReadableDatabase().rawQuery("SELECT comments FROM history_table", null);
        int n = c.getCount();
        c.close();
        return n;
    }

    private static String lastComment() {
        // Highest rowid is the newest insert; getString gives null for a NULL comment.
        Cursor c = DBHelper.I().getReadableDatabase().rawQuery("SELECT comments FROM history_table ORDER BY rowid DESC LIMIT 1", null);
        c.moveToFirst();
        String comment = c.getString(0);
        c.close();
        return comment;
    }

    /**
     * Builds the digit string in throw order: the first throw's line is the first character.
     */
    private String playSixLines() {
        String lines = "";
        for (int throwNo = 1; throwNo <= 6; throwNo++) {
            ViewGroup base = tapAndLand();
            // The newest line is on top; a broken line is a row of two bars.
            lines += base.getChildAt(0) instanceof LinearLayout ? "0" : "1";
            // After each throw the child count equals the throw number, except after the sixth,
            // when there is one child more.
            assertEquals(throwNo, base.getChildCount() - (throwNo == 6 ? 1 : 0));
        }
        return lines;
    }

    @Test
    public void sixThrowsGiveTheHexagramTheLinesSpellAndAHistoryRow() {
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        int before = historyRows();

        String lines = playSixLines();

        // The hexagram is looked up by the digit string in throw order.
        ContentValues expected = DBHelper.I().getHex(lines);
        assertEquals(expected.getAsString("title"), ((TextView) activity.findViewById(R.id.hex_title)).getText().toString());
        assertEquals(expected.getAsString("text"), ((TextView) activity.findViewById(R.id.hex_desc)).getText().toString());
        assertEquals(before + 1, historyRows());
        // The GLView has been taken out of the layout once the sixth line is shown.
        assertNull(gl.getParent());
    }

    @Test
    public void noThrowWhileOneIsUnderWayOrAfterUnplayable() {
        gl.performClick();
        frames(12);
        // The first throw has run 600 ms of frames plus 200 ms, so it is still under way and this
        // tap must be ignored.
        gl.performClick();
        // A throw lasts at most 1200 ms, so only a throw that was not restarted has landed by now.
        assertEquals(1, frames(13).getChildCount());

        // With the view unplayable, a full tap-and-land adds no second line.
        gl.unplayable();
        assertEquals(1, tapAndLand().getChildCount());
    }

    @Test
    public void resultPanelResizesTextAndSavesOnlyNonEmptyComments() {
        playSixLines();
        TextView title = activity.findViewById(R.id.hex_title);
        TextView desc = activity.findViewById(R.id.hex_desc);
        float t = title.getTextSize();
        float d = desc.getTextSize();
        // INC adds 8 to both text sizes in pixels; DEC below takes 4 from the title's.
        activity.findViewById(R.id.buttonINC).performClick();
        assertEquals(t + 8, title.getTextSize(), 0.01f);
        assertEquals(d + 8, desc.getTextSize(), 0.01f);
        activity.findViewById(R.id.buttonDEC).performClick();
        assertEquals(t + 4, title.getTextSize(), 0.01f);

        EditText comments = activity.findViewById(R.id.comments);
        // Saving an empty field leaves the newest row's comment NULL.
        activity.findViewById(R.id.save).performClick();
        assertNull(lastComment());

        comments.setText("by save");
        activity.findViewById(R.id.save).performClick();
        assertEquals("by save", lastComment());

        comments.setText("by enter");
        // Enter is consumed by the comment field and saves like the button.
        assertTrue(comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertEquals("by enter", lastComment());
    }
}

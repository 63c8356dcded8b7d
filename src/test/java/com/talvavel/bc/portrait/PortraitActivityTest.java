/*
 * Tests of the main menu, plus the start helper that the other screen tests reuse: it saves a
 * language id, builds the activity and idles the looper. The tests check the menu titles and font
 * per language, that MainActivity is declared landscape, and how back behaves.
 */
package com.talvavel.bc.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.talvavel.bc.MainActivity;
import com.talvavel.bc.R;
import com.talvavel.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortraitActivityTest {

    /** Starts the screen as the chooser would, with the language saved. */
    public static <T extends PortraitActivity> T start(Class<T> type, int language) {
        // Saved before the build, so the activity reads it when it is created.
        new SharedHelper(RuntimeEnvironment.getApplication()).saveLanguageId(language);
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs posted work so the menu is fully shown before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String text(PortraitActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void portraitMenuShowsTitlesInSavedLanguageWithItsFont() {
        PortraitActivity activity = start(PortraitActivity.class, 1);
        assertEquals("Книга Перемен", text(activity, R.id.app_name));
        assertEquals("Начать", text(activity, R.id.start_btn));
        assertEquals("Правила", text(activity, R.id.rules_btn));
        assertEquals("История", text(activity, R.id.history_btn));
        assertEquals("Библиотека", text(activity, R.id.library_btn));
        // The app name uses the PALETTE font asset.
        assertEquals(Typeface.createFromAsset(activity.getAssets(), "Fonts/PALETTE.TTF"), ((TextView) activity.findViewById(R.id.app_name)).getTypeface());
    }

    @Test
    public void tabletModeHoldsTheMenuInLandscape() throws Exception {
        MainActivity activity = start(MainActivity.class, 2);
        assertEquals("ספר התמורות", text(activity, R.id.app_name));
        assertEquals("התחל", text(activity, R.id.start_btn));
        // Reads the activity's manifest entry, where the landscape orientation is declared.
        ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(activity, MainActivity.class), 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, info.screenOrientation);
    }

    @Test
    public void backGivesAFreshMenuThenLeaves() {
        PortraitActivity activity = start(PortraitActivity.class, 3);
        activity.findViewById(R.id.rules_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The rules screen replaces the menu, so start_btn is gone.
        assertNull(activity.findViewById(R.id.start_btn));

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back rebuilds the menu, in English for id 3, and keeps the activity open.
        assertEquals("Start", text(activity, R.id.start_btn));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // A second back from the menu finishes the activity.
        assertTrue(activity.isFinishing());
    }
}

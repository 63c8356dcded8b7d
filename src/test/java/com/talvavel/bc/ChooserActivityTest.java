/*
 * Checks the chooser screen. A language tap stores that language's id (English 3, Hebrew 2,
 * Russian 1), frames only that button with lang_frame and makes sofmk visible. A saved id is
 * framed on the next start, and after a language tap each mode button starts its activity and
 * finishes the chooser.
 */
package com.talvavel.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talvavel.bc.portrait.PortraitActivity;
import com.talvavel.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooserActivityTest {

    /**
     * Resource id the background drawable was created from, or 0 when the button has no background
     * at all.
     */
    private static int frameOf(View button) {
        return button.getBackground() == null ? 0 : shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void languageTapSavesIdFramesOnlyThatButtonAndShowsModes() {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        // sofmk stays hidden until a language is tapped.
        assertEquals(View.GONE, activity.findViewById(R.id.sofmk).getVisibility());

        activity.findViewById(R.id.eng).performClick();
        // Read back through the shared SharedHelper instance.
        assertEquals(3, SharedHelper.I().getLanguageId());
        assertEquals(R.drawable.lang_frame, frameOf(activity.findViewById(R.id.eng)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sofmk).getVisibility());

        activity.findViewById(R.id.heb).performClick();
        assertEquals(2, SharedHelper.I().getLanguageId());
        assertEquals(R.drawable.lang_frame, frameOf(activity.findViewById(R.id.heb)));
        // The previously framed button loses its background entirely rather than getting another
        // drawable.
        assertNull(activity.findViewById(R.id.eng).getBackground());
    }

    @Test
    public void savedLanguageIsFramedOnNextStart() {
        // Saved before the activity is built; any SharedHelper instance uses the same preferences
        // file, so the chooser sees id 1 when it is created.
        new SharedHelper(RuntimeEnvironment.getApplication()).saveLanguageId(1);
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        assertEquals(R.drawable.lang_frame, frameOf(activity.findViewById(R.id.rus)));
        // Unchosen buttons have no frame, and a null background also gives 0.
        assertEquals(0, frameOf(activity.findViewById(R.id.eng)));
    }

    @Test
    public void modeButtonsStartPortraitAndTabletScreens() {
        assertModeStarts(R.id.portrait_mode, PortraitActivity.class);
        assertModeStarts(R.id.tablet_mode, MainActivity.class);
    }

    /**
     * Each call builds a fresh chooser, and the language tap comes before the mode tap, as in the
     * first test where that tap makes sofmk visible.
     */
    private void assertModeStarts(int button, Class<?> expected) {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        activity.findViewById(R.id.rus).performClick();
        activity.findViewById(button).performClick();
        // Takes the recorded start intent; isFinishing then shows that the chooser called finish.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

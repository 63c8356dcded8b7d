/*
 * Checks the language list. After FortuneProviderTest.freshProcess it shows three rows in order
 * Russian, Hebrew, English, and tapping the third row stores id 3, starts MainActivity and
 * finishes the list screen.
 */
package com.talvavel.bc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.talvavel.dbhelpers.FortuneProviderTest;
import com.talvavel.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LangActivityTest {

    @Test
    public void listsEnabledLanguagesAndATapSavesItsIdAndOpensTheMainScreen() throws Exception {
        FortuneProviderTest.freshProcess();
        LangActivity activity = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        // Three rows, one per language checked below; each name is read from the R.id.language
        // view of a row the adapter builds without a recycled view.
        assertEquals(3, list.getCount());
        String[] names = {"Русский", "עברית", "English"};
        for (int i = 0; i < 3; i++)
            assertEquals(names[i], ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.language)).getText().toString());

        // Clicks position 2 with id 2, the English row, passing no row view.
        list.performItemClick(null, 2, 2);
        // A new SharedHelper reads the same preferences file, so it sees the id the activity
        // saved.
        assertEquals(3, new SharedHelper(RuntimeEnvironment.getApplication()).getLanguageId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Queries FortuneProvider through the application's content resolver. The bare fortunes path must
 * return all 64 rows, and a trailing number must select a single row.
 */
package com.talvavel.dbhelpers;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class FortuneProviderTest {

    /** As in a new process: no DBHelper has been built yet. */
    public static void freshProcess() throws Exception {
        // _context is static, so it would keep whatever an earlier init stored. setAccessible lets
        // the test write it to null whatever its access modifier.
        Field context = DBHelper.class.getDeclaredField("_context");
        context.setAccessible(true);
        context.set(null, null);
    }

    private static Cursor query(String uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), null, null, null, null);
    }

    @Test
    public void answersAllFortunesAndTheOneWithThatValue() throws Exception {
        freshProcess();
        // The provider is registered under this authority string, so the URIs below must use the
        // same one to reach it.
        Robolectric.setupContentProvider(FortuneProvider.class, "com.saywhat.dbhelpers.FortuneProvider");

        Cursor all = query("content://com.saywhat.dbhelpers.FortuneProvider/fortunes");
        assertEquals(64, all.getCount());
        all.close();

        // The trailing 1 narrows the result to one row, whose fortune column holds the text
        // 111111.
        Cursor one = query("content://com.saywhat.dbhelpers.FortuneProvider/fortunes/1");
        assertEquals(1, one.getCount());
        one.moveToFirst();
        assertEquals("111111", one.getString(one.getColumnIndex("fortune")));
        one.close();
    }
}

/*
 * Checks that running DBHelper.init a second time restores the fortune titles but carries history
 * over unchanged. The test writes one history row with a comment and overwrites every title, then
 * runs init again.
 */
package com.talvavel.dbhelpers;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.talvavel.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void nextStartCopiesTheAssetAgainAndKeepsHistoryWithComments() {
        Application app = RuntimeEnvironment.getApplication();
        // The language id is stored before either init runs, so the title lookup below happens
        // with language 3 saved.
        new SharedHelper(app).saveLanguageId(3);
        SharedHelper.init(app);
        DBHelper.init(app);
        // addHistory returns the row id. The comment update below finds the row by it, and the
        // final query compares against it.
        int row = DBHelper.I().addHistory(11);
        ContentValues comment = new ContentValues();
        comment.put("rowid", row);
        comment.put("comments", "kept");
        DBHelper.I().updateHistory(comment);
        ContentValues title = new ContentValues();
        title.put("title", "changed");
        // A null where clause updates every row of fortune_lang, so the expected title can only
        // come back if the second init restores it.
        DBHelper.I().getWritableDatabase().update("fortune_lang", title, null, null);

        DBHelper.init(app);

        assertEquals("11. Tai — Peace", DBHelper.I().getHex("111000").getAsString("title"));
        SQLiteDatabase db = DBHelper.I().getReadableDatabase();
        Cursor c = db.rawQuery("SELECT rowid, hex_id, comments FROM history_table", null);
        // Exactly one row shows that the second init neither dropped nor duplicated the history
        // written before it.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(row, c.getInt(0));
        assertEquals(11, c.getInt(1));
        assertEquals("kept", c.getString(2));
        c.close();
    }
}

/*
 * Lists the enabled languages from the database and saves the one the user taps. Rows are read
 * into a list of maps holding the display name and row id. A SimpleAdapter shows only the name. On
 * tap, the row id is stored through SharedHelper and MainActivity replaces this screen.
 */
package com.talvavel.bc;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talvavel.dbhelpers.DBHelper;
import com.talvavel.opengl.helpers.SharedHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class LangActivity extends Activity {
    private static final String LANG_KEY = "language";
    private static final String LANG_ID = "id";
    /**
     * Each map holds LANG_KEY (display text) and LANG_ID (database _id) for one row, in query
     * order.
     */
    private ArrayList<HashMap<String, Object>> languages; // создаем массив мапов

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splashscreen);

        loadList();
    }

    private void loadList() {
        ListView list = findViewById(R.id.list);

        languages = new ArrayList<>();

        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();

        Cursor langs = db.rawQuery("SELECT * FROM languages WHERE enabled = 1", null);
        // moveToFirst returns false on an empty result, leaving the list empty.
        if (langs.moveToFirst()) {
            do {
                HashMap<String, Object> item = new HashMap<>();

                item.put(LANG_KEY, langs.getString(langs.getColumnIndex("language")));
                item.put(LANG_ID, langs.getInt(langs.getColumnIndex("_id")));

                languages.add(item);

            } while (langs.moveToNext());
        }
        // The cursor is closed before its database.
        langs.close();

        db.close();

        SimpleAdapter adapter = new SimpleAdapter(this, languages, R.layout.list_view,
                new String[]{LANG_KEY}, new int[]{R.id.language});

        list.setAdapter(adapter);


        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // SimpleAdapter reports the item position as its id, so this indexes languages by
                // position.
                HashMap<String, Object> item = languages.get((int) id);

                SharedHelper sh = new SharedHelper(LangActivity.this);
                // Stores the database _id, not the list position.
                sh.saveLanguageId((Integer) item.get(LANG_ID));

                parent.setAdapter(null);

                Intent intent = new Intent(LangActivity.this, MainActivity.class);
                startActivity(intent);

                finish();

            }
        });
    }
}

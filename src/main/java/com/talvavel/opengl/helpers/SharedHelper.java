/*
 * Stores one int, the language id, in a private preferences file, through a process-wide instance
 * that init sets up.
 */
package com.talvavel.opengl.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen language id in shared preferences; 0 until one is saved.
 */
public class SharedHelper {

    /**
     * Null until init runs; I() hands it back as is.
     */
    private static SharedHelper _instance;

    private static final String PREFS_NAME = "book";
    private static final String LANGUAGE_ID = "language_id";

    private final SharedPreferences prefs;

    public static void init(Context context) {
        _instance = new SharedHelper(context);
    }

    public static SharedHelper I() {
        return _instance;
    }

    /**
     * Every instance reads and writes the same "book" file, so a separate instance sees what the
     * shared one saved.
     */
    public SharedHelper(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getLanguageId() {
        return prefs.getInt(LANGUAGE_ID, 0);
    }

    /**
     * apply writes to disk in the background, but getLanguageId on this file sees the new value at
     * once.
     */
    public void saveLanguageId(int id) {
        prefs.edit().putInt(LANGUAGE_ID, id).apply();
    }
}

/*
 * Wraps a SQLite database whose file is overwritten from a bundled asset every time a helper is
 * constructed. History rows that already exist are read before the copy and inserted back after
 * it. `init` creates the process-wide instance that `I()` returns. Queries fetch fortune text,
 * field titles, history entries with date headers and the full fortune list, and each one opens
 * and closes the database itself. The static variants take a helper and an explicit language. The
 * instance variants read the language id from `SharedHelper`, which must already be initialized.
 */
package com.talvavel.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talvavel.opengl.helpers.SharedHelper;
import com.talvavel.subclss.Helper;
import com.talvavel.subclss.HistoryStruct;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Each call to `init` replaces this instance, and its constructor copies the asset over the
	 * file again.
	 */
	private static DBHelper _instance;
	/**
	 * Must run before I(); the constructor also sets the static _context, from its own argument.
	 */
	public static void init(Context context) {
		_context = context;
		_instance = new DBHelper(_context);
	}
	/**
	 * Throws `IllegalStateException` until `init` has run at least once.
	 */
	public static DBHelper I() {
		if (_instance == null)
			throw new IllegalStateException("DBHelper was not inited");

		return _instance;
	}

	/**
	 * This is the absolute file path in the app's databases directory. The copy writes to it, and
	 * `checkIfExists` tests it.
	 */
	private final String DATABASE_PATH;
	private static Context _context;

	private static final String LOG_TAG = "DBHelper";
	private static final String DATABASE_NAME = "bookBase.db";
	private static final String DATABASE_ASSETS = "bookBase.sqlite";
	/**
	 * Passed to `SQLiteOpenHelper`. Because `onUpgrade` is empty, a change here runs no migration.
	 */
	private static final int DATABASE_VERSION = 4;

    public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// Sets the static _context from the parameter, so a screen or provider started before init
		// can build its own helper.
		_context = context.getApplicationContext();
		DATABASE_PATH = _context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
		copyDB();
    }

	// Replaces the database with the bundled asset, keeping existing history rows
	private void copyDB() {
		if (checkIfExists()) {
			// History must be read before `Import` overwrites the file, because the asset's own
			// `history_table` contents replace it.
			List<ContentValues> _hist = getTempHistory();
			Log.e("DBG", "contents size: " + _hist.size());

			Import();

			// Each saved row carries its `rowid`, so it is reinserted under the same id. If the
			// asset's table already holds that id, `insert` returns -1 and the row is dropped.
			insertTemp(_hist);
		}
		else {
			// Opening the database creates the file and its parent directory, so `importDatabase`
			// has a directory to write into. Closing releases the file before it is overwritten.
			getReadableDatabase();
			close();
			Import();
		}
	}

	private void Import() {
		try {
			// A failed copy is logged and rethrown, so no helper runs on a partial or missing
			// database.
			importDatabase();
		} catch (IOException e) {
			Log.e("DBG", "import: " + e.getMessage());
			throw new IllegalStateException("import: " + e.getMessage(), e);
		}
	}

	private List<ContentValues> getTempHistory() {
		List<ContentValues> _list = new ArrayList<>();

		SQLiteDatabase _base = getReadableDatabase();
		try {
			// `SELECT *` leaves out the implicit `rowid`, so it is selected explicitly and later
			// reused by `insertTemp`.
			Cursor cur = _base.rawQuery("SELECT rowid, * FROM history_table", null);

			if (cur.moveToFirst()) {
				do {
					ContentValues cv = new ContentValues();
					DatabaseUtils.cursorRowToContentValues(cur, cv);
					_list.add(cv);
				} while(cur.moveToNext());
			}
			cur.close();
		} catch (Exception e) {
			Log.e("DBG", e.getMessage());
		}
		// Closing here keeps no open connection on the file that `Import` is about to replace.
		_base.close();

		return _list;
	}

	private void insertTemp(List<ContentValues> _data) {
		SQLiteDatabase _base = getWritableDatabase();

		for (ContentValues cv : _data)
			_base.insert("history_table", null, cv);

		_base.close();
	}

	private boolean checkIfExists() {
		File _file = new File(DATABASE_PATH);
		return _file.exists();
	}

	public void importDatabase() throws IOException {

        InputStream myInput = _context.getAssets().open(DATABASE_ASSETS);

        OutputStream myOutput = new FileOutputStream(DATABASE_PATH);

        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until `read` returns -1 at end of stream. For example, a
        // 2500-byte asset takes three writes: 1024, 1024 and 452 bytes.
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        myOutput.flush();
        myOutput.close();
        myInput.close();

    }

    /**
     * Left empty because the schema and data come from the copied asset, not from `CREATE`
     * statements.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Matches the fortune name with `LIKE`, so `%` and `_` in the argument act as wildcards. Only
     * the first matching row is copied, giving keys `text`, `title` and `fortune`. An empty
     * `ContentValues` is returned when nothing matches.
     */
    public static ContentValues getHex(DBHelper _dbHelper, String fortune, int lang) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        // The `WHERE` test on `f.fortune` discards rows with no joined `fortune` row, so this
        // behaves like an inner join.
        Cursor c = db.rawQuery("SELECT fl.text, fl.title, fl.fortune FROM fortune_lang fl LEFT JOIN fortune f ON (f._id = fl.fortune) WHERE f.fortune LIKE ? AND fl.lang = " + lang, new String[] { String.valueOf(fortune) });

        if (c.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(c, cv);
        }
        c.close();
       	db.close();

        return cv;
    }

    /**
     * Same as the static `getHex`, but the language comes from `SharedHelper.I()`.
     */
    public ContentValues getHex(String fortune) {
        ContentValues cv = new ContentValues();
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT fl.text, fl.title, fl.fortune FROM fortune_lang fl LEFT JOIN fortune f ON (f._id = fl.fortune) WHERE f.fortune LIKE ? AND fl.lang = " + SharedHelper.I().getLanguageId(), new String[] { String.valueOf(fortune) });

        if (c.moveToFirst()) {
            DatabaseUtils.cursorRowToContentValues(c, cv);
        }
        c.close();
        db.close();

        return cv;
    }

    /**
     * Builds a map from field key to its localized name. If two rows share a field key, the later
     * row wins. A `fields_lang` row with no matching field yields a null key.
     */
    public static HashMap<String, String> getTitles(DBHelper _dbHelper, int lang) {
        HashMap<String, String> _titles = new HashMap<String, String>();

        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT fl.name, f.field FROM fields_lang fl LEFT JOIN fields f ON (fl.field_id = f._id) WHERE id_lang =" + lang, null);

        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                _titles.put(cv.getAsString("field"), cv.getAsString("name"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return _titles;
    }

    /**
     * Same as the static `getTitles`, with the language taken from `SharedHelper.I()`.
     */
    public HashMap<String, String> getTitles() {
        HashMap<String, String> _titles = new HashMap<String, String>();

        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT fl.name, f.field FROM fields_lang fl LEFT JOIN fields f ON (fl.field_id = f._id) WHERE id_lang =" + SharedHelper.I().getLanguageId(), null);

        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                _titles.put(cv.getAsString("field"), cv.getAsString("name"));
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return _titles;
    }

    /**
     * Records one history entry with today's date from `Helper.getToday`. Returns the new `rowid`
     * narrowed to int, or -1 if the insert fails.
     */
    public static int addHistory(DBHelper _dbHelper, int fortune) {
		int rowID;

        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        String date = Helper.getToday();

        ContentValues cv = new ContentValues();
        cv.put("hex_id", fortune);
        cv.put("date", date);
        rowID = (int) db.insert("history_table", null, cv);
        db.close();

        return rowID;
    }

    /**
     * Instance form of `addHistory`; it does the same insert through this helper.
     */
    public int addHistory(int fortune) {
		int rowID;

        SQLiteDatabase db = getWritableDatabase();
        String date = Helper.getToday();

        ContentValues cv = new ContentValues();
        cv.put("hex_id", fortune);
        cv.put("date", date);
        rowID = (int) db.insert("history_table", null, cv);
        db.close();

        return rowID;
    }

    public static void updateHistory(DBHelper _dbHelper, ContentValues cv) {
        SQLiteDatabase db = _dbHelper.getWritableDatabase();

        // `cv` must hold a `rowid` key. If it is missing, the clause becomes `rowid = null`, which
        // matches no row, and the `rowid` value in `cv` is also written back as a column.
        db.update("history_table", cv, "rowid = " + cv.getAsInteger("rowid"), null);
    }

    public void updateHistory(ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();

        db.update("history_table", cv, "rowid = " + cv.getAsInteger("rowid"), null);
    }

    // Returns history entries, with a date header entry inserted whenever the day changes
    public static List<HistoryStruct> getHistory(DBHelper _dbHelper, int lang) {
        List<HistoryStruct> _history = new ArrayList<HistoryStruct>();

        SQLiteDatabase db = _dbHelper.getWritableDatabase();
        String query = "SELECT h.date, h.comments, f.fortune, f.text, f.title " +
                "FROM history_table h " +
                "LEFT JOIN fortune_lang f ON (h.hex_id = f.fortune) " +
                "WHERE f.lang = " + lang + " " +
                "ORDER BY h.rowid DESC LIMIT 200";

        Cursor c = db.rawQuery(query, null);

        String prevDate = null;

        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                // The first row always gets a header, and each later row gets one when
                // `checkIfEqual` reports its parsed date differs from the last header. For
                // example, dates A, A, B give: header A, entry, entry, header B, entry. So 200
                // rows can yield up to 400 items.
                if (prevDate != null) {
                    String date = cv.getAsString("date");
                    if (!Helper.checkIfEqual(Helper.stringToDate(date), Helper.stringToDate(prevDate))) {
                        _history.add(new HistoryStruct(date));
                        prevDate = date;
                    }
                } else {
                    prevDate = cv.getAsString("date");
                    _history.add(new HistoryStruct(prevDate));
                }
                _history.add(new HistoryStruct(cv));
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return _history;
    }

    /**
     * Same grouping as the static `getHistory`, but it also joins `fortune` to add the `hex`
     * column and uses the language from `SharedHelper`.
     */
    public List<HistoryStruct> getHistory() {
        List<HistoryStruct> _history = new ArrayList<HistoryStruct>();

        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT h.date, h.comments, f.fortune, f.text, f.title, hex.fortune as hex " +
                "FROM history_table h " +
                "LEFT JOIN fortune_lang f ON (h.hex_id = f.fortune) " +
                "LEFT JOIN fortune hex ON (f.fortune = hex._id) " +
                "WHERE f.lang = " + SharedHelper.I().getLanguageId() + " " +
                "ORDER BY h.rowid DESC LIMIT 200";

        Cursor c = db.rawQuery(query, null);

        String prevDate = null;

        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                if (prevDate != null) {
                    String date = cv.getAsString("date");
                    if (!Helper.checkIfEqual(Helper.stringToDate(date), Helper.stringToDate(prevDate))) {
                        _history.add(new HistoryStruct(date));
                        prevDate = date;
                    }
                } else {
                    prevDate = cv.getAsString("date");
                    _history.add(new HistoryStruct(prevDate));
                }
                _history.add(new HistoryStruct(cv));
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return _history;
    }

    /**
     * Lists every fortune in the current language, ordered by `fortune_lang._id`, with no date
     * headers.
     */
    public List<HistoryStruct> getHexes() {
        List<HistoryStruct> _history = new ArrayList<HistoryStruct>();

        SQLiteDatabase db = getWritableDatabase();
        String query = "SELECT f.fortune, f.text, f.title, hex.fortune as hex " +
                "FROM fortune_lang f " +
                "LEFT JOIN fortune hex ON (f.fortune = hex._id) " +
                "WHERE f.lang = " + SharedHelper.I().getLanguageId() + " " +
                "ORDER BY f._id";

        Cursor c = db.rawQuery(query, null);

        if (c.moveToFirst()) {
            do {
                ContentValues cv = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, cv);
                _history.add(new HistoryStruct(cv));
            } while (c.moveToNext());
        }
        c.close();
        db.close();

        return _history;
    }

}

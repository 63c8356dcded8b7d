/*
 * Exposes the `Fortune` table read-only through a content URI: either the whole list or one row
 * picked by a numeric id. `query` builds the SQL with `SQLiteQueryBuilder`, adds a `value` filter
 * for item URIs, and returns a cursor tied to the requested URI. `insert`, `update` and `delete`
 * change nothing, and `getType` reports no type.
 */
package com.talvavel.dbhelpers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

public class FortuneProvider extends ContentProvider{
    private static final String LOG_TAG = "FortuneProvider";
    private static final String AUTHORITY = "com.saywhat.dbhelpers.FortuneProvider";
    private static final String FORTUNES_BASE_PATH = "fortunes";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + FORTUNES_BASE_PATH);
    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE + "/sw-fortune";
    public static final String CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE + "/sw-fortune";

    public static final int FORTUNES = 100;
    public static final int FORTUNE_ID = 110;

    private DBHelper dbHelper;

    /**
     * `fortunes` maps to `FORTUNES`, and `fortunes/` followed by digits maps to `FORTUNE_ID`. Any
     * other URI gets `NO_MATCH`.
     */
    private static final UriMatcher sURIMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sURIMatcher.addURI(AUTHORITY, FORTUNES_BASE_PATH, FORTUNES);
        sURIMatcher.addURI(AUTHORITY, FORTUNES_BASE_PATH + "/#", FORTUNE_ID);
    }

    @Override
    public boolean onCreate() {
        // Builds a second DBHelper, which copies the asset over the database again; it needs no
        // DBHelper.init, since the constructor sets the static context itself.
        dbHelper = new DBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("Fortune");
        int uriType = sURIMatcher.match(uri);
        switch (uriType) {
            case FORTUNES:
                break;
            case FORTUNE_ID:
                // For `.../fortunes/7` this adds `value=7`. The `#` pattern guarantees the segment
                // is all digits.
                qb.appendWhere("value=" + uri.getLastPathSegment());
                break;
            default:
                // An unknown URI is only logged, and the query still runs over the whole table.
                Log.v(LOG_TAG, "unknown URI");
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Ties the cursor to this URI, so observers see changes reported for it through the
        // content resolver.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are no-ops: `insert` returns null, and `delete` and `update` report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

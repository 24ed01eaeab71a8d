/*
 * Wraps one SQLite table of visited pages. add and list each open the helper, run one statement
 * and close it, so callers hold no connection between calls.
 */
package app.downloader.core.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The pages the tabs finished loading: address, title and time. */
public class HistoryDb extends SQLiteOpenHelper {

    public HistoryDb(Context context) {
        super(context, "history.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id grows with each insert and breaks ties between pages stored in the same millisecond.
        db.execSQL("CREATE TABLE history (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, title TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Records a finished page. */
    public static void add(Context context, String url, String title) {
        ContentValues values = new ContentValues();
        values.put("url", url);
        values.put("title", title);
        // Milliseconds since the epoch, the value list sorts by.
        values.put("time", System.currentTimeMillis());
        try (HistoryDb db = new HistoryDb(context)) {
            db.getWritableDatabase().insert("history", null, values);
        }
    }

    /** The recorded pages, newest first, each as {address, title}. */
    public static List<String[]> list(Context context) {
        List<String[]> pages = new ArrayList<>();
        // Newest time comes first; equal times fall back to the higher _id, the later insert.
        try (HistoryDb db = new HistoryDb(context);
             Cursor cursor = db.getReadableDatabase().query("history", new String[]{"url", "title"},
                     null, null, null, null, "time DESC, _id DESC")) {
            while (cursor.moveToNext()) pages.add(new String[]{cursor.getString(0), cursor.getString(1)});
        }
        // The list is empty when nothing has been recorded; it is never null.
        return pages;
    }
}

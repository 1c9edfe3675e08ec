/*
 * Keeps at most one launch guide per type in a SQLite table keyed by type, behind a process-wide
 * instance. db() creates the open helper lazily under the class lock and creates it again after
 * dbHelper has been cleared. save replaces a type's row, and load reads it back into a LaunchInfo.
 */
package app.launch.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The launch guides last fetched, one row a guide type, in a small SQLite database.
 */
public class LaunchDataStore {

    public static LaunchDataStore instance;

    /** Closed and cleared by MainActivity when it goes away; reopened on the next use. */
    public SQLiteOpenHelper dbHelper;
    public final Context context;

    public LaunchDataStore(Context context) {
        // Only the application context is held, so the shared instance keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context fixes the instance; contexts passed later are ignored.
     */
    public static synchronized LaunchDataStore getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchDataStore(context);
        }
        return instance;
    }

    public SQLiteDatabase db() {
        // Uses the same class monitor as the static synchronized getInstance, so creating the
        // helper and creating the instance never overlap.
        synchronized (LaunchDataStore.class) {
            if (dbHelper == null) {
                dbHelper = new SQLiteOpenHelper(context, "mmc_launch.db", null, 1) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // The primary key on type allows at most one row per guide type.
                        db.execSQL("CREATE TABLE launch (type INTEGER PRIMARY KEY, img_url TEXT, action INTEGER, action_content TEXT)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
            return dbHelper.getWritableDatabase();
        }
    }

    /** Keeps the guide of its type; a null guide removes the type's guide. */
    public void save(int type, LaunchInfo info) {
        SQLiteDatabase db = db();
        // The row is deleted first so the insert cannot clash with the primary key; with a null
        // guide the type is left with no row.
        db.delete("launch", "type=?", new String[]{String.valueOf(type)});
        if (info != null) {
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("img_url", info.imgUrl);
            values.put("action", info.action);
            values.put("action_content", info.actionContent);
            db.insert("launch", null, values);
        }
    }

    public LaunchInfo load(int type) {
        try (Cursor c = db().query("launch", null, "type=?", new String[]{String.valueOf(type)}, null, null, null)) {
            // No row for the type gives null, which GuideManager.start treats as nothing to show.
            if (!c.moveToFirst()) {
                return null;
            }
            LaunchInfo info = new LaunchInfo();
            info.type = type;
            // getColumnIndexOrThrow throws if a column is missing.
            info.imgUrl = c.getString(c.getColumnIndexOrThrow("img_url"));
            info.action = c.getInt(c.getColumnIndexOrThrow("action"));
            info.actionContent = c.getString(c.getColumnIndexOrThrow("action_content"));
            return info;
        }
    }
}

/*
 * Stores download records in a SQLite table and reads them back. save writes every field of a Task
 * as one row: it inserts when id is negative and otherwise updates the row with that _id. all
 * rebuilds one Task per row. Each call opens and closes its own Db helper, and the helper creates
 * the table the first time the database is opened.
 */
package mathe.asdlibs.database.elements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One download, kept in the app's SQLite database.
 */
public class Task {
    /**
     * These codes are stored as-is in the state column, and a new Task starts as RUNNING.
     */
    public static final int RUNNING = 0, FINISHED = 1, FAILED = 2;
    /**
     * The order here must match the getter indexes in all, from 0 for _id to 10 for done, so
     * reordering it means changing those indexes too.
     */
    private static final String[] COLUMNS = {"_id", "title", "url", "page", "description", "ext", "mime", "size", "file", "state", "done"};

    /**
     * A negative id marks a task with no row yet, and save replaces it with the row id that insert
     * returns.
     */
    public long id = -1;
    public String title, url, page, description, ext, mime, file;
    public long size, done;
    public int state = RUNNING;

    /** Inserts a new task, or updates a saved one. */
    public void save(Context context) {
        // _id is left out, so AUTOINCREMENT assigns it on insert and update leaves it unchanged.
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("url", url);
        values.put("page", page);
        values.put("description", description);
        values.put("ext", ext);
        values.put("mime", mime);
        values.put("size", size);
        values.put("file", file);
        values.put("state", state);
        values.put("done", done);
        // Closing the helper at the end of the block closes the database after each save.
        try (Db db = new Db(context)) {
            SQLiteDatabase database = db.getWritableDatabase();
            if (id < 0)
                id = database.insert("tasks", null, values);
            else
                database.update("tasks", values, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    /** Every saved task, oldest first. */
    public static List<Task> all(Context context) {
        List<Task> tasks = new ArrayList<>();
        // The cursor is declared after the helper, so it is closed first; ordering by the
        // ever-growing AUTOINCREMENT _id gives rows in insertion order.
        try (Db db = new Db(context); Cursor c = db.getReadableDatabase().query("tasks", COLUMNS, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                Task t = new Task();
                t.id = c.getLong(0);
                t.title = c.getString(1);
                t.url = c.getString(2);
                t.page = c.getString(3);
                t.description = c.getString(4);
                t.ext = c.getString(5);
                t.mime = c.getString(6);
                t.size = c.getLong(7);
                t.file = c.getString(8);
                t.state = c.getInt(9);
                t.done = c.getLong(10);
                tasks.add(t);
            }
        }
        return tasks;
    }

    private static class Db extends SQLiteOpenHelper {
        Db(Context context) {
            // The application context keeps the helper from holding an activity; the version is
            // fixed at 1.
            super(context.getApplicationContext(), "downloads.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order of this schema matches COLUMNS.
            db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, page TEXT,"
                    + " description TEXT, ext TEXT, mime TEXT, size INTEGER, file TEXT, state INTEGER, done INTEGER)");
        }

        /**
         * The version passed is always 1, so this empty method never runs.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

/*
 * Wraps a SQLite database obtained from DBHelper for storing message rows. open() or openDB() must
 * run before any read or write, because db stays null until then. add writes to a table the caller
 * names, getAllNotifications and Update work on the fixed "chat" table, and Delete clears a named
 * table. Write errors are printed and turned into a default return value instead of being thrown.
 */
package com.aldaza.meshwarakdriver.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DBAdapter {


    Context context;

    public DBAdapter(Context _context) {
        this.context = _context;
        DBhelper = new DBHelper(context);
    }

    private DBHelper DBhelper;
    private SQLiteDatabase db;

    /**
     * Prints any SQLException instead of throwing it, so db may stay null; returns this so calls
     * can be chained.
     */
    public DBAdapter openDB() {
        try {
            db = DBhelper.getWritableDatabase();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Same as openDB, but an open failure propagates to the caller.
     */
    public DBAdapter open() throws SQLiteException {

        db = DBhelper.getWritableDatabase();
        return this;
    }

    public boolean isCreated() {
        if (db != null)
            return db.isOpen();
        else
            return false;

    }

    /**
     * Unlike isCreated, this needs db to have been opened first.
     */
    public boolean isOpen() {
        if (this.db.isOpen())
            return true;
        else
            return false;
    }

    /**
     * Closes the helper, then the handle, so a prior open is required.
     */
    public void close() {
        try {
            DBhelper.close();
            db.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    public long add(String title, String message,
                    int ismine, String tablename, String userid, String img) {
        long id = 0;
        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("message", message);
            cv.put("ismine", ismine);
            cv.put("userid",userid);
            cv.put("image",img);
            // Passes "id" as the null-column hack; the result is the new row id, or 0 if an
            // SQLException was caught.
            id = db.insert(tablename, "id", cv);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;

    }


    public Cursor getAllNotifications() {
        String[] columns = new String[]{"id",

                "title",
                "message",
                "ismine",
                "userid",
                "image"
        };
        // With no selection or ordering, every chat row is returned; the caller must close the
        // cursor.
        return db.query("chat", columns, null, null, null, null, null);

    }


    public long Update(int id, String title, String message,
                       int ismine ) {
        long flag = 0L;

        try {
            ContentValues cv = new ContentValues();
            cv.put("title", title);
            cv.put("message", message);
            cv.put("ismine", ismine);
            // Changes only title, message and ismine, and returns how many rows matched the id, 0
            // if none did.
            flag = this.db.update(
                    "chat",
                    cv,
                    "id =?", new String[]{String
                            .valueOf(id)});

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return flag;
    }

    public long Delete(String tablename) {
        long id = 0;
        try {
            // A null where clause removes every row; the result is the count removed.
            id = db.delete(tablename, null, null);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

}

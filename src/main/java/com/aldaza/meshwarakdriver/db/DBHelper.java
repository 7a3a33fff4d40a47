/*
 * Opens the app's SQLite database under the name and version in Constants. First creation and any
 * version upgrade both run the same SQL from Constants.getSqlCreation().
 */
package com.aldaza.meshwarakdriver.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.aldaza.meshwarakdriver.Helpers.Constants;

public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        super(context, Constants.DB_NAME, null, Constants.DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Constants.getSqlCreation());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(Constants.getSqlCreation());
    }
}

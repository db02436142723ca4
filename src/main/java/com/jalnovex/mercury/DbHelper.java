/*
 * Creates and opens the SQLite file mercury.db at schema version 1, with one table mapping a text
 * id to text content.
 */
package com.jalnovex.mercury;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final String DATAS_TABLE = "datas";

    public DbHelper(Context context) {
        super(context, "mercury.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Because id is the primary key, a second row with an existing id is rejected unless the
        // insert replaces the old row.
        db.execSQL("CREATE TABLE " + DATAS_TABLE + " (id TEXT PRIMARY KEY, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Keeps the Application and one writable database, opened when the process starts, in static
 * fields so code without a Context can reach both.
 */
package com.jalnovex.mercury;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

public class MyApplication extends Application {
    private static MyApplication instance;
    private static SQLiteDatabase db;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // getDb returns null until this line has run.
        db = new DbHelper(this).getWritableDatabase();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static SQLiteDatabase getDb() {
        return db;
    }
}

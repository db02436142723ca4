/*
 * Keeps the app's SysConfig as Base64 text in a single SQLite row, creating that row on first read
 * and rewriting it on update. Both methods are synchronized on the class and also lock OBJECT, so
 * a read that creates the default row cannot interleave with an update. Callers read with
 * getConfig and, after changing the object, write it back with updateSystemConfig.
 */
package com.jalnovex.mercury.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnovex.mercury.DbHelper;
import com.jalnovex.mercury.MyApplication;
import com.jalnovex.mercury.model.SysConfig;
import com.jalnovex.mercury.model.VPNType;

import java.util.UUID;

public final class DbUtils {
    private static final Object OBJECT = new Object();

    /**
     * Only the first row from the cursor is read; its stored text is Base64-decoded and then
     * parsed. Any exception, including one from parsing a corrupt row, makes the method return
     * null rather than the default config.
     */
    public final static synchronized SysConfig getConfig() {
        synchronized (OBJECT) {
            try {
                SysConfig config = null;
                SQLiteDatabase db = MyApplication.getDb();
                Cursor cursor = db.query(DbHelper.DATAS_TABLE, null, null, null, null, null, null);
                try {
                    if (cursor.moveToNext()) {
                        String content = cursor.getString(cursor.getColumnIndex(HttpUtils.decodeString("Y29udGVudA==", "")));
                        config = new SysConfig().parser(HttpUtils.decodeString(content, ""));
                    }
                } finally {
                    // The cursor is closed in finally, so it is released even when parsing throws.
                    cursor.close();
                }
                // No stored config yet: create and persist a default one
                if (null == config) {
                    config = new SysConfig();
                    // The default key is the package name truncated or padded to 16 characters by
                    // getDesKey, and the new row gets a random UUID as its id.
                    config.setDesKey(AppUtils.getDesKey(MyApplication.getInstance().getPackageName()));
                    config.setMain_ad(1);
                    config.setVpn_type(VPNType.PROHIBIT_APP);
                    ContentValues values = new ContentValues();
                    values.put(HttpUtils.decodeString("aWQ=", ""), UUID.randomUUID().toString());
                    values.put(HttpUtils.decodeString("Y29udGVudA==", ""), HttpUtils.encodeString(config.toString(), ""));
                    db.insert(HttpUtils.decodeString("ZGF0YXM=", ""), null, values);
                }
                return config;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Rewrites the stored text of every row, since the update has no where clause; that is the
     * single row getConfig created. Before that row exists, the update changes nothing. A null
     * config is ignored, and failures are printed rather than thrown.
     */
    public final static synchronized void updateSystemConfig(SysConfig config) {
        synchronized (OBJECT) {
            if (null != config) {
                try {
                    SQLiteDatabase db = MyApplication.getDb();
                    ContentValues values = new ContentValues();
                    values.put(HttpUtils.decodeString("Y29udGVudA==", ""), HttpUtils.encodeString(config.toString(), ""));
                    db.update(HttpUtils.decodeString("ZGF0YXM=", ""), values, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Each static call opens a fresh helper on imsdk_login.db, does one query, insert or delete, and
 * closes it; synchronized keeps calls from overlapping within the process. Saving writes the
 * result's JSON text, and reading parses it back into an IMLoginResult.
 */
package com.tencent.imsdk.sns.base;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.imsdk.tool.etc.IMLogger;

/**
 * Keeps one saved login per channel key, as the result's JSON, in a SQLite table.
 */
public class IMLoginSqlLiteHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "imsdk_login.db";
    private static final String TABLE = "login_data";

    /**
     * Private: only the static methods below create helpers.
     */
    private IMLoginSqlLiteHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key keeps one row per channel key.
        db.execSQL("CREATE TABLE " + TABLE + " (channel_key TEXT PRIMARY KEY, data TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized void SaveLoginData(Context context, IMLoginResult result, String channelKey) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        try {
            ContentValues values = new ContentValues();
            values.put("channel_key", channelKey);
            values.put("data", result.toJSONString());
            // CONFLICT_REPLACE makes a second save under the same key replace the first row
            // instead of failing.
            helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            helper.close();
        }
    }

    /** The login saved under that key, or null when there is none or it cannot be read. */
    public static synchronized IMLoginResult GetSavedLoginData(Context context, String channelKey) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        try {
            Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] {"data"},
                    "channel_key = ?", new String[] {channelKey}, null, null, null);
            try {
                // No row gives null; unparsable JSON throws, and the catch below turns it into
                // null.
                return cursor.moveToFirst() ? new IMLoginResult(cursor.getString(0)) : null;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            IMLogger.e("read saved login error : " + e.getMessage());
            return null;
        } finally {
            helper.close();
        }
    }

    public static synchronized void CleanSavedLoginData(Context context, String channelKey) {
        IMLoginSqlLiteHelper helper = new IMLoginSqlLiteHelper(context);
        try {
            // Unlike reading, saving and cleaning let database errors propagate; the finally still
            // closes the helper.
            helper.getWritableDatabase().delete(TABLE, "channel_key = ?", new String[] {channelKey});
        } finally {
            helper.close();
        }
    }
}

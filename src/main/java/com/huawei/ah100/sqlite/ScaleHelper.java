/*
 * Opens the encrypted scale_data.db at version 6 and creates the scale_data table from
 * ScaleMeteData's column names. getHelper hands out one shared instance, and ScaleDao synchronizes
 * on it around every database access.
 */
package com.huawei.ah100.sqlite;

import android.content.Context;

import com.huawei.ah100.ApplicationHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ScaleHelper extends MySQLiteOpenHelper {
    private static final String TAG="ScaleHelper";

    /**数据库名称*/
    private static final String DATABASE_NAME = "scale_data.db";
    /**数据库版本*/
    private static final  int DATABASE_VERSION = 6;

    /**
     * IF NOT EXISTS keeps a repeated create from failing when the table is already there.
     */
    public static final String SQL = "CREATE TABLE IF NOT EXISTS "
            + ScaleMeteData.TABLE_NAME + "("
            + ScaleMeteData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ScaleMeteData.SCALE_BIND_ADDRESS + " INTEGER,"
            + ScaleMeteData.SCALE_ID + " INTEGER"
            + ")";
    private static ScaleHelper sqLiteOpenHelper;

    private ScaleHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION, true);
    }

    /**
     * Synchronized lazy creation with the application context; the instance lives for the whole
     * process.
     */
    public static synchronized ScaleHelper getHelper() {
        if (sqLiteOpenHelper == null)
            sqLiteOpenHelper = new ScaleHelper(ApplicationHelper.getContext());
        return sqLiteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL);
    }

    /**
     * Left empty, so raising the version only updates the stored version number: an existing table
     * keeps its columns, and a schema change reaches only databases created afresh.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 检查列名是否存在
     *
     * @param db
     * @param tableName
     * @param columnName
     * @return true: 存在
     */
    private boolean checkColumnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            //查询表中是否存在需要的字段
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?"
                , new String[] { tableName, "%" + columnName + "%" });
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}

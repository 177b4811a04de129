/*
 * Opens the encrypted user.db at schema version 4 and creates the user_data table from
 * ProviderUserMeteData's names. One process-wide instance is handed out by getHelper. On any
 * upgrade, onUpgrade adds the registration-age column only when a text search of the stored table
 * definition does not find it, so the step can run repeatedly.
 */
package com.huawei.ah100.sqlite;

import android.content.Context;

import com.huawei.ah100.ApplicationHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class ProviderUserOpenHelper extends MySQLiteOpenHelper {
    private static final String TAG="ProviderUserOpenHelper";

    /**数据库名称*/
    private static final String DATABASE_NAME = "user.db";
    /**数据库版本*/
    private static final  int DATABASE_VERSION = 4;

    /**
     * IF NOT EXISTS lets onCreate run against a file that already holds the table without failing;
     * every column, including _ID, is declared with INTEGER type.
     */
    public static final String SQL = "CREATE TABLE IF NOT EXISTS "
            + ProviderUserMeteData.TABLE_NAME + "("
            + ProviderUserMeteData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + ProviderUserMeteData.USER_ID + " INTEGER,"
            + ProviderUserMeteData.HU_ID + " INTEGER,"
            + ProviderUserMeteData.BT_ID + " INTEGER,"
            + ProviderUserMeteData.IS_RELEVANCE+ " INTEGER,"
            + ProviderUserMeteData.USER_NAME + " INTEGER,"
            + ProviderUserMeteData.USER_BIRTHDAY + " INTEGER,"
            + ProviderUserMeteData.USER_HEIGHT + " INTEGER,"
            + ProviderUserMeteData.USER_WEIGHT + " INTEGER,"
            + ProviderUserMeteData.USER_IMPEDANCE + " INTEGER,"
            + ProviderUserMeteData.USER_ICON + " INTEGER,"
            + ProviderUserMeteData.USER_TARGET + " INTEGER,"
            + ProviderUserMeteData.USER_TARGET_TIME + " INTEGER,"
            + ProviderUserMeteData.USER_REGIST_TIME + " INTEGER,"
            + ProviderUserMeteData.USER_SEX + " INTEGER,"
            + ProviderUserMeteData.USER_REGIST_AGE_SCOPE_OF + " INTEGER"
            + ")";
    /**
     * Lazily created by getHelper and never cleared, so all callers share one helper and its open
     * database.
     */
    private static ProviderUserOpenHelper sqLiteOpenHelper;

    private ProviderUserOpenHelper(Context context) {
        super(context, DATABASE_NAME, DATABASE_VERSION, true);
    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper; the application
     * context is used, so no activity is kept alive by the singleton.
     */
    public static synchronized ProviderUserOpenHelper getHelper() {
        if (sqLiteOpenHelper == null)
            sqLiteOpenHelper = new ProviderUserOpenHelper(ApplicationHelper.getContext());
        return sqLiteOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Whatever the old version (1, 2 or 3), one idempotent step runs: an upgrade from 2 to 4
        // performs the same check as one from 3 to 4.
        if (newVersion > oldVersion) {
            boolean isCheck = checkColumnExists(db, ProviderUserMeteData.TABLE_NAME, ProviderUserMeteData.USER_REGIST_AGE_SCOPE_OF);
            if (!isCheck) {
                // ALTER TABLE ADD leaves existing rows with NULL in the new column.
                String sql = "alter table " + ProviderUserMeteData.TABLE_NAME + " add " + ProviderUserMeteData.USER_REGIST_AGE_SCOPE_OF + " INTEGER";
                db.execSQL(sql);
            }
        }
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
            // True as soon as one matching row exists.
            result = null != cursor && cursor.moveToFirst();
        } catch (Exception e) {
        } finally {
            // Closing in finally releases the cursor even when the query throws; a thrown query
            // leaves result false, so onUpgrade then issues the ALTER.
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }
}

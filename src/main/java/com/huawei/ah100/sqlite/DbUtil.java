/*
 * Closes four SQLCipher databases in turn: fat, user, controversy and scale. Each one is reached
 * through its helper's singleton and getReadableDatabase, and it is closed only when that call
 * returned an open handle.
 */
package com.huawei.ah100.sqlite;

import com.huawei.ah100.util.PP;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 数据库辅助类
 * 
 */
public class DbUtil {
    /**
     * 关闭全部数据库
     */
    public static void closeDb() {

        //fat库
        ProviderFatOpenHelper providerFatOpenHelper = ProviderFatOpenHelper.getHelper();
        // getReadableDatabase can open a closed database before it is closed again, so each step
        // ends with that database closed. An exception here stops the later databases from being
        // closed.
        SQLiteDatabase db = providerFatOpenHelper.getReadableDatabase(PP.p());
        if (db != null && db.isOpen()) {
            db.close();
        }
        //user库
        ProviderUserOpenHelper providerUserOpenHelper = ProviderUserOpenHelper.getHelper();
        db = providerUserOpenHelper.getReadableDatabase(PP.p());
        if (db != null && db.isOpen()) {
            db.close();
        }
        //controversy
        ProviderControversyOpenHelper providerControversyOpenHelper = ProviderControversyOpenHelper.getHelper();
        db = providerControversyOpenHelper.getReadableDatabase(PP.p());
        if (db != null && db.isOpen()) {
            db.close();
        }

        //scale
        ScaleHelper providerScaleOpenHelper = ScaleHelper.getHelper();
        db = providerScaleOpenHelper.getReadableDatabase(PP.p());
        if (db != null && db.isOpen()) {
            db.close();
        }
    }
}

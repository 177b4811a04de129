package com.huawei.ah100.sqlite;

import android.content.Context;

import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Common base of the app's database helpers, all opened through SQLCipher with PP.p().
 * encrypted: whether the file is meant to be encrypted (every helper passes true).
 */
public abstract class MySQLiteOpenHelper extends SQLiteOpenHelper {

    public MySQLiteOpenHelper(Context context, String name, int version, boolean encrypted) {
        super(context, name, null, version);
    }
}

/*
 * Opens fat.db through one shared helper and creates the fat_data table from the
 * ProviderFatMeteData keys. On upgrade it adds the is_synchronous column to the table. Callers
 * must go through getHelper, which builds the instance lazily from the application context.
 */
package com.huawei.ah100.sqlite;

import android.content.Context;

import com.huawei.ah100.ApplicationHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class ProviderFatOpenHelper extends MySQLiteOpenHelper {

	private static final String DATABASE_NAME = "fat.db";
	private static final int DATABASE_VERSION = 3;
	/**
	 * IF NOT EXISTS keeps a repeated create from failing on an existing table, and is_synchronous
	 * is part of the statement, so new databases have it from the start.
	 */
	public static final String SQL = "CREATE TABLE IF NOT EXISTS "
			+ ProviderFatMeteData.TABLE_NAME
			+ "(" + ProviderFatMeteData._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ ProviderFatMeteData.CHAR_WEIGHT + " varchar(50),"
			+ ProviderFatMeteData.CHAR_FAT + " varchar(50),"
			+ ProviderFatMeteData.CHAR_SF + " varchar(50)," + ProviderFatMeteData.CHAR_JCDX
			+ " varchar(50)," + ProviderFatMeteData.CHAR_RZZF + " varchar(50),"
			+ ProviderFatMeteData.CHAR_JRL + " varchar(50)," + ProviderFatMeteData.CHAR_GL
			+ " varchar(50)," + ProviderFatMeteData.CHAR_BMI + " varchar(50)," + ProviderFatMeteData.CHAR_AGE
			+ " varchar(50)," + ProviderFatMeteData.CHAR_DBZ + " varchar(50)," + ProviderFatMeteData.CHAR_SCOUR
			+ " varchar(50)," + ProviderFatMeteData.CHAR_PHYSCAIL_AGE + " varchar(50)," + ProviderFatMeteData.CHAR_USER_ID
			+ " varchar(50)," + ProviderFatMeteData.CHAR_SEX + " varchar(50)," + ProviderFatMeteData.CHAR_WEIGHT_VALUE
			+ " varchar(50)," + ProviderFatMeteData.CHAR_FAT_VALUE + " varchar(50)," + ProviderFatMeteData.CHAR_SF_VALUE
			+ " varchar(50)," + ProviderFatMeteData.CHAR_JCDX_VALUE + " varchar(50)," + ProviderFatMeteData.CHAR_RZZF_VALUE
			+ " varchar(50)," + ProviderFatMeteData.CHAR_JRL_VALUE + " varchar(50)," + ProviderFatMeteData.CHAR_GL_VALUE
			+ " varchar(50)," + ProviderFatMeteData.CHAR_BMI_VALUE + " varchar(50)," + ProviderFatMeteData.CHAR_DBZ_VALUE
			+ " varchar(50)," + ProviderFatMeteData.FAT_TIME + " varchar(50),"
			+ ProviderFatMeteData.CHAR_IS_SYNCHRONOUS + " varchar(50)"
			+ ")";
	private static ProviderFatOpenHelper sqLiteOpenHelper;
	private static final String TAG = "ProviderUserOpenHelper";

	/**
	 * Synchronized so that two threads calling this for the first time cannot each build a helper.
	 */
	public static synchronized ProviderFatOpenHelper getHelper() {
		if (sqLiteOpenHelper == null) {
			sqLiteOpenHelper = new ProviderFatOpenHelper(
					ApplicationHelper.getContext());
		}
		return sqLiteOpenHelper;
	}

	/**
	 * Private, so getHelper is the only way to construct one.
	 */
	private ProviderFatOpenHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION, true);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Any upgrade, whether from version 1 or 2 to version 3, runs this single ALTER to add
		// is_synchronous, and the other columns are left as they were.
		if (newVersion > oldVersion) {
			db.execSQL("alter table "
					+ ProviderFatMeteData.TABLE_NAME + " add "
					+ ProviderFatMeteData.CHAR_IS_SYNCHRONOUS + " varchar(50)");
		}
	}
}

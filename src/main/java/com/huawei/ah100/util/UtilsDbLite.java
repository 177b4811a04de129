/*
 * Closes the SQLCipher databases behind the controversy, fat and user open helpers, one per
 * method, and closeAllDb calls all three in turn. Each method gets a readable database from its
 * helper's singleton using the key from PP.p(). It closes that database only if the handle is
 * non-null and still open.
 */
package com.huawei.ah100.util;

import com.huawei.ah100.sqlite.ProviderControversyOpenHelper;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;

import net.sqlcipher.database.SQLiteDatabase;

public class UtilsDbLite {
	
	
	public static void closeAllDb(){
		closeDbControversy();
		closeDbFat();
		closeDbUser();
	}
	

	public static void closeDbControversy() {
		ProviderControversyOpenHelper helper = ProviderControversyOpenHelper
				.getHelper();
		SQLiteDatabase db = helper.getReadableDatabase(PP.p());
		if (null != db) {
			if (db.isOpen()) {
				db.close();
			}
		}

	}

	public static void closeDbFat() {
		ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
		SQLiteDatabase db = helper.getReadableDatabase(PP.p());
		if (null != db) {
			if (db.isOpen()) {
				db.close();
			}
		}
	}

	public static void closeDbUser() {
		ProviderUserOpenHelper helper = ProviderUserOpenHelper.getHelper();
		SQLiteDatabase db = helper.getReadableDatabase(PP.p());
		if (null != db) {
			if (db.isOpen()) {
				db.close();
			}
		}
	}
}

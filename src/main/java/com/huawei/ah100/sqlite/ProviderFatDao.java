/*
 * Writes and deletes rows of the fat_data table through the ProviderFatOpenHelper singleton,
 * naming columns with string literals rather than constants. Every method locks the helper object
 * for its whole database call, so calls from different threads run one at a time, and each method
 * opens the database with PP.p().
 */
package com.huawei.ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;

import com.huawei.ah100.util.PP;

import net.sqlcipher.database.SQLiteDatabase;

/***
 * 数据库存储操作
 * 
 */
public class ProviderFatDao {
	private static final String TAG = "ProviderFatDao";
	public static final byte[] KEY_C = { 0, 0, 0, 0, 0, 0 };
	public static final byte[] KEY_D = { 0, 0, 0, 0, 0 };
	public static final byte[] KEY_E = { 0, 0, 0, 0, 0 };

	/**
	 * 插入数据
	 * 
	 */
	public static void insert(Context context, String char_user_id,
			String char_weight, String char_fat, String char_sf,
			String char_jcdx, String char_rzzf, String char_jrl, String char_gl,
			String char_bmi, String char_physacil_age, String char_age,
			String char_sex, String char_scour, String char_dbz,
			String char_time, String char_weightValue, String char_fatValue,
			String char_sfValue, String char_jcdxValue,
			String char_rzzfValue, String char_jrlValue,
			String char_glValue, String char_bmiValue,
			String char_dblValue, String is_synchronous)
			throws Exception {
		ProviderFatOpenHelper sqLiteDbHelper = ProviderFatOpenHelper.getHelper();
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			ContentValues contentValues = new ContentValues();
			// Most parameters go to same-named columns. The exceptions are char_time, stored as
			// fat_time, the char_*Value parameters, which drop their prefix, and char_dblValue,
			// which lands in physcailValue.
			contentValues.put("char_user_id", char_user_id);
			contentValues.put("char_weight", char_weight);
			contentValues.put("char_fat", char_fat);
			contentValues.put("char_sf", char_sf);
			contentValues.put("char_jcdx", char_jcdx);
			contentValues.put("char_rzzf", char_rzzf);
			contentValues.put("char_jrl", char_jrl);
			contentValues.put("char_gl", char_gl);
			contentValues.put("char_bmi", char_bmi);
			contentValues.put("char_age", char_age);
			contentValues.put("fat_time", char_time);
			contentValues.put("char_sex", char_sex);
			contentValues.put("char_physacil_age",
					char_physacil_age);
			contentValues.put("char_scour", char_scour);
			contentValues.put("char_dbz", char_dbz);
			contentValues.put("weightValue", char_weightValue);
			contentValues.put("fatValue", char_fatValue);
			contentValues.put("sfValue", char_sfValue);
			contentValues.put("jcdxValue", char_jcdxValue);
			contentValues.put("rzzfValue", char_rzzfValue);
			contentValues.put("jrlValue", char_jrlValue);
			contentValues.put("glValue", char_glValue);
			contentValues.put("bmiValue", char_bmiValue);
			contentValues.put("physcailValue", char_dblValue);
			// 同步标记
			contentValues.put("is_synchronous",
					is_synchronous);
			// is_synchronous is stored exactly as given, and this class only writes it, never
			// reading or updating it.
			db.insert("fat_data", null, contentValues);
		}
	}

	

	/**
	 * 根据用户ID删除数据
	 * 
	 */
	public static int deleteIdToFatData(String id) {
		ProviderFatOpenHelper sqLiteDbHelper = ProviderFatOpenHelper.getHelper();
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			// Removes every row for that user id, possibly many. The count from delete is
			// discarded, and 0 is returned whatever was removed.
			db.delete("fat_data",
					"char_user_id=?", new String[] { id });
			return 0;
		}
	}

	/**
	 * 根据ID删除数据
	 * 
	 */
	public static int deleteIdToData(Context context, String id) {
		ProviderFatOpenHelper sqLiteDbHelper = ProviderFatOpenHelper.getHelper();
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			// Returns the count that delete reports for rows whose _id equals id.
			return db.delete("fat_data",
					"_id=?", new String[] { id });
		}
	}


	/**
	 * 清除缓存
	 * 
	 */
	public static void deleteTable(Context context) {
		ProviderFatOpenHelper sqLiteDbHelper = ProviderFatOpenHelper.getHelper();
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			// Empties fat_data with an unconditional DELETE but keeps the table and its schema,
			// and no count is returned.
			String delete = "delete from fat_data";
			db.execSQL(delete);
		}
	}
}

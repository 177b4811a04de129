/*
 * Reads, writes and deletes rows of the contro_data table through the
 * ProviderControversyOpenHelper singleton, with column names taken from
 * ProviderControversyMeteData. Each method locks the helper object before opening the database
 * with PP.p(), so these calls, and any other code locking the same helper, run one at a time.
 * insert and deleteItemData work on the caller's thread. queryIdContData hands its work to
 * UtilsThreadPoll and reports back through a Handler message whose what is 1. Values travel as
 * strings both in and out.
 */
package com.huawei.ah100.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.provider.BaseColumns;

import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.UtilsThreadPoll;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/***
 * 冲突记录表
 * 
 */
public class ProviderControversyDao {
	private static final String TAG = "ProviderControversyDao";
	public static final byte[] KEY = { 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 插入数据
	 * 
	 */
	public static void insert(Context context, String cont_id,
			String cont_weight, String cont_fat, String cont_zk,
			String cont_year, String cont_month, String cont_data,
			String cont_hour, String cont_minth, String cont_second,
			String cont_sf, String cont_jcdx, String cont_rzzf,
			String cont_jrl, String cont_gl, String cont_bmi,
			String cont_physcai_age, String cont_scour, String cont_dbz,
			String cont_weightValue, String cont_fatValue,
			String cont_sfValue, String cont_jcdxValue,
			String cont_rzzfValue, String cont_jrlValue,
			String cont_glValue, String cont_bmiValue,
			String cont_dblValue, String cont_sex, String cont_time)
			throws Exception {
		// getHelper builds the singleton on first use from ApplicationHelper's context.
		ProviderControversyOpenHelper sqLiteDbHelper = ProviderControversyOpenHelper.getHelper();
		// Locking the singleton serialises this insert with the query and delete methods below,
		// which lock the same object.
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			// Each parameter goes into its own column. The schema declares them INTEGER, so
			// SQLite's type affinity stores numeric-looking strings as integers and keeps other
			// text as text. contro_age is the one schema column left unset here, so it stays NULL.
			ContentValues contentValues = new ContentValues();
			contentValues.put(ProviderControversyMeteData.CONTRO_ID,
					cont_id);
			contentValues.put(ProviderControversyMeteData.CONTRO_WEIGHT,
					cont_weight);
			contentValues.put(ProviderControversyMeteData.CONTRO_FAT,
					cont_fat);
			contentValues.put(ProviderControversyMeteData.CONTRO_ZK,
					cont_zk);
			contentValues.put(ProviderControversyMeteData.CONTRO_YEAR,
					cont_year);
			contentValues.put(ProviderControversyMeteData.CONTRO_MONTH,
					cont_month);
			contentValues.put(ProviderControversyMeteData.CONTRO_DATA,
					cont_data);
			contentValues.put(ProviderControversyMeteData.CONTRO_HOUR,
					cont_hour);
			contentValues.put(ProviderControversyMeteData.CONTRO_MINTH,
					cont_minth);
			contentValues.put(ProviderControversyMeteData.CONTRO_SECOND,
					cont_second);
			contentValues.put(ProviderControversyMeteData.CONTRO_SF,
					cont_sf);
			contentValues
					.put(ProviderControversyMeteData.CONTRO_JCDX, cont_jcdx);
			contentValues.put(ProviderControversyMeteData.CONTRO_RZZF,
					cont_rzzf);
			contentValues
					.put(ProviderControversyMeteData.CONTRO_JRL, cont_jrl);
			contentValues.put(ProviderControversyMeteData.CONTRO_GL, cont_gl);
			contentValues
					.put(ProviderControversyMeteData.CONTRO_BMI, cont_bmi);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_PHYSICAL_AGE,
					cont_physcai_age);
			contentValues
					.put(ProviderControversyMeteData.CONTRO_SCOUR, cont_scour);
			contentValues.put(ProviderControversyMeteData.CONTRO_DBZ, cont_dbz);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_WEIGHT_VALUE,
					cont_weightValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_FAT_VALUE,
					cont_fatValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_SF_VALUE,
					cont_sfValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_JCDX_VALUE,
					cont_jcdxValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_RZZF_VALUE,
					cont_rzzfValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_JRL_VALUE,
					cont_jrlValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_GL_VALUE, cont_glValue);
			contentValues.put(
					ProviderControversyMeteData.CONTRO_BMI_VALUE,
					cont_bmiValue);
			// cont_dblValue goes to CONTRO_DBZ_VALUE, whose column text is contro_dblValue.
			contentValues.put(
					ProviderControversyMeteData.CONTRO_DBZ_VALUE,
					cont_dblValue);
			contentValues.put(ProviderControversyMeteData.CONTRO_SEX,
					cont_sex);
			contentValues.put(ProviderControversyMeteData.CONTRO_TIME,
					cont_time);
			// _id is filled by AUTOINCREMENT, so repeated calls with the same cont_id add separate
			// rows rather than replacing one.
			db.insert(ProviderControversyMeteData.TABLE_NAME, null,
					contentValues);
		}
	}
	/**
	 * 根据ID查询数据
	 */
	public static void queryIdContData(final String id,
			final Handler mHandler) {
		// The query runs on a pooled worker thread and the method returns at once. Results reach
		// the caller only through mHandler, which delivers the message on the handler's own
		// thread.
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			@Override
			public void run() {
				ProviderControversyOpenHelper sqLiteDbHelper = ProviderControversyOpenHelper.getHelper();
				// The lock is held for the whole cursor walk, so an insert or delete on another
				// thread waits until the list is built.
				synchronized (sqLiteDbHelper) {
					SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
					// Selects every row whose contro_id equals id, passed as a bound argument,
					// oldest contro_time first. When no row matches, the loop below never runs and
					// an empty list is sent.
					Cursor cursor = db.rawQuery("SELECT * FROM "
							+ ProviderControversyMeteData.TABLE_NAME
							+ " WHERE " + ProviderControversyMeteData.CONTRO_ID
							+ " = ? ORDER BY "
							+ ProviderControversyMeteData.CONTRO_TIME + " asc",
							new String[] { id });
					// A null cursor is reported with the same what value 1 but obj null, so the
					// receiver must tell null apart from an empty list.
					if (cursor == null) {
						Message message = Message.obtain();
						message.what = 1;
						message.obj = null;
						mHandler.sendMessage(message);
					} else {
						List<Map<String, String>> list = new ArrayList<Map<String, String>>();
						// Each row becomes a map keyed by short names rather than column names,
						// for example contro_weight under weight and contro_time under time. Every
						// value is read with getString, so integer columns come back in text form
						// and NULL columns as null.
						while (cursor.moveToNext()) {
							Map<String, String> map = new HashMap<String, String>();
							// 获取对应字段的值
							String _id = cursor.getString(cursor
									.getColumnIndex("_id"));
							String cont_id = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_ID));
							String cont_weight = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_WEIGHT));
							String cont_fat = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_FAT));
							String cont_zk = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_ZK));
							String cont_year = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_YEAR));
							String cont_month = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_MONTH));
							String cont_data = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_DATA));

							String cont_hour = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_HOUR));
							String cont_minth = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_MINTH));
							String cont_second = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_SECOND));
							String cont_sf = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_SF));
							String cont_jcdx = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_JCDX));
							String cont_rzzf = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_RZZF));
							String cont_jrl = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_JRL));
							String cont_gl = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_GL));
							String cont_bmi = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_BMI));
							String cont_physical_age = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_PHYSICAL_AGE));
							String cont_scour = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_SCOUR));
							String cont_dbz = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_DBZ));
							String cont_weight_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_WEIGHT_VALUE));
							String cont_fat_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_FAT_VALUE));
							String cont_sf_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_SF_VALUE));
							String cont_jcdx_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_JCDX_VALUE));
							String cont_rzzf_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_RZZF_VALUE));
							String cont_jrl_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_JRL_VALUE));
							String cont_gl_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_GL_VALUE));
							String cont_bmi_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_BMI_VALUE));
							// The dbzValue key is filled from the column named contro_dblValue.
							String cont_dbl_value = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_DBZ_VALUE));
							String cont_sex = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_SEX));
							String cont_time = cursor
									.getString(cursor
											.getColumnIndex(ProviderControversyMeteData.CONTRO_TIME));
							// 将值传入map中
							map.put("_id", _id);
							// id holds contro_id, which is separate from the row key _id put just
							// above. contro_age is not read, so no map has an age entry.
							map.put("id", cont_id);
							map.put("weight", cont_weight);
							map.put("fat", cont_fat);
							map.put("zk", cont_zk);
							map.put("year", cont_year);
							map.put("month", cont_month);
							map.put("data", cont_data);
							map.put("hour", cont_hour);
							map.put("minth", cont_minth);
							map.put("second", cont_second);
							map.put("sf", cont_sf);
							map.put("jcdx", cont_jcdx);
							map.put("rzzf", cont_rzzf);
							map.put("jrl", cont_jrl);
							map.put("gl", cont_gl);
							map.put("bmi", cont_bmi);
							map.put("physicalAge", cont_physical_age);
							map.put("scour", cont_scour);
							map.put("dbz", cont_dbz);
							map.put("weightValue", cont_weight_value);
							map.put("fatValue", cont_fat_value);
							map.put("sfValue", cont_sf_value);
							map.put("jcdxValue", cont_jcdx_value);
							map.put("rzzfValue", cont_rzzf_value);
							map.put("jrlValue", cont_jrl_value);
							map.put("glValue", cont_gl_value);
							map.put("bmiValue", cont_bmi_value);
							map.put("dbzValue", cont_dbl_value);
							map.put("sex", cont_sex);
							map.put("time", cont_time);
							// Rows keep the cursor's order, so list index 0 holds the earliest
							// contro_time.
							list.add(map);
						}
						// The cursor is closed before sending and inside the lock, so the handler
						// only ever gets plain maps.
						cursor.close();
						Message message = Message.obtain();
						message.what = 1;
						// obj is the raw List<Map<String, String>>, and the receiver must cast it
						// back.
						message.obj = list;
						mHandler.sendMessage(message);
					}
				}
			}
		});
	}

	/**
	 * 根据ID删除数据
	 * 
	 */
	public static int deleteItemData(Context context, String _id) {
		ProviderControversyOpenHelper sqLiteDbHelper = ProviderControversyOpenHelper.getHelper();
		synchronized (sqLiteDbHelper) {
			SQLiteDatabase db = sqLiteDbHelper.getReadableDatabase(PP.p());
			// Matches on the row key _id from the query maps, not on contro_id. Since _id is the
			// primary key, the count returned is 1 when that row existed and 0 otherwise.
			return db.delete(ProviderControversyMeteData.TABLE_NAME,
					BaseColumns._ID + "=?", new String[] { _id });
		}
	}
}

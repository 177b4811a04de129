/*
 * Supplies the single helper for the contro.db database, whose one table, contro_data, is built
 * from the SQL string when the database is first created. The private constructor blocks outside
 * construction, and the DAO code locks this same object around each database call.
 */
package com.huawei.ah100.sqlite;

import android.content.Context;

import com.huawei.ah100.ApplicationHelper;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 冲突记录建表
 */
public class ProviderControversyOpenHelper extends MySQLiteOpenHelper {

	/**
	 * 冲突记录表
	 */
	public  static final String SQL =  "CREATE TABLE IF NOT EXISTS " +"contro_data(" +
			 "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			  "contro_id INTEGER,"+
			  "contro_weight INTEGER,"+
			  "contro_fat INTEGER," +
			  "contro_zk INTEGER," +
			  "contro_year INTEGER,"+
			  "contro_month INTEGER,"+
			  "contro_data INTEGER,"+
			  "contro_hour INTEGER,"+
			  "contro_minth INTEGER,"+
			  "contro_second INTEGER," +
			  "contro_sf INTEGER," +
			  "contro_jcdx INTEGER," +
			  "contro_rzzf INTEGER," +
			  "contro_jrl INTEGER,"+
			  "contro_gl INTEGER,"+
			  "contro_bmi INTEGER,"+
			  "contro_physical_age INTEGER,"+
			  "contro_scour INTEGER"+
			  ","+"contro_dbz INTEGER"+
			  ","+"contro_weightValue INTEGER"+
			  ","+"contro_fatValue INTEGER"+
			  ","+"contro_sfValue INTEGER"+
			  ","+"contro_jcdxValue INTEGER"+
			  ","+"contro_rzzfValue INTEGER"+
			  ","+"contro_jrlValue INTEGER"+
			  ","+"contro_glValue INTEGER"+
			  ","+"contro_bmiValue INTEGER"+
			  ","+"contro_dblValue INTEGER"+
			  ","+"contro_age INTEGER"+
			  ","+"contro_sex INTEGER"+
			  ","+
			  "contro_time INTEGER " +
			  ")";
	private static final String DATABASE_NAME = "contro.db";
	private static final int DATABASE_VERSION = 1;
	private static ProviderControversyOpenHelper sqLiteOpenHelper = null; //静态单例
	private static final String TAG = "ProviderUserOpenHelper";


	private ProviderControversyOpenHelper(Context context) {
		super(context, DATABASE_NAME, DATABASE_VERSION,true);
	 }


	/**
	 * 数据库加密单例模式
	 * @return
	 */
	public synchronized static ProviderControversyOpenHelper getHelper() {
		 // The first caller creates the instance with the application context. Because the method
		 // is static and synchronized, two threads can never each build one.
		 if (sqLiteOpenHelper == null) {
			 sqLiteOpenHelper = new ProviderControversyOpenHelper(ApplicationHelper.getContext());
		 }
		 return sqLiteOpenHelper;
	}

	/**
	* 创建数据库表
	*/
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is new, so later edits to SQL do not reach existing
		// databases. Every data column is INTEGER, _id is AUTOINCREMENT so deleted ids are not
		// reused, and IF NOT EXISTS makes the statement harmless if the table is already there.
		db.execSQL(SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (newVersion>oldVersion) {
			db.execSQL("alter table " + "user_data" + " add bao INTEGER");
		}
	}
}

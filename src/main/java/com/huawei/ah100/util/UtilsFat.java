/*
 * Reads and writes per-user measurement rows in the fat_data table, turns each body metric into a
 * level text, and runs the dialogs that decide whether a result is saved. Live results go through
 * getUserMeasureFatValue and offline results through asOfflineFatValue. Both give a
 * CsAlgoBuilderEx the height, weight, an inverted sex byte, the age and the resistance, classify
 * every output with the *XinHLeve methods, and insert a row through ProviderFatDao, or through
 * ProviderControversyDao for questionable offline rows that errorShow later keeps or drops. Each
 * query locks on its shared open-helper object, and the asynchronous ones run on UtilsThreadPoll
 * and report back through onGotData to a Handler. The AValueBack and AReport*ValueBack methods
 * turn level texts back into TextView backgrounds.
 */
package com.huawei.ah100.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.common.AppField;
import com.huawei.ah100.common.TrendContrastHelp;
import com.huawei.ah100.model.ModeHistoryData;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.model.ModelMeasureBean;
import com.huawei.ah100.model.WeightBean;
import com.huawei.ah100.sqlite.ProviderControversyDao;
import com.huawei.ah100.sqlite.ProviderFatDao;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.ah100.ui.activity.BaseFragmentActivity;
import com.huawei.ah100.view.MyDialogOfflineErrorTime;
import com.huawei.ah100.view.MyDialogOfflineStype;
import com.huawei.ah100.view.MyDialogWeightError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class UtilsFat {

	private static final String TAG = "UtilsFat";

	/**
	 * Every asynchronous query in this class sends this value as Message.what. The constants
	 * below, used as arg1, tell the receiver which query the result comes from and what type
	 * msg.obj has.
	 */
	public static final int QUERU_TWO_NUM_DATA_WHAT = 1001;
	/**
	 * Sent as arg1 only by queryHistoryByDateTen, and only when rawQuery returns a null cursor; an
	 * empty but non-null result still uses the normal arg1.
	 */
	public static final int QUERY_NO_DATA = 1002;
	public static final int QUERU_TWO_NUM_DATA_ARGE = 1003;
	public static final int QUERU_TTREE_NUM_DATA_ARGE = 1004;
	public static final int QUERU_ONE_NUM_DATA_ARGE = 1005;
	public static final int QUERU_ONE_NUM_DATA_TIME = 1006;
	public static final int QUERU_ONE_WEIGHT = 1007;
	public static final int QUERU_ONE_TIME = 1008;
	/*******************************************************
	 * * 同步查询最近时间的数据
	 *******************************************************/
	public static float queryHistoryWeight(String userId) {
		// Returns the char_weight of the user's newest row by fat_time, or 0 when the user has no
		// row or the cursor is null. getUserMeasureFatValue relies on that 0 to skip the
		// weight-jump check on a first measurement. A null or non-numeric stored weight makes
		// Float.parseFloat throw out of the method.
		float weight = 0;
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		// Every fat_data query in this class locks the same helper object from getHelper, so reads
		// from pool threads and from the caller's thread are serialised against each other;
		// monitors are re-entrant, so nested calls on one thread do not block.
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db
			        .getReadableDatabase(PP.p());
			String sql = "SELECT * from fat_data where char_user_id=?"
			        + " ORDER BY fat_time DESC limit 0,1";
			// String.valueOf on a null userId binds the four-character text "null" instead of
			// throwing, and the query then looks for that text as the id.
			Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String char_weight = cursor.getString(cursor
					        .getColumnIndex("char_weight"));
					weight = Float.parseFloat(char_weight);
				}
				cursor.close();
			}
			return weight;
			
		}
	}
	
	/**
	 * * 异步查询数据 查询两组数据用两个数据
	 * 
	 */
	public static void queryHistoryWeightTwoNum(final String userId,
	        final Handler handler) {
		// The query runs on the shared fixed pool, so the result reaches the Handler on the
		// Handler's own looper thread rather than on the caller's thread; with a null handler
		// onGotData drops it.
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

			@Override
			public void run() {
				ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
				synchronized (db) {
					SQLiteDatabase sqLiteDatabase = db
					        .getReadableDatabase(PP.p());
					
					String sql = "select * from fat_data"
		                    + " where char_user_id = ? ORDER BY fat_time DESC limit 0,2";
					// A flat list of five strings per row in the order weight, fat, jrl, sex,
					// time, with the newest row first. Two rows give ten entries, one row five,
					// and none an empty list, so receivers must step through it in groups of five
					// and check the size.
					List<String> list = new ArrayList<String>();
					Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
					if (cursor != null) {
						while (cursor.moveToNext()) {
							
							String char_weight = cursor.getString(cursor
							        .getColumnIndex("char_weight"));
							String char_fat = cursor.getString(cursor
							        .getColumnIndex("char_fat"));
							String char_jrl = cursor.getString(cursor
							        .getColumnIndex("char_jrl"));
							String char_sex = cursor.getString(cursor
							        .getColumnIndex("char_sex"));
							String fat_time = cursor.getString(cursor
							        .getColumnIndex("fat_time"));
							
							list.add(char_weight);
							list.add(char_fat);
							list.add(char_jrl);
							list.add(char_sex);
							list.add(fat_time);
						}
						cursor.close();
					}
					// Sent even when the list is empty or the cursor was null, always with arg1
					// QUERU_TWO_NUM_DATA_ARGE, so the payload size is the only signal of missing
					// data.
					onGotData(handler, QUERU_TWO_NUM_DATA_WHAT,
					        QUERU_TWO_NUM_DATA_ARGE, list);
				}
				
			}
		});
	}
	
	/**
	 * * 异步查询数据 查询最后一行数据
	 * 
	 */
	public static void queryHistoryLastDate(final String userId,
	        final Handler handler) {
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			
			@Override
			public void run() {
				ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
				synchronized (db) {
					SQLiteDatabase sqLiteDatabase = db
					        .getReadableDatabase(PP.p());
					
					String sql = "select * from fat_data"
		                    + " where char_user_id = ? ORDER BY fat_time DESC limit 0,1";
					Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
					// Stays the empty string when the user has no rows or rawQuery returns null,
					// and that empty string is then what the Handler receives.
					String fat_time = "";
					if (cursor != null) {
						while (cursor.moveToNext()) {
							fat_time = cursor.getString(cursor
							        .getColumnIndex("fat_time"));
						}
						cursor.close();
					}
					// The arg1 QUERU_ONE_NUM_DATA_TIME tells the receiver that msg.obj is a single
					// String rather than a list.
					onGotData(handler, QUERU_TWO_NUM_DATA_WHAT,
					        QUERU_ONE_NUM_DATA_TIME, fat_time);
				}
			}
		});
	}
	
	/** 按时间段查询指定日期之前最近的一条数据，没有时查询不限时间段的数据 **/
	public static ArrayList<WeightBean> queryHistoryByDate(String userId,
			String date, int window) {
		// Returns at most one WeightBean. That is the newest row with non-zero fat earlier than
		// date within the chosen hour window; failing that, the newest such row at any hour;
		// failing that, an empty list.
		ArrayList<WeightBean> list = new ArrayList<WeightBean>();
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db
			        .getReadableDatabase(PP.p());
			// strftime('%H') yields a zero-padded two-digit hour, so string comparison orders
			// correctly. window 1 covers hours 06–11 and window 2 covers 12–17. Any other window
			// covers 00–05 together with 18–23.
			String sql1 = "select * FROM fat_data"
			        + " where (strftime('%H',fat_time) >= '06' and strftime('%H',fat_time) < '12') "
			        + "and "
			        + "char_fat"
			        + " !='0.0' and fat_time <?"
			        + " and char_user_id = ?"
			        + " ORDER BY fat_time desc limit 0,1";
			String sql2 = "select * FROM fat_data"
			        + " where (strftime('%H',fat_time) >= '12' and strftime('%H',fat_time) < '18') "
			        + "and "
			        + "char_fat"
			        + " !='0.0' and fat_time <?"
			        + " and char_user_id = ?"
			        + " ORDER BY fat_time desc limit 0,1";
			String sql3 = "select * FROM fat_data"
			        + " where ((strftime('%H',fat_time) >= '00' and strftime('%H',fat_time) < '06') "
			        + "OR (strftime('%H',fat_time) >= '18' and strftime('%H',fat_time) < '24')) and "
			        + "char_fat"
			        + " !='0.0' and fat_time <?"
			        + " and char_user_id = ?"
			        + " ORDER BY fat_time desc limit 0,1 ";
			// A window of 1 selects sql1 and 2 selects sql2; every other value, including 0, 3 or
			// a negative number, selects sql3. Example: window 2 with a matching row at 14:30
			// earlier than date returns that row.
			String sql = "";
			if (window == 1) {
				sql = sql1;
			} else if (window == 2) {
				sql = sql2;
			} else {
				sql = sql3;
			}
			// fat_time < ? compares text, so date must use the same layout as the stored fat_time
			// for the order to hold. char_fat != '0.0' skips rows saved with the zeroed metric set
			// that the save paths write when a result is not accepted in full.
			Cursor cursor = sqLiteDatabase.rawQuery(sql,
			        new String[] { date, String.valueOf(userId) });
			if (cursor != null) {
				if (cursor.moveToNext()) {
					String weight = cursor.getString(cursor
					        .getColumnIndex("char_weight"));
					String fat = cursor.getString(cursor
					        .getColumnIndex("char_fat"));
					String mousic = cursor.getString(cursor
					        .getColumnIndex("char_jrl"));
					String time = cursor.getString(cursor
					        .getColumnIndex("fat_time"));
					
					WeightBean weightBean = new WeightBean();
					weightBean.setWeight(weight);
					weightBean.setMousic(mousic);
					weightBean.setDate(time);
					weightBean.setFat(fat);
					list.add(weightBean);
					cursor.close();
					
					// Records on TrendContrastHelp that the comparison row came from the same hour
					// window. The fallback below sets false, and when neither query finds a row
					// the flag keeps whatever value it had before.
					TrendContrastHelp.setWithTime(true);
				} else {
					cursor.close();
					// The fallback repeats the date, fat and user conditions without the hour
					// test. It runs only when the windowed query returned no row, and that cursor
					// is closed first.
					String sql4 = "select * FROM fat_data"
					        + " where  fat_time <?"
					        + " and "
					        + "char_fat"
					        + " !='0.0' and char_user_id = ?"
					        + " ORDER BY fat_time desc limit 0,1";
					Cursor cursor1 = sqLiteDatabase.rawQuery(sql4,
					        new String[] { date, String.valueOf(userId) });
					if (cursor1 != null) {
						if (cursor1.moveToNext()) {
							String weight = cursor1
							        .getString(cursor1
							                .getColumnIndex("char_weight"));
							String fat = cursor1.getString(cursor1
							        .getColumnIndex("char_fat"));
							String mousic = cursor1
							        .getString(cursor1
							                .getColumnIndex("char_jrl"));
							String time = cursor1.getString(cursor1
							        .getColumnIndex("fat_time"));
							
							WeightBean weightBean = new WeightBean();
							weightBean.setWeight(weight);
							weightBean.setMousic(mousic);
							weightBean.setDate(time);
							weightBean.setFat(fat);
							list.add(weightBean);
							TrendContrastHelp.setWithTime(false);
						}
						cursor1.close();
					}
				}
				
			}
			return list;
		}
	}
	
	/** 异步查询最近一条完整测量数据 **/
	public static void queryAHistosy(final Context context, final String userId, final String unit,
			final Handler mHandler) {
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			
			@Override
			public void run() {
				ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
				synchronized (db) {
					SQLiteDatabase sqLiteDatabase = db
					        .getReadableDatabase(PP.p());
					// The query takes only the user's newest row. The bean filled from it is sent
					// with arg1 QUERU_ONE_NUM_DATA_ARGE.
					String sql = "select * from fat_data"
					        + " where char_user_id = ?"
					        + " ORDER BY fat_time DESC limit 0,1";
					Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
					// Created before the query and sent even when no row is found, so the receiver
					// then gets a bean whose fields were never set.
					ModelMeasureBean modelMeasureBean = new ModelMeasureBean();
					if (cursor != null) {
						ModeMeasureValue mBean = ModeMeasureValue
						        .getMeasureBean();
						// clearValue runs on the shared ModeMeasureValue whether or not a row is
						// found, while the setTag calls below run only for a found row.
						mBean.clearValue();
						if (cursor.moveToFirst()) {
							String char_weight = cursor.getString(cursor
							        .getColumnIndex("char_weight"));
							String char_fat = cursor.getString(cursor
							        .getColumnIndex("char_fat"));
							String char_sf = cursor.getString(cursor
							        .getColumnIndex("char_sf"));
							String char_jcdx = cursor.getString(cursor
							        .getColumnIndex("char_jcdx"));
							String char_rzzf = cursor.getString(cursor
							        .getColumnIndex("char_rzzf"));
							String char_jrl = cursor.getString(cursor
							        .getColumnIndex("char_jrl"));
							String char_gl = cursor.getString(cursor
							        .getColumnIndex("char_gl"));
							String char_bmi = cursor.getString(cursor
							        .getColumnIndex("char_bmi"));
							String char_physcail = cursor.getString(cursor
							        .getColumnIndex("char_physacil_age"));
							String char_scour = cursor.getString(cursor
							        .getColumnIndex("char_scour"));
							String char_dbz = cursor.getString(cursor
							        .getColumnIndex("char_dbz"));
							String fat_time = cursor.getString(cursor
							        .getColumnIndex("fat_time"));
							// With unit "kg", jrl and gl are passed through UtilsText.saveOneNum
							// before they reach both beans and their level methods; any other unit
							// keeps the stored text. Parsing throws if either column is null or
							// not numeric.
							if(unit.equals("kg")){
								char_jrl = String.valueOf(UtilsText.saveOneNum(Float
								        .parseFloat(char_jrl)));
								char_gl = String.valueOf( UtilsText.saveOneNum(Float
										.parseFloat(char_gl)));
							}
							ProviderUserDao.queryFirst(userId);
							CustomBean.getCuesBean().setWeight(Float.parseFloat(char_weight));
							// The stored char_bmi is replaced by MeasureStandUtils.getRefeBmi
							// applied to the weight text. That recomputed value is what both beans
							// receive and what the BMI level is derived from.
							char_bmi = MeasureStandUtils.getRefeBmi(char_weight);
							String weightValue = cursor.getString(cursor
							        .getColumnIndex("weightValue"));
							String fatValue = cursor.getString(cursor
							        .getColumnIndex("fatValue"));
							String sfValue = cursor.getString(cursor
							        .getColumnIndex("sfValue"));
							String jcdxValue = cursor.getString(cursor
							        .getColumnIndex("jcdxValue"));
							String rzzfValue = cursor.getString(cursor
							        .getColumnIndex("rzzfValue"));
							String jrlValue = cursor.getString(cursor
							        .getColumnIndex("jrlValue"));
							String glValue = cursor.getString(cursor
							        .getColumnIndex("glValue"));
							String physicalAgeValueText = cursor.getString(cursor
							        .getColumnIndex("physcailValue"));
							// The weight, BMI, gl, jrl, jcdx, fat and rzzf level texts are
							// recomputed from the numbers. sfValue and physcailValue are the only
							// level texts passed on as stored, and the weightValue, fatValue,
							// jcdxValue, rzzfValue, jrlValue and glValue columns read above are
							// overwritten.
							String bmiValue = weightcXinHChinaLeve(context, Float.parseFloat(char_bmi));
							float[] weightStandVals = MeasureStandUtils	.getRefeWeightTagVals();
							weightValue = getWeightLeve(context, Float.parseFloat(char_weight), weightStandVals);
							mBean.setTagWeight(char_weight);
							mBean.setTagBmi(char_bmi);
							mBean.setTagFat(char_fat);
							mBean.setTagSf(char_sf);
							mBean.setTagRzzf(char_rzzf);
							mBean.setTagJcdx(char_jcdx);
							mBean.setTagJrl(char_jrl);
							mBean.setTagGl(char_gl);
							mBean.setTagDbz(char_dbz);
							mBean.setTagScoure(char_scour);
							mBean.setTagAge(char_physcail);
							
							glValue =MeasureStandUtils.refeGlLeve(context, Float.parseFloat(char_gl));
							jrlValue = MeasureStandUtils.jrlRefeLeve(context, Float.parseFloat(char_jrl));
							jcdxValue =MeasureStandUtils.jcdxRefeLeve(context, Float.parseFloat(char_jcdx));
							fatValue = MeasureStandUtils.fatRefeLeve(context, Float.parseFloat(char_fat));
							rzzfValue = rzzfXinHLeve(context, Float.parseFloat(char_rzzf));
							modelMeasureBean.setWeight(Float.parseFloat(char_weight));
							modelMeasureBean.setFat(Float.parseFloat(char_fat));
							modelMeasureBean.setSf(Float.parseFloat(char_sf));
							modelMeasureBean.setJcdx(Float.parseFloat(char_jcdx));
							modelMeasureBean.setRzzf(Float.parseFloat(char_rzzf));
							modelMeasureBean.setJrl(Float.parseFloat(char_jrl));
							modelMeasureBean.setGl(Float.parseFloat(char_gl));
							modelMeasureBean.setDbz(Float.parseFloat(char_dbz));
							modelMeasureBean.setBmi(Float.parseFloat(char_bmi));
							// Score and physical age are stored as text that may carry a decimal
							// part, so they are parsed as float and then truncated; "72.0" becomes
							// 72 and "72.9" also becomes 72.
							modelMeasureBean
							        .setScour((int) Float.parseFloat(char_scour));
							modelMeasureBean
							        .setPhysicalAge((int) Float.parseFloat(char_physcail));
							modelMeasureBean.setBmiValueText(bmiValue);
							modelMeasureBean.setWeightValueText(weightValue);
							modelMeasureBean.setFatValue(fatValue);
							modelMeasureBean.setSfValue(sfValue);
							modelMeasureBean.setJcdxValue(jcdxValue);
							modelMeasureBean.setRzzfValue(rzzfValue);
							modelMeasureBean.setJcdxValue(jcdxValue);
							modelMeasureBean.setBoneValue(glValue);
							modelMeasureBean.setMousicValue(jrlValue);
							// The stored physcailValue text fills the dbz level slot of the bean.
							modelMeasureBean
							        .setDbzValueText(physicalAgeValueText);
						}
						cursor.close();
					}
					// 通过Handler返回查询结果
					onGotData(mHandler, QUERU_TWO_NUM_DATA_WHAT,
					        QUERU_ONE_NUM_DATA_ARGE, modelMeasureBean);
				}
			}
		});
	}
	
	/**回调 A value进行显示页面数值*/
	public static void AValueBack(Context context, TextView fat, TextView sf,
			TextView jcdx, TextView rzzf, TextView jrl, TextView gl,
			TextView dbz, String fatValue, String sfValue, String jcdxValue,
			String rzzfValue, String jrlValue, String glValue, String dbzValue) {
		// All seven views are made visible first. Each one then gets a background chosen by
		// comparing its level text with the string resources that the classifying methods in this
		// class return, and finally gets the text itself. Every value string must be non-null,
		// because equals is called on it.
		fat.setVisibility(View.VISIBLE);
		sf.setVisibility(View.VISIBLE);
		jcdx.setVisibility(View.VISIBLE);
		rzzf.setVisibility(View.VISIBLE);
		jrl.setVisibility(View.VISIBLE);
		gl.setVisibility(View.VISIBLE);
		dbz.setVisibility(View.VISIBLE);
		
		// For fat, measure_fat_g gives home_pg_serious, measure_fat_pg home_pd_high and
		// measure_fat_bz home_pg_normal. Anything else, including measure_fat_pd or an empty
		// string, falls through to home_pg_low.
		if (fatValue.equals(context.getResources().getString(
				R.string.measure_fat_g))) {
			fat.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (fatValue.equals(context.getResources().getString(
				R.string.measure_fat_pg))) {
			fat.setBackgroundResource(R.drawable.home_pd_high);
		} else if (fatValue.equals(context.getResources().getString(
				R.string.measure_fat_bz))) {
			fat.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			fat.setBackgroundResource(R.drawable.home_pg_low);
		}

		// sf names only two texts here. measure_sf_lh, the third text sfXinHLeve can return,
		// shares home_pg_low with any unmatched text.
		if (sfValue.equals(context.getResources().getString(
				R.string.measure_sf_qs))) {
			sf.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (sfValue.equals(context.getResources().getString(
				R.string.measure_sf_bz))) {
			sf.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			sf.setBackgroundResource(R.drawable.home_pg_low);
		}
		
		// For jcdx, measure_jcdx_pd gives home_pg_low and measure_jcdx_bz home_pg_normal.
		// measure_jcdx_pg from jcdxXinHLeve and any unmatched text both get home_pd_high.
		if (jcdxValue.equals(context.getResources().getString(
				R.string.measure_jcdx_pd))) {
			jcdx.setBackgroundResource(R.drawable.home_pg_low);
		} else if (jcdxValue.equals(context.getResources().getString(
				R.string.measure_jcdx_bz))) {
			jcdx.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			jcdx.setBackgroundResource(R.drawable.home_pd_high);
		}
		
		// rzzf covers the four texts rzzfXinHLeve returns: standard gives normal, mild gives low
		// and much gives high. measure_rzzf_dangerous, like any unmatched text, ends on
		// home_pg_serious.
		if (rzzfValue.equals(context.getResources().getString(
				R.string.measure_rzzf_standard))) {
			rzzf.setBackgroundResource(R.drawable.home_pg_normal);
		} else if (rzzfValue.equals(context.getResources().getString(
				R.string.measure_rzzf_mild))) {
			rzzf.setBackgroundResource(R.drawable.home_pg_low);
		}else if (rzzfValue.equals(context.getResources().getString(R.string.measure_rzzf_much))) {
			rzzf.setBackgroundResource(R.drawable.home_pd_high);
		}else { 
		rzzf.setBackgroundResource(R.drawable.home_pg_serious);
		}
		
		// For jrl and gl, the on_high texts from jrlXinHLeve and glXinHLeve are not named, so they
		// reach home_pd_high through the else branch together with any other unmatched text.
		if (jrlValue.equals(context.getResources().getString(
				R.string.measure_jrl_low))) {
			jrl.setBackgroundResource(R.drawable.home_pg_low);
		} else if (jrlValue.equals(context.getResources().getString(
				R.string.measure_jrl_standard))) {
			jrl.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			jrl.setBackgroundResource(R.drawable.home_pd_high);
		}
		
		if (glValue.equals(context.getResources().getString(
				R.string.measure_gl_low))) {
			gl.setBackgroundResource(R.drawable.home_pg_low);
		} else if (glValue.equals(context.getResources().getString(
				R.string.measure_gl_standard))) {
			gl.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			gl.setBackgroundResource(R.drawable.home_pd_high);
		}
		
		// dbz is compared with the measure_age_* texts that dbzXinHLeve returns: pd gives low, zc
		// gives normal, and pg or anything else gives high.
		if (dbzValue.equals(context.getResources().getString(
				R.string.measure_age_pd))) {
			dbz.setBackgroundResource(R.drawable.home_pg_low);
		} else if (dbzValue.equals(context.getResources().getString(
				R.string.measure_age_zc))) {
			dbz.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			dbz.setBackgroundResource(R.drawable.home_pd_high);
		}
		
		// The comparisons above match the string resources of the current configuration, so a
		// level text stored earlier in another language, or altered in any way, lands in each
		// field's last branch.
		fat.setText(fatValue);
		sf.setText(sfValue);
		jcdx.setText(jcdxValue);
		rzzf.setText(rzzfValue);
		jrl.setText(jrlValue);
		gl.setText(glValue);
		dbz.setText(dbzValue);
	}

	/**** 体重 *****/
	public static void AReportWeightValueBack(Context context, TextView data,
			String dataValue) {

		// The weight view is matched against the measure_weight_* texts produced by
		// weightcXinHChinaLeve and weightXinHWTOLeve. measure_weight_low, an empty string and the
		// measure_composition_weight_* texts from getWeightLeve all get home_pg_low.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_weight_light))) {
			data.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_weight_overweight))) {
			data.setBackgroundResource(R.drawable.home_pd_high);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_weight_normal))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pg_low);
		}

		data.setText(dataValue);
	}

	/*** 脂肪率 **/
	public static void AReportFatValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same fat mapping as AValueBack for one view; dataValue must be non-null. The
		// view's visibility is left unchanged.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_fat_g))) {
			data.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_fat_pg))) {
			data.setBackgroundResource(R.drawable.home_pd_high);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_fat_bz))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pg_low);
		}
		data.setText(dataValue);
	}
	
	/*** 水分 **/
	public static void AReportSfValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same sf mapping as AValueBack, so measure_sf_lh and any unmatched text get
		// home_pg_low.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_sf_qs))) {
			data.setBackgroundResource(R.drawable.home_pg_serious);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_sf_bz))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pg_low);
		}
		data.setText(dataValue);
	}
	
	public static void AReportJcdxValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same jcdx mapping as AValueBack: pd gives low, bz gives normal, and everything
		// else, including pg, gives home_pd_high.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_jcdx_pd))) {
			data.setBackgroundResource(R.drawable.home_pg_low);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_jcdx_bz))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pd_high);
		}
		data.setText(dataValue);
	}

	public static void AReportRzzfValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same rzzf mapping as AValueBack; measure_rzzf_dangerous and unmatched texts get
		// home_pg_serious.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_rzzf_standard))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_rzzf_mild))) {
			data.setBackgroundResource(R.drawable.home_pg_low);
		}else if (dataValue.equals(context.getResources().getString(R.string.measure_rzzf_much))) {
			data.setBackgroundResource(R.drawable.home_pd_high);
		}else { 
			data.setBackgroundResource(R.drawable.home_pg_serious);
		}
		data.setText(dataValue);
	}

	public static void AReportJrlValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same jrl mapping as AValueBack; measure_jrl_on_high reaches home_pd_high
		// through the else branch.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_jrl_low))) {
			data.setBackgroundResource(R.drawable.home_pg_low);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_jrl_standard))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pd_high);
		}
		data.setText(dataValue);
	}

	public static void AReportGlValueBack(Context context, TextView data,
			String dataValue) {
		// Uses the same gl mapping as AValueBack; measure_gl_on_high reaches home_pd_high through
		// the else branch.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_gl_low))) {
			data.setBackgroundResource(R.drawable.home_pg_low);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_gl_standard))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pd_high);
		}
		data.setText(dataValue);
	}

	public static void AReportDbzValueBack(Context context, TextView data,
			String dataValue) {

		// Uses the same dbz mapping as AValueBack, with measure_age_pd, measure_age_zc and the
		// rest.
		if (dataValue.equals(context.getResources().getString(
				R.string.measure_age_pd))) {
			data.setBackgroundResource(R.drawable.home_pg_low);
		} else if (dataValue.equals(context.getResources().getString(
				R.string.measure_age_zc))) {
			data.setBackgroundResource(R.drawable.home_pg_normal);
		} else {
			data.setBackgroundResource(R.drawable.home_pd_high);
		}
		data.setText(dataValue);
	}

	/** 同步查询一条测量数据及其等级 **/
	public static List<String> queryAHistosy(Context context,
	        String unit,int style, String userId) {
		// Returns a flat list of 21 strings for one row, or an empty list when nothing matches.
		// Indexes 0–7 are weight, fat, sf, jcdx, rzzf, jrl, gl and dbz; 8 is the recomputed BMI; 9
		// the score; 10 the physical age; 11–18 the level texts for weight, fat, sf, jcdx, rzzf,
		// jrl, gl and dbz; 19 the BMI level; 20 fat_time.
		List<String> valueList = new ArrayList<String>();
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db.getReadableDatabase(PP.p());
			String sql = "";
			String[] args = null;
			// Style 1 treats the last argument as a user id and takes that user's newest row.
			// Style 2 treats the same argument as a row _id and fetches that row.
			switch (style) {
				case 1:
					sql = "select * from fat_data"
		                    + " where char_user_id = ? ORDER BY fat_time DESC limit 0,1";
					args = new String[] { String.valueOf(userId) };
					break;
				case 2:
					sql = "select * from fat_data"
		            		+ " where _id = ?";
					args = new String[] { String.valueOf(userId) };
					break;
				default :
					break;
			}
			Cursor cursor = sqLiteDatabase.rawQuery(sql, args);
			if (cursor != null) {
				
				if (cursor.moveToFirst()) {
					
					String char_weight = cursor.getString(cursor
					        .getColumnIndex("char_weight"));
					String char_fat = cursor.getString(cursor
					        .getColumnIndex("char_fat"));
					String char_sf = cursor.getString(cursor
					        .getColumnIndex("char_sf"));
					String char_jcdx = cursor.getString(cursor
					        .getColumnIndex("char_jcdx"));
					String char_rzzf = cursor.getString(cursor
					        .getColumnIndex("char_rzzf"));
					String char_jrl = cursor.getString(cursor
					        .getColumnIndex("char_jrl"));
					String char_gl = cursor.getString(cursor
					        .getColumnIndex("char_gl"));
					String char_dbz = cursor.getString(cursor
					        .getColumnIndex("char_dbz"));
					String char_bmi = cursor.getString(cursor
					        .getColumnIndex("char_bmi"));
					String char_scoure = cursor.getString(cursor
					        .getColumnIndex("char_scour"));
					String char_age = cursor.getString(cursor
					        .getColumnIndex("char_physacil_age"));
					String weightValue = cursor.getString(cursor
					        .getColumnIndex("weightValue"));
					String fatValue = cursor.getString(cursor
					        .getColumnIndex("fatValue"));
					String sfValue = cursor.getString(cursor
					        .getColumnIndex("sfValue"));
					String jcdxValue = cursor.getString(cursor
					        .getColumnIndex("jcdxValue"));
					String rzzfValue = cursor.getString(cursor
					        .getColumnIndex("rzzfValue"));
					String jrlValue = cursor.getString(cursor
					        .getColumnIndex("jrlValue"));
					String glValue = cursor.getString(cursor
					        .getColumnIndex("glValue"));
					String dbzValue = cursor.getString(cursor
					        .getColumnIndex("physcailValue"));
					String fat_time = cursor.getString(cursor
					        .getColumnIndex("fat_time"));
					// As in the asynchronous version, "kg" passes jrl and gl through
					// UtilsText.saveOneNum, and the rounded text is what enters the list at
					// indexes 5 and 6.
					if(unit.equals("kg")){
						char_jrl = String.valueOf(UtilsText.saveOneNum(Float
						        .parseFloat(char_jrl)));
						char_gl = String.valueOf(UtilsText.saveOneNum(Float
								.parseFloat(char_gl)));
					}
					valueList.add(char_weight);
					valueList.add(char_fat);
					valueList.add(char_sf);
					valueList.add(char_jcdx);
					valueList.add(char_rzzf);
					valueList.add(char_jrl);
					valueList.add(char_gl);
					valueList.add(char_dbz);
					
					// Writes the row's weight into the shared CustomBean as a side effect of this
					// read, even for a style 2 lookup of an older row.
					CustomBean.getCuesBean().setWeight(Float.parseFloat(char_weight));
					
					// The stored char_bmi is dropped and MeasureStandUtils.getRefeBmi recomputes
					// the BMI from the weight text.
					char_bmi = MeasureStandUtils.getRefeBmi(char_weight);
					valueList.add(char_bmi);
					valueList.add(char_scoure);
					valueList.add(char_age);
					
					String bmiValue = weightcXinHChinaLeve(context, Float.parseFloat(char_bmi));
					float[] weightStandVals = MeasureStandUtils	.getRefeWeightTagVals();
					weightValue = getWeightLeve(context, Float.parseFloat(char_weight), weightStandVals);
					 
					// Only when char_fat has text are the fat, jrl, jcdx, gl and rzzf levels
					// recomputed; otherwise the texts stored in the row are returned. The weight
					// and BMI levels are always recomputed, and the sf and dbz levels always come
					// from storage.
					if (null != char_fat && !char_fat.equals("")) {
						fatValue = MeasureStandUtils.fatRefeLeve( context,  Float.parseFloat(char_fat));
						jrlValue = MeasureStandUtils.jrlRefeLeve( context,  Float.parseFloat(char_jrl));
						jcdxValue = MeasureStandUtils.jcdxRefeLeve(context, Float.parseFloat(char_jcdx));
						glValue = MeasureStandUtils.refeGlLeve( context, Float.parseFloat(char_gl));
						rzzfValue = rzzfXinHLeve(context, Float.parseFloat(char_rzzf));
						
					}
					
					valueList.add(weightValue);
					valueList.add(fatValue);
					valueList.add(sfValue);
					valueList.add(jcdxValue);
					valueList.add(rzzfValue);
					valueList.add(jrlValue);
					valueList.add(glValue);
					valueList.add(dbzValue);
					valueList.add(bmiValue);
					valueList.add(fat_time);
				}
				cursor.close();
			}
			return valueList;
		}
	}

	/** 返回有测量数据的历史日期 **/
	public static List<String> queryHistoryDateList(String userId) {
		// Returns each distinct day that has at least one row for the user, as the '%Y-%m-%d' text
		// of fat_time, with the newest day first. The list is empty when there are no rows or the
		// cursor is null.
		List<String> dateList = new ArrayList<String>();
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db.getReadableDatabase(PP.p());
			// The alias reuses the name fat_time, so getColumnIndex below and the ORDER BY both
			// refer to the day text rather than the full timestamp.
			String sql = "select strftime('%Y-%m-%d', fat_time) as fat_time from fat_data"
			        + "  where char_user_id = ?"
			        + " group by strftime('%Y-%m-%d', fat_time) order by fat_time desc";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String fatTime = cursor
					        .getString((cursor
					                .getColumnIndex("fat_time")));
					dateList.add(fatTime);
				}
				cursor.close();
			}
			return dateList;
		}
	}
	
	/*** 返回指定日期 脂肪数据 **/
	public static List<ModeHistoryData> queryHistoryByDate(Context context, String userId, String date) {
		List<ModeHistoryData> list = new ArrayList<ModeHistoryData>();
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db
			        .getReadableDatabase(PP.p());
			// Every matching row is returned newest first, not just one. Weight and fat levels are
			// recomputed per row.
			String sql = "select * from fat_data"
			        + " where fat_time like ?"
			        + " and char_user_id = ?"
			        + " order by fat_time desc";
			// LIKE '%date%' matches date anywhere inside fat_time, so a partial value can also hit
			// the time-of-day part of a timestamp. Any % or _ inside date acts as a wildcard.
			Cursor cursor = sqLiteDatabase.rawQuery(sql,
			        new String[] { "%" + date + "%", String.valueOf(userId) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor
					        .getColumnIndex("_id"));
					String weight = cursor
					        .getString((cursor
					                .getColumnIndex("char_weight")));
					String fat = cursor.getString((cursor
					        .getColumnIndex("char_fat")));
					String time = cursor.getString((cursor
					        .getColumnIndex("fat_time")));
					String sex = cursor.getString((cursor
					        .getColumnIndex("char_sex")));
					
					// getRefeWeightTagVals is called again for each row. A null or non-numeric
					// weight or fat in any row throws and ends the whole query without a result.
					float[] weightStandVals = MeasureStandUtils	.getRefeWeightTagVals();
					String weightValue = getWeightLeve(context, Float.parseFloat(weight), weightStandVals);
					String fatValue = MeasureStandUtils.fatRefeLeve(context, Float.parseFloat(fat));
					ModeHistoryData data = new ModeHistoryData();
					data.setId(id);
					data.setWeight(weight);
					data.setFat(fat);
					data.setSex(sex);
					data.setTime(time);
					data.setWeightValue(weightValue);
					data.setFatValue(fatValue);
					list.add(data);
				}
				cursor.close();
			}
			return list;
		}
	}
	
	/** 查询指定人最近三条fat数据 **/
	public static void queryHistoryByDateTen(final String userId,
	        final Handler mHabdler) {
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			
			@Override
			public void run() {
				// Sends the user's three newest rows at most, with the stored weightValue and
				// fatValue texts used as they are, whereas queryHistoryByDate recomputes these
				// level texts.
				List<ModeHistoryData> list = new ArrayList<ModeHistoryData>();
				ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
				synchronized (db) {
					SQLiteDatabase sqLiteDatabase = db
					        .getReadableDatabase(PP.p());
					String sql = "select * from fat_data"
					        + " where char_user_id = ?"
					        + " order by fat_time desc limit 0,3";
					Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String id = cursor
							        .getString(cursor
							                .getColumnIndex("_id"));
							String weight = cursor
							        .getString((cursor
							                .getColumnIndex("char_weight")));
							String fat = cursor
							        .getString((cursor
							                .getColumnIndex("char_fat")));
							String time = cursor
							        .getString((cursor
							                .getColumnIndex("fat_time")));
							String sex = cursor
							        .getString((cursor
							                .getColumnIndex("char_sex")));
							String weightValue = cursor.getString(cursor
							        .getColumnIndex("weightValue"));
							String fatValue = cursor.getString(cursor
							        .getColumnIndex("fatValue"));
							ModeHistoryData data = new ModeHistoryData();
							data.setId(id);
							data.setWeight(weight);
							data.setFat(fat);
							data.setSex(sex);
							data.setTime(time);
							data.setWeightValue(weightValue);
							data.setFatValue(fatValue);
							list.add(data);
						}
						cursor.close();
						// A non-null cursor always reports QUERU_TTREE_NUM_DATA_ARGE, even with an
						// empty list. QUERY_NO_DATA is sent only when rawQuery returns null.
						onGotData(mHabdler, QUERU_TWO_NUM_DATA_WHAT,
						        QUERU_TTREE_NUM_DATA_ARGE, list);
					} else {
						onGotData(mHabdler, QUERU_TWO_NUM_DATA_WHAT,
						        QUERY_NO_DATA, list);
					}
				}
				
			}
		});
	}

	/**********************************************************************
	 * 当离线测量数据仪器测量结果有问题的时候 需要获得已经注册的人员 进行获得有用数据进行对象测量 *
	 ********************************************************************/
	private static CustomBean getHisDataToCucBean(String user_id) {
		
		// Builds a fresh CustomBean from user_data by id rather than reading the shared one. When
		// no row matches, the bean keeps its default field values; when several rows match, each
		// overwrites the previous and the last one read wins.
		CustomBean info = new CustomBean();
		ProviderUserOpenHelper db = ProviderUserOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db
			        .getReadableDatabase(PP.p());
			String sql = "select * from user_data"
			        + " where user_id = ?";
			Cursor c = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(user_id) });
			if (null != c) {
				while (c.moveToNext()) {
					String userId = c.getString(c
					        .getColumnIndex("user_id"));
					String hUid = c.getString(c
					        .getColumnIndex("hu_id"));
					String bt_id = c.getString(c
					        .getColumnIndex("bt_id"));
					String userName = c
					        .getString(c
					                .getColumnIndex("user_name"));
					String height = c
					        .getString(c
					                .getColumnIndex("user_height"));
					String weight = c
					        .getString(c
					                .getColumnIndex("user_weight"));
					String impedance = c.getString(c
					        .getColumnIndex("user_impedance"));
					String sex = c.getString(c
					        .getColumnIndex("user_sex"));
					String birthday = c
					        .getString(c
					                .getColumnIndex("user_birthday"));
					byte[] icon = c.getBlob(c
					        .getColumnIndex("user_icon"));
					String target = c
					        .getString(c
					                .getColumnIndex("user_target"));
					String targetTime = c
					        .getString(c
					                .getColumnIndex("user_target_time"));
					String registTime = c.getString(c
					        .getColumnIndex("user_regist_time"));
					// The user_id column must hold an integer string, or parseInt throws out of
					// the method while the lock is released normally.
					info.setUid(Integer.parseInt(userId));
					info.setHuId(hUid);
					info.setBtId(bt_id);
					info.setNike(userName);
					if (null != weight && !weight.equals("")) {
						info.setWeight(Float.parseFloat(weight));
					}
					// Only the first space-separated token is parsed, so "170 cm" gives 170, while
					// a decimal height such as "170.5" throws NumberFormatException.
					if (null != height)
						info.setHeight(Integer.parseInt(height.split(" ")[0]));
					if (null != sex)
						info.setSex(Integer.parseInt(sex));
					// A null impedance is replaced by the value 65535 rather than being left at
					// the bean's default.
					if (null != impedance)
						info.setImpedance(Float.parseFloat(impedance));
					else
						info.setImpedance(65535);
					// birthday must be non-null and at least ten characters long, with digits at
					// positions 0–3, 5–6 and 8–9; otherwise these parses throw out of the method.
					int inpYear = Integer.parseInt(birthday.substring(0, 4));
					Integer.parseInt(birthday.substring(5, 7));
					Integer.parseInt(birthday.substring(8, 10));
					int curYear = Integer.parseInt(UtilsData.getDate(100));
					Integer.parseInt(UtilsData.getDate(7));
					Integer.parseInt(UtilsData.getDate(112));
					info.setBirthday(birthday);
					// Age is inpYear subtracted from the number parsed from
					// UtilsData.getDate(100). Only the year numbers count and month and day play
					// no part, so both ends of a calendar year give the same age.
					int userAge = curYear - inpYear;
					info.setAge(userAge);
					// The icon is converted by UtilsBitmap.Bytes2Bimap only when the blob is
					// present. target is parsed only when it has text, so an empty target keeps
					// the bean default.
					if (icon != null) {
						info.setIcon(UtilsBitmap.Bytes2Bimap(icon));
					}
					if (target != null && !target.isEmpty()) {
						info.setTarget(Float.parseFloat(target));
					}
					info.setTargetTime(targetTime);
					info.setRegistTime(registTime);
				}
				c.close();
			}
			return info;
		}
	}
	
	/**离线数据保存*/
	public static void asOfflineFatValue(final Context context,
	        CsAlgoBuilderEx cs, FatResultBean fatResultBean, String unit,
	        String time, final String userId) {
		// The owner is loaded from user_data by userId, independent of the shared CustomBean. Any
		// parse failure in getHisDataToCucBean throws out of this method before anything is saved.
		CustomBean mBean = getHisDataToCucBean(userId);
		int sex = mBean.getSex();
		int age = mBean.getAge();
		try{
			// Clamps age into 18–80 for the algorithm only: 15 becomes 18 and 85 becomes 80. The
			// save checks below test mBean.getAge() instead, so a user outside that range still
			// gets the zeroed metric set.
			age = age < 18 ? 18 : age > 80 ? 80 : age;
		}catch(Exception e){
			e.printStackTrace();
			return ;
		}
		
		// The algorithm receives the inverted sex value: a stored 0 is passed as 1 and a stored 1
		// as 0. The level methods below receive the stored sex unchanged.
		byte erSex = (byte) (1 - sex);
		float weight = fatResultBean.getWeight();
		float zk = fatResultBean.getResistance();
		cs.setUserInfo(mBean.getHeight(), fatResultBean.getWeight(), erSex,age, zk);
		// Each algorithm output goes through UtilsText.saveOneNumText and is parsed back to float.
		// Physical age is truncated to int and the score is used as returned.
		float sf = Float.parseFloat(UtilsText.saveOneNumText(cs.getTFR()));
		float jcdx = Float.parseFloat(UtilsText.saveOneNumText(cs.getBMR()));
		float rzzf = Float.parseFloat(UtilsText.saveOneNumText(cs.getVFR()));
		float jrl = Float.parseFloat(UtilsText.saveOneNumText(cs.getSLM()));
		float gl = Float.parseFloat(UtilsText.saveOneNumText(cs.getMSW()));
		int phaysiaclAge = (int) cs.getBodyAge();
		float dbz = Float.parseFloat(UtilsText.saveOneNumText(cs.getPM()));
		int scour = cs.getScore();

		int userSex = mBean.getSex();
		float userHeight = mBean.getHeight();
		float userWeight = fatResultBean.getWeight();
		float fats = fatResultBean.getFat();
		// BMI uses the scale weight and the profile height in centimetres. For example, 70 kg at
		// 175 cm gives 22.9, which weightcXinHChinaLeve then maps to measure_weight_normal.
		float bmi = getBmi(userWeight, userHeight);

		// dbz由千克转换为占体重的百分比
		dbz = dbzKgToPer(dbz, userWeight);
		
		// The BMI level text fills two slots in every insert below, so the stored weight level of
		// an offline row is this BMI level.
		String bmiValueText = weightcXinHChinaLeve( context, bmi);

		String fatValue = fatXinHLeve(context, userSex,
		        fatResultBean.getFat(), age);
		String sfValue = sfXinHLeve(context, userSex, sf);
		String jcdxValue = jcdxXinHLeve(context, (int) jcdx, userSex, userWeight,
		        userHeight, age);
		String rzzfValue = rzzfXinHLeve(context, rzzf);
		String glValue = glXinHLeve(context, gl, userSex,
		        fatResultBean.getWeight());
		String jrlValue = jrlXinHLeve(context, userSex, userHeight, jrl);
		String dbzValueText = dbzXinHLeve(context, dbz);
		
		// 测量年份早于当前年份或数据可疑时存为争议数据
		if ((Integer.parseInt(time.substring(0, 4)) < Integer.parseInt(UtilsData.getDate(100))) || fatResultBean.isSuspectedData()) {
			// The record goes to the controversy table when the first four characters of time,
			// read as a year, are below the number from UtilsData.getDate(100), or when the scale
			// flags it as suspect. errorShow later lets the user keep or drop such rows.
			try {
				// Full metrics are stored only when fat is positive, the unclamped profile age is
				// 18–80 and jrl exceeds 20. Otherwise weight, resistance, time parts, BMI,
				// physical age, score and dbz are kept, while fat, sf, jcdx, rzzf, jrl and gl are
				// written as "0.0".
				if (fats > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80
				        && jrl > 20) {
					ProviderControversyDao.insert(context, userId,
					        String.valueOf(weight),
					        String.valueOf(fatResultBean.getFat()),
					        String.valueOf(zk),
					        String.valueOf(fatResultBean.getYear()),
					        String.valueOf(fatResultBean.getMonth()),
					        String.valueOf(fatResultBean.getDate()),
					        String.valueOf(fatResultBean.getHour()),
					        String.valueOf(fatResultBean.getMinute()),
					        String.valueOf(fatResultBean.getSecond()),
					        String.valueOf(sf), String.valueOf(jcdx),
					        String.valueOf(rzzf), String.valueOf(jrl),
					        String.valueOf(gl), String.valueOf(bmi),
					        String.valueOf(phaysiaclAge), String.valueOf(scour),
					        String.valueOf(dbz), bmiValueText, fatValue,
					        sfValue, jcdxValue, rzzfValue, jrlValue, glValue,
					        bmiValueText, dbzValueText, String.valueOf(sex),
					        time);
				} else {
					// The level texts are passed unchanged in this branch, so a zeroed row still
					// carries levels computed from the real algorithm values.
					ProviderControversyDao.insert(context, userId,
					        String.valueOf(weight), "0.0", String.valueOf(zk),
					        String.valueOf(fatResultBean.getYear()),
					        String.valueOf(fatResultBean.getMonth()),
					        String.valueOf(fatResultBean.getDate()),
					        String.valueOf(fatResultBean.getHour()),
					        String.valueOf(fatResultBean.getMinute()),
					        String.valueOf(fatResultBean.getSecond()),
					        "0.0", "0.0",
					        "0.0", "0.0", "0.0",
					        String.valueOf(bmi), String.valueOf(phaysiaclAge),
					        String.valueOf(scour), String.valueOf(dbz),
					        bmiValueText, fatValue, sfValue, jcdxValue,
					        rzzfValue, jrlValue, glValue, bmiValueText,
					        dbzValueText, String.valueOf(sex), time);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} else {
			try {
				// 测量时间晚于最近一条记录时更新用户信息
				boolean isNext = timeComp(userId, time);
				// timeComp is true only when the user already has a row and this time is later.
				// For a user without rows it is false, so a first offline record does not update
				// the profile weight and resistance.
				if (isNext) {
					CustomBean.setModeUserInfo(Integer.parseInt(userId),
							mBean.getHuId(), mBean.getNike(),
					        String.valueOf(mBean.getHeight()), String.valueOf(weight), zk, mBean.getSex(),
					        mBean.getAge(), mBean.getBirthday(), mBean.getIcon(),
					        mBean.getTarget(), mBean.getTargetTime(),
					        mBean.getRegistTime(), mBean.getIsAgeScopeOf());
					ProviderUserDao.checkOrProvider(context, mBean.getNike(),
					        String.valueOf(mBean.getHeight()), String.valueOf(weight), String.valueOf(zk),
					        mBean.getBirthday(), String.valueOf(mBean.getSex()),
					        mBean.getIcon(), "", "", Integer.parseInt(userId), null, "1");
				}
				
				// 保存测量数据到数据库
				if (fats > 0 && mBean.getAge() >= 18 && mBean.getAge() <= 80
				        && jrl > 20) {
					// Uses the same acceptance rule as the controversy branch. The final "1" is
					// passed as the last insert argument, as in every other insert call in this
					// class.
					ProviderFatDao.insert(context, userId, String.valueOf(weight),
					        String.valueOf(fats), String.valueOf(sf),
					        String.valueOf(jcdx), String.valueOf(rzzf),
					        String.valueOf(jrl), String.valueOf(gl),
					        String.valueOf(bmi), String.valueOf(phaysiaclAge),
					        "", String.valueOf(sex), String.valueOf(scour),
					        String.valueOf(dbz), time, bmiValueText, fatValue,
					        sfValue, jcdxValue, rzzfValue, jrlValue, glValue,
					        bmiValueText, dbzValueText, "1");
				}else{
					// Unlike the controversy branch, this zeroed set also writes "0.0" for score
					// and dbz, keeping only weight, BMI, physical age, sex, time and the level
					// texts.
					ProviderFatDao.insert(context, userId, String.valueOf(weight),
					        "0.0", "0.0", "0.0", "0.0", "0.0", "0.0",
					        String.valueOf(bmi), String.valueOf(phaysiaclAge),
					        "", String.valueOf(sex), "0.0",
					        "0.0", time, bmiValueText, fatValue,
					        sfValue, jcdxValue, rzzfValue, jrlValue, glValue,
					        bmiValueText, dbzValueText, "1");
				}
			} catch (Exception e) {
				// Failures are only printed: the caller is not told, and a profile update made
				// above stays even if the insert failed.
				e.printStackTrace();
			}
			
			}
	}
	
	/**显示离线异常数据对话框，由用户选择保留或丢弃*/
	public static void errorShow(final Context context,
			final Handler mHandler, String unit, 
			final Map<String, String> map, final int errorNum) {
		// The map must hold every key read here. weight is parsed at once, time needs at least
		// four characters for the year test, and fat is parsed while the dialog is built, so a
		// missing weight or fat throws before any dialog appears.
		final String _id = map.get("_id");
		final String id = map.get("id");
		float errorWeight = Float.parseFloat(map.get("weight"));
		final String fat = map.get("fat");
		final String zk = map.get("zk");
		final String year = map.get("year");
		final String month = map.get("month");
		final String data = map.get("data");
		final String hour = map.get("hour");
		final String minth = map.get("minth");
		final String second = map.get("second");
		final String sf = map.get("sf");
		final String jcdx = map.get("jcdx");
		final String rzzf = map.get("rzzf");
		final String jrl = map.get("jrl");
		final String gl = map.get("gl");
		final String bmi = map.get("bmi");
		final String physcialAge = map.get("physicalAge");
		final String scour = map.get("scour");
		final String dbz = map.get("dbz");
		final String weightValue = map.get("weightValue");
		final String fatValue = map.get("fatValue");
		final String sfValue = map.get("sfValue");
		final String jcdxValue = map.get("jcdxValue");
		final String rzzfValue = map.get("rzzfValue");
		final String jrlValue = map.get("jrlValue");
		final String glValue = map.get("glValue");
		final String bmiValue = map.get("bmiValue");
		final String dbzValue = map.get("dbzValue");
		final String sex = map.get("sex");
		final String time = map.get("time");
		
		MyDialogOfflineStype.clearDialog();
		// 测量年份早于当前年份时显示时间异常对话框
		if (Integer.parseInt(time.substring(0, 4)) < Integer.parseInt(UtilsData
				.getDate(100))) {
			// Records whose year prefix is below the number from UtilsData.getDate(100) get
			// MyDialogOfflineErrorTime; all others get MyDialogOfflineStype. Both offer the same
			// keep and discard actions and differ only in how the time is shown.
			MyDialogOfflineErrorTime.Builder builder = 
				new MyDialogOfflineErrorTime.Builder(context);
			builder.setTitle(	context.getString(R.string.history_lixian_syan)+"(");
			builder.setTitleNum(String.valueOf(errorNum));
			final float fatFl = Float.parseFloat(fat);
			// For any unit other than "kg", the weight is converted with
			// UtilsText.originalKgTolbOneNum and labelled with user_info_weight_unit_ft; "kg"
			// shows the raw float followed by user_info_weight_unit.
			if (!unit.equals("kg")) {
				builder.setMessageOne(context
						.getString(R.string.user_info_weight)
						+ UtilsText.originalKgTolbOneNum(errorWeight)+ " "
						+ context
								.getString(R.string.user_info_weight_unit_ft));
			} else {
				builder.setMessageOne(context
						.getString(R.string.user_info_weight)
						+ " "
						+ errorWeight
						+ context
						.getString(R.string.user_info_weight_unit));
			}
			
			// Month, day, hour and minute are zero-padded to two digits, so 3 becomes 03, but
			// second is not padded. strTime is used only for the timeComp check, while the inserts
			// use the map's time value.
			String strMonth = month;
			String strDay = data ;
			String strHour = hour;
			String strMinth =  minth;
			if (strMonth.length() == 1) {
				strMonth = "0" + strMonth;
			}
			if (strDay.length() == 1) {
				strDay =   "0" + strDay;
			}
			if (strHour.length() == 1) {
				strHour = "0" + strHour;
			}
			if (strMinth.length() == 1) {
				strMinth = "0" + strMinth;
			}
			final String strTime = year + "-" + strMonth + "-" + strDay
					+ " " + strHour + ":" + strMinth + ":" + second;

			// This dialog shows the first 16 characters of the stored time, so time must be at
			// least that long or substring throws while the dialog is built.
			builder.setMessageTwo(context.getResources().getString(
					R.string.history_measure_time)
					+ " "
					+ time.substring(0, 16));
			builder.setPositiveButton(context.getResources().getString(
					R.string.system_clear_keep),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On keep, the dialog is dismissed at once. On the pool thread the
							// owner is then loaded via ProviderUserDao.queryFirst(id), the profile
							// is updated if this record is newer than the user's latest row, the
							// row is inserted into fat_data and the controversy row is deleted.
							dialog.dismiss();
							final String wegiht = map.get("weight");
							UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
								
								@Override
								public void run() {
									
									ProviderUserDao.queryFirst(id);
									CustomBean mBean = CustomBean.getCuesBean();
									try {
										boolean isNext = timeComp(id,
										        strTime);
										if (isNext) {
											CustomBean.setModeUserInfo(
											        mBean.getUid(),
											        mBean.getHuId(),
											        mBean.getNike(),
											        String.valueOf(mBean
											                .getHeight()), wegiht,
											      Float.parseFloat(zk), mBean.getSex(),
											        mBean.getAge(),
											        mBean.getBirthday(),
											        mBean.getIcon(),
											        mBean.getTarget(),
											        mBean.getTargetTime(),
											        mBean.getRegistTime(),
											        mBean.getIsAgeScopeOf());
											ProviderUserDao.checkOrProvider(
											        context,
											        mBean.getNike(),
											        String.valueOf(mBean
											                .getHeight()), wegiht, zk,
											        mBean.getBirthday(),
											        String.valueOf(mBean.getSex()),
											        mBean.getIcon(), "", "",
											        mBean.getUid(), null, "1");
										}
										// A fat of 0 stores the zeroed metric set, keeping only
										// weight, BMI, sex, time and the level texts. Any other
										// fat stores all values, with sf, rzzf, jrl, gl and dbz
										// parsed again, so a null or non-numeric value throws into
										// the catch before the controversy row is deleted.
										if (fatFl != 0) {
											ProviderFatDao.insert(context,
											        String.valueOf(id), String
											                .valueOf(Float
											                        .parseFloat(wegiht)),
											        String.valueOf(fatFl),
											        String.valueOf(Float
											                .parseFloat(sf)),
											        jcdx, String.valueOf(Float
											                .parseFloat(rzzf)),
											        String.valueOf(Float
											                .parseFloat(jrl)),
											        String.valueOf(Float
											                .parseFloat(gl)),
											        bmi, physcialAge, "",
											        String.valueOf(sex), scour,
											        String.valueOf(Float
											                .parseFloat(dbz)),
											        time, bmiValue, fatValue,
											        sfValue, jcdxValue,
											        rzzfValue, jrlValue,
											        glValue, bmiValue,
											        dbzValue, "1");
										} else {
											ProviderFatDao.insert(context,
											        String.valueOf(id), String
											                .valueOf(Float
											                        .parseFloat(wegiht)),
											        "0.0", "0.0", "0.0", "0.0",
											        "0.0", "0.0", bmi, "0.0", "",
											        String.valueOf(sex), "0.0",
											        "0.0", time, bmiValue,
											        fatValue, sfValue, jcdxValue,
											        rzzfValue, jrlValue,
											        glValue, bmiValue,
											        dbzValue, "1");
										}
										// The delete comes after the insert inside the same try,
										// so a failed insert leaves the controversy row in place
										// for a later prompt.
										ProviderControversyDao
										        .deleteItemData(context, _id);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// The what 0x02 message carrying the user id is sent from the
									// pool thread whether or not the save succeeded; mHandler must
									// be non-null.
									Message msg = Message.obtain();
									msg.obj = id;
									msg.what = 0x02;
									mHandler.sendMessage(msg);
								}
							});
						}
					});
			builder.setNegativeButton(context.getResources().getString(
					R.string.system_clear_discarded),
					new DialogInterface.OnClickListener() {
						// Discard deletes the controversy row on the dialog's click thread and
						// sends the same 0x02 message with the same id, so the receiver cannot
						// tell keep from discard.
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProviderControversyDao
							        .deleteItemData(context,_id);
							Message msg = Message.obtain();
							msg.obj = id;
							msg.what = 0x02;
							mHandler.sendMessage(msg);
						}
					});
			builder.create().show();
		} else {
			// This branch uses the same keep and discard flow; it differs only in the dialog class
			// and in the time line below.
			MyDialogOfflineStype.Builder builder = 
				new MyDialogOfflineStype.Builder(context);
			builder.setTitle(	context.getString(R.string.history_lixian_syan)+"(");
			builder.setTitleNum(String.valueOf(errorNum));
			final float fatFl = Float.parseFloat(fat);
			if (!unit.equals("kg")) {
				builder.setMessageOne(context
						.getString(R.string.user_info_weight)
						+ UtilsText.originalKgTolbOneNum(errorWeight)+ " "
						+ context
								.getString(R.string.user_info_weight_unit_ft));
			} else {
				builder.setMessageOne(context
						.getString(R.string.user_info_weight)
						+ " "
						+ errorWeight
						+ context
								.getString(R.string.user_info_weight_unit));
			}
			
			String strMonth = month;
			String strDay = data ;
			String strHour = hour;
			String strMinth =  minth;
			if (strMonth.length() == 1) {
				strMonth = "0" + strMonth;
			}
			if (strDay.length() == 1) {
				strDay =   "0" + strDay;
			}
			if (strHour.length() == 1) {
				strHour = "0" + strHour;
			}
			if (strMinth.length() == 1) {
				strMinth = "0" + strMinth;
			}
			final String strTime = year + "-" + strMonth + "-" + strDay
					+ " " + strHour + ":" + strMinth + ":" + second;

			// The time is shown as year.month.day followed by two spaces and hour:minute, built
			// from the padded map parts rather than from the stored time text.
			builder.setMessageTwo(context.getResources().getString(
					R.string.history_measure_time)
					+ " " + year + "." + strMonth + "." + strDay +"  "+ strHour + ":" + strMinth);
			builder.setPositiveButton(context.getResources().getString(
					R.string.system_clear_keep),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Same keep sequence as in the time-error branch: the dialog is
							// dismissed at once and the database work is queued on the pool
							// thread.
							dialog.dismiss();
							final String wegiht = map.get("weight");
							UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
								
								@Override
								public void run() {
									
									ProviderUserDao.queryFirst(id);
									CustomBean mBean = CustomBean.getCuesBean();
									try {
										boolean isNext = timeComp(id,
										        strTime);
										if (isNext) {
											CustomBean.setModeUserInfo(
											        mBean.getUid(),
											        mBean.getHuId(),
											        mBean.getNike(),
											        String.valueOf(mBean
											                .getHeight()), wegiht,
											      Float.parseFloat(zk), mBean.getSex(),
											        mBean.getAge(),
											        mBean.getBirthday(),
											        mBean.getIcon(),
											        mBean.getTarget(),
											        mBean.getTargetTime(),
											        mBean.getRegistTime(),
											        mBean.getIsAgeScopeOf());
											ProviderUserDao.checkOrProvider(
											        context,
											        mBean.getNike(),
											        String.valueOf(mBean
											                .getHeight()), wegiht, zk,
											        mBean.getBirthday(),
											        String.valueOf(mBean.getSex()),
											        mBean.getIcon(), "", "",
											        mBean.getUid(), null, "1");
										}
										if (fatFl != 0) {
											ProviderFatDao.insert(context,
											        String.valueOf(id), String
											                .valueOf(Float
											                        .parseFloat(wegiht)),
											        String.valueOf(fatFl),
											        String.valueOf(Float
											                .parseFloat(sf)),
											        jcdx, String.valueOf(Float
											                .parseFloat(rzzf)),
											        String.valueOf(Float
											                .parseFloat(jrl)),
											        String.valueOf(Float
											                .parseFloat(gl)),
											        bmi, physcialAge, "",
											        String.valueOf(sex), scour,
											        String.valueOf(Float
											                .parseFloat(dbz)),
											        time, bmiValue, fatValue,
											        sfValue, jcdxValue,
											        rzzfValue, jrlValue,
											        glValue, bmiValue,
											        dbzValue, "1");
										} else {
											ProviderFatDao.insert(context,
											        String.valueOf(id), String
											                .valueOf(Float
											                        .parseFloat(wegiht)),
											        "0.0", "0.0", "0.0", "0.0",
											        "0.0", "0.0", bmi, "0.0", "",
											        String.valueOf(sex), "0.0",
											        "0.0", time, bmiValue,
											        fatValue, sfValue, jcdxValue,
											        rzzfValue, jrlValue,
											        glValue, bmiValue,
											        dbzValue, "1");
										}
										ProviderControversyDao
										.deleteItemData(context,_id);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// As in the other branch, the 0x02 message is sent after the
									// try, so failures still notify the receiver.
									Message msg = Message.obtain();
									msg.obj = id;
									msg.what = 0x02;
									mHandler.sendMessage(msg);
								}
							});
						}
					});
			builder.setNegativeButton(context.getResources().getString(
					R.string.system_clear_discarded),
					new DialogInterface.OnClickListener() {
						// Discard here also deletes the row and sends 0x02 without touching
						// fat_data.
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							ProviderControversyDao
							.deleteItemData(context,_id);
							Message msg = Message
									.obtain();
							msg.obj = id;
							msg.what = 0x02;
							mHandler.sendMessage(msg);
						}
					});
			builder.create().show();
		}
	}

	/** 判断测量时间是否晚于该用户最近一条记录的时间 **/
	public static boolean timeComp(String userId, String time) {
		// Returns true only when the user's newest row exists and time parses to a later instant.
		// Equal times, no rows, a null cursor, or a parse failure of either string all give false.
		ProviderFatOpenHelper db = ProviderFatOpenHelper.getHelper();
		synchronized (db) {
			SQLiteDatabase sqLiteDatabase = db
			        .getReadableDatabase(PP.p());
			boolean isNext = false;
			// A new formatter is created on every call because SimpleDateFormat instances are not
			// thread-safe, and this method is called from pool threads. Both strings are parsed in
			// the default time zone.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sql = "SELECT * from fat_data where char_user_id=?"
			        + " ORDER BY fat_time DESC limit 0,1";
			Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[] { String.valueOf(userId) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String fat_time = cursor.getString(cursor
					        .getColumnIndex("fat_time"));
					try {
						Date dt1 = df.parse(time);
						Date dt2 = df.parse(fat_time);
						// With a strict later-than test, a record with the same second as the
						// newest row does not count as newer and does not update the profile.
						if (dt1.getTime() > dt2.getTime()) {
							isNext = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
			return isNext;
		}
	}
	
	/** 计算测量结果并保存，体重变化过大时先让用户确认 **/
	public static void getUserMeasureFatValue(BaseFragmentActivity activity, Context context ,
			FatResultBean fatResultBean,CsAlgoBuilderEx csAlgoBuilderEx,String unit ) {
		// The measured user is the shared CustomBean, whose weight is overwritten with the new
		// reading before anything else runs. Results are either saved directly or handed to a
		// confirmation dialog.
		List<String> valueList = new ArrayList<String>();
		List<String> valueStandardList = new ArrayList<String>();
		valueStandardList.clear();
		valueList.clear();
		float weight = fatResultBean.getWeight();
		float fat = fatResultBean.getFat();
		float zk = fatResultBean.getResistance();
		//测量数据对象
		CustomBean mBean = CustomBean.getCuesBean();
		mBean.setWeight(weight);
		int sex = mBean.getSex();
		int age =mBean.getAge() ;
		// As in the offline path, sex is inverted for the algorithm, but here age is passed
		// without the 18–80 clamp.
		byte erSex = (byte) (1 - sex);
		csAlgoBuilderEx.setUserInfo(mBean.getHeight(), weight, erSex,
		        age, zk);
		float sf = Float.parseFloat(UtilsText.saveOneNumText(csAlgoBuilderEx.getTFR()));
		float jcdx = Float.parseFloat(UtilsText.saveOneNumText(csAlgoBuilderEx.getBMR()));
		float rzzf = Float.parseFloat(UtilsText.saveOneNumText(csAlgoBuilderEx.getVFR()));
		// jrl and gl keep the algorithm's full precision here, while the other outputs go through
		// UtilsText.saveOneNumText; the offline path passes all of them through it.
		float jrl = (float) csAlgoBuilderEx.getSLM();
		float gl = (float) csAlgoBuilderEx.getMSW();
		int physicalAge = (int) csAlgoBuilderEx.getBodyAge();
		float dbz = Float.parseFloat(UtilsText.saveOneNumText(csAlgoBuilderEx.getPM()));
		int scour = (int) csAlgoBuilderEx.getScore();
		
		int userSex = mBean.getSex();
		float userHeight = mBean.getHeight();
		// dbz由千克转换为占体重的百分比
		dbz = dbzKgToPer(dbz, weight);

		// BMI is computed from the scale weight and the profile height; with 70 kg and 175 cm it
		// is 22.9, as in getBmi.
		float bmi = getBmi(fatResultBean.getWeight(), userHeight);
		String bmiValueText = weightcXinHChinaLeve(context, bmi);

		String fatValue = fatXinHLeve(context, userSex, fat, age);
		String sfValue = sfXinHLeve(context, userSex, sf);
		String jcdxValue = jcdxXinHLeve(context, (int) jcdx, userSex,
		        userHeight, userHeight, age);
		String rzzfValue = rzzfXinHLeve(context, rzzf);
		String boneValue = glXinHLeve(context, gl, userSex,
				fatResultBean.getWeight());
		String mousicValue = jrlXinHLeve(context, userSex, userHeight, jrl);
		String dbzValueText = dbzXinHLeve(context, dbz);
		
		String month = String.valueOf(fatResultBean.getMonth());
		String day = String.valueOf(fatResultBean.getDate());
		String hour = String.valueOf(fatResultBean.getHour());
		String minth = String.valueOf(fatResultBean.getMinute());
		String second = String.valueOf(fatResultBean.getSecond());
		// Single-digit parts are padded so time matches the yyyy-MM-dd HH:mm:ss pattern used by
		// timeComp and the fat_time text comparisons; month 3, minute 5 and second 2 become 03, 05
		// and 02.
		if (month.length() == 1) {
			month = "0" + month;
		}
		if (day.length() == 1) {
			day = "0" + day;
		}
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		if (minth.length() == 1) {
			minth = "0" + minth;
		}
		if (second.length() == 1) {
			second = "0" + second;
		}
		int year = fatResultBean.getYear();
		StringBuffer strb = new StringBuffer("");
		String time = strb.append("" + year).append("-")
		        .append("" + month).append("-")
		        .append("" + day).append(" ").append("" + hour)
		        .append(":").append("" + minth).append(":")
		        .append("" + second).toString();
		// A year outside 1000–9999 would not give a four-digit prefix, so the whole time text is
		// replaced by UtilsData.getDate(51).
		if (year > 9999 || year < 1000) {
			time = UtilsData.getDate(51);
		}
		// The previous weight is read synchronously on this thread, and 0 means the user has no
		// rows yet.
		float hisWeight = queryHistoryWeight(String.valueOf(mBean.getUid()));
		
		// A jump larger than AppField.WEIGHT_DIFFERENCE against a non-zero previous weight sends
		// the result to a confirmation dialog; otherwise it is saved at once. Example: a previous
		// weight of 70 and a new one of 78 differ by 8, which goes to the dialog whenever the
		// limit is below 8.
		if (Math.abs(weight - hisWeight) > AppField.WEIGHT_DIFFERENCE && hisWeight>0) {
			//保存测量值
			ModelMeasureBean modelMeasureBean = new ModelMeasureBean(
					mBean, weight, 
			        fat, sf, jcdx, rzzf, jrl, gl, dbz, bmi, scour,
			        physicalAge, zk,time, sex,
			        bmiValueText, fatValue, sfValue, jcdxValue,
			        rzzfValue, mousicValue, boneValue, dbzValueText);
			
			// Nothing is saved on this path until the user confirms in measureValueBig, and the
			// values wait in the ModelMeasureBean built above.
			measureValueBig(activity, context, modelMeasureBean);
			
		} else {
			
			// Full metrics are saved only when fat is positive, isAgeScopeOf is "0" and jrl
			// exceeds 20. Otherwise weight, BMI, sex, time and the level texts are kept and the
			// other metrics are written as "0.0". This path tests isAgeScopeOf instead of
			// comparing getAge() with 18–80.
			if (fat > 0 && mBean.getIsAgeScopeOf() != null
			        && mBean.getIsAgeScopeOf().equals("0") && jrl > 20) {
				
				// insertData posts through activity, so this branch needs a non-null activity.
				// runOnUiThread runs the insert at once when this is already the UI thread, and
				// queues it otherwise.
				insertData(activity, context, String.valueOf(mBean.getUid()), String.valueOf(weight),
				        String.valueOf(fat), String.valueOf(sf), String.valueOf(jcdx), String.valueOf(rzzf),
				        String.valueOf(jrl), String.valueOf(gl), String.valueOf(bmi), String.valueOf(physicalAge),
				        String.valueOf(scour), String.valueOf(dbz), String.valueOf(sex),
				        bmiValueText, fatValue, sfValue, jcdxValue, rzzfValue, mousicValue, boneValue, dbzValueText, time, "1");
				
				try {
					// After every direct save, the profile weight and resistance are updated
					// without the timeComp check the offline paths apply.
					CustomBean.setModeUserInfo(mBean.getUid(),
							mBean.getHuId(), mBean.getNike(),	String.valueOf(mBean.getHeight()), 
							String.valueOf(weight),zk, mBean.getSex(), mBean.getAge(), 
							mBean.getBirthday(), mBean.getIcon(),mBean.getTarget(),
							mBean.getTargetTime(), mBean.getRegistTime(), mBean.getIsAgeScopeOf());
					ProviderUserDao.checkOrProvider(context, mBean.getNike(),
					        String.valueOf(mBean.getHeight()), String.valueOf(weight), 
					        String.valueOf(zk), mBean.getBirthday(),String.valueOf(mBean.getSex()),
					        mBean.getIcon(), "", "", mBean.getUid(),null, "1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				
				// The zeroed set also writes "0.0" for physical age, score and dbz.
				insertData(activity, context, String.valueOf(mBean.getUid()), String.valueOf(weight), 
				        "0.0", "0.0", "0.0", "0.0", "0.0", "0.0", String.valueOf(bmi), "0.0", "0.0", "0.0",
				        String.valueOf(sex), bmiValueText, fatValue, sfValue, jcdxValue, rzzfValue,
				        mousicValue, boneValue, dbzValueText, time, "1");
				
				try {
					CustomBean.setModeUserInfo(mBean.getUid(),
							mBean.getHuId(), mBean.getNike(),	String.valueOf(mBean.getHeight()), 
							String.valueOf(weight),zk, mBean.getSex(), mBean.getAge(), 
							mBean.getBirthday(), mBean.getIcon(),mBean.getTarget(),
							mBean.getTargetTime(), mBean.getRegistTime(), mBean.getIsAgeScopeOf());
					ProviderUserDao.checkOrProvider(context, mBean.getNike(),
					        String.valueOf(mBean.getHeight()), String.valueOf(weight),
					        String.valueOf(zk), mBean.getBirthday(),String.valueOf(mBean.getSex()), 
					        mBean.getIcon(),"", "",  mBean.getUid(),null, "1");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The timeOutCallBack is called only on the direct-save path here; the dialog path
			// calls it after the user confirms.
			if (ApplicationHelper.instance.officeDataHelp.timeOutCallBack != null) {
				ApplicationHelper.instance.officeDataHelp.timeOutCallBack.getNormalMeasureValue();
			}
		}
		// The prompt runs for both paths, so on the dialog path it appears before the user has
		// answered.
		if (activity != null) {
			/** 提示保存测量数据*/
			activity.dealMeasurePrompt(fat, jrl);
		}
	}
	
	/** 体重与上次相差过大时，由用户确认后再保存 */
	private static void measureValueBig(final Activity activity,final Context context, final ModelMeasureBean mBean) {
		// Captures the shared bean when the method is called. Saving later combines its uid and
		// profile fields with the measured values in mBean.
		final CustomBean cuesBean = CustomBean.getCuesBean() ;
		// With a null activity no dialog is shown, and the measurement is neither saved nor kept
		// anywhere.
		if (activity !=null) {
			activity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// dialogDismiss is called before a new builder is created, on the UI thread
					// where the dialog is shown.
					MyDialogWeightError.dialogDismiss();
					MyDialogWeightError.Builder builder = new MyDialogWeightError.Builder(context);
					builder.setDeleteType(1);
					builder.setPositiveButton(context.getString(R.string.system_weight_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
									// Confirming needs a Bluetooth listener that reports a
									// connection. Otherwise the clock_please toast appears, the
									// dialog stays open and nothing is saved.
									if (btMessageListener == null) {
										UToast.ShowShort(context,
												context.getResources().getString(
														R.string.clock_please));
									} else {
										if (!btMessageListener.getConnectState()) {
											UToast.ShowShort(
													context,
													context.getResources().getString(
															R.string.clock_please));
										} else {
											// The save and the profile update run on the pool
											// thread. The dialog is dismissed right after the work
											// is queued, not after it finishes.
											UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
												
												@Override
												public void run() {
													try {
														// Uses the same acceptance rule as the direct-save
														// path, with isAgeScopeOf read from the bean
														// captured when the dialog opened.
														if (mBean.getFat() > 0 && cuesBean.getIsAgeScopeOf() != null
																&& cuesBean.getIsAgeScopeOf().equals("0")
																&& mBean.getJrl() > 20) {
															ProviderFatDao.insert(context,
																	String.valueOf(cuesBean.getUid()),
																	String.valueOf(mBean.getWeight()),
																	String.valueOf(mBean.getFat()),
																	String.valueOf(mBean.getSf()),
																	String.valueOf(mBean.getJcdx()),
																	String.valueOf(mBean.getRzzf()),
																	String.valueOf(mBean.getJrl()),
																	String.valueOf(mBean.getGl()), String.valueOf(mBean.getBmi()),
																	String.valueOf(mBean.getPhysicalAge()),
																	"",String.valueOf(mBean.getSex()), 
																	String.valueOf(mBean.getScour()),
																	String.valueOf(mBean.getDbz()),
																	mBean.getTime(),
																	mBean.getBmiValueText(),
																	mBean.getFatValue(),
																	mBean.getSfValue(),
																	mBean.getJcdxValue(),
																	mBean.getRzzfValue(), 
																	mBean.getMousicValue(),
																	mBean.getBoneValue(), 
																	mBean.getBmiValueText(), 
																	mBean.getDbzValueText(),
																	"1");
														} else {
															// This zeroed set keeps physical age, while the
															// zeroed direct save writes "0.0" for it.
															ProviderFatDao.insert(context,
																	String.valueOf(cuesBean.getUid()),
																	String.valueOf(mBean.getWeight()), 
																	"0.0", "0.0", "0.0",
																	"0.0", "0.0", "0.0", 
																	String.valueOf(mBean.getBmi()), 
																	String.valueOf(mBean.getPhysicalAge()), 
																	"", String.valueOf(mBean.getSex()), "0.0", "0.0",
																	mBean.getTime(),
																	mBean.getBmiValueText(),
																	mBean.getFatValue(),mBean.getSfValue(),
																	mBean.getJcdxValue(),mBean.getRzzfValue(),
																	mBean.getMousicValue(),
																	mBean.getBoneValue(), 
																	mBean.getBmiValueText(), 
																	mBean.getDbzValueText(),
																	"1");
														}
														
														// The profile weight and resistance take the
														// measured values after the insert, and any
														// exception in between skips this update.
														CustomBean.setModeUserInfo(cuesBean.getUid(),
																cuesBean.getHuId(), cuesBean.getNike(),
																String.valueOf(cuesBean.getHeight()),
																String.valueOf(mBean.getWeight()), mBean.getZk(),
																mBean.getSex(),cuesBean.getAge(), 
																cuesBean.getBirthday(), cuesBean.getIcon(),
																cuesBean.getTarget(), cuesBean.getTargetTime(),
																cuesBean.getRegistTime(), cuesBean.getIsAgeScopeOf());
														ProviderUserDao.checkOrProvider(context, cuesBean.getNike(),
																String.valueOf(cuesBean.getHeight()), 
																String.valueOf(mBean.getWeight()), 
																String.valueOf(mBean.getZk()),
																cuesBean.getBirthday(), String.valueOf(mBean.getSex()), 
																cuesBean.getIcon(),"", "", 
																cuesBean.getUid(),null, "1");
														// The timeOutCallBack fires only after a confirmed
														// save that did not throw, since it sits at the end
														// of the try.
														if(ApplicationHelper.instance.officeDataHelp.timeOutCallBack !=null){
															ApplicationHelper.instance.officeDataHelp.timeOutCallBack.getNormalMeasureValue();
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
											dialog.dismiss();
										}
									}
								}
							});
					// Cancel only dismisses, and the measurement is then discarded.
					builder.setNegativeButton(context.getString(R.string.system_clear_cancl),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
					
					
				}
			});

		}
	}
	
	/**
	 * Posts a single ProviderFatDao.insert to the UI thread through activity, so activity must be
	 * non-null. Exceptions are printed, not returned. bmiValueText fills two argument slots, the
	 * same as in every other insert call here, and flag is passed as the last argument.
	 */
	public static void insertData(Activity activity, final Context context, final String uid,
			final String weight, final String fat, final String sf, final String jcdx, final String rzzf, final String jrl,
	        final String gl, final String bmi, final String physcailAge,final String scour, final String dbz, final String sex,
	        final String bmiValueText, final String fatValue, final String sfValue,final String jcdxValue, final String rzzfValue,
	        final String mousicValue, final String boneValue, final String dbzValue,final String time, final String flag) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					ProviderFatDao.insert(context, uid, weight,
					        fat, sf, jcdx, rzzf,jrl, gl,
					        String.valueOf(bmi), physcailAge, "", String.valueOf(sex),
					        scour, dbz, time, bmiValueText, fatValue, sfValue, jcdxValue,
					        rzzfValue, mousicValue, boneValue, bmiValueText, dbzValue,flag);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/*******BMI *****/
	public static float getBmi(float weight,float userHeight){
		// Height is in centimetres, so h·h/10000 gives square metres. For 70 kg at 175 cm:
		// 30625/10000 = 3.0625 and 70/3.0625 = 22.857, and multiplying by 10, rounding and
		// dividing by 10 gives 22.9.
		float bmi = weight / (userHeight * userHeight / 10000f);
		// Float division does not throw. A height of 0 gives Infinity, which Math.round caps at
		// Integer.MAX_VALUE, so the result is about 2.1e8 instead of an exception.
		return    Math.round((bmi) * 10) / 10f;
	}
	
	/** 按中国标准划分BMI等级 **/
	public static String weightcXinHChinaLeve(Context context, float bmi) {
		// The bands are ≥28 for measure_weight_light, 24 to below 28 for overweight, 18.5 to below
		// 24 for normal and below 18.5 for low; 22.9 gives normal. A NaN BMI fails every test and
		// returns the empty string.
		String weightValue = "";
		if (bmi >= 28) {
			
			weightValue = context.getResources().getString(
					R.string.measure_weight_light);
		} else if (bmi >= 24 && bmi < 28) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_overweight);
		} else if (bmi >= 18.5 && bmi < 24) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_normal);
		} else if (bmi < 18.5) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_low);
		}
		return weightValue;
	}
	
	public static String weightXinHWTOLeve(Context context, float bmi) {
		// Same texts as weightcXinHChinaLeve but with bounds at 30 and 25. A BMI of 29 is
		// overweight here but measure_weight_light under the 28 bound; NaN again returns the empty
		// string.
		String weightValue = "";
		if (bmi >= 30) {
			
			weightValue = context.getResources().getString(
					R.string.measure_weight_light);
		} else if (bmi >= 25 && bmi < 30) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_overweight);
		} else if (bmi >= 18.5 && bmi < 25) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_normal);
		} else if (bmi < 18.5) {
			weightValue = context.getResources().getString(
					R.string.measure_weight_low);
		}
		return weightValue;
	}
	

	public static String getWeightLeve(Context context, float weight, float[] weightStandVals) {
		// Weight is capped at 150 before comparison, and weightStandVals needs at least three
		// ascending thresholds. With thresholds 55, 70 and 80: 50 gives lean, 65 normal, 80 chubby
		// because the third bound is inclusive, 81 obesity, and 200 is treated as 150 and gives
		// obesity.
		float weightMaxLimit = 150;
		float weightValue = Math.min(weight, weightMaxLimit);
		float one = weightStandVals[0];
		float two = weightStandVals[1];
		float three = weightStandVals[2];
		
		String weightValueHis = "";
		
		if (weightValue < one ) {
			weightValueHis = context.getResources().getString(R.string.measure_composition_weight_lean);
		} else if (weightValue < two ) {
			weightValueHis = context.getResources().getString(R.string.measure_composition_weight_normal);
		} else if (weightValue <= three) {
			weightValueHis = context.getResources().getString(R.string.measure_composition_weight_chubby);
		} else {
			weightValueHis = context.getResources().getString(R.string.measure_composition_weight_obesity);
		}
		return weightValueHis;
	}

	
	/*******脂肪 *****/
	public static String fatXinHLeve(Context context, int userSex, float fats
	        ,float age) {
		String fatValue;
		// Sex 0 uses the first table and any other value the second. Within each table, age up to
		// 39, above 39 up to 59, and above 59 select the bands. Example: sex 0, age 45, fat 23
		// falls in 22 to below 27, giving measure_fat_pg; sex 1, age 30, fat 23 gives
		// measure_fat_bz.
		if (userSex == 0) {
			
			// Age is a float, so 39.5 falls in the middle band, and a NaN age fails both tests and
			// uses the last band.
			if (age <= 39) {
				if (fats >= 26F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_g);
				} else if (fats >= 21F && fats < 26F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pg);
				} else if (fats >= 10F && fats < 21F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pd);
				}
			} else if(age >39 &&age <= 59){
				
				if (fats >= 27F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_g);
				} else if (fats >= 22F && fats < 27F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pg);
				} else if (fats >= 11F && fats < 22F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pd);
				}
			}else{		// >59
				
				if (fats >= 29F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_g);
				} else if (fats >= 24F && fats < 29F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pg);
				} else if (fats >= 13F && fats < 24F) {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
					        R.string.measure_fat_pd);
				}
				
			}
		}else {
			
			if (age <= 39) {
				if (fats >= 39F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_g);
				} else if (fats >= 34F && fats < 39F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pg);
				} else if (fats >= 20F && fats < 34F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pd);
				}
			} else if(age >39 &&age <= 59){
				
				if (fats >= 40F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_g);
				} else if (fats >= 35F && fats < 40F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pg);
				} else if (fats >= 21F && fats < 35F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pd);
				}
			}else{		// >59
				
				if (fats >= 41F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_g);
				} else if (fats >= 36F && fats < 41F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pg);
				} else if (fats >= 22F && fats < 36F) {
					fatValue = context.getResources().getString(
							R.string.measure_fat_bz);
				} else {
					fatValue = context.getResources().getString(
							R.string.measure_fat_pd);
				}
			}
		}
		return fatValue;
	}
	
	
	/**肌肉**/
	public static String jrlXinHLeve(Context context, int sex, float height,
	        float jrl) {
		String leve = null;
		// Sex 0 splits height at 160 and 170 cm, other values at 150 and 160, and each standard
		// range includes both bounds. Example: sex 1, height 155, jrl 35 lies within 32.9–37.5,
		// giving measure_jrl_standard; jrl 38 gives measure_jrl_on_high, as does NaN.
		if (sex == 0) {
			
			if (height < 160) {
				if (jrl < 38.5) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 38.5 && jrl <= 46.5) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
			}else if(height >=160 && height < 170){
				
				if (jrl < 44.0) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 44.0 && jrl <= 52.4) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
			}else{
				
				if (jrl < 49.4) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 49.4 && jrl <= 59.4) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
			}
		} else {
			
			if (height < 150) {
				if (jrl < 21.9) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 21.9 && jrl <= 34.7) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
			} else if(height >=150 && height < 160){
				
				if (jrl < 32.9) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 32.9 && jrl <= 37.5) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
				
			}else {
				
				if (jrl < 36.5) {
					leve = context.getResources().getString(
							R.string.measure_jrl_low);
				} else if (jrl >= 36.5 && jrl <= 42.5) {
					leve = context.getResources().getString(
							R.string.measure_jrl_standard);
				} else {
					leve = context.getResources().getString(
							R.string.measure_jrl_on_high);
				}
			}
		}
		return leve;
	}
	
	/**骨量**/
	public static String glXinHLeve(Context context, float gl, int userSex, float weight) {
		float maxGl;
		float minGl;
		float normalGl = 0.0f;
		
		String boneValue = "";	
		{
			// The reference gl comes from sex and weight. For sex 0, weights below 60 give 2.5, 60
			// to below 75 give 2.9 and heavier weights give 3.2; the other sex uses 45 and 60 with
			// 1.8, 2.2 and 2.5.
			if (userSex == 0) {
				
				if (weight < 60) {
					normalGl = 2.5f ;
				}else if(weight >= 60 && weight < 75){
					normalGl = 2.9f ;
				}else{
					normalGl = 3.2f ;
				}
			} else {
				if (weight < 45) {
					normalGl = 1.8f ;
				}else if(weight >= 45 && weight < 60){
					normalGl = 2.2f ;
				}else{
					normalGl = 2.5f ;
				}
			}
			
			// The standard band is ±15% of the reference and includes both bounds. For sex 0 and
			// weight 70 the band is 2.465–3.335, so gl 3.4 gives measure_gl_on_high and 2.4 gives
			// measure_gl_low. A NaN gl fails all three tests and returns the empty string.
			maxGl = normalGl * 1.15f ;
			minGl = normalGl * 0.85f ;
			
			if (gl < minGl) {
				boneValue = context.getResources().getString(R.string.measure_gl_low);
			} else if (gl >= minGl && gl <= maxGl) {
				boneValue = context.getResources().getString(R.string.measure_gl_standard);
			} else if (gl > maxGl) {
				boneValue = context.getResources().getString(R.string.measure_gl_on_high);
			}

		}
		
		return boneValue;
	}
	
	/**水分**/
	public static String sfXinHLeve(Context context, float userSex, float sf){
		
		String leve;
		// userSex is a float here but is split the same way, 0 against any other value. The
		// standard range includes both bounds: sex 0 with sf 65 gives measure_sf_bz and 65.1 gives
		// measure_sf_lh, while NaN also reaches the last branch.
		if (userSex == 0) {
			
			if (sf < 50) {
				leve = context.getResources().getString(R.string.measure_sf_qs);
			}else if(sf >= 50 && sf <= 65){
				leve = context.getResources().getString(R.string.measure_sf_bz);
			}else{
				leve = context.getResources().getString(R.string.measure_sf_lh);
			}
		} else {
			
			if (sf < 45) {
				leve = context.getResources().getString(R.string.measure_sf_qs);
			}else if(sf >= 45 && sf <= 60){
				leve = context.getResources().getString(R.string.measure_sf_bz);
			}else{
				leve = context.getResources().getString(R.string.measure_sf_lh);
			}
		}
		return leve;
	}
	
	
	/**内脏脂肪**/
	public static String rzzfXinHLeve(Context context, float rzzf) {
		// The bands include their upper bound: up to 4.5 is standard, up to 9.5 mild, up to 14.5
		// much, and anything above dangerous. So 9.5 gives mild and 9.6 much, and NaN fails every
		// test and lands on dangerous.
		String leve;
		// 标准
		if (rzzf <= 4.5) {
			leve = context.getResources().getString(R.string.measure_rzzf_standard);
		} else if (rzzf > 4.5 && rzzf <= 9.5) {
			leve = context.getResources().getString(R.string.measure_rzzf_mild);
		} else if (rzzf > 9.5 && rzzf <= 14.5) {
			leve = context.getResources().getString(R.string.measure_rzzf_much);
		} else {
			leve = context.getResources().getString(R.string.measure_rzzf_dangerous);
		}
		return leve;
	}

	/**基础代谢**/
	public static String jcdxXinHLeve(Context context, int jcdx, float userSex, float userWeight,
	        float userHeight, float age) {

		// The reference value comes from sex and age bands: up to 29, up to 49, up to 69 and
		// older. Sex 0 uses 1550, 1500, 1350 and 1220, any other sex 1210, 1170, 1110 and 1010.
		// jcdx is an int, so callers truncate the algorithm's value first.
		String leve;
		float highJcdx;
		float minjcdx;
		float jcdxNormal;
		if(userSex == 0){
			if (age <= 29) {
				jcdxNormal = 1550;
			} else if (age > 29 && age <= 49) {
				jcdxNormal = 1500;
			} else if (age > 49 && age <= 69) {
				jcdxNormal = 1350;
			} else {
				jcdxNormal = 1220;
			}
		}else{
			if (age <= 29) {
				jcdxNormal = 1210;
			} else if (age > 29 && age <= 49) {
				jcdxNormal = 1170;
			} else if (age > 49 && age <= 69) {
				jcdxNormal = 1110;
			} else {
				jcdxNormal = 1010;
			}
		}
		// The standard band is ±10% of the reference and includes both bounds. For sex 1 and age
		// 35, 1170 gives 1053–1287, so jcdx 1300 gives measure_jcdx_pg and 1000 measure_jcdx_pd.
		highJcdx = jcdxNormal * 1.1f;
		minjcdx = jcdxNormal * 0.9f;
		// 正常值是指性别年龄范围
		if (jcdx > highJcdx ) {
			leve = context.getResources().getString(R.string.measure_jcdx_pg);
		} else if(jcdx >= minjcdx && jcdx <= highJcdx){
			leve = context.getResources().getString(R.string.measure_jcdx_bz);
		}else{
			leve = context.getResources().getString(R.string.measure_jcdx_pd);
		}
		return leve;
	}
	
	/**dbz百分比等级**/
	public static String dbzXinHLeve(Context context, float dbz) {
		// Expects dbz as a percentage of body weight, as produced by dbzKgToPer. Below 16 gives
		// measure_age_pd, 16–20 inclusive gives measure_age_zc, and anything above 20, or NaN,
		// gives measure_age_pg.
		String dbzValue;
		// 标准
		if (dbz < 16) {
			dbzValue = context.getResources().getString(R.string.measure_age_pd);
		} else if (dbz >= 16 && dbz <= 20) {
			dbzValue = context.getResources().getString(R.string.measure_age_zc);
		} else {
			dbzValue = context.getResources().getString(R.string.measure_age_pg);
		}
		
		return dbzValue;
		
	}
	/**dbz由千克转换为占体重的百分比，保留一位小数，最大100**/
	public static float dbzKgToPer(float dbz, float weight){
		// For 12.6 kg at a weight of 70, 12.6/70·100 = 18.0, rounded to one decimal the same way
		// getBmi rounds, and that value then lands in the zc band of dbzXinHLeve.
		float preF = (dbz  / weight)* 100;
		// The result is capped at 100. A weight of 0 with a non-zero dbz gives Infinity, which
		// Math.round caps and the min turns into 100, while 0 over 0 gives NaN, which rounds to 0.
		return Math.min(Math.round((preF) * 10) / 10f , 100);
		 
	}
	
	
	/**
	 * Shared by all asynchronous queries to hand their results back through a Handler.
	 */
	private static void onGotData(Handler mHandler, int what, int arg1,
	        Object data) {
		// A null handler silently drops the result. The message comes from the Message.obtain pool
		// and is handled on the Handler's looper thread, not on the pool thread that sent it.
		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = data;
			mHandler.sendMessage(msg);
		}
	}
    	
}

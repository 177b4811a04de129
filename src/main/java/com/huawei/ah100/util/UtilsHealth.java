package com.huawei.ah100.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.common.TrendContrastHelp;
import com.huawei.ah100.model.WeightBean;

import java.util.List;

/**
 * Health advice: a sentence per value band (the bands of the UtilsFat graders, by sex and age),
 * the comparison with the earlier record, and the report texts of the bundled reference database
 * (data_body_stand.trend_text by level key, data_body_trend.advice by trend key).
 */
public class UtilsHealth {

	/** The bundled reference database in assets. */
	public static final String DB_NAME = "health.db";

	/** A change smaller than this (kg or %) counts as steady. */
	private static final float STEADY = 0.5f;

	/** Nothing to keep: the texts are read through the application context ApplicationHelper holds. */
	public static void init(Context context) {
	}

	private static Context context() {
		return ApplicationHelper.getContext();
	}

	/** Index of the level text in its family, or the standard index for a text not in it. */
	private static int level(Context context, String text, int[] family, int standard) {
		for (int i = 0; i < family.length; i++) {
			if (context.getString(family[i]).equals(text)) {
				return i;
			}
		}
		return standard;
	}

	private static String advice(String text, int[] family, int standard, int arrayId) {
		Context context = context();
		return context.getResources().getStringArray(arrayId)[level(context, text, family, standard)];
	}

	public static String getWeightHealth(int sex, int age, float bmi) {
		return advice(UtilsFat.weightcXinHChinaLeve(context(), bmi),
				new int[] { R.string.measure_weight_low, R.string.measure_weight_normal,
						R.string.measure_weight_overweight, R.string.measure_weight_light },
				1, R.array.hist_health_weight);
	}

	public static String getFatHealth(int sex, int age, float fat) {
		return advice(UtilsFat.fatXinHLeve(context(), sex, fat, age),
				new int[] { R.string.measure_fat_pd, R.string.measure_fat_bz, R.string.measure_fat_pg,
						R.string.measure_fat_g },
				1, R.array.hist_health_fat);
	}

	public static String getSfHealth(int sex, int age, float sf) {
		return advice(UtilsFat.sfXinHLeve(context(), sex, sf),
				new int[] { R.string.measure_sf_qs, R.string.measure_sf_bz, R.string.measure_sf_lh },
				1, R.array.hist_health_sf);
	}

	public static String getJcdxHealth(int sex, int age, int jcdx) {
		return advice(UtilsFat.jcdxXinHLeve(context(), jcdx, sex, 0, 0, age),
				new int[] { R.string.measure_jcdx_pd, R.string.measure_jcdx_bz, R.string.measure_jcdx_pg },
				1, R.array.hist_health_jcdx);
	}

	public static String getRzzfHealth(int sex, int age, float rzzf) {
		return advice(UtilsFat.rzzfXinHLeve(context(), rzzf),
				new int[] { R.string.measure_rzzf_standard, R.string.measure_rzzf_mild,
						R.string.measure_rzzf_much, R.string.measure_rzzf_dangerous },
				0, R.array.hist_health_rzzf);
	}

	public static String getJrlHealth(int sex, int age, int height, float jrl) {
		return advice(UtilsFat.jrlXinHLeve(context(), sex, height, jrl),
				new int[] { R.string.measure_jrl_low, R.string.measure_jrl_standard, R.string.measure_jrl_on_high },
				1, R.array.hist_health_jrl);
	}

	public static String getGlHealth(int sex, int age, float weight, float gl) {
		return advice(UtilsFat.glXinHLeve(context(), gl, sex, weight),
				new int[] { R.string.measure_gl_low, R.string.measure_gl_standard, R.string.measure_gl_on_high },
				1, R.array.hist_health_gl);
	}

	public static String getDbzHealth(int sex, int age, float dbz) {
		return advice(UtilsFat.dbzXinHLeve(context(), dbz),
				new int[] { R.string.measure_age_pd, R.string.measure_age_zc, R.string.measure_age_pg },
				1, R.array.hist_health_dbz);
	}

	/**
	 * Finds the earlier record to compare with (the same time of day first, else the last one
	 * before), writes the change of weight, fat and muscle into compareView and returns the earlier
	 * record, or an empty list when there is none. A muscle value of 0 leaves muscle out. Returns
	 * null when measureTime is not "yyyy-MM-dd HH:mm:ss".
	 */
	public static List<WeightBean> trendChange(String unit, String userId, String measureTime,
			float weight, float fat, float jrl, TextView compareView) {
		if (measureTime == null || measureTime.length() < 13) {
			return null;
		}
		int hour = Integer.parseInt(measureTime.substring(11, 13));
		int window = hour >= 6 && hour < 12 ? 1 : (hour >= 12 && hour < 18 ? 2 : 3);
		List<WeightBean> list = UtilsFat.queryHistoryByDate(userId, measureTime, window);
		if (list.isEmpty()) {
			return list;
		}
		Context context = context();
		WeightBean last = list.get(0);
		boolean kg = unit == null || unit.equals("kg");
		String weightUnit = context.getString(kg ? R.string.user_info_weight_unit : R.string.user_info_weight_unit_ft);
		float dWeight = weight - Float.parseFloat(last.getWeight());
		float dJrl = jrl - Float.parseFloat(last.getMousic());
		if (!kg) {
			dWeight = UtilsText.originalKgTolb(dWeight);
			dJrl = UtilsText.originalKgTolb(dJrl);
		}
		String text = context.getString(TrendContrastHelp.isWithTime() ? R.string.hist_trend_same_time
				: R.string.hist_trend_last_time, last.getDate().substring(0, 16))
				+ " " + context.getString(R.string.hist_trend_weight) + " " + String.format("%+.1f", dWeight) + weightUnit
				+ ", " + context.getString(R.string.hist_trend_fat) + " "
				+ String.format("%+.1f", fat - Float.parseFloat(last.getFat())) + "%";
		if (jrl > 0) {
			text += ", " + context.getString(R.string.hist_trend_muscle) + " " + String.format("%+.1f", dJrl) + weightUnit;
		}
		compareView.setText(text);
		return list;
	}

	/** Key of the body-type text: weight, fat and muscle level, as "w1f1m1". */
	public static String getWfmLeve(Context context, String weightLeve, String fatLeve, String jrlLeve) {
		int w = level(context, weightLeve, new int[] { R.string.measure_composition_weight_lean,
				R.string.measure_composition_weight_normal, R.string.measure_composition_weight_chubby,
				R.string.measure_composition_weight_obesity }, 1);
		int f = level(context, fatLeve, new int[] { R.string.measure_fat_pd, R.string.measure_fat_bz,
				R.string.measure_fat_pg, R.string.measure_fat_g }, 1);
		int m = level(context, jrlLeve, new int[] { R.string.measure_jrl_low, R.string.measure_jrl_standard,
				R.string.measure_jrl_on_high }, 1);
		return "w" + w + "f" + f + "m" + m;
	}

	private static int trend(float change) {
		return change < -STEADY ? 0 : (change > STEADY ? 2 : 1);
	}

	/**
	 * Key of the trend advice: d0 within a week, d1 over a longer gap, then the direction of weight,
	 * fat and muscle (0 down, 1 steady, 2 up), as "d0w0f0m2".
	 */
	public static String getHomePageHealth(long days, float weight, float fat, float jrl, float hisWeight,
			float hisFat, float hisJrl) {
		return "d" + (days > 7 ? 1 : 0) + "w" + trend(weight - hisWeight) + "f" + trend(fat - hisFat)
				+ "m" + trend(jrl - hisJrl);
	}

	/**
	 * The text of a key from the reference database: type 1 reads data_body_stand.trend_text (keys
	 * of getWfmLeve), type 2 data_body_trend.advice (keys of getHomePageHealth). Both tables hold
	 * their key in health_id. An unknown key gives "".
	 */
	public static String queryTrendHealth(String table, String column, int type, String healthId) {
		String text = "";
		SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase(DB_NAME);
		if (db == null) {
			return text;
		}
		Cursor cursor = db.rawQuery("select " + column + " from " + table + " where health_id = ?",
				new String[] { healthId });
		if (cursor.moveToFirst()) {
			text = cursor.getString(0);
		}
		cursor.close();
		return text;
	}
}

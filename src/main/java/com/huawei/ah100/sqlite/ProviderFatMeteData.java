/*
 * Defines the name of the fat_data table, its column keys, the provider authority and the content
 * URI built from them. The open helper builds its CREATE TABLE statement from these same constants
 * and types every column as varchar(50), so all values are stored as text.
 */
package com.huawei.ah100.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Implementing BaseColumns supplies _ID, which the helper uses as the autoincrementing primary
 * key.
 */
public class ProviderFatMeteData implements BaseColumns {

	public static final String TABLE_NAME = "fat_data";
	public static final String AUTHORITY = "com.huawei.health.fat";
	public static final int VERSION = 1;

	public static final String CHAR_USER_ID = "char_user_id";
	public static final String CHAR_SEX = "char_sex";
	public static final String CHAR_AGE = "char_age";
	public static final String CHAR_PHYSCAIL_AGE = "char_physacil_age";
	public static final String CHAR_WEIGHT = "char_weight"; //体重key
	public static final String CHAR_FAT = "char_fat";
	public static final String CHAR_SF = "char_sf";
	public static final String CHAR_JCDX = "char_jcdx";
	public static final String CHAR_RZZF = "char_rzzf";
	public static final String CHAR_JRL = "char_jrl";
	public static final String CHAR_GL = "char_gl";
	public static final String CHAR_BMI = "char_bmi";
	public static final String CHAR_DBZ = "char_dbz";
	public static final String CHAR_SCOUR = "char_scour";
	public static final String FAT_TIME = "fat_time";
	public static final String CHAR_IS_SYNCHRONOUS = "is_synchronous";

	/**
	 * This second group names the columns that hold the measured values, in camelCase rather than
	 * with the char_ prefix the keys above use.
	 */
	public static final String CHAR_WEIGHT_VALUE = "weightValue"; //体重value
	public static final String CHAR_FAT_VALUE = "fatValue"; //脂肪量Value
	public static final String CHAR_SF_VALUE = "sfValue"; //水分Value
	public static final String CHAR_JCDX_VALUE = "jcdxValue";
	public static final String CHAR_RZZF_VALUE = "rzzfValue";
	public static final String CHAR_JRL_VALUE = "jrlValue";
	public static final String CHAR_GL_VALUE = "glValue";
	public static final String CHAR_BMI_VALUE = "bmiValue"; //bmiValue
	public static final String CHAR_DBZ_VALUE = "physcailValue"; //蛋白质Value

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
			TABLE_NAME);
}

/*
 * Names the contro_data table and its columns for code that builds queries and value sets, and
 * builds a content URI from AUTHORITY with the table name appended. Through BaseColumns it also
 * exposes _ID, the row key column. VERSION is 1, the same number ProviderControversyOpenHelper
 * passes as its database version, though that helper does not read this constant.
 */
package com.huawei.ah100.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/***
 * 数据库冲突记录表
 */
public class ProviderControversyMeteData implements BaseColumns {
	public static final int VERSION=1;
	public static final String AUTHORITY = "com.huawei.contro.fat";
	public static final Uri AUTHORITY_URI = Uri.parse("content://"+AUTHORITY);
	public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,"contro_data");
	public static final String TABLE_NAME= "contro_data";
	public static final String CONTRO_ID="contro_id";
	public static final String CONTRO_WEIGHT="contro_weight";
	public static final String CONTRO_FAT="contro_fat";
	public static final String CONTRO_ZK="contro_zk";
	public static final String CONTRO_YEAR="contro_year";
	public static final String CONTRO_MONTH="contro_month";
	/**
	 * CONTRO_DATA holds the same text as TABLE_NAME, so contro_data names both the table and one
	 * of its columns.
	 */
	public static final String CONTRO_DATA="contro_data";
	public static final String CONTRO_HOUR="contro_hour";
	public static final String CONTRO_MINTH="contro_minth";
	public static final String CONTRO_SECOND="contro_second";
	public static final String CONTRO_SF="contro_sf";
	public static final String CONTRO_JCDX="contro_jcdx";
	public static final String CONTRO_RZZF="contro_rzzf";
	public static final String CONTRO_JRL="contro_jrl";
	public static final String CONTRO_GL="contro_gl";
	public static final String CONTRO_BMI="contro_bmi";
	public static final String CONTRO_PHYSICAL_AGE="contro_physical_age";
	public static final String CONTRO_SCOUR="contro_scour";
	public static final String CONTRO_DBZ="contro_dbz";
	/**
	 * CONTRO_AGE exists in the table schema, but ProviderControversyDao neither writes nor reads
	 * it.
	 */
	public static final String CONTRO_AGE="contro_age";
	public static final String CONTRO_SEX="contro_sex";
	public static final String CONTRO_TIME="contro_time";
	public static final String CONTRO_WEIGHT_VALUE="contro_weightValue";
	public static final String CONTRO_FAT_VALUE="contro_fatValue";
	public static final String CONTRO_SF_VALUE="contro_sfValue";
	public static final String CONTRO_JCDX_VALUE="contro_jcdxValue";
	public static final String CONTRO_RZZF_VALUE="contro_rzzfValue";
	public static final String CONTRO_JRL_VALUE="contro_jrlValue";
	public static final String CONTRO_GL_VALUE="contro_glValue";
	public static final String CONTRO_BMI_VALUE="contro_bmiValue";
	/**
	 * The constant is named DBZ_VALUE, but its column text is contro_dblValue, which matches the
	 * schema.
	 */
	public static final String CONTRO_DBZ_VALUE="contro_dblValue";
}

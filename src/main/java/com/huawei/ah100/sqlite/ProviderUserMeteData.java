/*
 * Defines the user_data table name, its column names and the content URIs built from the provider
 * authority. ProviderUserOpenHelper builds its CREATE and ALTER statements from these constants,
 * so renaming a constant renames the column in new databases and breaks lookups in existing ones.
 * Implementing BaseColumns supplies the inherited _ID constant, which the helper uses as the
 * autoincrement primary key.
 */
package com.huawei.ah100.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户相关数据
 */
public class ProviderUserMeteData implements BaseColumns {

    /**
     * Kept separately from the SQLite schema version, which ProviderUserOpenHelper sets on its
     * own.
     */
    public static final int VERSION = 1;
    public static final String AUTHORITY = "com.huawei.health.user";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String TABLE_NAME = "user_data";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
            TABLE_NAME);

    /* 设备生成的user_id */
    public static final String USER_ID = "user_id";

    //华为生成的user_id
    public static final String HU_ID = "hu_id";

    //绑定的蓝牙设备id,未绑定设备则为空
    public static final  String BT_ID="bt_id";

    /*判断用户是否被绑定(0||1)*/
    public static final String IS_RELEVANCE="is_relevance";

    /* 用户名 */
    public static final String USER_NAME = "user_name";

    /* 用户生日 */
    public static final String USER_BIRTHDAY = "user_birthday";

    /* 用户身高 */
    public static final String USER_HEIGHT = "user_height";

    /* 用户体重 */
    public static final String USER_WEIGHT = "user_weight";

    /* 用户阻抗 */
    public static final String USER_IMPEDANCE = "user_impedance";

    /* 用户头像 */
    public static final String USER_ICON = "user_icon";

    /* 用户目标 */
    public static final String USER_TARGET = "user_target";

    /* 用户目标体重的达到日期 */
    public static final String USER_TARGET_TIME = "user_target_time";

    /* 用户注册日期 */
    public static final String USER_REGIST_TIME = "user_regist_time";

    /* 性别 */
    public static final String USER_SEX = "user_sex";

    /* 注册时的年龄段 */
    public static final String USER_REGIST_AGE_SCOPE_OF = "user_regist_age_scope_of";

}

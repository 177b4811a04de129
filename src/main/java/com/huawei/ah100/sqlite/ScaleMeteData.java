/*
 * Names the scale_data table, its address and device-id columns, and the provider URIs;
 * ScaleHelper builds its schema from them and ScaleDao its queries.
 */
package com.huawei.ah100.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 设备相关数据
 */
public class ScaleMeteData implements BaseColumns {

    public static final int VERSION = 1;
    public static final String AUTHORITY = "com.huawei.health.scale";
    public static final Uri AUTHORITY_URI = Uri.parse("content://" + AUTHORITY);

    public static final String TABLE_NAME = "scale_data";
    public static final Uri CONTENT_URI = Uri.withAppendedPath(AUTHORITY_URI,
            TABLE_NAME);

    /* 设备的蓝牙address */
    public static final String SCALE_BIND_ADDRESS = "scale_bind_address";

    /* 设备ID */
    public static final String SCALE_ID = "scale_id";
}

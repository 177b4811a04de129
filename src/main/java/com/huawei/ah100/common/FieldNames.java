/*
 * Central holder of shared constants: key strings, fully qualified activity class names, database
 * column names for body measurements, certification state codes, a broadcast action, and firmware
 * update file names with version numbers. The members are all static fields and the class has no
 * methods. bytesA to bytesD are non-final byte arrays of length 32 and can be reassigned; even the
 * final arrays keep writable contents.
 */
package com.huawei.ah100.common;

/**
 * 广播常量名，变量类
 *
 */
public class FieldNames {
    /**
     * app字段名
     *
     */
    //缺一不可
    public static final byte[] bytesF = new byte[9];
    //缺一不可
    public static final byte[] bytesE = new byte[5];

    /**
     * 更新  称   蓝牙   版本号
     */
    public static final int OTA_SCALE_VERSION = 409;
    public static final int OTA_BLE_VERSION = 101;
    /**
     * Neither the array nor its entries are final, so code elsewhere may replace the file names at
     * run time.
     */
    public static String[] otaUpdateFilesArr = {"OTA_SCALE_V1001_CH18_SHA256_20170929.bin", "OTA_BLE_V1010_CH18_SHA256_20170929.bin"};

    public static final String WITCH_APP = "WITCH_APP";
    public static final String AGREE_PRIVACY = "AGREE_PRIVACY_NEW";
    public static final String IS_RESTART_APP="IS_RESTART_APP";

    public static byte[] bytesA = new byte[32];
    public static byte[] bytesB = new byte[32];
    public static byte[] bytesC = new byte[32];
    public static byte[] bytesD = new byte[32];

    /**
     * Class names are kept as plain strings, so a renamed or moved activity class must be updated
     * here by hand.
     */
    public static final String ActivityLogo = "com.huawei.ah100.ui.activity.ActivityLogo";
    public static final String ActivityWelcome = "com.huawei.ah100.ui.activity.ActivityWelcome";
    public static final String ActivityPermissionUpdate = "com.huawei.ah100.ui.activity.ActivityPermissionUpdate";
    public static final String ActivityPermissionRequst = "com.huawei.ah100.ui.activity.ActivityPermissionRequst";
    public static final String ActivityTerms = "com.huawei.ah100.ui.activity.ActivityTerms";
    public static final String ActivityTermsContent = "com.huawei.ah100.ui.activity.ActivityTrenmContent";

    public static final int SCALE_SEELP_TIMEOUT = 1000;

    /**
     * 体重
     */
    public static final String DB_WEIGHT = "char_weight";
    //测量的时间
    public static final String MEASURE_TIME = "measureTime";
    //测量的时间
    public static final String DB_MEASURE_TIME = "fat_time";

    /**
     * 体脂肪
     */
    public static final String DB_FAT = "char_fat";
    /**
     * 骨量
     */
    public static final String DB_BONE_VOLUME = "char_gl";
    /**
     * 肌肉量
     */
    public static final String DB_MUSCLE_VOLUME = "char_jrl";
    /**
     * 内脏脂肪
     */
    public static final String DB_VISCERAL_FAT = "char_rzzf";
    /**
     * 水分
     */
    public static final String DB_WATER_RATE = "char_sf";
    /**
     * 蛋白质
     */
    public static final String DB_PROTAIN = "char_dbz";
    /**
     * 基础代谢
     */
    public static final String DB_BASE_METABOLIC_RATE = "char_jcdx";
    /**
     * BMI
     */
    public static final String DB_BMI = "char_bmi";
    /**
     * 身体年龄
     */
    public static final String DB_BODY_AGE = "char_physacil_age";
    /**
     * 身体得分
     */
    public static final String DB_BODY_SCORE = "char_scour";
    /**
     * 是否首次进入
     */
    public static final String IS_FIRST_ENTER = "is_first_enter_new";


    /**
     * 首次认证，以下是认证的状态
     */
    public static final int FIRST_CERTIFICATION = 1; //首次认证
    /**
     * Together with FIRST_CERTIFICATION these take the distinct values 1, 2 and 3, none equal to
     * the default 0 of app_certificationType in AppStateSendAuxiliary.
     */
    public static final int FAILURE_CERTIFICATION = 2; //失败认证
    public static final int SUCCESSFUL_CERTIFICATION = 3; //成功认证

    public static final String SHARE_CERTIFICATION_TAG = "share_certification_tag";

    /**
     * CH18接受消息
     */
    public static final String CH18_REVICE = "com.huawei.ah100.revice";
    /**
     * 绑定
     */
    public static final String ActivityBindMyDevice = "ActivityBindMyDevice";


}

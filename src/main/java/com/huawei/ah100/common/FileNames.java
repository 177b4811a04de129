package com.huawei.ah100.common;

/**
 * 文件命名类
 *
 */
public final class FileNames {
    /**
     * int 文件名称
     */
    public static final String INT_FILE = "IntFile";

    /**
     * String 文件名称
     */
    public static final String STRING_FILE = "StringFile";

    /**
     * Bool 文件名称
     */
    public static final String BOOL_FILE = "BoolFile";
}

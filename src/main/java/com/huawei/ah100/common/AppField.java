package com.huawei.ah100.common;

/**
 * 提供类
 *
 */
public class AppField {
    //缺一不可
    public static final byte[] bytesD = new byte[5];
    /**
     * 称差值
     */
    public static final int WEIGHT_DIFFERENCE = 2;

}

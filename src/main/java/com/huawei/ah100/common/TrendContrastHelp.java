/*
 * Static boolean shared by the whole process and false at start; a value set through setWithTime
 * stays until it is set again.
 */
package com.huawei.ah100.common;

/**
 * 提供类
 *
 */
public class TrendContrastHelp {
    /**
     * 判断是否是  趋势对比列表过来的 标记
     */
    private static boolean isWithTime=false;

    public static boolean isWithTime() {
        return isWithTime;
    }

    public static void setWithTime(boolean withTime) {
        isWithTime = withTime;
    }


}

/*
 * Passes dp-to-pixel conversion on to UtilsText and keeps one process-wide guard against rapid
 * repeated clicks.
 */
package com.huawei.ah100.util;

import android.content.Context;

public class DensityUtil {
    /**
     * Static, so clicks on any two views within 500 ms count as fast.
     */
    private static long lastClickTime;

    public static int dip2px(Context context, float dpValue) {
        return UtilsText.dip2px(context, dpValue);
    }

    /** 500 毫秒内的第二次点击 */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Every call moves lastClickTime, so calls at 0, 400 and 800 ms return false, true, true.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }
}

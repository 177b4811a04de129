/*
 * Reads the display's width in pixels from the context's resources.
 */
package com.huawei.ah100.util;

import android.content.Context;

public class UtilUnit {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

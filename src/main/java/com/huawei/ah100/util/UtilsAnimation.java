/*
 * Fades markers in and places a marker along a band bar by setting its left margin.
 */
package com.huawei.ah100.util;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Places and shows the marker on the composition screens' band bars.
 */
public class UtilsAnimation {

    /** 动画展示：标志淡入 */
    public void getBmiLain(float bmi, ImageView marker) {
        fadeIn(marker);
    }

    public void getWeightLian(float weight, float[] weightTags, ImageView marker) {
        fadeIn(marker);
    }

    private void fadeIn(ImageView marker) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        // Fades from fully transparent to opaque over 500 ms.
        animation.setDuration(500);
        marker.startAnimation(animation);
    }

    /** 标志放在条上 percent (0..1) 的位置；条的宽度是 trackWidth 像素 */
    public static void setAdminPosition(ImageView marker, float percent, int trackWidth) {
        // The cast needs a parent that gives margin layout params, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) marker.getLayoutParams();
        // Example: percent 0.25 on a 400-pixel bar gives a 100-pixel left margin. The cast to int
        // truncates any fraction.
        params.leftMargin = (int) (percent * trackWidth);
        marker.setLayoutParams(params);
    }
}

package com.huawei.ah100.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView for the measured numbers: setType gives it the bold digit face of the app font.
 */
public class ViewFontTextView extends TextView {

    public ViewFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** led数值的字体 */
    public void setType(Context context, TextView textView) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/heiti.ttf"), Typeface.BOLD);
    }
}

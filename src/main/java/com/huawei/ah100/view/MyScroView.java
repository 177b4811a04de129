package com.huawei.ah100.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The outer scroll view of the measure page.
 */
public class MyScroView extends ScrollView {

	public MyScroView(Context context) {
		super(context);
	}

	public MyScroView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

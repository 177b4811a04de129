/*
 * Draws a filled circle, as large as the view's smaller side allows, in one of three colours
 * chosen by roundType: 1 gives round_di, 2 gives round_zhong, any other value gives round_gao.
 */
package com.huawei.ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.ah100.R;

/**
 * 得分区间标记：1 低于40，2 在40-60，3 高于60
 */
public class WidgetSmallRound extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Defaults to 3, so a view that was never set uses the round_gao colour.
	 */
	private int roundType = 3;

	public WidgetSmallRound(Context context) {
		this(context, null);
	}

	public WidgetSmallRound(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundType(int type) {
		roundType = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int color;
		// The colour is looked up on each draw, so setRoundType only needs to invalidate.
		if (roundType == 1) {
			color = getResources().getColor(R.color.round_di);
		} else if (roundType == 2) {
			color = getResources().getColor(R.color.round_zhong);
		} else {
			color = getResources().getColor(R.color.round_gao);
		}
		mPaint.setColor(color);
		// The paint keeps Paint's default fill style, so this draws a solid disc.
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
	}
}

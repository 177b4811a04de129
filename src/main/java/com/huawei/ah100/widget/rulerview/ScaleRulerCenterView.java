package com.huawei.ah100.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * The ruler with a fixed indicator line at its centre. hideCenterLine(value) marks a saved value:
 * its own line is drawn in the indicator colour and the centre line is left out until the ruler is
 * touched again.
 */
public class ScaleRulerCenterView extends DecimalScaleRulerView {

	private Paint mCenterPaint;
	private int mMarked = Integer.MIN_VALUE;

	public ScaleRulerCenterView(Context context) {
		this(context, null);
	}

	public ScaleRulerCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		mCenterPaint.setStrokeWidth(6);
	}

	public void hideCenterLine(float value) {
		mMarked = Math.round(value * 10);
		invalidate();
	}

	@Override
	protected void onTouchStart() {
		mMarked = Integer.MIN_VALUE;
		invalidate();
	}

	@Override
	protected void drawLine(Canvas canvas, int tenths, float x, int height) {
		canvas.drawLine(x, 0, x, height, tenths == mMarked ? mCenterPaint : mLinePaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mMarked == Integer.MIN_VALUE) {
			float center = getWidth() / 2f;
			canvas.drawLine(center, 0, center, getMaxLineHeight() * 1.2f, mCenterPaint);
		}
	}
}

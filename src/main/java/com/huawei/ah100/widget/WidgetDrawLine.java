/*
 * Draws a horizontal bar: a translucent white track, with an opaque white segment on top whose
 * share of the track is low/high. setProgress stores both values and redraws. getRatio returns 0
 * when high is not positive, which leaves only the track.
 */
package com.huawei.ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 目标体重进度线：已走过的部分为 low / high，(0,0) 为空线
 */
public class WidgetDrawLine extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float low;
	private float high;

	public WidgetDrawLine(Context context) {
		this(context, null);
	}

	public WidgetDrawLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Round caps extend each end by half the stroke; the inset of a full stroke h in onDraw
		// leaves room for them.
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	/** low is always the smaller weight */
	public void setProgress(float low, float high) {
		this.low = low;
		this.high = high;
		invalidate();
	}

	public float getRatio() {
		// Example: low 60 and high 80 give 0.75. high 0 gives 0 instead of dividing by zero.
		return high > 0 ? low / high : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() / 2f;
		// The stroke is a third of the height but never under 2 px, so a very short view still
		// shows a line.
		float h = Math.max(2, getHeight() / 3f);
		mPaint.setStrokeWidth(h);
		mPaint.setColor(0x55FFFFFF);
		canvas.drawLine(h, y, getWidth() - h, y, mPaint);
		if (getRatio() > 0) {
			mPaint.setColor(0xFFFFFFFF);
			// The segment spans the inset track width times the ratio: width 300 and h 10 with
			// ratio 0.5 give an end at 10 + 280 × 0.5 = 150.
			canvas.drawLine(h, y, h + (getWidth() - 2 * h) * getRatio(), y, mPaint);
		}
	}
}

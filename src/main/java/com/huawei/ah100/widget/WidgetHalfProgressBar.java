/*
 * Draws an upper half-circle gauge. A translucent back arc from 180 to 360 degrees lies under a
 * progress arc, both with round caps. setProgress clamps the score to 0..100 and drawProgressBack
 * changes the progress colour; each redraws.
 */
package com.huawei.ah100.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页得分半圆进度条（0-100）
 */
public class WidgetHalfProgressBar extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mRect = new RectF();
	private int progress;
	private int progressColor = Color.WHITE;
	private int backColor = 0x55FFFFFF;

	public WidgetHalfProgressBar(Context context) {
		this(context, null);
	}

	public WidgetHalfProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setProgress(int score) {
		// Example: 130 becomes 100 and -5 becomes 0.
		progress = Math.max(0, Math.min(100, score));
		invalidate();
	}

	public int getProgress() {
		return progress;
	}

	/** 进度弧的颜色 */
	public void drawProgressBack(int colorArgb) {
		progressColor = colorArgb;
		invalidate();
	}

	public int getProgressColor() {
		return progressColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The stroke is a twentieth of the width but at least 4 px.
		float stroke = Math.max(4, getWidth() / 20f);
		mPaint.setStrokeWidth(stroke);
		// The radius fits both half the width and the full height, less one stroke. The centre
		// sits half a stroke above the bottom, so the arc's ends rest on the bottom edge.
		float r = Math.min(getWidth() / 2f, getHeight()) - stroke;
		float cx = getWidth() / 2f;
		float cy = getHeight() - stroke / 2f;
		mRect.set(cx - r, cy - r, cx + r, cy + r);
		mPaint.setColor(backColor);
		canvas.drawArc(mRect, 180, 180, false, mPaint);
		mPaint.setColor(progressColor);
		// 180 × progress / 100 degrees clockwise from the left end: 50 sweeps 90 degrees and ends
		// at the top.
		canvas.drawArc(mRect, 180, 180f * progress / 100f, false, mPaint);
	}
}

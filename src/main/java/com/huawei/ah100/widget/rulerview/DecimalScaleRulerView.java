package com.huawei.ah100.widget.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal ruler with one decimal: each line is 0.1, a middle line every 0.5 and a long,
 * labelled line every spanValue. Dragging moves the scale under the centre of the view; the value
 * under the centre is reported while it changes and snaps to the nearest line on release.
 */
public class DecimalScaleRulerView extends View {

	public interface OnValueChangeListener {
		void onValueChange(float value);
	}

	private int mItemSpacing = 20;
	private int mMaxLineHeight = 80;
	private int mMiddleLineHeight = 60;
	private int mMinLineHeight = 40;
	private int mSpan = 1;
	// Values are kept in tenths, so 65.0 is 650 and no float error accumulates.
	private int mMin = 100;
	private int mMax = 1500;
	protected int mValue = 600;
	private float mOffset;
	private float mLastX;
	protected Paint mLinePaint;
	private Paint mTextPaint;
	private OnValueChangeListener mListener;

	public DecimalScaleRulerView(Context context) {
		this(context, null);
	}

	public DecimalScaleRulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(Color.GRAY);
		mLinePaint.setStrokeWidth(2);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(Color.DKGRAY);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(30);
	}

	public void setParam(int itemSpacing, int maxLineHeight, int middleLineHeight,
			int minLineHeight, int textSize) {
		mItemSpacing = Math.max(1, itemSpacing);
		mMaxLineHeight = maxLineHeight;
		// The three heights may be given equal; the middle and short lines are then drawn at 3/4
		// and 1/2 of them, so the kinds of line still differ.
		mMiddleLineHeight = Math.min(middleLineHeight, maxLineHeight * 3 / 4);
		mMinLineHeight = Math.min(minLineHeight, maxLineHeight / 2);
		mTextPaint.setTextSize(textSize);
		mOffset = (mValue - mMin) * mItemSpacing;
		invalidate();
	}

	public void initViewParam(float defaultValue, float minValue, float maxValue, int spanValue) {
		mMin = Math.round(minValue * 10);
		mMax = Math.round(maxValue * 10);
		mSpan = Math.max(1, spanValue);
		mValue = Math.max(mMin, Math.min(mMax, Math.round(defaultValue * 10)));
		mOffset = (mValue - mMin) * mItemSpacing;
		invalidate();
	}

	public void setValueChangeListener(OnValueChangeListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			onTouchStart();
			return true;
		case MotionEvent.ACTION_MOVE:
			mOffset += mLastX - x;
			mLastX = x;
			mOffset = Math.max(0, Math.min((mMax - mMin) * mItemSpacing, mOffset));
			int value = mMin + Math.round(mOffset / mItemSpacing);
			if (value != mValue) {
				mValue = value;
				notifyValue();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mOffset = (mValue - mMin) * mItemSpacing;
			notifyValue();
			invalidate();
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** Called when a finger touches the ruler. */
	protected void onTouchStart() {
	}

	private void notifyValue() {
		if (mListener != null) {
			mListener.onValueChange(mValue / 10f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = getWidth() / 2f;
		int half = (int) (center / mItemSpacing) + 1;
		int current = mMin + Math.round(mOffset / mItemSpacing);
		for (int i = Math.max(mMin, current - half); i <= Math.min(mMax, current + half); i++) {
			float x = center + (i - mMin) * mItemSpacing - mOffset;
			int h;
			if (i % (10 * mSpan) == 0) {
				h = mMaxLineHeight;
				canvas.drawText(String.valueOf(i / 10), x, h + mTextPaint.getTextSize(), mTextPaint);
			} else if (i % 5 == 0) {
				h = mMiddleLineHeight;
			} else {
				h = mMinLineHeight;
			}
			drawLine(canvas, i, x, h);
		}
	}

	protected void drawLine(Canvas canvas, int tenths, float x, int height) {
		canvas.drawLine(x, 0, x, height, mLinePaint);
	}

	protected int getMaxLineHeight() {
		return mMaxLineHeight;
	}
}

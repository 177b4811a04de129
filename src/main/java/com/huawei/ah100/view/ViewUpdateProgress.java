/*
 * Draws an upgrade progress ring with a centred percentage. setmValue adds its argument to mValue,
 * clamps the result to 0..100, then moves mShown, the value onDraw paints. mShown jumps at once or
 * runs through a 300 ms ValueAnimator from its current value. beginContinue and setInterpolator
 * only take effect on the next setmValue call.
 */
package com.huawei.ah100.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.huawei.ah100.R;

/**
 * 固件升级进度：圆环与百分比。setmValue adds to the value (0..100); with beginContinue(true) the
 * ring moves to the new value through the interpolator.
 */
public class ViewUpdateProgress extends View {

    /**
     * Target percent, kept in 0..100 by setmValue. It is a running total, not the last argument.
     */
    private int mValue = 0;
    /**
     * Percent actually drawn; it trails mValue while an animation runs.
     */
    private float mShown = 0;
    private boolean isContinue = false;
    private Interpolator mInterpolator;
    private ValueAnimator mAnimator;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ViewUpdateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void beginContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setmValue(int value) {
        // Example: at 95, setmValue(10) gives 100; at 95, setmValue(-200) gives -105, clamped to
        // 0.
        mValue = Math.max(0, Math.min(100, mValue + value));
        if (mAnimator != null) {
            // Cancelling first stops the old animation writing stale values into mShown. The new
            // one starts from wherever that one left mShown.
            mAnimator.cancel();
        }
        if (isContinue) {
            // Animating from mShown rather than the old mValue keeps the ring from jumping back
            // when a call lands mid-animation.
            mAnimator = ValueAnimator.ofFloat(mShown, mValue);
            if (mInterpolator != null) {
                mAnimator.setInterpolator(mInterpolator);
            }
            mAnimator.setDuration(300);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mShown = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            mAnimator.start();
        } else {
            mShown = mValue;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a sixteenth of the width, and the square is shrunk by one stroke so half a
        // stroke fits on each side. For a 160×160 view: stroke 10, size 150, rect 5..155.
        float stroke = getWidth() / 16f;
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mRect.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(getResources().getColor(R.color.clock_progress_track));
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(getResources().getColor(R.color.clock_progress_done));
        // Starts at -90 degrees, the top, and sweeps clockwise; mShown 25 gives a 90-degree arc.
        canvas.drawArc(mRect, -90, 360 * mShown / 100, false, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(size / 5);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // size/14 lowers the baseline so the digits sit near the vertical centre. The label is
        // mShown rounded, so 49.6 shows 50%.
        canvas.drawText(Math.round(mShown) + "%", getWidth() / 2f, getHeight() / 2f + size / 14, mPaint);
    }
}

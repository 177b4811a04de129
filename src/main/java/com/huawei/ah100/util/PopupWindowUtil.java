/*
 * Shows bottom popups built from two layouts. popup_picker holds the height and birthday wheels,
 * added through addWheel; popup_body holds a title, an optional content area and a value line.
 * Every popup goes through show(), which makes it full-width and focusable, anchors it at the
 * bottom of the window and turns its dismissal into a PopuWindow.popuDims call. The picker buttons
 * call their listener with the current wheel values and then dismiss, so popuDims runs after the
 * listener. The radar and body-age popups return their PopupWindow so the caller can close them.
 */
package com.huawei.ah100.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.model.Birthday;
import com.huawei.ah100.model.RadarIndex;
import com.huawei.ah100.model.RadarInfo;

import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Popups shown from the bottom of a screen: the height and birthday wheels, the body radar and
 * the body age. Every dismissal, by a button or a tap outside, calls PopuWindow.popuDims.
 */
public class PopupWindowUtil {
    public static final int HEIGHT_MIN = 100;
    public static final int HEIGHT_MAX = 220;
    private static final int HEIGHT_DEFAULT = 170;
    /**
     * Earliest year on the birthday wheel; the latest is the current year.
     */
    private static final int YEAR_MIN = 1900;

    public interface OnHeightClickListener {
        /**
         * Receives the clicked button and the wheel's value in centimetres.
         */
        void onHeightClick(View v, int heightCm);
    }

    public interface OnBirthdayClickListener {
        /**
         * userAge is what TransformUtil.birthdayToAge gives for the chosen date.
         */
        void onBirthdayClick(View v, Birthday birthday, int userAge);
    }

    public interface PopuWindow {
        void popuDims();
    }

    /** Height wheel, 100-220 cm, preset from the digits the matcher runs over (170 if none). */
    public static void showHeight(Activity activity, Matcher initialHeight,
                                  final OnHeightClickListener cancel, final OnHeightClickListener ok,
                                  PopuWindow onDismiss) {
        int height = HEIGHT_DEFAULT;
        // replaceAll resets the matcher and removes every match of its pattern from its input; the
        // trimmed remainder is taken as the height text.
        String digits = initialHeight == null ? "" : initialHeight.replaceAll("").trim();
        // Only a 1–3 character remainder is parsed; otherwise 170 stays. Parsed values are
        // clamped, so "95" becomes 100 and "250" becomes 220.
        if (digits.length() > 0 && digits.length() < 4) {
            height = Math.max(HEIGHT_MIN, Math.min(HEIGHT_MAX, Integer.parseInt(digits)));
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_picker, null);
        ((TextView) root.findViewById(R.id.popup_picker_title)).setText(R.string.start_height);
        LinearLayout wheels = (LinearLayout) root.findViewById(R.id.popup_picker_wheels);
        final NumberPicker heightPicker = addWheel(activity, wheels, HEIGHT_MIN, HEIGHT_MAX, height);
        final PopupWindow popup = show(activity, root, onDismiss);
        root.findViewById(R.id.popup_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also reports the wheel's current value, not the preset.
                cancel.onHeightClick(v, heightPicker.getValue());
                // Dismissing fires show()'s listener, so popuDims follows the click callback.
                popup.dismiss();
            }
        });
        root.findViewById(R.id.popup_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok.onHeightClick(v, heightPicker.getValue());
                popup.dismiss();
            }
        });
    }

    /** Year, month and day wheels preset from initial (today when null); OK passes the age too. */
    public static void showBirthdayPicker(Activity activity, Birthday initial,
                                          final OnBirthdayClickListener cancel,
                                          final OnBirthdayClickListener ok, PopuWindow onDismiss) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        if (initial == null) {
            initial = new Birthday(thisYear, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        }
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_picker, null);
        ((TextView) root.findViewById(R.id.popup_picker_title)).setText(R.string.start_birthday);
        LinearLayout wheels = (LinearLayout) root.findViewById(R.id.popup_picker_wheels);
        // The year range is 1900 to this year; addWheel clamps a preset outside it, so 1890 shows
        // as 1900.
        final NumberPicker year = addWheel(activity, wheels, YEAR_MIN, thisYear, initial.getYear());
        final NumberPicker month = addWheel(activity, wheels, 1, 12, initial.getMonth());
        // The day wheel starts at 1–31 so any preset day can be set before fitDays narrows it.
        final NumberPicker day = addWheel(activity, wheels, 1, 31, initial.getDay());
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Calendar c = Calendar.getInstance();
                // Calendar months are 0-based, hence the -1. Day 1 keeps set() from rolling into
                // the next month.
                c.set(year.getValue(), month.getValue() - 1, 1);
                // February 2024 gives 29 and February 2023 gives 28. NumberPicker lowers its
                // current value when it exceeds the new maximum.
                day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
            }
        };
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        // Run once so the preset day is fitted to the preset month. For example, a preset of
        // 2023-02-31 shows 28. The arguments are ignored.
        fitDays.onValueChange(month, 0, 0);
        final PopupWindow popup = show(activity, root, onDismiss);
        root.findViewById(R.id.popup_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Birthday b = new Birthday(year.getValue(), month.getValue(), day.getValue());
                cancel.onBirthdayClick(v, b, TransformUtil.birthdayToAge(b));
                popup.dismiss();
            }
        });
        root.findViewById(R.id.popup_picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age is worked out from the date on the wheels at the moment OK is pressed.
                Birthday b = new Birthday(year.getValue(), month.getValue(), day.getValue());
                ok.onBirthdayClick(v, b, TransformUtil.birthdayToAge(b));
                popup.dismiss();
            }
        });
    }

    /** The body radar: one axis per index, rings for the levels, and the body score. */
    public static PopupWindow openRadarView(Activity activity, RadarInfo info, int bodyScore,
                                            PopuWindow onDismiss) {
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_body, null);
        ((TextView) root.findViewById(R.id.popup_body_title)).setText(R.string.start_body_radar);
        ((FrameLayout) root.findViewById(R.id.popup_body_content)).addView(new RadarView(activity, info));
        ((TextView) root.findViewById(R.id.popup_body_value)).setText(
                activity.getString(R.string.start_body_score) + " " + bodyScore);
        return show(activity, root, onDismiss);
    }

    /** The body age, in years. */
    public static PopupWindow openBodyAgeView(Activity activity, int bodyAge, PopuWindow onDismiss) {
        View root = LayoutInflater.from(activity).inflate(R.layout.popup_body, null);
        ((TextView) root.findViewById(R.id.popup_body_title)).setText(R.string.start_body_age);
        // The body-age popup has no chart; only the title and the value line show.
        root.findViewById(R.id.popup_body_content).setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.popup_body_value)).setText(
                bodyAge + " " + activity.getString(R.string.main_pashage_sui));
        return show(activity, root, onDismiss);
    }

    private static NumberPicker addWheel(Context context, LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Clamps the preset into min..max before setting it.
        picker.setValue(Math.max(min, Math.min(max, value)));
        // Keeps the wheel's text field from taking focus, so values change by scrolling rather
        // than typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 gives each wheel an equal share of the row.
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static PopupWindow show(Activity activity, View root, final PopuWindow onDismiss) {
        PopupWindow popup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Together with outside touch being enabled, a background drawable lets a tap outside the
        // popup dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onDismiss may be null; the popup then closes silently.
                if (onDismiss != null) {
                    onDismiss.popuDims();
                }
            }
        });
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** Radar chart: score 0..levels on each axis, drawn as a filled polygon over level rings. */
    private static class RadarView extends View {
        private final RadarInfo info;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RadarView(Context context, RadarInfo info) {
            super(context);
            this.info = info;
            // Fixed height of 260 dp at full width.
            setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (260 * context.getResources().getDisplayMetrics().density)));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            List<RadarIndex> indexes = info.getBodyIndexes();
            int n = indexes == null ? 0 : indexes.size();
            // levels is at least 1, so the ring and score divisions never divide by zero.
            int levels = Math.max(1, info.getLevelConut());
            // A polygon needs at least three axes; with fewer, nothing is drawn.
            if (n < 3) {
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            float cx = getWidth() / 2f, cy = getHeight() / 2f;
            // Leaves 40 dp around the chart for the axis titles.
            float radius = Math.min(cx, cy) - 40 * density;
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.start_radar_grid));
            // Ring l sits at l/levels of the radius; with 5 levels, at 20 %, 40 %, up to 100 %.
            for (int l = 1; l <= levels; l++) {
                canvas.drawPath(polygon(n, cx, cy, radius * l / levels, null, levels), paint);
            }
            Path scores = polygon(n, cx, cy, radius, indexes, levels);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.start_radar_fill));
            canvas.drawPath(scores, paint);
            paint.setColor(getResources().getColor(R.color.start_radar_text));
            for (int i = 0; i < n; i++) {
                double a = angle(i, n);
                // Titles sit 20 dp beyond the outer ring. The extra 4 dp downward roughly centres
                // the text on its axis point.
                canvas.drawText(indexes.get(i).getTitle(), cx + (float) Math.cos(a) * (radius + 20 * density),
                        cy + (float) Math.sin(a) * (radius + 20 * density) + 4 * density, paint);
            }
        }

        private static double angle(int i, int n) {
            // Axis 0 points straight up. Because canvas y grows downward, the axes then proceed
            // clockwise; with n = 8 they are 45° apart.
            return -Math.PI / 2 + 2 * Math.PI * i / n;
        }

        /** The ring of radius r, or, with indexes, the points at each score's share of r. */
        private static Path polygon(int n, float cx, float cy, float r, List<RadarIndex> indexes, int levels) {
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                // The score is clamped to 0..levels before scaling. With r = 200 and 5 levels, a
                // score of 2.5 puts the point 100 px out, and a score of 7 is held at 200.
                float rr = indexes == null ? r : r * Math.max(0, Math.min(levels, indexes.get(i).getScore())) / levels;
                float x = cx + (float) Math.cos(angle(i, n)) * rr;
                float y = cy + (float) Math.sin(angle(i, n)) * rr;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            return path;
        }
    }
}

/*
 * Template for the composition screens: subclasses supply the title, the stored value, band names,
 * limits and formatting, and initData puts them together. It names the bands, writes each limit as
 * a bare number under the band edges, then parses the value and, when it is positive, shows text
 * and level and moves the marker to the fraction given by percent() along the bar. Band and tag
 * views come in fixed counts (four and three), so a subclass may give at most four band names and
 * three limits.
 */
package com.huawei.ah100.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilUnit;
import com.huawei.ah100.util.UtilsAnimation;
import com.huawei.ah100.util.UtilsText;

/**
 * What the seven composition screens (fat, water, BMR, visceral fat, muscle, bone, protein) share,
 * built like the weight and BMI screens: the latest value from ModeMeasureValue with its level, a
 * band bar of 3 or 4 bands with the limits, and the marker at the value's position. No value (not
 * measured, or saved without composition) leaves "--" and hides the marker.
 */
public abstract class ActivityCompositionBase extends BaseFragmentActivity {
    private ImageView iv_compositionFlags;
    private TextView tv_composition_value, tv_composition_level;
    /**
     * Four band views and three tag views are fixed here, so bandRes() longer than 4 or limits()
     * longer than 3 throws ArrayIndexOutOfBoundsException.
     */
    private TextView[] bands, tags;

    /** 标题 */
    protected abstract int titleRes();

    /** ModeMeasureValue 里的值 */
    protected abstract String tagValue();

    /** 各区间的名字（3 或 4 个） */
    protected abstract int[] bandRes();

    /** 区间的界限（比区间少一个） */
    protected abstract float[] limits();

    /**
     * Used both for the main value and for each limit tag, where everything but digits and dots is
     * then stripped.
     */
    protected abstract String valueText(float value);

    protected abstract String level(float value);

    /** 0..1 */
    protected abstract float percent(float value);

    /** 肌肉量和骨量按单位显示 */
    protected String weightText(float kg) {
        // When the stored unit equals the user_info_weight_unit_ft string, kg is converted with
        // originalKgTolbOneNum and that unit appended; any other unit, including the "kg" default,
        // gives kg to one decimal.
        String unit = unitOrKg();
        if (unit.equals(getResources().getString(R.string.user_info_weight_unit_ft))) {
            return UtilsText.originalKgTolbOneNum(kg) + unit;
        }
        return UtilsText.saveOneNum(kg) + getResources().getString(R.string.user_info_weight_unit);
    }

    @Override
    protected void initView() {
        iv_compositionFlags = (ImageView) findViewById(R.id.iv_compositionFlags);
        tv_composition_value = (TextView) findViewById(R.id.tv_composition_value);
        tv_composition_level = (TextView) findViewById(R.id.tv_composition_level);
        bands = new TextView[] {(TextView) findViewById(R.id.tv_compositionBand_one),
                (TextView) findViewById(R.id.tv_compositionBand_two),
                (TextView) findViewById(R.id.tv_compositionBand_three),
                (TextView) findViewById(R.id.tv_compositionBand_four)};
        tags = new TextView[] {(TextView) findViewById(R.id.tv_compositionTag_one),
                (TextView) findViewById(R.id.tv_compositionTag_two),
                (TextView) findViewById(R.id.tv_compositionTag_three)};
    }

    @Override
    protected void initData() {
        setTitleTextView(getResources().getString(titleRes()));
        setLeftTextViewBackgroup(R.drawable.view_left);
        // Runs before limits(), level() and percent(), which most subclasses answer through
        // MeasureStandUtils.
        MeasureStandUtils.init();

        int[] names = bandRes();
        for (int i = 0; i < names.length; i++) {
            bands[i].setText(names[i]);
        }
        // With three names the fourth band and its two separator views are hidden, so the bar
        // shows three bands.
        if (names.length == 3) {
            bands[3].setVisibility(View.GONE);
            findViewById(R.id.v_compositionBand_four).setVisibility(View.GONE);
            findViewById(R.id.v_compositionTag_four).setVisibility(View.GONE);
        }
        float[] limits = limits();
        for (int i = 0; i < limits.length; i++) {
            // Stripping keeps only digits and dots, e.g. valueText(16f) "16.0%" becomes "16.0",
            // and a "kcal/d" or weight unit suffix is removed the same way.
            tags[i].setText(valueText(limits[i]).replaceAll("[^0-9.]", ""));
        }

        String tag = tagValue();
        // Null or empty means 0; any other text must parse as a float, or parseFloat throws
        // NumberFormatException.
        float value = tag == null || tag.equals("") ? 0f : Float.parseFloat(tag);
        // Zero or negative stops here, leaving the value and level views as the layout set them
        // and hiding the marker.
        if (value <= 0) {
            iv_compositionFlags.setVisibility(View.GONE);
            return;
        }
        tv_composition_value.setText(valueText(value));
        tv_composition_level.setText(level(value));
        // The marker runs along the screen width less 50dp; percent(value) is taken as a 0..1
        // fraction of that length.
        int track = UtilUnit.getScreenWidth(this) - DensityUtil.dip2px(this, 50);
        UtilsAnimation.setAdminPosition(iv_compositionFlags, percent(value), track);
        new UtilsAnimation().getBmiLain(value, iv_compositionFlags);
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

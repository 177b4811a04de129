/*
 * Bone-mass screen with three bands; limits, level and marker position come from
 * MeasureStandUtils, and both the value and the limit tags use the base weightText, so they follow
 * the stored unit.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.MeasureStandUtils;

/**
 * 骨量：3 个区间，标准值上下 15%，kg 或磅
 */
public class ActivityCompositionGl extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_gl_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_gl;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagGl();
    }

    @Override
    protected int[] bandRes() {
        return new int[] {R.string.measure_gl_low, R.string.measure_gl_standard, R.string.measure_gl_on_high};
    }

    @Override
    protected float[] limits() {
        // Three bands, so two limits are expected here; they are in kg and only converted for
        // display by valueText.
        return MeasureStandUtils.getBoneTagVals();
    }

    @Override
    protected String valueText(float value) {
        // The same conversion is applied to the tags, so the limits show in the user's unit as
        // bare numbers.
        return weightText(value);
    }

    @Override
    protected String level(float value) {
        return MeasureStandUtils.refeGlLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getBoneStand(value);
    }
}

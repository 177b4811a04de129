/*
 * Muscle-mass screen with three bands; limits, level and marker position come from
 * MeasureStandUtils, and the value and limit tags use the base weightText, so they follow the
 * stored unit.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.MeasureStandUtils;

/**
 * 肌肉量：3 个区间，界限按性别和身高，kg 或磅
 */
public class ActivityCompositionJrl extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_jrl_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_jrl;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagJrl();
    }

    @Override
    protected int[] bandRes() {
        return new int[] {R.string.measure_jrl_low, R.string.measure_jrl_standard, R.string.measure_jrl_on_high};
    }

    @Override
    protected float[] limits() {
        // Three bands, so two limits are expected; they are in kg and converted only for display.
        return MeasureStandUtils.getMuscleTagVals();
    }

    @Override
    protected String valueText(float value) {
        // Shared with the tag text, so a change here changes the limit labels too.
        return weightText(value);
    }

    @Override
    protected String level(float value) {
        return MeasureStandUtils.jrlRefeLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getMuscleStand(value);
    }
}

/*
 * Body-fat screen with four bands; limits, level and marker position all come from
 * MeasureStandUtils, so they follow whatever sex and age it was initialised with.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.MeasureStandUtils;

/**
 * 体脂率：4 个区间，界限按性别和年龄
 */
public class ActivityCompositionFat extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_fat_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_fat;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagFat();
    }

    @Override
    protected int[] bandRes() {
        // Four names, so getFatPercentTagVals must return exactly three limits to fill the three
        // tag views.
        return new int[] {R.string.measure_fat_pd, R.string.measure_fat_bz, R.string.measure_fat_pg, R.string.measure_fat_g};
    }

    @Override
    protected float[] limits() {
        return MeasureStandUtils.getFatPercentTagVals();
    }

    @Override
    protected String valueText(float value) {
        // The same text feeds the limit tags, where the base strips the "%".
        return value + "%";
    }

    @Override
    protected String level(float value) {
        return MeasureStandUtils.fatRefeLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getFatPercentStand(value);
    }
}

/*
 * Visceral-fat screen: fixed limits of 4.5, 9.5 and 14.5 split four bands, the value shows with
 * the measure_leve string, the level comes from UtilsFat.rzzfXinHLeve and the marker position from
 * MeasureStandUtils.getFatLevelStand.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilsFat;

/**
 * 内脏脂肪等级：4 个区间，界限 4.5 / 9.5 / 14.5
 */
public class ActivityCompositionRzzf extends ActivityCompositionBase {

    /**
     * The layout must hold the same view ids the base looks up, including the fourth band views
     * that stay visible here.
     */
    @Override
    protected int initLayout() {
        return R.layout.composition_rzzf_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_rzzf;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagRzzf();
    }

    @Override
    protected int[] bandRes() {
        // Four names and three limits: below 4.5, 4.5 to 9.5, 9.5 to 14.5, and above.
        return new int[] {R.string.measure_rzzf_standard, R.string.measure_rzzf_mild, R.string.measure_rzzf_much, R.string.measure_rzzf_dangerous};
    }

    @Override
    protected float[] limits() {
        return new float[] {4.5f, 9.5f, 14.5f};
    }

    @Override
    protected String valueText(float value) {
        // E.g. 8f gives "8.0" followed by the measure_leve text.
        return value + getResources().getString(R.string.measure_leve);
    }

    @Override
    protected String level(float value) {
        return UtilsFat.rzzfXinHLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getFatLevelStand(value);
    }
}

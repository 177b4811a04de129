/*
 * Basal-metabolism screen with three bands; limits and level come from MeasureStandUtils, the
 * value shows with "kcal/d", and the marker position also depends on the current user's weight
 * from CustomBean.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilsText;

/**
 * 基础代谢：3 个区间，标准值上下 10%
 */
public class ActivityCompositionJcdx extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_jcdx_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_jcdx;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagJcdx();
    }

    @Override
    protected int[] bandRes() {
        return new int[] {R.string.measure_jcdx_pd, R.string.measure_jcdx_bz, R.string.measure_jcdx_pg};
    }

    @Override
    protected float[] limits() {
        // Three band names, so two limits are expected; the tags lose the "kcal/d" suffix when the
        // base strips non-digits.
        return MeasureStandUtils.getBMRTagVals();
    }

    @Override
    protected String valueText(float value) {
        // The float goes through String.valueOf and UtilsText.giveNum before the unit is added, so
        // giveNum decides how the number is rounded.
        return UtilsText.giveNum(String.valueOf(value)) + "kcal/d";
    }

    @Override
    protected String level(float value) {
        return MeasureStandUtils.jcdxRefeLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        // Unlike the other screens, the position needs the user's body weight as well as the
        // value.
        return MeasureStandUtils.getBMRStand(value, CustomBean.getCuesBean().getWeight());
    }
}

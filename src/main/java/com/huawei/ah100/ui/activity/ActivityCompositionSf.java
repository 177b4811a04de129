/*
 * Water-ratio screen with three bands; limits and marker position come from MeasureStandUtils, and
 * the level comes from UtilsFat using the current user's sex from CustomBean together with the
 * value.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilsFat;

/**
 * 水分率：3 个区间，界限按性别
 */
public class ActivityCompositionSf extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_sf_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_sf;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagSf();
    }

    @Override
    protected int[] bandRes() {
        return new int[] {R.string.measure_sf_qs, R.string.measure_sf_bz, R.string.measure_sf_lh};
    }

    @Override
    protected float[] limits() {
        // Three names, so two limits are expected for the two tag views used here.
        return MeasureStandUtils.getWaterPercentTagVals();
    }

    @Override
    protected String valueText(float value) {
        return value + "%";
    }

    @Override
    protected String level(float value) {
        // The user's sex is passed in here, so the level changes with the profile even for the
        // same percentage.
        return UtilsFat.sfXinHLeve(this, CustomBean.getCuesBean().getSex(), value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getWaterPercentStand(value);
    }
}

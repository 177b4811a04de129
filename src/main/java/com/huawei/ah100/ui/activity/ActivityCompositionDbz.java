/*
 * Protein screen: fixed limits of 16 and 20 split three bands, the value shows with a percent
 * sign, the level comes from UtilsFat.dbzXinHLeve and the marker position from
 * MeasureStandUtils.getDbzStand.
 */
package com.huawei.ah100.ui.activity;

import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.UtilsFat;

/**
 * 蛋白质：3 个区间，界限 16 / 20
 */
public class ActivityCompositionDbz extends ActivityCompositionBase {

    @Override
    protected int initLayout() {
        return R.layout.composition_dbz_layout;
    }

    @Override
    protected int titleRes() {
        return R.string.base_composition_dbz;
    }

    @Override
    protected String tagValue() {
        return ModeMeasureValue.getMeasureBean().getTagDbz();
    }

    @Override
    protected int[] bandRes() {
        return new int[] {R.string.measure_age_pd, R.string.measure_age_zc, R.string.measure_age_pg};
    }

    @Override
    protected float[] limits() {
        // Two limits for three bands; after the base strips the "%", the tags read "16.0" and
        // "20.0".
        return new float[] {16f, 20f};
    }

    @Override
    protected String valueText(float value) {
        // Float concatenation keeps one decimal at least, e.g. 17.5f gives "17.5%" and 18f gives
        // "18.0%".
        return value + "%";
    }

    @Override
    protected String level(float value) {
        return UtilsFat.dbzXinHLeve(this, value);
    }

    @Override
    protected float percent(float value) {
        return MeasureStandUtils.getDbzStand(value);
    }
}

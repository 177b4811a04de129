/*
 * Same two units and toString texts as UnitEnmu, but declared with LB first, so ordinal() and
 * values() order differ between the two enums.
 */
package com.huawei.ah100.common;

/**
 * 体重单位
 */
public enum WeightUnit {
    /**
     * 磅
     */
    LB("LB"),
    /**
     * 公斤
     */
    KG("kg");
    private String unit;

    WeightUnit(String unit) {
        this.unit = unit;
    }

    /**
     * 重写打印
     *
     * @return 重写打印
     */
    @Override
    public String toString() {
        return unit;
    }
}

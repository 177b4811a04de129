/*
 * Weight unit whose toString returns its display text, lowercase "kg" but uppercase "LB", declared
 * in the order KG, LB.
 */
package com.huawei.ah100.common;

/**
 * 单位
 */
public enum UnitEnmu {
    KG("kg"), LB("LB");
    private String unitType;

    private UnitEnmu(String unitType) {
        this.unitType = unitType;
    }

    /**
     * 重写打印
     *
     * @return 重写打印
     */
    @Override
    public String toString() {
        return unitType;
    }
}

/*
 * Target weight bounds per unit: 10 to 150 kg and 22 to 330 lb, the pound values being the
 * kilogram ones times 2.2.
 */
package com.huawei.ah100.common;

/**
 * 提供类
 *
 */
public class TargetHelp {
    /**
     * 最大最小目标体重控制
     */
    public static final float LB_MIN_WEIGHT = 22f;
    public static final float LB_MAX_WEIGHT = 330f;
    public static final float KG_MIN_WEIGHT = 10f;
    public static final float KG_MAX_WEIGHT = 150f;


}

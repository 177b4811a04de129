package com.huawei.ah100.model;

/**
 * 目标线信息
 */

public class TargetLineInfo {
}

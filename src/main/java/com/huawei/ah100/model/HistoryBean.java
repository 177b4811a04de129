package com.huawei.ah100.model;

/**
 * One day of measurement history.
 */
public class HistoryBean {
}

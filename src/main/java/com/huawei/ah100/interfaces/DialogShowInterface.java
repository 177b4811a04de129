package com.huawei.ah100.interfaces;

/**
 * 年龄范围提示框的回调：ok 是"是"，cancel 是"否"，dimss 是对话框关闭，normal 是年龄在范围内没有提示框
 */
public interface DialogShowInterface {
    void ok();

    void cancel();

    void dimss();

    void normal();
}

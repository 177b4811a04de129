/*
 * Single-method callback through which an implementer learns that database data changed and can
 * refresh its views.
 */
package com.huawei.ah100.ui.fragment;

/**
 * 数据库数据改变，刷新界面
 */
public interface OnDBDataChangedListener {

	void onDBDataChanged();
}

/*
 * A single-method callback that tells the implementer the measurement history has changed.
 */
package com.huawei.ah100.interfaces;

/**
 * 历史数据改变回调
 */
public interface HistyryChageCallBack {

	void getChageHistory();
}

/*
 * Callbacks for the measuring guide; only getUserBean carries data, a CustomBean and a tourist
 * flag.
 */
package com.huawei.ah100.interfaces;

import com.belvavex.btlibrary.ble.bean.CustomBean;

/**
 * 测量引导页回调
 */
public interface MeasureModelCall {

	void getSaid();

	void getMeassure();

	void getBleError();

	void getDisnncondr();

	void getUserBean(CustomBean customBean, boolean istourist);
}

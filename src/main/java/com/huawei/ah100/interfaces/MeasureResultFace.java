/*
 * Result callbacks: getFat hands over weight, zk, fat, a CsAlgoBuilderEx, the device id and the
 * database helper; getUserId hands over login state, user id, helper and unit.
 */
package com.huawei.ah100.interfaces;

import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;

/**
 * 测量结果与首页数据回调
 */
public interface MeasureResultFace {

	void getFat(float weight, float zk, float fat, CsAlgoBuilderEx csAlgoBuilderEx, String deviceid,
				ProviderFatOpenHelper mProviderFatOpenHelper);

	void getFatError();

	void checkMeasure();

	void getUserId(boolean islogin, String userId, ProviderFatOpenHelper mProviderFatOpenHelper, String unit);
}

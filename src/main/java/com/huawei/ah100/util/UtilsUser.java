/*
 * Prepares stored user data for the scale and supplies default user values. For every type value,
 * filterUserInfo fills a zero weight or impedance with placeholders, creates and stores a missing
 * BtId, sends the bean through WeightDataHandle, then puts the zeros back. The other methods build
 * the 100 to 220 height list, a default height and birthday, and the midpoint of a target weight
 * range.
 */
package com.huawei.ah100.util;

import android.content.Context;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.ProviderUserDao;

public class UtilsUser {

	public static final int KEY_CONNECT_USER_INFO = 6; // 连接时更新
	public static final int KEY_UPDATE_USER_INFO = 1; // 传入更新用户信息
	public static final int KEY_MEASURE_USER_INFO = 2; // 测量结束时保存
	public static final int KEY_ADD_USER_INFO = 3; // 在保存后保存
	public static final int KEY_PATTREN_TO_USER_INFO = 4; // 选择模式时保存
	public static final int KEY_SELECTOR_USER_INFO = 5; // 选择用户时更新

	private static final String TAG = "UtilsUser";

	/**
	 * 过滤数据庫获取的用户信息
	 * 
	 * @param mBean
	 * @param weightDataHandle
	 * @param type
	 *            1.传入更新用户信息 2.测量结束时保存 3.在保存后点击保存 4.选择模式时保存 5.选择用户时更新
	 *            6.连接时更新
	 */
	public static void filterUserInfo(CustomBean mBean,
			WeightDataHandle weightDataHandle, int type) {
		boolean isUpdateWeight = false;
		if (mBean.getWeight() == 0) {
			mBean.setWeight(60F);
			isUpdateWeight = true;
			
		}

		boolean isUpdateImped = false;
		if (mBean.getImpedance() == 0) {
			mBean.setImpedance(65535);
			isUpdateImped = true;
		}
		// A missing BtId is built from UtilsPackage.genertMac plus the uid in hex (uid 26 adds
		// ":1a"). It is set on the bean and written through ProviderUserDao.
		if (mBean.getBtId() == null) {
			String btid = UtilsPackage.genertMac(ApplicationHelper.getContext())
					+ ":" + Integer.toHexString(mBean.getUid());
			mBean.setBtId(btid);
			
			UserInfo info = new UserInfo();
			info.setUid(mBean.getUid());
			
			info.setBtId(btid);
			ProviderUserDao.updateUserBtidToOffice(info);
			
		}
		weightDataHandle.sendUserInfo(mBean);
		switch (type) {
		case KEY_UPDATE_USER_INFO:
		case KEY_PATTREN_TO_USER_INFO:
		case KEY_SELECTOR_USER_INFO:
		case KEY_CONNECT_USER_INFO:
		default:
			// Every type reaches this branch, so the placeholders exist only while sendUserInfo
			// runs, and afterwards the bean keeps its zero weight and impedance.
			if (isUpdateWeight) {
				mBean.setWeight(0);
			}
			if (isUpdateImped) {
				mBean.setImpedance(0);
			}
			break;
		}
	}

	public static String[] getHeightValue(Context context) {
		String[] strHeight = new String[121];

		for (int i = 100; i <= 220; i++) {
			strHeight[i - 100] = String.valueOf(i) + " "
					+ context.getResources().getString(R.string.user_info_height_unit);
		}

		return strHeight;
	}

	public static String getNormalHeight() {
		return "170";
	}

	public static String getNormalBirthday() {
		// The year is parsed from UtilsData.getDate(102), and the default birthday is 1 January
		// thirty years before it.
		int birYear = Integer.parseInt(UtilsData.getDate(102)) - 30;
		String birthday = birYear + "-01-01";
		return birthday;
	}

	// 算出来的基准值
	public static float avgTargetWeight(float[] bease, String targetUnit) {
		if(targetUnit==null){
			targetUnit = "kg";
		}
		float base1 = bease[0];
		float base2 = bease[1];
		float baseweight = base1;

		if (targetUnit.equals("kg")) {
			base1 = UtilsText.saveOneNum(base1);
			base2 = UtilsText.saveOneNum(base2);
			// Example: a range of 50.0 and 60.2 kg gives 50.0 + 10.2/2 = 55.1.
			baseweight = base1 + (base2 - base1) / 2.0f;// 平均值
			baseweight = Math.round(baseweight * 10) / 10f;// 新的平均值
		} else {
			base1 = UtilsText.originalKgTolbOneNum(base1);
			base2 = UtilsText.originalKgTolbOneNum(base2);
			baseweight = base1 + (base2 - base1) / 2.0f;// 平均值
			// In any unit other than "kg", the midpoint is taken in pounds at one decimal and
			// converted back to kilograms without rounding, so the result is always in kg.
			baseweight = UtilsText.originalLbTokg(baseweight);
		}

		return baseweight;
	}

}

/*
 * Turns raw scale version numbers into messages for a caller's Handler. checkOta runs on the fixed
 * thread pool and compares the OTA and BLE versions with the minimums in FieldNames. It stores the
 * result in AppStateAuxiliary and posts SCALE_NEED_UPDATE or SCALE_NO_UPDATE. getVealeVersion
 * formats one version number as dotted text and posts it with SCALE_VERSION.
 */
package com.huawei.ah100.util;

import android.os.Handler;
import android.os.Message;

import com.huawei.ah100.common.AppStateAuxiliary;
import com.huawei.ah100.common.FieldNames;

import java.util.Locale;

/**
 * scale version display and OTA update check
 * */
public class UtilsScale {
	private static final String TAG = "UtilsScale";
	public static final int SCALE_VERSION=100; // scale version
	public static final int SCALE_NEED_UPDATE=101; // scale need update
	public static final int SCALE_NO_UPDATE=102; // scale not need update

	/**
	 * scale get OTA data and classifying processing
	 * @param mHandler
	 * @param otaVersion
	 * @param bleVersion
	 */
	public static void checkOta(final Handler mHandler,
			final String otaVersion, final String bleVersion) {
		UtilsThreadPoll.addFixedThreadPoll(new Runnable() {
			@Override
			public void run() {
				boolean isNeedUpdate = false;
				// A null or empty version skips its check. A non-numeric one makes parseInt throw
				// on the pool thread, so no message is sent.
				if (otaVersion != null && !otaVersion.equals("")) {// 本体硬件版本（scl）
					int serVer = Integer.parseInt(otaVersion);
					if (serVer < FieldNames.OTA_SCALE_VERSION) {
						isNeedUpdate = true;
					} else {
						isNeedUpdate = false;
					}
				}
				if (bleVersion != null && !bleVersion.equals("")) {// 本体软件版本(ble)
					int ver = Integer.parseInt(bleVersion);
					if (ver < FieldNames.OTA_BLE_VERSION) {
						isNeedUpdate = true;
					} else if (isNeedUpdate) {
						isNeedUpdate = true;
					} else {
						isNeedUpdate = false;
					}
				}
				Message msg = Message.obtain();
				if (isNeedUpdate) {
					msg.what = SCALE_NEED_UPDATE;
					AppStateAuxiliary.getInstant().setViersionUpdate(true);
				} else {
					msg.what = SCALE_NO_UPDATE;
					AppStateAuxiliary.getInstant().setViersionUpdate(false);
				}
				mHandler.sendMessage(msg);
			}
		});
	}

	public static void getVealeVersion(Handler mHandler, String mScaleVersion) {
		String scaleVesion = null;
		if (mScaleVersion != null && !"".equals(mScaleVersion)) {
			int ver = Integer.parseInt(mScaleVersion);
			// Example: 4353 gives 4353/4096=1, 4353/256%16=1 and 4353%256=1, so "1.1.1". A null or
			// empty input posts a null obj.
			scaleVesion = String.format(Locale.ENGLISH, "%d.%d.%d",
					(ver / 4096), (ver / 256 % 16), (ver % 256));
		}
		Message msg = Message.obtain();
		msg.what = SCALE_VERSION;
		msg.obj = scaleVesion;
		mHandler.sendMessage(msg);
	}

}

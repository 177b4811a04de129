/*
 * Declares scale event callbacks on top of IBlueToothMessageCallBack: weight and fat results,
 * history upload, clock, alarm, unit, power, version, sleep and wake, and OTA upgrade events.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

public interface IWeightMessageCallBack extends IBlueToothMessageCallBack {
    void onReceiveHistoryRecord(FatResultBean bean);

    void onHistoryUploadDone();

    void onWeightMeasureResult(WeightBean bean);

    void onWeightOverLoad();

    void onFatMeasureResult(FatResultBean bean);

    void onFatMeasureError(int errorCode);

    void onGotLastRecordEmpty();

    void onGotAlarm(AlarmClockBean bean);

    /**
     * The scale clock arrives as seven separate int fields rather than as one date value.
     */
    void onGotScaleClock(int year, int month, int day, int hour, int minute, int second, int weekday);

    void onSetClockAck();

    void onUnitSet(WeightDataHandle.WeightUnit unit);

    void onLowPower();

    void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer);

    /**
     * The VERSIONTYPE constants, 0 to 3, are spread among the methods. As interface fields they
     * are implicitly public, static and final.
     */
    static final int VERSIONTYPE_BLEOTA = 0;

    void onBluetoothOpened();

    void onBluetoothClosed();

    static final int VERSIONTYPE_SCALEOTA = 1;
    static final int VERSIONTYPE_COEFFICIENTOTA = 2;
    static final int VERSIONTYPE_ARITHMETICOTA = 3;

    void onUpgradeResponse(int pkgNo, boolean success);

    void onSDKAuthResult(byte[] response);

    void onListUpdate();

    void onOtaUpgradeReady(boolean isReady);

    void onScaleSleep();

    void onUpgradeResult(int result, int otaType);

    void onBleVersionGot(int bleVersion);

    void onScaleWake();
}

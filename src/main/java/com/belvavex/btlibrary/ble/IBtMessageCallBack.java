/*
 * Declares the callbacks through which events from a body-fat Bluetooth scale reach the app. They
 * cover device discovery and connection, the Bluetooth adapter turning on or off, and BLE, scale
 * firmware, coefficient and arithmetic version reports. They also carry weight and body-fat
 * results, stored history records with their empty and done signals, and clock and alarm readouts
 * with the alarm-set acknowledgement. Unit replies, upgrade readiness, per-package responses and
 * final results arrive here too, along with scale status such as overload, low power, sleep and
 * wake. An implementing class must provide every method, since all are abstract.
 */
package com.belvavex.btlibrary.ble;

import android.bluetooth.BluetoothDevice;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

/**
 * 体脂蓝牙秤数据操作接口
 */
public interface IBtMessageCallBack {

    /**
     * 发现BLE设备
     */
    public abstract void onDiscovered(BluetoothDevice btDev);

    /**
     * ble设备连接成功
     */
    public abstract void onDeviceConnected();

    /**
     * ble设备断开连接
     */
    public abstract void onDisConnected();

    /**
     * 蓝牙打开
     */
    public abstract void onBluetoothOpened();

    /**
     * ble关闭
     */
    public abstract void onBluetoothClosed();

    /**
     * 拿到nordic BLE版本
     */
    public abstract void onBleVersionGot(int bleVersion);

    /**
     * 拿到DFU准备数据包接收状态
     */
    public abstract void onOtaUpgradeReady(boolean readyResult);

    /**
     * 拿到秤固件版本信息
     */
    public abstract void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer);

    /**
     * 列表变化后重新绘制UI
     */
    public abstract void onListUpdate();

    /**
     * 拿到体脂测量结果
     */
    public abstract void onFatMeasureResult(FatResultBean bean);

    /**
     * 记录获取成功
     */
    public abstract void onReceiveHistoryRecord(FatResultBean bean);

    /**
     * 秤记录为空
     */
    public abstract void onGotLastRecordEmpty();

    /**
     * 历史记录上传完成
     */
    public abstract void onHistoryUploadDone();

    /**
     * 拿到秤内时钟信息
     */
    public abstract void onGotScaleClock(int year, int month, int day, int hour, int minute, int second, int week);

    /**
     * 拿到秤内闹钟信息
     */
    public abstract void onGotAlarm(AlarmClockBean bean);

    /**
     * 闹铃设置回复
     */
    public abstract void onSetClockAck();

    /**
     * 称重升级响应回复
     */
    public abstract void onUpgradeResponse(int pkgNo, boolean success);

    /**
     * 称重升级结果回复
     */
    public abstract void onUpgradeResult(int result, int otaType);

    /**
     * 回复秤内当前单位
     */
    public abstract void onUnitSet(WeightDataHandle.WeightUnit unit);

    /**
     * 拿到称重结果
     */
    public abstract void onWeightMeasureResult(WeightBean bean);

    /**
     * 秤超载
     */
    public abstract void onWeightOverLoad();

    /**
     * Receives a body-fat measurement error together with an int count. Unlike its neighbours it
     * carries no description, so the meaning of count comes from the code that invokes it.
     */
    public abstract void onFatMeasureError(int count);

    /**
     * 低压
     */
    public abstract void onLowPower();

    /**
     * 秤休眠
     */
    public abstract void onScaleSleep();

    /**
     * 秤唤醒
     */
    public abstract void onScaleWake();

}

/*
 * Process-wide singleton that stages app state values and pushes them to AppState through
 * AppContext. Each value is first stored here by a getter-named setter (getLoginUserId,
 * getBingAddress, getCertificationState). The matching send method then copies it into AppState
 * and reports it. The send methods do nothing until initAppState has created the AppState and
 * AppContext. It also keeps flags for scale sleep, certification sending and screen-triggered
 * certification, along with the certification type, the Bluetooth device and the current activity
 * name.
 */
package com.huawei.ah100.common;

import android.bluetooth.BluetoothDevice;

/**
 * 全局公共方法
 * 记录app中是否需要一些标志变量
 */
public class AppStateSendAuxiliary {

    private final static String TAG = "BaseStateAuxiliary";
    private static AppStateSendAuxiliary baseStateAuxiliary;
    public AppState appState;
    public AppContext appContext;
    private boolean isScaleSleep = false;
    /**
     * These and the two SEND_CERTIFICATION fields are public, non-final booleans holding true or
     * false, meant as arguments to setScaleSleep and setEendCertification.
     */
    public boolean IS_SCALE_SLEEP = true;
    public boolean NO_SCALE_SLEEP = false;
    private int userLoginId;
    private String bindAddress;
    private BluetoothDevice bluetoothDevice;
    private boolean isCertification;
    private boolean isSendCertification = false;
    public boolean IS_SEND_CERTIFICATION = true;
    public boolean NO_SEND_CERTIFICATION = false;
    /**
     *登录验证是否是点击屏幕进入
     **/
    public boolean isScreenCertification =true;
    /**
     * Defaults to 0; the certification states in FieldNames are 1, 2 and 3, so 0 matches none of
     * them.
     */
    public int app_certificationType =0;
    private AppStateSendAuxiliary() {

    }


    public static synchronized AppStateSendAuxiliary getInstant() {
        if (baseStateAuxiliary == null) {
            synchronized (AppStateSendAuxiliary.class) {
                if (baseStateAuxiliary == null) {
                    baseStateAuxiliary = new AppStateSendAuxiliary();
                }
            }
        }
        return baseStateAuxiliary;
    }

    /**
     * 第一次进入app，数据初始化
     */
    public void initAppState() {
        // Replaces any earlier AppState and AppContext, so a listener registered on the old
        // AppState stops receiving callbacks. The -1 and the empty strings make the next sends
        // report not logged in and not bound.
        appState = new AppState();
        appState.setBingAddress("");
        appState.setLoginState(-1);
        appContext = new AppContext(appState);
        userLoginId = -1;
        bindAddress = "";
        certificationBindAddress="";
    }

    /**
     * 登录是保存参数
     *
     * @param loginId 登录成功
     */
    public int getLoginUserId(int loginId) {
        // Stores the id without notifying anyone; sendLoginState must follow before AppState and
        // its listener see it.
        userLoginId = loginId;
        return userLoginId;
    }

    /**
     * 发送登录状态
     */
    public void sendLoginState() {
        if (appState != null && appContext != null) {
            appState.setLoginState(userLoginId);
            appContext.sendLoginState();
        }
    }

    /**
     * 获取绑定地址
     */
    public String getBingAddress(String address) {
        // Same pattern as getLoginUserId: an empty or null address stored here and then sent
        // reports noBindAddress.
        bindAddress = address;
        return bindAddress;
    }

    /**
     * 获取绑定地址，用以认证
     *
     * @param address 绑定地址
     */
    private String certificationBindAddress = "";
    /**
     * Kept separate from bindAddress; sendBingAddressState never reads it.
     */
    public void setgetCertificationBindAddress(String address) {
        this.certificationBindAddress =address;

    }

    public String getCertificationBindAddress() {
        return certificationBindAddress;
    }

    /**
     * 发送绑定地址
     */
    public void sendBingAddressState() {
        if (appState != null && appContext != null) {
            appState.setBingAddress(bindAddress);
            appContext.sendBindAddressState();
        }
    }

    /**
     * 获取认证状态
     *
     * @param isCertification 是否认证成功
     */
    public void getCertificationState(boolean isCertification) {
        // Only stored; sendCertificationState forwards it.
        this.isCertification = isCertification;
    }

    /**
     * 发送认证状态
     */
    public void sendCertificationState() {
        if (appState != null && appContext != null) {
            appState.setCertification(isCertification);
            appContext.sendIsCertificationState();
        }
    }

    /**
     * 获取设备对象
     */
    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    /**
     * 保存设备对象
     *
     * @param bluetoothDevice 设备对象
     */
    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * 获取验证状态
     */
    public int getCertificationType() {
        return app_certificationType;
    }

    /**
     * 设置验证状态
     *
     * @param certificationType 验证状态
     */
    public void setCertificationType(int certificationType) {
        this.app_certificationType = certificationType;
    }

    /**
     * 验证信息发送状态
     * @return 返回是否发送验证成功
     */
    public boolean isEendCertification() {
        return isSendCertification;
    }

    public void setEendCertification(boolean eendCertification) {
        isSendCertification = eendCertification;
    }

    /**
     * 获取称休眠状态
     */
    public boolean isScaleSleep() {
        return isScaleSleep;
    }

    /**
     * 设置称休眠状态
     *
     * @param scaleSleep 称休眠状态
     */
    public void setScaleSleep(boolean scaleSleep) {
        isScaleSleep = scaleSleep;
    }

    public boolean isScreenCertification() {
        return isScreenCertification;
    }
    public void setScreenCertification(boolean isScreenCertification) {
        this.isScreenCertification = isScreenCertification;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    /**
     * Declared after its accessors; null until setActivityName is called.
     */
    public String activityName;
}

/*
 * Holds the bind address, login state and certification flag, and relays state changes to one
 * AppStateInterface listener registered through initAppStateInterFace. The setters only store
 * values. Each notifier method calls one listener method and does nothing until a listener has
 * been registered, so registration must come before notifications take effect.
 */
package com.huawei.ah100.common;

import com.huawei.ah100.interfaces.state_model.AppStateInterface;

/**
 * 提供类
 *
 */
public class AppState {
    private final static String TAG = "AppState";
    private String bindAddress;
    private int loginState;
    private AppStateInterface appStateInterface;
    private boolean isCertification;

    public boolean isCertification() {
        return isCertification;
    }

    public void setCertification(boolean certification) {
        isCertification = certification;
    }

    public String getBingAddress() {
        return bindAddress;
    }

    public void setBingAddress(String bindAddress) {
        this.bindAddress = bindAddress;
    }

    /**
     * Widens the stored int to long, so callers compare it as a long; AppContext treats negative
     * values as not logged in.
     */
    public long getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void initAppStateInterFace(AppStateInterface appStateInterface) {
        this.appStateInterface = appStateInterface;
    }

    public void isLoginIn() {
        if (appStateInterface != null) {
            appStateInterface.isLogin();
        }
    }

    public void noLogined() {
        if (appStateInterface != null) {
            appStateInterface.isLogined();
        }
    }

    public void isBindAddress() {
        if (appStateInterface != null) {
            appStateInterface.isBind();
        }
    }

    public void noBindAddress() {
        if (appStateInterface != null) {
            appStateInterface.isBinded();
        }
    }

    public void sendIsCertification(boolean isCertification) {
        if (appStateInterface != null) {
            appStateInterface.isCertification(isCertification);
        }
    }

}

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
    private AppStateInterface interfacesList;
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
     * Returns the stored int widened to long. AppContext only checks whether it is negative.
     */
    public long getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    /**
     * Only one listener is held, and a later call replaces it. Until one is set, every notify
     * method below does nothing.
     */
    public void initAppStateInterFace(AppStateInterface appStateInterface) {
        this.interfacesList = appStateInterface;
    }

    /**
     * Forwards to isLogin; noLogined forwards to isLogined. Both names are kept as the listener
     * interface declares them.
     */
    public void isLoginIn() {
        if (interfacesList != null) {
            interfacesList.isLogin();
        }
    }

    public void noLogined() {
        if (interfacesList != null) {
            interfacesList.isLogined();
        }
    }

    public void isBindAddress() {
        if (interfacesList != null) {
            interfacesList.isBind();
        }
    }

    public void noBindAddress() {
        if (interfacesList != null) {
            interfacesList.isBinded();
        }
    }

    public void sendIsCertification(boolean isCertification) {
        if (interfacesList != null) {
            interfacesList.isCertification(isCertification);
        }
    }

}

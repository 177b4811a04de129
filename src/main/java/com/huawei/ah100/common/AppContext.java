/*
 * Turns the values held in one AppState into listener callbacks: each send method reads one value
 * and calls the matching AppState notifier. All three do nothing when the constructor was given
 * null.
 */
package com.huawei.ah100.common;

/**
 * 提供类
 *
 */
public class AppContext {
    private final static String TAG = "AppContext";
    private AppState appState;

    public AppContext(AppState appState) {
        this.appState = appState;
    }

    public void sendLoginState() {
        if (appState != null) {
            // Any non-negative value counts as logged in, for example a login id of 5; the -1 set
            // by initAppState does not.
            if (appState.getLoginState() >= 0) {
                appState.isLoginIn();
            } else {
                appState.noLogined();
            }
        }
    }

    public void sendBindAddressState() {
        if (appState != null) {
            String address=appState.getBingAddress();
            // Null and an empty string both count as not bound.
            if (address == null || address.equals("")) {
                appState.noBindAddress();
            } else {
                appState.isBindAddress();
            }
        }
    }

    public void sendIsCertificationState() {
        if (appState != null) {
            boolean isCertification=appState.isCertification();
            appState.sendIsCertification(isCertification);
        }
    }


}

package com.huawei.ah100.interfaces.state_model;

/**
 * Login and binding state pushed by AppState. isLogin: a user is logged in; isLogined: no user;
 * isBind: a scale is bound; isBinded: no scale is bound.
 */
public interface AppStateInterface {
    void isLogin();

    void isLogined();

    void isBind();

    void isBinded();

    void isCertification(boolean isCertification);
}

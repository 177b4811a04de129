package com.huawei.ah100.utils_permission;

/**
 * What a screen that asks for runtime permissions gives PermissionHelper, and the outcomes it is
 * told about.
 */
public interface PermissionInterface {

    int getPermissionsRequestCode();

    String[] getPermissions();

    void requestPermissionsSuccess();

    /** Denied with "don't ask again": only the settings page can grant them now. */
    void requestNoPermissionsFail();

    /** Denied; asking again is possible. */
    void requestPermissionsFail();
}

package com.huawei.ah100.utils_permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for one screen. Made before the screen is attached, so the constructor only
 * keeps its arguments.
 */
public class PermissionHelper {
    private final Activity mActivity;
    private final PermissionInterface mCallback;

    public PermissionHelper(Activity activity, PermissionInterface callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /** Success at once when everything is granted; otherwise asks for what is missing. */
    public void requestPermissions() {
        String[] missing = missing();
        if (missing.length == 0) {
            mCallback.requestPermissionsSuccess();
        } else {
            ActivityCompat.requestPermissions(mActivity, missing, mCallback.getPermissionsRequestCode());
        }
    }

    /** Back from the settings page: whatever it returns, the permissions are checked again. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (missing().length == 0) {
            mCallback.requestPermissionsSuccess();
        } else {
            mCallback.requestPermissionsFail();
        }
    }

    /** Handles the answer to this helper's request; false for another request code. */
    public boolean requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mCallback.getPermissionsRequestCode()) {
            return false;
        }
        boolean neverAsk = false;
        boolean denied = grantResults.length == 0;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permissions[i])) {
                    neverAsk = true;
                }
            }
        }
        if (!denied) {
            mCallback.requestPermissionsSuccess();
        } else if (neverAsk) {
            mCallback.requestNoPermissionsFail();
        } else {
            mCallback.requestPermissionsFail();
        }
        return true;
    }

    private String[] missing() {
        List<String> missing = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String p : mCallback.getPermissions()) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        return missing.toArray(new String[0]);
    }
}

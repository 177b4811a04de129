/*
 * Asks for location, storage and Bluetooth permissions as soon as the screen loads, and moves on
 * to ActivityLogo once they are granted. A PermissionHelper, built with this activity passed as
 * both arguments, reads the list and request code from getPermissions and
 * getPermissionsRequestCode and reports back through the three request callbacks. On either
 * failure, a panel with exit and settings buttons appears. The settings button opens the app's
 * system details page, and that result is forwarded to the helper.
 */
package com.huawei.ah100.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.utils_permission.PermissionHelper;
import com.huawei.ah100.utils_permission.PermissionInterface;

/**
 * 权限拒绝弹框
 *
 */

public class ActivityPermissionRequst extends BaseFragmentActivity implements PermissionInterface {

    private static final String TAG = "ActivityPermissionRequst";
    private LinearLayout ll_permission_groud;
    private TextView tv_permission_exit,  tv_permission_setting;

    private PermissionHelper mPermissionHelper;
    
    {
        // The instance initializer runs at construction, so the helper already exists when any
        // lifecycle method uses it.
        mPermissionHelper = new PermissionHelper(this,this);
    }

    /**
     * 初始化布局文件ID
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_permission_layout;
    }

    @Override
    protected void initView() {
        ll_permission_groud = (LinearLayout) findViewById(R.id.ll_permission_groud);
        tv_permission_exit = (TextView) findViewById(R.id.tv_permission_exit);
        tv_permission_setting = (TextView) findViewById(R.id.tv_permission_setting);
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The system's answer arrives in onRequestPermissionsResult and goes to the helper, which
        // then calls one of the callbacks below.
        mPermissionHelper.requestPermissions();
    }

    @Override
    protected void bindEvent() {
        tv_permission_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityPermissionRequst.this.finish();
            }
        });

        tv_permission_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                // Request code 9901 is kept apart from the permission request code 9902, and its
                // result is passed on to the helper in onActivityResult.
                startActivityForResult(intent, 9901);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed, so this screen is left through the panel's exit button or by
                // moving on after a grant.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPermissionHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    @Override
    public int getPermissionsRequestCode() {
        return 9902;
    }

    @Override
    public String[] getPermissions() {
        return new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
        };
    }

    @Override
    public void requestPermissionsSuccess() {
        // finish removes this screen, so pressing back on the splash does not return to it.
        startActivity(new Intent(ActivityPermissionRequst.this, ActivityLogo.class));
        finish();
    }

    @Override
    public void requestNoPermissionsFail() {
        // Both failure callbacks do the same thing: show the exit and settings panel and stay on
        // this screen.
        ll_permission_groud.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestPermissionsFail() {
        ll_permission_groud.setVisibility(View.VISIBLE);
    }
}

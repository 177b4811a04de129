/*
 * Full-screen notice about updated permissions that is left only through its button. Tapping it
 * opens ActivityTerms and finishes this screen, while the back key is consumed. initView finds the
 * two text views, initData makes the title bold, and bindEvent wires the single click handler.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.util.UtilsThreadPoll;

/**
 * 权限升级
 */

public class ActivityPermissionUpdate extends BaseFragmentActivity {

    private static final String TAG = "ActivityPermissionUpdate";

    private TextView tv_permission_update_exit,  tv_permission_update;
    /**
     * 初始化布局文件ID
     */
    @Override
    protected int initLayout() {
        return R.layout.activity_permission_update_layout;
    }

    @Override
    protected void initView() {
        tv_permission_update_exit = (TextView) findViewById(R.id.tv_permission_update_exit);
        tv_permission_update = (TextView) findViewById(R.id.tv_permission_update);
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tv_permission_update.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    @Override
    protected void bindEvent() {
        tv_permission_update_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The launch and finish run as a task on a cached pool thread instead of inside
                // the click callback; each tap queues one such task.
                UtilsThreadPoll.addCachedThreadPoll(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ActivityPermissionUpdate.this, ActivityTerms.class));
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumed, so the notice cannot be dismissed with back.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}

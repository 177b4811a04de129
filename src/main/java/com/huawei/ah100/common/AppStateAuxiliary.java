/*
 * Lazily created process-wide singleton that checks the Bluetooth connection before an action and
 * keeps a version-update flag. getBleObjectState asks the application's message listener for its
 * connection state. When no listener exists or it is not connected, it shows a long toast with the
 * scanning_device_please string and returns false.
 */
package com.huawei.ah100.common;

import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;

/**
 * 全局公共方法
 * 记录app中是否需要一些标志变量
 */
public class AppStateAuxiliary {

    private final static String TAG = "BaseStateAuxiliary";
    private static AppStateAuxiliary baseStateAuxiliary;
    private boolean isViersionUpdate;
    private AppStateAuxiliary() {

    }

    /**
     * The whole method holds the class lock, so only one instance is ever created; the first call
     * creates it.
     */
    public synchronized static AppStateAuxiliary getInstant() {
        if (baseStateAuxiliary == null) {
            synchronized (AppStateAuxiliary.class) {
                if (baseStateAuxiliary == null) {
                    baseStateAuxiliary = new AppStateAuxiliary();
                }
            }
        }
        return baseStateAuxiliary;
    }

    /**
     * 获取当前state
     *
     * @return 是否已经连接
     */
    public boolean getBleObjectState() {
        BlueToothMessageListener blueToothMessageListener = ApplicationHelper.instance.getBtMsgListener();
        // Starts true and is cleared only by the failed check, so a missing listener reports false
        // instead of throwing.
        boolean isBleState = true;
        if (blueToothMessageListener == null || !blueToothMessageListener.getConnectState()) {
            Toast.makeText(ApplicationHelper.getContext(), ApplicationHelper.getContext().getResources()
                    .getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
            isBleState = false;
        }
        return isBleState;
    }

    public boolean isViersionUpdate() {
        return isViersionUpdate;
    }

    public void setViersionUpdate(boolean viersionUpdate) {
        isViersionUpdate = viersionUpdate;
    }
}

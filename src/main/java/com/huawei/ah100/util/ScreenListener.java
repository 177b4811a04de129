/*
 * Turns the system's screen-on, screen-off and user-present broadcasts into calls on one
 * ScreenStateListener. Call begin first: it stores the listener and registers the receiver. After
 * that the private receiver passes each broadcast on, until unregisterListener detaches it.
 */
package com.huawei.ah100.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 屏幕亮、灭和解锁的监听
 */
public class ScreenListener {
    private final Context mContext;
    private ScreenStateListener mListener;

    public interface ScreenStateListener {
        void onScreenOn();

        void onScreenOff();

        void onUserPresent();
    }

    /**
     * Dispatches on the action string. It is registered only in begin, after mListener has been
     * set.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mListener.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mListener.onScreenOff();
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mListener.onUserPresent();
            }
        }
    };

    public ScreenListener(Context context) {
        mContext = context;
    }

    public void begin(ScreenStateListener listener) {
        // Set before registering, so the first broadcast already finds the listener.
        mListener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mContext.registerReceiver(receiver, filter);
    }

    public void unregisterListener() {
        // begin must have run first, because Android throws IllegalArgumentException for a
        // receiver that is not registered.
        mContext.unregisterReceiver(receiver);
    }
}

package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.standin.StandInScale;

import java.util.function.BooleanSupplier;

/** Test helper: connects the app to the stand-in scale and waits on the app's own threads. */
final class ClockScaleLink {
    private ClockScaleLink() {
    }

    static StandInScale connect() {
        return connect(StandInScale.install());
    }

    static StandInScale connect(StandInScale scale) {
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        listener.startScanDevice();
        listener.startConnectDevice(scale.device);
        assertTrue("stand-in scale connected", scale.waitConnected(5000));
        idle();
        return scale;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the scale answers on its own threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.sqlite.Databases;
import com.huawei.ah100.standin.StandInScale;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: a fresh app state per test, waiting on pool threads and the scale, and the user editor's inputs. */
final class Screens {

    /** Database helpers and the current-user bean are process singletons; each test has a new app. */
    static void fresh() throws Exception {
        Databases.forgetHelpers();
        CustomBean.getCuesBean().clearData();
    }

    /** Leaves no scan, heartbeat or unit behind for the next test in this JVM. */
    static void quiet() {
        ApplicationHelper.instance.getBtMsgListener().stopScanDevice();
        ApplicationHelper.instance.getWeightDataHandler().stopConnHeartbeat();
        UnitBean.unit = null;
        UnitBean.unitChage = false;
    }

    /** Runs the main looper until the condition holds (pool threads and the scale answer through it). */
    static void waitFor(BooleanSupplier condition) {
        waitFor(Duration.ZERO, "timed out", condition);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        waitFor(Duration.ZERO, "timed out waiting for " + what, condition);
    }

    /** The same, moving the looper's clock on by the tick each turn so that delayed posts (polls, timeouts) run;
     *  fails with the message after 20 s (the machine is slow and shared). */
    static void waitFor(Duration tick, String failure, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            if (tick.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(tick);
            }
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue(failure, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Installs the stand-in scale and connects the app to it after a scan. */
    static StandInScale connect() {
        return connect(StandInScale.install(), true);
    }

    /** Connects the app to the stand-in scale (scanning first if asked), as after finding the bound scale. */
    static StandInScale connect(StandInScale scale, boolean scanFirst) {
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        if (scanFirst) {
            listener.startScanDevice();
        }
        listener.startConnectDevice(scale.device);
        assertTrue("stand-in scale connected", scale.waitConnected(15000));
        waitFor(listener::getConnectState);
        return scale;
    }

    /** Forgets the screens started so far. */
    static void clearStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            // dropped
        }
    }

    static String pref(String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).getString(key, null);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /** The next screen started (system pages such as the permission prompt passed over), launched. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertTrue("no screen started", intent != null);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    static ActivityUserInfo userInfo(String flag) {
        return Robolectric.buildActivity(ActivityUserInfo.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityUserInfo.class).putExtra("flag", flag))
                .setup().get();
    }

    /** Sets the wheels of the popup shown last and confirms. */
    static void pick(int... values) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        LinearLayout wheels = (LinearLayout) popup.getContentView().findViewById(R.id.popup_picker_wheels);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) wheels.getChildAt(i)).setValue(values[i]);
        }
        popup.getContentView().findViewById(R.id.popup_picker_ok).performClick();
    }

    /** Types the name, sets the sex toggle and picks birthday and height on the editor. */
    static void fill(ActivityUserInfo ui, String name, boolean male, int y, int m, int d, int cm) {
        ((TextView) ui.findViewById(R.id.userInfo_nike_tv)).setText(name);
        ((android.widget.ToggleButton) ui.findViewById(R.id.userInfoSex_tog)).setChecked(male);
        ui.findViewById(R.id.userInfo_birthday_rl).performClick();
        pick(y, m, d);
        ui.findViewById(R.id.userInfo_height_rl).performClick();
        pick(cm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void save(ActivityUserInfo ui) {
        View save = ui.findViewById(R.id.userInfo_delete_tv);
        save.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}

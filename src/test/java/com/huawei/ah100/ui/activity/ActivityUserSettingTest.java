/*
 * Checks two rows of ActivityUserSetting. Switching the unit toggle to pounds is refused with a
 * toast while no scale is connected. Once connected, it stores "LB", sets UnitBean.unit, sends
 * unit 2 to the scale, and later screens show LB. In the second test, AppConfig.mode is switched
 * to AUTO_TEST, and the alarm row then opens ActivityClock once without a connection.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserSettingTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    @After
    public void quiet() {
        Screens.quiet();
    }

    /**
     * Builds a new settings screen on each call, so the toggle shows what was stored instead of
     * what the last toggle did.
     */
    private static ToggleButton unitToggle() {
        ActivityUserSetting setting = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
        return setting.findViewById(R.id.userSettingSwitch_btn);
    }

    @Test
    public void poundsReachTheScaleAndTheScreensShowThem() {
        StandInScale scale = StandInScale.install();
        ActivityUserInfo ana = Screens.userInfo("2");
        Screens.fill(ana, "Ana", false, 1990, 4, 12, 165);
        Screens.save(ana);

        // not connected: refused, the toggle snaps back to kg
        ToggleButton unit = unitToggle();
        unit.performClick();
        assertEquals(unit.getContext().getString(R.string.user_setting_please_connect),
                ShadowToast.getTextOfLatestToast());
        // Checked stands for kg on this toggle: the refused click leaves it checked and no unit is
        // stored.
        assertTrue(unit.isChecked());
        assertNull(Screens.pref("unit"));

        Screens.connect(scale, false);
        unit = unitToggle();
        unit.performClick();
        assertEquals("LB", Screens.pref("unit"));
        assertEquals("LB", UnitBean.unit);
        // Polled because the unit reaches the scale after the click returns; 2 is the value the
        // scale holds for pounds.
        Screens.waitFor(() -> scale.unit == 2);

        ToggleButton again = unitToggle();
        // A new screen reads the stored "LB" back and shows the toggle unchecked with that text.
        assertEquals(false, again.isChecked());
        assertEquals("LB", again.getText().toString());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Screens.waitFor(() -> "LB".equals(Screens.text(main, R.id.tv_unit_target_main)));
    }

    @Test
    public void alarmsOpenOnceInAutoTestMode() {
        ActivityUserSetting setting = Robolectric.buildActivity(ActivityUserSetting.class).setup().get();
        Screens.clearStarted(setting);
        CustomBean.getCuesBean().setUid(1);
        // AppConfig.mode is static, so the finally block restores PRODUCT even if the click
        // throws, and later tests run in product mode.
        AppConfig.mode = AppConfig.AppMode.AUTO_TEST;
        try {
            // not connected: the clock screen opens anyway, with no call to connect
            setting.findViewById(R.id.userSetting_remind_rl).performClick();
        } finally {
            AppConfig.mode = AppConfig.AppMode.PRODUCT;
        }
        assertEquals(ActivityClock.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // A second take returns null, so the click started exactly one activity; no toast was
        // shown either.
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }
}

/*
 * Checks the clear-data path: confirming the system screen's clear row opens ActivityUpdataApp
 * with adminType 3, which empties the connected scale's users and alarms, fills its progress bar
 * to 100, shows the done text and finishes about a second later. The scale is given one user and
 * one alarm first, so each removal can be seen.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ProgressBar;

import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityUpdataAppTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    @After
    public void quiet() {
        Screens.quiet();
    }

    @Test
    public void clearingTheScaleFromTheSystemScreenRemovesItsUsersThenItsAlarms() {
        StandInScale scale = StandInScale.install();
        // One user record of 14 zero bytes and one alarm, both under id 1, so each map has exactly
        // one entry to lose.
        scale.users.put(1, new byte[14]);
        scale.alarms.put(1, new int[]{7, 30, 0, 0x7F, 0});
        Screens.connect(scale, false);

        // the system screen's "clear data" row, confirmed
        ActivitySystem system = Robolectric.buildActivity(ActivitySystem.class).setup().get();
        system.findViewById(R.id.systemClear_rl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.base_dialog_positive).performClick();
        ActivityUpdataApp clear = Screens.next(system, ActivityUpdataApp.class);
        assertEquals(3, clear.getIntent().getIntExtra("adminType", 0));
        // Polled instead of asserted at once, because the clearing goes through exchanges with the
        // scale after the click returns.
        Screens.waitFor(() -> scale.users.isEmpty() && scale.alarms.isEmpty()
                && ((ProgressBar) clear.findViewById(R.id.pb_updata_app)).getProgress() == 100);
        assertEquals(clear.getString(R.string.start_clear_done), Screens.text(clear, R.id.tv_updata_app_state));
        // Advancing the main looper by one second lets the screen's delayed close run after the
        // done text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clear.isFinishing());
    }
}

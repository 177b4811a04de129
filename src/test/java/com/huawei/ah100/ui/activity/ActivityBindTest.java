/*
 * Checks that a scan started by the bind screen finds the scale installed by StandInScale. Binding
 * must set the isBind preference to "yes", open the main screen and store the scale record so that
 * the splash reloads it after a restart. The splash helper runs before each phase because the test
 * reads the bound record from ApplicationHelper once ActivityLogo has loaded it.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityBindTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    @After
    public void quiet() {
        Screens.quiet();
    }

    /** The splash loads the bound-scale record, as at every start. */
    private static void splash() {
        // Cleared first so the wait below sees a record the splash has just loaded, not one left
        // over from an earlier phase.
        ApplicationHelper.instance.setModelScaleData(null);
        ActivityController<ActivityLogo> logo = Robolectric.buildActivity(ActivityLogo.class).setup();
        Screens.waitFor(() -> ApplicationHelper.instance.getModelScaleData() != null);
        // The splash is torn down right away so that its own lifecycle work does not overlap with
        // the screens under test.
        logo.pause().stop().destroy();
        // Called with the splash so that the intents it started are not mistaken for ones started
        // by the screens under test.
        Screens.clearStarted(logo.get());
        // the splash's scan cycle would find the scale again only 10 s later
        ApplicationHelper.instance.getBtMsgListener().stopScanDevice();
    }

    @Test
    public void scanFindsTheScaleBindingIsStoredAndSurvivesARestart() throws Exception {
        StandInScale scale = StandInScale.install();
        splash();

        ActivityBind bind = Robolectric.buildActivity(ActivityBind.class).setup().get();
        // The scan result arrives later, so the test waits until the bind screen has started its
        // next activity.
        Screens.waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        ActivityBindMyDevice found = Screens.next(bind, ActivityBindMyDevice.class);
        // The found device screen shows the scale's address in parentheses.
        assertEquals("(" + scale.mac + ")", Screens.text(found, R.id.bindSearchDeviceMac_tv));
        found.findViewById(R.id.bind_device_bind_add).performClick();
        assertEquals("yes", Screens.pref("isBind"));
        Intent main = shadowOf(found).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), main.getComponent().getClassName());
        // An _id appears only after the record has been written to the database, and the restart
        // below depends on that write.
        Screens.waitFor(() -> ApplicationHelper.instance.getModelScaleData().get_id() != null);

        // restart: the record is read back from the database
        Screens.fresh();
        splash();
        // After Screens.fresh, a matching address shows that the binding was read back from
        // storage.
        assertEquals(scale.mac, ApplicationHelper.instance.getModelScaleData().getScaleAddress());
        Activity system = Robolectric.buildActivity(ActivitySystem.class).setup().get();
        system.findViewById(R.id.systemAbout_rl).performClick();
        // Reached from the system screen's about entry, the same device screen shows its
        // already-bound title and the same address.
        ActivityBindMyDevice mine = Screens.next(system, ActivityBindMyDevice.class);
        assertEquals(mine.getString(R.string.bind_my_device_is), Screens.text(mine, R.id.mainTitleTextView));
        assertEquals("(" + scale.mac + ")", Screens.text(mine, R.id.bindSearchDeviceMac_tv));
    }
}

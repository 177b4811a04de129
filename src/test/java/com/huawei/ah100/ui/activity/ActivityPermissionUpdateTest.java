/*
 * Drives the app's first-run screen chain under Robolectric: the launcher screen, terms,
 * permissions, splash, welcome and the main screen, then a second start that skips terms and
 * welcome. Each step takes the screen that the previous one started through Screens.next, so the
 * assertions follow the order in which the screens hand off. State carries between the two passes
 * inside one test. The stored terms agreement and the permissions granted to the application
 * decide the shorter second path.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.huawei.ah100.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start chain from the manifest's launcher. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPermissionUpdateTest {
    /**
     * The Robolectric application, used to resolve the launch intent and to grant permissions
     * through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    /** The launcher screen, its button tapped; it opens the next screen from a pool thread. */
    private Activity notice() {
        // The launch intent comes from the package manager, so this checks the manifest itself:
        // the assertion fails if the launcher entry names any other activity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ActivityPermissionUpdate.class.getName(), launch.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(ActivityPermissionUpdate.class, launch).setup().get();
        Screens.clearStarted(notice);
        notice.findViewById(R.id.tv_permission_update_exit).performClick();
        // peekNextStartedActivity leaves the intent queued, so Screens.next can still take it
        // after the wait.
        Screens.waitFor(() -> shadowOf(notice).peekNextStartedActivity() != null);
        return notice;
    }

    /**
     * Idles the main looper for ActivityLogo.DELAY milliseconds so the logo screen's delayed
     * forward runs, then returns the screen it started, expected to be of class next.
     */
    private static Activity splashTo(Activity logo, Class<? extends Activity> next) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ActivityLogo.DELAY));
        return Screens.next(logo, next);
    }

    @Test
    public void firstStartRunsTheWholeChainSecondSkipsTermsAndWelcome() {
        ActivityTerms terms = Screens.next(notice(), ActivityTerms.class);
        terms.findViewById(R.id.termsNext_tv).performClick();
        // The agreement is stored as the string "true", and the terms screen is already finishing
        // when it is reached on the second start below.
        assertEquals("true", Screens.pref("AGREE_PRIVACY_NEW"));

        // denied: the fail panel; granted in the settings page: on to the splash
        ActivityPermissionRequst ask = Screens.next(terms, ActivityPermissionRequst.class);
        // All four permissions go out in one request, and the same array is reused below to deny,
        // grant and check them.
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        assertEquals(4, asked.length);
        // 9902 is passed as the request code, with -1 (PackageManager.PERMISSION_DENIED) for each
        // of the four, which brings up the panel holding the settings button.
        ask.onRequestPermissionsResult(9902, asked, new int[]{-1, -1, -1, -1});
        assertEquals(View.VISIBLE, ask.findViewById(R.id.ll_permission_groud).getVisibility());
        ask.findViewById(R.id.tv_permission_setting).performClick();
        Intent settings = shadowOf(ask).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Permissions are granted before the settings page's result is delivered. That result is
        // RESULT_CANCELED, so moving on to the logo depends on the permissions now held, not on
        // the result code.
        shadowOf(app).grantPermissions(asked);
        shadowOf(ask).receiveResult(settings, Activity.RESULT_CANCELED, null);
        Activity logo = Screens.next(ask, ActivityLogo.class);

        ActivityWelcome welcome = (ActivityWelcome) splashTo(logo, ActivityWelcome.class);
        View start = welcome.findViewById(R.id.btn_start);
        // The start button stays INVISIBLE until the pager reaches index 3, the fourth page.
        assertEquals(View.INVISIBLE, start.getVisibility());
        ((ViewPager) welcome.findViewById(R.id.activityWelcomePager)).setCurrentItem(3);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        Screens.next(welcome, ActivityMain.class);

        // second start: terms agreed and permissions granted forward at once; no welcome
        ActivityTerms again = Screens.next(notice(), ActivityTerms.class);
        assertTrue(again.isFinishing());
        ActivityPermissionRequst granted = Screens.next(again, ActivityPermissionRequst.class);
        // No request is made at all this time because every permission asked for earlier is
        // granted. The logo screen then forwards straight to ActivityMain instead of the welcome
        // screen.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(asked[0]));
        splashTo(Screens.next(granted, ActivityLogo.class), ActivityMain.class);
    }
}

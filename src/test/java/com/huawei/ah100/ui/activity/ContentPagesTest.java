package com.huawei.ah100.ui.activity;

import static com.huawei.ah100.ui.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentPagesTest {

    /** Opens the content screen for the intent and returns the bundled page it loaded. */
    private static String openPage(Intent intent, boolean knowShown) throws Exception {
        // setup() takes the activity through create, start and resume, so the WebView has already
        // been given its URL when its shadow is read.
        ActivityTrenmContent page = Robolectric.buildActivity(ActivityTrenmContent.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv_treams_content)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        // Only pages under the assets html folder pass; the URL is the assertion message, so a
        // failure shows what was loaded instead.
        assertTrue(url, url.startsWith(prefix + "html/"));
        String html;
        try (InputStream in = page.getAssets().open(url.substring(prefix.length()))) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        View know = page.findViewById(R.id.termsContentKnow_tv);
        // knowShown picks the required state: VISIBLE when true, GONE when false, as for the help
        // page opened with contentType "7".
        assertEquals(knowShown ? View.VISIBLE : View.GONE, know.getVisibility());
        if (knowShown) {
            // The click is only tried when the view is expected to be visible, and it must finish
            // the screen.
            know.performClick();
            assertTrue(page.isFinishing());
        }
        // The result joins the last path segment and the text between the first h2 tags, e.g.
        // ".../index.htm" holding "<h2>Help</h2>" gives "index.htm Help".
        return url.substring(url.lastIndexOf('/') + 1) + " " + html.substring(html.indexOf("<h2>") + 4, html.indexOf("</h2>"));
    }

    @Test
    public void aboutShowsVersionsAndEachLinkOpensItsPage() throws Exception {
        StandInScale scale = StandInScale.install();
        scale.scaleVersion = 4611;
        ActivitySystemAbout about = Robolectric.buildActivity(ActivitySystemAbout.class).setup().get();
        TextView firmware = about.findViewById(R.id.firmwareVersion_tv);
        // Idling the main looper runs posted UI work; before any connection the firmware label
        // shows the please-get-code prompt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getString(R.string.system_firmware) + " " + about.getString(R.string.system_please_get_code),
                firmware.getText().toString());
        // The label changes only after the connection, so waitFor keeps idling the looper until
        // the scale's versions have arrived.
        Screens.connect(scale, true);
        waitFor("the scale's versions", () -> firmware.getText().toString().equals(about.getString(R.string.system_firmware) + " V1.2.3"));
        assertEquals("APP 1.0.0", ((TextView) about.findViewById(R.id.systemAboutVersion_tv)).getText().toString());

        TextView copyright = about.findViewById(R.id.systemAbout_copyright_tv);
        Spanned text = (Spanned) copyright.getText();
        StringBuilder pages = new StringBuilder();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(copyright);
            // getNextStartedActivity pops the oldest started intent; opening it before the next
            // click keeps exactly one intent per link, in span order.
            pages.append(openPage(shadowOf(about).getNextStartedActivity(), true)).append(';');
        }
        about.findViewById(R.id.rl_lbs_open_demo).performClick();
        // The demo row's page is appended last; by the assertion below, the spans yield the first
        // two pages.
        pages.append(openPage(shadowOf(about).getNextStartedActivity(), true)).append(';');
        assertEquals("notification.htm Notice;user_agreement.htm User agreement;"
                + "open_source_software_notice.htm Open-source software notice;", pages.toString());

        // contentType travels as a string; "7" opens the help index, whose dismiss view must be
        // GONE, unlike the linked pages.
        Intent help = new Intent(RuntimeEnvironment.getApplication(), ActivityTrenmContent.class).putExtra("contentType", "7");
        assertEquals("index.htm Help", openPage(help, false));
    }

    @Test
    public void pageWithoutTypeAndMailLinkWithoutMailApp() {
        StandInScale.install();
        Intent none = new Intent(RuntimeEnvironment.getApplication(), ActivityTrenmContent.class);
        ActivityTrenmContent page = Robolectric.buildActivity(ActivityTrenmContent.class, none).setup().get();
        // Back is consumed as for any type but 1, 7, 8 and 9; the title bar's left button closes.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // A consumed back key leaves the screen open.
        assertFalse(page.isFinishing());
        page.findViewById(R.id.mainLeftTextView_rl).performClick();
        assertTrue(page.isFinishing());

        // With checkActivities(true), Robolectric's startActivity throws when no activity resolves
        // the intent, so this checks that a mail link with no mail app is handled without a crash.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // putExtra changes the same intent object, so none now carries contentType "1".
        page = Robolectric.buildActivity(ActivityTrenmContent.class, none.putExtra("contentType", "1")).setup().get();
        WebView web = page.findViewById(R.id.wv_treams_content);
        // Returning true means the WebView does not try to load the mailto URL itself.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:help@example.com"));
    }

    @Test
    public void staticHelpAndBindErrorScreens() {
        StandInScale.install();
        ActivitySystemHelp help = Robolectric.buildActivity(ActivitySystemHelp.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views by their text across the whole window; exactly one
        // must carry the clock help text, and isShown also requires every ancestor to be visible.
        help.getWindow().getDecorView().findViewsWithText(found, help.getString(R.string.help_clock), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertTrue(found.get(0).isShown());

        ActivityBindError error = Robolectric.buildActivity(ActivityBindError.class).setup().get();
        error.findViewById(R.id.bindErrpr_res).performClick();
        assertTrue(error.isFinishing());
        // A new instance is needed because the first one is already finishing.
        error = Robolectric.buildActivity(ActivityBindError.class).setup().get();
        // Bluetooth turned back on closes the error page as well.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON), "android.permission.BIND_APPWIDGET");
        // The broadcast reaches its receiver through the main looper, so the looper is idled
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(error.isFinishing());
    }
}

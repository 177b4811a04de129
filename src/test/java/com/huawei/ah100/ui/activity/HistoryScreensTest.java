/*
 * Checks the history list, the report for the latest record and its sharing, and the weight target
 * ruler, all against measurements that arrive from StandInScale. setUp saves one user, marks it as
 * logged in, installs the scale, binds its address and opens ActivityHistoryData before sending
 * three results. Each measure call waits until that day's stored count grows by one, so every test
 * starts with two days on record. Tests read adapters and text views directly and follow screen
 * changes through getNextStartedActivity; pick drives the share dialog and drag feeds the ruler
 * one down-move-up gesture. tearDown stops the scan and heartbeat so later tests in the same JVM
 * start quiet.
 */
package com.huawei.ah100.ui.activity;

import static com.huawei.ah100.ui.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.standin.StandInScale;
import com.huawei.ah100.sqlite.Databases;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.util.UtilsFat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

/** History by day, the report of the latest record, sharing it, and the target ruler. */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreensTest {

    private Application app;
    /**
     * The login id as a string, matching the uid 1 given to the saved user.
     */
    private String uid;
    private StandInScale scale;
    private ActivityHistoryData hd;
    /**
     * Records are placed in January of the current year; measure and the asserted date texts both
     * build on this value.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    /** A new user (male, 170 cm, born 1990) as the user editor saves one, then three measurements
     *  on two days from the stand-in scale, saved by the screen in front (the history screen). */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Database helpers live for the whole process; forgetting them makes this test's new
        // application open its own databases.
        Databases.forgetHelpers();
        // Clearing the target keeps a value from an earlier test from satisfying the target test's
        // waits.
        CustomBean.getCuesBean().setTarget(0);
        UserInfo user = new UserInfo();
        user.setUid(1);
        user.setNike("Ann");
        user.setSex(0);
        user.setBirthday("1990-01-01");
        user.setHeight(170);
        user.setAgeScopeOf("0");
        new ProviderUserDao().saveUser(user);
        uid = "1";
        // commit writes synchronously, so queryFirst and the screens opened next already see this
        // login id.
        app.getSharedPreferences("user", 0).edit().putString("login_id", uid).commit();
        // The target test calls this again to reload the stored target into CustomBean.
        ProviderUserDao.queryFirst(uid);

        scale = StandInScale.install();
        ModelScaleData bound = new ModelScaleData();
        // The bound address is the scale's mac, and the history screen connects to that device;
        // setUp waits up to 5000 ms for it.
        bound.setScaleAddress(scale.mac);
        ApplicationHelper.instance.setModelScaleData(bound);
        hd = Robolectric.buildActivity(ActivityHistoryData.class).setup().get();
        assertTrue(scale.waitConnected(5000));
        // Day 1 gets 08:00 and 20:00, day 2 gets 08:05; the report and target tests rely on day
        // 2's 69.2 kg being the latest reading.
        measure(1, 8, 0, 70.0f, 22.0f);
        measure(1, 20, 0, 70.4f, 22.2f);
        measure(2, 8, 5, 69.2f, 21.5f);
    }

    private void measure(int day, int hour, int minute, float kg, float fat) throws InterruptedException {
        Calendar time = Calendar.getInstance();
        time.set(year, Calendar.JANUARY, day, hour, minute, 0);
        // %02d pads the day, so day 2 gives the year followed by "-01-02", the key the history
        // query is asked for.
        String date = String.format("%d-01-%02d", year, day);
        // Counting first makes the wait work for a day that already has records, e.g. day 1's
        // second reading waits for 2.
        int before = UtilsFat.queryHistoryByDate(app, uid, date).size();
        scale.sendFatResult(kg, fat, 500, time);
        waitFor(() -> UtilsFat.queryHistoryByDate(app, uid, date).size() == before + 1);
    }

    @After
    public void tearDown() {
        ApplicationHelper.instance.getBtMsgListener().stopScanDevice();
        ApplicationHelper.instance.getWeightDataHandler().stopConnHeartbeat();
    }

    @Test
    public void historyListsTwoDaysWithRecordsAndLevels() throws Exception {
        ListView lv = hd.findViewById(R.id.lv_historyData);
        // Two groups appear only once both days have been read back from storage.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        // Days are listed newest first, so position 0 is day 2.
        View day2 = lv.getAdapter().getView(0, null, lv);
        View day1 = lv.getAdapter().getView(1, null, lv);
        assertEquals(year + "-01-02", ((TextView) day2.findViewById(R.id.hist_day_date)).getText().toString());
        assertEquals(year + "-01-01", ((TextView) day1.findViewById(R.id.hist_day_date)).getText().toString());
        LinearLayout rows = day1.findViewById(R.id.hist_day_records);
        assertEquals(2, rows.getChildCount());
        // Within a day, records are also newest first, so the 20:00 reading sits at index 0.
        View newest = rows.getChildAt(0);
        assertEquals("20:00", ((TextView) newest.findViewById(R.id.hist_record_time)).getText().toString());
        assertEquals("70.4kg", ((TextView) newest.findViewById(R.id.hist_record_weight)).getText().toString());
        assertEquals("22.2%", ((TextView) newest.findViewById(R.id.hist_record_fat)).getText().toString());
        assertEquals(hd.getString(R.string.measure_composition_weight_chubby),
                ((TextView) newest.findViewById(R.id.hist_record_weight_level)).getText().toString());
        assertEquals(hd.getString(R.string.measure_fat_pg),
                ((TextView) newest.findViewById(R.id.hist_record_fat_level)).getText().toString());

        // A record opens its own report.
        newest.performClick();
        // A record click starts ActivityHistoryReport with hisStyle 2 and a reportId; the report
        // test below opens it with hisStyle 1 and no id.
        Intent report = shadowOf(hd).getNextStartedActivity();
        assertEquals(ActivityHistoryReport.class.getName(), report.getComponent().getClassName());
        assertEquals(2, report.getIntExtra("hisStyle", 0));
        assertNotNull(report.getStringExtra("reportId"));

        // In pounds the weight is converted.
        app.getSharedPreferences("user", 0).edit().putString("unit", "LB").commit();
        // The unit preference is set first and a new screen is built, so the list is filled with
        // pounds.
        ActivityHistoryData lb = Robolectric.buildActivity(ActivityHistoryData.class).setup().get();
        ListView lbList = lb.findViewById(R.id.lv_historyData);
        waitFor(() -> lbList.getAdapter().getCount() == 2);
        LinearLayout lbRows = lbList.getAdapter().getView(1, null, lbList).findViewById(R.id.hist_day_records);
        // 70.4 kg × 2.2046 = 155.20, shown to one decimal as "155.2LB".
        assertEquals("155.2LB", ((TextView) lbRows.getChildAt(0).findViewById(R.id.hist_record_weight)).getText().toString());
    }

    @Test
    public void reportShowsNineGroupsAdviceAndTrendThenSharesImage() throws Exception {
        // Without a reportId the report shows the latest record, day 2 at 08:05.
        ActivityHistoryReport hr = Robolectric.buildActivity(ActivityHistoryReport.class,
                new Intent().putExtra("hisStyle", 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListAdapter adapter = ((android.widget.ExpandableListView) hr.findViewById(R.id.historyReportGroud_elv))
                .getExpandableListAdapter();
        assertEquals(9, adapter.getGroupCount());
        // Each of the nine groups needs a real value (neither empty nor "--"), a level text and a
        // first child advice longer than 20 characters.
        for (int i = 0; i < 9; i++) {
            View group = adapter.getGroupView(i, false, null, null);
            String value = ((TextView) group.findViewById(R.id.hist_group_value)).getText().toString();
            assertFalse(value.isEmpty() || value.equals("--"));
            assertFalse(((TextView) group.findViewById(R.id.hist_group_level)).getText().toString().isEmpty());
            View child = adapter.getChildView(i, 0, true, null, null);
            assertTrue(((TextView) child.findViewById(R.id.hist_child_health)).getText().length() > 20);
        }
        // Group 0 is the weight, showing the latest 69.2 kg.
        assertEquals("69.2kg", ((TextView) adapter.getGroupView(0, false, null, null)
                .findViewById(R.id.hist_group_value)).getText().toString());
        // The latest record (day 2, 08:05) is compared with day 1, 08:00, the same time of day.
        String compare = ((TextView) hr.findViewById(R.id.report_tv_copare)).getText().toString();
        // Against 08:00 on day 1: 69.2 − 70.0 = −0.8 kg and 21.5 − 22.0 = −0.5 %; the later 20:00
        // reading of that day is not the one used.
        assertTrue(compare, compare.contains(year + "-01-01 08:00") && compare.contains("same time of day")
                && compare.contains("weight -0.8kg") && compare.contains("body fat -0.5%"));
        assertTrue(((TextView) hr.findViewById(R.id.tv_reportHealht)).getText().toString().contains("weight is down"));
        assertTrue(((TextView) hr.findViewById(R.id.tv_reportHealht_trean)).getText().length() > 20);
        assertEquals(View.GONE, hr.findViewById(R.id.rl_reportHealhtFxi_trean_help).getVisibility());

        // Share: the report is captured and the share screen saves it as an image.
        hr.findViewById(R.id.mainrRightTextView_rl).performClick();
        // Idling lets the capture and the start of the share screen run.
        shadowOf(Looper.getMainLooper()).idle();
        Intent toShare = shadowOf(hr).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // The capture must be kept in this static field before the share screen is built from the
        // intent.
        assertNotNull(ActivityHistoryReport.bitmapByView);
        ShareActivity sh = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The share date shows day 2's month, day and 08:05 in the app's own format.
        assertEquals("01月02日 08:05", ((TextView) sh.findViewById(R.id.share_tv_date)).getText().toString());
        assertEquals(View.VISIBLE, sh.findViewById(R.id.iv_preview_share).getVisibility());

        // The saved image is expected as share.png in the app's external pictures folder.
        File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share.png");
        pick(sh, R.id.hist_share_bendi);
        // Both the file contents and the toast are awaited, since saving finishes off the main
        // thread.
        waitFor(() -> saved.length() > 0 && sh.getString(R.string.saved_local).equals(ShadowToast.getTextOfLatestToast()));
        // The first insert into the content resolver is the media store entry for the saved
        // picture.
        ContentValues album = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("share.png", album.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        // no pictures directory leaves the path empty: the save fails and says so
        ReflectionHelpers.setField(sh, "shareFileName", "");
        pick(sh, R.id.hist_share_bendi);
        // The failure toast replaces the success toast, so the wait passes only after this second
        // attempt.
        waitFor(() -> sh.getString(R.string.saved_local_failed).equals(ShadowToast.getTextOfLatestToast()));

        pick(sh, R.id.hist_share_wechat);
        // The WeChat option only shows a toast here; no screen start is checked.
        assertEquals(sh.getString(R.string.share_wechat_instants), ShadowToast.getTextOfLatestToast());

        pick(sh, R.id.hist_share_more);
        // "More" starts a system chooser wrapping a send intent whose stream URI points at a
        // non-empty file.
        Intent chooser = shadowOf(sh).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File png = new File(((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(png.length() > 0);
    }

    /**
     * Opens the share-target dialog anew each time, clicks the target in the latest dialog, then
     * idles so the posted work runs.
     */
    private static void pick(ShareActivity sh, int target) {
        sh.findViewById(R.id.rl_share_to).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One gesture from the horizontal centre at y 10: down, move by dx, up, 10 ms apart at the
     * same y, so only the horizontal distance counts.
     */
    private static void drag(View ruler, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = ruler.getWidth() / 2f;
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, 10, 0));
    }

    @Test
    public void targetPickedOnRulerIsSavedAndShownInKgOrLb() throws Exception {
        ActivityTarget tg = Robolectric.buildActivity(ActivityTarget.class).setup().get();
        TextView now = tg.findViewById(R.id.target_nowweight);
        waitFor(() -> now.getText().toString().equals("69.2kg"));
        TextView weight = tg.findViewById(R.id.target_weight);
        View ruler = tg.findViewById(R.id.target_rulerview);
        float start = Float.parseFloat(weight.getText().toString().replace("kg", ""));
        // Ten density-independent pixels in screen pixels, the width of one ruler line.
        float spacing = 10 * app.getResources().getDisplayMetrics().density;
        // Dragging to the left moves larger values under the centre line: one line per 0.1 kg.
        drag(ruler, -Math.round((65.0f - start) * 10) * spacing);
        assertEquals("65.0kg", weight.getText().toString());
        // 69.2 − 65.0 = 4.2 kg still to lose.
        assertEquals("要达成这个目标，你还需要减重4.2kg", ((TextView) tg.findViewById(R.id.target_mubiao)).getText().toString());
        tg.findViewById(R.id.target_iv_save).performClick();
        assertTrue(tg.isFinishing());
        // Resetting to 0 makes the wait pass only when queryFirst has reloaded the stored 65.0.
        CustomBean.getCuesBean().setTarget(0);
        waitFor(() -> {
            ProviderUserDao.queryFirst(uid);
            return CustomBean.getCuesBean().getTarget() == 65.0f;
        });

        // With the unit in pounds the saved target shows as 143.3 LB; a pick there is stored in kg.
        app.getSharedPreferences("user", 0).edit().putString("unit", tg.getString(R.string.user_info_weight_unit_ft)).commit();
        ActivityTarget lb = Robolectric.buildActivity(ActivityTarget.class).setup().get();
        TextView lbWeight = lb.findViewById(R.id.target_weight);
        waitFor(() -> lbWeight.getText().toString().equals("143.3LB"));
        // In pounds each line is 0.1 LB, so ten lines to the left add 1.0: 143.3 becomes 144.3.
        drag(lb.findViewById(R.id.target_rulerview), -10 * spacing);
        assertEquals("144.3LB", lbWeight.getText().toString());
        lb.findViewById(R.id.target_iv_save).performClick();
        waitFor(() -> {
            ProviderUserDao.queryFirst(uid);
            // The stored target is in kilograms: 144.3 / 2.2046 ≈ 65.45, checked to within 0.01.
            return Math.abs(CustomBean.getCuesBean().getTarget() - 144.3f / 2.2046f) < 0.01f;
        });
    }
}

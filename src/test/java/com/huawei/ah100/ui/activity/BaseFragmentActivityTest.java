/*
 * Exercises BaseFragmentActivity's scale handling end to end. A connected StandInScale sends live
 * and stored results, and the app sorts them into the fat_data and contro_data tables. It asks
 * through dialogs about large changes and disputed records, and the composition screens show the
 * latest values. setUp saves one user, Ben, and marks him logged in. connectedScreen binds and
 * connects the scale behind a composition screen. The rows helpers read the SQLCipher tables back,
 * so each check sees what was stored. Further tests cover empty screens, the level bands and
 * conversions, and how removeTopActivity and clearTask close screens.
 */
package com.huawei.ah100.ui.activity;

import static com.huawei.ah100.ui.activity.Screens.text;
import static com.huawei.ah100.ui.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModeMeasureValue;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.ProviderControversyOpenHelper;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.ah100.sqlite.ScaleDao;
import com.huawei.ah100.standin.StandInScale;
import com.huawei.ah100.util.DensityUtil;
import com.huawei.ah100.util.MeasureStandUtils;
import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.UtilUnit;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.view.MyDialogOfflineErrorTime;
import com.huawei.ah100.view.MyDialogOfflineStype;
import com.huawei.ah100.view.MyDialogWeightError;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The base activity's scale side, the saving it starts, and the composition screens. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {
    /**
     * Cast to ApplicationHelper to reach the Bluetooth listener, the weight handler and the bound
     * scale data it holds.
     */
    private final ApplicationHelper app = (ApplicationHelper) RuntimeEnvironment.getApplication();
    /**
     * Set only by connectedScreen; tearDown uses it to tell whether there is a scan and heartbeat
     * to stop.
     */
    private StandInScale scale;
    /**
     * The seven composition screens that share the tv_composition_value, tv_composition_level and
     * iv_compositionFlags ids; the weight and BMI screens use their own ids and are checked
     * separately.
     */
    private static final List<Class<? extends Activity>> SEVEN = Arrays.asList(ActivityCompositionFat.class,
            ActivityCompositionSf.class, ActivityCompositionJcdx.class, ActivityCompositionRzzf.class,
            ActivityCompositionJrl.class, ActivityCompositionGl.class, ActivityCompositionDbz.class);

    /** One logged-in user: Ben, male, 170 cm, born 1990, answered the age question ("0"). */
    @Before
    public void setUp() throws Exception {
        Screens.fresh(); // singletons of an earlier test's app
        UserInfo ben = new UserInfo();
        ben.setUid(1);
        ben.setNike("Ben");
        ben.setHeight(170);
        ben.setSex(0);
        ben.setBirthday("1990-05-06");
        ben.setAgeScopeOf("0");
        new ProviderUserDao().saveUser(ben); // as ActivityUserInfo adds a member
        // Loads Ben into CustomBean as the current user that the screens and the scale side read.
        ProviderUserDao.queryFirst("1");
        // login_id "1" matches Ben's uid.
        app.getSharedPreferences("user", 0).edit().putString("login_id", "1").commit();
    }

    @After
    public void tearDown() {
        // Tests that never connect have no scan or heartbeat to stop.
        if (scale != null) {
            app.getBtMsgListener().stopScanDevice();
            app.getWeightDataHandler().stopConnHeartbeat();
        }
    }

    /** The bound stand-in scale and a screen in front that connects to it. */
    private void connectedScreen() {
        scale = StandInScale.install();
        ModelScaleData bound = new ModelScaleData();
        bound.setScaleAddress(scale.mac);
        // The scale's mac is stored as the bound address, which is the record queryFirst hands to
        // the screen below.
        ScaleDao.updateData(bound);
        BaseFragmentActivity screen = Robolectric.buildActivity(ActivityCompositionFat.class).setup().get();
        ScaleDao.queryFirst(screen.mHandler); // as the splash does
        // The wait ends once the application holds the bound scale record.
        waitFor(() -> app.getModelScaleData() != null);
        // Each pass makes the scale advertise only while it is disconnected, then calls
        // waitConnected(100). The outer wait repeats passes until the app has connected.
        waitFor(() -> {
            if (!scale.isConnected()) scale.advertise();
            return scale.waitConnected(100);
        });
    }

    /**
     * Reads every row of the table ordered by _id and returns the named columns as strings, in the
     * order given. Synchronizing on the helper serializes the read with any code that locks on the
     * same helper object.
     */
    private static List<String[]> rows(SQLiteOpenHelper helper, String table, String... columns) {
        List<String[]> rows = new ArrayList<>();
        synchronized (helper) {
            Cursor c = helper.getReadableDatabase(PP.p()).rawQuery("SELECT * FROM " + table + " ORDER BY _id", null);
            while (c.moveToNext()) {
                String[] row = new String[columns.length];
                for (int i = 0; i < columns.length; i++) row[i] = c.getString(c.getColumnIndex(columns[i]));
                rows.add(row);
            }
            c.close();
        }
        return rows;
    }

    private static List<String[]> fatRows() {
        return rows(ProviderFatOpenHelper.getHelper(), "fat_data", "char_weight", "char_fat", "fatValue", "jrlValue",
                "weightValue");
    }

    private static List<String[]> disputedRows() {
        return rows(ProviderControversyOpenHelper.getHelper(), "contro_data", "contro_weight");
    }

    /**
     * Weight from the first user_data row; Ben is the only user, so row 0 is his.
     */
    private static String userWeight() {
        return rows(ProviderUserOpenHelper.getHelper(), "user_data", "user_weight").get(0)[0];
    }

    private String s(int res) {
        return app.getString(res);
    }

    private static void click(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * True only while the latest dialog is of the given type and still showing, so a wait ends
     * when that dialog appears, not on an earlier one.
     */
    private static boolean showing(Class<? extends Dialog> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        return type.isInstance(d) && d.isShowing();
    }

    @Test
    public void fatResultIsSavedShownOnTheNineScreensAndABigChangeAsksFirst() throws Exception {
        connectedScreen();
        // on connect: the user went to the scale and the versions were asked for and stored
        waitFor(() -> !scale.users.isEmpty() && "409".equals(app.getSharedPreferences("user", 0).getString("scaleVer", null)));

        // 72.4 kg and 21.3 % fat for Ben at 170 cm. The BMI is 72.4 / 1.70² = 72.4 / 2.89 ≈ 25.05,
        // which gives the 25.1 checked below.
        scale.sendFatResult(72.4f, 21.3f, 480, Calendar.getInstance());
        // Saving happens after the scale's message is handled, so the row count is polled.
        waitFor(() -> fatRows().size() == 1);
        String[] row = fatRows().get(0);
        assertEquals("72.4", row[0]);
        assertEquals("21.3", row[1]);
        assertEquals(s(R.string.measure_fat_pg), row[2]);           // male under 40: 21-26 %
        assertEquals(s(R.string.measure_jrl_standard), row[3]);     // soft lean mass ~53.8 kg, band 49.4-59.4
        assertEquals(s(R.string.measure_weight_overweight), row[4]); // BMI 25.1
        // The user table's stored weight also moves to the new result.
        waitFor(() -> "72.4".equals(userWeight()));

        // the home card's query fills the latest values; each detail screen shows them
        final Message[] got = new Message[1];
        // queryAHistosy loads the latest values for user "1" in kg. The handler copies the message
        // with Message.obtain because the looper recycles the original once handleMessage returns.
        UtilsFat.queryAHistosy(app, "1", "kg", new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got[0] = Message.obtain(msg);
            }
        });
        waitFor(() -> got[0] != null);
        // Each of the seven must show a level and a visible marker; with the weight and BMI
        // screens below, that makes the nine screens of the test name.
        for (Class<? extends Activity> c : SEVEN) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertFalse(c.getSimpleName(), text(a, R.id.tv_composition_level).isEmpty());
            assertTrue(c.getSimpleName(), a.findViewById(R.id.iv_compositionFlags).getVisibility() == View.VISIBLE);
        }
        Activity fat = Robolectric.buildActivity(ActivityCompositionFat.class).setup().get();
        assertEquals("21.3%", text(fat, R.id.tv_composition_value));
        assertEquals(s(R.string.measure_fat_pg), text(fat, R.id.tv_composition_level));
        // The marker track is the screen width less 50 dp. The fat marker's left margin must be
        // 51.5 % of it, to within 1 px.
        int track = UtilUnit.getScreenWidth(fat) - DensityUtil.dip2px(fat, 50);
        View flag = fat.findViewById(R.id.iv_compositionFlags);
        assertEquals(0.515f * track, ((ViewGroup.MarginLayoutParams) flag.getLayoutParams()).leftMargin, 1f);
        assertEquals("72.4kg", text(Robolectric.buildActivity(ActivityCompositionWeight.class).setup().get(),
                R.id.tv_compositionWeight_value));
        assertEquals("25.1", text(Robolectric.buildActivity(ActivityCompositionBmi.class).setup().get(),
                R.id.tv_compositionBmi_value));

        // more than 2 kg from the last: Cancel saves nothing, OK saves
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 1); // the app drops a result whose time it has seen
        // 75.0 is 2.6 kg above the saved 72.4, more than 2 kg, so the weight-error dialog appears.
        scale.sendFatResult(75.0f, 22.0f, 480, later);
        waitFor(() -> showing(MyDialogWeightError.class));
        click(R.id.base_dialog_negative);
        later.add(Calendar.MINUTE, 1);
        // The cancelled 75.0 was not kept, so 75.2 is compared with 72.4 again: 2.8 kg up, and the
        // dialog returns. Before OK, fat_data still holds one row.
        scale.sendFatResult(75.2f, 22.0f, 650, later);
        waitFor(() -> showing(MyDialogWeightError.class));
        assertEquals(1, fatRows().size());
        click(R.id.base_dialog_positive);
        waitFor(() -> fatRows().size() == 2);
        assertEquals("75.2", fatRows().get(1)[0]);
        assertEquals(s(R.string.measure_jrl_low), fatRows().get(1)[3]); // ~48.0 kg; the BMR's is Standard
        waitFor(() -> "75.2".equals(userWeight()));
    }

    @Test
    public void offlineRecordsGoToFatDataOrDisputedAndAreKeptOrDiscarded() {
        connectedScreen();
        // Waits until the current user has a scale-side id and the scale holds users, since
        // sendGetRecord below is called with that id.
        waitFor(() -> CustomBean.getCuesBean().getBtId() != null && !scale.users.isEmpty());
        Calendar now = Calendar.getInstance();
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Three stored records for user 1: one dated now, one a year back, and one from 30 seconds
        // earlier with the last flag true. Only the first goes straight into fat_data; the other
        // two land in contro_data.
        scale.addRecord(1, 70.1f, 20.5f, 470, now, false);
        scale.addRecord(1, 71.0f, 20.0f, 470, lastYear, false);
        Calendar earlier = (Calendar) now.clone();
        earlier.add(Calendar.SECOND, -30);
        scale.addRecord(1, 69.8f, 19.9f, 465, earlier, true);
        app.userGeiHisId = "1"; // as ActivityMain's record request does
        app.getWeightDataHandler().sendGetRecord(CustomBean.getCuesBean().getBtId());

        // Disputed records are offered one dialog at a time, and each title ends with the count
        // still waiting: (2), then (1).
        waitFor(() -> showing(MyDialogOfflineErrorTime.class)); // last year's first
        assertEquals(1, fatRows().size());
        assertEquals("70.1", fatRows().get(0)[0]);
        assertEquals(2, disputedRows().size());
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.base_dialog_title).endsWith("(2)"));
        click(R.id.base_dialog_positive); // keep
        waitFor(() -> showing(MyDialogOfflineStype.class));
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.base_dialog_title).endsWith("(1)"));
        click(R.id.base_dialog_negative); // discard
        // Discarding removes the last disputed row and adds nothing to fat_data; the kept record
        // is the second fat row, 71.0.
        waitFor(() -> disputedRows().isEmpty());
        assertEquals(2, fatRows().size());
        assertEquals("71.0", fatRows().get(1)[0]);
    }

    @Test
    public void screensOpenEmptyWhenNothingWasMeasured() {
        ModeMeasureValue.getMeasureBean().clearValue(); // no unit stored either
        for (Class<? extends Activity> c : SEVEN) {
            Activity a = Robolectric.buildActivity(c).setup().get();
            assertEquals("--", text(a, R.id.tv_composition_value));
            assertEquals(View.GONE, a.findViewById(R.id.iv_compositionFlags).getVisibility());
        }
        Activity w = Robolectric.buildActivity(ActivityCompositionWeight.class).setup().get();
        assertEquals(View.GONE, w.findViewById(R.id.iv_compositionWeightFlags).getVisibility());
    }

    @Test
    public void levelBandsBmiUnitsAndMarkerCap() {
        // fat by sex and age band
        assertEquals(s(R.string.measure_fat_pg), UtilsFat.fatXinHLeve(app, 0, 23f, 30));
        assertEquals(s(R.string.measure_fat_bz), UtilsFat.fatXinHLeve(app, 0, 23f, 65));
        assertEquals(s(R.string.measure_fat_bz), UtilsFat.fatXinHLeve(app, 1, 30f, 30));
        assertEquals(s(R.string.measure_fat_g), UtilsFat.fatXinHLeve(app, 0, 30f, 30));
        assertEquals(s(R.string.measure_fat_pd), UtilsFat.fatXinHLeve(app, 1, 15f, 30));
        // muscle by sex and height
        assertEquals(s(R.string.measure_jrl_standard), UtilsFat.jrlXinHLeve(app, 0, 165, 50f));
        assertEquals(s(R.string.measure_jrl_low), UtilsFat.jrlXinHLeve(app, 0, 175, 45f));
        assertEquals(s(R.string.measure_jrl_on_high), UtilsFat.jrlXinHLeve(app, 1, 155, 40f));
        // BMI and its grade
        assertEquals(22.9f, UtilsFat.getBmi(70f, 175f), 0.001f);
        assertEquals(s(R.string.measure_weight_normal), UtilsFat.weightcXinHChinaLeve(app, 22.9f));
        assertEquals(s(R.string.measure_weight_light), UtilsFat.weightcXinHChinaLeve(app, 28f));
        assertEquals(s(R.string.measure_weight_low), UtilsFat.weightcXinHChinaLeve(app, 18.4f));
        // kg and pound
        assertEquals(159.6f, UtilsText.originalKgTolbOneNum(72.4f), 0.001f);
        // Storing the ft unit string puts the screens in pounds, so the muscle value set next is
        // shown converted.
        app.getSharedPreferences("user", 0).edit().putString("unit", s(R.string.user_info_weight_unit_ft)).commit();
        ModeMeasureValue.getMeasureBean().setTagJrl("30.5");
        Activity jrl = Robolectric.buildActivity(ActivityCompositionJrl.class).setup().get();
        assertEquals("67.2LB", text(jrl, R.id.tv_composition_value));
        // protein above 24 % stays at the end of its bar
        assertEquals(0.495f, MeasureStandUtils.getDbzStand(18f), 0.001f);
        assertEquals(1f, MeasureStandUtils.getDbzStand(26f), 0.001f);
    }

    @Test
    public void removeTopActivityClosesOneScreenPerCallAndClearTaskAll() {
        BaseFragmentActivity a = Robolectric.buildActivity(ActivityCompositionWeight.class).setup().get();
        BaseFragmentActivity b = Robolectric.buildActivity(ActivityCompositionBmi.class).setup().get();
        BaseFragmentActivity c = Robolectric.buildActivity(ActivityCompositionFat.class).setup().get();
        // Each call closes one screen from the top: the first closes c, the second closes b. a, at
        // the bottom, stays open until clearTask closes it.
        c.removeTopActivity();
        c.removeTopActivity(); // called twice in a row, as ActivityAddFamily does
        assertTrue(c.isFinishing() && b.isFinishing());
        assertFalse(a.isFinishing());
        a.clearTask();
        assertTrue(a.isFinishing());
    }
}


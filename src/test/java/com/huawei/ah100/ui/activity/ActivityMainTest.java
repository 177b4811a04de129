/*
 * Runs the main screen against StandInScale, with a scale record already bound and two family
 * members stored: Anna (uid 1) and Ben (uid 2). The tests check what the home, measure and trend
 * tabs show and what reaches the fat and controversy databases. Each test picks the current member
 * through the login_id preference before launch, seeds past records with storeRecord, and drives
 * the scale with its send methods. waitFor polls while the main looper's clock advances, so the
 * app's delayed posts get to run.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModePattren;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.model.RadarInfo;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.Databases;
import com.huawei.ah100.sqlite.ProviderControversyOpenHelper;
import com.huawei.ah100.sqlite.ProviderFatDao;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.ah100.sqlite.ScaleDao;
import com.huawei.ah100.standin.StandInScale;
import com.huawei.ah100.ui.fragment.FragmentMeasure;
import com.huawei.ah100.view.MyDialogOfflineErrorTime;
import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.widget.WidgetHalfProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import net.sqlcipher.Cursor;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** The main screen with its home and measure tabs, driven by the stand-in scale. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    /**
     * Installed fresh in setUp. The tests feed it wake, weight, result and error events and read
     * its connection state.
     */
    private StandInScale scale;
    /**
     * Set by launch or directly by a test; the text, recentRows and measureTitleOnReturn helpers
     * all read from it.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        // Drops the cached database helpers so this test opens new ones, and gives the application
        // a new fat helper to match.
        Databases.forgetHelpers();
        ApplicationHelper.instance.mProviderFatOpenHelper = ProviderFatOpenHelper.getHelper();
        // CustomBean and ModePattren are reached through static getters and keep their values
        // between tests, so they are reset here.
        CustomBean.getCuesBean().clearData();
        ModePattren.getCuesBean().clearMode();
        ModePattren.getCuesBean().setIsHaveData(false);
        scale = StandInScale.install();
        // Stores and sets a bound scale carrying StandInScale's address, so ActivityMain can
        // connect without the splash running first.
        ModelScaleData bound = new ModelScaleData();
        bound.setScaleAddress(scale.mac);
        ScaleDao.insterData(bound);
        ApplicationHelper.instance.setModelScaleData(bound);
        // Two members are stored, but neither is current until a test writes login_id.
        addUser(1, "Anna", 1, "1990-05-06", 165);
        addUser(2, "Ben", 0, "1985-02-03", 180);
    }

    @After
    public void tearDown() {
        ApplicationHelper app = ApplicationHelper.instance;
        // Stops the scan, the connection heartbeat and any queued messages on officeDataHelp's
        // handler, so that callbacks from this test do not fire during the next one.
        app.getBtMsgListener().stopScanDevice();
        app.getWeightDataHandler().stopConnHeartbeat();
        app.officeDataHelp.mHandler.removeCallbacksAndMessages(null);
    }

    /** A family member as the user editor saves one. */
    private static void addUser(int uid, String name, int sex, String birthday, int height) {
        UserInfo user = new UserInfo();
        user.setUid(uid);
        user.setNike(name);
        user.setSex(sex);
        user.setBirthday(birthday);
        user.setHeight(height);
        new ProviderUserDao().saveUser(user);
    }

    /** Rows of the home page's recent list; -1 until the fragment has attached its adapter. */
    private int recentRows() {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.main_listview)).getAdapter();
        return adapter == null ? -1 : adapter.getCount();
    }

    private static Context ctx() {
        return ApplicationHelper.getContext();
    }

    private static void pref(String key, String value) {
        // commit() writes synchronously, so the value is in place before the activity under test
        // reads it.
        ctx().getSharedPreferences("user", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /** The main looper's clock moves with the real one, so delayed posts (polls, timeouts) run. */
    private static void waitFor(String what, BooleanSupplier done) {
        Screens.waitFor(Duration.ofMillis(20), "timed out: " + what, done);
    }

    private static Object field(Object owner, Class<?> c, String name) throws Exception {
        // getDeclaredField looks only at the given class, so callers pass the class that declares
        // the private field.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private String text(int id) {
        return Screens.text(main, id);
    }

    private static String now(int daysBack) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysBack);
        // For example, now(0).substring(0, 10) is today's yyyy-MM-dd, which the target-date check
        // uses.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(c.getTime());
    }

    private static int rows(String db, String where) {
        // Any db name other than "fat" selects the controversy database and its contro_data table.
        // The where clause is spliced in as raw SQL.
        net.sqlcipher.database.SQLiteDatabase d = ("fat".equals(db) ? ProviderFatOpenHelper.getHelper()
                : ProviderControversyOpenHelper.getHelper()).getReadableDatabase(PP.p());
        Cursor c = d.rawQuery("select count(*) from " + ("fat".equals(db) ? "fat_data" : "contro_data")
                + " where " + where, null);
        c.moveToFirst();
        // count(*) is read back as text and then parsed.
        int n = Integer.parseInt(c.getString(0));
        c.close();
        return n;
    }

    /** A stored record as the app's DAO writes it (weight kg, fat %, score, level texts). */
    private static void storeRecord(String uid, String kg, String fat, String score, String time) throws Exception {
        // Only the uid, weight, fat, score and time vary; all other fields are fixed values and
        // "Normal" levels.
        ProviderFatDao.insert(ctx(), uid, kg, fat, "55.0", "1600", "6.0", "55.0", "3.0", "24.7", "30", "",
                "0", score, "18.0", time, "Normal", "Normal", "Normal", "Normal", "Normal", "Normal", "Normal",
                "Normal", "Normal", "0");
    }

    /** Starts the main screen as the splash leaves it, and lets the stand-in scale connect. */
    private void launch() throws InterruptedException {
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Both sides must report the link, the scale and the app's Bluetooth listener, before a
        // test sends events.
        waitFor("scale connected", () -> scale.isConnected() && ApplicationHelper.instance.getBtMsgListener().getConnectState());
    }

    private float storedTarget(String uid) {
        // Reads the raw user_target column. It holds kilograms even when the screen shows pounds,
        // as the target check in the unit test expects.
        Cursor c = ProviderUserOpenHelper.getHelper().getReadableDatabase(PP.p())
                .rawQuery("select user_target from user_data where user_id=?", new String[]{uid});
        c.moveToFirst();
        float t = Float.parseFloat(c.getString(0));
        c.close();
        return t;
    }

    @Test
    public void measurementShowsOnHomeWithLevelsAndScoreAndSwitchingUserShowsTheirs() throws Exception {
        pref("login_id", "1"); // the unit stays unset (null) as on a fresh install
        // Ben's record from yesterday is what home must show after switching to him.
        storeRecord("2", "80.5", "18.0", "77", now(1));
        launch();
        waitFor("current user", () -> text(R.id.iv_main_first_username).equals("Anna"));

        // Measure tab follows the scale: guide, then measuring once the scale wakes.
        main.findViewById(R.id.rb_measure).performClick();
        waitFor("guide", () -> text(R.id.tv_mian_maesure_title_middle)
                .equals(main.getString(R.string.measure_model_title_plase_said)));
        scale.sendWake();
        waitFor("measuring", () -> text(R.id.tv_mian_maesure_title_middle)
                .equals(main.getString(R.string.measure_model_title_said_s)));

        // A live weight comes first, then the final result with 72.4 kg, 21.3% fat and 480.
        scale.sendWeight(72.4f);
        scale.sendFatResult(72.4f, 21.3f, 480, Calendar.getInstance());
        waitFor("home shows the measurement", () -> text(R.id.tv_measureNowWeight_value).equals("72.4"));
        waitFor("recent list", () -> recentRows() == 1);
        // After the result the home content is visible again, and the new record is saved under
        // uid 1.
        assertTrue(main.findViewById(R.id.fl_main_content).isShown());
        assertEquals(1, rows("fat", "char_user_id='1'"));
        assertEquals("21.3%", text(R.id.tv_measure_fat));
        for (int id : new int[]{R.id.tv_measure_sf, R.id.tv_measure_jcdx, R.id.tv_measure_rzzf, R.id.tv_measure_jrl,
                R.id.tv_measure_gl, R.id.tv_measure_dbz, R.id.tv_measure_bmi}) {
            // Each index must show a value, neither empty nor the "--" placeholder.
            assertFalse(text(id).isEmpty() || text(id).equals("--"));
        }
        for (int id : new int[]{R.id.tv_measure_weight_value, R.id.tv_measure_fat_value, R.id.tv_measure_sf_value,
                R.id.tv_measure_jcdx_value, R.id.tv_measure_rzzf_value, R.id.tv_measure_jrl_value,
                R.id.tv_measure_gl_value, R.id.tv_measure_dbz_value, R.id.tv_measure_bmi_value}) {
            assertFalse("level of " + main.getResources().getResourceEntryName(id), text(id).isEmpty());
        }
        // The gauge must show the same score as the text, and its colour depends on that score's
        // band.
        int score = Integer.parseInt(text(R.id.tv_measureNowScore_value));
        WidgetHalfProgressBar gauge = main.findViewById(R.id.main_progress);
        assertEquals(score, gauge.getProgress());
        // Score bands: below 40 is round_di, 40 to 60 is round_zhong, and above 60 is round_gao. A
        // score of 35 gives round_di.
        int band = score < 40 ? R.color.round_di : score <= 60 ? R.color.round_zhong : R.color.round_gao;
        assertEquals(main.getResources().getColor(band), gauge.getProgressColor());
        // Index 0 of date_measure is expected for a measurement taken today; Ben's record from
        // yesterday expects index 1 below.
        assertEquals(main.getResources().getStringArray(R.array.date_measure)[0], text(R.id.tv_mian_first_title_middle));

        // The trend tab draws the member's days.
        main.findViewById(R.id.rb_trend).performClick();
        // With a single record, the trend's change reads 0.0kg.
        waitFor("trend", () -> text(R.id.tv_main_trend_summary).startsWith(main.getString(R.string.main_trend_change) + " 0.0kg"));
        main.findViewById(R.id.rb_first).performClick();

        // The score opens the body radar with eight axes, and the main screen dims meanwhile.
        main.findViewById(R.id.rl_body_score_main).performClick();
        // Runs the posted work that shows the popup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        // The radar popup and its info are private fields, read through field with their declaring
        // classes.
        PopupWindow radar = (PopupWindow) field(main.getSupportFragmentManager().findFragmentByTag("FragmentMeasure"),
                FragmentMeasure.class, "mRadarView");
        assertTrue(radar.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_main_yiny).getVisibility());
        View radarView = ((ViewGroup) radar.getContentView().findViewById(R.id.popup_body_content)).getChildAt(0);
        RadarInfo info = (RadarInfo) field(radarView, radarView.getClass(), "info");
        assertEquals(8, info.getBodyIndexes().size());
        assertEquals(main.getResources().getStringArray(R.array.radar_info_titles)[7], info.getBodyIndexes().get(7).getTitle());
        // A positive height means the score view under the radar has been laid out.
        assertTrue("score under the radar", radar.getContentView().findViewById(R.id.popup_body_value).getHeight() > 0);
        radar.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the radar hides the dimming overlay again.
        assertEquals(View.GONE, main.findViewById(R.id.iv_main_yiny).getVisibility());

        // Switching to Ben shows his last values.
        main.findViewById(R.id.iv_main_first_left_circle).performClick();
        ListView users = main.findViewById(R.id.mainShadow_list);
        // Looks Ben up by name rather than by position, so the test does not depend on the list
        // order.
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            if (((UserInfo) users.getAdapter().getItem(i)).getNike().equals("Ben")) {
                users.performItemClick(null, i, i);
            }
        }
        waitFor("Ben's data", () -> text(R.id.tv_measureNowWeight_value).equals("80.5"));
        assertEquals("Ben", text(R.id.iv_main_first_username));
        assertEquals("18.0%", text(R.id.tv_measure_fat));
        // Choosing a member also stores that member's uid as login_id.
        assertEquals("2", ctx().getSharedPreferences("user", 0).getString("login_id", null));
        assertEquals(main.getResources().getStringArray(R.array.date_measure)[1], text(R.id.tv_mian_first_title_middle));
    }

    /** Leaves the measure tab and opens it again: its title then follows what the base activity kept of the scale. */
    private String measureTitleOnReturn() {
        main.findViewById(R.id.rb_first).performClick();
        main.findViewById(R.id.rb_measure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return text(R.id.tv_mian_maesure_title_middle);
    }

    /**
     * Waits until the latest toast carries the given string.
     */
    private void waitForMessage(int res) {
        waitFor(main.getString(res), () -> main.getString(res).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void scaleEventsChangeTheMeasureTitleOrShowTheirMessageAndSaveNothing() throws Exception {
        pref("login_id", "1");
        launch();
        main.findViewById(R.id.rb_measure).performClick();
        waitFor("guide", () -> text(R.id.tv_mian_maesure_title_middle)
                .equals(main.getString(R.string.measure_model_title_plase_said)));
        scale.sendWake();
        // Waking the scale switches the title to measuring, which shows after leaving and
        // reopening the tab.
        assertEquals(main.getString(R.string.measure_model_title_said_s), measureTitleOnReturn());
        // Error, low power and overload each raise their own toast; the row count below confirms
        // that none of them saves a record.
        scale.sendFatError(1);
        waitForMessage(R.string.measure_model_title_device_error);
        scale.sendLowPower();
        waitForMessage(R.string.admin_device_dl_low);
        scale.sendOverload(181.5f);
        waitForMessage(R.string.base_weight_overload);
        scale.sendSleep();
        // Sleep brings the title back to the guide text.
        assertEquals(main.getString(R.string.measure_model_title_plase_said), measureTitleOnReturn());
        assertEquals(0, rows("fat", "1=1"));

        // Bluetooth off: its message, and the link is dropped.
        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            ctx().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE,
                    state), android.Manifest.permission.BIND_APPWIDGET);
        }
        waitForMessage(R.string.base_bluetooth_closed);
        // Neither the scale nor the app's listener may still report a connection.
        assertFalse(scale.isConnected() || ApplicationHelper.instance.getBtMsgListener().getConnectState());
    }

    @Test
    public void visitorMeasurementShowsOnHomeAndIsNotSaved() throws Exception {
        pref("login_id", "1");
        // Anna's stored record is two days old, and the fat table starts with just this row.
        storeRecord("1", "60.0", "25.0", "70", now(2));
        // The visitor is entered before the scale, woken by stepping on it, has connected.
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Anna's last record is on home first (its query also loads her into the shared profile).
        waitFor("Anna's record", () -> text(R.id.tv_measureNowWeight_value).equals("60.0"));
        main.findViewById(R.id.iv_main_first_left_circle).performClick();
        main.findViewById(R.id.ll_vistor).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ppw_mian_visitor_info).getVisibility());
        // What the height and birthday pickers write into the form.
        ((TextView) main.findViewById(R.id.mainPattrenHeight_tv)).setText("175 "
                + main.getString(R.string.user_info_height_unit));
        ((TextView) main.findViewById(R.id.mainPattrenBirthday_tv)).setText("1980"
                + main.getString(R.string.user_info_birthday_year) + "03"
                + main.getString(R.string.user_info_birthday_month) + "07"
                + main.getString(R.string.user_info_birthday_day));
        main.findViewById(R.id.mainPattrenStartMeasuee_tv).performClick();
        // The profile's name becomes main_pattren once visitor mode starts.
        waitFor("visitor mode", () -> main.getString(R.string.main_pattren).equals(CustomBean.getCuesBean().getNike()));
        assertTrue(main.getString(R.string.main_pattren).startsWith(text(R.id.iv_main_first_username)));
        assertEquals(View.GONE, main.findViewById(R.id.ppw_mian_visitor_info).getVisibility());

        waitFor("scale connected", () -> ApplicationHelper.instance.getBtMsgListener().getConnectState());
        // Lets 3.5 s of looper time pass after connecting, so the record poll has run before the
        // result arrives.
        long polled = SystemClock.uptimeMillis() + 3500;
        waitFor("record poll", () -> SystemClock.uptimeMillis() > polled);
        scale.sendFatResult(68.2f, 19.5f, 500, Calendar.getInstance());
        waitFor("visitor result on home", () -> text(R.id.tv_measureNowWeight_value).equals("68.2"));
        assertEquals("19.5%", text(R.id.tv_measure_fat));
        // The BMI must match UtilsFat.getBmi for 68.2 kg with the visitor's 175 cm height.
        assertEquals(String.valueOf(UtilsFat.getBmi(68.2f, 175)), text(R.id.tv_measure_bmi));
        assertNotEquals("--", text(R.id.tv_measureNowScore_value));
        // The recent list stays hidden while a visitor is measured.
        assertEquals(View.GONE, main.findViewById(R.id.main_listview).getVisibility());
        // Gives any background save time to run before counting; the fat table must still hold
        // only Anna's stored row.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows("fat", "1=1"));
    }

    @Test
    public void visitorOneDayShortOf18IsAskedAboutTheAgeRangeAndMeasuredAs17() throws Exception {
        pref("login_id", "1");
        launch();
        main.findViewById(R.id.iv_main_first_left_circle).performClick();
        main.findViewById(R.id.ll_vistor).performClick();
        ((TextView) main.findViewById(R.id.mainPattrenHeight_tv)).setText("175 "
                + main.getString(R.string.user_info_height_unit));
        ((TextView) main.findViewById(R.id.mainPattrenBirthday_tv)).setText(
                LocalDate.now().plusDays(1).minusYears(18).toString());
        main.findViewById(R.id.mainPattrenStartMeasuee_tv).performClick();
        // The borderline age makes a dialog appear before visitor mode starts.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirms with the dialog's yes button, which is found by its text.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.yes)).performClick();
        waitFor("visitor mode", () -> main.getString(R.string.main_pattren).equals(CustomBean.getCuesBean().getNike()));
        // The age counts full years, so being one day short of 18 gives 17.
        assertEquals(17, CustomBean.getCuesBean().getAge());
    }

    @Test
    public void homeRulesUnitsTrendArrowRecentCountTargetInKgAndNoUserRefusal() throws Exception {
        // No member yet: the create-user prompt shows and the measure tab is refused.
        ActivityController<ActivityMain> first = Robolectric.buildActivity(ActivityMain.class).setup();
        main = first.get();
        // Runs the pending posts so the create-user prompt has been set up before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ppw_mian_hint_create_user).getVisibility());
        main.findViewById(R.id.rb_measure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The refusal is a toast, and the checked tab stays rb_first with the measure layout
        // hidden.
        assertEquals(main.getString(R.string.target_selector_family), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.rb_first, ((RadioGroup) main.findViewById(R.id.rg_main)).getCheckedRadioButtonId());
        assertEquals(View.GONE, main.findViewById(R.id.rl_main_measure).getVisibility());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("FragmentMeasureModel") == null
                || main.getSupportFragmentManager().findFragmentByTag("FragmentMeasureModel").isHidden());
        main.findViewById(R.id.mainCreateUser_tv).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityUserInfo.class.getName(), create.getComponent().getClassName());
        // Flag "2" opens the editor to create a new member.
        assertEquals("2", create.getStringExtra("flag"));
        main.findViewById(R.id.mainGuideBind_tv).performClick();
        assertEquals(ActivityBind.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        first.pause().stop().destroy();
        // Destroyed without the double-back exit, it leaves no screen-state receiver behind.
        assertTrue(shadowOf(ApplicationHelper.instance).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());

        // Anna in pounds with two records: the latest is shown in LB with an upward arrow.
        pref("login_id", "1");
        // The unit preference holds the string user_info_weight_unit_ft, which the test expects to
        // select the LB display.
        pref("unit", main.getString(R.string.user_info_weight_unit_ft));
        // An older 70.0 kg record and a newer 71.5 kg one, both with score 35.
        storeRecord("1", "70.0", "24.0", "35", now(3));
        storeRecord("1", "71.5", "24.5", "35", now(0));
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // 71.5 kg times 2.2046 is 157.63, which is shown as 157.6.
        waitFor("latest in LB", () -> text(R.id.tv_measureNowWeight_value).equals("157.6"));
        assertEquals("LB", text(R.id.tv_measureWeight_unit));
        // view_measure_tops is the upward arrow, since 71.5 is above 70.0.
        assertEquals(R.drawable.view_measure_tops,
                shadowOf(((ImageView) main.findViewById(R.id.iv_measure_card)).getBackground()).getCreatedFromResId());
        waitFor("two recent", () -> recentRows() == 2);
        assertEquals(main.getString(R.string.recently) + main.getString(R.string.main_measure_two_num)
                + main.getString(R.string.record), text(R.id.tv_measure_three_history));
        WidgetHalfProgressBar gauge = main.findViewById(R.id.main_progress);
        // A score of 35 falls in the lowest band, round_di.
        assertEquals(main.getResources().getColor(R.color.round_di), gauge.getProgressColor());

        // The ruler's pound value is stored as kilograms.
        float rulerLb = Float.parseFloat(text(R.id.main_tv_mbtz));
        main.findViewById(R.id.iv_measureSaveTargetWeight).performClick();
        waitFor("target stored", () -> CustomBean.getCuesBean().getTarget() > 0);
        // A short pause before reading the database, because the wait above only covers the
        // profile.
        Thread.sleep(300);
        // The stored kilograms are the ruler's pounds divided by 2.2046: 150.0 LB gives about
        // 68.04 kg, checked to within 0.1.
        assertEquals(rulerLb / 2.2046f, storedTarget("1"), 0.1f);
        // The target time must start with today's date.
        assertTrue(CustomBean.getCuesBean().getTargetTime().startsWith(now(0).substring(0, 10)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_measure_target_is_groud).getVisibility());
        assertTrue(text(R.id.tv_measureIsTarget_value).contains("LB"));

        // The title bar's entries.
        main.findViewById(R.id.tv_mian_first_title_right).performClick();
        assertEquals(ActivityUserSetting.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.tv_mian_trend_title_right).performClick();
        assertEquals(ActivityHistoryData.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineRecordsAreFetchedSavedAndTheEarlierYearOneOfferedToKeep() throws Exception {
        pref("login_id", "1");
        // One record is a minute old and one a year old, both for uid 1.
        Calendar recent = Calendar.getInstance();
        recent.add(Calendar.MINUTE, -1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        scale.addRecord(1, 70.2f, 20.1f, 470, recent, false);
        scale.addRecord(1, 71.0f, 20.4f, 475, lastYear, false);
        launch();
        // Only this year's record goes straight into fat_data.
        waitFor("this year's record saved", () -> rows("fat", "char_user_id='1'") == 1);
        waitFor("home shows it", () -> text(R.id.tv_measureNowWeight_value).equals("70.2"));
        waitFor("earlier-year record offered", () -> ShadowDialog.getLatestDialog() instanceof MyDialogOfflineErrorTime
                && ShadowDialog.getLatestDialog().isShowing());
        // The year-old record waits in contro_data while the dialog offers to keep it.
        assertEquals(1, rows("contro", "contro_id='1'"));

        View keep = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.system_clear_keep));
        // Keeping it moves the record into fat_data and clears it from contro_data, and home then
        // lists both records.
        keep.performClick();
        waitFor("kept record saved", () -> rows("fat", "char_user_id='1'") == 2);
        waitFor("and no longer disputed", () -> rows("contro", "contro_id='1'") == 0);
        waitFor("home lists the kept record", () -> recentRows() == 2);
    }

    /**
     * Searches the view tree depth-first, in child order, for the first TextView whose text equals
     * the given string, and returns null when none matches. The tests use it to press dialog
     * buttons by their label.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}

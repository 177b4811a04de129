/*
 * Hosts the app's main screen: three tabbed fragments (home, measure and trend), each with its own
 * title bar, plus overlay panels for the member list, visitor profile entry, and bind and
 * create-user prompts. Scale and login events arrive through the AppStateInterface callbacks and
 * through a permission-guarded broadcast receiver. Most of that work is funnelled into
 * MainHandler, which refreshes the fragments and forwards the chosen user to the scale. State is
 * shared through the stored "login_id" value ("-1" or missing means no member), the CustomBean
 * singleton holding the active profile, ApplicationHelper.instance flags, and the isLoginPattren
 * visitor flag. Fragment indices 0, 1 and 2 are fixed by initFragmentsAndTitles and read
 * throughout.
 */
package com.huawei.ah100.ui.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.adapter.FragmentTitleModelAdapter;
import com.huawei.ah100.adapter.MainUserListAdapter;
import com.huawei.ah100.common.AppStateAuxiliary;
import com.huawei.ah100.common.AppStateSendAuxiliary;
import com.huawei.ah100.interfaces.DialogShowInterface;
import com.huawei.ah100.interfaces.state_model.AppStateInterface;
import com.huawei.ah100.model.Birthday;
import com.huawei.ah100.model.FragmentTitleModel;
import com.huawei.ah100.model.ModePattren;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.model.UserInfo;
import com.huawei.ah100.sqlite.DbUtil;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.ui.fragment.BaseFragment;
import com.huawei.ah100.ui.fragment.FragmentFatChar;
import com.huawei.ah100.ui.fragment.FragmentMeasure;
import com.huawei.ah100.ui.fragment.FragmentMeasureModel;
import com.huawei.ah100.util.PopupWindowUtil;
import com.huawei.ah100.util.ScreenListener;
import com.huawei.ah100.util.TransformUtil;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsData;
import com.huawei.ah100.util.UtilsDialogShow;
import com.huawei.ah100.util.UtilsOfficeDataHelp;
import com.huawei.ah100.util.UtilsPackage;
import com.huawei.ah100.util.UtilsScale;
import com.huawei.ah100.util.UtilsText;
import com.huawei.ah100.util.UtilsThreadPoll;
import com.huawei.ah100.util.UtilsUser;
import com.huawei.ah100.view.MyDialogOfflineStype;
import com.huawei.ah100.view.MyDialogWeightError;
import com.huawei.ah100.view.MyUpdateAppDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered as the AppStateInterface receiver in initData, so the isLogin/isBind family of
 * callbacks below is driven by AppStateSendAuxiliary.
 */
public class ActivityMain extends BaseFragmentActivity implements
        AppStateInterface {
    private static final String TAG = "ActivityMain";

    public static List<Map<String, String>> clockList = new ArrayList<Map<String, String>>();
    public static int clockSize = 0;

    // 广播Action
    public final static String REFE_USERINFO = "refe_userinfo";
    public final static String SPORT_HEALTH_BACK = "sport_health_back";
    public final static String MEASURE_UPDATE_UI = "measure_update_ui";
    public final static String MEASURE_NORMAL_UPDATE_UI = "measure_normal_update_ui";
    public final static String START_QUERYOFFICE_DATA = "start_queryOffice_data";
    public final static String REFE_OFFICE_VIEW_DATA = "refe_office_view_data";
    public final static String CREATE_HUAWEI_USER = "create_huawei_user";
    public final static String SHOW_PASHAGE_YINY = "show_pashage_yiny";
    public final static String HOLD_PASHAGE_YINY = "hold_pashage_yiny";

    /**
     * Message codes posted to mHandler. OK_MEASURE_AFTER, OK_MEASURE_UI and OK_HISTORY_DATA fall
     * into the same switch branch, so they produce the same refresh.
     */
    public static final int OK_HISTORY_DATA = 2;
    private static final int OK_OFFICE_DATA = 3;
    private static final int OK_MEASURE_AFTER = 5;
    private static final int OK_MEASURE_UI = 6;
    public static final int SCASE_UPDATE = 11;// 判断设备是否需要升级

    /**
     * Request code shared by every sub-screen this Activity starts for a result (user info,
     * history, settings, bind), so onActivityResult cannot tell them apart.
     */
    public static final int MAIN_CREATE_USER = 1002;

    public static final int POST_YUN = 8;// 获取云端正常值之后的处理

    /**
     * 主界面用户列表
     */
    private RelativeLayout ppwUserList;
    /**
     * 游客信息展示
     */
    private RelativeLayout ppwVisitorInfo;
    /**
     * 未绑定蓝牙秤展示
     */
    private RelativeLayout ppwBindDevice;
    /**
     * 未创建用户展示
     */
    private RelativeLayout ppwCreateUser;
    private ImageView ivCanclPpw;
    private ImageView iv_main_yiny;
    private LinearLayout mllAdd;
    private LinearLayout mllVistor;

    private ListView lvUserList;
    private MainUserListAdapter mAdapter;
    /**
     * Backing list of mAdapter. ON_GOT_DATA clears and refills this same instance, so the adapter
     * never needs a new list reference.
     */
    private List<UserInfo> userList = new ArrayList<>();

    // 第一个页面用户头像
    private ImageView userInfoIcon;
    private TextView tvUserName;
    // 第二页标题条
    private TextView tvMeasureTitle;
    private ImageView ivTitleRound;

    // 绑定秤ppw
    private TextView mMainGuideBind_tv;
    private ImageView mMainGuideBind_back;
    // 未创建用户ppw
    private TextView mMainCreateUser_tv;
    private ImageView mMainCreateUser_back;

    /**
     * Assigned here and not read anywhere in this class.
     */
    private boolean isCheckAccount = false;

    private FragmentTitleModelAdapter fragmentAadapter;
    private RadioGroup rgMain;
    /**
     * Last accepted tab id; onCheckedChanged and saidPage re-check it to undo a refused tab
     * switch.
     */
    private int preCheckeId;

    private ProviderUserDao userDao;
    /**
     * Member whose profile is active. It is null when no member exists and is cleared by
     * pattrenStartMeasure when a visitor takes over.
     */
    private UserInfo curUserInfo;
    private UtilsDialogShow utilsDialogShow;

    private UtilsScale utilsScale;
    /**
     * Visitor picker defaults taken from UtilsUser; initPattrenInfo reloads them whenever the
     * visitor panel is closed or used.
     */
    private String normalBirthday = UtilsUser.getNormalBirthday();
    private String normalHeight = UtilsUser.getNormalHeight();

    /**
     * True while a panel was opened from the title avatar; onKeyDown then closes panels on back
     * instead of starting the exit sequence.
     */
    private boolean isCloseApp = false;

    private ToggleButton mMainPattrenSex_tgle;
    // 游客身高 点击出现选择身高的对话框
    private RelativeLayout mMainPattrenHeight_rl;
    // 游客生日 点击出现选择年龄的对话框
    private RelativeLayout mMainPattrenBirthday_rl;
    private TextView mMainPattrenHeight_tv;
    private TextView mMainPattren_age_ts;
    private TextView mMainPattrenBirthday_tv;
    private TextView mMainPattrenStartMeasuee_tv;// 游客开始测量
    private ImageView iv_pattren_cancl_ppw;
    private ImageView iv_main_pattren_yiny;
    /**
     * Visitor sex code sent to the scale: 0 while the sex toggle is checked, 1 otherwise, so the
     * default 0 matches the toggle's initial checked state set by addPattrenInfo.
     */
    private int mPattrenSex = 0;

    ScreenListener screenListener = null;
    /**
     * Keeps the last successfully parsed default birthday; showBirthdayt only replaces it when
     * year, month and day are all positive.
     */
    private Birthday preBirthday = null;
    private FragmentTitleModel curFragmentModel;

    private String isAgeScopeOf = "0";//"0"标示未选择，"1"标示选择过

    /**
     * 监听手机电量
     */
    private BroadcastReceiver battReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Unregistered before doing anything else so later battery broadcasts cannot open
                // the update screen again.
                ActivityMain.this.unregisterReceiver(battReceiver);
                int current = intent.getExtras().getInt("level");// 获得当前电量
                int total = intent.getExtras().getInt("scale");// 获得总电量
                // Integer percentage, e.g. level 45 of scale 100 gives 45 and posts SCASE_UPDATE,
                // while level 9 of 100 gives 9 and only shows the low-battery toast.
                int percent = current * 100 / total;
                if (percent <= 10) {
                    UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.phone_low_batter));
                } else {
                    Message msg = new Message();
                    msg.what = SCASE_UPDATE;
                    mHandler.sendMessage(msg);
                }
            }
        }

    };

    /**
     * Listens for the app's own actions (registered with a receiver permission in initData) and
     * turns most of them into MainHandler messages so refresh work runs in one place; the two
     * overlay actions toggle the shadow view directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(REFE_USERINFO)) {
                Message msg = Message.obtain();
                msg.what = OK_MEASURE_AFTER;
                mHandler.sendMessage(msg);
            } else if (action.equals(MEASURE_UPDATE_UI)) {
                Message msg = Message.obtain();
                msg.what = OK_MEASURE_UI;
                mHandler.sendMessage(msg);
            } else if (action.equals(REFE_OFFICE_VIEW_DATA)) {

                Message msg = Message.obtain();
                msg.what = OK_HISTORY_DATA;
                mHandler.sendMessage(msg);
            } else if (action.equals(SHOW_PASHAGE_YINY)) {

                iv_main_yiny.setVisibility(View.VISIBLE);
            } else if (action.equals(HOLD_PASHAGE_YINY)) {

                iv_main_yiny.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Created with this Activity; onDestroy removes all pending messages so no queued refresh
     * touches torn-down views.
     */
    private Handler mHandler = new MainHandler(ActivityMain.this);

    /**
     * Message codes: OK_HISTORY_DATA and OK_OFFICE_DATA refresh data, POST_YUN follows fetching
     * cloud normal values, and SCASE_UPDATE opens the update screen. ON_GOT_DATA carries the user
     * list, while SCALE_NEED_UPDATE shows and SCALE_NO_UPDATE hides the app update prompt.
     */
    private class MainHandler extends Handler {
        private WeakReference<ActivityMain> wr;

        public MainHandler(ActivityMain activity) {
            wr = new WeakReference<ActivityMain>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each branch uses ActivityMain.this directly, so these cases run on the Handler's
            // Looper and update views there.
            switch (msg.what) {
                case OK_MEASURE_AFTER:
                case OK_MEASURE_UI:
                case OK_HISTORY_DATA:
                    // Both refresh broadcasts are sent with the "com.huawei.ah100.revice" receiver
                    // permission, so only receivers holding that permission get them.
                    sendBroadcast(new Intent("refe_data").addCategory(Intent.CATEGORY_DEFAULT),
                            "com.huawei.ah100.revice");
                    sendBroadcast(new Intent("target_office_data").addCategory(Intent.CATEGORY_DEFAULT),
                            "com.huawei.ah100.revice");

                    // Pushes the stored login id and unit to the home fragment before the visible
                    // fragment re-reads its data.
                    sendMeasureUserId();

                    BaseFragment curFragment = fragmentAadapter
                            .getCurFragment();
                    if (curFragment != null) {
                        curFragment.onDBDataChanged();
                    }
                    break;
                case OK_OFFICE_DATA:
                    // The flag is cleared before acting, so one timeout or data callback produces
                    // at most one toast and refresh until isOfficeData is set again elsewhere.
                    if (ApplicationHelper.instance.isOfficeData) {
                        ApplicationHelper.instance.isOfficeData = false;
                        UToast.ShowShort(ActivityMain.this,
                                getResources().getString(R.string.history_title_right_his_souca));
                        sendMeasureUserId();
                        BaseFragment bf = fragmentAadapter
                                .getCurFragment();
                        if (bf != null) {

                            bf.onDBDataChanged();
                        }
                        sendBroadcast(new Intent("refe_data")
                                .addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");
                        sendBroadcast(new Intent("target_office_data").addCategory(Intent.CATEGORY_DEFAULT),
                                "com.huawei.ah100.revice");
                    }
                    break;
                case POST_YUN:// 获取云端正常值之后的操作
                    // Profile held in the shared bean is pushed to the scale as type 1
                    // (KEY_MEASURE_USER_INFO) after cloud normal values arrive.
                    CustomBean bean = CustomBean.getCuesBean();
                    sendUserBeanToBle(bean, 1);
                    sendBroadcast(new Intent("refe_data")
                            .addCategory(Intent.CATEGORY_DEFAULT), "com.huawei.ah100.revice");
                    sendBroadcast(new Intent("target_office_data").addCategory(Intent.CATEGORY_DEFAULT),
                            "com.huawei.ah100.revice");
                    // When the measure tab is showing, checking rb_first fires onCheckedChanged
                    // and shows the home fragment before the id is pushed.
                    if (rgMain.getCheckedRadioButtonId() == R.id.rb_measure) {
                        rgMain.check(R.id.rb_first);

                        sendMeasureUserId();
                    } else {
                        // On other tabs the user id goes straight to the home fragment. Unlike
                        // sendMeasureUserId, a null unit is passed through here; getUserId applies
                        // the "kg" default.
                        String loginId = getDataEditor("login_id");
                        String yun_unit = getDataEditor("unit");

                        BaseFragment firstFragment = fragmentAadapter
                                .getModels().get(0)
                                .getmFragment();
                        // Fragment 0 is assumed to exist here, unlike sendMeasureUserId which
                        // checks the model list first.
                        firstFragment.getUserId(isLoginPattren, loginId,
                                ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper, yun_unit);
                    }

                    BaseFragment shownFragment = fragmentAadapter.getCurFragment();
                    if (shownFragment != null) {
                        shownFragment.onDBDataChanged();
                    }
                    break;

                case SCASE_UPDATE:
                    Intent intentApp = new Intent(ActivityMain.this, ActivitySystem.class);
                    intentApp.putExtra("scaleUpdateType", "1");// 设值，从哪一个Activity启动
                    startActivity(intentApp);
                    break;
                case ProviderUserDao.ON_GOT_DATA:
                    // 从数据库返回的用户列表
                    List<UserInfo> users = (List<UserInfo>) msg.obj;
                    userList.clear();
                    if (users != null && !users.isEmpty()) {
                        userList.addAll(users);
                        String login_id = getDataEditor("login_id");
                        if (login_id != null) {
                            // Re-selects curUserInfo as the user whose uid matches the stored
                            // login id; if none matches, curUserInfo keeps its previous value.
                            for (UserInfo user : userList) {
                                if (login_id.equals(String.valueOf(user.getUid()))) {
                                    pullDataEditor("login_id", String.valueOf(user.getUid()));
                                    curUserInfo = user;
                                    break;
                                }
                            }
                        }
                    }
                    // At 10 or more members the add entry is hidden, e.g. 10 users hide it and 9
                    // show it.
                    if (userList.size() >= 10) {
                        mllAdd.setVisibility(View.GONE);
                    } else {
                        mllAdd.setVisibility(View.VISIBLE);
                    }
                    // Copies curUserInfo into the shared CustomBean first so the title refresh and
                    // sendMeasureUserId in updateUserViews see the same profile.
                    initCustomBean(curUserInfo);
                    updateUserViews();
                    mAdapter.notifyDataSetChanged();
                    break;

                case UtilsScale.SCALE_NEED_UPDATE:
                    ivTitleRound.setVisibility(View.VISIBLE);
                    // Any update dialog already showing is dismissed first so repeated
                    // SCALE_NEED_UPDATE messages do not stack dialogs.
                    MyUpdateAppDialog.updateAppDialogdismiss();
                    final MyUpdateAppDialog.Builder builder = new MyUpdateAppDialog.Builder(ActivityMain.this);
                    builder.setMeassureType(2);
                    builder.setPositiveButton(
                            getResources().getString(R.string.system_update_app),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 获取蓝牙交互对象
                                    BlueToothMessageListener btMessageListener = ApplicationHelper
                                            .instance.getBtMsgListener();
                                    // Both the missing listener and the disconnected scale show
                                    // the same scanning toast and keep the dialog open.
                                    if (btMessageListener == null) {
                                        Toast.makeText(
                                                ActivityMain.this,
                                                getResources()
                                                        .getString(
                                                                R.string.scanning_device_please),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                    if (!btMessageListener.getConnectState()) {
                                        Toast.makeText(
                                                ActivityMain.this,
                                                getResources()
                                                        .getString(
                                                                R.string.scanning_device_please),
                                                Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    dialog.dismiss();
                                    // 注册监听手机电量的广播
                                    IntentFilter mFilter = new IntentFilter();
                                    mFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                                    // Registering for ACTION_BATTERY_CHANGED delivers the current
                                    // sticky battery intent at once, so battReceiver decides
                                    // immediately whether to open the update screen.
                                    registerReceiver(battReceiver, mFilter);
                                }
                            });
                    builder.setNegativeButton(
                            getResources().getString(R.string.system_clear_cancl),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    ((ApplicationHelper) getApplication()).isUpdate = true;
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                    break;
                case UtilsScale.SCALE_NO_UPDATE:
                    // Also hides the title marker that onResume hides; only SCALE_NEED_UPDATE
                    // shows it again.
                    ivTitleRound.setVisibility(View.GONE);
                    MyUpdateAppDialog.updateAppDialogdismiss();
                    break;
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.view_main;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initView() {
        // Clears the window background drawable; the layout supplies its own background.
        getWindow().setBackgroundDrawable(null);

        // Must run before the rest of initView: it inflates the title bar and assigns tvUserName,
        // ivTitleRound and userInfoIcon, which handler code and onResume use.
        initFragmentsAndTitles();

        rgMain = (RadioGroup) findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
        // 用户列表ppw
        ppwUserList = (RelativeLayout) findViewById(R.id.ppw_mian_user_list);
        // 游客信息ppw
        ppwVisitorInfo = (RelativeLayout) findViewById(R.id.ppw_mian_visitor_info);
        // 绑定广告弹出ppw
        ppwBindDevice = (RelativeLayout) findViewById(R.id.ppw_mian_hint_bind_device);
        // 没有用户时弹出创建用户的ppw
        ppwCreateUser = (RelativeLayout) findViewById(R.id.ppw_mian_hint_create_user);
        //点击头像后阴影
        iv_main_yiny = (ImageView) findViewById(R.id.iv_main_yiny);


        // The add, visitor and cancel controls and the list live inside the user list panel, so
        // they are looked up from ppwUserList rather than the Activity root.
        mllAdd = (LinearLayout) ppwUserList.findViewById(R.id.ll_add);
        mllVistor = (LinearLayout) ppwUserList.findViewById(R.id.ll_vistor);
        ivCanclPpw = (ImageView) ppwUserList.findViewById(R.id.iv_cancl_main_ppw);
        ivCanclPpw.setOnClickListener(this);

        iv_pattren_cancl_ppw = (ImageView) findViewById(R.id.iv_pattren_cancl_ppw);
        iv_pattren_cancl_ppw.setOnClickListener(this);

        lvUserList = (ListView) ppwUserList.findViewById(R.id.mainShadow_list);
        mAdapter = new MainUserListAdapter( userList);
        lvUserList.setAdapter(mAdapter);
        lvUserList.setOnItemClickListener(this);


        // 获取引导绑定的头布局
        mMainGuideBind_back = (ImageView) ppwBindDevice.findViewById(R.id.mainGuideBind_back);
        // 引导文字
        mMainGuideBind_tv = (TextView) ppwBindDevice.findViewById(R.id.mainGuideBind_tv);
        // 获取创建用户的头布局
        mMainCreateUser_back = (ImageView) ppwCreateUser.findViewById(R.id.mainCreateUser_back);
        // 获取引导文字
        mMainCreateUser_tv = (TextView) ppwCreateUser.findViewById(R.id.mainCreateUser_tv);

        iv_main_pattren_yiny = (ImageView) ppwVisitorInfo.findViewById(R.id.iv_main_pattren_yiny);
        mMainPattrenSex_tgle = (ToggleButton) ppwVisitorInfo.findViewById(R.id.mainPattrenSex_tgle);
        mMainPattrenHeight_rl = (RelativeLayout) ppwVisitorInfo.findViewById(R.id.mainPattrenHeight_rl);
        mMainPattrenBirthday_rl = (RelativeLayout) ppwVisitorInfo.findViewById(R.id.mainPattrenBirthday_rl);

        mMainPattrenHeight_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenHeight_tv);
        mMainPattren_age_ts = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattren_age_ts);
        mMainPattrenBirthday_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenBirthday_tv);
        mMainPattrenStartMeasuee_tv = (TextView) ppwVisitorInfo.findViewById(R.id.mainPattrenStartMeasuee_tv);

    }

    @Override
    protected void initData() {
        // Helpers are created here, before any AppStateInterface callback or handler message can
        // use utilsScale, userDao or utilsDialogShow.
        utilsScale = new UtilsScale();
        userDao = new ProviderUserDao();
        utilsDialogShow=new UtilsDialogShow();

        String strBindDeviceType = getIntent().getStringExtra("searchDeviceType");
        if (strBindDeviceType != null) {
            // Only the extra value "2" starts the bind screen; any other value or a missing extra
            // skips it.
            if (strBindDeviceType.equals("2")) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                startBind();
            }
        }


        // Index 0 is the home fragment as ordered in initFragmentsAndTitles.
        showFragment(0);

        mllAdd.setOnClickListener(this);
        mllVistor.setOnClickListener(this);

        // 注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFE_USERINFO);
        filter.addAction(SPORT_HEALTH_BACK);
        filter.addAction(MEASURE_UPDATE_UI);
        filter.addAction(MEASURE_NORMAL_UPDATE_UI);
        filter.addAction(START_QUERYOFFICE_DATA);
        filter.addAction(REFE_OFFICE_VIEW_DATA);
        filter.addAction(CREATE_HUAWEI_USER);
        filter.addAction(SHOW_PASHAGE_YINY);
        filter.addAction(HOLD_PASHAGE_YINY);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The permission argument restricts senders to apps holding "com.huawei.ah100.revice"; the
        // null handler means onReceive runs on the main thread.
        ActivityMain.this.registerReceiver(receiver, filter, "com.huawei.ah100.revice",
                null);

        // From here on this Activity receives the AppStateInterface callbacks.
        AppStateSendAuxiliary.getInstant().appState
                .initAppStateInterFace(this);

        ApplicationHelper.instance.officeDataHelp.setTimeOutCallBack(new UtilsOfficeDataHelp.TimeOutCallBack() {

            @Override
            public void timeOutCallBack() {
                    // The error display runs before OK_OFFICE_DATA is posted; that message only
                    // refreshes if isOfficeData has been set.
                    String user_id = getDataEditor("login_id");
                    showError(user_id);
                    Message msg = Message.obtain();
                    msg.what = OK_OFFICE_DATA;
                    mHandler.sendMessage(msg);

            }

            @Override
            public void whereGetOfficeData() {
                // With no weight data handle, no chosen member or a visitor on the scale (loading
                // the member would replace the visitor's profile) there is no request, and
                // isHaveData records that nothing is coming.
                String loginId = getDataEditor("login_id");
                if (weightDataHandle != null && loginId != null && !loginId.equals("-1") && !isLoginPattren) {
                    ApplicationHelper.instance.isHaveData = true;
                    ApplicationHelper.instance.timeGeiHis = "";
                    // 如果连接了
                    ProviderUserDao.queryFirst(loginId);
                    final CustomBean mBean = CustomBean.getCuesBean();
                    // The timeout is started before the record request goes out, so a scale that
                    // never answers ends in timeOutCallBack.
                    ApplicationHelper.instance.officeDataHelp.startTimeOutData();
                    ApplicationHelper.instance.userGeiHisId = String.valueOf(mBean.getUid()); // 赋值用户给giehis的ID

                    if (mBean.getBtId() == null) {
                        // A missing scale id is built from UtilsPackage.genertMac plus the uid in
                        // hex, e.g. uid 26 gives the suffix ":1a", and is saved to both the bean
                        // and the database so later requests reuse it.
                        String btid = UtilsPackage.genertMac(ActivityMain.this) + ":" +
                                Integer.toHexString(mBean.getUid());
                        mBean.setBtId(btid);
                        UserInfo info = new UserInfo();
                        info.setUid(mBean.getUid());
                        info.setBtId(btid);
                        ProviderUserDao.updateUserBtidToOffice(info);
                    }

                    weightDataHandle.sendGetRecord(mBean.getBtId());
                } else {
                    ApplicationHelper.instance.isHaveData = false;
                }
            }

            @Override
            public void getNormalMeasureValue() {
                // Handled on mHandler so the POST_YUN work, which touches rgMain and fragments,
                // runs on the main thread.
                Message msg = Message.obtain();
                msg.what = POST_YUN;
                mHandler.sendMessage(msg);
            }

            @Override
            public void officeDataCallBack() {
                Message msg = Message.obtain();
                msg.what = OK_OFFICE_DATA;
                mHandler.sendMessage(msg);
            }

            @Override
            public void jrLinvalidData() {
                // runOnUiThread is used so the toast is shown from the UI thread whichever thread
                // invokes this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.measure_please_a));
                    }
                });
            }
        });

    }

    @Override
    protected void bindEvent() {
        // 用户列表的事件
        ppwUserList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isCloseApp = false;
                isUserListVisi(0);
                return true;
            }
        });

        // Returning true consumes touches on the overlay so taps do not reach views underneath
        // while it is shown.
        ppwVisitorInfo.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // 创建用户引导的事件
        ppwCreateUser.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        // 绑定设备引导的事件
        ppwBindDevice.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });
        mMainGuideBind_tv.setOnClickListener(this);
        mMainCreateUser_tv.setOnClickListener(this);

        mMainPattrenSex_tgle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // 如果是true 标示男
                if (isChecked) {
                    // The existing comment maps checked to male, giving code 0; unchecked gives 1.
                    mPattrenSex = 0;
                } else {
                    mPattrenSex = 1;
                }
            }
        });
        mMainPattrenHeight_rl.setOnClickListener(this);
        mMainPattrenBirthday_rl.setOnClickListener(this);
        // Starting a visitor measurement first confirms the age scope through ageIsScopeOf, which
        // calls pattrenStartMeasure from its dialog buttons.
        mMainPattrenStartMeasuee_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ageIsScopeOf();

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 这里用到屏幕监听
        screenListener = new ScreenListener(this);
        // Only screen-off has an action: the Bluetooth listener gets a delayed disconnect and scan
        // stop.
        screenListener.begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onUserPresent() {


            }

            @Override
            public void onScreenOn() {


            }

            @Override
            public void onScreenOff() {

                BlueToothMessageListener btListener = ApplicationHelper
                        .instance.getBtMsgListener();
                if (btListener != null) {
                    btListener.delayDisconnectAndStopScan();

                }
            }
        });
        // 获取蓝牙交互对象
        BlueToothMessageListener btListener = ApplicationHelper
                .instance.getBtMsgListener();
        if (btListener != null) {
            // Turned on here and turned off again in exit() before the connection is dropped.
            btListener.setListenerBluetoothState(true);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The update marker is hidden on every resume. SCALE_NEED_UPDATE shows it again while an
        // update is pending.
        ivTitleRound.setVisibility(View.GONE);
        // 获取设备版本 用于判断设备是否支持OTA
        if (AppStateAuxiliary.getInstant().isViersionUpdate() && mHandler != null) {
            // Runs only while AppStateAuxiliary's version-update flag is set; onDestroy clears
            // that flag. The check uses the stored scale and BLE versions and reports back through
            // mHandler.
            UtilsScale.checkOta(mHandler, getDataEditor("scaleVer"), getDataEditor("bleVer"));
        }

        // If scale data is present, its address is handed over and then broadcast as a
        // bind-address state, in that order.
        ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
        if (modelScaleData != null) {
            String address = modelScaleData.getScaleAddress();
            AppStateSendAuxiliary.getInstant().getBingAddress(address);
            AppStateSendAuxiliary.getInstant().sendBingAddressState();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onDisApp unregisters the receiver and normalises login_id; it runs before the handler is
        // cleared so the last stored id is settled first.
        onDisApp();
        screenListener.unregisterListener();
        // Passing null removes every pending callback and message, including queued refresh codes.
        mHandler.removeCallbacksAndMessages(null);
        AppStateAuxiliary.getInstant().setViersionUpdate(false);
        ApplicationHelper.instance.isSleep = false;

        MyDialogOfflineStype.clearDialog();
        MyDialogWeightError.dialogDismiss();
        MyUpdateAppDialog.updateAppDialogdismiss();
        DbUtil.closeDb();
    }

    /**
     * 主页界面用户数据初始化
     */
    private void initCustomBean(UserInfo huaweiUser) {
        // A null user leaves the shared CustomBean unchanged.
        if (huaweiUser != null) {
            final CustomBean mBean = CustomBean.getCuesBean();
            mBean.setIcon(huaweiUser.getIcon());
            mBean.setAge(huaweiUser.getAge());
            mBean.setNike(huaweiUser.getNike());
            mBean.setSex(huaweiUser.getSex());
            mBean.setBtId(huaweiUser.getBtId());
            mBean.setUid(huaweiUser.getUid());
            mBean.setHuId(huaweiUser.gethUid());
            mBean.setImpedance(huaweiUser.getImpedance());
            mBean.setRegistTime(huaweiUser.getRegistTime());
            mBean.setHeight(huaweiUser.getHeight());
            mBean.setWeight(huaweiUser.getWeight());
            mBean.setBirthday(huaweiUser.getBirthday());
            mBean.setIsAgeScopeOf(huaweiUser.isAgeScopeOf());

            // A null age-scope marker means the user was never asked. ok stores "1", cancel and
            // normal store "0", both in the database and the bean, while dimss leaves it null so
            // the question is asked again on the next load.
            if(mBean.getIsAgeScopeOf()==null){
                utilsDialogShow.showFatValueConfirm(this, mBean.getAge(), new DialogShowInterface() {
                    @Override
                    public void ok() {

                        huaweiUser.setAgeScopeOf("1");
                        ProviderUserDao.updateUser(huaweiUser);
                        mBean.setIsAgeScopeOf("1");
                    }

                    @Override
                    public void cancel() {
                        huaweiUser.setAgeScopeOf("0");
                        ProviderUserDao.updateUser(huaweiUser);
                        mBean.setIsAgeScopeOf("0");

                    }

                    @Override
                    public void dimss() {

                    }

                    @Override
                    public void normal() {
                        huaweiUser.setAgeScopeOf("0");
                        ProviderUserDao.updateUser(huaweiUser);
                        mBean.setIsAgeScopeOf("0");

                    }
                });

            }

        }
    }

    /**
     * 刷新标题栏中当前用户的头像和名字
     */
    private void updateUserViews() {
        boolean isChinarBl = false;
        // With a user, the icon is the circular bitmap when present, otherwise the male (0) or
        // female (1) drawable; any other sex code leaves the icon cleared.
        if (curUserInfo != null) {
            int sex = curUserInfo.getSex(); // 男0，女1//根据性别选图片
            String name = curUserInfo.getNike();
            Bitmap bitmap = curUserInfo.getIcon();

            // 防止叠加头部头像背景
            userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            if (bitmap != null) {
                userInfoIcon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 32));
            } else {
                if (sex == 0) {
                    userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
                } else if (sex == 1) {
                    userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
                }
            }

            // Chinese names are cut to 4 characters and others to 6, e.g. "Alexander" shows as
            // "Alexan".
            isChinarBl = UtilsText.isChineseChar(name);
            if (isChinarBl) { // 如果为中文
                if (name.length() > 4) {
                    tvUserName.setText(name.substring(0, 4));
                } else {
                    tvUserName.setText(name);
                }
            } else {// 英文
                if (name.length() > 6) {
                    tvUserName.setText(name.substring(0, 6));
                } else {
                    tvUserName.setText(name);
                }
            }
        } else {
            // 防止叠加头部头像背景
            userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
            tvUserName.setText("");
        }
        // 发送userId给home page
        sendMeasureUserId();
    }

    /**
     * Set to 0 for the home tab and 1 for the measure tab; the trend tab leaves it unchanged.
     */
    int selectorBtn = -1;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = -1;
        switch (checkedId) {
            case R.id.rb_first:// 首页
                index = 0;
                selectorBtn = 0;
                break;
            case R.id.rb_measure:// 测量
                index = 1;
                selectorBtn = 1;
                // modelPage either re-checks rb_first, which re-enters this listener and shows
                // home, or calls saidRemind to show the measure fragment.
                modelPage();
                // modelPage refuses by checking rb_first, which has already shown home.
                if (rgMain.getCheckedRadioButtonId() != R.id.rb_measure) {
                    return;
                }

                break;
            case R.id.rb_trend:// 历史
                index = 2;
                break;
        }

        /*如果是游客就不加载历史*/
        if (index > -1) {
            // Visitors cannot open trend: re-checking preCheckeId re-enters this listener with the
            // previous tab, which restores it.
            if (isLoginPattren && index == 2) {

                UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.current_pattren_no_history));
                rgMain.check(preCheckeId);
            } else {
                showFragment(index);
                // preCheckeId is only updated for switches that actually showed a fragment.
                preCheckeId = checkedId;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the click first; the switch below adds this screen's ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_add:
                Intent intent = new Intent(ActivityMain.this, ActivityUserInfo.class);
                intent.putExtra("flag", "2");// 第二次添加用户
                startActivityForResult(intent, MAIN_CREATE_USER);
                // 当前是游客的话，发送给蓝牙
                if (isLoginPattren) {
                    String userLogin = getDataEditor("login_id");
                    ProviderUserDao.queryFirst(userLogin);
                    CustomBean mBean = CustomBean.getCuesBean();
                    sendUserBeanToBle(mBean, 3);
                }

                break;
            case R.id.ll_vistor:
                selectorPattrenBtn();
                break;
            case R.id.iv_cancl_main_ppw:// 取消按钮
                isUserListVisi(0);
                break;
            case R.id.iv_pattren_cancl_ppw:
                // Closing the visitor panel resets the age hint and picker defaults, then hides
                // both panels.
                mMainPattren_age_ts.setText("");
                initPattrenInfo();
                isUserListVisi(0);
                isPattrenVisi(0);
                break;

            case R.id.iv_main_first_left_circle://第一页左侧头像按钮
                // Set before showing the list so the back key closes it instead of counting toward
                // exit.
                isCloseApp = true;
                isUserListVisi(1);
                break;

            case R.id.tv_mian_trend_title_right:
                Intent intentHis = new Intent(ActivityMain.this, ActivityHistoryData.class);
                startActivityForResult(intentHis, MAIN_CREATE_USER);
                break;

            case R.id.ll_mian_first_title_right:
            case R.id.tv_mian_first_title_right:
                Intent intentUser = new Intent(ActivityMain.this, ActivityUserSetting.class);
                startActivityForResult(intentUser, MAIN_CREATE_USER);
                // 当前是游客的话，发送给蓝牙
                if (isLoginPattren) {
                    String userLogin = getDataEditor("login_id");
                    ProviderUserDao.queryFirst(userLogin);
                    CustomBean mBean = CustomBean.getCuesBean();
                    sendUserBeanToBle(mBean, 3);
                }
                break;

            case R.id.mainGuideBind_tv:// 引导绑定
                startBind();
                break;

            case R.id.mainCreateUser_tv:// 创建用户
                createUserPrompt();
                break;
            case R.id.mainPattrenHeight_rl:// 游客选择身高对话框
                showHeight();
                break;
            case R.id.mainPattrenBirthday_rl:// 游客选择年龄
                showBirthdayt();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list is closed first; the tapped row becomes the active member and leaves visitor
        // mode.
        isUserListVisi(0);
        curUserInfo = userList.get(position);
        if (curUserInfo != null) {
            String userId = String.valueOf(curUserInfo.getUid());
            pullDataEditor("login_id", userId);
            // 为选中主页面banner 用户名、头像赋值
            setTitltUserInfo(curUserInfo.getIcon(), curUserInfo.getNike(), curUserInfo.getSex());
            // The uid goes through a String and back via Integer.parseInt, so it must stay a plain
            // decimal integer.
            CustomBean.setModeUserInfo(Integer.parseInt(userId), curUserInfo.gethUid(), curUserInfo.getNike(), curUserInfo.getHeight() + "",
                    curUserInfo.getWeight() + "", curUserInfo.getImpedance(), curUserInfo.getSex(), curUserInfo.getAge(), curUserInfo.getBirthday(),
                    curUserInfo.getIcon(), curUserInfo.getTarget(), curUserInfo.getTargetTime(), curUserInfo.getRegistTime(),curUserInfo.isAgeScopeOf());

            final CustomBean bean = CustomBean.getCuesBean();
            // Only a user with isRelevance() above 0 keeps its scale id and cloud id; otherwise
            // both are cleared in the bean.
            if (curUserInfo.isRelevance() > 0) {
                bean.setBtId(curUserInfo.getBtId());
                bean.setHuId(curUserInfo.gethUid());
            } else {
                bean.setBtId(null);
                bean.setHuId(null);
            }


            isLoginPattren = false;

            showError(userId);
            // Same age-scope question as initCustomBean, applied to the tapped user and the shared
            // bean.
            if(bean.getIsAgeScopeOf()==null){
                utilsDialogShow.showFatValueConfirm(this, bean.getAge(), new DialogShowInterface() {
                    @Override
                    public void ok() {

                        curUserInfo.setAgeScopeOf("1");
                        ProviderUserDao.updateUser(curUserInfo);
                        bean.setIsAgeScopeOf("1");
                    }

                    @Override
                    public void cancel() {
                        curUserInfo.setAgeScopeOf("0");
                        ProviderUserDao.updateUser(curUserInfo);
                        bean.setIsAgeScopeOf("0");
                    }

                    @Override
                    public void dimss() {

                    }

                    @Override
                    public void normal() {
                        curUserInfo.setAgeScopeOf("0");
                        ProviderUserDao.updateUser(curUserInfo);
                        bean.setIsAgeScopeOf("0");
                    }
                });

            }
            BlueToothMessageListener btMsgListener = ApplicationHelper
                    .instance.getBtMsgListener();
            // The profile is sent as type 4 (KEY_SELECTOR_USER_INFO) only when the scale is
            // connected; otherwise the switch is local only.
            if (btMsgListener != null && btMsgListener.getConnectState()) {

                bean.setIsLoginPattren(isLoginPattren);

                sendUserBeanToBle(bean, 4);
            }

            updateUserViews();
        }
    }

    private void showFragment(int position) {
        if (fragmentAadapter != null) {
            // Index must be 0, 1 or 2 as added to the model list; a null adapter leaves
            // curFragmentModel unchanged.
            curFragmentModel = fragmentAadapter.showFragmentByIndex(position);
        }
    }

    private void initFragmentsAndTitles() {
        FrameLayout titleView = (FrameLayout) findViewById(R.id.fl_main_title);
        // The title bar is inflated once into fl_main_title; each tab's title is a child of it and
        // is paired with its fragment below.
        mActionbarRelativeLayout = (RelativeLayout) View.inflate(this, R.layout.layout_main_title, null);
        titleView.addView(mActionbarRelativeLayout);

        View firstTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_first);
        tvUserName = (TextView) firstTitle.findViewById(R.id.iv_main_first_username);
        ivTitleRound = (ImageView) firstTitle.findViewById(R.id.iv_mian_first_title_round);
        userInfoIcon = (ImageView) firstTitle.findViewById(R.id.iv_main_first_left_circle);
        mTitltTextView = (TextView) firstTitle.findViewById(R.id.tv_mian_first_title_middle);

        // 初始化首页，设置监听
        userInfoIcon.setOnClickListener(this);
        firstTitle.findViewById(R.id.tv_mian_first_title_right).setOnClickListener(this);
        firstTitle.findViewById(R.id.ll_mian_first_title_right).setOnClickListener(this);

        View measureTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_measure);
        tvMeasureTitle = (TextView) measureTitle.findViewById(R.id.tv_mian_maesure_title_middle);

        View trendTitle = mActionbarRelativeLayout.findViewById(R.id.rl_main_trend);
        trendTitle.findViewById(R.id.tv_mian_trend_title_right).setOnClickListener(this);

        BaseFragment firstFragment = new FragmentMeasure();
        // Home fragment callbacks: getSaid opens trend through saidPage, and showOtherFragment
        // switches fragments without touching rgMain.
        firstFragment.setMeasureHomePageCallBack(new BaseFragment.MeasureHomePageCallBack() {

            @Override
            public void getSaid() {
                saidPage();
            }
        });
        firstFragment.setShowOtherFragmentTool(new BaseFragment.ShowOtherFragmentTool() {

            @Override
            public void showOtherFragment(int index) {
                showFragment(index);
            }
        });
        // 根据发出变化的fragment处理
        firstFragment.setOnNewDateChangedListener(new BaseFragment.OnNewDateChangedListener() {

            @Override
            public void onNewDateChanged(String tag, Object object) {
                // Only FragmentMeasure changes the home title text; the other tags are accepted
                // and ignored.
                switch (tag) {
                    case "FragmentMeasure":
                        // 设置首页标题
                        mTitltTextView.setText(object.toString());
                        break;
                    case "FragmentMeasureModel":
                        break;
                    case "FragmentFatChar":
                        break;
                    default:
                        break;
                }
            }
        });

        BaseFragment measureFragment = new FragmentMeasureModel();
        ((FragmentMeasureModel) measureFragment)
                .setMeasureModelCallBack(new FragmentMeasureModel.MeasureModelCallBack() {

                    @Override
                    public void measureOne() {
                        // Each measure-state callback sets the measure title on the UI thread via
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvMeasureTitle.setText(getResources().getString(
                                        R.string.measure_model_title_plase_said));
                            }
                        });
                    }

                    @Override
                    public void measureTwo() {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvMeasureTitle.setText(getResources().getString(
                                        R.string.measure_model_title_said_s));
                            }
                        });
                    }

                    @Override
                    public void measureThree() {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                tvMeasureTitle.setText(getResources().getString(
                                        R.string.measure_model_title_device_error));
                            }
                        });
                    }
                });

        // Only in AUTO_TEST mode can the measure fragment navigate, and only back to index 0,
        // which also checks rgMain's first child; its results then go straight to
        // onFatMeasureResult.
        if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
            measureFragment.setShowOtherFragmentTool(new BaseFragment.ShowOtherFragmentTool() {

                @Override
                public void showOtherFragment(int index) {
                    if (index == 0) {
                        showFragment(index);
                        rgMain.check(rgMain.getChildAt(0).getId());
                    }
                }
            });
            measureFragment.setOnMeasureFinishedListener(new BaseFragment.OnMeasureFinishedListener() {

                @Override
                public void onMeasureFinished(FatResultBean fatResultBean) {
                    onFatMeasureResult(fatResultBean);
                }
            });
        }

        BaseFragment trendFragment = new FragmentFatChar();

        // Order is fixed: 0 home, 1 measure, 2 trend. Many methods read getModels().get(0/1/2), so
        // reordering breaks them.
        List<FragmentTitleModel> models = new ArrayList<FragmentTitleModel>();
        models.add(new FragmentTitleModel(firstTitle, firstFragment));
        models.add(new FragmentTitleModel(measureTitle, measureFragment));
        models.add(new FragmentTitleModel(trendTitle, trendFragment));

        // The adapter is created once; setBindViewParent is called on every pass to attach it to
        // fl_main_content.
        if (fragmentAadapter == null) {
            fragmentAadapter = new FragmentTitleModelAdapter(models);
        }
        fragmentAadapter.setBindViewParent(this, R.id.fl_main_content);
    }

    /**
     * 绑定广告ppw
     *
     * @param type 1显示，其他隐藏
     */
    private void isBindVisi(int type) {
        if (type == 1) {
            ppwBindDevice.setVisibility(View.VISIBLE);
        } else {
            ppwBindDevice.setVisibility(View.GONE);
        }
    }

    /**
     * 没有用户的时候提示创建用户
     *
     * @param type 1显示，其他隐藏
     */
    private void isCreateVisi(int type) {
        if (type == 1) {
            ppwCreateUser.setVisibility(View.VISIBLE);
        } else {
            ppwCreateUser.setVisibility(View.GONE);
        }
    }

    /**
     * 用户列表ppw
     *
     * @param type 1显示，其他隐藏
     */
    private void isUserListVisi(int type) {
        if (type == 1) {
            ppwUserList.setVisibility(View.VISIBLE);
        } else {
            ppwUserList.setVisibility(View.GONE);
        }
    }

    /**
     * 游客信息
     *
     * @param type 1显示，其他隐藏
     */
    private void isPattrenVisi(int type) {
        if (type == 1) {
            ppwVisitorInfo.setVisibility(View.VISIBLE);
        } else {
            ppwVisitorInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 点击了返回按钮，只处理第一次按下，忽略长按重复
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first KEY_DOWN of a back press is handled; repeats from holding the key fall
        // through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // With no panel open from the avatar, back counts toward exit; otherwise it closes the
            // user list and visitor panel and resets their defaults.
            if (!isCloseApp) {
                exit();
            } else {
                initPattrenInfo();
                isUserListVisi(0);
                isPattrenVisi(0);
                isCloseApp = false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isExit = false;

    /**
     * 两次返回退出应用
     */
    public void exit() {
        // First press shows a hint and arms isExit; a Timer thread clears it 2000 ms later, so
        // only a second press within that window shuts down.
        if (!isExit) {
            isExit = true;
            Toast.makeText(this, getResources().getString(R.string.main_exit), Toast.LENGTH_SHORT)
                    .show();
            new Timer().schedule(new TimerTask() {

                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            // The teardown order is Bluetooth listening and scanning, then this Activity, then the
            // rest of the task; onDestroy unregisters the screen listener.

            // 获取蓝牙交互对象,配对 关闭
            BlueToothMessageListener btListener = ApplicationHelper
                    .instance.getBtMsgListener();
            if (btListener != null) {
                // Listening is turned off before disconnecting so Bluetooth listening does not
                // resume once the scan stops.
                btListener.setListenerBluetoothState(false);

                btListener.disConnectAndStopScan();
            }
            // 关闭掉Activity
            stopApp();
            // 清空栈中所有的Activity
            clearTask();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**
         * 从子界面返回
         */
        if (requestCode == MAIN_CREATE_USER) {
            // Returning from any sub-screen leaves visitor mode; the list panel also closes when
            // isAddFimaly is set.
            isLoginPattren = false;
            if (((ApplicationHelper) getApplication()).isAddFimaly) {
                isUserListVisi(0);
            }

        }

    }

    // 发送userId给home page
    private void sendMeasureUserId() {
        // Does nothing until the fragment models exist, so it is safe to call before
        // initFragmentsAndTitles has finished.
        if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                || fragmentAadapter.getModels().isEmpty()) {
            return;
        }
        String login_id = getDataEditor("login_id");

        BaseFragment firstFragment = fragmentAadapter.getModels().get(0)
                .getmFragment();

        if (firstFragment != null) {
            String unit = getDataEditor("unit");
            // UnitBean.unit takes the raw stored value, which may be null, while the fragment gets
            // "kg" as the fallback.
            UnitBean.unit = unit;
            if (unit == null) {
                unit = "kg";
            }
            firstFragment.getUserId(isLoginPattren, login_id,
                    ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper, unit);

            mTitltTextView.setTextColor(getResources().getColor(R.color.white));


        }
    }

    // 主页 跳转 测量按钮
    private void saidRemind() {
        // If the measure tab is not checked yet, this check fires onCheckedChanged first.
        rgMain.check(R.id.rb_measure);

        if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                || fragmentAadapter.getModels().isEmpty())
            return;

        final BaseFragment measureFragment = fragmentAadapter.getModels()
                .get(1).getmFragment();

        // The fragment is shown directly as well, so the measure fragment is displayed even when
        // the radio check did not re-enter the listener.
        fragmentAadapter.showFragmentByIndex(1);

        if (measureFragment != null) {
            // The decision waits for the fragment's resume. Not connected gives getSaid; connected
            // and isSleep true gives getMeassure; connected and isSleep false gives getSaid.
            // Without a Bluetooth listener nothing is called.
            measureFragment
                    .setOnFragmentResumeListener(new BaseFragment.OnFragmentResumeListener() {

                        @Override
                        public void OnFragmentResume() {
                            // 蓝牙对象监听
                            BlueToothMessageListener btMsgListener = ApplicationHelper
                                    .instance.getBtMsgListener();
                            if (btMsgListener != null) {
                                CustomBean bean = CustomBean.getCuesBean();
                                measureFragment.getUserBean(bean, isLoginPattren);

                                // 判断是否进行连接如果没进行去引导;如果进行判断是否去测量
                                if (!btMsgListener.getConnectState()) {
                                    measureFragment.getSaid();
                                } else if (ApplicationHelper.instance.isSleep) { // 如果是唤醒去点
                                    measureFragment.getMeassure();
                                } else {
                                    measureFragment.getSaid(); // 如果是睡眠去引导
                                }
                            }
                        }

                    });
        }
    }

    // 主页 跳转 趋势按钮
    private void saidPage() {
        // Without a member (no users, or a visitor) the trend tab is refused and the previous tab
        // restored.
        if (curUserInfo == null) {
            // 匿名时不能开启分析
            UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.current_pattren_no_history));
            rgMain.check(preCheckeId);
        } else {
            rgMain.check(R.id.rb_trend);
            // 让其强制查询一次数据库
            ((ApplicationHelper) getApplication()).isQuryHistory = true;
            if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                    || fragmentAadapter.getModels().isEmpty())
                return;

            final BaseFragment trendFragment = fragmentAadapter.getModels()
                    .get(2).getmFragment();
            if (trendFragment != null) {
                trendFragment
                        .setOnFragmentResumeListener(new BaseFragment.OnFragmentResumeListener() {

                            @Override
                            public void OnFragmentResume() {
                                // History is refreshed on each resume of the trend fragment once
                                // this listener is set.
                                trendFragment.getChageHistory();
                            }
                        });
            }
        }
    }

    // 设置banner info
    private void setTitltUserInfo(Bitmap bitmap, String userName, int userSex) {
        // 防止叠加头部头像背景
        if (bitmap != null) {
            // The background and bitmap are cleared in both branches so a new avatar never layers
            // over the previous one.
            userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            userInfoIcon.setImageBitmap(UtilsBitmap.createCircleImage(bitmap, 32));
        } else {
            userInfoIcon.setBackgroundResource(0);
            userInfoIcon.setImageBitmap(null);
            if (userSex == 0) {
                userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nan);
            } else if (userSex == 1) {
                userInfoIcon.setImageResource(R.drawable.view_fimaly_icon_nv);
            }
        }
        // 判断中文 4 英文 6字符
        int nameLenght = userName.length();
        boolean chinese = UtilsText.isChineseChar(userName);
        if (chinese) {
            if (nameLenght >= 4) {
                tvUserName.setText(userName.substring(0, 4));
            } else {
                tvUserName.setText(userName);
            }
        } else {
            if (nameLenght >= 6) {
                tvUserName.setText(userName.substring(0, 6));
            } else {
                tvUserName.setText(userName);
            }
        }
    }

    // 主界面点击测量处理事件
    private void modelPage() {
        String userIdModel = getDataEditor("login_id");// 获取用户ID
        // 判断loginId是否为空
        if (!isLoginPattren && (userIdModel == null || userIdModel.equals("-1"))) {
            rgMain.check(R.id.rb_first);
            UToast.ShowShort(ActivityMain.this, getResources().getString(
                    R.string.target_selector_family));

        } else {
            saidRemind();
        }

    }


    private void startBind() {
        Intent intent = new Intent(ActivityMain.this, ActivityBind.class);
        startActivityForResult(intent, MAIN_CREATE_USER);
    }

    private void createUserPrompt() {
        Intent intent = new Intent(ActivityMain.this, ActivityUserInfo.class);
        intent.putExtra("flag", "2");
        startActivityForResult(intent, MAIN_CREATE_USER);
    }

    /**
     * 点击家庭列表
     */
    private void familyList() {
        // Marks that back should close panels; the touch listener installed below consumes touches
        // on the create-user header when no valid member exists.
        isCloseApp = true;
        // 查看是否有用户
        String login_id = getDataEditor("login_id");
        if (login_id != null) {
            int id = Integer.parseInt(login_id);
            String titleName = "";
            if (!titleName.equals(getResources().getString(R.string.main_pattren))) {
                if (id < 1) {
                    mMainCreateUser_back.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {

                            return true;
                        }
                    });
                }
            }

        } else { // 第一次没有登录用户
            String titleName = "";
            if (!titleName.equals(getResources().getString(R.string.main_pattren))) {
                mMainCreateUser_back.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return true;
                    }
                });
            }

        }

    }

    /**
     * 关闭ActivityMain
     */
    private void onDisApp() {
        //判断离线模式下是否有提示框显示，如有直接关闭
        if (MyDialogOfflineStype.offlineStypeDialog != null) {
            // The static dialog reference is dismissed and nulled so the next screen does not
            // dismiss a stale dialog.
            MyDialogOfflineStype.offlineStypeDialog.dismiss();
            MyDialogOfflineStype.offlineStypeDialog = null;
        }

        ApplicationHelper.instance.officeDataHelp.noIffice = 0;
        // Pairs with registerReceiver in initData; this method must run only once per Activity
        // lifetime.
        unregisterReceiver(receiver);
        String usId = getDataEditor("login_id");
        if (usId != null) {
            // Normalises the stored id: "5" stays "5", while "0", negatives and a missing value
            // all become "-1" (no member).
            int uid = Integer.parseInt(usId);
            if (uid >= 1) {
                pullDataEditor("login_id", String.valueOf(uid));
            } else {
                pullDataEditor("login_id", "-1");
            }
        } else {
            pullDataEditor("login_id", "-1");
        }


        ApplicationHelper.instance.timeGeiHis = ""; // 清空id
        ApplicationHelper.instance.isHaveData = false;
        // Clears the shared profile and the office-data state so the next launch starts without a
        // selected profile.
        CustomBean.getCuesBean().clearData();
    }

    /**
     * 将用户给蓝牙对象发送
     *
     * @param mBean
     * @param type
     */
    private void sendUserBeanToBle(final CustomBean mBean, final int type) {
        // Without a weight data handle the profile is dropped and nothing is queued.
        if (weightDataHandle == null) {
            return;
        }

        // The send runs on the thread pool, so the bean is read on a worker thread after this
        // method returns.
        UtilsThreadPoll.addFixedThreadPoll(new Runnable() {

            @Override
            public void run() {
                int sendType = 0;
                // Types 1 to 4 map to the UtilsUser keys; any other value sends key 0.
                switch (type) {
                    case 1: // 获取到云端正常值之后
                        sendType = UtilsUser.KEY_MEASURE_USER_INFO;
                        break;
                    case 2: // 创建用户
                        sendType = UtilsUser.KEY_ADD_USER_INFO;
                        break;
                    case 3: // 游客
                        sendType = UtilsUser.KEY_PATTREN_TO_USER_INFO;
                        break;
                    case 4: // 切换用户
                        sendType = UtilsUser.KEY_SELECTOR_USER_INFO;
                        break;
                }
                UtilsUser.filterUserInfo(mBean, weightDataHandle, sendType);
            }
        });
    }

    // 用户添加完成之后通信 称为某个用户
    private void addUserToMeasure(String userId) {
        // Runs once per added member: the flag is cleared first, then the stored user is sent as
        // type 2 (KEY_ADD_USER_INFO) and the measure tab opened.
        if (((ApplicationHelper) getApplication()).isAddFimaly) { // 第一次添加用户成功
            ((ApplicationHelper) getApplication()).isAddFimaly = false;
            // 查询，向蓝牙传递，区别于用户选择
            ProviderUserDao.queryFirst(userId);
            CustomBean mBean = CustomBean.getCuesBean();
            sendUserBeanToBle(mBean, 2);
            // 关联默认称测量按钮
            saidRemind();
        }
    }

    private void setHaveUserTitleInfo() {
        // 当前有用户
        CustomBean info = CustomBean.getCuesBean();

        // A null or "-1" nickname shows an empty name; the visitor label shows without an icon.
        if (info.getNike() != null && !info.getNike().equals("-1")) {
            if (info.getNike().equals(getResources().getString(R.string.main_pattren))) {
                // 游客不显示头像
                setTitltUserInfo(null, info.getNike(), info.getSex());
            } else {
                setTitltUserInfo(info.getIcon(), info.getNike(), info.getSex());
            }
        } else {
            setTitltUserInfo(null, "", info.getSex());
        }
    }

    private void setNoUserTitleInfo() {
        setTitltUserInfo(null, "", 0);
    }

    private void selectorPattrenBtn() {
        String _id = getDataEditor("login_id");
        // 获取用户id
        if (_id != null) {
            // Parsed as float, so "3" passes and "0" or "-1" shows the create-user toast; the
            // visitor panel opens either way, with fields cleared only in the first case.
            float id = Float.parseFloat(_id);
            if (id >= 1) {
                addPattrenInfo();
            } else {
                UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.user_info_please_create));
            }
        } else {
            UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.user_info_please_create));
        }

        isUserListVisi(0);
        isPattrenVisi(1);

    }

    /*身高初始化值*/
    private void showHeight() {
        iv_main_pattren_yiny.setVisibility(View.VISIBLE);
        String strHeight = normalHeight;
        Pattern p = null;
        Matcher mHeight = null;
        // Non-digit pattern; the matcher over normalHeight is handed to the height picker rather
        // than evaluated here.
        String regEx = "[^0-9]";    //过滤掉汉字,只获取数字
        p = Pattern.compile(regEx);
        mHeight = p.matcher(strHeight);

        PopupWindowUtil.showHeight(this, mHeight,
                new PopupWindowUtil.OnHeightClickListener() {
                    @Override
                    public void onHeightClick(View v, int value) {
                    }
                }, new PopupWindowUtil.OnHeightClickListener() {
            @Override
            public void onHeightClick(View v, int value) {
                // Only the second listener updates the visitor height text, appending the unit
                // string.
                mMainPattrenHeight_tv.setText(value + " " + getResources().getString(R.string.user_info_height_unit));
            }
        }, new PopupWindowUtil.PopuWindow() {
            @Override
            public void popuDims() {
                // The shadow shown at the start of this method is hidden when the popup is
                // dismissed.
                iv_main_pattren_yiny.setVisibility(View.GONE);
            }
        });
    }

    /*年龄初始化值*/
    private void showBirthdayt() {
        iv_main_pattren_yiny.setVisibility(View.VISIBLE);
        String strBirthday = normalBirthday;
        // Assumes a 4-digit year, one separator, 2-digit month, one separator, 2-digit day, e.g.
        // "1990-05-07" gives 1990, 5 and 7.
        int year = Integer.parseInt(strBirthday.substring(0, 4));
        int month = Integer.parseInt(strBirthday.substring(5, 7));
        int day = Integer.parseInt(strBirthday.substring(8, 10));
        if (year > 0 && month > 0 && day > 0) {
            preBirthday = new Birthday(year, month, day);
        }
        PopupWindowUtil.showBirthdayPicker(this, preBirthday,
                new PopupWindowUtil.OnBirthdayClickListener() {
                    @Override
                    public void onBirthdayClick(View v, Birthday birthday,
                                                int userAge) {
                    }
                }, new PopupWindowUtil.OnBirthdayClickListener() {
                    @Override
                    public void onBirthdayClick(View v, Birthday birthday,
                                                int userAge) {
                        String strYear = String.valueOf(birthday.getYear());
                        String strMonth = String.valueOf(birthday.getMonth());
                        String strDay = String.valueOf(birthday.getDay());

                        // Month and day are padded to two digits, e.g. 5 becomes "05", so the text
                        // keeps the fixed offsets that ageIsScopeOf and pattrenStartMeasure parse.
                        if (strYear.length() == 1)
                            strYear = "0" + strYear;

                        if (strMonth.length() == 1)
                            strMonth = "0" + strMonth;

                        if (strDay.length() == 1)
                            strDay = "0" + strDay;

                        // Each label resource sits between the numbers, so the substring offsets
                        // used when this text is parsed only hold for one-character labels.
                        String birth = strYear
                                + getResources().getString(R.string.user_info_birthday_year)
                                + strMonth
                                + getResources().getString(R.string.user_info_birthday_month)
                                + strDay
                                + getResources().getString(R.string.user_info_birthday_day);
                        mMainPattrenBirthday_tv.setText(birth);
                    }
                }, new PopupWindowUtil.PopuWindow() {
                    @Override
                    public void popuDims() {
                        iv_main_pattren_yiny.setVisibility(View.GONE);
                    }
                });

    }

    /*游客开始测量前确认年龄范围*/
    private void ageIsScopeOf() {
        if (mMainPattrenBirthday_tv.getText().equals("")) {
            UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.user_info_birthday_null));
        } else if (mMainPattrenHeight_tv.getText().equals("")) {
            UToast.ShowShort(ActivityMain.this, getResources().getString(R.string.user_info_height_null));
        } else {
            String birthday = mMainPattrenBirthday_tv.getText().toString();
            // One year less before this year's birthday, as pattrenStartMeasure sends it.
            int userAge = TransformUtil.birthdayToAge(new Birthday(Integer.parseInt(birthday.substring(0, 4)),
                    Integer.parseInt(birthday.substring(5, 7)), Integer.parseInt(birthday.substring(8, 10))));
            // Reset before asking; ok gives "1", cancel and normal give "0" and start the
            // measurement, while dimss leaves the visitor panel open without measuring.
            isAgeScopeOf = "0";

            utilsDialogShow.showFatValueConfirm(this, userAge, new DialogShowInterface() {
                @Override
                public void ok() {

                    isAgeScopeOf = "1";
                    pattrenStartMeasure(isAgeScopeOf);

                }

                @Override
                public void cancel() {
                    isAgeScopeOf = "0";
                    pattrenStartMeasure(isAgeScopeOf);

                }

                @Override
                public void dimss() {

                }

                @Override
                public void normal() {
                    isAgeScopeOf = "0";
                    pattrenStartMeasure(isAgeScopeOf);

                }
            });

        }
    }

    /*游客开始测量*/
    private void pattrenStartMeasure(String isAgeScopeOf) {

        // The member selection and shared profile are cleared first, so the visitor profile
        // written below replaces them completely.
        curUserInfo = null;
        CustomBean.getCuesBean().clearData();
        mMainPattren_age_ts.setText("");
        // Only the defaults and age hint are reset; the birthday and height texts are still read
        // below.
        initPattrenInfo();
        isUserListVisi(0);
        isPattrenVisi(0);
        String birthday = mMainPattrenBirthday_tv.getText().toString();
        String height = mMainPattrenHeight_tv.getText().toString();
        int inpYear = Integer.parseInt(birthday.substring(0, 4));
        int inpMonth = Integer.parseInt(birthday.substring(5, 7));
        int inpDay = Integer.parseInt(birthday.substring(8, 10));
        // Today's date parts come from UtilsData.getDate with those arguments and feed
        // UtilsText.getAge together with the entered birthday.
        int curYear = Integer.parseInt(UtilsData.getDate(100));
        int curMonth = Integer.parseInt(UtilsData.getDate(7));
        int curDay = Integer.parseInt(UtilsData.getDate(112));
        int userAge = UtilsText.getAge(curYear, curMonth, curDay, inpYear,
                inpMonth, inpDay);
        isLoginPattren = true;
        // The visitor profile uses uid 0, the visitor label as name, weight "0.0" and no icon;
        // pattrenValue later asks the home fragment for id "0".
        CustomBean.setModeUserInfo(0, null, getResources().getString(R.string.main_pattren), height, "0.0", 0.0f,
                mPattrenSex, userAge, birthday, null, -1.0f, null, null,isAgeScopeOf);
        final CustomBean bean = CustomBean.getCuesBean();
        bean.setIsLoginPattren(isLoginPattren);

        BlueToothMessageListener btMsgListener = ApplicationHelper
                .instance.getBtMsgListener();
        // The visitor profile is sent directly through weightDataHandle, not through
        // sendUserBeanToBle, and only while connected.
        if (btMsgListener != null && btMsgListener.getConnectState()) {
            if (weightDataHandle != null) {
                weightDataHandle.sendUserInfo(bean);
            }
        }
        BaseFragment firsTfragment = null;
        if (fragmentAadapter != null && fragmentAadapter.getModels() != null && !fragmentAadapter.getModels().isEmpty()) {
            firsTfragment = fragmentAadapter.getModels().get(0).getmFragment();
        }
        if (firsTfragment != null) {
            firsTfragment.checkMeasure();
        }
        // 清除游客模式数据
        ModePattren pattren = ModePattren.getCuesBean();
        pattren.setIsHaveData(false);
        pattren.clearMode();
        setTitltUserInfo(null, getResources().getString(R.string.main_pattren), mPattrenSex);
        // Ends by checking the measure tab and pushing the visitor id, then showing the measure
        // fragment through saidRemind.
        rgMain.check(R.id.rb_measure);
        sendMeasureUserId();
        saidRemind();
    }

    private void initPattrenInfo() {
        normalBirthday = UtilsUser.getNormalBirthday();
        normalHeight = UtilsUser.getNormalHeight();
        mMainPattren_age_ts.setText("");
    }

    private void addPattrenInfo() {
        // Clears the visitor fields and checks the sex toggle, which the toggle listener maps to
        // code 0 when the state changes.
        mMainPattrenHeight_tv.setText("");
        mMainPattrenBirthday_tv.setText("");
        mMainPattrenSex_tgle.setChecked(true);
    }

    //*************************AppStateInterface実装************************//

    @Override
    public void isLogin() {
        // 判断用户个数登录
        String loginUserId = getDataEditor("login_id");
        // Skipped while a visitor is measuring or when no id is stored.
        if (loginUserId == null || isLoginPattren) {
            return;
        }
        // 用户添加完成之后连接会走此方法
        isCreateVisi(0);
        // 用户登录成功
        setHaveUserTitleInfo();
        // 查询第一离线数据
        showError(loginUserId);

        // 称关联成功
        addUserToMeasure(loginUserId);
        // The result comes back to mHandler as message ON_GOT_DATA.
        userDao.queryAll(mHandler);
    }

    @Override
    public void isLogined() {
        // 没有登录用户
        setNoUserTitleInfo();
        // The create-user prompt is shown and all member state cleared, then the home fragment
        // gets the missing id.
        isCreateVisi(1);
        curUserInfo = null;
        CustomBean.getCuesBean().clearData();
        sendMeasureUserId();
    }

    @Override
    public void isBind() {
        isBindVisi(0);
        String loginId = getDataEditor("login_id");
        // A missing or empty id is reported as -1; any other value must parse as an integer.
        if (loginId == null || "".equals(loginId)) {
            AppStateSendAuxiliary.getInstant().getLoginUserId(-1);
        } else {
            AppStateSendAuxiliary.getInstant().getLoginUserId(
                    Integer.parseInt(loginId));
        }
        AppStateSendAuxiliary.getInstant().sendLoginState();// 发送登陆事件

    }

    @Override
    public void isBinded() {
        // 绑定成功后判断是否有用户
        String loginUserId = getDataEditor("login_id");
        // 获取Id之后判断用户Id
        if (loginUserId != null && !loginUserId.equals("")
                && Integer.parseInt(loginUserId) >= 1) {
            userDao.queryAll(mHandler);
        }
        // The bind prompt and its touch-consuming header are set on the UI thread via
        // runOnUiThread.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isBindVisi(1);
                mMainGuideBind_back.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return true;
                    }
                });
            }
        });

        sendMeasureUserId();
    }

    @Override
    public void isCertification(boolean isCertification) {

    }

    @Override
    public void onScaleWake() {
        super.onScaleWake();
        // Index 1 is the measure fragment; a wake switches it to measuring.
        final BaseFragment measureFragment;
        if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                || fragmentAadapter.getModels().isEmpty())
            measureFragment = null;
        else
            measureFragment = fragmentAadapter.getModels().get(1).getmFragment();

        if (measureFragment != null) {
            measureFragment.getMeassure();
        }
    }

    @Override
    public void onScaleSleep() {
        super.onScaleSleep();

        final BaseFragment measureFragment;
        if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                || fragmentAadapter.getModels().isEmpty())
            measureFragment = null;
        else
            measureFragment = fragmentAadapter.getModels().get(1).getmFragment();

        if (measureFragment != null) {
            // Sleep returns the measure fragment to its guidance state via getSaid.
            measureFragment.getSaid();
        }
    }

    @Override
    public void onDisConnected() {
        super.onDisConnected();
        // Cleared so a later saidRemind on a disconnected scale does not take the measuring
        // branch.
        ApplicationHelper.instance.isSleep = false;
        final BaseFragment measureFragment;
        if (fragmentAadapter == null || fragmentAadapter.getModels() == null
                || fragmentAadapter.getModels().isEmpty())
            measureFragment = null;
        else
            measureFragment = fragmentAadapter.getModels().get(1).getmFragment();

        if (measureFragment != null) {
            measureFragment.getSaid();
        }
    }

    @Override
    public void onFatMeasureResult(final FatResultBean fatResultBean) {
        super.onFatMeasureResult(fatResultBean);
        // 这里只针对游客模式，保持数据
        if (!isLoginPattren || fatResultBean.getWeight() == 0) {
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                rgMain.check(R.id.rb_first);
                pattrenValue(fatResultBean);

            }
        });
    }

    private void pattrenValue(FatResultBean fatResultBean) {
        // The raw stored unit is passed on, so null reaches the fragment here, unlike
        // sendMeasureUserId which substitutes "kg".
        String unit = getDataEditor("unit");

        // 清除游客模式数据
        ModePattren pattren = ModePattren.getCuesBean();
        pattren.clearMode();
        BaseFragment firsTfragment = null;
        if (fragmentAadapter != null && fragmentAadapter.getModels() != null && !fragmentAadapter.getModels().isEmpty()) {
            firsTfragment = fragmentAadapter.getModels().get(0).getmFragment();
        }
        if (firsTfragment != null) {

            // The result's weight, resistance and fat go to the home fragment first, then the
            // visitor id "0" so it shows the visitor view.
            firsTfragment.getFat(fatResultBean.getWeight(),
                    fatResultBean.getResistance(),
                    fatResultBean.getFat(),
                    ((ApplicationHelper) getApplicationContext()).mBuilderEx, unit, null);
            firsTfragment.getUserId(isLoginPattren, "0",
                    ((ApplicationHelper) getApplicationContext()).mProviderFatOpenHelper, unit);
        }
    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        // 获取设备版本 用于判断设备是否支持OTA
        if (mHandler != null) {
            // Like onResume, the check uses the stored scaleVer and bleVer values rather than the
            // version arguments.
            UtilsScale.checkOta(mHandler, getDataEditor("scaleVer"), getDataEditor("bleVer"));
        }
    }
}

/*
 * Base of every screen. onCreate sets the layout, finds the title bar views, takes the scale
 * handle from the application and calls initView, initData and bindEvent in that order. onResume
 * makes this screen the application's current callback, so the scale events below reach whichever
 * screen is in front, and restarts scanning. On connection it sends the current user, then asks
 * for the versions once the scale confirms the user list, and it starts the offline data timer.
 * Live and offline results are saved through UtilsFat, and once the offline upload ends, the
 * disputed records are queued through errorHandler for the user to resolve one by one.
 */
package com.huawei.ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.IBtMessageCallBack;
import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.sqlite.ProviderControversyDao;
import com.huawei.ah100.sqlite.ScaleDao;
import com.huawei.ah100.util.UtilsFat;
import com.huawei.ah100.util.UtilsOfficeDataHelp;
import com.huawei.ah100.util.UtilsUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every screen: content and title bar, the "user" preferences, an app-wide stack of open
 * screens, and the scale side. The screen in front receives the scale events; it connects to the
 * bound scale, sends the current user, stores the versions, and saves a logged-in user's live and
 * offline measurements.
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, IBtMessageCallBack {

    /** 打开的界面，最后一个在最上面 */
    private static final List<BaseFragmentActivity> activityStack = new ArrayList<BaseFragmentActivity>();

    /**
     * Set in onCreate; subclasses can use it instead of this.
     */
    protected Context mContext;
    /**
     * Taken from the application in onCreate and may be null, so every use checks it first.
     */
    protected WeightDataHandle weightDataHandle;
    /** 游客模式 */
    protected boolean isLoginPattren = false;
    protected RelativeLayout mActionbarRelativeLayout;
    protected TextView mTitltTextView;
    /**
     * Null on screens whose layout has no title bar; subclasses that set a click listener on it
     * rely on their layout having one.
     */
    protected LinearLayout mLeftTextView_rl;
    private ImageView mLeftImageView;
    private TextView mLeftText;
    /**
     * Remembers a setLeftTextSize call made before the text view exists, so setLeftTextView
     * creates it at 14sp.
     */
    private boolean isLeftTextSmall = false;
    /**
     * Static, so it is shared across screens: set on connect and used once by onListUpdate on
     * whichever screen is in front at that moment.
     */
    private static boolean askVersionOnListUpdate = false;

    /** ScaleDao.queryFirst 的结果作为当前绑定的秤 */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other messages sent to this handler are ignored.
            if (msg.what == ScaleDao.KEY_WHAT && msg.arg1 == ScaleDao.KEY_SCALE_DATA) {
                ApplicationHelper.instance.setModelScaleData((ModelScaleData) msg.obj);
            }
        }
    };

    /** 离线争议数据：what 1 是查询结果，what 0x02 是一条处理完毕 */
    private List<Map<String, String>> errorList;
    /**
     * Message what 1 replaces the list; 0x02 drops the record just handled and broadcasts a
     * refresh. Either way, the next head of the list is then shown, e.g. three records show the
     * first with count 3, and after one is handled the next shows with count 2.
     */
    private final Handler errorHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                errorList = (List<Map<String, String>>) msg.obj;
            } else if (msg.what == 0x02 && errorList != null && !errorList.isEmpty()) {
                errorList.remove(0);
                // 保留或丢弃之后主界面重新查询（保留的记录进入列表）
                sendBroadcast(new Intent(ActivityMain.REFE_OFFICE_VIEW_DATA).addCategory(Intent.CATEGORY_DEFAULT),
                        "com.huawei.ah100.revice");
            }
            // The dialog gets this handler, so the user's choice comes back as what 0x02 and
            // drives the next record.
            if (errorList != null && !errorList.isEmpty() && !isFinishing()) {
                UtilsFat.errorShow(BaseFragmentActivity.this, errorHandler, unitOrKg(), errorList.get(0),
                        errorList.size());
            }
        }
    };

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindEvent();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to every view inflated by the
        // screen.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added before the layout is set, and removed again in onDestroy, so the stack holds each
        // screen that is alive.
        activityStack.add(this);
        setContentView(initLayout());
        // 没有标题栏的界面这些都是 null
        mActionbarRelativeLayout = (RelativeLayout) findViewById(R.id.mainActionbarRrelativeLayout);
        mTitltTextView = (TextView) findViewById(R.id.mainTitleTextView);
        mLeftTextView_rl = (LinearLayout) findViewById(R.id.mainLeftTextView_rl);
        mLeftImageView = (ImageView) findViewById(R.id.mainLeftTextView);
        // Fetched before initView and initData so subclasses can already send commands from them.
        weightDataHandle = ((ApplicationHelper) getApplication()).getWeightDataHandler();
        initView();
        initData();
        bindEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationHelper app = (ApplicationHelper) getApplication();
        // Done on every resume, so the screen returning to the front takes the scale events back
        // from the one above it.
        app.setCurrentCallBack(this);
        BlueToothMessageListener listener = app.getBtMsgListener();
        if (listener != null) {
            try {
                // Turns listening on, cancels any pending disconnect and scanning stop, and scans
                // again so onDiscovered can reconnect to the bound scale.
                listener.setListenerBluetoothState(true);
                listener.cancelDelayDisConnectAndStopScan();
                listener.startScanDevice();
            } catch (NullPointerException e) {
                // the listener makes its handler on its own thread just after start-up
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    // ---------------- 标题栏 ----------------

    protected void setTitleTextView(String text) {
        if (mTitltTextView != null) {
            mTitltTextView.setText(text);
        }
    }

    protected void setLeftTextViewBackgroup(int drawableRes) {
        if (mLeftImageView != null) {
            mLeftImageView.setBackgroundResource(drawableRes);
        }
    }

    protected void setLeftTextSize() {
        isLeftTextSmall = true;
        if (mLeftText != null) {
            // Applies at once only when the text view already exists; otherwise the flag is used
            // when it is created.
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }

    protected void setLeftTextView(String text) {
        if (mLeftTextView_rl == null) {
            return;
        }
        if (mLeftText == null) {
            // Created once and added to the left container, whose width is switched to wrap
            // content so the text fits.
            mLeftText = new TextView(this);
            mLeftText.setTextColor(getResources().getColor(R.color.white));
            mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLeftTextSmall ? 14 : 16);
            mLeftTextView_rl.addView(mLeftText);
            mLeftTextView_rl.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        mLeftText.setText(text);
    }

    protected void setLeftTextView(String text, int drawableRes) {
        setLeftTextViewBackgroup(drawableRes);
        setLeftTextView(text);
    }

    // ---------------- 偏好设置（文件 "user"） ----------------

    protected String getDataEditor(String key) {
        // Returns null when the key has never been stored.
        return getSharedPreferences("user", MODE_PRIVATE).getString(key, null);
    }

    protected void pullDataEditor(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so a read right after this call sees the new value.
        editor.commit();
    }

    protected String unitOrKg() {
        String unit = getDataEditor("unit");
        // With no saved unit, values are treated as kg.
        return unit == null ? "kg" : unit;
    }

    // ---------------- 界面栈 ----------------

    /** 关闭最上面的界面 */
    protected void removeTopActivity() {
        if (!activityStack.isEmpty()) {
            // Takes the most recently added screen off the stack and finishes it, which can be
            // this screen itself.
            activityStack.remove(activityStack.size() - 1).finish();
        }
    }

    /** 关闭掉Activity */
    protected void stopApp() {
        // Removing before finish() means the removal in onDestroy finds nothing left to remove.
        activityStack.remove(this);
        finish();
    }

    /** 清空栈中所有的Activity */
    protected void clearTask() {
        // Loops over a copy so that removals from the stack during the loop cannot disturb it,
        // then empties the stack directly.
        for (BaseFragmentActivity activity : new ArrayList<BaseFragmentActivity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    // ---------------- 离线争议数据 ----------------

    /** 依次显示该用户的争议数据，由用户选择保留或丢弃 */
    protected void showError(String userId) {
        if (userId != null) {
            // The query answers on errorHandler with what 1, which starts showing the records; a
            // null user id does nothing.
            ProviderControversyDao.queryIdContData(userId, errorHandler);
        }
    }

    /** 提示保存测量数据 */
    public void dealMeasurePrompt(float fat, float jrl) {
        // Prompts when no fat value was measured or the muscle value is 20 or below, e.g. fat 22.1
        // with muscle 18 shows the toast.
        if (fat <= 0 || jrl <= 20) {
            toast(R.string.measure_please_a);
        }
    }

    private void toast(final int res) {
        // Posted to the UI thread so scale callbacks on any thread can show a toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UToast.ShowShort(BaseFragmentActivity.this, getResources().getString(res));
            }
        });
    }

    // ---------------- 点击 ----------------

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    // ---------------- 秤的事件 ----------------

    /** 扫描到已绑定的秤就连接 */
    @Override
    public void onDiscovered(BluetoothDevice btDev) {
        ModelScaleData scale = ApplicationHelper.instance.getModelScaleData();
        BlueToothMessageListener listener = ApplicationHelper.instance.getBtMsgListener();
        // Addresses are compared ignoring case; only the bound scale's address stops the scan and
        // connects.
        if (scale != null && listener != null && btDev.getAddress().equalsIgnoreCase(scale.getScaleAddress())) {
            listener.stopScanDevice();
            listener.startConnectDevice(btDev);
        }
    }

    /** 连接后发送当前用户、获取版本并开始获取离线数据 */
    @Override
    public void onDeviceConnected() {
        if (weightDataHandle == null) {
            return;
        }
        // 一次只能等一个回复（后发的会取消前一个的重发），所以版本号在秤确认用户后再获取
        CustomBean bean = CustomBean.getCuesBean();
        // A user with uid above 0 is sent first and the version request waits for onListUpdate;
        // with no user the version is asked for straight away.
        askVersionOnListUpdate = bean.getUid() > 0;
        if (askVersionOnListUpdate) {
            UtilsUser.filterUserInfo(bean, weightDataHandle, UtilsUser.KEY_CONNECT_USER_INFO);
        } else {
            weightDataHandle.sendGetVersion();
        }
        UtilsOfficeDataHelp help = ApplicationHelper.instance.officeDataHelp;
        if (help != null) {
            // Marks the offline data as not yet received and restarts whereRunn 3 s after
            // connecting, replacing any earlier schedule.
            ApplicationHelper.instance.isHaveData = false;
            help.mHandler.removeCallbacks(help.whereRunn);
            help.mHandler.postDelayed(help.whereRunn, 3000);
        }
    }

    @Override
    public void onDisConnected() {
        UtilsOfficeDataHelp help = ApplicationHelper.instance.officeDataHelp;
        if (help != null) {
            // Cancels the pending offline data start so it does not run without a connection.
            help.mHandler.removeCallbacks(help.whereRunn);
        }
    }

    @Override
    public void onBluetoothOpened() {
    }

    @Override
    public void onBluetoothClosed() {
        toast(R.string.base_bluetooth_closed);
    }

    @Override
    public void onBleVersionGot(int bleVersion) {
    }

    @Override
    public void onOtaUpgradeReady(boolean readyResult) {
    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        // Only the BLE and scale versions are stored, as strings; the coefficient and algorithm
        // versions are dropped.
        pullDataEditor("bleVer", String.valueOf(bleVer));
        pullDataEditor("scaleVer", String.valueOf(scaleVer));
    }

    @Override
    public void onListUpdate() {
        // One-shot: the flag is cleared first, so a later list update does not ask for the version
        // again.
        if (askVersionOnListUpdate && weightDataHandle != null) {
            askVersionOnListUpdate = false;
            weightDataHandle.sendGetVersion();
        }
    }

    /** 登录用户的测量结果：计算并保存 */
    @Override
    public void onFatMeasureResult(FatResultBean bean) {
        // Nothing is saved in guest mode, for a zero weight, or when no user with a uid above 0 is
        // selected.
        if (isLoginPattren || bean.getWeight() == 0 || CustomBean.getCuesBean().getUid() <= 0) {
            return;
        }
        UtilsFat.getUserMeasureFatValue(this, this, bean, ApplicationHelper.instance.mBuilderEx, getDataEditor("unit"));
    }

    /** 秤内离线数据：保存给正在获取数据的用户 */
    @Override
    public void onReceiveHistoryRecord(FatResultBean bean) {
        ApplicationHelper app = ApplicationHelper.instance;
        // Zero-padded to "yyyy-MM-dd HH:mm:ss", e.g. month 3 becomes "03", matching the date text
        // stored with each measurement.
        String time = String.format("%04d-%02d-%02d %02d:%02d:%02d", bean.getYear(), bean.getMonth(),
                bean.getDate(), bean.getHour(), bean.getMinute(), bean.getSecond());
        // Saved for app.userGeiHisId, the user whose offline data is being fetched, not the
        // selected user.
        UtilsFat.asOfflineFatValue(this, app.mBuilderEx, bean, unitOrKg(), time, app.userGeiHisId);
        app.isOfficeData = true;
        app.isHaveData = true;
        if (app.officeDataHelp != null) {
            // Each record restarts the offline timeout, so the timer only runs out after a gap
            // between records.
            app.officeDataHelp.stopOfficeTimeOutData();
            app.officeDataHelp.startOfficeTimeOutData();
        }
    }

    @Override
    public void onGotLastRecordEmpty() {
        // No stored record counts as the data having arrived, so the waiting timeout is stopped.
        ApplicationHelper.instance.isHaveData = true;
        if (ApplicationHelper.instance.officeDataHelp != null) {
            ApplicationHelper.instance.officeDataHelp.stopTimeOutData();
        }
    }

    /** 离线数据上传完毕：显示争议数据并通知界面 */
    @Override
    public void onHistoryUploadDone() {
        ApplicationHelper app = ApplicationHelper.instance;
        app.isHaveData = true;
        UtilsOfficeDataHelp help = app.officeDataHelp;
        if (help != null) {
            help.stopTimeOutData();
            help.stopOfficeTimeOutData();
        }
        // The disputed records of the user whose history was fetched are shown before the waiting
        // screen is told that the offline data is done.
        showError(app.userGeiHisId);
        if (help != null && help.timeOutCallBack != null) {
            help.timeOutCallBack.officeDataCallBack();
        }
    }

    @Override
    public void onGotScaleClock(int year, int month, int day, int hour, int minute, int second, int week) {
    }

    @Override
    public void onGotAlarm(AlarmClockBean bean) {
    }

    @Override
    public void onSetClockAck() {
    }

    @Override
    public void onUpgradeResponse(int pkgNo, boolean success) {
    }

    @Override
    public void onUpgradeResult(int result, int otaType) {
    }

    @Override
    public void onUnitSet(WeightDataHandle.WeightUnit unit) {
    }

    @Override
    public void onWeightMeasureResult(WeightBean bean) {
    }

    @Override
    public void onWeightOverLoad() {
        toast(R.string.base_weight_overload);
    }

    @Override
    public void onFatMeasureError(int count) {
        toast(R.string.measure_model_title_device_error);
    }

    @Override
    public void onLowPower() {
        toast(R.string.admin_device_dl_low);
    }

    /** isSleep 为 true 表示秤已唤醒 */
    @Override
    public void onScaleSleep() {
        ApplicationHelper.instance.isSleep = false;
    }

    @Override
    public void onScaleWake() {
        ApplicationHelper.instance.isSleep = true;
    }
}

/*
 * Application object that sets up global state at startup and connects the scale's Bluetooth layer
 * to the screens. onCreate publishes the static instance and the application context, then
 * prepares the database helpers and loads the SQLCipher native libraries. initBluetoothListener
 * builds a WeightDataHandle around the anonymous btMsgCallBack and gets the
 * BlueToothMessageListener with it. btMsgCallBack forwards each scale event to the one
 * IBtMessageCallBack last passed to setCurrentCallBack, and it turns writeData requests into
 * delayed writes on a single background thread. Screens read shared flags and helpers directly
 * from the public fields.
 */
package com.huawei.ah100;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.StrictMode;

import com.belvavex.btlibrary.BaseApplication;
import com.belvavex.btlibrary.ble.IBtMessageCallBack;
import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.IWeightMessageCallBack;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.chipsea.healthscale.CsAlgoBuilderEx;
import com.huawei.ah100.common.AppStateSendAuxiliary;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;
import com.huawei.ah100.util.AssetsDatabaseManager;
import com.huawei.ah100.util.PP;
import com.huawei.ah100.util.UtilsOfficeDataHelp;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ApplicationHelper extends BaseApplication {
    /**
     * Set in onCreate before the base class starts up, this gives static access to the running
     * application. It is null before that point.
     */
    public static ApplicationHelper instance;
    private static Context mContext;
    private final String TAG = ApplicationHelper.class.getSimpleName();
    private int activityCount;
    private BlueToothMessageListener btMsgListener;
    /**
     * The single worker thread used by writeData, so its delayed writes run one at a time and
     * never overlap.
     */
    private final ScheduledExecutorService writeService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Its Authorize result in onSDKAuthResult decides whether a connection is reported. Both
     * initVirtualBLE and initBluetoothListener create it, and it must exist before any
     * authorization event arrives.
     */
    public CsAlgoBuilderEx mBuilderEx;
    //是否为绑定搜索
    public boolean isBindSearch = false;
    public boolean isSleep = false;
    public boolean isQuryHistory = false;
    public boolean mFamilyQuery = false;
    public int unit = 1;
    public boolean isUpdate = true;
    public boolean isAddFimaly = false;
    private WeightDataHandle weightDataHandler = null;
    /**
     * Result of the most recent Authorize call. It stays false until the first call.
     */
    private boolean sdkAuthResult = false;
    public ProviderFatOpenHelper mProviderFatOpenHelper;
    private ModelScaleData modelScaleData;
    public UtilsOfficeDataHelp officeDataHelp;
// *********************************是否需要设置办公模式开始************
    /**
     * 是否是办公模式
     */
    public boolean isOfficeData = false;
    /**
     * 是否有数据传输
     */
    public boolean isHaveData = false;
    public boolean isUserTo = false;
    public String userGeiHisId = "-1";
    public String timeGeiHis = "";
// *********************************是否需要设置办公模式结束************
    private IBtMessageCallBack btMessageCallBack = null;

    public ApplicationHelper() {

    }

    /**
     * Returns null until onCreate has finished super.onCreate(), because mContext is assigned only
     * after that call.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        // Installs a VM policy built from a fresh builder, which replaces whatever VM policy was
        // in place before.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        setTextStyle();
        // instance is assigned before super.onCreate(), so code reached from the base-class
        // startup can already use it. mContext, set just below, cannot be used that early.
        instance = this;
        super.onCreate();
        mContext = getApplicationContext();
        mProviderFatOpenHelper = ProviderFatOpenHelper.getHelper();
        AssetsDatabaseManager.initManager(this.getContext());
        // SQLCipher's native libraries must be loaded before any encrypted database is opened.
        SQLiteDatabase.loadLibs(this.getContext());
        initImageLoader();
        AppStateSendAuxiliary.getInstant().initAppState();
    }

    /**
     * 获取称相关信息
     *
     * @return
     */
    public ModelScaleData getModelScaleData() {
        // Returns null until setModelScaleData has been called.
        return modelScaleData;
    }

    public void setModelScaleData(ModelScaleData modelScaleData) {
        this.modelScaleData = modelScaleData;
    }

    @Override
    protected void initVirtualBLE() {
        // Creates the same helper and algorithm objects as initBluetoothListener, but without the
        // Bluetooth handler and listener.
        officeDataHelp = new UtilsOfficeDataHelp();
        mBuilderEx = new CsAlgoBuilderEx();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * The four mode hooks are empty, so choosing any of these modes adds no setup of this app's
     * own.
     */
    @Override
    protected void onProductMode() {

    }

    @Override
    protected void onPreproductMode() {

    }

    @Override
    protected void onDebugMode() {


    }

    @Override
    protected void onTestMode() {

    }

    @Override
    protected void initBluetoothListener() {
        // btMsgCallBack is an instance field initializer, so it already exists when this runs. The
        // handler is built around it first, and the listener is then obtained with that handler,
        // so scale events flow back into btMsgCallBack.
        officeDataHelp = new UtilsOfficeDataHelp();
        mBuilderEx = new CsAlgoBuilderEx();
        weightDataHandler = new WeightDataHandle(btMsgCallBack);
        btMsgListener = BlueToothMessageListener.getInstance(ApplicationHelper.this, weightDataHandler);
    }

    /**
     * This getter and getBtMsgListener return null until initBluetoothListener has run.
     */
    public WeightDataHandle getWeightDataHandler() {
        return weightDataHandler;
    }

    public BlueToothMessageListener getBtMsgListener() {
        return btMsgListener;
    }

    /**
     * Receives every event from WeightDataHandle. Nearly every method passes its event on
     * unchanged. Two differ: onSDKAuthResult authorizes before reporting, and writeData sends
     * bytes back to the scale.
     */
    IWeightMessageCallBack btMsgCallBack = new IWeightMessageCallBack() {

        @Override
        public void onFatMeasureResult(final FatResultBean fatResultBean) {

            // Every forwarding method follows this pattern. If no receiver is set, the event is
            // dropped and nothing is kept for a receiver set later.
            if (btMessageCallBack != null) {
                btMessageCallBack.onFatMeasureResult(fatResultBean);
            }
        }

        @Override
        public void onWeightMeasureResult(WeightBean weightBean) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onWeightMeasureResult(weightBean);
            }
        }

        @Override
        public void onBleVersionGot(int version) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBleVersionGot(version);
            }
        }

        @Override
        public void onScaleSleep() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onScaleSleep();
            }
        }

        @Override
        public void onScaleWake() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onScaleWake();
            }
        }

        @Override
        public void onGotLastRecordEmpty() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotLastRecordEmpty();
            }
        }

        @Override
        public void onGotAlarm(AlarmClockBean alarmBean) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotAlarm(alarmBean);
            }
        }

        @Override
        public void onGotScaleClock(int year, int month, int day, int hour, int min, int sec, int week) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotScaleClock(year, month, day, hour, min, sec, week);
            }
        }


        @Override
        public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
            }
        }


        @Override
        public void onUpgradeResponse(int pkgNo, boolean success) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUpgradeResponse(pkgNo, success);
            }
        }


        @Override
        public void onUpgradeResult(int result, int type) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUpgradeResult(result, type);
            }
        }


        @Override
        public void onOtaUpgradeReady(boolean isReady) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onOtaUpgradeReady(isReady);
            }
        }


        @Override
        public void onListUpdate() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onListUpdate();
            }
        }

        @Override
        public void onSetClockAck() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onSetClockAck();
            }
        }

        @Override
        public void onBluetoothOpened() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBluetoothOpened();
            }
        }

        @Override
        public void onBluetoothClosed() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onBluetoothClosed();
            }
        }

        @Override
        public void onReceiveHistoryRecord(FatResultBean fatResultBean) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onReceiveHistoryRecord(fatResultBean);
            }
        }

        @Override
        public void onHistoryUploadDone() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onHistoryUploadDone();
            }
        }

        @Override
        public void onFatMeasureError(int errorCode) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onFatMeasureError(errorCode);
            }
        }

        @Override
        public void onUnitSet(WeightDataHandle.WeightUnit unit) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onUnitSet(unit);
            }
        }

        @Override
        public void onWeightOverLoad() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onWeightOverLoad();
            }
        }

        @Override
        public void onDeviceConnected() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDeviceConnected();
            }
        }

        @Override
        public void onDiscovered(BluetoothDevice device) {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDiscovered(device);
            }
        }

        @Override
        public void onDisConnected() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onDisConnected();
            }
        }


        @Override
        public void onSDKAuthResult(byte[] bytes) {
            // This event is handled here rather than passed on. The scale's bytes go to Authorize,
            // and the screens hear onDeviceConnected only when authorization succeeds. A failed
            // check forwards nothing.
            sdkAuthResult = mBuilderEx.Authorize(bytes);
            if (sdkAuthResult && btMessageCallBack != null) {
                btMessageCallBack.onDeviceConnected();
            }
        }


        @Override
        public void writeData(final byte[] sendData) {
            // Each write runs 100 ms after it was issued, on one thread, so writes issued close
            // together reach the scale in the order they were issued.
            writeService.schedule(new Runnable() {
                @Override
                public void run() {
                    // Runs on the writer thread, not the caller's thread. btMsgListener must have
                    // been set by initBluetoothListener by then.
                    btMsgListener.writeLlsAlertLevel(sendData);
                }
            }, 100, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onLowPower() {
            if (btMessageCallBack != null) {
                btMessageCallBack.onLowPower();
            }
        }
    };

    // 设置当前的蓝牙消息回调
    public void setCurrentCallBack(IBtMessageCallBack callBack) {
        // A null argument is ignored, so the previous receiver keeps getting events. A non-null
        // argument replaces the old receiver, because only one is held at a time.
        if (null != callBack)
            this.btMessageCallBack = callBack;
    }

    /**
     * 设置默认字体
     */
    private void setTextStyle() {
        // Sets the default font for text views, read from the app's assets. A view can override it
        // through the fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/heiti.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    @Override
    protected void initBtDbUtils() {
        super.initBtDbUtils();
        PP.init(null,null);
    }

    @Override
    protected void initBtHttp() {
        super.initBtHttp();

    }

}

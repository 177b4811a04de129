/*
 * Searches for the scale while visible. onResume starts a scan and arms bleRunn for 30 seconds;
 * the first discovered device named BleFild.SCALE_NAME is stored in AppStateSendAuxiliary and
 * opens ActivityBindMyDevice with its address and isBind "no". If the timeout fires or Bluetooth
 * is switched off, ActivityBindError opens for result. onPause cancels the timeout and stops
 * scanning, so each return to this screen restarts both. In AUTO_TEST mode a delayed message opens
 * the bind page with a fixed address.
 */
package com.huawei.ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.common.BleFild;
import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.common.AppStateSendAuxiliary;
import com.huawei.ah100.util.DensityUtil;

public class ActivityBind extends BaseFragmentActivity {
    public static final int BIND_ERROR = 1002;
    private static final int AUTO_TEST = 9999;
    /**
     * Reset on each resume, so one discovery per visible period can navigate.
     */
    private boolean isGotoBindView = true;// 判断跳转到下一个页面
    private static final String TAG = "ActivityBind";
    private ImageView mBindDevice;// 绑定的动画动画
    private TextView bindDevice_ts;
    /**
     * Created on the main thread, so bleRunn runs there; it exists only for the scan timeout.
     */
    private Handler mHandler = new Handler();
    /**
     * 3000 ms delay used only for the auto-test message; the scan timeout is the separate 30000 ms
     * literal.
     */
    private static final int SCAN_TIME = 3000;

    // 测试用 hander
    private Handler mAutoTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (AUTO_TEST == msg.what) {
                Intent intent = new Intent(ActivityBind.this,
                        ActivityBindMyDevice.class);
                intent.putExtra("address", "02:00:00:00:00:01");
                intent.putExtra("isBind", "no");
                startActivity(intent);
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.view_bind;
    }

    @Override
    protected void initView() {
        mBindDevice = (ImageView) findViewById(R.id.bindDevice);
        bindDevice_ts = (TextView) findViewById(R.id.bindDevice_ts);
    }

    @Override
    protected void initData() {
        mTitltTextView.setTextColor(getResources().getColor(R.color.main_measure_jiu));
        setTitleTextView(getResources().getString(R.string.device_activation));
        setLeftTextViewBackgroup(R.drawable.view_left);

        ((ApplicationHelper) getApplication()).isBindSearch = true;
        // Arguments are from/to deltas in pixels: x stays at 1, y moves from 1 to 30 dp converted
        // to pixels.
        TranslateAnimation animation = new TranslateAnimation(1, 1, 1,
                DensityUtil.dip2px(ApplicationHelper.getContext(), 30));
        animation.setDuration(1000);
        // Infinite repeats in REVERSE mode bounce the hint down and up, one second each way.
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        bindDevice_ts.setAnimation(animation);

        ApplicationHelper app = ApplicationHelper.instance;
        app.isBindSearch = true;

        // The auto-test message fires after 3 seconds whether or not the scan finds anything.
        if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
            Message message = Message.obtain();
            message.what = AUTO_TEST;
            mAutoTestHandler.sendMessageDelayed(message, SCAN_TIME);
        }
    }

    @Override
    protected void bindEvent() {
        mBindDevice.setOnClickListener(this);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bindDevice:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Restarts scanning and the timeout on every resume, including a return from the error or
        // bind page.
        isCertificationStartDevice();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the pending timeout so the error page cannot open while this screen is in the
        // background.
        mHandler.removeCallbacks(bleRunn);
        BlueToothMessageListener connectListener = ApplicationHelper
                .instance.getBtMsgListener();
        if (null != connectListener) {
            connectListener.stopScanDevice();
        }
    }

    private void isCertificationStartDevice() {
        isGotoBindView = true;
        BlueToothMessageListener connectListener = ApplicationHelper
                .instance.getBtMsgListener();
        if (connectListener != null) {
            connectListener.startScanDevice();
        }
        // Removing before posting keeps a single pending timeout, measured from the latest resume:
        // 30000 ms.
        mHandler.removeCallbacks(bleRunn);
        mHandler.postDelayed(bleRunn, 30000);
    }

    @Override
    public void onDiscovered(final BluetoothDevice device) {
        String name = device.getName();
        final String mac = device.getAddress();
        // The name is compared without case. Both name and address must be present. Navigation is
        // moved to the UI thread because this callback may arrive on another thread; the flag is
        // cleared here, so reports before that runs open the page only once.
        if (name != null && name.equalsIgnoreCase(BleFild.SCALE_NAME) && mac != null) {
            if (isGotoBindView) {
                isGotoBindView = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The device is stored before the next page starts, so that page can find
                        // it there.
                        AppStateSendAuxiliary.getInstant().setBluetoothDevice(
                                device);
                        Intent intent = new Intent(ActivityBind.this, ActivityBindMyDevice.class);
                        intent.putExtra("address", mac);
                        intent.putExtra("isBind", "no");
                        ActivityBind.this.startActivity(intent);
                    }
                });

            }
        }
    }

    @Override
    public void onBluetoothClosed() {
        // Cancels the timeout first so the error page is not opened a second time when the timer
        // later fires.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHandler.removeCallbacks(bleRunn);
                Intent intent = new Intent(ActivityBind.this,
                        ActivityBindError.class);
                startActivityForResult(intent, BIND_ERROR);
            }
        });
    }

    /**
     * On timeout asks the listener to disconnect and stop scanning, then shows the error page for
     * result; runOnUiThread runs it at once when already on the UI thread.
     */
    Runnable bleRunn = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BlueToothMessageListener connectListener = ApplicationHelper
                            .instance.getBtMsgListener();
                    if (null != connectListener) {
                        connectListener.delayDisconnectAndStopScan();
                    }
                    Intent intent = new Intent(ActivityBind.this,
                            ActivityBindError.class);
                    startActivityForResult(intent, BIND_ERROR);
                }
            });
        }

    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}

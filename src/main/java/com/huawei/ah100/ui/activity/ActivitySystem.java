/*
 * Scale settings screen with three rows: device info, clearing scale data, and firmware update.
 * Tapping update while BLE is connected runs a one-shot battery check. Message 1 then leads to
 * startCheckOtaInfo, which either reports the scale as current or goes on to updataApp(2), or
 * straight to ActivityUpdateOta in test mode. updataApp compares stored scale and BLE versions
 * with required minimums and records the outcome in AppStateAuxiliary. It then either toggles the
 * indicator dot (goType 1, sent when versions arrive) or prompts (goType 2). With extra
 * scaleUpdateType "1", it skips the prompt and finishes once the update screen returns.
 */
package com.huawei.ah100.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.common.AppStateAuxiliary;
import com.huawei.ah100.common.FieldNames;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.view.MyCustomDialog;
import com.huawei.ah100.view.MyDialogWeightError;

public class ActivitySystem extends BaseFragmentActivity {

    private static final String TAG = "ActivitySystem";

    private RelativeLayout mSystemAbout_rl;// 关于
    private RelativeLayout mSystemClear_rl;// 清除数据
    private RelativeLayout mSystemUpdate_rl;// 升级系统

    /**
     * Request codes that onActivityResult tells apart; only SYSTEM_UPDATE_SCALE has a handling
     * path there.
     */
    private static final int SYSTEM_CLEAR_DATA = 1001;
    private static final int SYSTEM_UPDATE_SCALE = 1002;

    /**
     * Custom action that makes the registered receiver hide the update indicator.
     */
    public static final String UPDATE_SCALE_SCOUE = "update_scale_scoue";

    /**
     * Created on the UI thread, so both cases change views and open dialogs there. Message 1 comes
     * from the battery check and message 2 from onGotScaleVersion.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:// 检查更新最新版本
                    startCheckOtaInfo();
                    break;
                case 2:
                    updataApp(1);
                    break;
            }
        }
    };

    private ImageView systemUpdateRound_iv;


    // 系统
    @Override
    protected int initLayout() {
        return R.layout.view_system;
    }

    @Override
    protected void initView() {
        mSystemAbout_rl = (RelativeLayout) this.findViewById(R.id.systemAbout_rl);
        mSystemClear_rl = (RelativeLayout) this.findViewById(R.id.systemClear_rl);
        mSystemUpdate_rl = (RelativeLayout) this.findViewById(R.id.systemUpdate_rl);

        systemUpdateRound_iv = (ImageView) this.findViewById(R.id.systemUpdateRound_iv);
    }

    @Override
    protected void initData() {

        setTitleTextView(getResources().getString(R.string.user_setting_device_tite));
        setLeftTextViewBackgroup(R.drawable.view_left);

        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction(UPDATE_SCALE_SCOUE);
        // Only senders that hold the com.huawei.ah100.revice permission can deliver to this
        // receiver. It stays registered until onDestroy.
        registerReceiver(receiver, filter, "com.huawei.ah100.revice",null);

        String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
        // Extra "1" asks for the update at once: updataApp(2) then opens the update screen without
        // showing the dialog.
        if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
            updataApp(2);
        }
    }

    @Override
    protected void bindEvent() {
        mSystemAbout_rl.setOnClickListener(this);
        mSystemClear_rl.setOnClickListener(this);
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySystem.this.finish();
            }
        });
        mSystemUpdate_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens while BLE is down. ACTION_BATTERY_CHANGED is sticky, so once
                // registered, battReceiver gets the current charge right away.
                boolean isBleState = AppStateAuxiliary.getInstant().getBleObjectState();
                if (isBleState) {
                    IntentFilter batterFilter = new IntentFilter();
                    batterFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                    ActivitySystem.this.registerReceiver(battReceiver, batterFilter);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dot is hidden first and then shown only if an earlier version check set the shared
        // flag, so it matches that flag on every resume.
        systemUpdateRound_iv.setVisibility(View.GONE);
        if (AppStateAuxiliary.getInstant().isViersionUpdate()) {
            systemUpdateRound_iv.setVisibility(View.VISIBLE);
        }
    }

    private void startCheckOtaInfo() {
        boolean isBleState = AppStateAuxiliary.getInstant().getBleObjectState();
        if (isBleState) {
            // The flag is set by updataApp, so this depends on a version check having run earlier;
            // without one, the scale is reported as current.
            if (!AppStateAuxiliary.getInstant().isViersionUpdate()) {
                Toast.makeText(this, getResources().getString(R.string.update_scale_is_new), Toast.LENGTH_LONG).show();
            } else {
                // In automatic-test mode the update screen opens directly with type 2, without the
                // version recheck or the dialog.
                if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
                    update(2);
                } else {
                    updataApp(2);
                }
            }

        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ActivitySystem.UPDATE_SCALE_SCOUE)) {
                // Hides the indicator whenever UPDATE_SCALE_SCOUE arrives.
                systemUpdateRound_iv.setVisibility(View.GONE);
            } else if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                int current = intent.getExtras().getInt("level");// 获得当前电量
                int total = intent.getExtras().getInt("scale");// 获得总电量
                int percent = current * 100 / total;
                if (percent <= 10) {
                    UToast.ShowShort(ActivitySystem.this, getResources().getString(R.string.phone_low_batter));
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    private BroadcastReceiver battReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // Unregistered on its first delivery, so each tap runs one check; a later tap
                // registers it again.
                unregisterReceiver(battReceiver);
                int current = intent.getExtras().getInt("level");// 获得当前电量
                int total = intent.getExtras().getInt("scale");// 获得总电量
                // Charge in percent using integer division. For example, level 9 of scale 100
                // gives 9, which blocks the update with a low-battery toast, while 11 of 100 goes
                // on to message 1.
                int percent = current * 100 / total;
                if (percent <= 10) {

                    UToast.ShowShort(ActivitySystem.this, getResources().getString(R.string.phone_low_batter));
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }

            }
        }

    };

    /**
     * Returns {needs update, type} as strings. Type is 1 when only the scale version is below
     * FieldNames.OTA_SCALE_VERSION, 2 when only the BLE version is below
     * FieldNames.OTA_BLE_VERSION, and 3 when both are. When neither is, it returns {"false",
     * "-1"}. A null or empty stored version skips its own check.
     */
    private String[] isNeedOta() {
        boolean isNeedUpdate = false;
        int type = -1;
        String otaScaleVer = getDataEditor("scaleVer");
        if (otaScaleVer != null && !otaScaleVer.equals("")) {
            if (Integer.parseInt(otaScaleVer) < FieldNames.OTA_SCALE_VERSION) {// 4.09
                // 升级
                isNeedUpdate = true;
                type = 1;// 用来传递参数
            }
        }
        String otaBleVer = getDataEditor("bleVer");
        if (otaBleVer != null && !otaBleVer.equals("")) {
            if (Integer.parseInt(otaBleVer) < FieldNames.OTA_BLE_VERSION) {// 1.01
                // 升级
                if (isNeedUpdate) {
                    // The scale check already matched, so both parts need updating.
                    type = 3;
                } else {
                    isNeedUpdate = true;
                    type = 2;
                }
            }
        }
        String[] strOta = {String.valueOf(isNeedUpdate), String.valueOf(type)};
        return strOta;
    }

    // 1：检测到升级的蓝点 2：升级提示
    private void updataApp(int goType) {
        // Parses the string pair back; type is -1 whenever no update is needed.
        String[] strOta = isNeedOta();
        boolean isNeedUpdate = Boolean.parseBoolean(strOta[0]);
        int type = Integer.parseInt(strOta[1]);
        if (isNeedUpdate) {
            // The shared flag also drives the dot in onResume and the check in startCheckOtaInfo.
            AppStateAuxiliary.getInstant().setViersionUpdate(true);
            switch (goType) {
                case 1:
                    systemUpdateRound_iv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Opened for a direct update: the dialog is skipped and the type from this
                    // check is passed on.
                    String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
                    if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
                        update(type);
                        return;
                    }
                    final MyCustomDialog.Builder builder = new MyCustomDialog.Builder(ActivitySystem.this);
                    builder.setMessage(getResources().getString(R.string.system_update_gu));
                    builder.setDeleteType(3, 0);

                    builder.setPositiveButton(getResources().getString(R.string.system_clear_ok),
                            new android.content.DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // Connection and versions are checked again on confirm, since
                                    // they may change while the dialog is open. The fresh type is
                                    // used, not the one read above. If BLE is down, the dialog just closes.
                                    boolean isBleState = AppStateAuxiliary.getInstant().getBleObjectState();
                                    if (isBleState) {
                                        String[] strStartOta = isNeedOta();
                                        boolean isStartNeedUpdate = Boolean.parseBoolean(strStartOta[0]);

                                        if (isStartNeedUpdate && AppStateAuxiliary.getInstant().isViersionUpdate()) {
                                            int startType = Integer.parseInt(strStartOta[1]);
                                            update(startType);
                                        } else {
                                            UToast.ShowShort(ActivitySystem.this, getString(R.string.update_scale_is_new));
                                        }
                                    }
                                }
                            });
                    builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });

                    builder.create().show();
                    break;
                default:
                    break;
            }
        } else {
            // Clearing the flag makes later update taps report the scale as current until versions
            // are checked again.
            AppStateAuxiliary.getInstant().setViersionUpdate(false);
            switch (goType) {
                case 1:
                    systemUpdateRound_iv.setVisibility(View.GONE);
                    break;
                case 2:

                    UToast.ShowShort(ActivitySystem.this, getResources().getString(R.string.update_scale_is_new));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver);// 取消注册receiver
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.systemAbout_rl:
                // Without model data the tap does nothing. A null or empty address opens binding;
                // otherwise the bound-device screen opens with that address.
                ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
                if (modelScaleData != null) {
                    String address = modelScaleData.getScaleAddress();
                    if (null == address || address.equals("")) {
                        Intent intent = new Intent(ActivitySystem.this, ActivityBind.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, ActivityBindMyDevice.class);
                        intent.putExtra("isBind", "yes");
                        intent.putExtra("settingBind", 1);
                        intent.putExtra("address", address);
                        startActivity(intent);
                    }

                }

                break;
            case R.id.systemClear_rl:
                final BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                if (null == btMessageListener) {
                    Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                } else {

                    // Clearing needs a live connection. It is checked here and again when the
                    // dialog is confirmed, since the link may drop in between.
                    if (!btMessageListener.getConnectState()) {
                        Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                    } else {
                        MyDialogWeightError.Builder builder = new MyDialogWeightError.Builder(this);
                        builder.setDeleteType(2);
                        builder.setPositiveButton(getResources().getString(R.string.system_clear_ok),
                                new android.content.DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!btMessageListener.getConnectState()) {
                                            dialog.dismiss();
                                            Toast.makeText(ActivitySystem.this, getResources().getString(R.string.scanning_device_please), Toast.LENGTH_LONG).show();
                                        } else {
                                            dialog.dismiss();

                                            // ActivityUpdataApp is opened with adminType 3; its
                                            // result returns under SYSTEM_CLEAR_DATA, for which
                                            // onActivityResult takes no action.
                                            Intent intent = new Intent(ActivitySystem.this, ActivityUpdataApp.class);
                                            intent.putExtra("adminType", 3);
                                            ActivitySystem.this.startActivityForResult(intent, SYSTEM_CLEAR_DATA);
                                        }
                                    }
                                });
                        builder.setNegativeButton(getResources().getString(R.string.system_clear_cancl),
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                    }
                                });

                        builder.create().show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * type is the isNeedOta code (1 scale, 2 BLE, 3 both), handed to ActivityUpdateOta; the result
     * returns under SYSTEM_UPDATE_SCALE.
     */
    private void update(int type) {
        Intent intent = new Intent(ActivitySystem.this, ActivityUpdateOta.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, SYSTEM_UPDATE_SCALE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SYSTEM_UPDATE_SCALE) {
            // When this screen was opened for a direct update, any result code finishes it, so the
            // user goes back to the caller.
            String scaleUpdateType = getIntent().getStringExtra("scaleUpdateType");
            if (scaleUpdateType != null && scaleUpdateType.equals("1")) {
                finish();
            }
        }

    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        Message msg = new Message();
        msg.what = 2;
        mHandler.sendMessage(msg);
    }

}

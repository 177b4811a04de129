/*
 * Shows the settings screen for the current user: it fills the avatar, nickname and kg/pound
 * toggle from stored preferences and the shared CustomBean, and sends taps on each row to other
 * screens. initView, initData and bindEvent override base-class hooks. onResume resets the device
 * badge and calls onRese. onRese reloads user data, stops scanning and disconnects Bluetooth when
 * no login id of at least 1 is stored, and attaches the unit toggle listener. A unit change
 * reaches the scale through the application's WeightDataHandle only while the Bluetooth listener
 * reports a connection; otherwise the toggle is flipped back. When the scale reports its version,
 * stored version strings are checked and mHnadler shows or hides the device badge.
 */
package com.huawei.ah100.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.UnitBean;
import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.common.AppStateAuxiliary;
import com.huawei.ah100.sqlite.ProviderUserDao;
import com.huawei.ah100.util.UtilsBitmap;
import com.huawei.ah100.util.UtilsScale;
import com.huawei.ah100.util.UtilsText;

public class ActivityUserSetting extends BaseFragmentActivity {
    private static final String TAG = "ActivityUserSetting";
    private ImageView mUserSetting_icon;// 头像
    private TextView mUserSetting_name;// 昵称
    private RelativeLayout mUserSetting_device_rl;
    private RelativeLayout mUserSetting_family_rl;
    private RelativeLayout mUserSetting_remind_rl;
    private RelativeLayout mUserSetting_target_rl;
    private ToggleButton mUserSetting_unit_tb;
    private RelativeLayout userSetting_system_about_rl;// 关于
    private RelativeLayout userSetting_system_help_rl;// 帮助与反馈
    private RelativeLayout userSetting_system_bbs_rl;// 论坛
    private RelativeLayout userSetting_system_sc_rl;// 商城
    /**
     * Scale handle fetched from the application in initData rather than created here; the unit
     * toggle sends UNIT_KG or UNIT_POWND through it.
     */
    private WeightDataHandle weightDataHandle;
    private ImageView iv_userSettingDeviceRound;
    private ImageView iv_userSettingAppRound;
    private UtilsScale utilsScale;
    /**
     * Shared user bean cached by onRese; setUserInfoToMap opens the user info screen only once
     * this is non-null.
     */
    private CustomBean mCustomBean;
    /**
     * Passed to UtilsScale.checkOta in onGotScaleVersion. SCALE_NEED_UPDATE shows the device badge,
     * SCALE_NO_UPDATE hides it, and any other value is ignored.
     */
    private Handler mHnadler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UtilsScale.SCALE_NEED_UPDATE:
                    iv_userSettingDeviceRound.setVisibility(View.VISIBLE);
                    break;
                case UtilsScale.SCALE_NO_UPDATE:
                    iv_userSettingDeviceRound.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    protected int initLayout() {
        return R.layout.view_user_setting;
    }

    @Override
    protected void initView() {
        mUserSetting_unit_tb = (ToggleButton) findViewById(R.id.userSettingSwitch_btn);// 磅千克开关
        mUserSetting_family_rl = (RelativeLayout) findViewById(R.id.userSetting_family_rl);// 家庭管理
        mUserSetting_remind_rl = (RelativeLayout) findViewById(R.id.userSetting_remind_rl);// 闹铃提醒
        mUserSetting_target_rl = (RelativeLayout) findViewById(R.id.userSetting_target_rl);// 目标设定
        mUserSetting_device_rl = (RelativeLayout) findViewById(R.id.userSetting_device_rl);// 设备管理
        userSetting_system_about_rl = (RelativeLayout) findViewById(R.id.userSetting_system_about_rl);
        userSetting_system_help_rl = (RelativeLayout) findViewById(R.id.userSetting_system_help_rl);
        userSetting_system_bbs_rl = (RelativeLayout) findViewById(R.id.userSetting_system_bbs_rl);
        userSetting_system_sc_rl = (RelativeLayout) findViewById(R.id.userSetting_system_sc_rl);
        mUserSetting_icon = (ImageView) findViewById(R.id.userSetting_icon);// 头像
        mUserSetting_name = (TextView) findViewById(R.id.userSetting_name);
        iv_userSettingDeviceRound = (ImageView) findViewById(R.id.iv_userSettingDeviceRound);
        iv_userSettingAppRound = (ImageView) findViewById(R.id.iv_userSettingAppRound);
    }

    @Override
    protected void initData() {
        setLeftTextViewBackgroup(R.drawable.view_left);
        setTitleTextView(getResources().getString(R.string.user_setting));
        // The cast needs the application context to be an ApplicationHelper.
        weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();
        utilsScale = new UtilsScale();
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mUserSetting_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the avatar and the nickname open the user info screen, and only when the
                // stored login id is non-null, is not the literal text "userId", and parses to an
                // integer of at least 1; for example "3" passes and "0" does not.
                String userId = getDataEditor("login_id");
                if (userId != null && !userId.equals("userId")&& Integer.parseInt(userId) >=1) {
                    setUserInfoToMap();
                }
            }
        });
        mUserSetting_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = getDataEditor("login_id");
                if (userId != null && !userId.equals("userId")&& Integer.parseInt(userId) >=1) {
                    setUserInfoToMap();
                }
            }
        });
        // The remaining rows share this activity's onClick, which dispatches on the view id.
        mUserSetting_family_rl.setOnClickListener(this);
        mUserSetting_remind_rl.setOnClickListener(this);
        mUserSetting_target_rl.setOnClickListener(this);
        mUserSetting_device_rl.setOnClickListener(this);
        userSetting_system_about_rl.setOnClickListener(this);
        userSetting_system_help_rl.setOnClickListener(this);
        userSetting_system_bbs_rl.setOnClickListener(this);
        userSetting_system_sc_rl.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is reset to hidden on each resume and shown only when AppStateAuxiliary flags
        // a version update; onGotScaleVersion can change it later through mHnadler.
        iv_userSettingDeviceRound.setVisibility(View.GONE);
        if (AppStateAuxiliary.getInstant().isViersionUpdate()) {
            iv_userSettingDeviceRound.setVisibility(View.VISIBLE);
        }
        // Reloads user data and attaches a new unit toggle listener each time the screen returns
        // to the foreground.
        onRese();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userSetting_device_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivitySystem.class));
                break;
            case R.id.userSetting_family_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivityAddFamily.class));
                break;
            case R.id.userSetting_remind_rl:
                // The clock and target screens need a selected family member: a uid of zero or
                // below shows a toast and stops here.
                if(CustomBean.getCuesBean().getUid()<=0){
                    UToast.ShowShort(ActivityUserSetting.this, getResources().getString(R.string.clock_selector_family));
                    break;
                }
                // AUTO_TEST mode opens the clock screen without a connection and skips the
                // connection check below.
                if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
                    startActivity(new Intent(ActivityUserSetting.this, ActivityClock.class));
                    break;
                }
                // Outside AUTO_TEST, the clock screen opens only when a Bluetooth listener exists
                // and reports a connection; a null listener counts as disconnected.
                BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                if (btMessageListener != null && btMessageListener.getConnectState()) {
                    startActivity(new Intent(ActivityUserSetting.this, ActivityClock.class));
                } else {
                    UToast.ShowShort(ActivityUserSetting.this, getResources().getString(R.string.clock_please));
                }
                break;
            case R.id.userSetting_target_rl:
                if(CustomBean.getCuesBean().getUid()<=0){
                    UToast.ShowShort(ActivityUserSetting.this, getResources().getString(R.string.target_selector_family));
                    break;
                }
                startActivity(new Intent(ActivityUserSetting.this, ActivityTarget.class));
                break;
            case R.id.userSetting_system_about_rl:
                startActivity(new Intent(ActivityUserSetting.this, ActivitySystemAbout.class));
                break;
            case R.id.userSetting_system_help_rl:
                Intent intent = new Intent(ActivityUserSetting.this, ActivityTrenmContent.class);
                // The help row reuses ActivityTrenmContent and selects its content with the string
                // extra "7".
                intent.putExtra("contentType", "7");
                startActivity(intent);
                break;
            case R.id.userSetting_system_bbs_rl:
                // The forum and shop rows depend on some app handling ACTION_VIEW for the link;
                // any exception, such as no matching activity, is swallowed, so the tap simply
                // does nothing.
                try {
                    // 官方论坛
                    Intent intentBbs = new Intent();
                    intentBbs.setAction("android.intent.action.VIEW");
                    Uri bbs_url = Uri.parse("http://forum.example/");
                    intentBbs.setData(bbs_url);
                    startActivity(intentBbs);
                } catch (Exception e) {
                }
                break;
            case R.id.userSetting_system_sc_rl:
                try {
                    // 商城
                    Intent intentSc = new Intent();
                    intentSc.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("https://shop.example/");
                    intentSc.setData(content_url);
                    startActivity(intentSc);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }
    }



    /**
     * Refreshes the screen from stored data in order: toggle state from the "unit" preference,
     * then a user lookup or Bluetooth teardown from "login_id", then nickname and avatar from
     * CustomBean, and last a new toggle listener.
     */
    private void onRese() {
        String unit = getDataEditor("unit");
        if (unit != null) {
            // Any stored unit other than the pound string checks the toggle, so checked means kg;
            // with no stored unit the toggle keeps its current state.
            if (!unit.equals(getResources().getString(R.string.user_info_weight_unit_ft))) {
                mUserSetting_unit_tb.setChecked(true);
            } else {
                mUserSetting_unit_tb.setChecked(false);
            }
        }
        String userId = getDataEditor("login_id");
        if (userId != null) {
            // A login id of at least 1 loads the user through ProviderUserDao. A smaller id, like
            // the missing id in the branch below, stops scanning and disconnects the scale.
            if(Float.parseFloat(userId) >= 1){
                ProviderUserDao.queryFirst(userId);
            }else{
                BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
                if (btMsgListener != null) {
                    //停止扫描
                    btMsgListener.stopScanDevice();
                    //断开链接
                    btMsgListener.disConnectDevice();
                }
            }
        }else{
            BlueToothMessageListener btMsgListener = ApplicationHelper.instance.getBtMsgListener();
            if (btMsgListener != null) {
                //停止扫描
                btMsgListener.stopScanDevice();
                //断开链接
                btMsgListener.disConnectDevice();
            }
        }
        // The nickname is rewritten with UtilsText.getNewName and stored back into the shared
        // bean, so later readers of CustomBean see the changed value.
        mCustomBean = CustomBean.getCuesBean();
        String nickName = mCustomBean.getNike();
        if (nickName != null) {
            nickName = UtilsText.getNewName(nickName);
            mCustomBean.setNike(nickName);
        }
        Bitmap icon = mCustomBean.getIcon();
        String nike = mCustomBean.getNike();
        // A nickname of "-1" is handled like no name and shows an empty label.
        if (nike != null && !mCustomBean.getNike().equals("-1")) {
            mUserSetting_name.setText(mCustomBean.getNike());
        } else {
            mUserSetting_name.setText("");
        }
        // Both branches clear the old image and background before setting a new one. A stored
        // bitmap is drawn through createCircleImage with 70. Without a bitmap, sex 1 picks one
        // default drawable and every other value picks the other.
        if (icon != null) {
            mUserSetting_icon.setImageBitmap(null);
            mUserSetting_icon.setBackgroundResource(0);
            mUserSetting_icon.setImageBitmap(UtilsBitmap
                    .createCircleImage(icon, 70));
        } else {
            mUserSetting_icon.setImageBitmap(null);
            mUserSetting_icon.setBackgroundResource(0);
            if (mCustomBean.getSex() == 1) {
                mUserSetting_icon
                        .setImageResource(R.drawable.view_fimaly_icon_nv);
            } else {
                mUserSetting_icon
                        .setImageResource(R.drawable.view_fimaly_icon_nan);
            }
        }
        mUserSetting_unit_tb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // The captured unit is the value read when onRese ran, not the latest
                    // preference. unitChage becomes true when the new choice differs from it. For
                    // example, with stored "kg", unchecking gives true and checking gives false.
                    // For any other stored value the result is reversed.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // 判断连接状态
                        BlueToothMessageListener btMessageListener = ApplicationHelper.instance
                                .getBtMsgListener();
                        if (btMessageListener != null
                                && btMessageListener.getConnectState()) {
                            if ("kg".equals(unit)) {
                                if (isChecked) {
                                    UnitBean.unitChage = false;
                                } else {
                                    UnitBean.unitChage = true;
                                }
                            } else {
                                if (!isChecked) {
                                    UnitBean.unitChage = false;
                                } else {
                                    UnitBean.unitChage = true;
                                }

                            }
                            // 选中时设置为千克，否则设置为磅
                            if (isChecked) {
                                // The preference, UnitBean.unit and the scale command are updated
                                // together, so the stored unit, the in-memory unit and the device
                                // match.
                                pullDataEditor("unit", "kg");
                                UnitBean.unit = "kg";
                                weightDataHandle.sendSetUnit(WeightDataHandle.WeightUnit.UNIT_KG);
                            } else {
                                pullDataEditor("unit", getResources().getString(
                                        R.string.user_info_weight_unit_ft));
                                UnitBean.unit=getResources().getString(
                                        R.string.user_info_weight_unit_ft);
                                weightDataHandle.sendSetUnit(WeightDataHandle.WeightUnit.UNIT_POWND);
                            }
                        } else {
                            // Without a connection nothing is saved or sent, and the toggle is set
                            // back to its previous state.
                            UToast.ShowShort(mContext, mContext.getResources()
                                    .getString(R.string.user_setting_please_connect));// 请选择连接设备
                            if (isChecked) {
                                mUserSetting_unit_tb.setChecked(false);
                            } else {
                                mUserSetting_unit_tb.setChecked(true);
                            }
                        }
                    }
                });

    }

    /**
     * 功能：启动用户信息界面
     **/
    private void setUserInfoToMap() {
        // mCustomBean is assigned only in onRese, so a tap before the first resume does nothing.
        // The intent carries the string extra "flag" = "1".
        if(mCustomBean!= null){
            Intent intent = new Intent(ActivityUserSetting.this,
                    ActivityUserInfo.class);
            intent.putExtra("flag", "1");
            startActivity(intent);
        }
    }
    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer,
            int arithmeticVer) {
        super.onGotScaleVersion(bleVer, scaleVer, coefficientVer, arithmeticVer);
        // The reported version numbers go only to super. The OTA check reads the stored "scaleVer"
        // and "bleVer" strings, and its result arrives through mHnadler.
        if (mHnadler != null) {
            UtilsScale.checkOta(mHnadler, getDataEditor("scaleVer"), getDataEditor("bleVer"));
        }
    }
}

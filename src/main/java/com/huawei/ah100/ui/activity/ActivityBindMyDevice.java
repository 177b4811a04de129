/*
 * Screen that binds or unbinds a scale whose Bluetooth address, an "isBind" flag and a
 * "settingBind" origin code arrive in the launching intent. initData picks the mode from the flag.
 * When unbound, the add icon is shown; when bound, the unbind text button is shown. Binding writes
 * the address into the shared ModelScaleData through ScaleDao, reloads it through mHandler and
 * stores isBind "yes". Unbinding, after a confirmation dialog, clears the stored binding and
 * version values and disconnects the Bluetooth listener. Each path then either restarts
 * ActivityMain with a searchDeviceType code or calls removeTopActivity several times.
 */
package com.huawei.ah100.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.model.ModelScaleData;
import com.huawei.ah100.sqlite.ScaleDao;
import com.huawei.ah100.view.MyCustomDialog;

/**
 * 这个页面用于绑定或解除绑定体脂秤
 */
public class ActivityBindMyDevice extends BaseFragmentActivity {
    private static final String TAG = ActivityBindMyDevice.class.getSimpleName();
    private TextView mBindSearchDevice_btn;// 绑定手机蓝牙/解绑手机蓝牙/断开体脂称
    private TextView mBindSearchDeviceMac_tv; // 蓝牙地址
    /**
     * Holds the string "yes" or "no" from the intent rather than a boolean, and is null when the
     * extra is absent.
     */
    private String isBind = null; // 是否绑定过设备
    /**
     * Value of the "settingBind" extra, defaulting to 0; only the value 1 changes how the back key
     * behaves.
     */
    private int bindHome = 0; // 从哪个页面过来的,
    private String address; // 设备的地址mac
    private ImageView bind_device_bind_add; // 绑定设备

    @Override
    protected int initLayout() {
        return R.layout.view_bind_my_device;
    }

    @Override
    protected void initView() {
        mBindSearchDevice_btn = (TextView) findViewById(R.id.bindSearchDeviceCancl_btn);
        mBindSearchDeviceMac_tv = (TextView) findViewById(R.id.bindSearchDeviceMac_tv);
        bind_device_bind_add = (ImageView) findViewById(R.id.bind_device_bind_add);

    }

    @Override
    protected void initData() {
        setLeftTextViewBackgroup(R.drawable.view_left);
        address = getIntent().getStringExtra("address");
        isBind = getIntent().getStringExtra("isBind");
        bindHome = getIntent().getIntExtra("settingBind", 0);
        // With no address, the views keep their layout defaults and the mode is never chosen.
        if (address != null && !address.equals("")) {
            // "no" selects bind mode; any other value selects bound mode.
            if (isBind.equals("no")) {
                setTitleTextView(getResources().getString(R.string.bind_device_title));
                mBindSearchDevice_btn.setText(getResources().getString(
                        R.string.bind_device_bind));
                mBindSearchDevice_btn.setVisibility(View.GONE);
                bind_device_bind_add.setVisibility(View.VISIBLE);
            } else {
                setTitleTextView(getResources().getString(R.string.bind_my_device_is));
                // In bound mode the add icon is disabled as well as hidden.
                bind_device_bind_add.setEnabled(false);
                bind_device_bind_add.setVisibility(View.GONE);
                mBindSearchDevice_btn.setText(getResources().getString(
                        R.string.bind_device_bind_no));
            }
            // For example, address "AA:BB" is shown as "(AA:BB)".
            mBindSearchDeviceMac_tv.setText("(" + address + ")");
        }
    }

    @Override
    protected void bindEvent() {
        mLeftTextView_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Clicks on the text button go through this activity's onClick switch, which first runs
        // the base class handler.
        mBindSearchDevice_btn.setOnClickListener(this);
        bind_device_bind_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UToast.ShowShort(ActivityBindMyDevice.this, getResources().getString(R.string.certification_binded));
                // The address is saved only if a shared scale record exists, but the isBind flag
                // below is stored either way.
                ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
                if (modelScaleData != null) {
                    modelScaleData.setScaleAddress(address);
                    ScaleDao.updateData(modelScaleData);
                    // Reloads the first scale record, with the result delivered to mHandler.
                    ScaleDao.queryFirst(mHandler);
                }
                pullDataEditor("isBind", "yes");
                Intent mIntent = new Intent(ActivityBindMyDevice.this, ActivityMain.class);
                // "1" marks the bind path; the unbind path passes "2" instead.
                mIntent.putExtra("searchDeviceType", "1");
                startActivity(mIntent);
                stopApp();
                clearTask();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bindSearchDeviceCancl_btn: // 绑定手机蓝牙/解绑手机蓝牙/断开体脂称
                // This check is null-safe, so a missing flag falls through to the bind branch.
                if (isBind != null && isBind.equals("yes")) {
                    MyCustomDialog.Builder builder = new MyCustomDialog.Builder(this);
                    builder.setMessage(getResources().getString(
                            R.string.bind_device_delete));
                    builder.setDeleteType(2, 3);
                    builder.setPositiveButton(getResources().getString(
                            R.string.system_clear_ok),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // The stored binding is cleared first, then bleVer and
                                    // scaleVer are blanked, and only then is the device
                                    // disconnected.
                                    clearScaaleState();
                                    pullDataEditor("bleVer", "");
                                    pullDataEditor("scaleVer", "");
                                    BlueToothMessageListener blueToothMessageListener = ApplicationHelper.instance.getBtMsgListener();
                                    // If no listener is registered, the disconnect step is skipped
                                    // and ActivityMain still starts.
                                    if (blueToothMessageListener != null) {
                                        blueToothMessageListener.disConnectAndStopScan();
                                    }
                                    Intent mIntent = new Intent(ActivityBindMyDevice.this, ActivityMain.class);
                                    mIntent.putExtra("searchDeviceType", "2");
                                    startActivity(mIntent);
                                    stopApp();
                                    clearTask();
                                }
                            });
                    builder.setNegativeButton(getResources().getString(
                            R.string.system_clear_cancl),
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    builder.create().show();
                } else {
                    // Repeats the add icon's bind steps, but pops three activities instead of
                    // restarting ActivityMain.
                    ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
                    if (modelScaleData != null) {
                        modelScaleData.setScaleAddress(address);
                        ScaleDao.updateData(modelScaleData);
                        ScaleDao.queryFirst(mHandler);
                    }
                    pullDataEditor("isBind", "yes");
                    removeTopActivity();
                    removeTopActivity();
                    removeTopActivity();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled here; repeated events skip this
        // block.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Reads the stored flag rather than the intent field, so a bind completed on this
            // screen is counted.
            if ("yes".equals(getDataEditor("isBind"))) {
                // When bound, origin 1 just finishes this screen, while any other origin pops
                // three activities.
                if (bindHome == 1) {
                    finish();
                } else {
                    removeTopActivity();
                    removeTopActivity();
                    removeTopActivity();
                }
            } else if (bindHome != 1) {
                removeTopActivity();
            }
        }
        // super is called for every key, so the default back handling still runs after the logic
        // above.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清空设备绑定的信息
     */
    private void clearScaaleState() {
        // Blanks the stored address and sets isBind to "no", then nulls the address on the shared
        // record and reloads it.
        pullDataEditor("address", "");
        pullDataEditor("isBind", "no");
        ModelScaleData modelScaleData = ApplicationHelper.instance.getModelScaleData();
        if (modelScaleData != null) {
            modelScaleData.setScaleAddress(null);
            ScaleDao.updateData(modelScaleData);
            ScaleDao.queryFirst(mHandler);
        }
    }
}

/*
 * Runs a firmware upgrade of a connected scale over Bluetooth, sending one or two bundled firmware
 * images as 16-byte packets. initData loads the images from assets into one list, computing an XOR
 * and a CRC8 for each image, and then asks the scale to start. onOtaUpgradeReady sends the current
 * image's first packet, and each onUpgradeResponse either sends the next packet or resends a
 * failed one. When an image ends, onUpgradeResult either requests the second image or sends the
 * finish command and stores the new version. The callbacks post messages to mHanlder, which
 * updates the progress view, reports the result and closes the screen; timeouts close it if no
 * progress arrives within 3 seconds of starting, or if 8 seconds pass between progress messages.
 */
package com.huawei.ah100.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.belvavex.btlibrary.util.UToast;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.util.UtilsScale;
import com.huawei.ah100.view.ViewUpdateProgress;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityUpdateOta extends BaseFragmentActivity {

    private static final String TAG = "ActivityUpdateOta";
    private TextView updateFirmware_version;
    private ViewUpdateProgress firmwareProgressView;
    private long upgrateStart = 0;
    private String cacheMac = "";

    private byte[] updatePkg;
    private int pkgLen;
    private EnumUpgradeType currUpgradeType;
    private Handler mHanlder;
    /**
     * Index 0 is the scale image, sent with otaType 2, and index 1 is the BLE image, sent with
     * otaType 1. initData picks the index as the type extra minus one.
     */
    private String[] otaUpdateFilesArr = {"OTA_CRC8_V10E1_5191_201705261025.bin", "BLEV1020_T2_20170328-1937.bin"};
    private int otaType = 2;

    private int curr_scale_ota_version = 0;
    private int curr_scale_ble_version = 0;

    /**
     * Holds the 16-byte entries of all queued images back to back, so the second image starts at
     * index otaPkgLen1.
     */
    private List<byte[]> otaByteList;
    private int firmwarePro = 0;
    /**
     * The last percentage passed to the progress view, which lets the handler pass only increases.
     */
    private int nowPro = 0;
    /**
     * Like pkgLen, this equals the total entry count of all queued images.
     */
    private int ProSize = 0;
    private byte xorByte1 = 0;
    private byte xorByte2 = 0;

    /**
     * Entry counts of the first and second queued image. The first count is also the offset of the
     * second image in otaByteList.
     */
    private int otaPkgLen1 = 0;
    private int otaPkgLen2 = 0;

    /**
     * CRC8 of each image over its padded entries, sent with the start request for that image.
     */
    private byte otaCheckCrc8_1 = 0;
    private byte otaCheckCrc8_2 = 0;
    private boolean isCrc8Check = false;

    /**
     * Absolute list index of the current image's first entry: 0 for the first image, and
     * otaPkgLen1 once the second image starts.
     */
    private int firstPkgDataIdx = 0;

    private boolean isUpgradeOtaAndBle = false;

    private int otaScaleVer = 4321; // the bundled scale image's version, stored as scaleVer once it succeeds
    private byte xorByte = 0;

    enum EnumUpgradeType {
        OTA_SCALE,
        OTA_BLE
    }

    /**
     * 秤app连接超时
     */
    private Runnable connectRunn = new Runnable() {
        @Override
        public void run() {
            // Posted 3 seconds after the start request and removed by the first progress message,
            // so it fires only when no progress message arrives within that time.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UToast.ShowShort(ActivityUpdateOta.this,
                            getResources().getString(R.string.admin_guj_sub));
                    finish();
                }
            });
        }
    };

    /**
     * 升级时间超时
     */
    private Runnable updateRunn = new Runnable() {
        @Override
        public void run() {
            // Reposted for 8 seconds on every progress message and removed on the result or on a
            // Bluetooth close, so it fires only when progress messages stop mid-upgrade.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UToast.ShowShort(ActivityUpdateOta.this,
                            getResources().getString(R.string.admin_sj_sub));
                    finish();
                }
            });
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_update_ota;
    }


    @Override
    protected void initView() {
        setTitleTextView(getResources().getString(R.string.admin_app_gj_update));
        updateFirmware_version = (TextView) findViewById(R.id.updateFirmware_version);
        firmwareProgressView = (ViewUpdateProgress) findViewById(R.id.firmwareProgressView);
        firmwareProgressView.beginContinue(true);
        firmwareProgressView.setInterpolator(new AccelerateInterpolator());
        firmwareProgressView.setmValue(0);

    }


    @Override
    protected void initData() {
        // Cancels the pending whereRunn callback and stops the data timeout of officeDataHelp, so
        // neither fires during the upgrade.
        if (ApplicationHelper.instance.officeDataHelp.mHandler != null) {
            ApplicationHelper.instance.officeDataHelp.mHandler.removeCallbacks(ApplicationHelper.instance.officeDataHelp.whereRunn);
            ApplicationHelper.instance.officeDataHelp.stopTimeOutData();
        }

        // With isCrc8Check true, the start requests carry each image's CRC8; the XOR values are
        // used only when it is false.
        isCrc8Check = true;
        int type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            currUpgradeType = EnumUpgradeType.OTA_SCALE;
            otaType = 2;
            // Type 1 selects index 0 and type 2 selects index 1. Any other value sends the scale
            // image, followed by the BLE image when otaScaleVer is above 4208.
            setScaleOtaByte3(otaUpdateFilesArr[type - 1], "");
        } else if (type == 2) {
            currUpgradeType = EnumUpgradeType.OTA_BLE;
            otaType = 1;
            setScaleOtaByte3(otaUpdateFilesArr[type - 1], "");
        } else {
            currUpgradeType = EnumUpgradeType.OTA_SCALE;
            otaType = 2;
            if (otaScaleVer > 4208) {
                isUpgradeOtaAndBle = true;
                setScaleOtaByte3(otaUpdateFilesArr[0], otaUpdateFilesArr[1]);
            } else {
                setScaleOtaByte3(otaUpdateFilesArr[0], "");
            }
        }

        weightDataHandle = ((ApplicationHelper) getApplicationContext()).getWeightDataHandler();
        // The scale's answer can arrive before onResume registers this screen for scale events.
        ((ApplicationHelper) getApplicationContext()).setCurrentCallBack(this);
        // Created with no Looper argument, the handler runs its messages on the thread that builds
        // it. The callbacks below therefore pass their results through these messages instead of
        // touching views directly.
        mHanlder = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 1: // OTA进度通知
                        // The first progress message cancels the start timeout, and each one
                        // restarts the 8-second stall timeout.
                        mHanlder.removeCallbacks(connectRunn);
                        mHanlder.removeCallbacks(updateRunn);
                        mHanlder.postDelayed(updateRunn, 8000);

                        String s = (String) msg.obj;
                        float index = Float.parseFloat(s);
                        // index is the absolute package index, so index + 1 packets are done, and ProSize
                        // is the packet count across all queued images, so a dual upgrade runs
                        // from 0 to 100 once. For example, index 149 of 600 gives 25.
                        firmwarePro = ((int) ((((index + 1) / ProSize) * 100)));

                        // Only a rise is passed, as the difference from nowPro: going from 25 to
                        // 27 hands 2 to the view, and a repeated percentage after a resend passes
                        // nothing.
                        if (firmwarePro > nowPro) {
                            firmwareProgressView.setmValue(firmwarePro - nowPro);
                            nowPro = firmwarePro;
                        }
                        break;
                    case 2: // 升级结果通知
                        Toast.makeText(ActivityUpdateOta.this,
                                msg.arg1 == 0 ? "恭喜你，秤固件升级成功！" : "固件升级失败",
                                Toast.LENGTH_LONG).show();
                        BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
                        if (btMessageListener != null) {//升级结束,则断开连接,释放资源,重新扫描
                            // On either outcome the link is dropped and scanning restarts. Only
                            // success sends the UPDATE_SCALE_SCOUE broadcast.
                            btMessageListener.disConnectAndStopScan();
                            btMessageListener.startScanDevice();
                        }
                        if (msg.arg1 == 0) {
                            sendBroadcast(new Intent(ActivitySystem.UPDATE_SCALE_SCOUE));
                        }
                        mHanlder.removeCallbacks(updateRunn);
                        finish();
                        break;
                    case 3: // 低电量
                        Toast.makeText(ActivityUpdateOta.this, getResources().getString(R.string.admin_device_dl_low), Toast.LENGTH_LONG).show();
                        finish();
                        break;
                    case UtilsScale.SCALE_VERSION:
                        String otaVer = (String) msg.obj;
                        if (otaVer != null && !otaVer.equals("")) {
                            updateFirmware_version.setText(otaVer);
                        }
                        break;
                }
            }
        };

        // The stored scaleVer string is handed to UtilsScale together with mHanlder, so the
        // handler must be built before this call. A SCALE_VERSION message then fills the version
        // label when its text is not empty.
        String otaVer = getDataEditor("scaleVer");
        UtilsScale.getVealeVersion(mHanlder, otaVer);


        BlueToothMessageListener btMessageListener = ApplicationHelper.instance.getBtMsgListener();
        // The start request names the first queued image with its entry count and checksum.
        // Without a connection only a toast is shown, and connectRunn still closes the screen 3
        // seconds later.
        if (btMessageListener != null && btMessageListener.getConnectState()) {//开始升级,需要监听固件服务
            if (isCrc8Check) {
                weightDataHandle.sendOTAUpdateRequestNew(otaType, otaPkgLen1, otaCheckCrc8_1);
            } else {
                weightDataHandle.sendOTAUpdateRequest(otaType, otaPkgLen1, xorByte1);
            }
        } else {
            Toast.makeText(ActivityUpdateOta.this, "请先激活并连接上秤", Toast.LENGTH_LONG).show();
        }

        mHanlder.postDelayed(connectRunn, 3000);
    }

    @Override
    public void onDiscovered(BluetoothDevice device) {
        super.onDiscovered(device);

        try {
            // Blocks the thread that delivers the discovery for 3 seconds after the base handling.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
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
    }

    @Override
    public void onUpgradeResponse(int pkgNo, boolean isCheckResult) {
        int curr_received_idx = pkgNo;

        // pkgNo restarts at 0 for each image. pkgLen exceeds otaPkgLen1 only when a second image
        // is queued, and during that image pkgNo is shifted by otaPkgLen1: with a first image of
        // 400 entries, pkgNo 5 maps to entry 405.
        if (pkgLen > otaPkgLen1 && firstPkgDataIdx == otaPkgLen1) { // 第二个升级包的索引从otaPkgLen1开始
            curr_received_idx += otaPkgLen1;
        }

        // Progress is posted before the next packet is sent, and the handler computes the
        // percentage from this absolute index.
        Message msg = mHanlder.obtainMessage();
        msg.obj = String.valueOf(curr_received_idx);
        msg.what = 1;
        msg.arg1 = curr_received_idx;
        mHanlder.sendMessage(msg);

        // Nothing is sent after the current image's last entry once it passes. A failed check, the
        // last one's too, resends the same packet under the same number. The list index is
        // absolute while the number sent stays image-relative.
        if (!isCheckResult || curr_received_idx + 1 < (firstPkgDataIdx == 0 ? otaPkgLen1 : pkgLen)) {
            if (isCheckResult) { // CRC8/bin文件XOR校验成功，则发送下一个
                // The next entry goes out under the next image-relative number, pkgNo + 1, while
                // its list index is curr_received_idx + 1.
                weightDataHandle.sendOTAPackage(otaByteList.get(curr_received_idx + 1), pkgNo + 1);
            } else {
                weightDataHandle.sendOTAPackage(otaByteList.get(curr_received_idx), pkgNo);
            }
        }
    }


    @Override
    public void onUpgradeResult(int otaState, int type) {
        // Reset first so that a finished upgrade leaves no offset. The dual branch then sets it to
        // otaPkgLen1, where the second image starts in otaByteList.
        firstPkgDataIdx = 0;

        // A failed scale image ends a dual upgrade through the else branch; the BLE image is not sent.
        if (isUpgradeOtaAndBle && otaState == 0) { // 表示既要升级OTA固件并要升级BLE固件, 这里则在上次升级OTA固件结束后, 继续升级BLE固件
            firstPkgDataIdx = otaPkgLen1;
            isUpgradeOtaAndBle = false;
            currUpgradeType = EnumUpgradeType.OTA_BLE;
            if (isCrc8Check) {
                // The second request always names type 1, the BLE image, with that image's own
                // entry count and checksum. onOtaUpgradeReady then sends entry otaPkgLen1 as
                // package 0.
                weightDataHandle.sendOTAUpdateRequestNew(1, otaPkgLen2, otaCheckCrc8_2);
            } else {
                weightDataHandle.sendOTAUpdateRequest(1, otaPkgLen2, xorByte2);
            }
            // The successful first stage records the scale version. The BLE stage reports its own
            // result through the else branch later.
            if (otaState == 0) {
                pullDataEditor("scaleVer", String.valueOf(otaScaleVer));
            }
        } else {
            // otaState 0 means success, both here and in the handler's result message, which shows
            // the outcome and closes the screen.
            weightDataHandle.sendOtaFinishCmd();
            Message msg = mHanlder.obtainMessage();
            msg.what = 2;
            msg.arg1 = otaState;
            mHanlder.sendMessage(msg);
            // Only a successful image records its version; a failed one keeps the update offered.
            if (otaState == 0 && currUpgradeType == EnumUpgradeType.OTA_BLE) {
                pullDataEditor("bleVer", String.valueOf(1020));
            } else if (otaState == 0 && currUpgradeType == EnumUpgradeType.OTA_SCALE) {
                pullDataEditor("scaleVer", String.valueOf(otaScaleVer));
            }
        }
    }

    @Override
    public void onLowPower() {
        // Routed through message 3, which shows a toast and closes the screen.
        Message msg = mHanlder.obtainMessage();
        msg.what = 3;
        msg.obj = getResources().getString(R.string.admin_device_dl_low);
        mHanlder.sendMessage(msg);
    }

    @Override
    public void onOtaUpgradeReady(boolean isReady) {
        upgrateStart = System.currentTimeMillis();
        // Package numbers start at 0 for each image while the entry comes from firstPkgDataIdx, so
        // the same callback starts both stages.
        weightDataHandle.sendOTAPackage(otaByteList.get(firstPkgDataIdx), 0);
    }

    /**
     * Loads one image into otaByteList the same way setScaleOtaByte3 does, but keeps no per-image
     * counts or CRC8. The XOR continues from whatever value the xorByte field holds.
     */
    private void setScaleOtaByte(String otaFileName) {
        otaByteList = new ArrayList<byte[]>();
        InputStream is = null;
        AssetManager assetManager = getResources().getAssets();

        // 读取包到本地
        try {
            is = assetManager.open(otaFileName);
            byte[] tempbyte = new byte[16];
            int readbyte;
            while ((readbyte = is.read(tempbyte)) != -1) {
                Arrays.fill(tempbyte, readbyte, 16, (byte) 0xFF);
                byte[] clone = tempbyte.clone();
                xorByte = getXor(clone, xorByte);
                otaByteList.add(clone);
            }
            pkgLen = otaByteList.size();
            ProSize = pkgLen;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Folds 16 positions into the running XOR, treating any position past the chunk's end as 0xFF.
     * A 3-byte chunk adds its 3 bytes and 13 copies of 0xFF, which reduce to one 0xFF because
     * pairs cancel; the 16-byte entries built by the loaders never reach the padding branch.
     */
    private byte getXor(byte[] chunk, byte xOrsumByte) {
        int n = 0;

        for (int i = 0; i < 16; i++, n++) {

            if (n >= chunk.length) { // 尺寸超出范围
                xOrsumByte ^= 0xFF;
                continue;
            }
            xOrsumByte ^= chunk[n];
        }
        return xOrsumByte;
    }

    /**
     * Bitwise CRC-8 with polynomial 0x07, most significant bit first, with no reflection and no
     * final XOR. Passing the previous result as initValue continues the checksum, so chaining
     * every entry from 0 gives the CRC of the whole padded image. For the single byte 0x01
     * starting from 0, seven shifts reach 0x80 and the eighth gives 0x00 XOR 0x07, so the result
     * is 0x07.
     */
    private byte getCrc8Check(byte[] bytes, byte initValue) {
        int size = bytes.length;
        int POLYNOMIAL = 0x07; // x8 + x2 + x + 1
        for (int i = 0; i < size; i++) {
            initValue ^= bytes[i];
            for (int j = 0; j < 8; j++) {
                // initValue widens to int with its sign, but masking with 0x80 still tests only
                // bit 7. The byte-sized shift then drops the carried-out bit, as an 8-bit CRC
                // needs.
                if ((initValue & 0x80) > 0) {
                    initValue <<= 1;
                    initValue ^= POLYNOMIAL;
                } else {
                    initValue <<= 1;
                }
            }
        }
        return initValue;
    }

    /**
     * Resets every per-image count and checksum, then appends the first image and, when a second
     * name is given, the second image after it in one list. A 6,001-byte file read in full 16-byte
     * reads gives 376 entries, the last holding one data byte and 15 bytes of 0xFF. pkgLen and
     * ProSize are set after the try, so they count whatever was read even if an IOException cut
     * loading short.
     */
    private void setScaleOtaByte3(String otaFileName1, String otaFileName2) {
        otaPkgLen1 = 0;
        otaPkgLen2 = 0;
        xorByte1 = 0;
        xorByte2 = 0;
        otaCheckCrc8_1 = 0;
        otaCheckCrc8_2 = 0;
        otaByteList = new ArrayList<byte[]>();
        InputStream is = null;
        AssetManager assetManager = getResources().getAssets();

        // 读取包到本地
        try {
            is = assetManager.open(otaFileName1);
            byte[] tempbyte = new byte[16];
            int readbyte;
            while ((readbyte = is.read(tempbyte)) != -1) {
                // Every entry is a full 16-byte copy of the buffer; a short last read is padded with
                // 0xFF, as getXor and the package frame pad.
                Arrays.fill(tempbyte, readbyte, 16, (byte) 0xFF);
                byte[] clone = tempbyte.clone();
                xorByte1 = getXor(clone, xorByte1);
                otaCheckCrc8_1 = getCrc8Check(clone, otaCheckCrc8_1);
                otaByteList.add(clone);
                otaPkgLen1++;
            }

            try {
                // The first stream is closed here because the variable is reused for the second
                // file. The finally block closes whichever stream it refers to last.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (otaFileName2 != null && !otaFileName2.equals("")) {
                xorByte2 = 0;
                is = assetManager.open(otaFileName2);
                while ((readbyte = is.read(tempbyte)) != -1) {
                    Arrays.fill(tempbyte, readbyte, 16, (byte) 0xFF);
                    byte[] clone = tempbyte.clone();
                    xorByte2 = getXor(clone, xorByte2);
                    otaCheckCrc8_2 = getCrc8Check(clone, otaCheckCrc8_2);
                    otaByteList.add(clone);
                    otaPkgLen2++;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        pkgLen = otaByteList.size();
        ProSize = pkgLen;
    }

    /**
     * 获取升级固件版本
     */
    private void getVealeVersion(String bytes) {
        // Returns at once on null or empty input. Otherwise the decimal string is parsed, so
        // non-numeric text throws NumberFormatException, then rewritten in hexadecimal and its
        // digits joined with dots, with digits after the first read as hexadecimal values (a
        // becomes 10).
        if (bytes == null || "".equals(bytes)) {
            return;
        }
        String[] hexDigits = Integer.toHexString(Integer.parseInt(bytes)).split("");
        String newver = "";
        int length = hexDigits.length - 2;
        newver += hexDigits[1] + ".";
        for (int i = 2; i < length; i++) {
            newver += Integer.parseInt(hexDigits[i], 16);
            newver += ".";
        }
        newver += Integer.parseInt(hexDigits[length], 16);
        if (newver != null && !newver.equals("")) {
            updateFirmware_version.setText(newver);
        }

    }

    @Override
    public void onGotScaleVersion(int bleVer, int scaleVer, int coefficientVer, int arithmeticVer) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside AUTO_TEST, every key is consumed and a toast is shown, so the back key cannot
        // leave mid-upgrade. The left title button still finishes the screen.
        boolean handled = false;
        if (AppConfig.mode == AppConfig.AppMode.AUTO_TEST) {
            handled = super.onKeyDown(keyCode, event);
        } else {
            handled = true;
            UToast.ShowShort(this, getResources().getString(R.string.system_update_please));
        }
        return handled;
    }

    @Override
    public void onBluetoothClosed() {
        // Moves to the UI thread, stops the stall timeout and closes the screen without sending
        // the finish command.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHanlder.removeCallbacks(updateRunn);
                finish();
            }
        });
    }
}

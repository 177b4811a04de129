package com.belvavex.btlibrary.ble.bluetooth;

import android.os.Build;

import com.belvavex.btlibrary.ble.common.BleFild;

/**
 * Connection settings of the scale: how to scan and connect, timeouts, and its GATT UUIDs.
 */
public class BluetoothUtil {

    public enum ConnectType {
        GATT_AUTO_FALSE, GATT_AUTO_TRUE, SCAN_BLE_LOLLIPOP, SCAN_BLE_LOLLIPOP_GATT_AUTO_TRUE
    }

    private static final String SERVICE_UUID = "0000faa0-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_UUID = "0000faa1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_UUID = "0000faa2-0000-1000-8000-00805f9b34fb";

    /**
     * The BluetoothLeScanner API from Lollipop on, the LeScanCallback API before it.
     */
    public static ConnectType getConnectType() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ConnectType.SCAN_BLE_LOLLIPOP;
        }
        return ConnectType.GATT_AUTO_FALSE;
    }

    /** Length of one scan cycle in ms. */
    public static int getScanTimeout() {
        return 10000;
    }

    /** Time allowed for a GATT connection in ms. */
    public static int getConnectTimeout() {
        return 15000;
    }

    /**
     * 0 (the weight scale) for a device named like the scale, -1 for any other name or none.
     */
    public static int getDeviceTypeByDeviceName(String name) {
        if (name != null && name.equals(BleFild.SCALE_NAME)) {
            return 0;
        }
        return -1;
    }

    public static String getDeviceServiceUUID() {
        return SERVICE_UUID;
    }

    public static String[] getReadUUIDs() {
        return new String[]{NOTIFY_UUID};
    }

    public static String getWriteUUID() {
        return WRITE_UUID;
    }
}

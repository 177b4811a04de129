package com.belvavex.btlibrary.ble.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * Common Bluetooth message callbacks: discovery, connection, adapter on/off and the write hook
 * through which a device data handler sends its frames.
 */
public interface IBlueToothMessageCallBack {
    void onDiscovered(BluetoothDevice device);

    void onDeviceConnected();

    void onDisConnected();

    void onBluetoothOpened();

    void onBluetoothClosed();

    void writeData(byte[] data);
}

/*
 * Scans for BLE devices through the LE scanner, filtered to the scale's advertised name, and
 * reports matching devices through onDiscovered while deviceConnectState is STATE_DISCONNECTED.
 * scanLeDevice creates the scanner, filter and settings once, then starts or stops the scan. It
 * checks mScanning, so repeated calls with the same flag do nothing. This class's constructor
 * assigns no GATT callback.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.belvavex.btlibrary.ble.bluetooth.device.AbstractDeviceDataHandle;
import com.belvavex.btlibrary.ble.common.BleFild;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BtScanLollipopListener extends BlueToothMessageListener {
	private static final String TAG = "BtScanLollipopListener";
	/**
	 * Created on the first scanLeDevice call that finds the adapter enabled, along with the filter
	 * list and settings.
	 */
	BluetoothLeScanner mBluetoothLeScanner = null;
	List<ScanFilter> bleScanFilters = null;
	ScanSettings bleScanSettings = null;

	public BtScanLollipopListener(Context ctx, AbstractDeviceDataHandle deviceDataHandler) {
		super(ctx, deviceDataHandler);

	}

	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			if (result.getDevice().getName() != null && result.getDevice().getAddress() != null) {
				String name = result.getDevice().getName();
				// Known device types are identified by their advertised name
				currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);
				// currDeviceType is overwritten by every result. A value of -1 or less means the
				// name matches no known type.
				if (currDeviceType>-1){
					if (deviceConnectState == BluetoothProfile.STATE_DISCONNECTED) {
						deviceDataHandler.getMsgCallBack().onDiscovered(result.getDevice());
					}
				}
			}
		}

		@Override
		public void onBatchScanResults(List<ScanResult> results) {
			super.onBatchScanResults(results);
			for (ScanResult result : results) {
				// Skip devices whose name does not match a known device type
				currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(result.getDevice().getName());
				if (currDeviceType<0) {
					continue;
				}
				// Once deviceConnectState leaves STATE_DISCONNECTED, the rest of the batch is not
				// reported.
				if (deviceConnectState == BluetoothProfile.STATE_DISCONNECTED) {
					deviceDataHandler.getMsgCallBack().onDiscovered(result.getDevice());
				}else {
					break;
				}
			}
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
		}
	};






	@Override
	protected void scanLeDevice(boolean enable) {
		// With no adapter or with Bluetooth off, the call does nothing and mScanning keeps its
		// value.
		if(mBluetoothAdapter!=null &&mBluetoothAdapter.isEnabled()) {
			if (mBluetoothLeScanner==null){
				mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
				bleScanFilters = new ArrayList<>();
				// The scanner reports only devices advertising exactly the scale's name.
				bleScanFilters.add(new ScanFilter.Builder().setDeviceName(BleFild.SCALE_NAME).build());
				bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
			}
			if (enable) {
				// The mScanning check keeps a second enable call from starting a duplicate scan
				// with the same callback.
				if (!mScanning){
					mScanning = true;
					try {
						mBluetoothLeScanner.startScan(bleScanFilters, bleScanSettings, scanCallback);
					}catch (Exception e) {
						// A scan that did not start lets the next enable call try again.
						mScanning = false;
					}
				}
			} else {
				// Stop errors are ignored, so mScanning ends false even if stopScan threw.
				if (mScanning){
					mScanning = false;
					try {
						mBluetoothLeScanner.stopScan(scanCallback);
					}catch (Exception e) {}
				}
			}
		}

	}

}

/*
 * Scans for BLE devices with the LE scanner and connects to a chosen one through an auto-connect
 * GATT client. Each scan result is matched to a device type by its advertised name. Matches are
 * reported through onDiscovered only while deviceConnectState is STATE_DISCONNECTED. Once
 * startConnectDevice is given a device, the GATT callback drives service discovery, notification
 * setup on the first read characteristic, and the connected report from the descriptor write.
 * Failures disconnect with isNeedReconnect set, and the disconnect callback then closes the gatt
 * and rescans while isNeedConnecting is set. Notifications reach deviceDataHandler as raw bytes
 * and as a hex string.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.belvavex.btlibrary.ble.bluetooth.device.AbstractDeviceDataHandle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@SuppressLint("NewApi")
public class BtScanLollipopAndAutoGattListener extends BlueToothMessageListener {
	private static final String TAG = "BtScanLollipopAndAutoGattListener";
	/**
	 * Created, together with bleScanSettings, on the first scanLeDevice call that finds the
	 * adapter enabled, and reused after that.
	 */
	BluetoothLeScanner mBluetoothLeScanner = null;
	List<ScanFilter> bleScanFilters = null;
	ScanSettings bleScanSettings = null;
	/**
	 * Set by a failed discovery or descriptor write. The next successful-status disconnect
	 * consumes it, closing that gatt and rescanning.
	 */
	boolean isNeedReconnect=false;
	public BtScanLollipopAndAutoGattListener(Context ctx, AbstractDeviceDataHandle deviceDataHandlerArg) {
		super(ctx, deviceDataHandlerArg);
		mGattCallback = new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				mHandler.removeCallbacks(connectTimeoutThread);
				if (status==BluetoothGatt.GATT_SUCCESS){
					if (newState==BluetoothProfile.STATE_CONNECTED){
						if (!isConnected){
							// Discovery starts only while isConnected is false, and
							// onServicesDiscovered is what sets it.
							mBluetoothGatt.discoverServices();
						}
					}else if (newState==BluetoothProfile.STATE_DISCONNECTED){
						reportDisconnect();
						if (isNeedReconnect){
							isNeedReconnect = false;
							gatt.close();
							if (isNeedConnecting){
								startScanDevice();
							}
						}
					}
				}else{
					// A failed status (the usual one when a link is lost) reports the drop as
					// above and closes and drops the gatt. A rescan happens only while
					// isNeedConnecting is set.
					gatt.close();
					mBluetoothGatt = null;
					reportDisconnect();
					if (isNeedConnecting){
						startScanDevice();
					}
				}
			}

			@Override
			public void onServicesDiscovered(BluetoothGatt gatt, int status) {
				if (status==BluetoothGatt.GATT_SUCCESS) {
					isConnected =true;
					if (mBluetoothAdapter==null||mBluetoothGatt==null) return;
					btService = mBluetoothGatt.getService(UUID.fromString(BluetoothUtil.getDeviceServiceUUID()));
					if (btService == null) {
						// The closed gatt reports no disconnect, so the link is let go here.
						isConnected = false;
						gatt.disconnect();
						gatt.close();
						if (isNeedConnecting){
							startScanDevice();
						}
					}else{
						deviceReadNotifyUUIDs = BluetoothUtil.getReadUUIDs();
						// Only the first read UUID is subscribed. Without that characteristic no
						// descriptor is written, and this class does not report onDeviceConnected.
						BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
						if (characteristic!=null){
							mBluetoothGatt.setCharacteristicNotification(characteristic,true);
							// Client Characteristic Configuration descriptor
							BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
							if (descriptor!=null){
								descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								mBluetoothGatt.writeDescriptor(descriptor);
							}
							mBluetoothGatt.readCharacteristic(characteristic);
						}

					}
				}else{
					isNeedReconnect = true;
					gatt.disconnect();
				}
			}

			@Override
			public void onCharacteristicRead(
					BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic,
					int status) {
			}

			@Override
			public void onCharacteristicChanged(BluetoothGatt gatt,
					BluetoothGattCharacteristic characteristic) {
				currMutualTime= System.currentTimeMillis();
				if (isConnected) {
					StringBuilder dataSb = new StringBuilder();
					// Bytes are masked to 0 to 255 and written as unpadded hex with a trailing
					// space, so {0x0A, (byte) 0xFF} gives "a ff ".
					int len = characteristic.getValue().length;
					for (int i = 0; i < len; i++) {
						dataSb.append(Integer.toHexString(characteristic.getValue()[i] & 0xFF));
						dataSb.append(" ");
					}
					deviceDataHandler.handlerData(characteristic.getValue(), dataSb.toString());
				}
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt bluetoothGatt, BluetoothGattDescriptor gattDescriptor, int status) {
				if (status!= BluetoothGatt.GATT_SUCCESS){
					isNeedReconnect = true;
					bluetoothGatt.disconnect();
				}else{
					// A successful descriptor write is when the link counts as ready, and
					// connectTotal counts these set-ups.
					deviceDataHandler.getMsgCallBack().onDeviceConnected();
					connectTotal++;
				}
			}
		};
	}

	private ScanCallback scanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			super.onScanResult(callbackType, result);
			if (result.getDevice().getName() != null && result.getDevice().getAddress() != null) {
				String name = result.getDevice().getName();
				// Known device types are identified by their advertised name
				currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);
				if (currDeviceType>-1){
					// Discoveries are reported only while deviceConnectState is STATE_DISCONNECTED.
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
				if (deviceConnectState == BluetoothProfile.STATE_DISCONNECTED) {
					deviceDataHandler.getMsgCallBack().onDiscovered(result.getDevice());
				}else {
					// Once deviceConnectState is any other state, the rest of the batch is dropped.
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
		// With no adapter, or with Bluetooth off, the call does nothing and mScanning keeps its
		// value.
		if(mBluetoothAdapter!=null &&mBluetoothAdapter.isEnabled()) {
			if (mBluetoothLeScanner==null){
				mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
				bleScanFilters = new ArrayList<>();
				// Low-latency mode scans most often, so devices appear fastest at the cost of more
				// power.
				bleScanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
			}
			if (enable) {
				// mScanning is set before the start and reset if startScan throws. There is no
				// mScanning check here, so a repeated enable call starts the scan again.
				mScanning = true;
				try {
					// Null filters let every advertiser through; matching then happens by name in
					// scanCallback.
					mBluetoothLeScanner.startScan(null, bleScanSettings, scanCallback);
				}catch (Exception e) {
					mScanning = false;
					e.printStackTrace();
				}

			} else {
				mScanning = false;

				try {
					mBluetoothLeScanner.stopScan(scanCallback);
				}catch (Exception e) {}

			}
		}

	}

	@Override
	public void startConnectDevice(BluetoothDevice device) {
		isNeedConnecting = true;
		currConnectDevice = device;
		deviceDataHandler.setDeviceAddress(device.getAddress());
		if (!isConnected){
			if (mBluetoothGatt != null) mBluetoothGatt.close();
			// Any earlier gatt is closed first so only one client stays open. autoConnect true
			// lets the connection wait until the device is in range.
			mBluetoothGatt =  currConnectDevice.connectGatt(mContext, true, mGattCallback);
			refreshDeviceCache(mBluetoothGatt);
		}
	}


}

/*
 * Connects to one BLE device through an auto-connect GATT client, sets up notifications on it, and
 * forwards each notification to deviceDataHandler. startConnectDevice closes any earlier gatt and
 * opens a new one. A connected state then starts service discovery. Discovery subscribes to the
 * first read characteristic of the service named by BluetoothUtil by writing its notification
 * descriptor. A successful descriptor write reports the device connected. Discovery or descriptor
 * failures set isNeedReconnect and disconnect, and the disconnect callback then closes the gatt
 * and rescans while isNeedConnecting is set.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.belvavex.btlibrary.ble.bluetooth.device.AbstractDeviceDataHandle;

import java.util.UUID;

@SuppressLint("NewApi")
public class BtAutoGattListener extends BlueToothMessageListener{
	private static final String TAG = "BtAutoGattListener";
	/**
	 * Set when discovery or the descriptor write fails. The next disconnect with a success status
	 * clears it, closes that gatt and rescans, so one failure leads to one reconnect attempt.
	 */
	boolean isNeedReconnect=false;
	public BtAutoGattListener(Context ctx,AbstractDeviceDataHandle deviceDataHandlerArg) {
		super(ctx, deviceDataHandlerArg);
		mGattCallback = new BluetoothGattCallback() {
			@Override
			public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
				// Every state change, success or not, cancels connectTimeoutThread on mHandler, so
				// a pending timeout for this attempt no longer fires.
				mHandler.removeCallbacks(connectTimeoutThread);
				if (status==BluetoothGatt.GATT_SUCCESS){
					if (newState==BluetoothProfile.STATE_CONNECTED){
						// Discovery starts only while isConnected is false, and
						// onServicesDiscovered is what sets it to true.
						if (!isConnected){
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
					// On a failed status (the usual one when a link is lost) the drop is reported
					// as above, and the gatt is closed and dropped, so reconnecting needs a new
					// connectGatt. A rescan starts only while isNeedConnecting is set.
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
						// Only the first UUID from getReadUUIDs is subscribed. If the service
						// lacks that characteristic, no descriptor is written and this class does
						// not report onDeviceConnected for the link.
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
					// Each byte is masked to 0 to 255 and written as unpadded lowercase hex plus a
					// space, so the bytes {0x0A, (byte) 0xFF} become "a ff ".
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
					// A successful descriptor write is the point where the link counts as ready,
					// and connectTotal counts these set-ups.
					deviceDataHandler.getMsgCallBack().onDeviceConnected();
					connectTotal++;
				}
			}
		};
	}

	@Override
	public void startConnectDevice(BluetoothDevice device) {
		isNeedConnecting = true;
		currConnectDevice = device;
		deviceDataHandler.setDeviceAddress(device.getAddress());
		if (!isConnected){
			if (mBluetoothGatt != null) mBluetoothGatt.close();
			// The earlier gatt is closed first so only one client stays open. autoConnect true
			// lets the connection wait for the device to come in range.
			mBluetoothGatt =  currConnectDevice.connectGatt(mContext, true, mGattCallback);
			refreshDeviceCache(mBluetoothGatt);
		}
	}


}

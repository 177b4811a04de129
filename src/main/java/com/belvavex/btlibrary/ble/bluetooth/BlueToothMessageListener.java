/*
 * Keeps one Bluetooth Low Energy link for the app: it scans with the adapter's LE scan, opens a
 * GATT connection to the device the caller picks, enables notifications on the first read
 * characteristic and passes each notified value to the device data handler. getInstance picks this
 * class or a subclass from BluetoothUtil's connect type and registers a receiver for adapter on
 * and off changes. The scan loop, the connect timeout and the delayed background disconnect run as
 * runnables on one handler thread, while GATT callbacks update the shared flags isConnected,
 * deviceConnectState and isNeedConnecting. While isNeedConnecting is set, a dropped link, a
 * missing service or a connect timeout leads back to a new scan.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.belvavex.btlibrary.BaseApplication;
import com.belvavex.btlibrary.ble.bluetooth.device.AbstractDeviceDataHandle;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;

import java.util.UUID;

/** 
 * message listener
 */
@SuppressLint("NewApi")
public class BlueToothMessageListener {
	private static String TAG = "BlueToothMessageListener";
	
	/**
	 * Singleton slot; release() sets it back to null so the next getInstance call builds a new
	 * listener.
	 */
	static BlueToothMessageListener instance = null;
	/** device data handler */
	protected AbstractDeviceDataHandle deviceDataHandler;
	static BluetoothAdapter mBluetoothAdapter;
	static String blueToothMac ="";
	protected Handler mHandler;
	protected Context mContext;
	protected BluetoothGatt mBluetoothGatt;

	/** whether is scanning devices */
	protected boolean mScanning = false;
	/** is scanning ? */
	protected boolean isScanningRunning = false;
	// device connect state
	protected boolean isConnected = false;
	// if is connecting
	protected boolean isNeedConnecting = false;
	protected HandlerThread handlerThread;
	/**
	 * Read once at construction; scanningThread waits this many milliseconds before restarting the
	 * scan.
	 */
	protected int scanTimeout = BluetoothUtil.getScanTimeout();
	/**
	 * Incremented on each successful notification descriptor write and reset to 0 by
	 * disConnectDevice.
	 */
	protected int connectTotal = 0;

	protected int currDeviceType = -1;
	protected BluetoothDevice currConnectDevice = null;
	/**
	 * RSSI of the last scan result passed to onDiscovered; reset to 0 when a connected link drops.
	 */
	protected int lastRssi = 0;
	/**
	 * Timestamp of the latest write or notification, updated by writeLlsAlertLevel and
	 * onCharacteristicChanged.
	 */
	protected long currMutualTime = 0;
	protected String[] deviceReadNotifyUUIDs = null;
	protected BluetoothGattService btService = null;

	/**
	 * This holds BluetoothProfile state values. It is STATE_CONNECTING while connectGatt is
	 * pending, and after that it is whatever newState the GATT callback reports.
	 */
	protected int deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
	// ble的serviceUUID
	protected UUID[] uuids = {UUID.fromString("0000faa0-0000-1000-8000-00805f9b34fb")};
	// 是否注册了蓝牙开关广播
	protected boolean isListeneredBleState = false;
	// 扫描的时候发现了需要的设备
	protected boolean healthScanDeviced = false;
	// 正在打开蓝牙
	protected boolean isOpenBluetoothing = false;
	
	/**
	 * The context and handler are used only on the first call; later calls return the existing
	 * instance and ignore both arguments. Any connect type not matched below falls back to this
	 * base class.
	 */
	public static BlueToothMessageListener getInstance(Context ctx , AbstractDeviceDataHandle deviceDataHandler){
		if(instance == null){
			if (BluetoothUtil.getConnectType() == BluetoothUtil.ConnectType.GATT_AUTO_FALSE) {
				// gatt方式 并且 非自动模式
				instance = new BlueToothMessageListener(ctx,deviceDataHandler);
			} else if (BluetoothUtil.getConnectType() == BluetoothUtil.ConnectType.GATT_AUTO_TRUE) {
				// gatt方式 并且 自动模式
				instance = new BtAutoGattListener(ctx,deviceDataHandler);
			} else if (BluetoothUtil.getConnectType() == BluetoothUtil.ConnectType.SCAN_BLE_LOLLIPOP) {
				// scan方式 API 21
				instance = new BtScanLollipopListener(ctx,deviceDataHandler);
			} else if (BluetoothUtil.getConnectType() == BluetoothUtil.ConnectType.SCAN_BLE_LOLLIPOP_GATT_AUTO_TRUE) {
				// scan方式 API 21 并且 gatt自动模式
				instance = new BtScanLollipopAndAutoGattListener(ctx,deviceDataHandler);
			} else {
				instance = new BlueToothMessageListener(ctx,deviceDataHandler);
			}
			// The adapter is fetched after construction, so the constructor never touches it;
			// getDefaultAdapter returns null on hardware without Bluetooth, which is why later
			// code checks for null.
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if(mBluetoothAdapter!=null){
				blueToothMac = mBluetoothAdapter.getAddress();
			}
			// The adapter state receiver is registered as soon as the instance exists.
			instance.setListenerBluetoothState(true);
		}
		return instance;
	}

	// init
	protected BlueToothMessageListener(Context ctx , AbstractDeviceDataHandle deviceDataHandler) {
		mContext = ctx;
		this.deviceDataHandler = deviceDataHandler;
		handlerThread = new HandlerThread("BluetoothMessageListener");
		handlerThread.start();
		// mHandler is assigned on this extra thread once the looper is available, so right after
		// construction it can still be null; startScanDevice checks for that.
		new Thread(){
			public void run() {
				while (handlerThread.getLooper() == null) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler = new Handler(handlerThread.getLooper());
			};
		}.start();
	}

	/**
	 * start to scan devices
	 * 
	 * @return 始终返回0
	 */
	public int startScanDevice() {
		// Scanning starts only when the adapter is on, the handler exists, no scan loop is queued
		// and deviceConnectState is STATE_DISCONNECTED.
		if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()
				&& mHandler != null && !isScanningRunning
				&& deviceConnectState == BluetoothProfile.STATE_DISCONNECTED) {
			// Set before posting so a second call cannot queue another scan loop; only
			// stopScanDevice clears it.
			isScanningRunning = true;
			// Removing first keeps at most one scanningThread pending on the handler.
			mHandler.removeCallbacks(scanningThread);
			mHandler.post(scanningThread);
		}
		return 0;
	}

	/** stop to scan */
	public void stopScanDevice() {
		isScanningRunning = false;
		scanLeDevice(false);
		// Stopping the active scan alone would not be enough, because a pending scanningThread
		// would start it again.
		if (mHandler != null) mHandler.removeCallbacks(scanningThread);
	}

	/**
	 * @return device if is connected
	 */
	public boolean getConnectState() {
		// Besides returning the flag, this schedules an adapter enable after 500 ms when Bluetooth
		// is off, unless the receiver has seen STATE_TURNING_ON. It does not wait, so it returns
		// the current isConnected.
		if (!mBluetoothAdapter.isEnabled()) {
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isOpenBluetoothing) mBluetoothAdapter.enable();
				}
			}, 500);
		}
		return isConnected;
	}

	/**
	 * 获取手机的蓝牙mac地址
	 */
	public String getTelBlueToothMac(){
		return blueToothMac;
	}
	
	public String getConnectDeviceMac() {
		return currConnectDevice != null ? currConnectDevice.getAddress() : "";
	}

	/**
	 * when connect a device,inter this method
	 * @param device device object
	 */
	public void startConnectDevice(final BluetoothDevice device) {
		// While this is true, each drop handler below rescans; disConnectDevice clears it.
		isNeedConnecting = true;
		currConnectDevice = device;
		deviceDataHandler.setDeviceAddress(device.getAddress());
		// When a link is already up, only the stored device and address change and no new GATT
		// connection is made.
		if (!isConnected) {
			mHandler.removeCallbacks(connectTimeoutThread);
			// The timeout is queued before connectGatt. Any onConnectionStateChange removes it. If
			// it fires, it disconnects, closes the gatt and rescans.
			mHandler.postDelayed(connectTimeoutThread, BluetoothUtil.getConnectTimeout());
			deviceConnectState = BluetoothProfile.STATE_CONNECTING;
			// The previous gatt is closed before the new connectGatt; autoConnect false asks for a
			// direct connection attempt.
			if (mBluetoothGatt != null) mBluetoothGatt.close();
			mBluetoothGatt = currConnectDevice.connectGatt(mContext, false, mGattCallback);
			// Empty in this class; a subclass can override it to act on the new gatt.
			refreshDeviceCache(mBluetoothGatt);
		}
	}

	/** disconnect the now connect device */
	public void disConnectDevice() {
		// Clearing this first means the disconnect callback that follows does not start a rescan.
		isNeedConnecting = false;
		isConnected = false;
		connectTotal = 0;
		deviceDataHandler.sendDisconnectBt();
		deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
		((WeightDataHandle)deviceDataHandler).stopConnHeartbeat();
		// Only disconnect is called here; the gatt is closed when onConnectionStateChange reports
		// STATE_DISCONNECTED.
		if (mBluetoothGatt != null) mBluetoothGatt.disconnect();
	}

	/** 重启蓝牙模块 */
	public void restartBluetooth() {
		if (mBluetoothAdapter != null) {
			// A background thread then polls the adapter every 500 ms and calls enable once it
			// reads STATE_OFF.
			mBluetoothAdapter.disable();
			new Thread(new Runnable() {

				@Override
				public void run() {
					while (true) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
							mBluetoothAdapter.enable();
							break;
						}
					}
				}
			}).start();
		}
	}
	
	/**
	 * start or stop scan
	 * @param enable true开始扫描，false停止扫描
	 */
	protected void scanLeDevice(final boolean enable) {
		// With no adapter, or the adapter off, nothing happens and mScanning keeps its old value.
		if(mBluetoothAdapter!=null && mBluetoothAdapter.isEnabled()){
		if (enable) {
			mScanning = true;
			try{
				mBluetoothAdapter.startLeScan(mLeScanCallback);
			} catch(Exception e){
				// mScanning is put back to false when startLeScan throws.
				mScanning = false;
				e.printStackTrace();
			}
		} else {
			mScanning = false;
			try{
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			} catch(Exception e){
			}
		}
		}
	}
	
	/**
	 * 扫描回调,当扫描到设备时触发
	 */
	private LeScanCallback mLeScanCallback = new LeScanCallback() {

		// Throttle state kept by this single callback object across all scan results.
		private long lastScanTime = 0;
		private String lastDeviceMac = "";
		
		@Override
		public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			String name = device.getName();
			// Set on every result, including devices that are not wanted; -1 means the name
			// matches no known device type.
			currDeviceType = BluetoothUtil.getDeviceTypeByDeviceName(name);
			if (currDeviceType > -1 && deviceConnectState == BluetoothProfile.STATE_DISCONNECTED) {
				// 判断是否扫描到同一个设备,每秒只获取一次数据
				if(lastDeviceMac.equals(device.getAddress()) && System.currentTimeMillis() - lastScanTime < 1000){
					lastDeviceMac = device.getAddress();
					lastScanTime = System.currentTimeMillis();
				} else {
					lastDeviceMac = device.getAddress();
					lastScanTime = System.currentTimeMillis();
					lastRssi = rssi;
					// Discovery is only reported; the caller decides whether to call
					// startConnectDevice.
					deviceDataHandler.getMsgCallBack().onDiscovered(device);
				}
				
			}
		}
	};
	
    /** 
     * 写数据的同步锁
     */
    Object writeLock = new Object();
    private long currWriteDataTime = 0;
	
	/**
	 * write data to device
	 * @param data data
	 */
	public void writeLlsAlertLevel(byte[] data) {
		// The lock keeps setValue and writeCharacteristic of one caller together, since all writes
		// share the same characteristic object.
		synchronized (writeLock) {
			// 记录交互时间
			currMutualTime = System.currentTimeMillis();
			// When not connected, or the service, characteristic or gatt is missing, the data is
			// dropped without notice, although the interaction time above is still updated.
			if (isConnected) {
				if (btService == null)
					return;
				BluetoothGattCharacteristic writeCharacteristic = btService
						.getCharacteristic(UUID.fromString(BluetoothUtil.getWriteUUID()));
				if (writeCharacteristic == null)
					return;
				if (mBluetoothGatt == null)
					return;
				writeCharacteristic.setValue(data);
				writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
				// writeCharacteristic returns false when the request cannot be queued; the retry
				// happens once, 100 ms later and still under the lock, and its result is not
				// checked.
				if (!mBluetoothGatt.writeCharacteristic(writeCharacteristic)) {
					// 写入失败时稍等后重试一次
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					mBluetoothGatt.writeCharacteristic(writeCharacteristic);
				}
			}
		}
	}
	
	/**
	 * 设置是否监听蓝牙状态
	 * @param enable true 监听蓝牙状态 
	 */
	public void setListenerBluetoothState(boolean enable){
		if(enable){
			// The flag keeps the receiver from being registered twice or unregistered when it was
			// never registered.
			if(!isListeneredBleState){
				isListeneredBleState = true;
				// Only broadcasters holding BIND_APPWIDGET are delivered, and onReceive runs on
				// the calling thread's looper.
				mContext.registerReceiver(mReceiver,makeBleStateFilter(),android.Manifest.permission.BIND_APPWIDGET,new Handler(Looper.myLooper()));
			}
		}else{
			if(isListeneredBleState){
				isListeneredBleState = false;
				mContext.unregisterReceiver(mReceiver);
			}
		}
	}
	
	/** 断开连接并停止扫描 */
	public void disConnectAndStopScan(){
		// The pending timeout is removed first so it cannot trigger a rescan after this teardown.
		mHandler.removeCallbacks(connectTimeoutThread);
		stopScanDevice();
		disConnectDevice();
	}
	
	/**
	 * 在handler线程中断开连接并停止扫描
	 */
	public void delayDisconnectAndStopScan(){
		((WeightDataHandle)deviceDataHandler).stopConnHeartbeat();
		// Posting runs the teardown on the handler thread; removing first keeps only one pending.
		mHandler.removeCallbacks(dataMutualThread);
		mHandler.post(dataMutualThread);
	}
	
	/** 取消断开连接并停止扫描 */
	public void cancelDelayDisConnectAndStopScan(){
		mHandler.removeCallbacks(dataMutualThread);
	}
	
	/**
	 * 断开连接，刷新缓存并关闭gatt
	 */
	public void refreshDeviceCache(){
		// Needs an existing mBluetoothGatt; the refresh hook runs between disconnect and close.
		mBluetoothGatt.disconnect();
		refreshDeviceCache(mBluetoothGatt);
		mBluetoothGatt.close();
	}
	
	/**
	 * too refresh devices cache
	 * @param gatt key obj
	 */
	protected void refreshDeviceCache(BluetoothGatt gatt){
		
	}
	
	private IntentFilter makeBleStateFilter(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return intentFilter;
	}
	
	/**
	 * GATT回调:连接状态、服务发现、描述符写入、特征值读取与通知
	 */
	protected BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			// Any state change, success or failure, ends the connect timeout.
			mHandler.removeCallbacks(connectTimeoutThread);
			// The new state is stored even when status reports a failure.
			deviceConnectState = newState;
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (newState == BluetoothProfile.STATE_CONNECTED) {
					try {
						// This sleep holds the GATT callback thread for 600 ms before service
						// discovery starts.
						Thread.sleep(600);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// 发现有服务
					if (mBluetoothGatt != null) mBluetoothGatt.discoverServices();
				} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
					// 断开连接类型：1、手动断开 2、意外断开(超出范围断开连接)
					// 1、call stopConnHeartbeat
					((WeightDataHandle)deviceDataHandler).stopConnHeartbeat();
					// 2、whether is already connected ? if so , unconnected device
					if (isConnected) {
						// Unlike reportDisconnect, onDisConnected below is sent even when the link
						// never reached isConnected.
						isConnected = false;
						lastRssi = 0;
					}
					// 3、send message:onDisConnected
					deviceDataHandler.getMsgCallBack().onDisConnected();
					// 4、关闭gatt
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Both the callback's gatt and the stored one are closed, with 500 ms pauses
					// on the callback thread around the close.
					gatt.close();
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mBluetoothGatt != null) 
						mBluetoothGatt.close();
					// Rescan only when the link is still wanted; startScanDevice also needs
					// deviceConnectState, already set to disconnected above.
					if (isNeedConnecting) {
						startScanDevice();
					}
				}
			}else{
				((WeightDataHandle)deviceDataHandler).stopConnHeartbeat();
				// A link lost with a failed status (the usual case) is reported like any other drop.
				reportDisconnect();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				gatt.close();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (mBluetoothGatt != null) 
					mBluetoothGatt.close();
				// The 2000 ms wait also holds the callback thread before rescanning.
				if (isNeedConnecting) {
					// 延迟后重新扫描
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					startScanDevice();
				}
			}
		}
		
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS
					&& mBluetoothAdapter != null) {
				// get target service by uuid
				btService = gatt.getService(UUID.fromString(BluetoothUtil.getDeviceServiceUUID()));
				// If the target service is missing, the link is dropped and isConnected stays
				// false. The closed gatt reports no disconnect, so the state is reset and the
				// rescan started here.
				if (btService == null) {
					isConnected = false;
					gatt.disconnect();
					gatt.close();
					deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
					if (isNeedConnecting) startScanDevice();
				} else {
					// connected
					isConnected = true;
					//finish connected ready to read data
					deviceReadNotifyUUIDs = BluetoothUtil.getReadUUIDs();
					BluetoothGattCharacteristic characteristic = btService.getCharacteristic(UUID.fromString(deviceReadNotifyUUIDs[0]));
					if(characteristic!=null){
						mBluetoothGatt.setCharacteristicNotification(characteristic, true);
						// 0x2902 is the Client Characteristic Configuration descriptor;
						// setCharacteristicNotification only enables local delivery, and writing
						// ENABLE_NOTIFICATION_VALUE here asks the device to send notifications.
						BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
						if (descriptor != null) {
							descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
							mBluetoothGatt.writeDescriptor(descriptor);
						}
					}
				}
			}
		}
		
		@Override
		public void onDescriptorWrite(BluetoothGatt gatt,
				BluetoothGattDescriptor gattDescriptor, int status) {
			// The descriptor write is the point where the link counts as ready: onDeviceConnected
			// is sent only after notifications are on, and a failed write disconnects, which leads
			// to onConnectionStateChange.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				// send message:connect device exception				
				gatt.disconnect();
			} else {
				deviceDataHandler.getMsgCallBack().onDeviceConnected();
				connectTotal++;
				// ble版本号
				BluetoothGattService deviceInfoService = gatt.getService(UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"));
				if (deviceInfoService == null)
					return;
				BluetoothGattCharacteristic bleFirmwareCharacteristic = deviceInfoService.getCharacteristic(UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb"));
				if (bleFirmwareCharacteristic == null)
					return;
				mBluetoothGatt.readCharacteristic(bleFirmwareCharacteristic);
			}
		}
		
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (characteristic.getUuid().toString().equals("00002a26-0000-1000-8000-00805f9b34fb")) {
					// The firmware string loses its dots and is parsed as an integer, so "1.2.3"
					// becomes "123" and 123; any other non-digit character makes parseInt throw.
					String bleFirmwareVer = new String(characteristic.getValue());
					bleFirmwareVer = bleFirmwareVer.replaceAll("\\.", "");
					((IWeightMessageCallBack) deviceDataHandler.getMsgCallBack()).onBleVersionGot(Integer.parseInt(bleFirmwareVer));
				}
			}
		}
		
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// The time is updated even when the value is then ignored because isConnected is
			// false.
			currMutualTime = System.currentTimeMillis();
			// 后续处理
			if (isConnected) {
				if (characteristic.getValue() == null) {
					return;
				}
				StringBuilder dataSb = new StringBuilder();
				// Bytes become unpadded lowercase hex, each followed by a space: bytes 0x05 and
				// 0xA3 give "5 a3 ". The raw array goes to the handler alongside this text.
				int len = characteristic.getValue().length;
				for (int i = 0; i < len; i++) {
					dataSb.append(Integer.toHexString(characteristic.getValue()[i] & 0xff));
					dataSb.append(" ");
				}
				deviceDataHandler.handlerData(characteristic.getValue(), dataSb.toString());
			}
		}
		
	};
	
	/**
	 * Each run stops the scan, sleeps 1 s on the handler thread, restarts the scan and reposts
	 * itself after scanTimeout, so one scan cycle lasts about scanTimeout plus 1000 ms until
	 * stopScanDevice removes it. The sleep also delays every other runnable on this handler.
	 */
	protected Runnable scanningThread = new Runnable() {

		public void run() {
			scanLeDevice(false);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			scanLeDevice(true);
			mHandler.postDelayed(this, scanTimeout);
		}
	};
	
	/**
	 * disConnectDevice sets deviceConnectState to disconnected, so startScanDevice can begin a new
	 * loop unless isScanningRunning is still true, in which case the running loop goes on.
	 */
	protected Runnable connectTimeoutThread = new Runnable() {

		@Override
		public void run() {
			disConnectDevice();
			if (mBluetoothGatt != null) mBluetoothGatt.close();
			startScanDevice();
		}
	};
	
	/** 取消蓝牙状态监听，断开连接并停止扫描 */
	protected Runnable dataMutualThread = new Runnable() {

		@Override
		public void run() {
			// The receiver is unregistered before teardown, so the adapter turning off later is no
			// longer handled.
			setListenerBluetoothState(false);
			disConnectAndStopScan();
		}
	};

	/**
	 * 蓝牙开关的监听
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// A missing extra reads as 0, which matches none of the states below.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
				// Cleared on every state change and set only during STATE_TURNING_ON, which
				// getConnectState checks before enabling the adapter.
				isOpenBluetoothing = false;
				if (state == BluetoothAdapter.STATE_TURNING_ON) {
					isOpenBluetoothing = true;
				} else if (state == BluetoothAdapter.STATE_ON) {
					// 打开蓝牙
					deviceDataHandler.getMsgCallBack().onBluetoothOpened();
					startScanDevice();
				} else if (state == BluetoothAdapter.STATE_TURNING_OFF) {
					stopScanDevice();
					deviceDataHandler.sendDisconnectBt();
					// The 1000 ms pause runs on the receiver's thread after the handler is told of
					// the disconnect and before the gatt is closed.
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (mBluetoothGatt != null) {
						mBluetoothGatt.disconnect();
						refreshDeviceCache(mBluetoothGatt);
						mBluetoothGatt.close();
					}
					isConnected = false;
					mScanning = false;
					// Resetting the state lets startScanDevice run again when STATE_ON arrives.
					deviceConnectState = BluetoothProfile.STATE_DISCONNECTED;
				} else if (state == BluetoothAdapter.STATE_OFF) {
					stopScanDevice();
					// 关闭蓝牙
					deviceDataHandler.getMsgCallBack().onBluetoothClosed();
				}
			}
		}
	};
	
	/**
	 * app后台运行后要断开蓝牙
	 */
	Runnable appBackgrounded = new Runnable() {
		@Override
		public void run() {
			// Checked after the delay, so an app that returned to the foreground within it keeps
			// its link.
			if (!BaseApplication.instance.isBecameForeground) {
				isNeedConnecting = false;
				delayDisconnectAndStopScan();
			}
		}
	};
	
	/** app后台运行 */
	public void delayBackgrounded(){
		// Runs after 3000 ms unless cancelBackgrounded removes it first.
		mHandler.postDelayed(appBackgrounded, 3000);
	}
	
	/** app取消后台运行 */
	public void cancelBackgrounded(){
		mHandler.removeCallbacks(appBackgrounded);
	}
	
	/** Reports a dropped link once per connected session, and clears lastRssi with it. */
	protected void reportDisconnect() {
		if (isConnected) {
			isConnected = false;
			lastRssi = 0;
			deviceDataHandler.getMsgCallBack().onDisConnected();
		}
	}

	/**
	 * 释放资源
	 */
	public void release(){
		// This drops every pending runnable on the handler, stops listening to the Bluetooth state,
		// closes the gatt and ends the handler thread, so the next getInstance call builds a new
		// instance.
		mHandler.removeCallbacksAndMessages(null);
		setListenerBluetoothState(false);
		if (mBluetoothGatt != null) mBluetoothGatt.close();
		handlerThread.quit();
		deviceDataHandler = null;
		// Clearing the singleton lets getInstance create a new listener with a new handler thread.
		instance = null;
	}
}

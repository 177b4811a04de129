/*
 * Base class for parsing data from one Bluetooth device. Each subclass implements handlerData to
 * parse the incoming bytes. Subclasses can call isTheSameData to drop repeated packets and
 * sendDataToDevice to write through the callback given to the constructor. The handler also stores
 * the device MAC address, as text and as bytes, and an encryption flag that starts as true.
 */
package com.belvavex.btlibrary.ble.bluetooth.device;

import com.belvavex.btlibrary.ble.bluetooth.IBlueToothMessageCallBack;

public abstract class AbstractDeviceDataHandle {

    protected String TAG = AbstractDeviceDataHandle.class.getSimpleName();

    /**
     * 设备类型
     */
    protected int deviceType = -1;

    protected IBlueToothMessageCallBack msgCallBack;

    protected long lastReceiveDataMillis = 0;
    protected String lastReceiveData = "";

    public AbstractDeviceDataHandle(IBlueToothMessageCallBack callBack) {
        msgCallBack = callBack;
    }

    /**
     * 解析收到的数据
     *
     * @param data
     * @param hex
     */
    public abstract void handlerData(byte[] data, String hex);

    /**
     * 判断是否和之前的数据一致
     *
     * @param data
     * @return
     */
    protected boolean isTheSameData(String data) {
        //200ms内收到相同数据视为重复
        if ((System.currentTimeMillis() - lastReceiveDataMillis) < 200
                && data.equals(lastReceiveData)) {
            // The timestamp is refreshed even for a repeat, so the 200 ms window slides. Identical
            // packets at 0, 150 and 300 ms all count as repeats after the first, because each is
            // measured from the one before it. The first call always returns false because the
            // stored time starts at 0.
            lastReceiveDataMillis = System.currentTimeMillis();
            return true;
        } else {
            lastReceiveDataMillis = System.currentTimeMillis();
            lastReceiveData = data;
            return false;
        }
    }

    /**
     * In ApplicationHelper, this callback's writeData sends the bytes 100 ms later, not at once.
     */
    protected void sendDataToDevice(byte[] data) {
        msgCallBack.writeData(data);
    }

    public IBlueToothMessageCallBack getMsgCallBack() {
        return msgCallBack;
    }

    private String deviceAddress = "";
    private byte[] deviceAddressBytes = new byte[6];

    public void setDeviceAddress(String mac) {
        deviceAddress = mac;
        // deviceAddress is stored even when it is null or empty, but the byte array then keeps its
        // earlier contents, which are six zero bytes if no address was ever set.
        if (mac == null || mac.equals("")) {
            return;
        }
        String[] address = mac.split(":");
        for (int index = 0; index < address.length; index++) {
            // Each colon-separated hex pair fills the next byte, so "AA:01" gives 0xAA (stored as
            // -86) and then 0x01.
            deviceAddressBytes[index] = (byte) Integer.parseInt(address[index], 16);
        }
    }

    public byte[] getDeviceAddressBytes() {
        return deviceAddressBytes;
    }

    private boolean isDataEncrypt = true;

    /**
     * The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setIsDataEncrypt(Boolean isEncrypt) {
        this.isDataEncrypt = isEncrypt;
    }

    public boolean isDataEncrypt() {
        return isDataEncrypt;
    }

    protected String bytestoString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // Bytes are widened to int first, so values 0x80 to 0xFF come out sign-extended: 0xAA
            // gives ffffffaa.
            sb.append(Integer.toHexString(b)).append(",");
        }
        // Drops the trailing comma: {0x0A,0x1F} gives "a,1f"; an empty array gives "".
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }

    public void sendDisconnectBt() {

    }

}

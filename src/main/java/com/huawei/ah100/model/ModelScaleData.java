/*
 * Plain mutable holder for one scale record: an id, an address, a key, a second key string and an
 * int type, each read and written through its own getter and setter with no validation; toString
 * prints all five fields.
 */
package com.huawei.ah100.model;

public class ModelScaleData {
	private String _id;// id
	private String scaleAddress;// 蓝牙地址
	private String scaleKey;// 秤KEY
	private String dataK;// 通讯密匙
	/**
	 * Stays 0 until setDataType is called, and no range is enforced on it.
	 */
	private int dataType;//类型
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String getScaleAddress() {
		return scaleAddress;
	}
	public void setScaleAddress(String scaleAddress) {
		this.scaleAddress = scaleAddress;
	}
	public String getScaleKey() {
		return scaleKey;
	}
	public void setScaleKey(String scaleKey) {
		this.scaleKey = scaleKey;
	}
	public String getDataK() {
		return dataK;
	}
	public void setDataK(String dataK) {
		this.dataK = dataK;
	}
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	@Override
	public String toString() {
		return "ModelScaleData{_id='" + _id + "', scaleAddress='" + scaleAddress
				+ "', scaleKey='" + scaleKey + "', dataK='" + dataK + "', dataType="
				+ dataType + "}";
	}
	
}

/*
 * Carries two string lists, measured values and times, held by reference as passed. Nothing here
 * keeps them the same length, so code that reads them side by side must check that itself.
 */
package com.huawei.ah100.model;

import java.util.List;

/**
 * 趋势历史数据
 */
public class TrendData {

	/**
	 * 内容集合（趋势，平均值）
	 */
	private List<String> mesaureData;
	/**
	 * 时间集合
	 */
	private List<String> timeList;
	public TrendData() {
		super();
	}
	public TrendData(List<String> mesaureData, List<String> timeList) {
		super();
		this.mesaureData = mesaureData;
		this.timeList = timeList;
	}
	public List<String> getMesaureData() {
		return mesaureData;
	}
	public void setMesaureData(List<String> mesaureData) {
		this.mesaureData = mesaureData;
	}
	public List<String> getTimeList() {
		return timeList;
	}
	public void setTimeList(List<String> timeList) {
		this.timeList = timeList;
	}
	@Override
	public String toString() {
		return "TrendData{" +
				"mesaureData=" + mesaureData +
				", timeList=" + timeList +
				'}';
	}
}

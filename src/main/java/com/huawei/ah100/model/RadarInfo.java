/*
 * Pairs a list of RadarIndex entries with an int count. Both are stored as passed, the list by
 * reference without copying, and nothing checks the count against the list size.
 */
package com.huawei.ah100.model;

import java.util.List;

/**
 * 人体圆环信息
 * 
 */
public class RadarInfo {

	/**
	 * 人体圆环的图片集合
	 */
	private List<RadarIndex> bodyIndexes;

	private int levelConut;

	public RadarInfo() {
		super();
	}

	public RadarInfo(List<RadarIndex> bodyIndexes, int levelConut) {
		super();
		this.bodyIndexes = bodyIndexes;
		this.levelConut = levelConut;
	}

	public List<RadarIndex> getBodyIndexes() {
		return bodyIndexes;
	}

	public void setBodyIndexes(List<RadarIndex> bodyIndexes) {
		this.bodyIndexes = bodyIndexes;
	}

	public int getLevelConut() {
		return levelConut;
	}

	public void setLevelConut(int levelConut) {
		this.levelConut = levelConut;
	}

	@Override
	public String toString() {
		return "RadarInfo{" +
				"bodyIndexes=" + bodyIndexes +
				", levelConut=" + levelConut +
				'}';
	}
}

/*
 * Plain bean for trend figures: three float averages, three float changes and a unit string, each
 * with an unchecked getter and setter. Unset floats read as 0.0 and the unit as null, which
 * toString prints as the text null inside quotes.
 */
package com.huawei.ah100.model;

/**
 * 趋势 
 */
public class TrendInfo {
	
	/**体重平均值*/
	private float weightAverage;
	/**脂肪平均值***/
	private float fattAverage;
	/**肌肉平均值**/
	private float muscleAverage;
	/**体重变化值***/
	private float weightChange;
	/**脂肪变化值***/
	private float fatChange;
	/**肌肉变化值**/
	private float muscleChange;
	/**单位**/
	private String unit;
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public float getWeightAverage() {
		return weightAverage;
	}
	public void setWeightAverage(float weightAverage) {
		this.weightAverage = weightAverage;
	}
	public float getFattAverage() {
		return fattAverage;
	}
	public void setFattAverage(float fattAverage) {
		this.fattAverage = fattAverage;
	}
	public float getMuscleAverage() {
		return muscleAverage;
	}
	public void setMuscleAverage(float muscleAverage) {
		this.muscleAverage = muscleAverage;
	}
	public float getWeightChange() {
		return weightChange;
	}
	public void setWeightChange(float weightChange) {
		this.weightChange = weightChange;
	}
	public float getFatChange() {
		return fatChange;
	}
	public void setFatChange(float fatChange) {
		this.fatChange = fatChange;
	}
	public float getMuscleChange() {
		return muscleChange;
	}
	public void setMuscleChange(float muscleChange) {
		this.muscleChange = muscleChange;
	}
	/**
	 * Fields are printed in declaration order, and unit is the only one wrapped in single quotes.
	 */
	@Override
	public String toString() {
		return "TrendInfo{" +
				"weightAverage=" + weightAverage +
				", fattAverage=" + fattAverage +
				", muscleAverage=" + muscleAverage +
				", weightChange=" + weightChange +
				", fatChange=" + fatChange +
				", muscleChange=" + muscleChange +
				", unit='" + unit + '\'' +
				'}';
	}
}

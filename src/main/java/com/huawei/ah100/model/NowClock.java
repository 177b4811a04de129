/*
 * Holds a weekday code with hour, minute and second, and folds them into one second count in
 * getClockSec. The four-argument constructor and setWeekType shift the weekday code the same way,
 * while the no-argument constructor leaves it at 0; the time fields are stored unchecked.
 */
package com.huawei.ah100.model;

/**
 * 时钟信息
 * 
 */
public class NowClock {

	/**
	 * 周 日期
	 */
	private int weekType;
	
	/**
	 * 小时数
	 */
	private int hour;

	/**
	 * 分钟数
	 */
	private int minute;

	/**
	 * 秒数
	 */
	private int sec;

	public NowClock() {
	}

	public NowClock(int weekType, int hour, int minute, int sec) {
		super();
		this.hour = hour;
		this.minute = minute;
		this.sec = sec;
		// Inputs 1 to 6 become 2 to 7, and anything else (0, 7, -1) becomes 1, so 3 stores 4 and 7
		// stores 1.
		if(weekType < 7 && weekType > 0){
			this.weekType = weekType+1;
		}else{
			this.weekType = 1;
		}
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSec() {
		return sec;
	}

	public void setSec(int sec) {
		this.sec = sec;
	}

	public int getWeekType() {
		return weekType;
	}

	public void setWeekType(int weekType) {
		if(weekType < 7 && weekType > 0){
			this.weekType = weekType+1;
		}else{
			this.weekType = 1;
		}
	}

	/**
	 * 获取时间秒数
	 * @return
	 */
	public int getClockSec() {
		// Example: weekType 2, hour 1, minute 2, sec 3 gives 172800 + 3600 + 120 + 3 = 176523.
		return (weekType * 24 * 60 * 60) + (hour * 60 * 60) + (minute * 60) + sec;
	}

	@Override
	public String toString() {
		return "Clock{ weekType="+weekType+", hour=" + hour + ", minute=" + minute + ", sec=" + sec + '}';
	}
}

/*
 * Holds one scale alarm: its number, hour, minute, second, weekday repeat flags, on/off state and
 * isLoonState flag. buildCmdBytes packs these into a 13-byte command. getWeekRepeat folds the
 * on/off state and the repeat array into the single command byte at index 11, so setWeekRepeat
 * must be called before either method.
 */
package com.belvavex.btlibrary.ble.bean;

import java.util.Arrays;

public class AlarmClockBean {

    public static final String TAG = "AlarmClockBean";
	//闹钟周日~周六
    private int[] weekRepeat;

    private int hour;
    private int minute;
    /**
     * Defaults to zero and is sent as command byte 10.
     */
    private int second = 0;
    private boolean onOff = false;
    private boolean isLoonState = false;


    /**
     * 是否懒人闹钟
     */
    public boolean isLoonState() {
        return isLoonState;
    }

    public void setLoonState(boolean loonState) {
        isLoonState = loonState;
    }

    public boolean isOnOff() {
        return onOff;
    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public int[] getWeekRepeatNum() {
        return weekRepeat;
    }

    /**
     * Builds a binary string with the on/off bit first, then the repeat array from last element to
     * first, and parses it in base 2. For example, onOff true with {1,0,0,0,0,0,1} gives
     * "11000001", which is 193. A null array throws NullPointerException, and any element other
     * than 0 or 1 makes parseInt throw NumberFormatException.
     */
    public int getWeekRepeat() {
        if(weekRepeat.length!=7){
        }
        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append(onOff ? 1 : 0);
        for (int i = weekRepeat.length - 1; i >= 0; i--) {
            sBuilder.append(weekRepeat[i]);
        }
        return Integer.parseInt(sBuilder.toString(), 2);
    }

    public void setWeekRepeat(int[] weekRepeat) {
        this.weekRepeat = weekRepeat;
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

    private int no;

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        // Numbers outside 0 to 4 are replaced with 0 rather than rejected, so an out-of-range
        // number lands on alarm 0.
        if (no < 0 || no > 4) {
            no = 0;
        }
        this.no = no;
    }

    public byte[] buildCmdBytes() {
        byte[] bytes = new byte[13];
        bytes[0] = (byte) 0xdb;
        bytes[1] = (byte) 0x0a;
        bytes[2] = (byte) 0x03;
        bytes[3] = (byte) no;
        bytes[4] = 0;
        bytes[5] = 0;
        bytes[6] = 0;
        bytes[7] = 0;
        // Hour, minute and second are cast without range checks, so only their low 8 bits reach
        // the command.
        bytes[8] = (byte) hour;
        bytes[9] = (byte) minute;
        bytes[10] = (byte) second;
        // The cast keeps only the low 8 bits, so 193 from the example is stored as byte -63. With
        // more than seven repeat entries, the higher bits are dropped.
        bytes[11] = (byte) getWeekRepeat();
        if (isLoonState) {
            bytes[12] = 0;
        } else {
            bytes[12] = (byte) 0xff;
        }
        return bytes;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    @Override
    public String toString() {
        return "获取到闹钟信息，编号：" + no + ",时间：" + hour + ",分钟：" + minute + ",是否打开：" + onOff +
                ",闹钟重复信息" + Arrays.toString(weekRepeat)+",是否懒人闹钟:"+isLoonState;
    }
}

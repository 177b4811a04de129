/*
 * A serializable alarm clock record with plain getters and setters, so it can travel as one
 * object. week is stored and returned as the same array, so a change made by any holder of it
 * shows in the clock, and nothing checks that it has seven entries.
 */
package com.huawei.ah100.model;

/**
 * One scale alarm clock: number, time, 7 repeat flags (Sunday first, 0/1), on/off and lazy mode.
 */
public class ModeClock implements java.io.Serializable {
    /**
     * A fixed serial version keeps stored or passed copies readable across compatible class
     * changes.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private int hour;
    private int minute;
    private int[] week;
    private boolean status;
    private boolean lanClock;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int[] getWeek() {
        return week;
    }

    public void setWeek(int[] week) {
        this.week = week;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isLanClock() {
        return lanClock;
    }

    public void setIsLanClock(boolean lanClock) {
        this.lanClock = lanClock;
    }
}

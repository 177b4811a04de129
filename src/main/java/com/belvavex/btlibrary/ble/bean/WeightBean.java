/*
 * Holds one weight reading as plain fields set by the code that parses the scale's replies.
 * Setters store values unchanged, with no range or unit check, and unset fields stay 0. The time
 * is split into integers from year to second, the same layout FatResultBean uses for a fat
 * reading.
 */
package com.belvavex.btlibrary.ble.bean;

/**
 * One weight reading from the scale (kg) with its time.
 */
public class WeightBean {
    /**
     * This is readable through getUserId, unlike the week of year, which has only a setter.
     */
    private int userId;
    private float weight;
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;
    private int second;
    private int weekOfYear;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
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

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setWeekOfYear(int weekOfYear) {
        this.weekOfYear = weekOfYear;
    }

}

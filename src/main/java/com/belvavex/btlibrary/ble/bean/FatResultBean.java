/*
 * Holds one fat reading as plain fields that the code parsing the scale's replies fills through
 * the setters. No setter checks or converts, so each field keeps exactly what was set, and an
 * unset one stays 0 or false. The time is split into separate integers from year to second, which
 * callers read one by one to build a date.
 */
package com.belvavex.btlibrary.ble.bean;

/**
 * One fat measurement from the scale, live or stored: weight in kg, fat in %, impedance and its time.
 */
public class FatResultBean {
    private int userId;
    private float weight;
    private float fat;
    /**
     * Impedance is kept as an int here, while weight and fat are floats.
     */
    private int resistance;
    private int year;
    private int month;
    private int date;
    private int hour;
    private int minute;
    private int second;
    private int weekOfYear;
    /**
     * False unless a caller sets it; nothing in this class derives it from the other fields.
     */
    private boolean suspectedData;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public int getResistance() {
        return resistance;
    }

    public void setResistance(int resistance) {
        this.resistance = resistance;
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

    public boolean isSuspectedData() {
        return suspectedData;
    }

    public void setSuspectedData(boolean suspectedData) {
        this.suspectedData = suspectedData;
    }

}

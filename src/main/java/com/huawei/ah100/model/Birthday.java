/*
 * An immutable date of birth fixed at construction; nothing checks the three parts, so callers
 * must pass a real date.
 */
package com.huawei.ah100.model;

/**
 * A date of birth; month 1-12.
 */
public class Birthday {
    private final int year;
    private final int month;
    private final int day;

    public Birthday(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}

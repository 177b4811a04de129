/*
 * A mutable countdown split into days, hours, minutes and seconds, each an int that starts at 0.
 * Nothing here normalises the parts, so keeping hours below 24 and minutes and seconds below 60 is
 * up to whoever sets them.
 */
package com.huawei.ah100.model;

/**
 * Time left until the next alarm clock.
 */
public class CutdowmTime {
    private int days;
    private int hours;
    private int minutes;
    private int secs;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getSecs() {
        return secs;
    }

    public void setSecs(int secs) {
        this.secs = secs;
    }
}

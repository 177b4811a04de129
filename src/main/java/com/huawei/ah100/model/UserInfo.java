/*
 * A mutable record of one family member with plain getters and setters; the list and grid adapters
 * read its id, icon, sex and nike to draw cells. id has no setter, so it is fixed at construction,
 * and a member built with the no-arg constructor keeps id 0.
 */
package com.huawei.ah100.model;

import android.graphics.Bitmap;

/**
 * One family member (a user_data row). uid is the scale's user slot 1..255; sex 0 = male,
 * 1 = female; height in cm; birthday "yyyy-MM-dd"; relevance > 0 when linked to an account;
 * ageScopeOf "1" when confirmed outside 18-65, "0" otherwise, null when never asked.
 */
public class UserInfo {
    private long id;
    private int uid;
    private String hUid;
    private String btId;
    private String nike;
    private int height;
    private float weight;
    private float impedance;
    private int sex;
    /**
     * The photo is held in memory with the record; when it is null, both adapters fall back to a
     * drawable chosen by sex.
     */
    private Bitmap icon;
    private float target;
    private String targetTime;
    private String registTime;
    private int relevance;
    private String birthday;
    /**
     * age is kept apart from birthday, and nothing here derives one from the other, so both must
     * be set to stay consistent.
     */
    private int age;
    private String ageScopeOf;

    public UserInfo() {
    }

    /** A placeholder entry; UserInfo(-1) stands for "add a member". */
    public UserInfo(long id) {
        // Sets only the id; every other field stays 0 or null, so the add entry has no name, icon
        // or sex of its own.
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String gethUid() {
        return hUid;
    }

    public void sethUid(String hUid) {
        this.hUid = hUid;
    }

    public String getBtId() {
        return btId;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    /**
     * Returns an int despite the is prefix, so it cannot be used directly as a condition and must
     * be compared with 0.
     */
    public int isRelevance() {
        return relevance;
    }

    public void setRelevance(int relevance) {
        this.relevance = relevance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * Returns a String that may be null, so compare with the constant on the left, as in
     * "1".equals(user.isAgeScopeOf()).
     */
    public String isAgeScopeOf() {
        return ageScopeOf;
    }

    public void setAgeScopeOf(String ageScopeOf) {
        this.ageScopeOf = ageScopeOf;
    }
}

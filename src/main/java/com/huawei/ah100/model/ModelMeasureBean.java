/*
 * Carries one complete measurement: float values, an int score, physical age and sex, the time
 * text, and a level text for each value. The long constructor fills everything except
 * weightValueText, which stays null until setWeightValueText is called. The no-arg constructor
 * leaves numbers at 0 and texts null for filling by setters. zk, sex and time have getters but no
 * setters, so only the long constructor can give them values.
 */
package com.huawei.ah100.model;

import com.belvavex.btlibrary.ble.bean.CustomBean;

/**
 * One full measurement: values (weight, muscle and bone in kg) and their level texts.
 */
public class ModelMeasureBean {
    private float weight;
    private float fat;
    private float sf;
    private float jcdx;
    private float rzzf;
    private float jrl;
    private float gl;
    private float dbz;
    private float bmi;
    private float zk;
    private int scour;
    private int physicalAge;
    private int sex;
    private String time;
    private String bmiValueText;
    /**
     * The only text the long constructor leaves unset.
     */
    private String weightValueText;
    private String fatValue;
    private String sfValue;
    private String jcdxValue;
    private String rzzfValue;
    private String mousicValue;
    private String boneValue;
    private String dbzValueText;

    /**
     * For filling by setters; zk and sex then stay 0 and time stays null, since no setter reaches
     * them.
     */
    public ModelMeasureBean() {
    }

    /** user: the user measured (its values are not kept here). */
    public ModelMeasureBean(CustomBean user, float weight, float fat, float sf, float jcdx,
                            float rzzf, float jrl, float gl, float dbz, float bmi, int scour,
                            int physicalAge, float zk, String time, int sex,
                            String bmiValueText, String fatValue, String sfValue,
                            String jcdxValue, String rzzfValue, String mousicValue,
                            String boneValue, String dbzValueText) {
        // Parameters follow their own order, in which zk comes after physicalAge and time and sex
        // come after zk, unlike the field order. Swapping two floats or two strings still
        // compiles, so callers must match each position.
        this.weight = weight;
        this.fat = fat;
        this.sf = sf;
        this.jcdx = jcdx;
        this.rzzf = rzzf;
        this.jrl = jrl;
        this.gl = gl;
        this.dbz = dbz;
        this.bmi = bmi;
        // scour and physicalAge arrive as ints, so any fractional result must be converted before
        // construction.
        this.scour = scour;
        this.physicalAge = physicalAge;
        this.zk = zk;
        this.time = time;
        this.sex = sex;
        this.bmiValueText = bmiValueText;
        this.fatValue = fatValue;
        this.sfValue = sfValue;
        this.jcdxValue = jcdxValue;
        this.rzzfValue = rzzfValue;
        this.mousicValue = mousicValue;
        this.boneValue = boneValue;
        this.dbzValueText = dbzValueText;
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

    public float getSf() {
        return sf;
    }

    public void setSf(float sf) {
        this.sf = sf;
    }

    public float getJcdx() {
        return jcdx;
    }

    public void setJcdx(float jcdx) {
        this.jcdx = jcdx;
    }

    public float getRzzf() {
        return rzzf;
    }

    public void setRzzf(float rzzf) {
        this.rzzf = rzzf;
    }

    public float getJrl() {
        return jrl;
    }

    public void setJrl(float jrl) {
        this.jrl = jrl;
    }

    public float getGl() {
        return gl;
    }

    public void setGl(float gl) {
        this.gl = gl;
    }

    public float getDbz() {
        return dbz;
    }

    public void setDbz(float dbz) {
        this.dbz = dbz;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    /**
     * No setter, so zk keeps what the long constructor passed, or 0 after the no-arg constructor.
     */
    public float getZk() {
        return zk;
    }

    public int getScour() {
        return scour;
    }

    public void setScour(int scour) {
        this.scour = scour;
    }

    public int getPhysicalAge() {
        return physicalAge;
    }

    public void setPhysicalAge(int physicalAge) {
        this.physicalAge = physicalAge;
    }

    /**
     * Read-only like zk; set only through the long constructor.
     */
    public int getSex() {
        return sex;
    }

    /**
     * Returned exactly as passed; no format is checked here.
     */
    public String getTime() {
        return time;
    }

    public String getBmiValueText() {
        return bmiValueText;
    }

    public void setBmiValueText(String bmiValueText) {
        this.bmiValueText = bmiValueText;
    }

    /**
     * Null unless setWeightValueText was called, because neither constructor sets it.
     */
    public String getWeightValueText() {
        return weightValueText;
    }

    public void setWeightValueText(String weightValueText) {
        this.weightValueText = weightValueText;
    }

    public String getFatValue() {
        return fatValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }

    public String getSfValue() {
        return sfValue;
    }

    public void setSfValue(String sfValue) {
        this.sfValue = sfValue;
    }

    public String getJcdxValue() {
        return jcdxValue;
    }

    public void setJcdxValue(String jcdxValue) {
        this.jcdxValue = jcdxValue;
    }

    public String getRzzfValue() {
        return rzzfValue;
    }

    public void setRzzfValue(String rzzfValue) {
        this.rzzfValue = rzzfValue;
    }

    public String getMousicValue() {
        return mousicValue;
    }

    public void setMousicValue(String mousicValue) {
        this.mousicValue = mousicValue;
    }

    public String getBoneValue() {
        return boneValue;
    }

    public void setBoneValue(String boneValue) {
        this.boneValue = boneValue;
    }

    public String getDbzValueText() {
        return dbzValueText;
    }

    public void setDbzValueText(String dbzValueText) {
        this.dbzValueText = dbzValueText;
    }
}

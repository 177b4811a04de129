/*
 * Holds a single visitor measurement in one shared instance reached through getCuesBean: float and
 * int fields carry the values, and the strings ending in Value carry their level texts. haveData
 * marks whether the record is filled, since the numbers of an empty record are plain zeros.
 * clearMode empties everything at once; nothing is synchronised, so writes and reads are expected
 * on one thread.
 */
package com.huawei.ah100.model;

/**
 * The visitor's measurement, shown and never saved.
 */
public class ModePattren {
    /**
     * Built eagerly and final, so getCuesBean never returns null, and a second visitor's values
     * overwrite the first's in this one object.
     */
    private static final ModePattren cuesBean = new ModePattren();
    /**
     * False at construction and after clearMode; set it to true only once the values are in, or
     * readers may show zeros.
     */
    private boolean haveData;
    private int age;
    /**
     * Weight as a plain float; no unit is fixed here.
     */
    private float weight;
    private float fat;
    private float sf;
    private float jcdx;
    private float rzzf;
    private float jrl;
    private float gl;
    private float dbz;
    private float zk;
    private float bmi;
    /**
     * scoure and phaysicalAge are ints, unlike the other values, so a fractional score or age must
     * be rounded by whoever sets it.
     */
    private int scoure;
    private int phaysicalAge;
    /**
     * Level texts stay null until set, and clearMode returns them to null, so a view must handle
     * null before showing them.
     */
    private String bmiValue;
    private String weightValue;
    private String fatValue;
    private String sfValue;
    private String jcdxValue;
    private String rzzfValue;
    private String jrlValue;
    private String glValue;
    private String dbzValue;

    public static ModePattren getCuesBean() {
        return cuesBean;
    }

    /**
     * Resets all twenty-three instance fields, numbers to 0, haveData to false and texts to null,
     * so a later reader cannot see the previous visitor's values.
     */
    public void clearMode() {
        haveData = false;
        age = 0;
        weight = 0;
        fat = 0;
        sf = 0;
        jcdx = 0;
        rzzf = 0;
        jrl = 0;
        gl = 0;
        dbz = 0;
        zk = 0;
        bmi = 0;
        scoure = 0;
        phaysicalAge = 0;
        bmiValue = null;
        weightValue = null;
        fatValue = null;
        sfValue = null;
        jcdxValue = null;
        rzzfValue = null;
        jrlValue = null;
        glValue = null;
        dbzValue = null;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public void setIsHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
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

    public void setZk(float zk) {
        this.zk = zk;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public int getScoure() {
        return scoure;
    }

    public void setScoure(int scoure) {
        this.scoure = scoure;
    }

    public int getPhaysicalAge() {
        return phaysicalAge;
    }

    public void setPhaysicalAge(int phaysicalAge) {
        this.phaysicalAge = phaysicalAge;
    }

    public String getBmiValue() {
        return bmiValue;
    }

    public void setBmiValue(String bmiValue) {
        this.bmiValue = bmiValue;
    }

    public String getWeightValue() {
        return weightValue;
    }

    public void setWeightValue(String weightValue) {
        this.weightValue = weightValue;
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

    public String getJrlValue() {
        return jrlValue;
    }

    public void setJrlValue(String jrlValue) {
        this.jrlValue = jrlValue;
    }

    public String getGlValue() {
        return glValue;
    }

    public void setGlValue(String glValue) {
        this.glValue = glValue;
    }

    public String getDbzValue() {
        return dbzValue;
    }

    public void setDbzValue(String dbzValue) {
        this.dbzValue = dbzValue;
    }
}

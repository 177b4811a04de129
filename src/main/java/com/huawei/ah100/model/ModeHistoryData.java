/*
 * Holds one history row with every value as a String, so AdapterItemHistoryDataMain prints weight
 * and fat exactly as stored and appends kg or %. Fields start null and are filled through setters;
 * the adapter cuts the time only when it has at least 16 characters.
 */
package com.huawei.ah100.model;

/**
 * One stored measurement as listed in the history: row id, weight, fat, sex, time
 * ("yyyy-MM-dd HH:mm:ss") and the weight and fat level texts.
 */
public class ModeHistoryData {
    private String id;
    /**
     * Weight text in kg; the history row converts it only when the unit is not kg.
     */
    private String weight;
    private String fat;
    private String sex;
    private String time;
    private String weightValue;
    private String fatValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFat() {
        return fat;
    }

    public void setFat(String fat) {
        this.fat = fat;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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
}

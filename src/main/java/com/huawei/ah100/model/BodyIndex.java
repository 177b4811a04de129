/*
 * A mutable holder of body indices: eight float measures plus an integer body score and body age,
 * each with a plain getter and setter. Fields start at zero, so an index that was never set reads
 * as 0, and nothing here checks ranges or units.
 */
package com.huawei.ah100.model;

/**
 * Body indices behind the radar and body-age popups.
 */
public class BodyIndex {
    private float fat;
    private float boneVolume;
    private float muscleVolume;
    private float visceralFat;
    private float basalMetabolicRate;
    private float waterRate;
    /**
     * bmi is stored as given and is not derived here from weight or height.
     */
    private float bmi;
    private float protein;
    /**
     * Score and age are ints, so a fractional result must be rounded or cut by whoever calls the
     * setter.
     */
    private int bodyScore;
    private int bodyAge;

    public float getFat() {
        return fat;
    }

    public void setFat(float fat) {
        this.fat = fat;
    }

    public float getBoneVolume() {
        return boneVolume;
    }

    public void setBoneVolume(float boneVolume) {
        this.boneVolume = boneVolume;
    }

    public float getMuscleVolume() {
        return muscleVolume;
    }

    public void setMuscleVolume(float muscleVolume) {
        this.muscleVolume = muscleVolume;
    }

    public float getVisceralFat() {
        return visceralFat;
    }

    public void setVisceralFat(float visceralFat) {
        this.visceralFat = visceralFat;
    }

    public float getBasalMetabolicRate() {
        return basalMetabolicRate;
    }

    public void setBasalMetabolicRate(float basalMetabolicRate) {
        this.basalMetabolicRate = basalMetabolicRate;
    }

    public float getWaterRate() {
        return waterRate;
    }

    public void setWaterRate(float waterRate) {
        this.waterRate = waterRate;
    }

    public float getBmi() {
        return bmi;
    }

    public void setBmi(float bmi) {
        this.bmi = bmi;
    }

    public float getProtein() {
        return protein;
    }

    public void setProtein(float protein) {
        this.protein = protein;
    }

    public int getBodyScore() {
        return bodyScore;
    }

    public void setBodyScore(int bodyScore) {
        this.bodyScore = bodyScore;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public void setBodyAge(int bodyAge) {
        this.bodyAge = bodyAge;
    }
}

/*
 * Holds one stored measurement as four strings (date, weight, fat and mousic) with plain getters
 * and setters. Nothing is parsed or checked here, so callers convert and validate the text
 * themselves.
 */
package com.huawei.ah100.model;

/**
 * Weight, fat and muscle of one stored measurement with its date ("yyyy-MM-dd HH:mm:ss").
 */
public class WeightBean {
    private String date;
    /**
     * Kept as text, so the unit and number of decimals are whatever the writer stored.
     */
    private String weight;
    private String fat;
    private String mousic;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getMousic() {
        return mousic;
    }

    public void setMousic(String mousic) {
        this.mousic = mousic;
    }
}

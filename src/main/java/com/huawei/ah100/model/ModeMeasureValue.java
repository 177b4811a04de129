/*
 * Holds the latest measurement as display texts in one shared instance reached through
 * getMeasureBean. Each setter writes one field, and clearValue empties them all. Nothing is
 * synchronised, so writes and reads are expected on one thread.
 */
package com.huawei.ah100.model;

/**
 * Texts of the current user's latest measurement, shared by the home page and the composition
 * screens. A null or empty text means no value.
 */
public class ModeMeasureValue {
    /**
     * Built eagerly and final, so getMeasureBean never returns null and every caller shares the
     * same texts.
     */
    private static final ModeMeasureValue measureBean = new ModeMeasureValue();
    /**
     * Each tag holds finished text rather than a number, so formatting and units are fixed by
     * whoever sets it.
     */
    private String tagWeight;
    private String tagBmi;
    private String tagFat;
    private String tagSf;
    private String tagRzzf;
    private String tagJcdx;
    private String tagJrl;
    private String tagGl;
    private String tagDbz;
    private String tagScoure;
    private String tagAge;

    public static ModeMeasureValue getMeasureBean() {
        return measureBean;
    }

    /**
     * Resets all eleven fields at once, so a reader after this call sees no value for any index
     * until setters run again.
     */
    public void clearValue() {
        tagWeight = null;
        tagBmi = null;
        tagFat = null;
        tagSf = null;
        tagRzzf = null;
        tagJcdx = null;
        tagJrl = null;
        tagGl = null;
        tagDbz = null;
        tagScoure = null;
        tagAge = null;
    }

    public String getTagWeight() {
        return tagWeight;
    }

    public void setTagWeight(String tagWeight) {
        this.tagWeight = tagWeight;
    }

    public String getTagBmi() {
        return tagBmi;
    }

    public void setTagBmi(String tagBmi) {
        this.tagBmi = tagBmi;
    }

    public String getTagFat() {
        return tagFat;
    }

    public void setTagFat(String tagFat) {
        this.tagFat = tagFat;
    }

    public String getTagSf() {
        return tagSf;
    }

    public void setTagSf(String tagSf) {
        this.tagSf = tagSf;
    }

    public String getTagRzzf() {
        return tagRzzf;
    }

    public void setTagRzzf(String tagRzzf) {
        this.tagRzzf = tagRzzf;
    }

    public String getTagJcdx() {
        return tagJcdx;
    }

    public void setTagJcdx(String tagJcdx) {
        this.tagJcdx = tagJcdx;
    }

    public String getTagJrl() {
        return tagJrl;
    }

    public void setTagJrl(String tagJrl) {
        this.tagJrl = tagJrl;
    }

    public String getTagGl() {
        return tagGl;
    }

    public void setTagGl(String tagGl) {
        this.tagGl = tagGl;
    }

    public String getTagDbz() {
        return tagDbz;
    }

    public void setTagDbz(String tagDbz) {
        this.tagDbz = tagDbz;
    }

    public void setTagScoure(String tagScoure) {
        this.tagScoure = tagScoure;
    }

    public void setTagAge(String tagAge) {
        this.tagAge = tagAge;
    }
}

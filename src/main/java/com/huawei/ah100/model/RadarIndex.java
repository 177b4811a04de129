package com.huawei.ah100.model;

/**
 * One axis of the body radar: its title and score.
 */
public class RadarIndex {
    private final String title;
    private final float score;

    public RadarIndex(String title, float score) {
        this.title = title;
        this.score = score;
    }

    public String getTitle() {
        return title;
    }

    public float getScore() {
        return score;
    }
}

/*
 * STAND-IN, not the vendor's library: the body-composition algorithm library
 * com.chipsea.healthscale.CsAlgoBuilderEx cannot be had, so this replacement computes the values
 * the app reads from height, weight, sex (1 = male), age and impedance with published formulas:
 *  - fat-free mass and total body water: Sun et al. 2003, Am J Clin Nutr 77:331 (NHANES III BIA);
 *  - without an impedance (0 or 65535): body fat % from BMI and age, Deurenberg et al. 1991,
 *    Br J Nutr 65:105, and water as 73.8 % of fat-free mass;
 *  - fat-free mass as 73.8 % water, 19.4 % protein, 6.8 % mineral (Wang et al. 1992, Am J Clin
 *    Nutr 56:19), bone mineral taken as 5.5 % of fat-free mass; protein = FFM - water - mineral;
 *  - soft lean mass (the muscle value): FFM less bone mineral, on both paths;
 *  - basal metabolism: Mifflin-St Jeor 1990, Am J Clin Nutr 51:241.
 * Visceral fat level, body age and score have no published formula from these inputs: they are
 * plain estimates from fat %, BMI and age, documented at each method.
 * Authorize(byte[]) is the vendor's licence check and always refuses.
 */
package com.chipsea.healthscale;

public class CsAlgoBuilderEx {
    private float height;
    private float weight;
    private int sex;
    private int age;
    private float impedance;

    private float ffm;
    private float water;

    public CsAlgoBuilderEx() {
    }

    /** The licence check of the vendor library: never granted here. */
    public boolean Authorize(byte[] data) {
        return false;
    }

    /**
     * @param h height cm, @param w weight kg, @param sex 1 = male, 0 = female, @param age years,
     * @param z impedance in ohm (0 or 65535 when not measured)
     */
    public void setUserInfo(float h, float w, byte sex, int age, float z) {
        this.height = h;
        this.weight = w;
        this.sex = sex == 1 ? 1 : 0;
        this.age = age;
        this.impedance = z;
        if (hasImpedance()) {
            float hr = h * h / z;
            if (this.sex == 1) {
                ffm = -10.68f + 0.65f * hr + 0.26f * w + 0.02f * z;
                water = 1.20f + 0.45f * hr + 0.18f * w;
            } else {
                ffm = -9.53f + 0.69f * hr + 0.17f * w + 0.02f * z;
                water = 3.75f + 0.45f * hr + 0.11f * w;
            }
        } else {
            float fat = 1.2f * getBmi() + 0.23f * age - 10.8f * this.sex - 5.4f;
            ffm = w * (1 - clamp(fat, 3, 70) / 100f);
            water = 0.738f * ffm;
        }
        ffm = clamp(ffm, w * 0.3f, w * 0.97f);
        water = clamp(water, ffm * 0.6f, ffm * 0.8f);
    }

    private boolean hasImpedance() {
        return impedance > 0 && impedance < 65535 && height > 0;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    private float getBmi() {
        return height > 0 ? weight / (height / 100f * height / 100f) : 0;
    }

    private float getFatRate() {
        return weight > 0 ? (weight - ffm) / weight * 100f : 0;
    }

    /** Total body water, % of weight. */
    public float getTFR() {
        return weight > 0 ? water / weight * 100f : 0;
    }

    /** Basal metabolic rate, kcal/day (Mifflin-St Jeor). */
    public float getBMR() {
        return 10f * weight + 6.25f * height - 5f * age + (sex == 1 ? 5f : -161f);
    }

    /**
     * Visceral fat level 1..59, estimated: 0.44 per fat % above an offset (2.5 men, 6.5 women)
     * plus 0.05 per year of age.
     */
    public float getVFR() {
        float level = 0.44f * getFatRate() - (sex == 1 ? 2.5f : 6.5f) + 0.05f * age;
        return Math.round(clamp(level, 1, 59));
    }

    /** Soft lean mass, kg: fat-free mass less bone mineral. */
    public float getSLM() {
        return ffm - getMSW();
    }

    /** Bone mineral, kg. */
    public float getMSW() {
        return 0.055f * ffm;
    }

    /** Protein, kg: fat-free mass less water and mineral. */
    public float getPM() {
        return Math.max(0, ffm - water - 0.068f * ffm);
    }

    /**
     * Body age, estimated: the age moved by half a year per fat % above (or below) the middle of
     * the healthy range (15 % men, 25 % women), kept within 18..80 and 10 years of the age.
     */
    public float getBodyAge() {
        float ref = sex == 1 ? 15f : 25f;
        float bodyAge = age + clamp((getFatRate() - ref) * 0.5f, -10, 10);
        return Math.round(clamp(bodyAge, 18, 80));
    }

    /**
     * Score 0..100, estimated: 100 less 3 points per BMI unit away from 22 and 1.5 points per fat
     * % above the healthy range's middle.
     */
    public int getScore() {
        float ref = sex == 1 ? 15f : 25f;
        float score = 100 - 3f * Math.abs(getBmi() - 22) - 1.5f * Math.max(0, getFatRate() - ref);
        return Math.round(clamp(score, 0, 100));
    }
}

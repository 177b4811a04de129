/*
 * Loads the member's newest fat_data row into a BodyIndex and turns single index values into radar
 * scores. queryBodyIndexFromDB reads every column through value(), so a missing or unreadable
 * column becomes 0. The scoring methods all go through score(); the band is chosen by the member's
 * sex, read at each call. A 0 from the query therefore scores 0 on the radar.
 */
package com.huawei.ah100.util;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.common.FieldNames;
import com.huawei.ah100.model.BodyIndex;
import com.huawei.ah100.sqlite.ProviderFatOpenHelper;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

/**
 * Scores for the body radar. Each score is on the radar's 5-level scale: 5 inside the healthy
 * band, falling by 4 over one band width outside it, never below 1; 0 when there is no value.
 * Bands that differ by sex follow the current member (sex 1 = female).
 */
public class BodyIndexAnalyzer {
    /**
     * Top of the scale; score() subtracts up to LEVELS - 1 from it.
     */
    private static final float LEVELS = 5f;

    /** The member's latest record from fat_data, or null when there is none. */
    public static BodyIndex queryBodyIndexFromDB(String userId) {
        ProviderFatOpenHelper helper = ProviderFatOpenHelper.getHelper();
        // Locking the shared helper serialises this read with any other code that synchronises on
        // the same helper.
        synchronized (helper) {
            SQLiteDatabase db = helper.getReadableDatabase(PP.p());
            // Newest first, then limit 0,1 keeps one row. The user id is bound as a query
            // argument.
            Cursor cursor = db.rawQuery("select * from fat_data where char_user_id = ?"
                    + " ORDER BY " + FieldNames.DB_MEASURE_TIME + " DESC limit 0,1", new String[]{userId});
            if (cursor == null) {
                return null;
            }
            BodyIndex index = null;
            // With no row the result stays null, and the cursor is still closed.
            if (cursor.moveToNext()) {
                index = new BodyIndex();
                index.setFat(value(cursor, FieldNames.DB_FAT));
                index.setBoneVolume(value(cursor, FieldNames.DB_BONE_VOLUME));
                index.setMuscleVolume(value(cursor, FieldNames.DB_MUSCLE_VOLUME));
                index.setVisceralFat(value(cursor, FieldNames.DB_VISCERAL_FAT));
                index.setBasalMetabolicRate(value(cursor, FieldNames.DB_BASE_METABOLIC_RATE));
                index.setWaterRate(value(cursor, FieldNames.DB_WATER_RATE));
                index.setBmi(value(cursor, FieldNames.DB_BMI));
                index.setProtein(value(cursor, FieldNames.DB_PROTAIN));
                // The casts drop any fraction, so 34.9 becomes 34.
                index.setBodyAge((int) value(cursor, FieldNames.DB_BODY_AGE));
                index.setBodyScore((int) value(cursor, FieldNames.DB_BODY_SCORE));
            }
            cursor.close();
            return index;
        }
    }

    private static float value(Cursor cursor, String column) {
        try {
            // Any exception, whether from a null string, non-numeric text or reading the column,
            // yields 0.
            return Float.parseFloat(cursor.getString(cursor.getColumnIndex(column)));
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean female() {
        // Read on every call, so scores follow whoever is the current member at that moment.
        return CustomBean.getCuesBean().getSex() == 1;
    }

    private static float score(float value, float low, float high) {
        if (value <= 0) {
            return 0;
        }
        // off is the distance outside the band. For a male fat rate of 26 with band 11–21: off 5,
        // width 10, score 5 - 4*5/10 = 3. A rate of 31 gives 1, and 40 is clamped to 1.
        float off = value < low ? low - value : value > high ? value - high : 0;
        return Math.max(1f, LEVELS - (LEVELS - 1) * off / (high - low));
    }

    public float getFatRateScore(float fat) {
        return female() ? score(fat, 21, 31) : score(fat, 11, 21);
    }

    public float getBoneVolumeScore(float bone) {
        return female() ? score(bone, 1.8f, 2.8f) : score(bone, 2.5f, 3.5f);
    }

    public float getMuscleVolumeScore(float muscle) {
        return female() ? score(muscle, 35, 50) : score(muscle, 45, 65);
    }

    /**
     * Visceral fat, BMI and protein use one band for both sexes.
     */
    public float getVisceralFatScore(float level) {
        return score(level, 1, 9.5f);
    }

    public float getBasalMetabolicRateScore(float bmr) {
        return female() ? score(bmr, 1100, 1600) : score(bmr, 1400, 2000);
    }

    public float getWaterRateScore(float water) {
        return female() ? score(water, 45, 60) : score(water, 55, 65);
    }

    public float getBMIScore(float bmi) {
        return score(bmi, 18.5f, 24);
    }

    public float getProteinScore(float protein) {
        return score(protein, 16, 20);
    }
}

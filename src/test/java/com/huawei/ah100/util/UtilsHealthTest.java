/*
 * Checks UtilsHealth under Robolectric, reading every expected text from the app's resources
 * rather than writing it out. The first test feeds sex, age and a measured value to each advice
 * method and checks which entry of the matching resource array comes back. The second test builds
 * every key that getWfmLeve and getHomePageHealth can form from the given inputs and requires
 * queryTrendHealth to find a non-empty text for each. The third test stores a user and two records
 * through ProviderUserDao and UtilsFat, then checks which earlier record trendChange compares
 * against and the sentence it writes into a TextView.
 */
package com.huawei.ah100.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.R;
import com.huawei.ah100.sqlite.Databases;
import com.huawei.ah100.sqlite.ProviderUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The advice bands, the report keys and their texts, and the trend comparison wording. */
@RunWith(RobolectricTestRunner.class)
public class UtilsHealthTest {

    /**
     * The Robolectric application, whose resources supply every expected string, so the assertions
     * follow the texts if their wording changes.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private String[] texts(int array) {
        return app.getResources().getStringArray(array);
    }

    @Test
    public void adviceFollowsTheBandsOfSexAgeAndValue() {
        // Only the chosen index is checked. The same age and value can land in different bands by
        // sex: a fat value of 22 gives entry 2 for sex 0 but entry 1 for sex 1.
        String[] fat = texts(R.array.hist_health_fat);
        assertEquals(fat[1], UtilsHealth.getFatHealth(0, 30, 15f));
        assertEquals(fat[2], UtilsHealth.getFatHealth(0, 30, 22f));
        assertEquals(fat[1], UtilsHealth.getFatHealth(1, 30, 22f));
        assertEquals(fat[3], UtilsHealth.getFatHealth(0, 30, 30f));
        assertEquals(fat[0], UtilsHealth.getFatHealth(1, 30, 15f));
        String[] weight = texts(R.array.hist_health_weight);
        assertEquals(weight[0], UtilsHealth.getWeightHealth(0, 30, 17f));
        assertEquals(weight[1], UtilsHealth.getWeightHealth(0, 30, 22f));
        assertEquals(weight[3], UtilsHealth.getWeightHealth(0, 30, 30f));
        assertEquals(texts(R.array.hist_health_jcdx)[1], UtilsHealth.getJcdxHealth(0, 25, 1550));
        assertEquals(texts(R.array.hist_health_jcdx)[0], UtilsHealth.getJcdxHealth(0, 25, 1210));
        assertEquals(texts(R.array.hist_health_jcdx)[1], UtilsHealth.getJcdxHealth(1, 25, 1210));
        assertEquals(texts(R.array.hist_health_sf)[0], UtilsHealth.getSfHealth(0, 30, 47f));
        assertEquals(texts(R.array.hist_health_sf)[1], UtilsHealth.getSfHealth(1, 30, 47f));
        // Across these four values the rzzf entries run 1, 2, 2, 3. So one band edge lies above
        // 4.8 and at or below 9.7, and another lies above 12 and at or below 14.6.
        assertEquals(texts(R.array.hist_health_rzzf)[2], UtilsHealth.getRzzfHealth(0, 30, 12f));
        assertEquals(texts(R.array.hist_health_rzzf)[1], UtilsHealth.getRzzfHealth(0, 30, 4.8f));
        assertEquals(texts(R.array.hist_health_rzzf)[2], UtilsHealth.getRzzfHealth(0, 30, 9.7f));
        assertEquals(texts(R.array.hist_health_rzzf)[3], UtilsHealth.getRzzfHealth(0, 30, 14.6f));
        assertEquals(texts(R.array.hist_health_jrl)[0], UtilsHealth.getJrlHealth(0, 30, 175, 40f));
        assertEquals(texts(R.array.hist_health_gl)[1], UtilsHealth.getGlHealth(1, 30, 50f, 2.2f));
        assertEquals(texts(R.array.hist_health_dbz)[2], UtilsHealth.getDbzHealth(0, 30, 22f));
    }

    @Test
    public void everyKeyTheCodeProducesHasAText() {
        // Each row lists one measure's result strings in order, so a string's position in its row
        // should match the digit it gets in the key.
        int[][] families = {
                { R.string.measure_composition_weight_lean, R.string.measure_composition_weight_normal,
                        R.string.measure_composition_weight_chubby, R.string.measure_composition_weight_obesity },
                { R.string.measure_fat_pd, R.string.measure_fat_bz, R.string.measure_fat_pg, R.string.measure_fat_g },
                { R.string.measure_jrl_low, R.string.measure_jrl_standard, R.string.measure_jrl_on_high } };
        // All 4 x 4 x 3 = 48 combinations are tried, and the key is used as the failure message.
        for (int w : families[0]) {
            for (int f : families[1]) {
                for (int m : families[2]) {
                    String key = UtilsHealth.getWfmLeve(app, app.getString(w), app.getString(f), app.getString(m));
                    assertFalse(key, UtilsHealth.queryTrendHealth("data_body_stand", "trend_text", 1, key).isEmpty());
                }
            }
        }
        // Fat pg, third in its row, gives f2, and jrl low, first in its row, gives m0. The
        // unmatched weight text "?" still yields w1.
        assertEquals("w1f2m0", UtilsHealth.getWfmLeve(app, "?", app.getString(R.string.measure_fat_pg),
                app.getString(R.string.measure_jrl_low)));
        // Falls, no change and rises of 2 around a previous 70 / 20 / 30, for both 0 and 30 days,
        // give 54 keys in all.
        float[] change = { -2f, 0f, 2f };
        for (long days : new long[] { 0, 30 }) {
            for (float w : change) {
                for (float f : change) {
                    for (float m : change) {
                        String key = UtilsHealth.getHomePageHealth(days, 70 + w, 20 + f, 30 + m, 70, 20, 30);
                        assertFalse(key, UtilsHealth.queryTrendHealth("data_body_trend", "advice", 2, key).isEmpty());
                    }
                }
            }
        }
        // Changes within half a kilo or half a percent count as steady; more than a week is d1.
        assertEquals("d0w0f1m2", UtilsHealth.getHomePageHealth(1, 69.2f, 21.6f, 31f, 70f, 22f, 30f));
        // Traced: 8 days gives d1. Weight 71 - 70 = +1 gives w2, fat 23 - 22 = +1 gives f2, and
        // muscle 30.4 - 30 = +0.4 gives m1. Across both examples, 0 marks a fall, 1 steady and 2 a
        // rise.
        assertEquals("d1w2f2m1", UtilsHealth.getHomePageHealth(8, 71f, 23f, 30.4f, 70f, 22f, 30f));
        assertEquals("", UtilsHealth.queryTrendHealth("data_body_trend", "advice", 2, "none"));
    }

    @Test
    public void trendComparesWithTheSameTimeOfDayElseTheLastRecord() throws Exception {
        Databases.forgetHelpers();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String uid = String.valueOf(ProviderUserDao.checkOrProvider(app, "Bo", "160", "55.0", "500",
                "1985-06-01", "1", null, "", "", 1, null, "2"));
        // Two records on the same day, 55.0 kg at 08:00 and 56.0 kg at 20:00, with equal fat and
        // resistance, so the chosen baseline shows in the weight difference.
        for (String time : new String[] { year + "-01-01 08:00:00", year + "-01-01 20:00:00" }) {
            FatResultBean b = new FatResultBean();
            b.setWeight(time.contains("08:00") ? 55.0f : 56.0f);
            b.setFat(28.0f);
            b.setResistance(520);
            UtilsFat.asOfflineFatValue(app, ApplicationHelper.instance.mBuilderEx, b, "kg", time, uid);
        }
        TextView view = new TextView(app);
        // At 08:30 the next day the 08:00 record is chosen over the later 20:00 one: 54.5 - 55.0 =
        // -0.5 kg and 27.0 - 28.0 = -1.0 %.
        assertEquals(1, UtilsHealth.trendChange("kg", uid, year + "-01-02 08:30:00", 54.5f, 27.0f, 0f, view).size());
        assertEquals("Compared with " + year + "-01-01 08:00 (same time of day): weight -0.5kg, body fat -1.0%",
                view.getText().toString());
        // With no record near 13:00, the last one (20:00, 56.0 kg) is used: 55.0 - 56.0 = -1.0 kg,
        // shown as -2.2 in LB, and an unchanged fat value is printed as +0.0%.
        UtilsHealth.trendChange("LB", uid, year + "-01-02 13:00:00", 55.0f, 28.0f, 0f, view);
        assertEquals("Compared with " + year + "-01-01 20:00: weight -2.2LB, body fat +0.0%", view.getText().toString());
        // A time before both stored records finds nothing to compare with and returns an empty
        // list, while a null time returns null.
        assertTrue(UtilsHealth.trendChange("kg", uid, year + "-01-01 07:00:00", 55f, 28f, 0f, view).isEmpty());
        assertNull(UtilsHealth.trendChange("kg", uid, null, 55f, 28f, 0f, view));
    }
}

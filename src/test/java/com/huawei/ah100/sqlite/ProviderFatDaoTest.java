/*
 * Tests the fat-measurement DAO against the SQLCipher database. Rows are written with
 * ProviderFatDao.insert, read straight back with a raw query on fat_data, and removed per user
 * with deleteIdToFatData. setUp clears the cached database helpers, so each test opens the
 * database of its own Robolectric application rather than one left from an earlier test.
 */
package com.huawei.ah100.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.util.PP;

import net.sqlcipher.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProviderFatDaoTest {

    @Before
    public void setUp() throws Exception {
        Databases.forgetHelpers();
    }

    /**
     * Every argument except user id, weight and time is fixed. The asserts below read some of them
     * by column name, so the argument order decides which column each value lands in.
     */
    private static void insert(String userId, String weight, String time) throws Exception {
        ProviderFatDao.insert(ApplicationHelper.getContext(), userId, weight, "22.4", "55.1",
                "1480", "8", "48.2", "2.9", "21.3", "31", "30", "0", "82", "17.5", time,
                "weight_ok", "fat_ok", "sf_ok", "jcdx_ok", "rzzf_ok", "jrl_ok", "gl_ok", "bmi_ok",
                "dbz_ok", "0");
    }

    /**
     * Reads fat_data directly rather than through the DAO, so the check depends only on what
     * insert wrote. Ordering by _id returns rows in insertion order.
     */
    private static Cursor rows(String userId) {
        return ProviderFatOpenHelper.getHelper().getReadableDatabase(PP.p()).rawQuery(
                "select * from fat_data where char_user_id = ? order by _id", new String[]{userId});
    }

    @Test
    public void measurementIsStoredReadBackAndDeletedByUser() throws Exception {
        insert("3", "65.3", "2024-05-17 08:31:00");
        // A second user's row lets the delete below show that only user 3's rows are removed.
        insert("4", "80.0", "2024-05-17 09:00:00");

        Cursor c = rows("3");
        assertTrue(c.moveToNext());
        assertEquals("65.3", c.getString(c.getColumnIndex("char_weight")));
        assertEquals("22.4", c.getString(c.getColumnIndex("char_fat")));
        // The ninth value after the context, 21.3, comes back from char_bmi, and 82 from
        // char_scour, which pins those argument positions to those columns.
        assertEquals("21.3", c.getString(c.getColumnIndex("char_bmi")));
        assertEquals("82", c.getString(c.getColumnIndex("char_scour")));
        assertEquals("2024-05-17 08:31:00", c.getString(c.getColumnIndex("fat_time")));
        assertEquals("fat_ok", c.getString(c.getColumnIndex("fatValue")));
        assertEquals("dbz_ok", c.getString(c.getColumnIndex("physcailValue")));
        // Exactly one row shows user 4's insert was not stored under user 3.
        assertFalse(c.moveToNext());
        c.close();

        // Deletes by user id as a string; afterwards user 3 has no rows while user 4 keeps its
        // own.
        ProviderFatDao.deleteIdToFatData("3");
        c = rows("3");
        assertFalse(c.moveToNext());
        c.close();
        c = rows("4");
        assertTrue(c.moveToNext());
        c.close();
    }
}

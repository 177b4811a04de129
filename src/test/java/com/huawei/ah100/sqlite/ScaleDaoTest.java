/*
 * Tests the bound-scale DAO. ScaleDao.queryFirst answers on a Handler with a ModelScaleData,
 * updateData writes it back, and insterData adds another row. With an empty table the answer is
 * still an object, with a null id, and updating that object creates the row.
 */
package com.huawei.ah100.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.huawei.ah100.model.ModelScaleData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleDaoTest {

    @Before
    public void setUp() throws Exception {
        Databases.forgetHelpers();
    }

    private static ModelScaleData first() throws Exception {
        // The method reference serves as the Query; the answer message must carry KEY_WHAT.
        return (ModelScaleData) Databases.answer(ScaleDao::queryFirst, ScaleDao.KEY_WHAT).obj;
    }

    @Test
    public void boundScaleIsStoredOnFirstBindingAndUpdated() throws Exception {
        ModelScaleData none = first();
        assertNull(none.get_id());

        // The first binding has no row yet: the address is inserted.
        none.setScaleAddress("12:34:56:78:9A:BC");
        ScaleDao.updateData(none);
        ModelScaleData bound = first();
        assertNotNull(bound.get_id());
        assertEquals("12:34:56:78:9A:BC", bound.getScaleAddress());

        bound.setScaleAddress("12:34:56:78:9A:BD");
        // bound carries the id read back, so this call changes that row instead of adding one.
        ScaleDao.updateData(bound);
        assertEquals("12:34:56:78:9A:BD", first().getScaleAddress());

        // With several rows the newest is the first.
        ModelScaleData other = new ModelScaleData();
        other.setScaleAddress("02:00:00:00:00:01");
        // insterData adds a second row, and queryFirst must now return this one rather than the
        // older row.
        ScaleDao.insterData(other);
        assertEquals("02:00:00:00:00:01", first().getScaleAddress());
    }
}

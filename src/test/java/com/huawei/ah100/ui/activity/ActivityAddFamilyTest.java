/*
 * Drives the family grid from end to end. A member saved through the user editor appears in the
 * grid, and the trailing add cell opens the editor with flag "2" to create another member. Tapping
 * a member's cell makes that member the current profile and opens the editor with flag "1". Each
 * save also writes the saved member's id to the login_id preference, and the test checks that
 * value after each round.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;
import com.huawei.ah100.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddFamilyTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    /**
     * Polls until the adapter holds exactly the expected number of cells, which is the members
     * plus the add cell: 2 after Ana alone, and 3 once Ben is added.
     */
    private static GridView grid(ActivityAddFamily family, int cells) {
        GridView grid = family.findViewById(R.id.family_gv);
        Screens.waitFor(() -> grid.getAdapter().getCount() == cells);
        return grid;
    }

    @Test
    public void memberAddedFromTheGridThenChosen() {
        ActivityUserInfo first = Screens.userInfo("2");
        Screens.fill(first, "Ana", false, 1990, 4, 12, 165);
        Screens.save(first);

        ActivityAddFamily family = Robolectric.buildActivity(ActivityAddFamily.class).setup().get();
        GridView grid = grid(family, 2);
        // With only Ana saved, position 1 is the add cell.
        grid.performItemClick(null, 1, 1);
        ActivityUserInfo add = Screens.next(family, ActivityUserInfo.class);
        assertEquals("2", add.getIntent().getStringExtra("flag"));
        Screens.fill(add, "Ben", true, 1985, 9, 30, 180);
        Screens.save(add);
        assertTrue(add.isFinishing());
        assertEquals("2", Screens.pref("login_id"));

        // newest first: Ben, Ana, then the "add" cell
        family = Robolectric.buildActivity(ActivityAddFamily.class).setup().get();
        grid = grid(family, 3);
        assertEquals("Ana", ((UserInfo) grid.getAdapter().getItem(1)).getNike());
        // Ben was added last and sits at position 0, so position 1 now holds Ana and this click
        // picks an existing member instead of adding one.
        grid.performItemClick(null, 1, 1);
        assertEquals("Ana", CustomBean.getCuesBean().getNike());
        ActivityUserInfo edit = Screens.next(family, ActivityUserInfo.class);
        assertEquals("1", edit.getIntent().getStringExtra("flag"));
        assertEquals("Ana", Screens.text(edit, R.id.userInfo_nike_tv));
        Screens.save(edit);
        assertTrue(edit.isFinishing());
        // Saving Ana's profile puts her uid back into login_id, replacing Ben's "2".
        assertEquals("1", Screens.pref("login_id"));
        assertEquals(1, CustomBean.getCuesBean().getUid());
    }
}

/*
 * Adds a family member through ActivityUserInfo using the Screens helpers and checks the save
 * rules. An empty name, or a name already taken, is refused with a toast and the screen stays
 * open. A filled form is stored, made the logged-in user and shown in ActivityAddFamily's grid. A
 * second test sets a member directly in CustomBean and checks that birthday, height and photo taps
 * are each refused with their own toast.
 */
package com.huawei.ah100.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.R;
import com.huawei.ah100.sqlite.ProviderUserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityUserInfoTest {

    @Before
    public void fresh() throws Exception {
        Screens.fresh();
    }

    /**
     * Reads a string resource from the application, so expected toasts compare against the app's
     * own text.
     */
    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void newMemberIsSavedAndShownEmptyOrTakenNameRefused() {
        ActivityUserInfo ui = Screens.userInfo("2");
        Screens.save(ui);
        assertEquals(str(R.string.user_info_nike_null), ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());

        // false here is stored as sex 1, as the check on ana shows; month 4 and day 12 come out
        // zero-padded as 1990-04-12.
        Screens.fill(ui, "Ana", false, 1990, 4, 12, 165);
        assertEquals("1990-04-12", Screens.text(ui, R.id.userInfo_birthday_tv));
        assertEquals("165", Screens.text(ui, R.id.userInfo_height_tv));
        Screens.save(ui);
        assertTrue(ui.isFinishing());
        assertEquals(str(R.string.user_info_add_fimaly_suco), ShadowToast.getTextOfLatestToast());
        // The first member saved becomes the logged-in user, with id "1".
        assertEquals("1", Screens.pref("login_id"));
        // Loads the stored user "1" so that CustomBean.getCuesBean on the next line returns the
        // saved values.
        ProviderUserDao.queryFirst("1");
        CustomBean ana = CustomBean.getCuesBean();
        assertEquals("Ana", ana.getNike());
        assertEquals(1, ana.getSex());
        assertEquals("1990-04-12", ana.getBirthday());
        assertEquals(165, ana.getHeight());

        // A second member with the same name but every other field different is still refused, so
        // the check depends on the name.
        ActivityUserInfo again = Screens.userInfo("2");
        Screens.fill(again, "Ana", true, 1985, 9, 30, 180);
        Screens.save(again);
        assertEquals(str(R.string.user_info_nike_sys), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());

        // the family grid shows her, then the "add" cell
        ActivityAddFamily family = Robolectric.buildActivity(ActivityAddFamily.class).setup().get();
        GridView grid = family.findViewById(R.id.family_gv);
        // The count is polled because the grid fills after setup. 2 is Ana's cell plus the add
        // cell, which follows her at index 1.
        Screens.waitFor(() -> grid.getAdapter().getCount() == 2);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Ana", ((TextView) cell.findViewById(R.id.tv_family_member_name)).getText().toString());
    }

    @Test
    public void memberWithAnAccountKeepsBirthdayHeightAndPhoto() {
        // Sets CustomBean's current user directly instead of saving one through the form, so the
        // refusals below come from that state.
        CustomBean.setModeUserInfo(1, "h1", "Ana", "165", "0.0", 0f, 1, 30, "1990-04-12", null, 0f, "", null, "0");
        ActivityUserInfo ui = Screens.userInfo("1");
        ui.findViewById(R.id.userInfo_birthday_rl).performClick();
        assertEquals(str(R.string.famial_huawei_edit_birthday_no), ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.userInfo_height_rl).performClick();
        assertEquals(str(R.string.famial_huawei_edit_height_no), ShadowToast.getTextOfLatestToast());
        ui.findViewById(R.id.userInfo_icon).performClick();
        assertEquals(str(R.string.famial_huawei_edit_icon_no), ShadowToast.getTextOfLatestToast());
    }
}

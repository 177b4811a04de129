/*
 * Tests the user DAO on the encrypted database. checkOrProvider adds or edits a user, and queryAll
 * lists users through a Handler message that Databases.answer waits for. deleteUserById, the name
 * and profile duplicate checks, queryFirst and queryLastUser are then checked against what was
 * stored. setUp clears the cached helpers, and each test starts with no users. The tests also pin
 * how scale user ids are picked within 1 to 255 and how age is worked out from a birthday.
 */
package com.huawei.ah100.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.model.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ProviderUserDaoTest {

    @Before
    public void setUp() throws Exception {
        Databases.forgetHelpers();
    }

    /**
     * Fills the other checkOrProvider arguments with fixed values, including a last argument of
     * "0". The tests use the returned long as the stored user's id.
     */
    private static long add(String name, String height, String birthday, String sex, long uid)
            throws Exception {
        return ProviderUserDao.checkOrProvider(ApplicationHelper.getContext(), name, height, "0.0",
                "", birthday, sex, null, "", null, uid, null, "0");
    }

    @SuppressWarnings("unchecked")
    private static List<UserInfo> listed() throws Exception {
        // queryAll answers on a pool thread, so answer pumps the main looper until the ON_GOT_DATA
        // message arrives; its obj is the user list.
        return (List<UserInfo>) Databases.answer(h -> new ProviderUserDao().queryAll(h),
                ProviderUserDao.ON_GOT_DATA).obj;
    }

    @Test
    public void userIsAddedListedEditedAndDeleted() throws Exception {
        long uid = add("Anna", "165", "1990-05-06", "1", 1);
        List<UserInfo> users = listed();
        assertEquals(1, users.size());
        assertEquals(uid, users.get(0).getUid());
        assertEquals("Anna", users.get(0).getNike());
        assertEquals(165, users.get(0).getHeight());
        assertEquals(1, users.get(0).getSex());

        // Passing the existing uid with a last argument of "1" edits that user, as the unchanged
        // count of one shows.
        ProviderUserDao.checkOrProvider(ApplicationHelper.getContext(), "Anne", "166", "55.5", "",
                "1990-05-07", "1", null, "", null, uid, null, "1");
        users = listed();
        assertEquals(1, users.size());
        assertEquals("Anne", users.get(0).getNike());
        assertEquals(166, users.get(0).getHeight());
        assertEquals("1990-05-07", users.get(0).getBirthday());
        assertEquals(55.5f, users.get(0).getWeight(), 0.001f);

        ProviderUserDao.deleteUserById((int) uid);
        // After the deletion queryAll still answers, with an empty list rather than no message.
        assertTrue(listed().isEmpty());
    }

    @Test
    public void twoUsersAreReadBackAfterTheHelperIsReopened() throws Exception {
        add("Anna", "165", "1990-05-06", "1", 1);
        add("Ben", "180", "1985-11-30", "0", 1);
        // Closing the database and clearing the helpers forces the next query to reopen the file,
        // so both users must come from what was written to disk.
        DbUtil.closeDb();
        Databases.forgetHelpers();

        List<UserInfo> users = listed();
        assertEquals(2, users.size());
        // Listed by user id, highest first.
        assertEquals("Ben", users.get(0).getNike());
        assertEquals(180, users.get(0).getHeight());
        assertEquals("1985-11-30", users.get(0).getBirthday());
        assertEquals("Anna", users.get(1).getNike());
        assertEquals(165, users.get(1).getHeight());
        assertEquals("1990-05-06", users.get(1).getBirthday());
    }

    @Test
    public void scaleUserIdsStayWithin1To255AndFreeIdsAreReused() throws Exception {
        // An explicit uid of 2 is kept; with uid 0 the loop then receives 3, 4 and so on up to 255
        // in order.
        assertEquals(2, add("Anna", "170", "1990-01-01", "1", 2));
        for (int id = 3; id <= 255; id++) {
            assertEquals(id, add("User" + id, "170", "1990-01-01", "1", 0));
        }
        // This frees id 100 while id 1 has never been used.
        ProviderUserDao.deleteUserById(100);
        // After 255 the first free id is taken; the id after it is Anna's, so the next free one.
        assertEquals(1, add("Ben", "180", "1985-01-01", "0", 0));
        assertEquals(100, add("Cleo", "160", "2000-01-01", "1", 0));
        List<UserInfo> users = listed();
        // Ids 2 to 255 give 254 users; removing 100 and adding 1 and 100 again gives 255, so each
        // id from 1 to 255 is used once.
        assertEquals(255, users.size());
        // With the highest id first, Anna's id 2 sits second from last, at index 253.
        assertEquals("Anna", users.get(255 - 2).getNike());
    }

    @Test
    public void duplicateNamesAndProfilesAreFound() throws Exception {
        add("Anna", "170", "1990-01-01", "1", 1);
        add("Ben", "180", "1985-01-01", "0", 1);

        assertTrue(ProviderUserDao.quertSysName("Ben", null));
        assertFalse(ProviderUserDao.quertSysName("Dora", null));
        // Editing a user: its own name is no duplicate, another user's is.
        assertFalse(ProviderUserDao.quertUserSysName(2, "Ben", null));
        assertTrue(ProviderUserDao.quertUserSysName(1, "Ben", null));

        // Same birth year, height and sex as a stored user.
        assertTrue(ProviderUserDao.quertSysInfo("-1", 1, "1990", "170", null));
        assertFalse(ProviderUserDao.quertSysInfo("-1", 1, "1990", "171", null));
        assertFalse(ProviderUserDao.quertSysInfo("-1", 0, "1990", "170", null));
        assertFalse(ProviderUserDao.quertSysInfo("1", 1, "1990", "170", null));
    }

    @Test
    public void ageCountsOnlyBirthdaysAlreadyPassed() throws Exception {
        // Born 30 years before tomorrow: 29 until tomorrow.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.DAY_OF_MONTH, 1);
        birth.add(Calendar.YEAR, -30);
        String birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(birth.getTime());
        // Height is passed with a unit; the bean's height of 170 below shows only the number is
        // used.
        long uid = add("Anna", "170 cm", birthday, "1", 7);

        assertEquals(29, listed().get(0).getAge());

        // queryFirst loads the user into the shared CustomBean, which the asserts read through
        // getCuesBean.
        ProviderUserDao.queryFirst(String.valueOf(uid));
        CustomBean bean = CustomBean.getCuesBean();
        assertEquals(7, bean.getUid());
        assertEquals("Anna", bean.getNike());
        assertEquals(170, bean.getHeight());
        assertEquals(29, bean.getAge());
        assertEquals(65535f, bean.getImpedance(), 0f);

        // Saved without a birthday: still listed, age 0, and the fields after it are read.
        UserInfo ben = new UserInfo();
        ben.setUid((int) add("Ben", "180", "1985-11-30", "0", 0));
        ben.setHeight(180);
        ben.setAgeScopeOf("1");
        // updateUser with only uid, height and age scope set stores Ben without a birthday, and
        // the list must still read the age scope after it.
        ProviderUserDao.updateUser(ben);
        assertEquals(0, listed().get(0).getAge());
        ProviderUserDao.queryFirst(String.valueOf(ben.getUid()));
        assertEquals(0, bean.getAge());
        assertEquals("1", bean.getIsAgeScopeOf());
        // As the last user after a deletion: the target after the birthday is still read.
        ProviderUserDao.checkOrProvider(ApplicationHelper.getContext(), "Ben", "180", "0.0", "",
                "1985-11-30", "0", null, "60.5", null, ben.getUid(), null, "1");
        ProviderUserDao.updateUser(ben);
        // Resets the shared bean to empty values, so the 60.5 target checked next can only come
        // from queryLastUser.
        CustomBean.setModeUserInfo(-1, null, null, null, "0.0", 0.0F, -1, -1, null, null, -1.0F, null, null, "0");
        ProviderUserDao.queryLastUser();
        assertEquals(60.5f, bean.getTarget(), 0f);
    }
}

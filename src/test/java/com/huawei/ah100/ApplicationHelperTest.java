/*
 * Checks, under Robolectric, that the application object built for the test sets up its shared
 * state at start-up. Both static instance fields must point at it, the mode must be PRODUCT, the
 * Bluetooth objects must exist, no one is logged in, and the user database must open with the
 * start-up passphrase. The single test relies on Robolectric having created an ApplicationHelper
 * before it runs.
 */
package com.huawei.ah100;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belvavex.btlibrary.BaseApplication;
import com.belvavex.btlibrary.ble.bluetooth.BtScanLollipopListener;
import com.belvavex.btlibrary.util.AppConfig;
import com.huawei.ah100.common.AppStateSendAuxiliary;
import com.huawei.ah100.sqlite.ProviderUserOpenHelper;
import com.huawei.ah100.util.PP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationHelperTest {

    @Test
    public void applicationStartsInProductModeWithBluetoothDatabasesAndState() {
        // getApplication returns the application Robolectric built for this test; the cast throws
        // ClassCastException if the configured application is another class.
        ApplicationHelper app = (ApplicationHelper) RuntimeEnvironment.getApplication();
        // The subclass and base-class singletons must be the same object, so code reaching the app
        // through either one sees the same state.
        assertSame(app, ApplicationHelper.instance);
        assertSame(app, BaseApplication.instance);
        assertEquals(AppConfig.AppMode.PRODUCT, AppConfig.mode);
        assertNotNull(ApplicationHelper.getContext());

        // PRODUCT mode builds the Bluetooth stack: the Lollipop scanner, the weight
        // handler, the algorithm and the offline-data helper.
        assertTrue(app.getBtMsgListener() instanceof BtScanLollipopListener);
        assertNotNull(app.getWeightDataHandler());
        assertNotNull(app.mBuilderEx);
        assertNotNull(app.officeDataHelp);
        assertNotNull(app.mProviderFatOpenHelper);

        // Login/bind state starts as "nobody, no scale".
        AppStateSendAuxiliary state = AppStateSendAuxiliary.getInstant();
        assertEquals(-1, state.appState.getLoginState());
        assertEquals("", state.appState.getBingAddress());

        // The databases open with the passphrase made at start-up.
        assertEquals("", PP.p());
        // SQLCipher opens the file only with a usable key, so an open readable database shows the
        // passphrase from PP.p() is the one the helper expects.
        assertTrue(ProviderUserOpenHelper.getHelper().getReadableDatabase(PP.p()).isOpen());
    }
}

/*
 * Runs firmware updates through ActivityUpdateOta against a connected StandInScale and checks what
 * the scale received. The type extra picks the image: 1 the scale image, 2 the BLE image, 3 both
 * in turn. Each image is streamed as numbered 0xDD frames. The outcome shows in the scale's
 * counters, the progress view, the last toast, the stored version strings and a broadcast. update
 * waits until the screen finishes itself, so every assertion reads the end state. packages turns
 * the received frames into a sequence of numbers, which is how order, resends and the restart of
 * numbering per image are checked.
 */
package com.huawei.ah100.ui.activity;

import static com.huawei.ah100.ui.activity.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.ah100.R;
import com.huawei.ah100.standin.StandInScale;
import com.huawei.ah100.view.ViewUpdateProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ActivityUpdateOtaTest {
    /**
     * Connected before each test; the "user" preferences are where a finished update stores
     * scaleVer and bleVer.
     */
    private StandInScale scale;
    private SharedPreferences prefs;

    @Before
    public void connect() {
        scale = Screens.connect();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private ActivityUpdateOta update(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUpdateOta.class).putExtra("type", type);
        ActivityUpdateOta ota = Robolectric.buildActivity(ActivityUpdateOta.class, intent).setup().get();
        // The screen finishes after success and after failure alike, so this wait serves both
        // kinds of test.
        waitFor("the end of the update", ota::isFinishing);
        return ota;
    }

    /** Package numbers of the 0xDD frames the stand-in received, in order. */
    private String packages() {
        StringBuilder sb = new StringBuilder();
        for (byte[] f : scale.received) {
            if ((f[0] & 0xFF) == 0xDD) {
                // Bytes 2 and 3 hold the package number, low byte first. For example, f[2] = 0x03
                // and f[3] = 0x00 give 3, and f[2] = 0x01 with f[3] = 0x01 would give 1 | 256 =
                // 257.
                sb.append((f[2] & 0xFF) | (f[3] & 0xFF) << 8).append(' ');
            }
        }
        return sb.toString();
    }

    @Test
    public void firmwareStreamsToTheEndAndStoresVersions() {
        ActivityUpdateOta ota = update(1);
        // 64-byte scale image: 4 packets of 16 bytes, CRC-8 accepted.
        assertEquals(2, scale.otaType);
        assertEquals("0 1 2 3 ", packages());
        assertEquals(4, scale.otaReceived);
        assertEquals(0, scale.otaResult);
        // mValue is read by reflection; 100 marks a full bar.
        assertEquals(100, (int) ReflectionHelpers.getField(ota.findViewById(R.id.firmwareProgressView), "mValue"));
        assertEquals("恭喜你，秤固件升级成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", prefs.getString("scaleVer", null));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "update_scale_scoue".equals(i.getAction())));

        // Clearing received and connecting again before the second update leaves only the BLE
        // image's frames for packages() to list.
        scale.received.clear();
        Screens.connect(scale, true);
        update(2);
        assertEquals(1, scale.otaType);
        assertEquals("0 1 ", packages());
        assertEquals("1020", prefs.getString("bleVer", null));
    }

    @Test
    public void bothImagesStreamOneAfterTheOther() {
        update(3);
        // the 4 packets of the scale image, then the 2 of the BLE image, each numbered from 0
        assertEquals("0 1 2 3 0 1 ", packages());
        assertEquals(1, scale.otaType);
        assertEquals("恭喜你，秤固件升级成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", prefs.getString("scaleVer", null));
        assertEquals("1020", prefs.getString("bleVer", null));
    }

    @Test
    public void refusedPackageEndsWithError() {
        // The value is a package number: 3 is the last of the scale image's four packages, so the
        // refusal comes at the very end of that image.
        scale.otaRefuse = 3;
        update(3);
        // The scale image's last package refused, sent again, refused again: the update ends with a
        // failure, the BLE image not sent.
        assertEquals("0 1 2 3 3 ", packages());
        assertEquals(1, scale.otaResult);
        assertEquals("固件升级失败", ShadowToast.getTextOfLatestToast());
        assertNull(prefs.getString("scaleVer", null));
        assertNull(prefs.getString("bleVer", null));
    }

    @Test
    public void shortLastPackageIsPaddedWithFF() {
        // a 394-byte image: 24 full packages, then 10 bytes and 6 of padding
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityUpdateOta.class).putExtra("type", 2);
        ActivityController<ActivityUpdateOta> c = Robolectric.buildActivity(ActivityUpdateOta.class, intent);
        // Set on the constructed activity before setup() runs its lifecycle, so the update reads
        // this array. With type 2 the path at index 1 is streamed, and index 0 is left empty.
        ReflectionHelpers.setField(c.get(), "otaUpdateFilesArr", new String[]{"", "html/help_bind.htm"});
        waitFor("the end of the update", c.setup().get()::isFinishing);
        assertEquals(25, scale.otaReceived);
        // reduce keeps the later element, so this is the final 0xDD frame. Its payload starts at
        // byte 4, so the 10 image bytes fill bytes 4 to 13 and bytes 14 to 19 must be 0xFF, which
        // is -1 as a Java byte.
        byte[] last = scale.received.stream().filter(f -> (f[0] & 0xFF) == 0xDD).reduce((a, b) -> b).get();
        assertArrayEquals(new byte[]{-1, -1, -1, -1, -1, -1}, Arrays.copyOfRange(last, 14, 20));
    }
}

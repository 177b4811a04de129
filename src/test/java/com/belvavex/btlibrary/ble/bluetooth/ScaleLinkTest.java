/*
 * Runs the app's Bluetooth listener and WeightDataHandle under Robolectric against the scale from
 * StandInScale.install. A Screen is registered as the current callback so each app event lands in
 * a queue of its name. Each test starts the scale, usually connects through scan and connect,
 * drives the scale or the handle, then takes events from the Screen and checks the frames the
 * scale received. Helpers count received frames by header, length and command, poll conditions for
 * up to five seconds, and build listeners of the two autoConnect types for the link-failure tests.
 */
package com.belvavex.btlibrary.ble.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import com.belvavex.btlibrary.ble.IBtMessageCallBack;
import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle;
import com.belvavex.btlibrary.ble.bluetooth.device.WeightDataHandle.WeightUnit;
import com.belvavex.btlibrary.ble.common.BleFild;
import com.huawei.ah100.ApplicationHelper;
import com.huawei.ah100.standin.StandInScale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The scale link as ApplicationHelper joins it, against the stand-in scale. */
@RunWith(RobolectricTestRunner.class)
public class ScaleLinkTest {
    /**
     * The Robolectric application, cast to the app class that owns the listener and data handler.
     */
    private final ApplicationHelper app = (ApplicationHelper) RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance per test, so each test gets fresh, empty queues.
     */
    private final Screen screen = new Screen();
    private StandInScale scale;
    private BlueToothMessageListener listener;
    private WeightDataHandle handle;

    /**
     * Each test must call start first: tearDown uses listener and handle, which only start sets.
     */
    private void start(String mac) {
        scale = StandInScale.install(mac);
        listener = app.getBtMsgListener();
        handle = app.getWeightDataHandler();
        // Registering the Screen routes every IBtMessageCallBack event into its queues.
        app.setCurrentCallBack(screen);
    }

    private BluetoothDevice connect() {
        listener.startScanDevice();
        // take waits up to 5 s and fails the test if no device was reported.
        BluetoothDevice device = (BluetoothDevice) screen.take("discovered");
        listener.startConnectDevice(device);
        // Waits for the scale's side of the link, then for the app's connected event, so both ends
        // agree before a test goes on.
        assertTrue(scale.waitConnected(5000));
        screen.take("connected");
        return device;
    }

    @After
    public void tearDown() {
        // Stops scanning and the heartbeat so nothing from this test keeps running into the next.
        listener.stopScanDevice();
        handle.stopConnHeartbeat();
    }

    @Test
    public void scanConnectThenWeightAndFatResultReachTheScreen() {
        start(StandInScale.DEFAULT_MAC);
        BluetoothDevice device = connect();
        assertEquals(BleFild.SCALE_NAME, device.getName());
        assertEquals(scale.mac, device.getAddress());
        assertEquals(103, screen.take("bleVersion"));

        scale.sendWeight(72.4f);
        WeightBean w = (WeightBean) screen.take("weight");
        assertEquals(72.4f, w.getWeight(), 0.001f);
        // A live weight is credited to user 1.
        assertEquals(1, w.getUserId());

        Calendar t = Calendar.getInstance();
        t.set(2024, Calendar.MAY, 17, 8, 31, 42);
        scale.sendFatResult(72.4f, 21.3f, 480, t);
        FatResultBean f = (FatResultBean) screen.take("fat");
        assertEquals(72.4f, f.getWeight(), 0.001f);
        assertEquals(21.3f, f.getFat(), 0.001f);
        assertEquals(480, f.getResistance());
        // The month is expected as 5 for Calendar.MAY, whose constant is 4, so FatResultBean
        // months are 1-based.
        assertArrayEquals(new int[]{2024, 5, 17, 8, 31, 42},
                new int[]{f.getYear(), f.getMonth(), f.getDate(), f.getHour(), f.getMinute(), f.getSecond()});
        // got(0x0E, 1) looks for a received frame with command 0x0E and length byte 1.
        waitFor(() -> got(0x0E, 1)); // the fat result is acknowledged
    }

    @Test
    public void historyRecordsOfTheUserThenDone() {
        start(StandInScale.DEFAULT_MAC);
        connect();
        Calendar t1 = Calendar.getInstance();
        t1.set(2024, Calendar.MAY, 16, 7, 0, 0);
        Calendar t2 = Calendar.getInstance();
        t2.set(2024, Calendar.MAY, 17, 7, 5, 0);
        scale.addRecord(1, 70.1f, 20.5f, 470, t1, false);
        scale.addRecord(2, 55.0f, 25.0f, 520, t1, false);
        // Two records belong to user 1 (the second marked suspected) and one belongs to user 2.
        scale.addRecord(1, 69.8f, 19.9f, 465, t2, true);

        // The argument ends with user id 1, and only user 1's two records come back, in the order
        // they were added.
        handle.sendGetRecord("11:22:33:44:55:66:1");
        FatResultBean a = (FatResultBean) screen.take("history");
        FatResultBean b = (FatResultBean) screen.take("history");
        screen.take("historyDone");
        assertEquals(70.1f, a.getWeight(), 0.001f);
        assertEquals(20.5f, a.getFat(), 0.001f);
        assertEquals(470, a.getResistance());
        assertFalse(a.isSuspectedData());
        assertEquals(69.8f, b.getWeight(), 0.001f);
        assertEquals(17, b.getDate());
        assertTrue(b.isSuspectedData());
        // A 300 ms poll that returns nothing shows that the user 2 record never followed.
        assertNull(screen.poll("history", 300));
        // Exactly 2, not 3: the record of user 2 is never sent, so it is never acknowledged.
        waitFor(() -> count(0x10, 1) == 2); // one ack per record
    }

    @Test
    public void unitSetToKgAndLbIsAnswered() {
        start(StandInScale.DEFAULT_MAC);
        connect();
        handle.sendSetUnit(WeightUnit.UNIT_POWND);
        assertEquals(WeightUnit.UNIT_POWND, screen.take("unit"));
        // The scale stores the unit as 2 for pounds and 1 for kg.
        assertEquals(2, scale.unit);
        handle.sendSetUnit(WeightUnit.UNIT_KG);
        assertEquals(WeightUnit.UNIT_KG, screen.take("unit"));
        assertEquals(1, scale.unit);
    }

    @Test
    public void disconnectAndBluetoothOffRunWithoutException() {
        start(StandInScale.DEFAULT_MAC);
        connect();
        listener.disConnectAndStopScan();
        // disConnectAndStopScan must produce the disconnected event and leave both the scale and
        // the listener unconnected.
        screen.take("disconnected");
        assertFalse(scale.isConnected());
        assertFalse(listener.getConnectState());

        for (int state : new int[]{BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state),
                    android.Manifest.permission.BIND_APPWIDGET);
            // Idling the main looper delivers each broadcast before the next state is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
        screen.take("bluetoothClosed");
        screen.take("bluetoothOpened");
        // After the STATE_ON broadcast the listener must report a device again, which shows it
        // scans on its own.
        assertNotNull(screen.take("discovered")); // Bluetooth on scans again
    }

    @Test
    public void aLinkLostWithAFailedStatusIsReportedAsADisconnect() {
        start(StandInScale.DEFAULT_MAC);
        BluetoothDevice device = connect();
        // lose reports the failed status on the gatt the app opened last.
        lose(lastGatt(device));
        screen.take("disconnected");
        assertFalse(listener.getConnectState());
        // The same failure is checked on both autoConnect listener types built on the app's
        // handle. Each must report the disconnect, rescan, and is then released.
        for (BlueToothMessageListener auto : autoListeners()) {
            auto.startConnectDevice(device);
            assertTrue(scale.waitConnected(5000));
            screen.take("connected");
            lose(lastGatt(device));
            screen.take("disconnected");
            assertFalse(auto.getConnectState());
            rescannedThenReleased(auto);
        }
    }

    @Test
    public void aScaleWithoutTheServiceIsLetGoAndScannedForAgain() {
        start(StandInScale.DEFAULT_MAC);
        // the link comes up, but the gatt lacks the scale's service; a closed gatt reports nothing more.
        // It comes up once connectGatt has handed the gatt back, which the listeners use.
        Semaphore handedBack = new Semaphore(0);
        // Robolectric runs the interceptor inside connectGatt. It adds a service other than the
        // scale's and starts a thread that reports STATE_CONNECTED only once the semaphore is
        // released, that is after connectGatt returned the gatt.
        shadowOf(scale.device).setGattConnectionInterceptor(g -> {
            shadowOf(g).addDiscoverableService(new BluetoothGattService(
                    UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            new Thread(() -> {
                handedBack.acquireUninterruptibly();
                shadowOf(g).getGattCallback().onConnectionStateChange(g, 0, BluetoothProfile.STATE_CONNECTED);
            }).start();
        });
        listener.startScanDevice();
        BluetoothDevice device = (BluetoothDevice) screen.take("discovered");
        // Scanning is stopped here, so the later discovered event can only come from a scan the
        // listener restarted itself.
        listener.stopScanDevice();
        listener.startConnectDevice(device);
        // Lets the waiting thread report the connection, now that startConnectDevice has returned.
        handedBack.release();
        // A new discovery shows the listener let the device go and scanned again.
        assertNotNull(screen.take("discovered"));
        assertFalse(listener.getConnectState());
        for (BlueToothMessageListener auto : autoListeners()) {
            auto.startConnectDevice(device);
            // Each connect starts its own waiting thread, so each needs its own release.
            handedBack.release();
            BluetoothGatt gatt = lastGatt(device);
            // The gatt of the scale without the service must end up closed.
            waitFor(() -> shadowOf(gatt).isClosed());
            assertFalse(auto.getConnectState());
            rescannedThenReleased(auto);
        }
    }

    @Test
    public void aGattThatNeverConnectsIsClosed() {
        start(StandInScale.DEFAULT_MAC);
        shadowOf(scale.device).setGattConnectionInterceptor(g -> { }); // the scale does not answer
        listener.startScanDevice();
        BluetoothDevice device = (BluetoothDevice) screen.take("discovered");
        listener.stopScanDevice();
        listener.startConnectDevice(device);
        BluetoothGatt pending = lastGatt(device);
        // Moving Robolectric's main clock by the connect timeout lets the timeout run, since the
        // scale never answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BluetoothUtil.getConnectTimeout()));
        waitFor(() -> shadowOf(pending).isClosed()); // the connect timed out
        assertNotNull(screen.take("discovered"));
        for (BlueToothMessageListener auto : autoListeners()) {
            auto.startConnectDevice(device);
            BluetoothGatt first = lastGatt(device);
            auto.startConnectDevice(device); // again, before the first one connected
            // A second connect while the first is still pending must close the first gatt.
            assertTrue(shadowOf(first).isClosed());
            // These listeners never rescanned here, so they are stopped and released without
            // waiting for mScanning.
            auto.stopScanDevice();
            auto.release();
        }
    }

    @Test
    public void releaseLetsGoOfTheReceiverTheGattAndTheThread() throws Exception {
        start(StandInScale.DEFAULT_MAC);
        BluetoothGatt gatt = lastGatt(connect());
        // The name of the test expects release to drop the state receiver. The STATE_ON broadcast
        // after it runs before the checks that the gatt is closed and that handlerThread ends
        // within 2 s.
        listener.release();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON), android.Manifest.permission.BIND_APPWIDGET);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(gatt).isClosed());
        listener.handlerThread.join(2000);
        assertFalse(listener.handlerThread.isAlive());
    }

    @Test
    public void framesNeedTheirLengthTheMacXorAndNoRepeatWithin200ms() throws Exception {
        // A non-default address gives the XOR a key that differs from the default scale's.
        start("12:34:56:78:9A:BC");
        connect();
        // weight 65.3 kg of user 1 at 2024-05-17 08:30:15, XORed with 12:34:56:78:9A:BC
        byte[] sent = bytes("BD 0B 0F 13 B9 54 90 9D B9 03 3C 48 77 9F");
        // Each send gets its own copy, so all three sends carry the same bytes whatever send does
        // with its array.
        scale.send(sent.clone());
        WeightBean w = (WeightBean) screen.take("weight");
        assertEquals(65.3f, w.getWeight(), 0.001f);
        assertArrayEquals(new int[]{1, 2024, 5, 17, 8, 30, 15},
                new int[]{w.getUserId(), w.getYear(), w.getMonth(), w.getDate(), w.getHour(), w.getMinute(), w.getSecond()});

        scale.send(sent.clone());
        assertNull(screen.poll("weight", 50)); // the same frame within 200 ms is dropped
        // 250 ms is beyond the 200 ms repeat window, so the identical frame is accepted again.
        Thread.sleep(250);
        scale.send(sent.clone());
        assertEquals(65.3f, ((WeightBean) screen.take("weight")).getWeight(), 0.001f);

        scale.send(bytes("BD 0B 0F 01 8D 02 E8 07 05 11 08 1E 0F 05")); // the same frame without XOR
        // The frame without the XOR still arrives as a weight event, only read as a different
        // weight. It is not dropped.
        assertNotEquals(65.3f, ((WeightBean) screen.take("weight")).getWeight(), 0.001f);
        scale.send(bytes("BD 0B 0F 13 B9 54 90 9D B9 03 3C 48 77 9F 00")); // one byte longer than its length
        scale.send(bytes("BD 0C 0F 13 B9 54 90 9D B9 03 3C 48 77 9F")); // length byte one too big
        // Neither malformed frame yields a weight within 300 ms, because the length byte must
        // match the frame size exactly.
        assertNull(screen.poll("weight", 300));
        assertEquals("", new WeightDataHandle(null) { // an empty notification reads as nothing
            String text() { return bytestoString(new byte[0]); }
        }.text());
    }

    @Test
    public void everySendMethodIsAnsweredByTheScale() {
        start(StandInScale.DEFAULT_MAC);
        connect();
        AlarmClockBean alarm = new AlarmClockBean();
        alarm.setNo(1);
        alarm.setHour(7);
        alarm.setMinute(30);
        alarm.setOnOff(true);
        // weekRepeat is seven 0/1 flags; getWeekRepeatNum must read them back unchanged.
        alarm.setWeekRepeat(new int[]{0, 1, 1, 1, 1, 1, 0});
        handle.sendSetAlarmClock(alarm);
        screen.take("setClockAck");
        handle.sendGetAlarmClockByNo(1);
        AlarmClockBean got = (AlarmClockBean) screen.take("alarm");
        assertEquals(7, got.getHour());
        assertEquals(30, got.getMinute());
        assertTrue(got.isOnOff());
        assertArrayEquals(new int[]{0, 1, 1, 1, 1, 1, 0}, got.getWeekRepeatNum());
        handle.sendDeleteAlarmClock(1);
        screen.take("setClockAck");
        handle.sendGetAlarmClockByNo(1);
        // A deleted alarm still answers, with hour 0xFF, rather than producing no event.
        assertEquals(0xFF, ((AlarmClockBean) screen.take("alarm")).getHour());
        handle.sendDeleteAllAlarmClock();
        screen.take("setClockAck");

        // a clock set to a given time is answered with it
        handle.sendSyncSystemClock2(2020, 1, 2, 3, 4, 5);
        // Only the first five fields, year through minute, are compared; seconds and weekday are
        // left out.
        assertArrayEquals(new int[]{2020, 1, 2, 3, 4}, Arrays.copyOf((int[]) screen.take("clock"), 5));
        // a scale clock that is not the one set last is set back to the phone's time 500 ms later
        // (on a handler: Robolectric's clock must move), before any wake frame came
        scale.clockOffset = 0;
        handle.sendGetScaleClock();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int[] clock = null;
        // Up to 50 rounds, each moving Robolectric's main clock 100 ms and then waiting 100 ms for
        // a clock event, cover the 500 ms delay with room to spare.
        for (int i = 0; i < 50 && clock == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            clock = (int[]) screen.poll("clock", 100);
        }
        assertNotNull("no clock", clock);
        assertEquals(year, clock[0]);
        handle.sendGetVersion();
        assertArrayEquals(new int[]{10, 409, 1, 0}, (int[]) screen.take("version"));
        handle.sendGetScaleClock();
        assertEquals(year, ((int[]) screen.take("clock"))[0]);
        handle.sendSyncSystemClock();
        assertEquals(year, ((int[]) screen.take("clock"))[0]);

        CustomBean user = new CustomBean();
        user.setUid(3);
        user.setBtId("11:22:33:44:55:66:3");
        handle.sendUserInfo(user);
        screen.take("listUpdate");
        // users is keyed by uid, so uid 3 must be present once listUpdate arrives.
        assertTrue(scale.users.containsKey(3));
        handle.sendSelectUser(3);
        waitFor(() -> scale.user == 3);
        handle.sendUpdateSign("11:22:33:44:55:66", 5);
        waitFor(() -> scale.listSign == 5);
        handle.sendGetUserListMark();
        waitFor(() -> got(0x18, 1));
        handle.sendSetBleBroadcastTime(5);
        // sendSetBleBroadcastTime(5) leaves broadcastTime at 10 on the scale, so the value is
        // doubled on the way.
        waitFor(() -> scale.broadcastTime == 10);
        handle.sendGetRecord();
        // With no stored records, a request is answered by historyDone alone; sendGetLastRecord
        // likewise reports empty.
        screen.take("historyDone");
        handle.sendGetLastRecord();
        screen.take("lastRecordEmpty");
        handle.sendDelAllUser();
        screen.take("listUpdate");
        assertTrue(scale.users.isEmpty());

        byte[] p0 = new byte[16], p1 = new byte[16];
        byte sum = 0;
        // Two 16-byte packets: p0 holds 0..15 and p1 holds 0xF0 down to 0xE1. sum is the XOR of
        // all 32 bytes: p0 gives 0 and p1 gives 0x10, so sum is 0x10, the checksum for the
        // 2-packet request.
        for (int i = 0; i < 16; i++) {
            p0[i] = (byte) i;
            p1[i] = (byte) (0xF0 - i);
            sum ^= p0[i] ^ p1[i];
        }
        handle.sendOTAUpdateRequest(WeightDataHandle.OTA_TYPE_SCALE, 2, sum);
        assertEquals(true, screen.take("otaReady"));
        handle.sendOTAPackage(p0, 0);
        // Each upgradeResponse pairs the packet number with 1 for accepted.
        assertArrayEquals(new int[]{0, 1}, (int[]) screen.take("upgradeResponse"));
        handle.sendOTAPackage(p1, 1);
        assertArrayEquals(new int[]{1, 1}, (int[]) screen.take("upgradeResponse"));
        // After the last packet the scale reports result 0 with the scale OTA type.
        assertArrayEquals(new int[]{0, WeightDataHandle.OTA_TYPE_SCALE}, (int[]) screen.take("upgradeResult"));
        handle.sendOtaFinishCmd();
        waitFor(() -> scale.otaFinished);

        handle.sendFatResultAck();
        handle.sendHeartBeatCmd();
        handle.sendDisconnectBt();
        // None of these three commands raises an app event, so the test checks the scale's
        // received frames by command and length byte 1 instead.
        waitFor(() -> got(0x0E, 1) && got(0x00, 1) && got(0x01, 1));
        handle.sendGetRecordAck(); // an ack outside an upload: the scale has nothing more
        screen.take("historyDone");
    }

    private static BluetoothGatt lastGatt(BluetoothDevice device) {
        // Robolectric keeps every gatt opened for the device; the last one belongs to the latest
        // connect.
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The link is lost with a failed status (8, a link timeout). */
    private static void lose(BluetoothGatt gatt) {
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
    }

    /** Listeners of the two autoConnect types beside the app's own, on the same data handler. */
    private BlueToothMessageListener[] autoListeners() {
        BlueToothMessageListener[] ls = {new BtAutoGattListener(app, handle), new BtScanLollipopAndAutoGattListener(app, handle)};
        // mHandler may not be set yet when the constructor returns, so each listener is awaited
        // before use.
        for (BlueToothMessageListener l : ls) waitFor(() -> l.mHandler != null);
        return ls;
    }

    private static void rescannedThenReleased(BlueToothMessageListener l) {
        // mScanning turning true shows the listener restarted scanning after the failure; release
        // then lets it go.
        waitFor(() -> l.mScanning);
        l.stopScanDevice();
        l.release();
    }

    private boolean got(int cmd, int len) {
        return count(cmd, len) > 0;
    }

    private int count(int cmd, int len) {
        int n = 0;
        // A frame counts when its first byte is 0xDB, its second equals len and its third equals
        // cmd. The & 0xFF compares the bytes unsigned.
        for (byte[] f : scale.received) if ((f[0] & 0xFF) == 0xDB && f[1] == len && (f[2] & 0xFF) == cmd) n++;
        return n;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms and fails the test after 5 s.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static byte[] bytes(String hex) {
        String[] parts = hex.split(" ");
        byte[] b = new byte[parts.length];
        // Each space-separated pair is parsed in base 16, so "BD" becomes (byte) 0xBD, that is
        // -67.
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(parts[i], 16);
        return b;
    }

    /** A screen registered with setCurrentCallBack: each event goes into a queue of its name. */
    static class Screen implements IBtMessageCallBack {
        /**
         * Concurrent map and blocking queues, because callbacks can arrive on other threads while
         * the test thread waits.
         */
        private final Map<String, BlockingQueue<Object>> events = new ConcurrentHashMap<>();

        private BlockingQueue<Object> queue(String name) {
            // A queue is made on first use by either side, so a take can start waiting before its
            // event exists.
            return events.computeIfAbsent(name, k -> new LinkedBlockingQueue<>());
        }

        private void put(String name, Object value) {
            queue(name).add(value);
        }

        Object poll(String name, long ms) {
            try {
                return queue(name).poll(ms, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }

        Object take(String name) {
            // Waits 5 s; a null result fails the test with the event's name.
            Object v = poll(name, 5000);
            assertNotNull("no " + name, v);
            return v;
        }

        @Override public void onDiscovered(BluetoothDevice d) { put("discovered", d); }
        @Override public void onDeviceConnected() { put("connected", true); }
        @Override public void onDisConnected() { put("disconnected", true); }
        @Override public void onBluetoothOpened() { put("bluetoothOpened", true); }
        @Override public void onBluetoothClosed() { put("bluetoothClosed", true); }
        @Override public void onBleVersionGot(int v) { put("bleVersion", v); }
        @Override public void onOtaUpgradeReady(boolean ready) { put("otaReady", ready); }
        @Override public void onGotScaleVersion(int a, int b, int c, int d) { put("version", new int[]{a, b, c, d}); }
        @Override public void onListUpdate() { put("listUpdate", true); }
        @Override public void onFatMeasureResult(FatResultBean b) { put("fat", b); }
        @Override public void onReceiveHistoryRecord(FatResultBean b) { put("history", b); }
        @Override public void onGotLastRecordEmpty() { put("lastRecordEmpty", true); }
        @Override public void onHistoryUploadDone() { put("historyDone", true); }
        @Override public void onGotScaleClock(int y, int mo, int d, int h, int mi, int s, int w) {
            // All seven clock fields are kept in one array; tests compare the parts they need.
            put("clock", new int[]{y, mo, d, h, mi, s, w});
        }
        @Override public void onGotAlarm(AlarmClockBean b) { put("alarm", b); }
        @Override public void onSetClockAck() { put("setClockAck", true); }
        /**
         * ok is stored as 1 or 0 so the tests can compare int arrays.
         */
        @Override public void onUpgradeResponse(int no, boolean ok) { put("upgradeResponse", new int[]{no, ok ? 1 : 0}); }
        @Override public void onUpgradeResult(int result, int type) { put("upgradeResult", new int[]{result, type}); }
        @Override public void onUnitSet(WeightUnit unit) { put("unit", unit); }
        @Override public void onWeightMeasureResult(WeightBean b) { put("weight", b); }
        @Override public void onWeightOverLoad() { put("overload", true); }
        @Override public void onFatMeasureError(int code) { put("fatError", code); }
        @Override public void onLowPower() { put("lowPower", true); }
        @Override public void onScaleSleep() { put("sleep", true); }
        @Override public void onScaleWake() { put("wake", true); }
    }
}

/*
 * Stand-in for the body-fat scale (test scope). The scale is a Bluetooth LE device that cannot be
 * had here, so this class plays its side of the link on Robolectric's Bluetooth shadows: it
 * advertises as BleFild.SCALE_NAME, accepts the GATT connection (service 0000faa0-..., notify
 * characteristic 0000faa1-... with its 0x2902 descriptor, write characteristic 0000faa2-..., and
 * Device Information 0x180A / firmware revision 0x2A26), answers every frame the app writes with
 * the command list in WeightDataHandle, and sends the scale's own frames built from the values it is
 * given. Frames travel XORed with its MAC from index 3, as the app expects. It holds no canned frames.
 *
 * Use (inside a Robolectric test, after the app has started):
 *   StandInScale scale = StandInScale.install();   // Bluetooth on, scale in range, app's listener ready
 *   listener.startScanDevice();                    // the app's own scan reports scale.device
 *   listener.startConnectDevice(device);           // the scale accepts on its own link thread
 *   scale.waitConnected(5000);                     // true once the app subscribed and read 0x2A26
 *   scale.sendWeight(72.4f); scale.sendFatResult(72.4f, 21.3f, 480, calendar);
 * Frames to the app: sendWake, sendSleep, sendWeight, sendFatResult, sendHistoryRecord,
 * sendHistoryDone, sendClock, sendVersion, sendAlarm, sendUnit, sendLowPower, sendOverload,
 * sendFatError, or send(frame(cmd, payload...)) for any other.
 * State: received (every frame the app wrote, MAC XOR undone), unit (1 kg, 2 lb), user (slot on the
 * scale), users (uid -> profile payload), alarms (no -> {hour, minute, second, mask, lazy}), records
 * (addRecord; sent on the app's get-record request, one per ack), clockOffset, versions and
 * firmwareRevision, listSign/listMac, broadcastTime, the OTA fields.
 * Shadow callbacks run on the calling thread; the app writes on its own threads about 100 ms after
 * each send*, and the answer is pushed from that thread, so wait for what the app reports. Delayed
 * handler posts of the app (heartbeat, clock re-sync, scan cycle, connect timeout) run only as
 * Robolectric's clock moves, e.g. shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)).
 * install() also rebuilds the app's Bluetooth listener when a static one from an earlier test (same
 * JVM) still points at an older application; a scale from an earlier test answers nothing.
 */
package com.huawei.ah100.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.SystemClock;

import com.belvavex.btlibrary.ble.bluetooth.BlueToothMessageListener;
import com.belvavex.btlibrary.ble.common.BleFild;
import com.huawei.ah100.ApplicationHelper;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInScale {
    public static final String DEFAULT_MAC = "C8:2B:96:5A:11:07";
    static final UUID SERVICE = UUID.fromString("0000faa0-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000faa1-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000faa2-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final UUID DEVICE_INFO = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    static final UUID FIRMWARE = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");

    /** One measurement stored on the scale. */
    public static class Record {
        public final int uid, impedance;
        public final float kg, fat;
        public final Calendar time;
        public final boolean suspected;

        public Record(int uid, float kg, float fat, int impedance, Calendar time, boolean suspected) {
            this.uid = uid; this.kg = kg; this.fat = fat; this.impedance = impedance;
            this.time = time; this.suspected = suspected;
        }
    }

    public final String mac;
    public final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final byte[] key = new byte[6];
    private final BluetoothGattCharacteristic notify, firmware;
    private final BluetoothGattService service, info;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback appCallback;
    private volatile boolean subscribed;

    /** Every frame the app wrote, MAC XOR undone (0xDD OTA packages as written). */
    public final List<byte[]> received = new CopyOnWriteArrayList<>();
    public volatile int unit = 1;
    public volatile int user = 1;
    public final Map<Integer, byte[]> users = new ConcurrentHashMap<>();
    public final Map<Integer, int[]> alarms = new ConcurrentHashMap<>();
    public final List<Record> records = Collections.synchronizedList(new ArrayList<Record>());
    private final ArrayDeque<Record> uploading = new ArrayDeque<>();
    public volatile long clockOffset;
    public int bleVersion = 10, scaleVersion = 409, coeVersion = 1, reservedVersion = 0;
    public String firmwareRevision = "1.0.3";
    public volatile int listSign, broadcastTime;
    public volatile byte[] listMac = new byte[6];
    public volatile int otaType, otaPackages, otaReceived, otaResult = -1;
    public volatile boolean otaFinished;
    private boolean otaCrc8;
    private int otaCheck, otaSum;
    /** A package number the scale refuses (answer "failed"); refused a second time, it ends the update with result 1. */
    public volatile int otaRefuse = -1;
    private int otaRefused;

    /** The scale of the running test; one left from an earlier test answers nothing. */
    private static volatile StandInScale current;

    public static StandInScale install() {
        return install(DEFAULT_MAC);
    }

    public static StandInScale install(String mac) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        rebindListener(ApplicationHelper.instance);
        StandInScale scale = new StandInScale(adapter, mac);
        current = scale;
        scale.advertise();
        return scale;
    }

    /** Robolectric keeps app statics between tests: a listener built for an older app is replaced. */
    private static void rebindListener(ApplicationHelper app) {
        try {
            BlueToothMessageListener listener = app.getBtMsgListener();
            if (listener == null) return;
            Field ctx = BlueToothMessageListener.class.getDeclaredField("mContext");
            Field handler = BlueToothMessageListener.class.getDeclaredField("mHandler");
            Field registered = BlueToothMessageListener.class.getDeclaredField("isListeneredBleState");
            ctx.setAccessible(true);
            handler.setAccessible(true);
            registered.setAccessible(true);
            if (ctx.get(listener) != app) {
                registered.set(listener, false); // its receiver went with the older app
                listener.stopScanDevice();
                listener.release();
                Method init = ApplicationHelper.class.getDeclaredMethod("initBluetoothListener");
                init.setAccessible(true);
                init.invoke(app);
                listener = app.getBtMsgListener();
            }
            for (int i = 0; i < 300 && handler.get(listener) == null; i++) Thread.sleep(10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private StandInScale(BluetoothAdapter adapter, String mac) {
        this.adapter = adapter;
        this.mac = mac;
        String[] parts = mac.split(":");
        for (int i = 0; i < 6; i++) key[i] = (byte) Integer.parseInt(parts[i], 16);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(BleFild.SCALE_NAME);
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        firmware = new BluetoothGattCharacteristic(FIRMWARE, BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        info.addCharacteristic(firmware);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Puts the advertisement in range: a scan started later finds it, a running one gets it now. */
    public void advertise() {
        byte[] name = BleFild.SCALE_NAME.getBytes();
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2); adv.write(0x01); adv.write(0x06);                  // flags
        adv.write(3); adv.write(0x03); adv.write(0xA0); adv.write(0xFA);  // 16-bit service 0xFAA0
        adv.write(name.length + 1); adv.write(0x09); adv.write(name, 0, name.length);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback cb : new ArrayList<>(scanner.getScanCallbacks())) {
            cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A new GATT client: give it the table and report the link from the scale's own thread. */
    private void accept(final BluetoothGatt g) {
        final ShadowBluetoothGatt sg = shadowOf(g);
        sg.addDiscoverableService(service);
        sg.addDiscoverableService(info);
        sg.allowCharacteristicNotification(notify);
        firmware.setValue(firmwareRevision);
        subscribed = false;
        gatt = g;
        appCallback = sg.getGattCallback();
        sg.setGattCallback(new Relay(appCallback));
        new Thread("StandInScale-link") {
            @Override
            public void run() {
                // Real time, as a radio link takes: Robolectric's SystemClock.sleep only moves its
                // clock, and the link could then come up before connectGatt has handed the gatt back.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                sg.notifyConnection(mac);
            }
        }.start();
    }

    /** True once the app has enabled notifications and read the firmware revision. */
    public boolean waitConnected(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!subscribed && System.currentTimeMillis() < end) SystemClock.sleep(20);
        return subscribed;
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Hands the shadow's calls on to the app and takes every characteristic write. */
    private class Relay extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Relay(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState != BluetoothGatt.STATE_CONNECTED) subscribed = false;
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
            subscribed = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] v, int status) {
            to.onCharacteristicRead(g, c, v, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            to.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            to.onCharacteristicWrite(g, c, status);
            if (WRITE.equals(c.getUuid())) take(c.getValue().clone());
        }
    }

    // ---- frames the app writes ----

    private void take(byte[] f) {
        if (current != this) return;
        boolean db = (f[0] & 0xFF) == 0xDB;
        if (db) for (int i = 3; i < f.length; i++) f[i] ^= key[(i - 3) % 6];
        received.add(f);
        if (!db) {
            if ((f[0] & 0xFF) == 0xDD && f.length == 20) otaPackage(f);
            return;
        }
        int len = f[1] & 0xFF;
        switch (f[2] & 0xFF) {
            case 0x02: unit = f[3]; sendUnit(); break;
            case 0x03: {
                int[] alarm = {f[8] & 0xFF, f[9] & 0xFF, f[10] & 0xFF, f[11] & 0xFF, f[12] & 0xFF};
                if (alarm[0] == 0xFF) alarms.remove(f[3] & 0xFF); else alarms.put(f[3] & 0xFF, alarm);
                send(frame(0x16));
                break;
            }
            case 0x04: alarms.clear(); send(frame(0x16)); break;
            case 0x05: users.clear(); send(frame(0x20)); break;
            case 0x06: sendAlarm(f[3] & 0xFF); break;
            case 0x07: otaFinished = true; break;
            case 0x08:
                if (len == 9) {
                    Calendar c = Calendar.getInstance();
                    c.set((f[3] & 0xFF) | (f[4] & 0xFF) << 8, f[5] - 1, f[6], f[7], f[8], f[9]);
                    clockOffset = c.getTimeInMillis() - System.currentTimeMillis();
                }
                sendClock();
                break;
            case 0x09: users.put(f[3] & 0xFF, Arrays.copyOfRange(f, 3, f.length)); send(frame(0x20)); break;
            case 0x0A: user = f[3] & 0xFF; break;
            case 0x0B:
                synchronized (uploading) {
                    uploading.clear();
                    for (Record r : new ArrayList<>(records)) if (len == 1 || r.uid == (f[9] & 0xFF)) uploading.add(r);
                }
                nextRecord();
                break;
            case 0x0C: sendVersion(); break;
            case 0x0D:
                otaType = f[3] & 0xFF;
                otaPackages = (f[4] & 0xFF) | (f[5] & 0xFF) << 8;
                otaCheck = f[6] & 0xFF;
                otaCrc8 = len == 6;
                otaSum = otaReceived = 0;
                otaResult = -1;
                send(frame(0x17, 0));
                break;
            case 0x10:
                if (len == 1) nextRecord();
                else { listSign = f[3] & 0xFF; listMac = Arrays.copyOfRange(f, 4, 10); }
                break;
            case 0x12: broadcastTime = (f[3] & 0xFF) | (f[4] & 0xFF) << 8; break;
            case 0x18: {
                ByteArrayOutputStream p = new ByteArrayOutputStream();
                p.write(listSign);
                p.write(listMac, 0, 6);
                send(frame(0x18, p.toByteArray()));
                break;
            }
            case 0x21:
                Record last = null;
                synchronized (records) { if (!records.isEmpty()) last = records.get(records.size() - 1); }
                if (last == null) send(frame(0x21)); else send(measurement(0x0E, last));
                break;
            default: break; // 0x00 heartbeat, 0x01 disconnect, 0x0E fat-result ack: nothing to answer
        }
    }

    /** Next stored record of the running upload, or 0x19 when none is left. */
    private void nextRecord() {
        Record r;
        synchronized (uploading) { r = uploading.poll(); }
        if (r == null) sendHistoryDone(); else sendHistoryRecord(r);
    }

    private void otaPackage(byte[] f) {
        byte xor = 0;
        for (int i = 2; i < 20; i++) xor ^= f[i];
        int no = (f[2] & 0xFF) | (f[3] & 0xFF) << 8;
        boolean ok = xor == f[1] && no != otaRefuse;
        if (no == otaRefuse && ++otaRefused == 2) {
            otaResult = 1;
            send(frame(0x12, otaResult, otaType));
            return;
        }
        if (ok) {
            otaReceived++;
            for (int i = 4; i < 20; i++) otaSum = otaCrc8 ? crc8(otaSum ^ (f[i] & 0xFF)) : otaSum ^ (f[i] & 0xFF);
        }
        send(frame(0x11, no, no >> 8, ok ? 0 : 1));
        if (ok && no == otaPackages - 1) {
            otaResult = otaSum == otaCheck ? 0 : 1;
            send(frame(0x12, otaResult, otaType));
        }
    }

    private static int crc8(int v) {
        for (int j = 0; j < 8; j++) v = (v & 0x80) != 0 ? ((v << 1) ^ 0x07) & 0xFF : (v << 1) & 0xFF;
        return v;
    }

    // ---- frames the scale sends ----

    /** 0xBD, length (total - 3), command, payload XORed with the MAC from index 3. */
    public byte[] frame(int cmd, int... payload) {
        byte[] p = new byte[payload.length];
        for (int i = 0; i < p.length; i++) p[i] = (byte) payload[i];
        return frame(cmd, p);
    }

    public byte[] frame(int cmd, byte[] payload) {
        byte[] f = new byte[payload.length + 3];
        f[0] = (byte) 0xBD;
        f[1] = (byte) payload.length;
        f[2] = (byte) cmd;
        for (int i = 0; i < payload.length; i++) f[i + 3] = (byte) (payload[i] ^ key[i % 6]);
        return f;
    }

    /** Notifies the app with one frame (on the calling thread). */
    public synchronized void send(byte[] frame) {
        if (appCallback == null) throw new IllegalStateException("the app is not connected to the stand-in scale");
        notify.setValue(frame);
        appCallback.onCharacteristicChanged(gatt, notify, frame);
    }

    public void sendWake() { send(frame(0x00)); }

    public void sendSleep() { send(frame(0x01)); }

    public void sendUnit() { send(frame(0x02, unit)); }

    public void sendLowPower() { send(frame(0x14)); }

    public void sendFatError(int code) { send(frame(0x15, code)); }

    public void sendHistoryDone() { send(frame(0x19)); }

    public void sendOverload(float kg) {
        int w = Math.round(kg * 10);
        send(frame(0x13, 0x40 | (unit == 2 ? 1 : 0), w, w >> 8));
    }

    public void sendVersion() {
        send(frame(0x0C, bleVersion, bleVersion >> 8, scaleVersion, scaleVersion >> 8,
                coeVersion, coeVersion >> 8, reservedVersion, reservedVersion >> 8));
    }

    /** The alarm in slot no; an empty slot reads as the deleted form (FF FF FF, mask 0). */
    public void sendAlarm(int no) {
        int[] alarm = alarms.get(no);
        if (alarm == null) alarm = new int[]{0xFF, 0xFF, 0xFF, 0, 0xFF};
        send(frame(0x03, no, 0, 0, 0, 0, alarm[0], alarm[1], alarm[2], alarm[3], alarm[4]));
    }

    /**
     * The scale's own clock: system time plus the offset the app last set. The app reports a clock
     * only within 2 s of its own last sync; otherwise it syncs the scale again 500 ms later.
     */
    public void sendClock() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        time(p, c);
        send(frame(0x08, p.toByteArray()));
    }

    /** A live weight of the scale's current user, now. */
    public void sendWeight(float kg) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(user);
        u16(p, Math.round(kg * 10));
        time(p, Calendar.getInstance());
        send(frame(0x0F, p.toByteArray()));
    }

    /** The fat result of the scale's current user. */
    public void sendFatResult(float kg, float fatPercent, int impedance, Calendar time) {
        send(measurement(0x0E, new Record(user, kg, fatPercent, impedance, time, false)));
    }

    public void sendHistoryRecord(Record r) {
        send(measurement(0x10, r));
    }

    public Record addRecord(int uid, float kg, float fatPercent, int impedance, Calendar time, boolean suspected) {
        Record r = new Record(uid, kg, fatPercent, impedance, time, suspected);
        records.add(r);
        return r;
    }

    /** 0x0E fat result or 0x10 history record (the latter with its suspected-data byte). */
    private byte[] measurement(int cmd, Record r) {
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(r.uid);
        u16(p, Math.round(r.kg * 10));
        u16(p, Math.round(r.fat * 10));
        time(p, r.time);
        u16(p, r.impedance);
        if (cmd == 0x10) p.write(r.suspected ? 0xAA : 0x00);
        return frame(cmd, p.toByteArray());
    }

    private static void u16(ByteArrayOutputStream p, int v) {
        p.write(v);
        p.write(v >> 8);
    }

    /** yL yH M D h m s weekday (Monday 1 .. Sunday 7, as the app's clock frame counts). */
    private static void time(ByteArrayOutputStream p, Calendar c) {
        u16(p, c.get(Calendar.YEAR));
        p.write(c.get(Calendar.MONTH) + 1);
        p.write(c.get(Calendar.DAY_OF_MONTH));
        p.write(c.get(Calendar.HOUR_OF_DAY));
        p.write(c.get(Calendar.MINUTE));
        p.write(c.get(Calendar.SECOND));
        int w = c.get(Calendar.DAY_OF_WEEK);
        p.write(w == Calendar.SUNDAY ? 7 : w - 1);
    }
}

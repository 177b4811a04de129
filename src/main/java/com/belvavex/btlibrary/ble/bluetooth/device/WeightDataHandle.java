/*
 * Encodes commands for a body-fat scale, sends them over the callback's write channel, and decodes
 * the scale's replies into beans and callback events. Outgoing frames go through sendDataToDevice,
 * which XORs the payload with the device address when encryption is on. Commands that need an
 * answer go through safeguardSendData: a RepeatSendThread sends the frame up to twice. It stops
 * early once handlerData stores the matching EnumAck in the shared volatile expectAck field. A
 * HandlerThread-backed heartbeat sends a keep-alive frame when nothing has been written for a
 * while, and the same handler also runs the delayed clock re-sync.
 */
package com.belvavex.btlibrary.ble.bluetooth.device;

import android.os.Handler;
import android.os.HandlerThread;

import com.belvavex.btlibrary.ble.bean.AlarmClockBean;
import com.belvavex.btlibrary.ble.bean.CustomBean;
import com.belvavex.btlibrary.ble.bean.FatResultBean;
import com.belvavex.btlibrary.ble.bean.WeightBean;
import com.belvavex.btlibrary.ble.bluetooth.IWeightMessageCallBack;

import java.util.Calendar;
import java.util.HashSet;

public class WeightDataHandle extends AbstractDeviceDataHandle {
    /**
     * The value passed to onUnitSet and sendSetUnit; anything other than UNIT_KG is encoded as
     * byte 0x02.
     */
    public enum WeightUnit {
        UNIT_KG,
        UNIT_POWND
    }

    /**
     * Each value names the reply that ends a retry loop in RepeatSendThread. handlerData stores
     * one in expectAck when the matching frame arrives, and safeguardSendData pairs a frame with
     * the value it waits for.
     */
    enum EnumAck {
        ACK_GET_SDKAUTH,
        ACK_SET_CLOCK,
        ACK_SET_SCALEUNIT,
        ACK_SET_CUSTOM,
        ACK_GET_ALARM,
        ACK_SET_ALARM,
        ACK_DEL_ALARM,
        ACK_GET_CURRRESULT,
        ACK_GET_OTA_UPGRADE_REQ,
        ACK_SET_OTA,
        ACK_GET_RECOED,
        ACK_GET_VERSION,
        ACK_GET_LAST_MEASURE;
    }

    /*
     * 指令字 (command bytes). App -> scale: 0xDB, length = total - 2, command, payload
     * (except the alarm frame and the get-record frame, which keep their own lengths).
     * A query carries the command byte of the reply it asks for; an ack carries the command byte
     * of the frame it answers.
     *   0x00 heartbeat            DB 01 00               -> -
     *   0x01 disconnect           DB 01 01               -> -
     *   0x02 set unit             DB 02 02 u (1 kg, 2 lb) -> 0x02 unit
     *   0x03 set / delete alarm   DB 0A 03 no ..         -> 0x16
     *   0x04 delete all alarms    DB 01 04               -> 0x16
     *   0x05 delete all users     DB 01 05               -> 0x20
     *   0x06 get alarm            DB 02 06 no            -> 0x03 alarm
     *   0x07 OTA finished         DB 01 07               -> -
     *   0x08 set clock            DB 09 08 yL yH M D h m s w -> 0x08 clock
     *   0x08 get clock            DB 01 08               -> 0x08 clock
     *   0x09 user profile         DB 11 09 uid bt0..bt6 sex age cm wL wH impL impH visitor -> 0x20
     *                             (CustomBean.buildCustomData)
     *   0x0A select user          DB 02 0A uid           -> -
     *   0x0B get records of user  DB 07 0B mac0..5 uid 00 -> 0x10 ... 0x19 done
     *   0x0B get all records      DB 01 0B               -> 0x10 ... 0x19 done
     *   0x0C get version          DB 01 0C               -> 0x0C version
     *   0x0D OTA request          DB 05/06 0D type lenL lenH crc [00] -> 0x17 ready
     *   0x0E fat result ack       DB 01 0E               -> -
     *   0x10 history record ack   DB 01 10               -> next 0x10 or 0x19
     *   0x10 update list sign     DB 08 10 sign mac0..5  -> -
     *   0x12 broadcast interval   DB 03 12 tL tH         -> -
     *   0x18 get user list sign   DB 01 18               -> 0x18 sign mac0..5
     *   0x21 get last record      DB 01 21               -> 0x0E last record, or 0x21 when none
     *   OTA package               DD xor nL nH d0..d15   -> 0x11, after the last one 0x12
     */
    public final static int OTA_TYPE_BLE = 1;//ble升级
    public final static int OTA_TYPE_SCALE = 2;//scale升级
    public final static int OTA_TYPE_COEFFIIENT = 4;//升级系数
    public final static int OTA_TYPE_FORMULA = 8;//升级计算法


    /**
     * Created lazily by startConnHeartbeat on its own HandlerThread; it stays null until the scale
     * wakes or a clock reply needs a re-sync, so code that posts to it must create it first.
     */
    protected Handler mHandler = null;

    /**
     * Set on every write in sendDataToDevice; the heartbeat compares against it so keep-alives are
     * only sent during silence.
     */
    private long sendDataTime = 0;
    /**
     * Silence in milliseconds after which the heartbeat runnable, polling every 300 ms, sends a
     * heartbeat frame.
     */
    private int sendDataTimeout = 2000;

    /**
     * Time in milliseconds of the last clock sent to the scale; the 0x08 reply is compared against
     * it to decide whether the scale's clock took the value.
     */
    private long setClockTime = 0;

    /**
     * Time of the last wake frame; used to ignore repeated wake frames that arrive within 2
     * seconds of each other.
     */
    private long scaleWakedTime = 0;

    /**
     * Time keys of fat results already reported since the last wake or sleep, so a result the
     * scale repeats is passed on only once.
     */
    private HashSet<String> recordSet = new HashSet<>();
    //记录期望收到的应答
    volatile EnumAck expectAck;
    /**
     * The one retry thread currently in charge; replaced, after its run flag is cleared, each time
     * safeguardSendData is called.
     */
    RepeatSendThread repeatSendThread = null;

    /**
     * deviceType and TAG are fields of the base class, set here for this scale type.
     */
    public WeightDataHandle(IWeightMessageCallBack callBack) {
        super(callBack);
        deviceType = 0;
        TAG = "WeightDataHandle";
    }

    //发送数据到设备
    @Override
    protected void sendDataToDevice(byte[] data) {
        // Stamped before writing, so heartbeats count as traffic too and the next heartbeat is
        // held back by another 2 seconds.
        sendDataTime = System.currentTimeMillis();
        // Only 0xDB command frames are XORed; OTA packages start with 0xDD and go out unchanged.
        // Header, length and command byte (indexes 0 to 2) stay plain, and from index 3 each byte
        // is XORed with address byte (i - 3) % 6, cycling through the six address bytes.
        if (isDataEncrypt() && (data[0] & 0xFF) == 0xDB) {
            // A copy is XORed because RepeatSendThread passes the same array again on its second
            // send; changing it in place would leave the retry XORed twice.
            byte[] copy = data.clone();
            byte[] macBytes = getDeviceAddressBytes();
            int macIndex = 0;
            for (int i = 3; i < copy.length; i++, macIndex++) {
                copy[i] = (byte) (copy[i] ^ macBytes[macIndex % 6]);
            }
            msgCallBack.writeData(copy);
        } else {
            msgCallBack.writeData(data);
        }
    }

    /**
     * Entry point for every notification from the scale. It decrypts 0xBD frames in place, drops
     * repeats, checks the frame length, then dispatches on the command byte at index 2. Most
     * branches set expectAck for the matching request and then call one IWeightMessageCallBack
     * method.
     */
    @Override
    public void handlerData(byte[] bytes, String hex) {

        // Incoming frames use the same XOR as sendDataToDevice, from index 3 with the address
        // bytes cycling every six bytes. Unlike the send side it changes the caller's array
        // itself.
        if (isDataEncrypt() && bytes.length > 0 && (bytes[0] & 0xFF) == 0xBD) {
            byte[] macBytes = getDeviceAddressBytes();
            int macIndex = 0;
            for (int i = 3; i < bytes.length; i++, macIndex++) {
                bytes[i] = (byte) (bytes[i] ^ macBytes[macIndex % 6]);
            }
        }

        // Frames for which the base class reports the same data as before are ignored entirely,
        // including their acks.
        if (!super.isTheSameData(hex)) {
            //普通指令格式
            if (bytes.length >= 2 && //数据长度至少2
                    (bytes[0] & 0xFF) == 0xBD && //固定起始标志
                    bytes.length == ((bytes[1] & 0XFF) + 3)//总长度等于bytes[1]+3
            ) {
                // A frame is only dispatched when it starts with 0xBD and its total length equals
                // bytes[1] + 3. For example, BD 02 02 01 00 has bytes[1] = 2 and five bytes, so it
                // passes. Unknown command bytes fall through the switch with no effect.
                int ctr = bytes[2] & 0xFF;
                switch (ctr) {
                    case 0x00: {//体脂秤唤醒
                        // Only the first wake frame after at least 2 seconds raises onScaleWake
                        // and restarts the heartbeat. The timestamp below is refreshed on every
                        // wake frame, so a stream of wakes 1 second apart reports only the first.
                        if (System.currentTimeMillis() - scaleWakedTime > 2000) {
                            ((IWeightMessageCallBack) msgCallBack).onScaleWake();
                            startConnHeartbeat();
                        }
                        scaleWakedTime = System.currentTimeMillis();
                        //唤醒清除记录
                        recordSet.clear();
                        break;
                    }
                    case 0x01: {
                        //休眠
                        ((IWeightMessageCallBack) msgCallBack).onScaleSleep();
                        //休眠要清除记录
                        recordSet.clear();
                        break;
                    }
                    case 0x02: {
                        if (bytes.length < 4) {
                            break;
                        }
                        //设置体脂秤单位返回
                        expectAck = EnumAck.ACK_SET_SCALEUNIT;
                        WeightUnit unit = WeightUnit.UNIT_KG;
                        // Byte 0x01 means kilograms; every other value, not only 0x02, is reported
                        // as pounds.
                        if (bytes[3] == 0x01) {//KG单位
                            unit = WeightUnit.UNIT_KG;
                        } else {
                            unit = WeightUnit.UNIT_POWND;
                        }
                        ((IWeightMessageCallBack) msgCallBack).onUnitSet(unit);
                        break;
                    }
                    case 0x11: {
                        if (bytes.length < 6) {
                            break;
                        }
                        //回复OTA包指令
                        expectAck = EnumAck.ACK_SET_OTA;
                        // Package number is little-endian: bytes 3 and 4 equal to 0x2C 0x01 give
                        // 0x012C = 300.
                        int pkgNo = bytes[3] & 0xFF;
                        int pkgNoHigh = bytes[4] & 0xFF;
                        pkgNo = pkgNoHigh << 8 | pkgNo;
                        // Status 0 is success and 1 is failure; any larger status is passed on as
                        // success.
                        if ((bytes[5] & 0xFF) <= 1) {//状态(0:成功,1:失败)
                            ((IWeightMessageCallBack) msgCallBack).onUpgradeResponse(pkgNo, (bytes[5] & 0xFF) == 0);
                        } else {//其他状态视为成功
                            ((IWeightMessageCallBack) msgCallBack).onUpgradeResponse(pkgNo, true);
                        }

                        break;
                    }
                    case 0x12: {
                        if (bytes.length < 5) {
                            break;
                        }
                        //OTA升级结果
                        expectAck = EnumAck.ACK_SET_OTA;
                        int result = bytes[3] & 0xFF;
                        int otaType = bytes[4] & 0xFF;
                        ((IWeightMessageCallBack) msgCallBack).onUpgradeResult(result, otaType);
                        break;
                    }
                    case 0x03: {
                        if (bytes.length < 13) {
                            break;
                        }
                        //闹钟返回
                        expectAck = EnumAck.ACK_GET_ALARM;
                        int no = bytes[3] & 0xFF;
                        int hour = bytes[8] & 0xFF;
                        int minute = bytes[9] & 0xFF;
                        // Bits 0 to 6 of the week byte are the repeat days in weekRepeat order and
                        // bit 7 is the on/off flag. For example, 0x85 gives on, with repeat
                        // {1,0,1,0,0,0,0}.
                        int weekMark = bytes[11] & 0xFF;
                        boolean onOff = (weekMark & 0x80) > 0;
                        int loon = bytes[12] & 0xFF;
                        int[] weekRepeat = new int[]{
                                (weekMark & 0x01) > 0 ? 1 : 0,
                                (weekMark & 0x02) > 0 ? 1 : 0,
                                (weekMark & 0x04) > 0 ? 1 : 0,
                                (weekMark & 0x08) > 0 ? 1 : 0,
                                (weekMark & 0x10) > 0 ? 1 : 0,
                                (weekMark & 0x20) > 0 ? 1 : 0,
                                (weekMark & 0x40) > 0 ? 1 : 0
                        };
                        AlarmClockBean clockBean = new AlarmClockBean();
                        clockBean.setNo(no);
                        clockBean.setHour(hour);
                        clockBean.setMinute(minute);
                        clockBean.setOnOff(onOff);
                        clockBean.setWeekRepeat(weekRepeat);
                        // Loon state is true only when byte 12 is zero.
                        clockBean.setLoonState(loon == 0);
                        ((IWeightMessageCallBack) msgCallBack).onGotAlarm(clockBean);
                        break;
                    }
                    case 0x08: {
                        if (bytes.length < 11) {
                            break;
                        }
                        //回复设置系统时间
                        expectAck = EnumAck.ACK_SET_CLOCK;
                        int year = bytes[3] & 0xFF;
                        int yearHigh = bytes[4] & 0xFF;
                        year = yearHigh << 8 | year;
                        int month = bytes[5] & 0xFF;
                        int date = bytes[6] & 0xFF;
                        int hour = bytes[7] & 0xFF;
                        int minute = bytes[8] & 0xFF;
                        int second = bytes[9] & 0xFF;
                        int weekOfyear = bytes[10] & 0xFF;
                        // Calendar.getInstance starts from the current moment and only fields down
                        // to seconds are overwritten, so the milliseconds of now remain; the
                        // 2-second window below absorbs that.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month - 1);
                        calendar.set(Calendar.DAY_OF_MONTH, date);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        calendar.set(Calendar.SECOND, second);

                        long scaleDateLong = calendar.getTimeInMillis();
                        long diffMillis = Math.abs(scaleDateLong - setClockTime);
                        // Within 2 seconds of setClockTime the scale holds the clock that was
                        // sent, and it is reported. Otherwise the phone's clock is sent again 500
                        // ms later. That includes a reply to sendGetScaleClock when no clock has
                        // been set, because setClockTime is then 0.
                        if (diffMillis < 2000) {
                            ((IWeightMessageCallBack) msgCallBack).onGotScaleClock(year, month, date, hour, minute, second, weekOfyear);
                        } else {//再次设置系统时间
                            // The re-sync is posted on the heartbeat handler, so creating it here
                            // also starts the heartbeat.
                            if (mHandler == null) startConnHeartbeat();//未唤醒时还没有心跳线程
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendSyncSystemClock();
                                }
                            }, 500);
                        }
                        break;
                    }
                    case 0x0C: {
                        if (bytes.length < 11) {
                            break;
                        }
                        //回复版本号
                        expectAck = EnumAck.ACK_GET_VERSION;
                        int bleVerL = bytes[3] & 0xFF;
                        int bleVerH = bytes[4] & 0xFF;
                        int scaleVerL = bytes[5] & 0xFF;
                        int scaleVerH = bytes[6] & 0xFF;
                        int coeVerL = bytes[7] & 0xFF;
                        int coeVerH = bytes[8] & 0xFF;
                        int reserved4L = bytes[9] & 0xFF;
                        int reserved4H = bytes[10] & 0xFF;
                        // Each version is two little-endian bytes: 0x05 then 0x01 gives 0x0105 =
                        // 261.
                        int bleVer = bleVerH << 8 | bleVerL;
                        int scaleVer = scaleVerH << 8 | scaleVerL;
                        int coeVer = coeVerH << 8 | coeVerL;
                        int reserved4 = reserved4H << 8 | reserved4L;
                        ((IWeightMessageCallBack) msgCallBack).onGotScaleVersion(bleVer, scaleVer, coeVer, reserved4);
                        break;
                    }
                    case 0x0E: {
                        // The ack goes out before the length check, so even a short 0x0E frame is
                        // answered.
                        sendFatResultAck();
                        if (bytes.length < 18) {
                            break;
                        }

                        //体脂结果上报
                        int uid = bytes[3] & 0xFF;
                        int weight = bytes[4] & 0xFF;
                        int weightHigh = bytes[5] & 0xFF;
                        weight = weightHigh << 8 | weight;
                        int fat = bytes[6] & 0xFF;
                        int fatHigh = bytes[7] & 0xFF;
                        fat = fatHigh << 8 | fat;
                        int year = bytes[8] & 0xFF;
                        int yearHigh = bytes[9] & 0xFF;
                        year = yearHigh << 8 | year;
                        int month = bytes[10] & 0xFF;
                        int date = bytes[11] & 0xFF;
                        int hour = bytes[12] & 0xFF;
                        int minute = bytes[13] & 0xFF;
                        int second = bytes[14] & 0xFF;
                        int weekOfYear = bytes[15] & 0xFF;
                        // Key built from the measurement time; a result with the same timestamp
                        // within one wake session is acked but not reported again.
                        String timeKey = year + "-" + month + "-" + date + "-" + hour + "-" + minute + "-" + second;
                        if (!recordSet.contains(timeKey)) {
                            recordSet.add(timeKey);
                            int resistance = bytes[16] & 0xFF;
                            int resistanceHigh = bytes[17] & 0xFF;
                            resistance = resistanceHigh << 8 | resistance;

                            FatResultBean fatResultBean = new FatResultBean();
                            fatResultBean.setYear(year);
                            fatResultBean.setMonth(month);
                            fatResultBean.setDate(date);
                            fatResultBean.setHour(hour);
                            fatResultBean.setMinute(minute);
                            fatResultBean.setSecond(second);
                            fatResultBean.setWeekOfYear(weekOfYear);
                            fatResultBean.setResistance(resistance);
                            fatResultBean.setUserId(uid);
                            // Weight and fat come in tenths: bytes 0x02 0x03 give 0x0302 = 770,
                            // reported as 77.0.
                            fatResultBean.setWeight(Float.valueOf(weight) / 10);
                            fatResultBean.setFat(Float.valueOf(fat) / 10);
                            ((IWeightMessageCallBack) msgCallBack).onFatMeasureResult(fatResultBean);
                        }
                        break;
                    }

                    case 0x0F: {
                        if (bytes.length < 14) {
                            break;
                        }

                        // A weight-only result: the same layout as 0x0E without the fat and
                        // resistance fields. It is neither acked nor de-duplicated.
                        int uid = bytes[3] & 0xFF;
                        int weight = bytes[4] & 0xFF;
                        int weightHigh = bytes[5] & 0xFF;
                        weight = weightHigh << 8 | weight;
                        int year = bytes[6] & 0xFF;
                        int yearHigh = bytes[7] & 0xFF;
                        year = yearHigh << 8 | year;
                        int month = bytes[8] & 0xFF;
                        int date = bytes[9] & 0xFF;
                        int hour = bytes[10] & 0xFF;
                        int minute = bytes[11] & 0xFF;
                        int second = bytes[12] & 0xFF;
                        int weekOfYear = bytes[13] & 0xFF;
                        WeightBean weightBean = new WeightBean();
                        weightBean.setUserId(uid);
                        weightBean.setYear(year);
                        weightBean.setMonth(month);
                        weightBean.setDate(date);
                        weightBean.setHour(hour);
                        weightBean.setMinute(minute);
                        weightBean.setSecond(second);
                        weightBean.setWeekOfYear(weekOfYear);
                        weightBean.setWeight(Float.valueOf(weight) / 10);
                        ((IWeightMessageCallBack) msgCallBack).onWeightMeasureResult(weightBean);
                        break;
                    }
                    case 0x10://秤回复同步历次测量指令,每次接收到数据后都要回应
                    {
                        //回复将数据回应给体脂秤
                        expectAck = EnumAck.ACK_GET_RECOED;
                        sendGetRecordAck();
                        if (bytes.length < 19) {
                            break;
                        }
                        int uid = bytes[3] & 0xFF;
                        int weight = bytes[4] & 0xFF;
                        int weightHigh = bytes[5] & 0xFF;
                        weight = weightHigh << 8 | weight;
                        int fat = bytes[6] & 0xFF;
                        int fatHigh = bytes[7] & 0xFF;
                        fat = fatHigh << 8 | fat;

                        int year = bytes[8] & 0xFF;
                        int yearHigh = bytes[9] & 0xFF;
                        year = yearHigh << 8 | year;
                        int month = bytes[10] & 0xFF;
                        int date = bytes[11] & 0xFF;
                        int hour = bytes[12] & 0xFF;
                        int minute = bytes[13] & 0xFF;
                        int second = bytes[14] & 0xFF;
                        int weekOfYear = bytes[15] & 0xFF;

                        int resistance = bytes[16] & 0xFF;
                        int resistanceHigh = bytes[17] & 0xFF;
                        resistance = resistanceHigh << 8 | resistance;
                        // Read signed, then masked below; only the byte value 0xAA marks the
                        // record as suspected.
                        int isSuspectedData = bytes[18];

                        FatResultBean fatResultBean = new FatResultBean();
                        fatResultBean.setYear(year);
                        fatResultBean.setMonth(month);
                        fatResultBean.setDate(date);
                        fatResultBean.setHour(hour);
                        fatResultBean.setMinute(minute);
                        fatResultBean.setSecond(second);
                        fatResultBean.setWeekOfYear(weekOfYear);
                        fatResultBean.setResistance(resistance);
                        fatResultBean.setUserId(uid);
                        fatResultBean.setWeight(Float.valueOf(weight) / 10);
                        fatResultBean.setFat(Float.valueOf(fat) / 10);
                        fatResultBean.setSuspectedData((isSuspectedData & 0xFF) == 0xAA);

                        ((IWeightMessageCallBack) msgCallBack).onReceiveHistoryRecord(fatResultBean);

                        break;
                    }
                    case 0x13: {//秤状态
                        if (bytes.length < 4) {
                            break;
                        }
                        int status = bytes[3] & 0xFF;
                        // Bit 6 of the status byte means overload; in that case the callback fires
                        // and the rest of the frame is not read.
                        boolean overLoad = (status & 0x40) > 0;
                        if (overLoad) {//超重
                            ((IWeightMessageCallBack) msgCallBack).onWeightOverLoad();
                            break;
                        }
                        if (bytes.length < 6) {
                            break;
                        }
                        WeightUnit unit;
                        // Bit 0 of the status selects the unit: clear for kilograms, set for
                        // pounds.
                        if ((status & 0x01) == 0) {
                            unit = WeightUnit.UNIT_KG;
                        } else {
                            unit = WeightUnit.UNIT_POWND;
                        }
                        int weight = bytes[4] & 0xFF;
                        int weightHigh = bytes[5] & 0xFF;
                        weight = weightHigh << 8 | weight;
                        break;
                    }
                    case 0x14: {//低电量
                        ((IWeightMessageCallBack) msgCallBack).onLowPower();
                        break;
                    }
                    case 0x15: {//返回体脂测量失败

                        if (bytes.length < 4) {
                            break;
                        }
                        int failType = bytes[3] & 0xFF;
                        ((IWeightMessageCallBack) msgCallBack).onFatMeasureError(failType);
                        break;
                    }
                    case 0x16: {//设置闹钟回复
                        // 0x16 answers alarm set and delete frames, so it sets ACK_SET_ALARM and
                        // stops either retry loop.
                        expectAck = EnumAck.ACK_SET_ALARM;
                        ((IWeightMessageCallBack) msgCallBack).onSetClockAck();
                        break;
                    }
                    case 0x17: {//OTA升级请求回复
                        if (bytes.length < 4) {
                            break;
                        }
                        expectAck = EnumAck.ACK_GET_OTA_UPGRADE_REQ;
                        ((IWeightMessageCallBack) msgCallBack).onOtaUpgradeReady(bytes[3] == 0);
                        break;
                    }
                    case 0x18://上报MAC地址

                    {
                        if (bytes.length < 10) {
                            break;
                        }
                        // Byte 3 is the list sign and bytes 4 to 9 are formatted as a
                        // colon-separated, zero-padded lowercase hex address.
                        int sign = bytes[3] & 0xFF;
                        StringBuilder sb = new StringBuilder();
                        sb.append(Integer.toHexString((bytes[4] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[4] & 0xFF)) : Integer.toHexString((bytes[4] & 0xFF)));
                        sb.append(":");
                        sb.append(Integer.toHexString((bytes[5] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[5] & 0xFF)) : Integer.toHexString((bytes[5] & 0xFF)));
                        sb.append(":");
                        sb.append(Integer.toHexString((bytes[6] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[6] & 0xFF)) : Integer.toHexString((bytes[6] & 0xFF)));
                        sb.append(":");
                        sb.append(Integer.toHexString((bytes[7] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[7] & 0xFF)) : Integer.toHexString((bytes[7] & 0xFF)));
                        sb.append(":");
                        sb.append(Integer.toHexString((bytes[8] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[8] & 0xFF)) : Integer.toHexString((bytes[8] & 0xFF)));
                        sb.append(":");
                        sb.append(Integer.toHexString((bytes[9] & 0xFF)).length() == 1 ? "0" + Integer.toHexString((bytes[9] & 0xFF)) : Integer.toHexString((bytes[9] & 0xFF)));

                        break;
                    }
                    case 0x19://历史数据上传完成
                    {
                        expectAck = EnumAck.ACK_GET_RECOED;
                        ((IWeightMessageCallBack) msgCallBack).onHistoryUploadDone();
                        break;
                    }
                    case 0x20: {//向体脂秤同步用户信息列表
                        // 0x20 is the scale's answer to a user profile or to deleting all users.
                        expectAck = EnumAck.ACK_SET_CUSTOM;
                        ((IWeightMessageCallBack) msgCallBack).onListUpdate();
                        break;
                    }
                    case 0x21: {//最后一次测量记录为空
                        // Sent by the scale instead of a 0x0E result when it has no last
                        // measurement.
                        expectAck = EnumAck.ACK_GET_LAST_MEASURE;
                        ((IWeightMessageCallBack) msgCallBack).onGotLastRecordEmpty();
                        break;
                    }
                }
                //sdk 返回授权的结果
            } else if (bytes.length >= 2 && (bytes[0] & 0XFF) == 0X05 && (bytes[1] & 0XFF) == 0XFA) {
                ((IWeightMessageCallBack) msgCallBack).onSDKAuthResult(bytes);
            }
        }
    }

    public void sendSetUnit(WeightUnit unit) {//设置公制或英制
        // Byte 3 is filled below: 0x01 for kilograms, 0x02 for pounds. The scale echoes the unit
        // in a 0x02 reply.
        byte[] data = {(byte) 0xdb, 0x02, 0x02, 0x00};
        if (unit == WeightUnit.UNIT_KG) {
            data[3] = 0x01;
        } else {
            data[3] = 0x02;
        }
        safeguardSendData(data, 200, EnumAck.ACK_SET_SCALEUNIT);
    }

    public void sendSetAlarmClock(AlarmClockBean clockBean) {//设置闹钟
        // The frame layout comes from AlarmClockBean.buildCmdBytes; the retry waits 1 second per
        // attempt for the 0x16 reply.
        byte[] data = clockBean.buildCmdBytes();
        safeguardSendData(data, 1000, EnumAck.ACK_SET_ALARM);
    }

    public void sendDeleteAlarmClock(int clockNo) {//删除闹钟
        /**
         * 将闹钟的时分秒设为FF、重复星期清零,即可清除闹钟
         */
        AlarmClockBean clockBean = new AlarmClockBean();
        // buildCmdBytes encodes whatever fields are set, so these 0xFF time values and the empty
        // week are what reach the scale for slot clockNo.
        clockBean.setHour(0xFF);
        clockBean.setMinute(0xFF);
        clockBean.setSecond(0xFF);
        clockBean.setNo(clockNo);
        clockBean.setWeekRepeat(new int[]{0, 0, 0, 0, 0, 0, 0});
        byte[] data = clockBean.buildCmdBytes();
        safeguardSendData(data, 1000, EnumAck.ACK_SET_ALARM);
    }

    public void sendDeleteAllAlarmClock() {
        byte[] data = {(byte) 0xdb, 0x01, 0x04};
        // No handled frame sets ACK_DEL_ALARM, so this frame is repeated both times, 500 ms apart,
        // unless another safeguarded send replaces the thread first.
        safeguardSendData(data, 500, EnumAck.ACK_DEL_ALARM);
    }

    public void sendGetAlarmClockByNo(int alarmNo) {//向体脂秤获取闹钟
        // alarmNo is cut to its low byte; the answer arrives as a 0x03 frame.
        byte[] data = new byte[]{(byte) 0xdb, 0x02, 0x06, (byte) alarmNo};
        safeguardSendData(data, 200, EnumAck.ACK_GET_ALARM);
    }

    public void sendSyncSystemClock() {//向体脂秤同步系统时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;//月份为0-11因此+1
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // Saved before sending, so the 0x08 reply can be checked against it.
        setClockTime = calendar.getTimeInMillis();
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days Sunday = 1 to Saturday = 7; the scale expects Monday = 1 to Sunday
        // = 7. So Monday (2) becomes 1 and Sunday (1) becomes 7.
        if (week == Calendar.SUNDAY) {
            week = 7;
        } else {
            week = week - 1;
        }
        // The year goes out little-endian: low byte first, then bits 8 to 15.
        int yearlow = year & 0xff;
        int yearhigh = (year >> 8) & 0xff;
        byte[] data = new byte[]{(byte) 0xdb, 0x09, 0x08,
                (byte) yearlow, //年，低位
                (byte) yearhigh,//年，高位
                (byte) month,//月
                (byte) date,//日
                (byte) hour,//小时
                (byte) minute,//分钟
                (byte) second,//秒
                (byte) week};//星期，7 为星期天
        safeguardSendData(data, 500, EnumAck.ACK_SET_CLOCK);
    }

    public void sendSyncSystemClock2(int year, int month, int date, int hour, int minute, int second) {//向体脂秤同步指定时间
        Calendar calendar = Calendar.getInstance();
        // The week byte is read before the calendar is moved to the given date, so it carries the
        // week of year of the current moment.
        int week = calendar.get(Calendar.WEEK_OF_YEAR);
        // calendar.set leaves the milliseconds of now in place; setClockTime therefore carries
        // them, within the 2-second tolerance of the 0x08 check.
        calendar.set(year, month - 1, date, hour, minute, second);
        setClockTime = calendar.getTimeInMillis();
        int yearlow = year & 0xff;
        int yearhigh = (year >> 8) & 0xff;
        byte[] data = new byte[]{(byte) 0xdb, 0x09, 0x08,
                (byte) yearlow, //年，低位
                (byte) yearhigh,//年，高位
                (byte) month,//月
                (byte) date,//日
                (byte) hour,//小时
                (byte) minute,//分钟
                (byte) second,//秒
                (byte) week};//当前为一年中的第几周
        safeguardSendData(data, 500, EnumAck.ACK_SET_CLOCK);
    }

    public void sendUserInfo(CustomBean data) {//向体脂秤同步用户信息列表
        // The profile frame comes entirely from CustomBean.buildCustomData; the scale's 0x20 reply
        // sets ACK_SET_CUSTOM.
        safeguardSendData(data.buildCustomData(), 1000, EnumAck.ACK_SET_CUSTOM);
    }

    public void sendSelectUser(int uid) {//切换用户
        // Sent once without retry because the scale sends no reply to it.
        byte[] data = new byte[]{(byte) 0xdb, 0x02, 0x0a, (byte) uid};
        sendDataToDevice(data);
    }

    public void sendGetRecord(String macStr) {//获取历史数据
        // Expects exactly seven colon-separated hex fields, which become bytes 3 to 9. Any other
        // count sends seven zero bytes instead. A field that is not hex makes Integer.parseInt
        // throw NumberFormatException.
        String[] macArr = macStr.split(":");
        if (macArr.length != 7) {
            macArr = new String[]{"0", "0", "0", "0", "0", "0", "0"};
        }
        byte[] data = new byte[]{(byte) 0xdb, 0x07, 0x0b,
                (byte) Integer.parseInt(macArr[0], 16),
                (byte) Integer.parseInt(macArr[1], 16),
                (byte) Integer.parseInt(macArr[2], 16),
                (byte) Integer.parseInt(macArr[3], 16),
                (byte) Integer.parseInt(macArr[4], 16),
                (byte) Integer.parseInt(macArr[5], 16),
                (byte) Integer.parseInt(macArr[6], 16),
                (byte) 0X00};
        // Records arrive as 0x10 frames, each acked by handlerData, and the retry stops once the
        // first record or the 0x19 end marker sets ACK_GET_RECOED.
        safeguardSendData(data, 1000, EnumAck.ACK_GET_RECOED);
    }

    public void sendGetRecord() {

        // Asks for every stored record, without selecting a user or address.
        byte[] data = {(byte) 0xdb, 0x01, 0x0b};
        safeguardSendData(data, 1000, EnumAck.ACK_GET_RECOED);
    }

    public void sendGetRecordAck() {//回复历史数据
        // Sent once per 0x10 record from handlerData; the scale answers with the next record or
        // with 0x19.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x10};
        sendDataToDevice(data);
    }

    public void sendGetVersion() {//获取现在版本号

        byte[] data = {(byte) 0xdb, 0x01, 0x0c};
        // Answered by a 0x0C frame with four 16-bit version numbers.
        safeguardSendData(data, 500, EnumAck.ACK_GET_VERSION);
    }

    /*OTA 升级部分*/
    public void sendOTAUpdateRequest(int otaType, int len, int crc) {//OTA升级请求
        // len is sent as two little-endian bytes, so values above 65535 lose their upper bits. crc
        // is cut to its low byte.
        int lenlow = len & 0xff;
        int lenhigh = (len >> 8) & 0xff;
        byte[] data = new byte[]{(byte) 0xdb, 0x05, 0x0d, (byte) otaType, (byte) lenlow, (byte) lenhigh, (byte) crc};
        safeguardSendData(data, 1000, EnumAck.ACK_GET_OTA_UPGRADE_REQ);
    }

    /**
     * Same request as sendOTAUpdateRequest with one extra trailing zero byte, hence length byte
     * 0x06 instead of 0x05.
     */
    public void sendOTAUpdateRequestNew(int otaType, int len, int crc) {//OTA升级请求 new version

        int lenlow = len & 0xff;
        int lenhigh = (len >> 8) & 0xff;
        byte[] data = new byte[]{(byte) 0xdb, 0x06, 0x0d, (byte) otaType, (byte) lenlow, (byte) lenhigh, (byte) crc, (byte) 0x00};
        safeguardSendData(data, 1000, EnumAck.ACK_GET_OTA_UPGRADE_REQ);
    }

    public void sendOtaFinishCmd() {//OTA传输完成
        // Sent once; the scale's OTA result arrives as a 0x12 frame.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x07};
        sendDataToDevice(data);
    }

    public void sendGetScaleClock() {//获取体脂秤系统时间
        // The reply is a 0x08 frame handled like a set-clock reply; it triggers a re-sync when the
        // time differs from setClockTime by 2 seconds or more.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x08};
        sendDataToDevice(data);
    }

    public void sendGetUserListMark() {//获取用户列表标识
        // The reply is the 0x18 frame carrying the sign and a six-byte address.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x18};
        sendDataToDevice(data);
    }

    public void sendUpdateSign(String mac, int sign) {//同步用户信息标识
        // Needs exactly six hex fields; any other count sends six zero address bytes. Non-hex text
        // makes Integer.parseInt throw.
        String[] macArr = mac.split(":");
        if (macArr.length != 6) {
            macArr = new String[]{"0", "0", "0", "0", "0", "0"};
        }
        byte[] data = new byte[]{(byte) 0xdb, 0x08, 0x10, (byte) sign,
                (byte) Integer.parseInt(macArr[0], 16),
                (byte) Integer.parseInt(macArr[1], 16),
                (byte) Integer.parseInt(macArr[2], 16),
                (byte) Integer.parseInt(macArr[3], 16),
                (byte) Integer.parseInt(macArr[4], 16),
                (byte) Integer.parseInt(macArr[5], 16)
        };
        sendDataToDevice(data);
    }

    /**
     * 获取SDK 授权码
     */
    public void sendGetSDKAuth(byte[] content) {
        // The content is sent as given, header included; the answer is a frame starting 05 FA,
        // passed whole to onSDKAuthResult.
        safeguardSendData(content, 1000, EnumAck.ACK_GET_SDKAUTH);
    }

    /**
     * 发送ota升级包
     */
    public void sendOTAPackage(byte[] content, int packgeNo) {
        // Builds a fixed 20-byte 0xDD frame: checksum at index 1, package number little-endian at
        // 2 and 3, then 16 data bytes. Content shorter than 16 bytes is padded with 0xFF and bytes
        // past 16 are dropped.
        int dataLen = content.length;
        int nolow = packgeNo & 0xff;
        int nohigh = (packgeNo >> 8) & 0xff;
        byte[] data = new byte[20];

        data[0] = (byte) 0xdd;
        // Placeholder only; index 1 is replaced by the checksum, which the loop below computes
        // from index 2 onward.
        data[1] = 0x12;
        data[2] = (byte) nolow;
        data[3] = (byte) nohigh;
        for (int i = 4, j = 0; i < data.length; i++, j++) {
            if (j >= dataLen) {
                data[i] = (byte) 0xFF;
            } else {
                data[i] = content[j];
            }
        }
        //计算异或校验
        byte crc = 0x00;
        // XOR of package number and data bytes: for a frame whose bytes 2 to 19 are 01 00 followed
        // by sixteen 0xFF, the result is 01 ^ 00 ^ (even count of FF) = 0x01.
        for (int i = 2; i < data.length; i++) {
            crc = (byte) (data[i] ^ crc);
        }
        data[1] = crc;

        // Because the header is 0xDD, sendDataToDevice never XORs this frame with the address. The
        // retry ends on the scale's 0x11 or 0x12 reply.
        safeguardSendData(data, 1000, EnumAck.ACK_SET_OTA);
    }

    public void sendDelAllUser() {
        // Sent once; the scale answers with 0x20, which raises onListUpdate.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x05};
        sendDataToDevice(data);
    }

    public void sendSetBleBroadcastTime(int timeLen) {
        // The given value is doubled and sent as two little-endian bytes: 10 becomes 20, sent as
        // 0x14 0x00.
        int time = timeLen * 2;
        int timeLow = time & 0xff;
        int timeHigh = (time >> 8) & 0xff;

        byte[] data = new byte[]{(byte) 0xdb, 0x03, 0x12, (byte) timeLow, (byte) timeHigh};
        sendDataToDevice(data);
    }

    public void sendGetLastRecord() {
        byte[] data = {(byte) 0xdb, 0x01, 0x21};
        // The scale answers with a 0x0E result, which does not set ACK_GET_LAST_MEASURE and is
        // acked separately. When there is no record it sends 0x21 instead, which does.
        safeguardSendData(data, 500, EnumAck.ACK_GET_LAST_MEASURE);
    }

    public void sendFatResultAck() {//回复体脂结果
        // Sent for every 0x0E frame, before its length is checked.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x0e};
        sendDataToDevice(data);
    }

    @Override
    public void sendDisconnectBt() {
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x01};
        sendDataToDevice(data);
    }

    public void sendHeartBeatCmd() {
        // Only sent by heartbeatRunnable after 2 seconds without other writes.
        byte[] data = new byte[]{(byte) 0xdb, 0x01, 0x00};
        sendDataToDevice(data);
    }

    //线程反复执行发送数据，保证硬件接收到数据

    private void safeguardSendData(byte[] data, int timeout, EnumAck ack) {
        // The previous thread is only asked to stop; it leaves its loop after its current sleep
        // ends, so at most one more write of its frame can be skipped but none is interrupted
        // mid-sleep.
        if (repeatSendThread != null && repeatSendThread.isAlive()) {
            repeatSendThread.setRunState(false);
        }
        // Cleared before the thread starts, so an ack that comes at once is not erased.
        expectAck = null;
        // At most two attempts, each followed by a sleep of timeout. With sendSetUnit's 200 ms:
        // send, wait 200 ms, and if no 0x02 reply set ACK_SET_SCALEUNIT, send again and wait
        // another 200 ms.
        repeatSendThread = new RepeatSendThread(data, timeout, ack);
        repeatSendThread.start();
    }

    /**
     * Retry worker for one frame: it stops when its run flag is cleared, when expectAck equals its
     * own ack value, or after two sends.
     */
    class RepeatSendThread extends Thread {

        private byte[] bytes;
        private int timeout = 1000;
        private volatile boolean isRunning = true;
        private EnumAck enumAck;

        public RepeatSendThread(byte[] data, int timeout, EnumAck ack) {
            this.bytes = data;
            this.timeout = timeout;
            this.enumAck = ack;
        }

        public void setRunState(boolean run) {
            this.isRunning = run;
        }

        @Override
        public void run() {
            // The ack is checked before each send, so a reply that arrives during the first sleep
            // prevents the second send.
            for (int i = 0; i < 2 && isRunning && WeightDataHandle.this.expectAck != this.enumAck; i++) {
                sendDataToDevice(bytes);
                try {
                    Thread.sleep(timeout);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Reposts itself every 300 ms on mHandler and writes a heartbeat only when sendDataTime is
     * more than 2000 ms old. The chain continues until stopConnHeartbeat removes it.
     */
    Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - sendDataTime > sendDataTimeout) {
                sendHeartBeatCmd();
            }
            mHandler.postDelayed(this, 300);
        }
    };


    public void startConnHeartbeat() {
        // The HandlerThread and its Handler are created once and then reused; stopConnHeartbeat
        // does not quit the thread.
        if (mHandler == null) {
            HandlerThread heartbeatThread = new HandlerThread("WeightDataHandle");
            heartbeatThread.start();
            mHandler = new Handler(heartbeatThread.getLooper());
        }
        // Removing before posting keeps a single heartbeat chain; without it, each wake frame
        // would add another chain and multiply the polling.
        mHandler.removeCallbacks(heartbeatRunnable);
        mHandler.post(heartbeatRunnable);
    }

    public void stopConnHeartbeat() {
        // Removes the pending heartbeat; mHandler is kept, so a later startConnHeartbeat or clock
        // re-sync posts to the same thread.
        if (mHandler != null) {
            mHandler.removeCallbacks(heartbeatRunnable);
        }
    }

}

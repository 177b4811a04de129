package com.belvavex.btlibrary.ble.bean;

import android.graphics.Bitmap;

/**
 * The user currently selected, shared by the screens and the Bluetooth layer, which sends it to
 * the scale. uid -1 means nobody, 0 the visitor; sex 0 = male, 1 = female; height in cm; weight
 * and target in kg.
 */
public class CustomBean {
    private static final CustomBean cuesBean = new CustomBean();

    private int uid = -1;
    private String huId;
    private String btId;
    private String nike;
    private Bitmap icon;
    private int sex = -1;
    private int age = -1;
    private int height;
    private float weight;
    private float impedance;
    private String birthday;
    private float target = -1.0f;
    private String targetTime;
    private String registTime;
    private String isAgeScopeOf;
    private boolean isLoginPattren = false;

    public CustomBean() {
    }

    public static CustomBean getCuesBean() {
        return cuesBean;
    }

    /**
     * Replaces every value of the current user. The height may carry a unit after a space
     * ("170 cm"); only the number before it is kept.
     */
    public static void setModeUserInfo(int uid, String huId, String nike, String height,
                                       String weight, float impedance, int sex, int age,
                                       String birthday, Bitmap icon, float target,
                                       String targetTime, String registTime,
                                       String isAgeScopeOf) {
        cuesBean.uid = uid;
        cuesBean.huId = huId;
        cuesBean.btId = null;
        cuesBean.nike = nike;
        cuesBean.height = height == null || height.trim().isEmpty() ? 0
                : Integer.parseInt(height.trim().split(" ")[0]);
        cuesBean.weight = weight == null || weight.isEmpty() ? 0 : Float.parseFloat(weight);
        cuesBean.impedance = impedance;
        cuesBean.sex = sex;
        cuesBean.age = age;
        cuesBean.birthday = birthday;
        cuesBean.icon = icon;
        cuesBean.target = target;
        cuesBean.targetTime = targetTime;
        cuesBean.registTime = registTime;
        cuesBean.isAgeScopeOf = isAgeScopeOf;
    }

    public void clearData() {
        uid = -1;
        huId = null;
        btId = null;
        nike = null;
        icon = null;
        sex = -1;
        age = -1;
        height = 0;
        weight = 0;
        impedance = 0;
        birthday = null;
        target = -1.0f;
        targetTime = null;
        registTime = null;
        isAgeScopeOf = null;
        isLoginPattren = false;
    }

    /**
     * The user-profile frame, in the form of the other app frames (0xDB, length = total - 2,
     * command, payload), answered by the scale with 0x20:
     * DB 11 09 uid b0..b6 sex age height wL wH iL iH visitor
     * b0..b6: the bt id's seven ':'-separated hex groups (all zero when it has another form),
     * the key the scale files this user's records under, as in the get-record frame; sex 0 male,
     * 1 female; height cm; w: weight x 10 (kg); i: impedance; visitor 1 for the visitor mode.
     */
    public byte[] buildCustomData() {
        String[] btArr = btId == null ? new String[0] : btId.split(":");
        if (btArr.length != 7) {
            btArr = new String[]{"0", "0", "0", "0", "0", "0", "0"};
        }
        int w = Math.round(weight * 10);
        int imp = (int) impedance;
        byte[] data = new byte[19];
        data[0] = (byte) 0xdb;
        data[1] = (byte) (data.length - 2);
        data[2] = 0x09;
        data[3] = (byte) uid;
        for (int i = 0; i < 7; i++) {
            data[4 + i] = (byte) Integer.parseInt(btArr[i], 16);
        }
        data[11] = (byte) sex;
        data[12] = (byte) age;
        data[13] = (byte) height;
        data[14] = (byte) (w & 0xff);
        data[15] = (byte) ((w >> 8) & 0xff);
        data[16] = (byte) (imp & 0xff);
        data[17] = (byte) ((imp >> 8) & 0xff);
        data[18] = (byte) (isLoginPattren ? 1 : 0);
        return data;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getHuId() {
        return huId;
    }

    public void setHuId(String huId) {
        this.huId = huId;
    }

    public String getBtId() {
        return btId;
    }

    public void setBtId(String btId) {
        this.btId = btId;
    }

    public String getNike() {
        return nike;
    }

    public void setNike(String nike) {
        this.nike = nike;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getImpedance() {
        return impedance;
    }

    public void setImpedance(float impedance) {
        this.impedance = impedance;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public float getTarget() {
        return target;
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public String getIsAgeScopeOf() {
        return isAgeScopeOf;
    }

    public void setIsAgeScopeOf(String isAgeScopeOf) {
        this.isAgeScopeOf = isAgeScopeOf;
    }

    public void setIsLoginPattren(boolean isLoginPattren) {
        this.isLoginPattren = isLoginPattren;
    }
}

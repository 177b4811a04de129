package com.belvavex.btlibrary.ble.bean;

/**
 * The unit the screens show weights in.
 */
public class UnitBean {
    /** Current unit text, "kg" or the pound text; null until a screen sets it. */
    public static String unit;
    /** Set when the user switched the unit, cleared by the screen that rescales for it. */
    public static boolean unitChage = false;
}

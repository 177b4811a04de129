/*
 * Holds one shared constant, the scale name string, for the BLE code.
 */
package com.belvavex.btlibrary.ble.common;

public class BleFild {
    public static final String SCALE_NAME = "AH100";
}

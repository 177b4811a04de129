package com.belvavex.btlibrary.util;

/**
 * Run mode of the app. PRODUCT, PRE_PRODUCT, DEBUG and TEST build the Bluetooth stack;
 * AUTO_TEST runs without Bluetooth.
 */
public class AppConfig {
    public enum AppMode {
        PRODUCT, PRE_PRODUCT, DEBUG, TEST, AUTO_TEST
    }

    public static AppMode mode = AppMode.PRODUCT;
}

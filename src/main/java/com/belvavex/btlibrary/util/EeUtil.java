package com.belvavex.btlibrary.util;

/**
 * Start-up hook of the library's storage helpers; this build has nothing to prepare there.
 */
public class EeUtil {
    public static void init() {
    }
}

package com.huawei.ah100.util;

/**
 * The databases' passphrase, made from what init was given; empty when it was given nothing.
 */
public final class PP {
    private static String passphrase = "";

    public static void init(String user, String key) {
        passphrase = (user == null ? "" : user) + (key == null ? "" : key);
    }

    public static String p() {
        return passphrase;
    }
}

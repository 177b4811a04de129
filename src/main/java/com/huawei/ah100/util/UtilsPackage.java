/*
 * Makes a stable MAC-style id string for the phone and queries the package manager for installed
 * packages and this app's version name.
 */
package com.huawei.ah100.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.security.MessageDigest;

public class UtilsPackage {

    /**
     * This phone's id on the scale, six hex bytes "xx:xx:xx:xx:xx:xx", derived from the install's
     * Android id so it stays the same.
     */
    public static String genertMac(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        byte[] digest;
        try {
            // Without an Android id, the package name is hashed instead.
            digest = MessageDigest.getInstance("MD5").digest((id == null ? context.getPackageName() : id).getBytes());
        } catch (Exception e) {
            digest = new byte[6];
        }
        StringBuilder mac = new StringBuilder();
        // Only the first six of MD5's sixteen bytes are used. Masking with 0xFF turns each signed
        // byte into 0-255, so it prints as two lowercase hex digits.
        for (int i = 0; i < 6; i++) {
            mac.append(i == 0 ? "" : ":").append(String.format("%02x", digest[i] & 0xFF));
        }
        return mac.toString();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for a package that is not installed, which
            // is the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when this app's own package info cannot be found.
            return "";
        }
    }
}

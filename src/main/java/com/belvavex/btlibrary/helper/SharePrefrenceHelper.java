/*
 * Wraps one private SharedPreferences file. open picks the file, then getBoolean and putBoolean
 * act on it, so open has to come first; until then preferences is null.
 */
package com.belvavex.btlibrary.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one private preferences file, chosen with open(fileName).
 */
public class SharePrefrenceHelper {
    private final Context context;
    private SharedPreferences preferences;

    public SharePrefrenceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void open(String fileName) {
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // commit writes the change to storage before returning, blocking the calling thread.
        preferences.edit().putBoolean(key, value).commit();
    }
}

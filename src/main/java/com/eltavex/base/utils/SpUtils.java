/*
 * Singleton over the application's private preferences file "sp_config". Typed getters return the
 * given default when a key is absent, and putters save through apply.
 */
package com.eltavex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltavex.pick.LsApplication;

/**
 * Description: 应用的SharedPreferences读写
 */
public class SpUtils {

    private static final SpUtils instance = new SpUtils();

    public static SpUtils getInstance() {
        return instance;
    }

    /**
     * The preferences are fetched on every call, not cached, so LsApplication.onCreate must have
     * run first; before then getInstance returns null.
     */
    private SharedPreferences getSp() {
        return LsApplication.getInstance().getSharedPreferences("sp_config", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once and writes to disk later, so an immediate get
        // already sees the new value.
        getSp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }

    public void putString(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }
}

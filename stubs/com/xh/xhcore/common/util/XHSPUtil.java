package com.xh.xhcore.common.util;

import android.preference.PreferenceManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Stand-in for the maker's core SDK (not served): ints in the default SharedPreferences.
 */
public class XHSPUtil {

    public static int get(String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(XhBaseApplication.mContext).getInt(key, defValue);
    }

    public static void put(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(XhBaseApplication.mContext).edit().putInt(key, value).apply();
    }
}

/*
 * Reports a key event for filtering only when its code is STYLUS_HOVER_DOWN and Build.MODEL equals
 * one of the two listed model strings.
 */
package com.xh.ime.util;

import android.os.Build;

/**
 * Stylus Key Event Filter
 */
public class KeyEventFilter {

    public static final int STYLUS_HOVER_DOWN = 0xee;

    private static final String MODEL_N5100 = "GT-N5100";
    private static final String MODEL_N5110 = "GT-N5110";

    public static boolean filterKeyEvent(int keyCode) {
        return keyCode == STYLUS_HOVER_DOWN && filterModel();
    }

    public static boolean filterModel() {
        return MODEL_N5100.equals(Build.MODEL) || MODEL_N5110.equals(Build.MODEL);
    }
}

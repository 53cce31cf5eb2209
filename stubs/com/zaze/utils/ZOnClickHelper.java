package com.zaze.utils;

import android.view.View;

/**
 * Stand-in for the zaze utils click helper (not served): a plain click listener.
 */
public class ZOnClickHelper {

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}

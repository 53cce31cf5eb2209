package com.xuehai.provider.core.font;

import android.graphics.Typeface;

/**
 * Stand-in for the maker's font provider (not served): the system serif face.
 */
public class FontProvider {

    public static Typeface getTypeface(FontType type) {
        return Typeface.SERIF;
    }
}

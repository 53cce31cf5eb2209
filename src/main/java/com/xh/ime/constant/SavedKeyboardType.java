package com.xh.ime.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained in class files only, not visible at runtime. Values are stored under KEY, so keep 0 and
 * 1 stable.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SavedKeyboardType {
    /**
     * Key for saved keyboard type.
     */
    String KEY = "SavedKeyboardType";

    /**
     * Value indicating that previous keyboard type was full keyboard.
     */
    int TYPE_KEYBOARD = 0;

    /**
     * Value indicating that previous keyboard type was handwriting keyboard.
     */
    int TYPE_HANDWRITING = 1;
}

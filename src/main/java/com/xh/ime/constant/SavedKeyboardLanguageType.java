package com.xh.ime.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Retained in class files only, not visible at runtime. Values are stored under KEY, so keep 0 and
 * 1 stable.
 */
@Retention(RetentionPolicy.CLASS)
public @interface SavedKeyboardLanguageType {
    /**
     * Key for saved language type.
     */
    String KEY = "SavedKeyboardLanguageType";

    /**
     * Value indicating that previous language type was Chinese.
     */
    int TYPE_CHINESE = 0;

    /**
     * Value indicating that previous language type was English.
     */
    int TYPE_ENGLISH = 1;
}

package com.xh.ime.util;

import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 保存键盘类型
 */

public class SavedKeyboardTypeUtil {

    /**
     * Type and language are stored under separate keys, so saving one leaves the other unchanged.
     */
    public static int getSavedKeyboardType() {
        // Gives 1 when nothing has been saved.
        int savedKeyboardType = XHSPUtil.get("SavedKeyboardType", 1);
        return savedKeyboardType;
    }

    public static void saveKeyboardType(int savedKeyboardType) {
        XHSPUtil.put("SavedKeyboardType", savedKeyboardType);
    }

    public static int getSavedKeyboardLanguageType() {
        // Gives 0 when nothing has been saved.
        int savedKeyboardLanguage = XHSPUtil.get("SavedKeyboardLanguageType", 0);
        return savedKeyboardLanguage;
    }

    public static void saveKeyboardLanguageType(int savedKeyboardLanguage) {
        XHSPUtil.put("SavedKeyboardLanguageType", savedKeyboardLanguage);
    }
}

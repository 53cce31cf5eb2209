/*
 * Stores the chosen keyboard type and keyboard language as ints under two keys through XHSPUtil,
 * each read falling back to a default when nothing is saved.
 */
package com.xh.ime.util;

import com.xh.ime.constant.SavedKeyboardLanguageType;
import com.xh.ime.constant.SavedKeyboardType;
import com.xh.xhcore.common.util.XHSPUtil;

/**
 * 保存键盘类型
 */

public class SavedKeyboardTypeUtil {

    public static int getSavedKeyboardType() {
        // Gives TYPE_HANDWRITING when nothing has been saved.
        return XHSPUtil.get(SavedKeyboardType.KEY, SavedKeyboardType.TYPE_HANDWRITING);
    }

    /**
     * Overwrites any earlier value, with no check that the int is one of the SavedKeyboardType
     * constants.
     */
    public static void saveKeyboardType(int savedKeyboardType) {
        XHSPUtil.put(SavedKeyboardType.KEY, savedKeyboardType);
    }

    public static int getSavedKeyboardLanguageType() {
        // Gives TYPE_CHINESE when nothing has been saved.
        return XHSPUtil.get(SavedKeyboardLanguageType.KEY, SavedKeyboardLanguageType.TYPE_CHINESE);
    }

    public static void saveKeyboardLanguageType(int savedKeyboardLanguage) {
        XHSPUtil.put(SavedKeyboardLanguageType.KEY, savedKeyboardLanguage);
    }
}

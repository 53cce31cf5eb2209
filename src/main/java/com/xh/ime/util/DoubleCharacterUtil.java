/*
 * Expands an opening bracket or quotation mark, full-width or ASCII, into its matched pair for
 * insertion, and tells whether a given string is one of those pairs. Both methods read one static
 * map filled once at class load.
 */
package com.xh.ime.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DoubleCharacterUtil {

    private static final Map<String, String> sDoubleCharacterMap = new HashMap<>();

    static {
        sDoubleCharacterMap.put("\u201c", "\u201c\u201d");
        sDoubleCharacterMap.put("\u2018", "\u2018\u2019");
        sDoubleCharacterMap.put("\u300a", "\u300a\u300b");
        sDoubleCharacterMap.put("\uff08", "\uff08\uff09");
        sDoubleCharacterMap.put("\uff3b", "\uff3b\uff3d");
        sDoubleCharacterMap.put("\u3010", "\u3010\u3011");
        sDoubleCharacterMap.put("\u3016", "\u3016\u3017");
        sDoubleCharacterMap.put("\u3014", "\u3014\u3015");
        sDoubleCharacterMap.put("\uff5b", "\uff5b\uff5d");
        sDoubleCharacterMap.put("\u3008", "\u3008\u3009");
        sDoubleCharacterMap.put("\u2039", "\u2039\u203a");
        sDoubleCharacterMap.put("\u00ab", "\u00ab\u00bb");
        sDoubleCharacterMap.put("\u300e", "\u300e\u300f");
        sDoubleCharacterMap.put("\u300c", "\u300c\u300d");

        sDoubleCharacterMap.put("\"", "\"\"");
        sDoubleCharacterMap.put("(", "()");
        sDoubleCharacterMap.put("[", "[]");
        sDoubleCharacterMap.put("<", "<>");
        sDoubleCharacterMap.put("{", "{}");
        // These two keys are already pairs and map to themselves, so getDoubleCharacter leaves
        // them unchanged while isNeedMoveCursor reports true.
        sDoubleCharacterMap.put("\u207d\u207e", "\u207d\u207e");
        sDoubleCharacterMap.put("\u208d\u208e", "\u208d\u208e");
    }

    public static String getDoubleCharacter(String ch) {
        String result = sDoubleCharacterMap.get(ch);
        // Unmapped or null input comes back as given; e.g. ( gives () and a gives a.
        if (TextUtils.isEmpty(result)) {
            return ch;
        } else {
            return result;
        }
    }

    /**
     * 需要移动光标
     */
    public static boolean isNeedMoveCursor(String ch) {
        // Checks values, not keys: () gives true and ( gives false; the map is scanned linearly.
        return sDoubleCharacterMap.containsValue(ch);
    }


}

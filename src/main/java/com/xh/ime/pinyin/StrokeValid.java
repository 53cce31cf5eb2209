/*
 * Removes spaces from the input, then grows a prefix one character at a time and returns true when
 * any prefix is in the pinyin table; it returns false if none is, including for empty input.
 */
package com.xh.ime.pinyin;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.constant.PinyinTable;

/**
 * 用于判断字符串是否以有效笔画结构开头。
 * 注：参数String可带空格。
 */
public class StrokeValid {
    public static final String TAG = Class.class.getSimpleName();

    public static boolean checkBeginWithValidStroke(Context context, String strokeStr) {
        PinyinTable pinyinTable = PinyinTable.getPinyinTable(context);
        strokeStr = strokeStr.replaceAll(" ", "");

        StringBuilder stringBuilder = new StringBuilder();
        // Example: for "zh a" the code checks "z", then "zh", then "zha", and stops at the first
        // one the table contains.
        for (int i = 0; i < strokeStr.length(); i++) {
            stringBuilder.append(strokeStr.substring(i, i + 1));
            if (pinyinTable.contains(stringBuilder.toString())) {//包含有效字符了，直接返回true
                return true;
            }
        }

        return false;
    }
}

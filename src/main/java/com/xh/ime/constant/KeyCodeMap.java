/*
 * Defines the key codes the soft keyboard uses and maps a few of them to the text they show.
 * Negative codes name mode-switch and handwriting keys, and 1001 to 1003 are custom codes for
 * symbol keys. getLabel looks a code up in a SparseIntArray filled at class load and returns the
 * stored char as a one-character String.
 */
package com.xh.ime.constant;

import android.util.SparseIntArray;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KeyCodeMap {
    public static final int KEY_CODE_DELETE = 67;
    public static final int KEY_CODE_SPACE = 62;
    public static final int KEY_CODE_ENTER = 66;

    public static final int KEY_CODE_PLUS = 1001;//自定义一个不存在的键值+
    public static final int KEY_CODE_ASTERISK = 1002;//自定义一个不存在的键值*
    public static final int KEY_CODE_SHARP = 1003;//自定义一个不存在的键值#

    /**
     * Negative values keep the switch keys apart from every positive code above, so the two ranges
     * cannot collide.
     */
    public static final int KEY_CODE_SHIFT = -1;
    public static final int KEY_CODE_SWITCH_CHINESE = -2;
    public static final int KEY_CODE_SWITCH_ENGLISH = -3;
    public static final int KEY_CODE_SWITCH_SYMBOL = -4;
    public static final int KEY_CODE_SWITCH_NUMBER = -5;
    public static final int KEY_CODE_SWITCH_LAST = -6;
    // 切換軟鍵盤與手寫鍵盤按鍵
    public static final int KEY_CODE_TOGGLE_HANDWRITING = -7;
    public static final int KEY_CODE_SWITCH_PHONE = -8;

    // 数学竖式手写
    public static final int KEY_CODE_SWITCH_MATH_RECOGNITION = -9;
    // 英文识别
    public static final int KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY = -10;
    // 普通手写状态
    public static final int KEY_CODE_SWITCH_RECOGNITION_NORMAL = -11;
    // 手写序列号切换字符
    public static final int KEY_CODE_SWITCH_SYMBOL_SERIAL_NUMBER = -12;

    private static final SparseIntArray keyCodeMap = new SparseIntArray();
    static {
        AppMethodBeat.i(146);
        // The full-width punctuation chars map to themselves, so the char value serves as both key
        // code and label.
        keyCodeMap.put('。', '。');
        keyCodeMap.put('，', '，');
        keyCodeMap.put(KEY_CODE_PLUS, '+');
        keyCodeMap.put(KEY_CODE_ASTERISK, '*');
        keyCodeMap.put(KEY_CODE_SHARP, '#');
        AppMethodBeat.o(146);
    }

    public static String getLabel(int keyCode) {
        AppMethodBeat.i(142);
        int labelCode = keyCodeMap.get(keyCode);
        // SparseIntArray.get returns 0 for an absent key, so 0 means "no label".
        // getLabel(KEY_CODE_SPACE) finds no entry and returns null, while getLabel(1001) returns
        // "+".
        if (labelCode == 0) {
            AppMethodBeat.o(142);
            return null;
        }
        String label = String.valueOf((char) labelCode);
        AppMethodBeat.o(142);
        return label;
    }

}

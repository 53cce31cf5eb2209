/*
 * Maps a key code to the character printed on its key face by reading an int from a table indexed
 * by key code and dropping its low eight bits. Codes outside the table are logged instead and
 * yield the null character.
 */
package com.xh.ime.pinyin;

import com.xh.ime.bury.UploadLogBury;

/**
 * 对应关系
 */
public class KeyMapDream {
    private static final int SHIFT_FWCH = 8;

    // 按 keyCode 索引，右移 SHIFT_FWCH 位后得到键面上的中文字符
    private static final int[] mKeyMap = {
            0, 1, 2, 3, 4, 5, 6, 16713991, 16711944, 16719881, 16712458, 16770315, 16712972, 2106893,
            16713230, 16714255, 16713744, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 16727326, 43295,
            3146016, 24353, 16735010, 16735523, 16718372, 16715045, 16718630, 2104359, 2103592, 3148585, 3148330,
            16714539, 16719148, 2349, 44590, 16735279, 2141232, 55089, 16726834, 16728115, 52, 63285, 54, 16719671,
            16715576, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 16735821, 78,
            79, 80, 81, 82, 83, 84
    };

    /**
     * 传入按键的keyCode，获得其对应键面上的字符
     */
    public static char getChineseLabel(int keyCode) {
        // Only codes 1 to 84 are looked up. Zero, negative values and 85 or above take the logging
        // path, so index 0 of the table is never read.
        if (0 < keyCode && keyCode < 85) {
            return (char) (mKeyMap[keyCode] >> SHIFT_FWCH);
        }
        // keyCode异常，上传日志
        UploadLogBury.uploadIllegalKeyCode(keyCode);
        return 0;
    }
}

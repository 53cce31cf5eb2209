/*
 * Daily record of keyboard open counts, serialized with Gson and stored under the preferences key
 * below.
 */
package com.xh.ime.bury;

/**
 * 键盘打点数据
 */
public class KeyboardBuryData extends BaseBuryData {

    /**
     * Preferences key for this record.
     */
    public static final String KEYBOARD_BURY_DATA = "KeyboardBuryData";
    private int open26Count;    // 26键键盘打开次数
    private int openWriteCount; // 手写识别键盘打开次数

    public KeyboardBuryData() {
        // Stamps the creation time; when Gson restores a saved record, the stored buryTime
        // overwrites it.
        buryTime = System.currentTimeMillis();
    }

    public int getOpen26Count() {
        return open26Count;
    }

    public void setOpen26Count(int open26Count) {
        this.open26Count = open26Count;
    }

    public int getOpenWriteCount() {
        return openWriteCount;
    }

    public void setOpenWriteCount(int openWriteCount) {
        this.openWriteCount = openWriteCount;
    }
}

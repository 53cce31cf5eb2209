/*
 * Counts opens of the handwriting and 26-key keyboards in the shared daily record inherited from
 * BaseBury. Each call adds one to the count and logs the new total.
 */
package com.xh.ime.bury;

import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 描述：键盘打点类
 */
public class KeyboardBury extends BaseBury {

    public static final int BURY_TYPE_KEYBOARD = 2037;
    private static final String TAG = "KeyboardBury";

    /**
     * 手写打开打点
     */
    public static void buryOpenWriteCount() {
        // Does nothing until onInitBury has created the record, so opens before that are not
        // counted.
        if (keyboardBuryData == null) return;
        int count = keyboardBuryData.getOpenWriteCount() + 1;
        LogUtils.d(TAG, "手写识别键盘打开次数：" + count);
        keyboardBuryData.setOpenWriteCount(count);
    }

    /**
     * 26键打开打点
     */
    public static void buryOpen26KeyboardCount() {
        if (keyboardBuryData == null) return;
        int count = keyboardBuryData.getOpen26Count() + 1;
        LogUtils.d(TAG, "26键键盘打开次数：" + count);
        keyboardBuryData.setOpen26Count(count);
    }
}

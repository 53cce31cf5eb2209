/*
 * Counts how often the handwriting keyboard opens by default, and how often the user then leaves
 * it. Both counts go into the shared SwitchKeyboardBuryData inherited from BaseBury. Calls are
 * ignored while that record is null.
 */
package com.xh.ime.bury;

import com.xh.xhcore.common.http.strategy.LogUtils;

public class SwitchKeyboardBury extends BaseBury {

    private static final String TAG = "SwitchKeyboardBury";

    public static void buryOpenWriteDefaultCount() {
        if (null == switchKeyboardBuryData) {
            return;
        }
        int count = switchKeyboardBuryData.getOpenWriteDefaultCount();
        count = count + 1;
        LogUtils.d(TAG, "默认打开手写识别键盘次数：" + count);
        switchKeyboardBuryData.setOpenWriteDefaultCount(count);
    }

    public static void buryWriteSwitchKeyboardCount() {
        if (null == switchKeyboardBuryData) {
            return;
        }
        // Despite the method's name, this raises openWriteDefaultTo26Count, the count of switches
        // away from the default handwriting keyboard.
        int count = switchKeyboardBuryData.getOpenWriteDefaultTo26Count();
        count = count + 1;
        LogUtils.d(TAG, "默认打开手写识别键盘之后切换到26键键盘的次数：" + count);
        switchKeyboardBuryData.setOpenWriteDefaultTo26Count(count);
    }

}

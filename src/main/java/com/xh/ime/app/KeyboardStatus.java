/*
 * Writes debug log lines describing the input method's current state, each prefixed with a
 * caller-supplied mode tag. The input mode is always logged, and the current input binding's uid
 * and pid are added only when a full dump is asked for and a binding exists.
 */
package com.xh.ime.app;

import android.view.inputmethod.InputBinding;

import com.xh.ime.pinyin.PinyinIME;
import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 输入法键盘相关状态
 */
public class KeyboardStatus {

    private PinyinIME ime;

    public KeyboardStatus(PinyinIME ime) {
        this.ime = ime;
    }

    public void printAll(String mode) {
        printAll(mode, false);
    }

    public void printAll(String mode, boolean isFull) {
        if (ime == null) return;

        log(mode, "getInputMode : " + ime.mInputModeSwitcher.getInputMode());
        if (isFull) {
            InputBinding inputBinding = ime.getCurrentInputBinding();
            if (inputBinding != null) {
                log(mode, "inputBinding uid:" + inputBinding.getUid() + " ;pid:" + inputBinding.getPid());
            }
        }
    }

    private void log(String mode, String msg) {
        LogUtils.d("KeyboardStatus", mode + " " + msg);
    }
}

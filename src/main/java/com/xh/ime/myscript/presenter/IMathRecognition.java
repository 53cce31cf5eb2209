/*
 * Contract for a math handwriting component: lifecycle callbacks for input start, switching and
 * screen changes, building its view, and taking a keyboard action listener.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.xh.ime.zh.abtract.IKeyBoardActionListener;

public interface IMathRecognition {
    // 开始输入时调用
    void onStartInputView(EditorInfo attribute);

    void onSwitchTo();

    // 屏幕变化时调用
    void onScreenChange();

    // 初始化View
    View initMyScriptHandwritingView(Context context);

    void setKeyBoardActionListener(IKeyBoardActionListener keyBoardActionListener);
}

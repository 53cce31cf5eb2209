/*
 * Contract for a handwriting presenter that builds its view for a given data type, follows input
 * and screen lifecycle, and forwards keyboard and handwriting events to listeners.
 */
package com.xh.ime.myscript.presenter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.xh.ime.myscript.HandwritingInputEventListener;
import com.xh.ime.zh.abtract.IKeyBoardActionListener;

public interface IMyScriptPresenter {
    //清除的延时时间
    long CLEAR_DELAY = 800;
    // 开始输入时调用
    void onStartInputView(EditorInfo attribute);

    void onSwitchTo(int dataType);

    // 屏幕变化时调用
    void onScreenChange();

    // 初始化View
    View initMyScriptHandwritingView(Context context, int dataType);

    //键盘事件回调
    void setKeyBoardActionListener(IKeyBoardActionListener actionListener);

    void setHandwritingCallBack(HandwritingInputEventListener handwritingCallBack);
}

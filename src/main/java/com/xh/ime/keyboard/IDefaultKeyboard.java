/*
 * Contract for the default keyboard host: switching among handwriting, English handwriting,
 * formula and key modes, returning to the previous keyboard, and reacting to a new input view, on
 * top of the inherited symbol keyboard switch calls.
 */
package com.xh.ime.keyboard;

import android.content.Context;
import android.view.inputmethod.EditorInfo;

import com.xh.ime.myscript.HandwritingInputEventListener;
import com.xh.ime.zh.abtract.KeyboardInterface;

public interface IDefaultKeyboard extends KeyboardInterface.SymbolKeyboardSwitchCaller {
    /**
     * 设置手写回调
     */
    void setHandwritingCallBack(HandwritingInputEventListener handwritingCallBack);

    /**
     * 弹出手写输入
     *
     * @return true 可以弹出手写键盘，false 已经弹出过手写键盘
     */
    boolean switchToHandWritingKeyboard();

    /**
     * 弹出英文输入
     *
     * @return true 可以弹出手写键盘，false 已经弹出过手写键盘
     */
    boolean switchToEnglishHandWritingKeyboard();
    /**
     * 弹出公式键盘
     * **/
    boolean switchToMathRecognitionKeyboard();

    /**
     * 切换到键盘模式
     */
    void switchToKeyBoardMode();

    /**
     * 切换到上次键盘或者默认键盘
     *
     * @param context 上下文
     */
    void switchToLastKeyboard(Context context);

    /**
     * Receives the input type and the target field's EditorInfo when an input view starts.
     */
    void onStartInputView(int inputType, EditorInfo editorInfo);
}

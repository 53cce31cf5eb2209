/*
 * The contract a symbol keyboard presenter follows: build its views in a container, switch the
 * symbol set by mode, show or clear content, and commit chosen symbols.
 */
package com.xh.ime.zh.keyborad.symbol;

import android.view.ViewGroup;

import com.xh.ime.zh.abtract.KeyboardInterface;

public interface ISymbolKeyboardPresenter {

    void initKeyboard(final ViewGroup container);

    void switchSymbolList(SymbolKeyboardPresenter.SymbolMode symbolMode);

    void showContentView();

    void clearContentView();

    void setSymbolCommitCaller(KeyboardInterface.InputCommitCall inputCall);

}

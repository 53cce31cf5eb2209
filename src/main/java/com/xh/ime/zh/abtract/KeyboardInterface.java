package com.xh.ime.zh.abtract;

/**
 * Groups two nested callbacks: committing input text, and switching to a symbol keyboard by range
 * index.
 */
public class KeyboardInterface {

  public interface InputCommitCall {

    void commitInput(String input);
  }

  public interface SymbolKeyboardSwitchCaller {

    void switchToSymbolKeyBoard(int rangeIndex);
  }
}

package com.xh.ime.zh.abtract;

/**
 * 用于统一处理按键点击事件
 */
public interface IKeyBoardActionListener {

  /**
   * 按键
   *
   * @param primaryCode key code
   * @param keyCodes 可能的替换code
   */
  void onKey(int primaryCode, int[] keyCodes);

  /**
   * Called instead of onKey when shift is pressed twice within 300 ms.
   */
  void onDoubleShift();

}

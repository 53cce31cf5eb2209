/*
 * Single-method callback interface that receives one Keyboard.Key ahead of that key's drawing.
 */
package com.xh.ime.zh.abtract;

import android.inputmethodservice.Keyboard;

public interface AbstractBeforeKeyDraw {

  // 在draw key之前进行回调
  void beforeKeyDraw(Keyboard.Key key);
}

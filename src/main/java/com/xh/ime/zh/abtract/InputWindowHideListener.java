/*
 * Single no-argument callback for listeners told that the input window has been hidden.
 */
package com.xh.ime.zh.abtract;

public interface InputWindowHideListener {

  void onWindowHide();
}

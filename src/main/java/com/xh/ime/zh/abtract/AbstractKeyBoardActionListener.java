/*
 * Adapts KeyboardView key callbacks to an IKeyBoardActionListener and adds shift double-tap
 * detection. onPress and onRelease keep the code of the key currently held, with 0 meaning none.
 * onKey compares the time and code of the previous key: it either calls onDoubleShift, or forwards
 * a normal onKey and records a tracking event. intercept reads the held-key state to decide on
 * multi-pointer touches.
 */
package com.xh.ime.zh.abtract;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;

import com.xh.ime.bury.InputMethodBury;

/**
 * 按键点击统一封装处理类
 */
public class AbstractKeyBoardActionListener implements KeyboardView.OnKeyboardActionListener {

  private static final String TAG = "KeyActionBoardListener";
  // 判定为双击事件的时间限制
  private static final int DOUBLE_CLICK_TIME_DURATION = 300;

  private IKeyBoardActionListener listener;
  // 记录上次点击的时间
  private long lastOnKeyTime = 0;
  // 记录上次点击的按键code
  private int lastKeyCode = 0;

  // 记录当前触摸正在持续进行中的Code
  private int onGoingKeyCode = 0;

  public AbstractKeyBoardActionListener(IKeyBoardActionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onPress(int key) {
    this.onGoingKeyCode = key;
  }

  @Override
  public void onRelease(int key) {
    this.onGoingKeyCode = 0;
  }

  @Override
  public void onKey(int primaryCode, int[] keyCodes) {

    long currentTimeMillis = System.currentTimeMillis();
    // Example: shift at t=1000, then shift at t=1200, gives 200 < 300, so onDoubleShift fires. The
    // early return leaves lastOnKeyTime and lastKeyCode unchanged, so a third shift at t=1250 also
    // counts as a double tap.
    if (Keyboard.KEYCODE_SHIFT == primaryCode
        && currentTimeMillis - lastOnKeyTime < DOUBLE_CLICK_TIME_DURATION
        && lastKeyCode == Keyboard.KEYCODE_SHIFT) {
      // shift 双击
      listener.onDoubleShift();
      return;
    }
    lastOnKeyTime = System.currentTimeMillis();
    lastKeyCode = primaryCode;
    listener.onKey(primaryCode, keyCodes);
    InputMethodBury.buryKeyBoardEvent(primaryCode); //键盘点击埋点
  }

  /**
   * 用于处理组合按键被截断的逻辑
   *
   * @param event event事件
   */
  public boolean intercept(MotionEvent event) {
    int pointerCount = event.getPointerCount();
    // True only while a key with a negative code, such as Keyboard's shift code, is held and more
    // than one pointer is down.
    return onGoingKeyCode < 0 && pointerCount > 1;
  }

  @Override
  public void onText(CharSequence charSequence) {

  }

  @Override
  public void swipeLeft() {

  }

  @Override
  public void swipeRight() {

  }

  @Override
  public void swipeDown() {

  }

  @Override
  public void swipeUp() {

  }
}

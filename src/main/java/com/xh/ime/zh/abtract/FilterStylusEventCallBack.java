/*
 * Takes over a Window's callback so touch input can be screened before the window's views see it.
 * The constructor installs the instance straight away. Key, shortcut, trackball and generic-motion
 * events go directly to the window's super-dispatch methods. Touch events are first checked for
 * stylus actions and, unless setMultiTouch(true) was called, for pointers other than id 0. Menu,
 * panel, action-mode and search callbacks answer false or null, and lifecycle callbacks do
 * nothing.
 */
package com.xh.ime.zh.abtract;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class FilterStylusEventCallBack implements Window.Callback {

  // 手写笔按下
  private static final int STYLUS_DOWN = 211;
  // 手写笔抬起
  private static final int STYLUS_UP = 212;
  // 手写笔移动
  private static final int STYLUS_MOVE = 213;

  private Window window;

  // 多点触控事件
  private boolean multiTouch = false;

  public FilterStylusEventCallBack(Window window) {
    this.window = window;
    // From here on, every event for the window passes through this object; any callback the window
    // held before is no longer invoked by it.
    window.setCallback(this);
  }

  public void setMultiTouch(boolean multiTouch) {
    this.multiTouch = multiTouch;
  }

  @Override
  public void onAttachedToWindow() {

  }

  @Override
  public void onDetachedFromWindow() {

  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return window.superDispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return window.superDispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {

    // getActionMasked strips the pointer-index bits, so the stylus codes are compared against the
    // bare action.
    int action = event.getActionMasked();
    // 对手写笔进行拦截
    if (STYLUS_DOWN == action || STYLUS_MOVE == action || STYLUS_UP == action) {
      // Returning true reports stylus events as handled, so they never reach the window's views.
      return true;
    }
    // 如果是非多点触控，非首个触点的事件不再分发
    if (!multiTouch && event.getPointerId(event.getActionIndex()) != 0) {
      return false;
    }
    return window.superDispatchTouchEvent(event);
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return window.superDispatchTrackballEvent(event);
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return window.superDispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return false;
  }

  @Override
  public View onCreatePanelView(int featureId) {
    return null;
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    return false;
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    return false;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    return false;
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    return false;
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {

  }

  @Override
  public void onContentChanged() {

  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {

  }

  @Override
  public void onActionModeStarted(ActionMode mode) {

  }

  @Override
  public void onActionModeFinished(ActionMode mode) {

  }

  @Override
  public boolean onSearchRequested() {
    return false;
  }

  @Override
  public boolean onSearchRequested(SearchEvent searchEvent) {
    return false;
  }

  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    return null;
  }

  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    return null;
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {

  }
}

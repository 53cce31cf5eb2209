/*
 * Counts completed strokes for math handwriting input alongside the base class's event count, with
 * each ACTION_UP passed to increasePointEventSize adding one stroke. When a finger lifts,
 * onInterceptTouchEvent may turn the event into ACTION_CANCEL. clearPointEventSize resets both
 * counts.
 */
package com.xh.ime.myscript;

import android.content.Context;
import android.view.MotionEvent;

import com.xh.xhcore.common.http.strategy.LogUtils;

/**
 * 公式识别屏幕手势输入事件监听器
 **/

public class MathInputController extends InputController {

  private static final String TAG = "MathInputController";
  /**
   * Strokes since the last clear.
   */
  private int motionPathSize = 0;
  private static final int MAX_PATH_SIZE = 50;

  public MathInputController(Context context, EditorView touchableView) {
    super(context, touchableView);
  }

  @Override
  public void clearPointEventSize() {
    super.clearPointEventSize();
    motionPathSize = 0;
  }

  @Override
  public void increasePointEventSize(int motionEvent, float pointerX, float pointerY) {
    super.increasePointEventSize(motionEvent, pointerX, pointerY);
    if (motionEvent == MotionEvent.ACTION_UP) {
      motionPathSize++;
    }
  }

  @Override
  public void onInterceptTouchEvent(MotionEvent motionEvent) {
    if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP ) {
      // Checked first, so more than 150 events cancels the event even when no overflow listener is
      // set.
      if (getEventSequenceSize() > 150) {
        LogUtils.e(TAG, "cancel reason is : EventSequenceSize > MAX_SEQUENCE_SIZE");
        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
      } else if (motionPathSize > MAX_PATH_SIZE && getOverFlowListener() != null) {
        LogUtils.e(TAG, "cancel reason is : MotionPathSize > MAX_PATH_SIZE");
        motionEvent.setAction(MotionEvent.ACTION_CANCEL);
        getOverFlowListener().onSequenceOverFlow();
      }
    }
  }
}

/*
 * Touch filter that swallows a gesture whose press starts within 500 ms of the last accepted
 * release. ACTION_DOWN sets interceptClick, and that flag is returned for every later event of the
 * same gesture. ACTION_UP records a new release time only for gestures that were let through.
 */
package com.xh.ime.zh.abtract;

import android.view.MotionEvent;
import android.view.View;

public class DelayContinuousTouchListener implements View.OnTouchListener {

  private static final int DELAY_TIME = 500;
  private long lastClickTime = 0;

  private final String TAG = "DelayContinuousTouchListener";
  private boolean interceptClick = false;


  @Override
  public boolean onTouch(View v, MotionEvent event) {

    long currentTimeMillis = System.currentTimeMillis();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (currentTimeMillis - lastClickTime < DELAY_TIME) {
          interceptClick = true;
        } else {
          interceptClick = false;
        }
        break;
      case MotionEvent.ACTION_UP:
        if (!interceptClick) {
          lastClickTime = currentTimeMillis;
        }
    }

    return interceptClick;
  }
}

/*
 * Turns a held press into repeated callbacks. ACTION_DOWN posts a delayed repeat message, and the
 * handler calls onRepeat and re-posts itself. ACTION_UP or ACTION_CANCEL removes pending messages
 * to end the loop. With the delays here, a press held for one second fires at about 400, 450, 500
 * ms and so on, roughly 13 times.
 */
package com.xh.ime.view;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.matrix.trace.core.AppMethodBeat;

public abstract class AbstractKeyRepeatTouchListener implements View.OnTouchListener {

    private static final int MSG_REPEAT = 3;
    private static final int REPEAT_START_DELAY = 400;
    private static final int REPEAT_INTERVAL = 50;

    /**
     * new Handler() binds to the looper of the thread that builds the listener, so onRepeat runs
     * on that thread. The touched view rides in msg.obj, so each repeat targets the same view.
     */
    private Handler  handler  = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppMethodBeat.i(500);
            super.handleMessage(msg);
            if (msg.what == MSG_REPEAT) {
                onRepeat((View) msg.obj);//重复触发
                Message message = obtainMessage(MSG_REPEAT);
                message.obj = msg.obj;
                sendMessageDelayed(message, REPEAT_INTERVAL);
            }
            AppMethodBeat.o(500);
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Views that are not clickable get no repeat.
        if (!v.isClickable())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Message message = handler.obtainMessage(MSG_REPEAT);
                message.obj = v;
                handler.sendMessageDelayed(message, REPEAT_START_DELAY);//隔400ms 才触发
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing by message code alone clears every pending repeat on this handler,
                // whichever view posted it.
                handler.removeMessages(MSG_REPEAT);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own press and click handling
        // still runs.
        return false;
    }

    public abstract void onRepeat(View v);
}

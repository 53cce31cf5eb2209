/*
 * Receives the touches of an EditorView and passes them to the iink editor as pointer down, move,
 * up and cancel. Every event first increments a point counter, which callers read and reset
 * themselves, and then goes through the onInterceptTouchEvent hook. Down, up and cancel are also
 * reported to the TouchEventCallBack after the editor has them. The overflow listener is only
 * stored here, for callers to fetch.
 */
package com.xh.ime.myscript;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.myscript.iink.Editor;

/**
 * Touch listener of an EditorView: counts the points of the current writing, lets a subclass cancel
 * an event (onInterceptTouchEvent), feeds the pen to the editor and reports down, up and cancel.
 */
public class InputController implements View.OnTouchListener {
    private final EditorView editorView;
    private int eventSequenceSize;
    private TouchEventCallBack touchFinishCallBack;
    private MotionSequenceOverFlowListener overFlowListener;

    public InputController(Context context, EditorView editorView) {
        this.editorView = editorView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The editor is null until an engine is set, or after close, and returning false then
        // leaves the touch unconsumed.
        Editor editor = editorView.getEditor();
        if (editor == null) {
            return false;
        }
        // Counts each event before interception, including actions the switch below does not
        // forward.
        increasePointEventSize(event.getActionMasked(), event.getX(), event.getY());
        onInterceptTouchEvent(event);
        // The action is read again after the hook, so a subclass that turns the event into a
        // cancel has that cancel reach the editor.
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                editor.pointerDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                editor.pointerMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                editor.pointerUp(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_CANCEL:
                editor.pointerCancel();
                break;
            default:
                // Other actions, such as a second pointer going down, are consumed but neither
                // forwarded nor reported.
                return true;
        }
        // Moves are never reported, so the callback sees only the down, up and cancel of each
        // stroke.
        if (action != MotionEvent.ACTION_MOVE && touchFinishCallBack != null) {
            touchFinishCallBack.onTouch(action);
        }
        return true;
    }

    /**
     * Called for each event before it reaches the editor; a subclass may turn it into a cancel.
     */
    public void onInterceptTouchEvent(MotionEvent motionEvent) {
    }

    public void increasePointEventSize(int motionEvent, float pointerX, float pointerY) {
        // The counter grows by one per event until clearPointEventSize resets it to 0.
        eventSequenceSize++;
    }

    public void clearPointEventSize() {
        eventSequenceSize = 0;
    }

    public int getEventSequenceSize() {
        return eventSequenceSize;
    }

    public void setTouchFinishCallBack(TouchEventCallBack touchFinishCallBack) {
        this.touchFinishCallBack = touchFinishCallBack;
    }

    public MotionSequenceOverFlowListener getOverFlowListener() {
        return overFlowListener;
    }

    public void setOverFlowListener(MotionSequenceOverFlowListener overFlowListener) {
        this.overFlowListener = overFlowListener;
    }

    public interface TouchEventCallBack {
        void onTouch(int action);
    }

    public interface MotionSequenceOverFlowListener {
        void onSequenceOverFlow();
    }
}

/*
 * A candidate row container that checks every touch for a horizontal swipe before its children see
 * it. dispatchTouchEvent feeds each event to a GestureDetector with this class as its listener.
 * Once the detector reports an event as consumed, the children receive a cancel instead, so their
 * press or click stops. onFling then reports a left or right swipe through IFlingListener. onFling
 * calls the listener without a null check, so setFlingListener is expected to run before the first
 * swipe.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CandidateContainer extends LinearLayout implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private IFlingListener flingListener;
    ViewConfiguration viewConfiguration;

    /**
     * The distance threshold is a raw 30 px, not scaled by density. The velocity threshold is the
     * system's scaled minimum fling velocity, in pixels per second.
     */
    int FLING_MIN_DISTANCE;
    int FLING_MIN_VELOCITY;

    public CandidateContainer(Context context) {
        super(context);
        AppMethodBeat.i(483);
        gestureDetector = new GestureDetector(getContext(), this);
        viewConfiguration = ViewConfiguration.get(getContext());
        FLING_MIN_DISTANCE = 30;
        FLING_MIN_VELOCITY = viewConfiguration.getScaledMinimumFlingVelocity();
        AppMethodBeat.o(483);
    }

    public CandidateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(485);
        gestureDetector = new GestureDetector(getContext(), this);
        viewConfiguration = ViewConfiguration.get(getContext());
        FLING_MIN_DISTANCE = 30;
        FLING_MIN_VELOCITY = viewConfiguration.getScaledMinimumFlingVelocity();
        AppMethodBeat.o(485);
    }

    public CandidateContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(491);
        gestureDetector = new GestureDetector(getContext(), this);
        viewConfiguration = ViewConfiguration.get(getContext());
        FLING_MIN_DISTANCE = 30;
        FLING_MIN_VELOCITY = viewConfiguration.getScaledMinimumFlingVelocity();
        AppMethodBeat.o(491);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        AppMethodBeat.i(495);
        // onScroll returns true, so any drag past the detector's touch slop counts as consumed,
        // not only a fling.
        if (gestureDetector.onTouchEvent(ev)) {
            // The event is rewritten to ACTION_CANCEL before it goes on, so children drop pressed
            // state and pending clicks. True is then returned, so the gesture stays with this
            // container.
            ev.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(ev);
            AppMethodBeat.o(495);
            return true;
        } else {
            boolean result= super.dispatchTouchEvent(ev);
            AppMethodBeat.o(495);
            return result;
        }

    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false for the down event lets it reach the children unchanged, so normal taps
        // still work.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppMethodBeat.i(505);
        // The finger moving right to left reports true: a start x of 200 and an end x of 150 give
        // 50 > 30, and with enough speed that yields onFling(true). The reverse direction reports
        // false. Shorter or slower flings report nothing but are still consumed.
        if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            flingListener.onFling(true);
        } else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
            flingListener.onFling(false);
        }
        AppMethodBeat.o(505);
        return true;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return true;
    }

    public void setFlingListener(IFlingListener flingListener) {
        this.flingListener = flingListener;
    }

    /**
     * toRight is true when the start x is greater than the end x, that is, when the finger moved
     * leftward.
     */
    public interface IFlingListener {
        void onFling(boolean toRight);
    }
}

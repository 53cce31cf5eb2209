/*
 * A container for a key's popup choices that keeps selected only the child under the finger.
 * Before each touch event is dispatched normally, every child is marked selected if the touch
 * point lies inside its hit rectangle, and unselected otherwise. Sliding across the row therefore
 * moves the highlight.
 */
package com.xh.ime.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class KeyPopViewContainer extends LinearLayout {
    private static String TAG = KeyPopViewContainer.class.getSimpleName();

    /**
     * This one rectangle is reused for each hit test, so no Rect is allocated per child per event.
     */
    private Rect childHitRect = new Rect();

    public KeyPopViewContainer(Context context) {
        super(context);
        AppMethodBeat.i(508);
        AppMethodBeat.o(508);
    }

    public KeyPopViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(512);
        AppMethodBeat.o(512);
    }

    public KeyPopViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(514);
        AppMethodBeat.o(514);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        AppMethodBeat.i(518);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.getHitRect(childHitRect);
            // Hit rects are in this container's coordinates, the same space as event.getX and getY
            // here. A point outside all children clears every selection.
            child.setSelected(childHitRect.contains((int) event.getX(), (int) event.getY()));
        }

        boolean result=super.dispatchTouchEvent(event);
        AppMethodBeat.o(518);
        return result;
    }
}

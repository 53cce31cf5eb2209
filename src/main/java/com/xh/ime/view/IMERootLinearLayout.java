/*
 * A root layout that reports its own measured width and height to an optional IMeasureChange
 * listener after each measure pass. Keyboard code can then react to the final size. With no
 * listener set, it behaves as a plain LinearLayout.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class IMERootLinearLayout extends LinearLayout {
    private IMeasureChange mMeasureChange;
    public IMERootLinearLayout(Context context) {
        super(context);
    }

    public IMERootLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMERootLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IMeasureChange getMeasureChange() {
        return mMeasureChange;
    }

    public void setMeasureChange(IMeasureChange mMeasureChange) {
        this.mMeasureChange = mMeasureChange;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(490);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // onMeasure can run several times per layout, so the listener may receive the same size
        // more than once.
        if (mMeasureChange != null){
            mMeasureChange.onKeyboardMeasure(getMeasuredWidth(),getMeasuredHeight());
        }
        AppMethodBeat.o(490);
    }
}

/*
 * A symbol cell whose height is forced to one quarter of its parent's measured height. Its width
 * comes from normal text measuring.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SymbolTextView extends AppCompatTextView {
    private final static String TAG = SymbolTextView.class.getSimpleName();

    public SymbolTextView(Context context) {
        super(context);
    }

    public SymbolTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymbolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(494);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the parent's height from its latest measure pass. A 400 px parent gives 100 px
        // cells. Integer division drops remainders, so 403 px also gives 100. The view has to sit
        // in a View parent when it is measured.
        View parent = (View) getParent();

        int parentHeight = parent.getMeasuredHeight();
        int height = parentHeight / 4;
        setMeasuredDimension(getMeasuredWidth(), height);
        AppMethodBeat.o(494);
    }

}

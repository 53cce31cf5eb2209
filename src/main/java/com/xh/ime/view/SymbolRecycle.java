/*
 * A RecyclerView subclass for the symbol list. Its onMeasure override only delegates to
 * RecyclerView, so measuring, layout and scrolling all work as in the base class.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SymbolRecycle extends RecyclerView {

    public SymbolRecycle(Context context) {
        super(context);
    }

    public SymbolRecycle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymbolRecycle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        AppMethodBeat.i(524);
        super.onMeasure(widthSpec, heightSpec);
        AppMethodBeat.o(524);
    }
}

/*
 * Draws a 1 px divider above each symbol list item except the item at adapter position 0. Each
 * divider is inset on both sides by a fraction of the list width.
 */
package com.xh.ime.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class SymbolItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private float paddingWeight;

    /**
     * paddingWeight is a fraction of the list width. For example, 0.1 on a 500 px list insets each
     * end by 50 px, on top of the list padding.
     */
    public SymbolItemDecoration(float paddingWeight) {
        super();
        AppMethodBeat.i(517);
        this.paddingWeight = paddingWeight;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#B0E5E5E5"));
        AppMethodBeat.o(517);
    }


    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AppMethodBeat.i(521);
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Position 0 gets no line. Each other line fills the pixel row just above
            // view.getTop(), between this item and the one before it. It is drawn over the items,
            // so item backgrounds do not hide it.
            if (position != 0) {
                int distance = (int) (paddingWeight * parent.getWidth());
                c.drawRect(new RectF(parent.getPaddingLeft() + distance, view.getTop() - 1, parent.getWidth() - parent.getPaddingRight() - distance, view.getTop()), mPaint);
            }
        }
        AppMethodBeat.o(521);
    }
}

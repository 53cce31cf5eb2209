/*
 * A text view that draws a 1 px line along its bottom edge after the text. The line is inset 16%
 * of the width from the left and the same plus dp_8 from the right.
 */
package com.xh.ime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;

public class TopBottomLineText extends AppCompatTextView {
    private Paint paint=new Paint();
    public TopBottomLineText(Context context) {
        super(context);
        AppMethodBeat.i(546);
        AppMethodBeat.o(546);
    }

    public TopBottomLineText(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(548);
        AppMethodBeat.o(548);
    }

    public TopBottomLineText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppMethodBeat.i(551);
        AppMethodBeat.o(551);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        AppMethodBeat.i(555);
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#B0E5E5E5"));
        paint.setAntiAlias(true);
        // For example, a width of 200 gives an inset of 32, so the line runs from x 32 to 168
        // minus the dp_8 pixel size. Colour and anti-aliasing are set again on every draw.
        float distance=(float)(getWidth()*0.16);
        int height=1;
        canvas.drawRect(distance,getHeight()-height, getWidth()-distance-getResources().getDimensionPixelSize(R.dimen.dp_8), getHeight(),paint);
        AppMethodBeat.o(555);
    }
}

/*
 * A text view that hides its background while it has no text. It keeps the background it was built
 * with. On each draw it switches to transparent when the text is empty and back to the saved
 * background otherwise.
 */
package com.xh.ime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class CandidateInputView extends AppCompatTextView {
    /**
     * Captured right after the super constructor, so this is the background from XML or the style.
     * A background set later by other code is replaced by the next draw that has text.
     */
    private Drawable originalBg;

    public CandidateInputView(Context context) {
        super(context);
        originalBg = getBackground();
    }

    public CandidateInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppMethodBeat.i(528);
        originalBg = getBackground();
        AppMethodBeat.o(528);
    }

    public CandidateInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        originalBg = getBackground();
    }

    @Override
    public void draw(Canvas canvas) {
        AppMethodBeat.i(532);
        super.draw(canvas);
        // The switch happens after super.draw, so a change in text shows the new background from
        // the next drawn frame on.
        if (TextUtils.isEmpty(getText().toString())) {
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            setBackground(originalBg);
        }
        AppMethodBeat.o(532);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AppMethodBeat.i(534);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        AppMethodBeat.o(534);
    }
}

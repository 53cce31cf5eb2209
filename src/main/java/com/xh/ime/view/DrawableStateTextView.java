/*
 * A text view with an extra custom drawable state, R.attr.onSelect, so selectors can style it
 * apart from the platform selected state. setOnSelect stores the flag and refreshes the drawable
 * state. onCreateDrawableState appends the attribute while the flag is set. setTextWithEqualsCheck
 * skips setText when the current text already equals the new text.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.R;

public class DrawableStateTextView extends AppCompatTextView {
    boolean onSelect;


    public void setTextWithEqualsCheck(CharSequence text) {
        AppMethodBeat.i(557);
        // equals runs on the CharSequence getText returns. A String and a Spanned with the same
        // characters may therefore not match, and the text is set again.
        if (getText().equals(text)) {
            AppMethodBeat.o(557);
            return;
        }
        setText(text);
        AppMethodBeat.o(557);
    }

    public boolean isOnSelect() {
        return onSelect;
    }

    private void clearState() {
        onSelect = false;
    }

    public void setOnSelect(boolean onSelect) {
        AppMethodBeat.i(565);
        clearState();
        this.onSelect = onSelect;
        refreshDrawableState();
        AppMethodBeat.o(565);
    }

    public DrawableStateTextView(Context context) {
        super(context);
    }

    public DrawableStateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableStateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        AppMethodBeat.i(574);
        if (onSelect) {
            // One extra slot is reserved so mergeDrawableStates has room to write the custom state
            // into the array that super builds.
            int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

            int[] selectState = new int[]{R.attr.onSelect};
            mergeDrawableStates(drawableState, selectState);
            AppMethodBeat.o(574);
            return drawableState;

        }
        int[] drawableState = super.onCreateDrawableState(extraSpace);
        AppMethodBeat.o(574);
        return drawableState;
    }
}

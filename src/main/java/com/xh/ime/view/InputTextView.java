/*
 * A plain AppCompatTextView subclass that adds nothing beyond the three standard view
 * constructors, so it renders and behaves exactly like its parent.
 */
package com.xh.ime.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class InputTextView extends AppCompatTextView {
    public InputTextView(Context context) {
        super(context);
    }

    public InputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InputTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

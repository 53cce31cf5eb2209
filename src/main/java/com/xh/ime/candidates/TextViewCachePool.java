package com.xh.ime.candidates;

import android.view.View;

import java.util.Stack;

/**
 * Views enter the pool only when detached from a window, not when put is called, and leave it
 * when attached again. Put just registers the listener.
 */
public class TextViewCachePool implements View.OnAttachStateChangeListener {

    private static final String TAG = "TextViewCachePool";

    private Stack<View> textViewStack;

    public TextViewCachePool() {
        textViewStack = new Stack<>();
    }

    public void put(View textView) {
        textView.addOnAttachStateChangeListener(this);
    }

    public View get() {
        // Returns null when empty, so the caller must create a new view.
        if (textViewStack.isEmpty()) {
            return null;
        }
        return textViewStack.pop();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        textViewStack.remove(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        textViewStack.push(v);
    }
}

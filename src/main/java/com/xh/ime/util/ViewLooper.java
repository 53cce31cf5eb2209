/*
 * Walks a view tree depth first through one recursive static method, passing each descendant to a
 * callback supplied by the caller.
 */
package com.xh.ime.util;

import android.view.View;
import android.view.ViewGroup;

public class ViewLooper {

    /**
     * Hands every descendant of parent, depth first, to looper.
     */
    public static void loopChildren(ViewGroup parent, ViewChildLooper looper) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            looper.looperChild(child);
            // The callback sees a group before its children, and parent itself is never passed to
            // it.
            if (child instanceof ViewGroup) {
                loopChildren((ViewGroup) child, looper);
            }
        }
    }

    public interface ViewChildLooper {
        void looperChild(View child);
    }
}

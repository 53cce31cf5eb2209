package com.xh.ime.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * True when the view is not wholly on screen (hidden, detached or clipped by a parent).
     */
    public static boolean isViewCovered(View view) {
        Rect rect = new Rect();
        boolean visible = view.getGlobalVisibleRect(rect);
        return !visible || rect.width() < view.getMeasuredWidth() || rect.height() < view.getMeasuredHeight();
    }

    public static void measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * Sets listener on every descendant of root that has an id, except skip and its descendants.
     */
    public static void bindClick(View root, View.OnClickListener listener, View skip) {
        if (root == skip) {
            return;
        }
        if (root.getId() != View.NO_ID) {
            root.setOnClickListener(listener);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindClick(group.getChildAt(i), listener, skip);
            }
        }
    }
}

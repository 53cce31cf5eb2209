/*
 * Keeps a first-use guide on screen until it is dismissed once. Dismissal is stored as a boolean
 * under the guide's name, and the attached view is then taken out of its parent.
 */
package com.xh.ime.guide;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.xh.ime.app.XHInputApp;

/**
 * A first-use guide: active until it is dismissed once, which is remembered in SharedPreferences
 * under its name.
 */
public class KeyboardGuideInterceptor {
    private final String name;
    private final String label;
    private View view;

    public KeyboardGuideInterceptor(String name, String label) {
        this.name = name;
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * A name never stored reads as false, so a new guide counts as active until onInactive has run
     * for it.
     */
    public boolean active() {
        return !PreferenceManager.getDefaultSharedPreferences(XHInputApp.mContext).getBoolean(name, false);
    }

    public void onInactive() {
        // Stored with apply, which writes asynchronously, before the view is detached.
        PreferenceManager.getDefaultSharedPreferences(XHInputApp.mContext).edit().putBoolean(name, true).apply();
        // The view may never have been set, or may already be detached, and each case leaves it
        // untouched.
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}

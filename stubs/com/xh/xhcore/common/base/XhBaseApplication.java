package com.xh.xhcore.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the maker's core SDK base application (not served): keeps the application
 * context in a static field.
 */
public class XhBaseApplication extends Application {
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}

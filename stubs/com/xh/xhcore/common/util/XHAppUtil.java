package com.xh.xhcore.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * Stand-in for the maker's core SDK (not served): reads the package's version name.
 */
public class XHAppUtil {

    public static String getVersionName() {
        Context context = XhBaseApplication.mContext;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

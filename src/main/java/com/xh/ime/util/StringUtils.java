package com.xh.ime.util;

import com.xh.ime.app.XHInputApp;

public class StringUtils {

    /**
     * Calls splitCall once per part of text between separators, with the part's index.
     */
    public static void splitString(String text, String separator, SplitCall splitCall) {
        String[] parts = text.split(java.util.regex.Pattern.quote(separator));
        for (int i = 0; i < parts.length; i++) {
            splitCall.splitCall(i, parts[i]);
        }
    }

    public static String loadRes(int resId) {
        return XHInputApp.getApplication().getString(resId);
    }

    public interface SplitCall {
        void splitCall(int index, String subString);
    }
}

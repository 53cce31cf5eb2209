/*
 * Reports a click as fast when it comes at most 500 ms after the previous call; every call, fast
 * or not, resets the shared static timestamp.
 */
package com.xh.ime.util;

public class NoFastClickUtils {

    private static long lastClickTime;
    private static int spaceTime = 500;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime <= spaceTime) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }
}

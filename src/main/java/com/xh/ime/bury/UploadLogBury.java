/*
 * Sends one-line log messages through the LogManager singleton, either a formatted key code or a
 * caller's text.
 */
package com.xh.ime.bury;

import com.xh.logutils.LogManager;

public class UploadLogBury {

    public static void uploadIllegalKeyCode(int keyCode) {
        // The key code is prefixed with a label, so code 300 is uploaded as "IllegalKeyCode:300".
        LogManager.getInstance().uploadLog("IllegalKeyCode:" + keyCode);
    }

    public static void uploadEvilMethod(String messageBody) {
        LogManager.getInstance().uploadLog(messageBody);
    }

}

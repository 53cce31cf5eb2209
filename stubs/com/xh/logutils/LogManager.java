package com.xh.logutils;

import android.util.Log;

import com.xh.xhcore.common.base.XhBaseApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stand-in for the maker's log upload SDK (not served): an upload appends the message to a
 * local log file, upload.log in the app's files folder.
 */
public class LogManager {
    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public File getLogFile() {
        return new File(XhBaseApplication.mContext.getFilesDir(), "upload.log");
    }

    public synchronized void uploadLog(String message) {
        try (FileWriter writer = new FileWriter(getLogFile(), true)) {
            writer.write(message + "\n");
        } catch (IOException e) {
            Log.e("LogManager", "uploadLog", e);
        }
    }
}

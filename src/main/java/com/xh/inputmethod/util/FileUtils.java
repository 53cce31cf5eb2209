/*
 * Small storage helpers: the root path of external storage, deleting a file that may be missing,
 * and writing a string as UTF-8.
 */
package com.xh.inputmethod.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileUtils {

    /**
     * External storage root, ending in a separator.
     */
    public static String getSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when the file is missing and when the delete fails.
        return file.exists() && file.delete();
    }

    public static boolean writeStringToFile(File file, String content) {
        // Any existing content is replaced. try-with-resources closes the stream on both paths,
        // and a failure returns false after the trace is printed.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

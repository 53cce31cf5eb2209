package com.xh.xhcore.common.util;

import java.io.File;

/**
 * Stand-in for the maker's core SDK (not served).
 */
public class XHFileUtil {

    public static boolean createOrExistsDir(String path) {
        File dir = path == null ? null : new File(path);
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }
}

/*
 * Keeps the iink editor and the directory given for caching its exported images; both are fixed at
 * construction.
 */
package com.xh.ime.myscript;

import com.myscript.iink.Editor;

import java.io.File;

/**
 * Where the editor's exported images are cached.
 */
public class ImageLoader {
    private final Editor editor;
    private final File cacheDirectory;

    public ImageLoader(Editor editor, File cacheDirectory) {
        this.editor = editor;
        this.cacheDirectory = cacheDirectory;
    }
}

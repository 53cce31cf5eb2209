package com.xh.ime.myscript;

import com.myscript.iink.IImagePainter;

/**
 * Paints exported content; images come through its ImageLoader.
 */
public class ImagePainter implements IImagePainter {
    private ImageLoader imageLoader;

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}

/*
 * Maintains numbered offscreen ARGB_8888 bitmaps. create hands out ids from a counter that never
 * resets. release(id) frees one bitmap and release() frees all of them. Every method synchronizes
 * on the instance.
 */
package com.xh.ime.myscript;

import android.graphics.Bitmap;
import android.util.SparseArray;

public class OfflineSurfaceManager {

    private final SparseArray<Bitmap> offlineSurfaces;
    private int nextID = 0;

    public OfflineSurfaceManager() {
        offlineSurfaces = new SparseArray<Bitmap>();
    }

    synchronized public int create(int width, int height, boolean alpha) {
        // The id is used up even if allocation fails, so ids are never reused.
        int id = nextID++;
        try {
            offlineSurfaces.put(id, Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        } catch (Exception e) {
            // Both exceptions and out-of-memory errors are reported as -1, which release(int)
            // ignores.
            return -1;
        } catch (OutOfMemoryError e) {
            return -1;
        }
        return id;
    }

    synchronized public void release(int id) {
        if (id < 0) {
            return;
        }
        final Bitmap bitmap = offlineSurfaces.get(id);
        if (bitmap == null) {
            return;
        }
        // The entry is removed from the map before the bitmap is recycled, so getBitmap never
        // hands out a recycled bitmap for that id.
        offlineSurfaces.remove(id);
        bitmap.recycle();
    }

    synchronized public Bitmap getBitmap(int id) {
        return offlineSurfaces.get(id);
    }

    synchronized public void release() {
        for (int i = 0; i < offlineSurfaces.size(); ++i) {
            final int key = offlineSurfaces.keyAt(i);
            final Bitmap bitmap = offlineSurfaces.get(key);
            bitmap.recycle();
        }
        offlineSurfaces.clear();
    }
}

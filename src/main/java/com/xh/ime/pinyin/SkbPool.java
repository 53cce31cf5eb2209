/*
 * Caches Keyboard objects keyed by an integer type in one shared, lazily created instance; callers
 * look up with getSoftKeyboard, store with putSoftKeyboard, and drop every entry with
 * resetCachedSkb.
 */
package com.xh.ime.pinyin;

import android.inputmethodservice.Keyboard;
import android.util.SparseArray;

public class SkbPool {
    private static SkbPool mInstance;

    private SparseArray<Keyboard> xhKeyboardSparseArray;

    private SkbPool() {
        xhKeyboardSparseArray = new SparseArray<Keyboard>();
    }

    public static SkbPool getInstance() {
        // Created on the first call; later calls return that same instance.
        if (null == mInstance) {
            mInstance = new SkbPool();
        }
        return mInstance;
    }

    public void resetCachedSkb() {
        xhKeyboardSparseArray.clear();
    }

    public Keyboard getSoftKeyboard(int type) {
        // Returns null when nothing is stored for this type.
        return xhKeyboardSparseArray.get(type);
    }

    public void putSoftKeyboard(int type, Keyboard keyboard) {
        // Replaces any keyboard already stored under the same type.
        xhKeyboardSparseArray.put(type, keyboard);
    }
}

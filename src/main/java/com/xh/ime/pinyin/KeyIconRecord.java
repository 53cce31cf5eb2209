/*
 * Holds a key's normal and popup icons with the key code they belong to.
 */
package com.xh.ime.pinyin;

import android.graphics.drawable.Drawable;

/**
 * 按键图标
 */
class KeyIconRecord {
    Drawable icon;
    Drawable iconPopup;
    int keyCode;
}

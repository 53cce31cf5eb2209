package com.xuehai.provider.core.font;

/**
 * Stand-in for the maker's font provider (not served).
 */
public enum FontType {
    SERIF_REGULAR
}

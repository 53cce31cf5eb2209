/*
 * Scans a string one Unicode code point at a time and returns true at the first code point that
 * falls in a fixed set of emoji-related ranges.
 */
package com.xh.ime.util;

/**
 * Tells whether a text holds an emoji.
 */
public class EmojiFilter {

    public boolean filter(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (isEmoji(codePoint)) {
                return true;
            }
            // Advances by one or two chars, so a surrogate pair is read as one code point; a code
            // point above 0xFFFF, such as 0x1F000, takes two chars.
            i += Character.charCount(codePoint);
        }
        return false;
    }

    private static boolean isEmoji(int codePoint) {
        return (codePoint >= 0x1F000 && codePoint <= 0x1FAFF)
                || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                || (codePoint >= 0xFE00 && codePoint <= 0xFE0F)
                || codePoint == 0x200D;
    }
}

package com.xh.inputmethod.constant;

/**
 * Boolean switches an editor can set in its input extras or in its package's config file; value is
 * the key used in both.
 */
public enum BooleanExtras {
    EMOJI_ENABLE("EmojiEnable"),
    MATH_SWITCH_ENABLE("MathSwitchEnable");

    public final String value;

    BooleanExtras(String value) {
        this.value = value;
    }
}

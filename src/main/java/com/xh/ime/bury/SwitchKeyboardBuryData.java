/*
 * Holds the two keyboard-switch counters and the creation time. SwitchKeyboardBury raises each
 * counter by one per event through these accessors.
 */
package com.xh.ime.bury;

public class SwitchKeyboardBuryData extends BaseBuryData {

    public static final String SWITCH_KEYBOARD_BURY_DATA = "SwitchKeyboardBuryData";

    /**
     * buryTime is set to the current millisecond time, marking the start of this counting period.
     */
    public SwitchKeyboardBuryData() {
        buryTime = System.currentTimeMillis();
    }

    private int openWriteDefaultCount;
    private int openWriteDefaultTo26Count;

    public int getOpenWriteDefaultCount() {
        return openWriteDefaultCount;
    }

    /**
     * The value is stored as given, with no bounds check.
     */
    public void setOpenWriteDefaultCount(int openWriteDefaultCount) {
        this.openWriteDefaultCount = openWriteDefaultCount;
    }

    public int getOpenWriteDefaultTo26Count() {
        return openWriteDefaultTo26Count;
    }

    public void setOpenWriteDefaultTo26Count(int openWriteDefaultTo26Count) {
        this.openWriteDefaultTo26Count = openWriteDefaultTo26Count;
    }
}

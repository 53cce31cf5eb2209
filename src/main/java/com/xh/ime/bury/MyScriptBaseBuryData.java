/*
 * Holds four int counters for clear-content and write events, each starting at zero and exposed
 * only through plain getters and setters, so a caller counts by reading a value and writing back
 * the incremented result.
 */
package com.xh.ime.bury;

public class MyScriptBaseBuryData {
    /**
     * Clear-content counts are kept apart from forced clears, and nothing here ties the two
     * together.
     */
    private int clearContentCount = 0;
    private int forceClearContentCount = 0;

    private int writeEventCount =0;
    private int writeEventCancelCount = 0;

    public int getClearContentCount() {
        return clearContentCount;
    }

    public void setClearContentCount(int clearContentCount) {
        this.clearContentCount = clearContentCount;
    }

    public int getForceClearContentCount() {
        return forceClearContentCount;
    }

    public void setForceClearContentCount(int forceClearContentCount) {
        this.forceClearContentCount = forceClearContentCount;
    }

    public int getWriteEventCount() {
        return writeEventCount;
    }

    public void setWriteEventCount(int writeEventCount) {
        this.writeEventCount = writeEventCount;
    }

    public int getWriteEventCancelCount() {
        return writeEventCancelCount;
    }

    /**
     * Any int is stored as given, negative values included.
     */
    public void setWriteEventCancelCount(int writeEventCancelCount) {
        this.writeEventCancelCount = writeEventCancelCount;
    }
}

/*
 * Holds one session's handwriting-event counters, with the time the session began. MyScriptBury
 * raises each counter by one per event through the plain getter and setter pairs. All counters
 * start at zero through Java's int defaults.
 */
package com.xh.ime.bury;

public class MyScriptBuryData extends BaseBuryData {

    /**
     * The key string is the same as the class's simple name.
     */
    public static final String MY_SCRIPT_BURY_DATA = "MyScriptBuryData";

    /**
     * buryTime comes from BaseBuryData. It is stamped in wall-clock milliseconds when the record
     * is built, so it marks when this set of counts started.
     */
    public MyScriptBuryData() {
        buryTime = System.currentTimeMillis();
    }

    /**
     * These two clear counters have no inline notes. They are raised only by buryClearContent and
     * buryForceClearContent.
     */
    private int clearContentCount;
    private int forceClearContentCount;
    private int writeEventCount;//手写事件
    private int writeEventCancelCount;//手写事件取消
    private int writeHaveResultCount;//手写事件有结果
    private int writeNoResultCount;//手写事件没有结果
    private int writeHaveResultDeleteCount;//手写事件有结果之后删除次数

    public int getClearContentCount() {
        return clearContentCount;
    }

    /**
     * The setter stores any int exactly as given, with no range check. Callers could write a
     * negative number or reset a counter to zero.
     */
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

    public void setWriteEventCancelCount(int writeEventCancelCount) {
        this.writeEventCancelCount = writeEventCancelCount;
    }

    public int getWriteHaveResultCount() {
        return writeHaveResultCount;
    }

    public void setWriteHaveResultCount(int writeHaveResultCount) {
        this.writeHaveResultCount = writeHaveResultCount;
    }

    public int getWriteNoResultCount() {
        return writeNoResultCount;
    }

    public void setWriteNoResultCount(int writeNoResultCount) {
        this.writeNoResultCount = writeNoResultCount;
    }

    public int getWriteHaveResultDeleteCount() {
        return writeHaveResultDeleteCount;
    }

    public void setWriteHaveResultDeleteCount(int writeHaveResultDeleteCount) {
        this.writeHaveResultDeleteCount = writeHaveResultDeleteCount;
    }
}

/*
 * Counts handwriting-recognition events in the MyScriptBuryData record that is inherited from
 * BaseBury. Each static method reads one counter, adds one and writes the result back through the
 * record's setter. Until that shared record is set, every call returns at once and the event is
 * lost, not queued. The have-result and no-result counts are also logged at debug level.
 */
package com.xh.ime.bury;

import com.xh.xhcore.common.http.strategy.LogUtils;

public class MyScriptBury extends BaseBury {

    private static final String TAG = "MyScriptBury";

    public static final int BURY_TYPE_MYSCRIPT = 2037;

    public static void buryClearContent() {
        // A null record means counting is not active, so the event is dropped. Every method below
        // checks this the same way.
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getClearContentCount();
        // The increment is a separate get, add and set, so the record only ever changes through
        // its setter.
        count += 1;
        myScriptBuryData.setClearContentCount(count);
    }

    public static void buryForceClearContent() {
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getForceClearContentCount();
        count += 1;
        myScriptBuryData.setForceClearContentCount(count);
    }

    public static void buryWriteEvent() {
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getWriteEventCount();
        count += 1;
        myScriptBuryData.setWriteEventCount(count);
    }

    public static void buryWriteHaveResultEvent() {
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getWriteHaveResultCount();
        count += 1;
        // The log shows the value after the increment, so the third recognized result logs 3.
        LogUtils.d(TAG, "手写识别有结果次数：" + count);
        myScriptBuryData.setWriteHaveResultCount(count);
    }

    public static void buryWriteNoResultEvent() {
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getWriteNoResultCount();
        count += 1;
        // This is the counterpart of the have-result counter. A single recognition attempt could
        // be counted in either one, depending on the caller.
        LogUtils.d(TAG, "手写识别无结果次数：" + count);
        myScriptBuryData.setWriteNoResultCount(count);
    }

    public static void buryWriteHaveResultDeleteEvent() {
        if (null == myScriptBuryData) {
            return;
        }
        int count = myScriptBuryData.getWriteHaveResultDeleteCount();
        count += 1;
        myScriptBuryData.setWriteHaveResultDeleteCount(count);
    }

    public static void buryWriteEventCancel() {
        if (null == myScriptBuryData) {
            return;
        }
        // A cancelled handwriting event gets its own counter, kept apart from writeEventCount.
        int count = myScriptBuryData.getWriteEventCancelCount();
        count += 1;
        myScriptBuryData.setWriteEventCancelCount(count);
    }

}

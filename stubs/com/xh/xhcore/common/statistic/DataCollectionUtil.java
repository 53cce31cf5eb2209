package com.xh.xhcore.common.statistic;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's statistics SDK (not served): instead of uploading, it keeps the
 * reported events in memory and in the log; dumpBury writes them out.
 */
public class DataCollectionUtil {
    private static final String TAG = "DataCollectionUtil";
    private static final List<BuryEvent> events = new ArrayList<>();

    public static void setBury(int type, String key) {
        setBury(new BuryEvent(type, key, null, System.currentTimeMillis()));
    }

    public static synchronized void setBury(BuryEvent event) {
        events.add(event);
        Log.i(TAG, event.toString());
    }

    public static synchronized List<BuryEvent> getEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized void dumpBury() {
        for (BuryEvent event : events) {
            Log.i(TAG, "dump " + event);
        }
    }
}

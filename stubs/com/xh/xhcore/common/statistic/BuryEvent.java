package com.xh.xhcore.common.statistic;

/**
 * Stand-in for the maker's statistics SDK (not served): one reported event.
 */
public class BuryEvent {
    public final int type;
    public final String key;
    public final String data;
    public final long time;

    public BuryEvent(int type, String key, String data, long time) {
        this.type = type;
        this.key = key;
        this.data = data;
        this.time = time;
    }

    @Override
    public String toString() {
        return type + " " + key + (data == null ? "" : " " + data) + " @" + time;
    }
}

/*
 * Base for daily usage records; holds the stamp used for day checks.
 */
package com.xh.ime.bury;

/**
 * 基础打点数据
 */
public class BaseBuryData {

    protected long buryTime; // 打点时间

    public long getBuryTime() {
        return buryTime;
    }
}

package com.xh.ime.view;

/**
 * onMeasure会执行很多次所以此接口应该不做任何多余操作
 */
public interface IMeasureChange {
    /**
     * 等同于root.onMeasure()后；
     * @param width
     * @param height
     */
    void onKeyboardMeasure(int width, int height);
}

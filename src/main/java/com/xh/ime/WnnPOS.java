/*
 * Pair of integers attached to a WnnWord, both zero by default.
 */
package com.xh.ime;

public class WnnPOS {

    public int left = 0;

    public int right = 0;

    public WnnPOS() {
    }

    public WnnPOS(int left, int right) {
        super();
        this.left = left;
        this.right = right;
    }
}

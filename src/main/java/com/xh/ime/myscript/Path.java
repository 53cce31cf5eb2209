/*
 * Adapts android.graphics.Path to the iink IPath drawing interface by forwarding curves and
 * closing to the platform methods, and declares arcs unsupported.
 */
package com.xh.ime.myscript;

import com.myscript.iink.graphics.IPath;

import java.util.EnumSet;

public class Path extends android.graphics.Path implements IPath {
    @Override
    public EnumSet<OperationType> unsupportedOperations() {
        // Declaring ARC_OPS unsupported means arcTo should not be called; if it is, it throws.
        return EnumSet.of(OperationType.ARC_OPS);
    }

    @Override
    public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
        cubicTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public void arcTo(float r1, float r2, float xl, boolean ar, boolean sw, float x, float y) {
        throw new UnsupportedOperationException("arcTo");
    }

    @Override
    public void closePath() {
        close();
    }
}

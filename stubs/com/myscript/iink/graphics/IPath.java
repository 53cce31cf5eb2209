package com.myscript.iink.graphics;

import java.util.EnumSet;

/**
 * Stand-in for the MyScript iink SDK (not served; needs a licence): only the members the project
 * calls. Engine.create refuses every certificate, so nothing past it runs here.
 */
public interface IPath {

    enum OperationType {
        ARC_OPS
    }

    EnumSet<OperationType> unsupportedOperations();

    void curveTo(float x1, float y1, float x2, float y2, float x3, float y3);

    void arcTo(float rx, float ry, float phi, boolean fA, boolean fS, float x, float y);

    void closePath();
}

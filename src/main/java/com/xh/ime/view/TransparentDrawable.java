/*
 * Paints a translucent black layer over its bounds with a circular hole cut out of it. As a
 * layout-change listener, it moves the hole to the centre of the listened view's new bounds and
 * asks to be redrawn. Until the first layout callback there is no hole.
 */
package com.xh.ime.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Dims its bounds, leaving a clear circle over the view it listens to.
 */
public class TransparentDrawable extends Drawable implements View.OnLayoutChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX;
    private float centerY;
    private float radius;

    public TransparentDrawable() {
        // Alpha 0x99 is 153 of 255, about 60% opacity.
        paint.setColor(0x99000000);
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        centerX = (left + right) / 2f;
        centerY = (top + bottom) / 2f;
        // The radius is half the shorter side, so a 100x60 view gives a radius of 30 and the
        // circle fits inside the view.
        radius = Math.min(right - left, bottom - top) / 2f;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Path path = new Path();
        // With EVEN_ODD, the area covered by both the rectangle and the circle is left unfilled,
        // which makes the hole clear.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(getBounds().left, getBounds().top, getBounds().right, getBounds().bottom, Path.Direction.CW);
        // The radius stays 0 until a layout arrives, and until then the whole of the bounds is
        // dimmed.
        if (radius > 0) {
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

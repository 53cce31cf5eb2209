/*
 * Extension helpers for Android views: a single-click handler, a double-tap handler built on
 * GestureDetector, and visibility setters that write the new value only when it differs from the
 * current one.
 */
package com.xh.ime.ext

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import com.zaze.utils.ZOnClickHelper

fun View.onClick(block: (View) -> Unit) {
    // The click is registered through ZOnClickHelper, and the clicked view is passed on to block.
    ZOnClickHelper.setOnClickListener(this) { block(it) }
}

fun View.doubleClick(block: (View) -> Unit) {
    // The view is made clickable, then given a touch listener that replaces any listener set
    // earlier; whenever onTouch returns true, the view's own onTouchEvent is not called for that
    // event.
    isClickable = true
    setOnTouchListener(object : View.OnTouchListener {
        val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                // The returned flag is the default listener's value, and block runs once for each
                // double tap that the detector recognises.
                return super.onDoubleTap(e).also {
                    block(this@doubleClick)
                }
            }
        })

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            return gestureDetector.onTouchEvent(event)
        }
    })
}

fun View.showView(show: Boolean?) {
    // A null show is treated like false, so the view is hidden with GONE rather than INVISIBLE.
    if (show == true) visible() else gone()
}

fun View.visible() {
    // Comparing first means an unchanged visibility never triggers the setter.
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

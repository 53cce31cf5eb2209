/*
 * Debug logger that writes a view's class, visibility, measured bounds, parent and grandparent,
 * and layout params to logcat under a single tag.
 */
package com.xh.ime.pinyin

import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

object ViewUtils {

    const val TAG = "ViewUtils"

    @JvmStatic
    fun printView(view: View?, msg: String = "") {
        // The message line is logged first, so a call with a null view still leaves a trace.
        Log.i(TAG, "printView: $msg")
        view ?: return
        Log.i(TAG, "view = [${view.javaClass.name},visible = ${view.visibility}, width = ${view.width}, height = ${view.height}, left = ${view.left}, top = ${view.top}, right = ${view.right}, bottom = ${view.bottom}]")
        Log.i(TAG, "parent = ${view.parent}, grandpa = ${view.parent?.parent}")
        val layoutParams = view.layoutParams
        // If the view has no layout params, the prefix reads null and only null width and height
        // follow.
        val sb = StringBuilder("${layoutParams?.javaClass?.name} [")
        // FrameLayout and LinearLayout params also carry gravity and so print it; any other type
        // prints width and height only, where -1 means MATCH_PARENT and -2 means WRAP_CONTENT.
        when (layoutParams) {
            is FrameLayout.LayoutParams -> {
                sb.append("width = ${layoutParams.width}, height = ${layoutParams.height}, gravity = ${layoutParams.gravity}")
            }
            is LinearLayout.LayoutParams -> {
                sb.append("width = ${layoutParams.width}, height = ${layoutParams.height}, gravity = ${layoutParams.gravity}")
            }
            else -> {
                sb.append("width = ${layoutParams?.width}, height = ${layoutParams?.height}")
            }
        }
        Log.i(TAG, sb.append("]").toString())
    }
}

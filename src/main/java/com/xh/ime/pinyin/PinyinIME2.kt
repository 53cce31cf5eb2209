/*
 * Input method service that is also a LifecycleOwner. It inflates one keyboard layout and reuses
 * it. Unless isShowShader is set, it stretches both the window and the input area to full height.
 * The lifecycle reaches STARTED in onCreate and DESTROYED in onDestroy, with no resume or pause in
 * between. Window show and hide, and every setInputView call, log the view's geometry through
 * ViewUtils.
 */
package com.xh.ime.pinyin

import android.inputmethodservice.InputMethodService
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

import com.xh.ime.R

class PinyinIME2 : InputMethodService(), LifecycleOwner {

    companion object {
        private const val TAG = "PinyinIME2"
    }

    /**
     * The registry is created lazily on first use, which is the first lifecycle event sent in
     * onCreate.
     */
    private val lifecycleRegistry: LifecycleRegistry by lazy { LifecycleRegistry(this) }
    private var inputView: View? = null
    /**
     * When true, setInputView and onConfigureWindow defer entirely to the stock layout; when
     * false, both force MATCH_PARENT heights.
     */
    private var isShowShader: Boolean = false

    override fun onCreate() {
        super.onCreate()
        // Tagging the decor view under view_tree_lifecycle_owner lets lifecycle-aware views inside
        // the keyboard window find this service as their owner by walking up the view tree.
        window.window!!.decorView.setTag(R.id.view_tree_lifecycle_owner, this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    override fun onCreateInputView(): View {
        // The inflated view is cached, so repeated calls return the same instance instead of
        // inflating again.
        if (null == inputView) {
            inputView = LayoutInflater.from(this).inflate(R.layout.layout_pinyin_ime2, null)
        }
        return inputView!!
    }

    override fun onWindowShown() {
        super.onWindowShown()
        ViewUtils.printView(inputView, "onWindowShown")
    }

    override fun onWindowHidden() {
        super.onWindowHidden()
        ViewUtils.printView(inputView, "onWindowHidden")
    }

    /**
     * 设置键盘
     */
    override fun setInputView(view: View) {
        if (isShowShader) {
            super.setInputView(view)
        } else {
            val dialogWindow = window.window!!
            // The !! throws if the decor view has no inputArea container.
            val inputAreaContainer = dialogWindow.decorView.findViewById<FrameLayout>(android.R.id.inputArea)!!
            val inputParams = inputAreaContainer.layoutParams
            // The container is made full height before super adds the view, so the keyboard is not
            // limited by the container's default height.
            inputParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            inputAreaContainer.layoutParams = inputParams
            super.setInputView(view)
            // The view's own params are read only after super.setInputView, which is what attaches
            // the view to the container.
            val viewParams = view.layoutParams
            viewParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            view.layoutParams = viewParams
        }
        ViewUtils.printView(view, "setInputView")
    }

    override fun onConfigureWindow(win: Window, isFullscreen: Boolean, isCandidatesOnly: Boolean) {
        if (isShowShader) {
            super.onConfigureWindow(win, isFullscreen, isCandidatesOnly)
        } else {
            // The window fills both dimensions instead of using the sizing from super.
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry
}

package com.xh.ime.pinyin.candidate

import android.view.View
import android.widget.ImageView

import com.xh.ime.R
import com.xh.ime.bury.InputMethodBury
import com.xh.ime.ext.onClick
import com.xh.ime.ext.visible
import com.xh.ime.pinyin.EditorInfoExtras

/**
 * Wires the close and switch buttons from rootView; subclasses decide what a key code or a hide
 * request does.
 */
abstract class CandidateViewHolder(rootView: View) {

    private var inputMode: Int = 0

    private var isForceInputType = false

    private val imgSwitchInputView: ImageView?

    abstract fun onKey(primaryCode : Int)
    abstract fun requestHideInputWindow()


    init {
        rootView.findViewById<ImageView>(R.id.img_close_input_view)?.onClick {
            requestHideInputWindow()
        }

        imgSwitchInputView = rootView.findViewById(R.id.img_switch_input_view)
        imgSwitchInputView?.onClick {
            // Key code sent for the switch button depends on the current input mode
            var keyCode = -2
            if (EditorInfoExtras.isMathSwitchEnable()) {
                keyCode = when (inputMode) {
                    0,
                    1 -> -11
                    2 -> -9
                    else -> keyCode
                }
            } else {
                keyCode = -7
            }
            onKey(keyCode)
        }
        InputMethodBury().bindViewDataCollection(rootView)
    }

    fun onInputModeChange(inputMode: Int) {
        this.inputMode = inputMode
        // The mode is still stored while the switch is hidden, so a later click sends the key for
        // the latest mode.
        if (isForceInputType) {
            return
        }

        if (EditorInfoExtras.isMathSwitchEnable()) {
            var inputIconResId = R.drawable.ic_switch_to_handwriting
            when(inputMode){
                2 -> {
                    inputIconResId = R.drawable.ic_switch_to_math
                }
                8 -> {
                    inputIconResId = R.drawable.ic_switch_to_keyboard
                }
            }
            imgSwitchInputView?.apply {
                isEnabled = true
                setImageResource(inputIconResId)
            }
        } else {
            var enable = true
            // Modes 7 and 8 disable the switch and make it INVISIBLE, which keeps its layout
            // space.
            if (inputMode == 7 || inputMode == 8) {
                enable = false
            }
            imgSwitchInputView?.apply {
                isEnabled = enable
                setImageResource(R.drawable.icon_switch)
                // Mode 9 is enabled, always shown and selected; otherwise only mode 2 is selected.
                if (inputMode == 9) {
                    visible()
                    isSelected = true
                } else {
                    visibility = if (enable) View.VISIBLE else View.INVISIBLE
                    isSelected = (inputMode == 2)
                }
            }
        }
    }

    fun showSwitch(show: Boolean) {
        // Hiding the switch also stops onInputModeChange from updating it until showSwitch(true).
        isForceInputType = !show
        imgSwitchInputView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}

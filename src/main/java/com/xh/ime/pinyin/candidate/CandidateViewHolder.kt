/*
 * Wires the close and input-switch buttons of a candidate bar and keeps the switch icon in step
 * with the current input mode. Subclasses supply onKey, which receives the key code chosen when
 * the switch is tapped, and requestHideInputWindow, which the close button calls.
 * onInputModeChange stores the mode that the tap handler later reads, so it has to be called on
 * every mode change. showSwitch(false) freezes the switch against those updates until
 * showSwitch(true).
 */
package com.xh.ime.pinyin.candidate

import android.view.View
import android.widget.ImageView

import com.xh.ime.R
import com.xh.ime.bury.InputMethodBury
import com.xh.ime.ext.onClick
import com.xh.ime.constant.KeyCodeMap
import com.xh.ime.ext.visible
import com.xh.ime.pinyin.EditorInfoExtras
import com.xh.ime.pinyin.InputModeSwitcher

abstract class CandidateViewHolder(rootView: View) {

    /**
     * Last mode passed to onInputModeChange. It starts at 0 and decides which key code a switch
     * tap sends.
     */
    private var inputMode: Int = 0

    /**
     * Set by showSwitch(false). While true, onInputModeChange still records the mode but leaves
     * the switch view unchanged.
     */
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
            var keyCode = KeyCodeMap.KEY_CODE_SWITCH_CHINESE
            // With math switching on, Chinese or English sends the normal-recognition code,
            // handwriting sends the math-recognition code, and any other mode keeps the Chinese
            // switch code. Without math switching, every tap toggles handwriting.
            if (EditorInfoExtras.isMathSwitchEnable()) {
                keyCode = when (inputMode) {
                    InputModeSwitcher.INPUT_MODE_CHINESE,
                    InputModeSwitcher.INPUT_MODE_ENGLISH -> KeyCodeMap.KEY_CODE_SWITCH_RECOGNITION_NORMAL
                    InputModeSwitcher.INPUT_MODE_HANDWRITING -> KeyCodeMap.KEY_CODE_SWITCH_MATH_RECOGNITION
                    else -> keyCode
                }
            } else {
                keyCode = KeyCodeMap.KEY_CODE_TOGGLE_HANDWRITING
            }
            onKey(keyCode)
        }
        InputMethodBury().bindViewDataCollection(rootView)
    }

    fun onInputModeChange(inputMode: Int) {
        // The mode is stored before the early return so taps stay correct even while view updates
        // are suppressed.
        this.inputMode = inputMode
        if (isForceInputType) {
            return
        }

        if (EditorInfoExtras.isMathSwitchEnable()) {
            var inputIconResId = R.drawable.ic_switch_to_handwriting
            // The icon shows the next step: handwriting shows the math icon, math recognition
            // shows the keyboard icon, and any other mode shows the handwriting icon.
            when(inputMode){
                InputModeSwitcher.INPUT_MODE_HANDWRITING -> {
                    inputIconResId = R.drawable.ic_switch_to_math
                }
                InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION -> {
                    inputIconResId = R.drawable.ic_switch_to_keyboard
                }
            }
            imgSwitchInputView?.apply {
                isEnabled = true
                setImageResource(inputIconResId)
            }
        } else {
            var enable = true
            // Phone and math recognition modes disable the switch and make it INVISIBLE, which
            // keeps its layout space.
            if (inputMode == InputModeSwitcher.INPUT_MODE_PHONE || inputMode == InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION) {
                enable = false
            }
            imgSwitchInputView?.apply {
                isEnabled = enable
                setImageResource(R.drawable.icon_switch)
                // English recognition is enabled, always shown and selected; otherwise only
                // handwriting is selected.
                if (inputMode == InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY) {
                    visible()
                    isSelected = true
                } else {
                    visibility = if (enable) View.VISIBLE else View.INVISIBLE
                    isSelected = (inputMode == InputModeSwitcher.INPUT_MODE_HANDWRITING)
                }
            }
        }
    }

    fun showSwitch(show: Boolean) {
        // Hiding also sets the force flag, so later mode changes cannot show the switch again.
        // Showing clears the flag but does not refresh the icon for the current mode.
        isForceInputType = !show
        imgSwitchInputView?.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }
}

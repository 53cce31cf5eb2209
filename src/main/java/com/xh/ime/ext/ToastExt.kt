/*
 * Shows the text as a short or long toast through ToastUtil with the application context, passing
 * center through and doing nothing for null text.
 */
package com.xh.ime.ext

import android.widget.Toast
import com.xh.view.ToastUtil
import com.xh.xhcore.common.base.XhBaseApplication

fun CharSequence?.toast(center: Boolean = false) {
    if (this != null) {
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_SHORT, center)
    }
}

fun CharSequence?.longToast(center: Boolean = false) {
    if (this != null) {
        ToastUtil.showToast(XhBaseApplication.mContext, this, Toast.LENGTH_LONG, center)
    }
}

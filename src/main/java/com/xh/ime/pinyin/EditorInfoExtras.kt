/*
 * Keeps the latest extras Bundle in one process-wide object and reads typed settings from it.
 * Until updateExtras supplies a bundle, or after release, every reader returns its fixed default.
 */
package com.xh.ime.pinyin

import android.os.Bundle

import com.xh.inputmethod.constant.BooleanExtras

object EditorInfoExtras {
    private var extras: Bundle? = null

    @JvmStatic
    fun updateExtras(extras: Bundle? = null) {
        // Calling with no argument stores null, which has the same effect as release.
        this.extras = extras
    }

    /**
     * 数学开关是否开启, 默认关闭
     */
    @JvmStatic
    fun isMathSwitchEnable(): Boolean = extras?.getBoolean(BooleanExtras.MATH_SWITCH_ENABLE.value) ?: false

    /**
     * LaTex截图保存的路径
     */
    @JvmStatic
    fun getLatexImgParentDir(): String? = extras?.getString("latex_img_parent_dir")

    /**
     * LaTex截图图片分辨率
     */
    @JvmStatic
    fun getLatexExportResolution(): Int = extras?.getInt("latex_export_resolution", -1) ?: -1

    @JvmStatic
    fun release() {
        extras = null
    }
}

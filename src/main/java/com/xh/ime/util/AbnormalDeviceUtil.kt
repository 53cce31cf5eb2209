/*
 * Checks Build.MODEL against three fixed model names using exact, case-sensitive string
 * comparison.
 */
package com.xh.ime.util

import android.os.Build

import kotlin.jvm.JvmStatic

/**
 * 异常机型处理工具
 */
object AbnormalDeviceUtil {

    /**
     * 是否是异常机型
     */
    @JvmStatic
    fun isAbnormal():Boolean{
        return Build.MODEL == "SM-P620" || Build.MODEL == "S11CML Pro" || Build.MODEL == "TB352FC"
    }
}

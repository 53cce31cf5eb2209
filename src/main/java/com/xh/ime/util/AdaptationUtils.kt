/*
 * Identifies two tablet models by exact Build.MODEL comparison and supplies the top padding the
 * keyboard needs on them. getIMEPaddingTop returns 0 at once for any other model. For the two
 * listed models it picks a value by model and current screen orientation.
 */
package com.xh.ime.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build

import kotlin.jvm.JvmStatic

/**
 * 机型适配工具类
 */
object AdaptationUtils {

    // 联想K10 Pro
    private const val LENOVO_K10_PRO = "Lenovo TB223FC"

    // 华为TB7
    private const val HUAWEI_TB7 = "BBG7-W00"

    /**
     * 是否是联想k10 Pro
     *
     * @return true：是
     */
    @JvmStatic
    fun isK10Pro(): Boolean {
        return Build.MODEL == LENOVO_K10_PRO
    }


    /**
     * 是否是华为TB7
     *
     * @return true：是
     */
    @JvmStatic
    fun isHuaWeiTB7(): Boolean {
        return Build.MODEL == HUAWEI_TB7
    }

    /**
     * 判断该机器是否需要适配
     *
     * @return true 需要适配
     */
    @JvmStatic
    fun isNeedAdaptation(): Boolean {
        // Gives the same result as isK10Pro() || isHuaWeiTB7(), and gates getIMEPaddingTop.
        return Build.MODEL == LENOVO_K10_PRO || Build.MODEL == HUAWEI_TB7
    }


    /**
     * 获取内部键盘距离顶部的间隙
     */
    @JvmStatic
    fun getIMEPaddingTop(context: Context): Int {
        if (!isNeedAdaptation()) {
            return 0
        }
        val dimension: Int
        // For example, a Huawei TB7 in portrait returns 1852 and a K10 Pro in landscape returns
        // 589. Any orientation other than landscape or portrait returns 0 for both models.
        when (context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE ->  //横屏
                dimension = when (Build.MODEL) {
                    LENOVO_K10_PRO -> {
                        589
                    }

                    HUAWEI_TB7 -> {
                        1040
                    }
                    else -> {
                        // This branch is required for the when expression, but the model check
                        // above lets only the two listed models get this far.
                        0
                    }
                }
            Configuration.ORIENTATION_PORTRAIT ->  //竖屏
                dimension = when (Build.MODEL) {
                    LENOVO_K10_PRO -> {
                        1269
                    }
                    HUAWEI_TB7 -> {
                        1852
                    }
                    else -> {
                        0
                    }
                }
            else -> {
                dimension = 0
            }
        }
        return dimension
    }
}

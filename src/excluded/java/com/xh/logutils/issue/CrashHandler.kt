/*
 * Handles crash issues on the crash error-log path, reporting them at error level. Every crash is
 * first saved to a file. It is also logged when it is a Java crash, or in any case when the app is
 * a debug build.
 */
package com.xh.logutils.issue

import android.text.TextUtils

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.config.XHAppConfigProxy
import com.xh.xhcore.common.statistic.ConstStatistics
import com.xh.xhcore.common.statistic.ErrorLogPath

import org.json.JSONObject

class CrashHandler : BaseIssueHandler {

    constructor(jsonObject: JSONObject) : super(ErrorLogPath.crash, jsonObject)

    override fun handle() {
        // The string form is built once and shared by the file write and the log call.
        val errLog = toString()
        saveToFile(errLog)

        if (isTypeJava()) {
            logIssueInfo(errLog)
        } else if (XHAppConfigProxy.getInstance().isAppBuildTypeDebug) {
            logIssueInfo(errLog)
        }

    }

    /**
     * 是否是java类型的崩溃
     */
    private fun isTypeJava(): Boolean {
        val crashType = issueInfoUser.optString("Crash type")
        // optString gives an empty string when the key is missing, so such a crash counts as not
        // Java.
        return !TextUtils.isEmpty(crashType) && crashType == ConstStatistics.CrashType.java.type
    }

    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_ERROR
    }

}

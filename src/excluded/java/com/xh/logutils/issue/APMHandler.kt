/*
 * Routes APM issue JSON to the apm error-log path and reports it at warning level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath

import org.json.JSONObject

class APMHandler : BaseIssueHandler {

    constructor(jsonObject: JSONObject) : super(ErrorLogPath.apm, jsonObject)

    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_WARNING

    }
}

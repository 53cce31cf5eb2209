/*
 * Handles network error issues: the JSON goes to the networkError error-log path and is reported
 * at warning level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath

import org.json.JSONObject

class NetworkErrorHandler : BaseIssueHandler {


    constructor(jsonObject: JSONObject) : super(ErrorLogPath.networkError, jsonObject)

    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_WARNING
    }
}

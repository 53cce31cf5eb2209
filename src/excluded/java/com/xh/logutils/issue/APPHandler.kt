/*
 * Handles app content log issues: the JSON is filed under the appUpload error-log path and logged
 * at info level.
 */
package com.xh.logutils.issue

import com.xh.logutils.LogLevel
import com.xh.xhcore.common.statistic.ErrorLogPath

import org.json.JSONObject

/**
 * app内容日志
 */
class APPHandler : BaseIssueHandler {

    constructor(jsonObject: JSONObject) : super(ErrorLogPath.appUpload, jsonObject)

    override fun getLogLevel(): LogLevel {
        return LogLevel.LOG_LEVEL_INFO
    }
}

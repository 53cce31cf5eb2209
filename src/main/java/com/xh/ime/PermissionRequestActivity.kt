/*
 * Starts a screen that checks permissions but lets touches pass through to the windows behind it.
 * The companion's open method builds the Intent, starts the screen and logs the request. The
 * screen's onCreate makes its window untouchable and runs the IME permission check. Lifecycle
 * events are logged and traced under TAG.
 */
package com.xh.ime

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.ime.ext.checkIMEPermissions
import com.xh.xhcore.common.http.strategy.LogUtils

/**
 *
 * 权限检测
 */
open class PermissionRequestActivity : AppCompatActivity() {

    companion object {
        const val TAG = "PermissionIME"

        /**
         * JvmStatic lets Java callers call open directly on the class.
         */
        @JvmStatic
        fun open(context: Context) {
            // Nested trace sections: 60 encloses 65, and they close in reverse order.
            AppMethodBeat.i(60)
            AppMethodBeat.i(65)
            val intent = Intent(context, PermissionRequestActivity::class.java)
            // A context that is not an Activity, such as an application or service, has no task to
            // join. It therefore needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Any failure to start is printed and swallowed, so the caller carries on. The log
            // line below is written even when the start failed.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            LogUtils.i(TAG, "启动权限检测界面 >> open($context)")
            AppMethodBeat.o(65)
            AppMethodBeat.o(60)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppMethodBeat.i(54)
        super.onCreate(savedInstanceState)

        /* 窗口不接收触摸事件 */
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        LogUtils.i(TAG, "onCreate()")

        checkIMEPermissions(true)
        AppMethodBeat.o(54)
    }

    override fun onDestroy() {
        AppMethodBeat.i(56)
        super.onDestroy()
        LogUtils.i(TAG, "onDestroy()")
        AppMethodBeat.o(56)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}

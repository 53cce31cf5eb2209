/*
 * Shows the keyboard's settings screen as a title-less window with no background, displaying the
 * app version name. On creation it also checks whether the handwriting engine is alive and runs
 * the IME permission check.
 */
package com.xh.ime

import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.tencent.matrix.trace.core.AppMethodBeat
import com.xh.ime.ext.checkIMEPermissions
import com.xh.ime.myscript.authentication.MyScriptAuthentication
import com.xh.xhcore.common.util.XHAppUtil

/**
 * Preference panel that shows the version name and checks the IME permissions
 */
class OpenWnnControlPanel : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Opens a trace section with id 70, which the matching o(70) at the end of onCreate
        // closes.
        AppMethodBeat.i(70)
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        //  判断手写引擎是否激活
        MyScriptAuthentication.getAuthentication().checkEngineAlive()

        /* 去除窗口背景 */
        window.decorView.background = null
        setContentView(R.layout.layout_preference)

        /* 设置版本号 */
        val versionNameTv = findViewById<TextView>(R.id.version_name_tv)
        // The safe call skips setting the text if the layout has no view with this id.
        versionNameTv?.text = XHAppUtil.getVersionName()
        checkIMEPermissions()
        AppMethodBeat.o(70)
    }

    /**
     * Passes each focus change on to the method tracer.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}

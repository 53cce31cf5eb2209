/*
 * Holds the keyboard state that the input method service shares through the application object,
 * and installs Matrix at start-up. The trace plugin is built with evil-method tracing, passed into
 * the Matrix builder together with IMEPluginListener, and started only after Matrix.init. The
 * static getters give code that has no context of its own the package name and the application.
 */
package com.xh.ime.app;

import android.app.Application;

import com.tencent.matrix.Matrix;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.matrix.trace.config.TraceConfig;
import com.xh.ime.matrix.IMEPluginListener;
import com.xh.xhcore.common.base.XhBaseApplication;

/**
 * The application: keeps the keyboard state shared by the service and installs Matrix, whose
 * reported issues IMEPluginListener uploads.
 */
public class XHInputApp extends XhBaseApplication {

    /**
     * Set once in onCreate, so it stays null until the application has been created.
     */
    public static String sPackageName;

    /**
     * From the editor's extras "KeyboardTypeLevel"; decides whether a chosen keyboard type is saved.
     */
    private int keyboardTypeLevel;
    private int switchKeyboardState;
    private int switchKeyboardType;

    @Override
    public void onCreate() {
        super.onCreate();
        sPackageName = getPackageName();
        // The plugin is built first because it is handed to the Matrix builder below, and it is
        // started after init.
        TracePlugin tracePlugin = new TracePlugin(new TraceConfig.Builder().enableEvilMethodTrace(true).build());
        // IMEPluginListener receives this application and gets what the plugins report.
        Matrix.init(new Matrix.Builder(this).patchListener(new IMEPluginListener(this)).plugin(tracePlugin).build());
        tracePlugin.start();
    }

    public static Application getApplication() {
        // Returns the base class's shared context as an Application, for code such as the English
        // engine's asset loading.
        return (Application) mContext;
    }

    public int getKeyboardTypeLevel() {
        return keyboardTypeLevel;
    }

    /**
     * PinyinIME sets this on every onStartInputView, falling back to 0 when the editor gives no
     * level.
     */
    public void setKeyboardTypeLevel(int keyboardTypeLevel) {
        this.keyboardTypeLevel = keyboardTypeLevel;
    }

    public int getSwitchKeyboardState() {
        return switchKeyboardState;
    }

    public void setSwitchKeyboardState(int switchKeyboardState) {
        this.switchKeyboardState = switchKeyboardState;
    }

    public int getSwitchKeyboardType() {
        return switchKeyboardType;
    }

    public void setSwitchKeyboardType(int switchKeyboardType) {
        this.switchKeyboardType = switchKeyboardType;
    }
}

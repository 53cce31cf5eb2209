/*
 * Creates the MyScript iink Engine lazily for the whole process through a synchronized singleton.
 * checkEngineAlive starts an attempt only while no engine exists. The attempt runs on the caller's
 * thread or on a single background thread, depending on KeyEventFilter.filterModel(). Each attempt
 * checks device support and launcher presence, builds the engine from key bytes returned by
 * MyScriptAppKeyAuth, and then notifies the optional state callback. On failure it logs, uploads
 * the error, and leaves the engine null so a later call can retry.
 */
package com.xh.ime.myscript.authentication;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.myscript.iink.Engine;
import com.xh.auth.MyScriptAppKeyAuth;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.util.AdaptationUtils;
import com.xh.ime.util.KeyEventFilter;
import com.xh.logutils.LogManager;
import com.xh.xhcore.common.http.strategy.LogUtils;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyScriptAuthentication {

    public static final boolean HANDWRITING_ENABLE = true;
    private static final String TAG = "MyScriptAuthentication";
    private static final String LAUNCHER_TEACHER_PACKAGE_NAME = "com.xuehai.response_launcher_teacher";
    private static final String LAUNCHER_STUDENT_PACKAGE_NAME = "com.xuehai.launcher";

    private final ExecutorService executorService;
    private final Runnable authenticationRunnable;

    private static MyScriptAuthentication authentication;

    private Engine myScriptEngine;

    private EngineStateChangeCallBack engineStateChangeCallBack;

    public MyScriptAuthentication() {
        // The single thread serializes queued attempts, and the null check inside the runnable
        // turns any attempt after a success into a no-op.
        executorService = Executors.newSingleThreadExecutor();
        authenticationRunnable = new Runnable() {
            @Override
            public void run() {
                if (myScriptEngine == null) {
                    if (!checkDeviceModelSupport()) {
                        LogUtils.e(TAG, "设备不受支持:" + Build.MODEL);
                        return;
                    }
                    if (!checkLauncherExist()) {
                        LogUtils.e(TAG, "未安装平台");
                        return;
                    }
                    // Starts as an empty array, so a failure inside authEngineByAppKey is logged
                    // with length 0. Length -1 appears only when that call returned null and
                    // Engine.create then failed.
                    byte[] bytes = new byte[0];
                    try {
                        bytes = MyScriptAppKeyAuth.authEngineByAppKey(XHInputApp.getApplication());
                        myScriptEngine = Engine.create(bytes);
                        if (engineStateChangeCallBack != null) {
                            // Runs on whichever thread executed the attempt. A callback set after
                            // the engine already exists is never called.
                            engineStateChangeCallBack.onStateChange();
                        }
                    } catch (Exception e) {
                        LogUtils.e(TAG, "myscript初始化失败", e);
                        if (bytes != null) {
                            LogManager.getInstance().uploadLog("errorMsg= " + e.getMessage() + "length= " + bytes.length);
                        } else {
                            LogManager.getInstance().uploadLog("errorMsg= " + e.getMessage() + "length=-1");
                        }
                    }
                }
            }
        };
    }

    private void authentication() {
        if (KeyEventFilter.filterModel()) {
            // In this branch the key fetch and engine creation block the calling thread.
            authenticationRunnable.run();
        } else {
            executorService.execute(authenticationRunnable);
        }
    }

    public void checkEngineAlive() {
        // Once an engine exists this does nothing; getEngine returns null until an attempt
        // succeeds.
        if (myScriptEngine == null) {
            authentication();
        }
    }

    public static synchronized MyScriptAuthentication getAuthentication() {
        if (authentication == null) {
            authentication = new MyScriptAuthentication();
        }
        return authentication;
    }

    public Engine getEngine() {
        return myScriptEngine;
    }

    /**
     * 检查平台launcher是否已安装
     * 华为TB7或Android 14及以上不做检查
     *
     * @return true 允许继续执行
     */
    private boolean checkLauncherExist() {
        // Either version condition alone skips the package lookup. Otherwise, either of the two
        // launcher packages being installed is enough.
        if (AdaptationUtils.isHuaWeiTB7() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return true;
        }
        Context app = XHInputApp.getApplication();
        boolean result = checkAppInstalled(app, LAUNCHER_TEACHER_PACKAGE_NAME) || checkAppInstalled(app, LAUNCHER_STUDENT_PACKAGE_NAME);
        return result;
    }

    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        // Scans the installed-package list linearly for an exact package-name match. A null or
        // empty list counts as not installed.
        List<PackageInfo> info = context.getPackageManager().getInstalledPackages(0);
        if (info == null || info.isEmpty()) {
            return false;
        }
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    public void setEngineStateChangeCallBack(EngineStateChangeCallBack engineStateChangeCallBack) {
        this.engineStateChangeCallBack = engineStateChangeCallBack;
    }

    public interface EngineStateChangeCallBack {
        void onStateChange();
    }

    private boolean checkDeviceModelSupport() {
        // Always returns true, so the unsupported-device branch in the runnable is never taken.
        return true;
    }
}

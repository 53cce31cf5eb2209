/*
 * Checks and requests the phone-state and storage runtime permissions through XXPermissions, and
 * builds a Chinese description of those permissions for toasts. checkIMEPermissions tests each
 * group with isGrantedPermission, picks the list of missing permissions and passes it to
 * requestAllPermissions when the receiver is an Activity. requestAllPermissions reports the result
 * to the caller first, then by default shows a long toast and opens the system permission page.
 * The shared lists are built lazily, once each.
 */
package com.xh.ime.ext

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionPageCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.xh.ime.PermissionRequestActivity
import com.xh.xhcore.common.http.strategy.LogUtils

/**
 * Tag for the LogUtils lines written by checkIMEPermissions.
 */
const val TAG = "IMEPermissions"

/**
 * 手机权限
 */
val readPhonePermission: List<String> by lazy { listOf(Permission.READ_PHONE_STATE) }

/**
 * 存储权限
 */
val externalPermissions: List<String> by lazy {
    listOf(
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_EXTERNAL_STORAGE
    )
}

/**
 * 学海输入法需要动态申请的权限
 */
val imeDynamicPermissions: List<String> by lazy {
    listOf(
        Permission.READ_EXTERNAL_STORAGE,
        Permission.WRITE_EXTERNAL_STORAGE,
        Permission.READ_PHONE_STATE
    )
}

/**
 * 权限的名称描述
 */
fun getPermissionsDesc(permissions: List<String>): String {
    // A non-empty list with neither known permission also yields an empty string, because the "权限"
    // suffix is only added after some text was appended.
    if (permissions.isEmpty()) {
        return ""
    }
    return StringBuilder().apply {
        if (permissions.contains(Permission.READ_PHONE_STATE)) {
            append("读取手机状态")
        }
        if (permissions.contains(Permission.READ_EXTERNAL_STORAGE) ||
            permissions.contains(Permission.WRITE_EXTERNAL_STORAGE)
        ) {
            // For example, [READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE] gives "读取手机状态和读写存储卡权限".
            if (isNotEmpty()) {
                append("和")
            }
            append("读写存储卡")
        }
        if (isNotEmpty()) {
            append("权限")
        }
    }.toString()
}

/**
 * 检查学海输入法需要的关键权限
 *
 * @param needFinished 是否执行 finish 方法，默认 false
 */
fun Context.checkIMEPermissions(needFinished: Boolean = false) {
    // 手机权限
    val needReadPhone = !hasReadPhonePermission()
    // 存储卡权限
    val needExternal = !hasExternalPermission()
    // Only an Activity can request here, because requestAllPermissions is an Activity extension;
    // only the missing group or groups are asked for.
    if (this is Activity && (needReadPhone || needExternal)) {
        // 需要动态申请的权限
        val permissions = when {
            needReadPhone && needExternal -> imeDynamicPermissions
            needReadPhone -> readPhonePermission
            else -> externalPermissions
        }
        // Both callbacks finish the Activity only when needFinished is true, so the caller closes
        // after any answer.
        requestAllPermissions(permissions, onDenied = { pList, doNotAskAgain ->
            LogUtils.w(TAG, "学海输入法权限被拒绝！$pList $doNotAskAgain")
            if (needFinished) {
                finish()
            }
        }) {
            LogUtils.i(TAG, "学海输入法所有权限都已授予！$permissions")
            if (needFinished) {
                finish()
            }
        }
    } else {
        // An Activity with nothing missing just finishes if asked; a non-Activity context with
        // something missing opens PermissionRequestActivity instead.
        if (this is Activity) {
            if (needFinished) {
                finish()
            }
        } else if (needReadPhone || needExternal) {
            // 非 Activity 环境下打开权限申请页
            PermissionRequestActivity.open(this)
        }
    }
}

/**
 * 是否已授予手机权限
 */
fun Context.hasReadPhonePermission(): Boolean {
    return isGrantedPermission(readPhonePermission)
}

/**
 * 是否已授予存储卡权限
 */
fun Context.hasExternalPermission(): Boolean {
    return isGrantedPermission(externalPermissions)
}

/**
 * 同时请求多个动态权限
 *
 * @param permissions 权限组
 * @param useDefDenied 是否有默认的拒绝权限处理，默认 true
 * @param onDenied 拒绝权限的回调，默认 null
 * @param onGranted 同意权限的回调
 */
fun Activity.requestAllPermissions(
    permissions: List<String>,
    useDefDenied: Boolean = true,
    onDenied: ((permissions: List<String>, doNotAskAgain: Boolean) -> Unit)? = null,
    onGranted: () -> Unit
) {
    // An empty list counts as granted without showing any dialog.
    if (permissions.isEmpty()) {
        onGranted()
        return
    }
    XXPermissions.with(this)
        .permission(permissions)
        .request(object : OnPermissionCallback {

            // Partial grants are ignored here, so the caller's onGranted runs only when every
            // requested permission was granted.
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                if (allGranted) {
                    onGranted()
                }
            }

            // The caller's onDenied runs before the default handling; useDefDenied = false stops
            // after it.
            override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                super.onDenied(permissions, doNotAskAgain)
                // 通知外部拒绝权限的监听
                onDenied?.invoke(permissions, doNotAskAgain)
                if (!useDefDenied) {
                    return
                }
                if (doNotAskAgain) {
                    "${getPermissionsDesc(permissions)}被永久拒绝，请手动开启，否则学海输入法可能无法使用！".longToast()
                    runCatching {
                        // With one permission, the page callback sends the settings result back to
                        // onGranted, or to onDenied with doNotAskAgain false; with several, no
                        // result is reported back.
                        if (permissions.size == 1) {
                            XXPermissions.startPermissionActivity(
                                this@requestAllPermissions,
                                permissions,
                                object : OnPermissionPageCallback {

                                    override fun onGranted() {
                                        onGranted.invoke()
                                    }

                                    override fun onDenied() {
                                        super.onDenied()
                                        onDenied?.invoke(permissions, false)
                                    }
                                })
                        } else {
                            XXPermissions.startPermissionActivity(this@requestAllPermissions, permissions)
                        }
                    }.onFailure {
                        it.printStackTrace()
                    }
                } else {
                    "${getPermissionsDesc(permissions)}被拒绝，请手动开启，否则学海输入法可能无法使用！".longToast()
                    // A plain denial also opens the settings page, without a result callback.
                    XXPermissions.startPermissionActivity(this@requestAllPermissions, permissions)
                }
            }
        })
}

fun Context.clearApplicationUserData() {
    // The as? cast yields null if the service is not an ActivityManager, and the ?. call is then
    // skipped.
    val am = this.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
    // ActivityManager.clearApplicationUserData exists from API 19; any exception it throws is
    // caught and printed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        runCatching {
            am?.clearApplicationUserData()
        }.onFailure { it.printStackTrace() }
    }
}

/**
 * 是否已授予指定权限
 */
fun Context.isGrantedPermission(permissions: List<String>): Boolean {
    // Both hasReadPhonePermission and hasExternalPermission go through this check.
    return XXPermissions.isGranted(this, permissions)
}

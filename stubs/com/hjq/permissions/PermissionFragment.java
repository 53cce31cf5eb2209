/*
 * A headless fragment, attached with commitNow, that either requests permissions or opens the
 * app's details settings page under one fixed request code. It removes itself before calling back
 * and splits the results into granted and denied lists.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for XXPermissions (not served): the headless fragment that asks the system and hands
 * its answer on, then removes itself.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 1025;

    private List<String> permissions;
    private OnPermissionCallback permissionCallback;
    private OnPermissionPageCallback pageCallback;

    static void request(Activity activity, List<String> permissions, OnPermissionCallback callback) {
        PermissionFragment fragment = attach(activity, permissions);
        fragment.permissionCallback = callback;
        fragment.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    static void openSettings(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionFragment fragment = attach(activity, permissions);
        fragment.pageCallback = callback;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    private static PermissionFragment attach(Activity activity, List<String> permissions) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = new ArrayList<>(permissions);
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitNow();
        return fragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] names, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (int i = 0; i < names.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(names[i]);
            } else {
                denied.add(names[i]);
                doNotAskAgain |= !shouldShowRequestPermissionRationale(names[i]);
            }
        }
        OnPermissionCallback callback = permissionCallback;
        detach();
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, doNotAskAgain);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Activity activity = getActivity();
        OnPermissionPageCallback callback = pageCallback;
        detach();
        if (callback == null) {
            return;
        }
        if (XXPermissions.isGranted(activity, permissions)) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    private void detach() {
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}

/*
 * Looks up display settings for the running device by its model. A static table keyed by
 * Build.MODEL is filled once at class load. getDeviceInfo returns the matching DeviceInfo (density
 * dpi plus smallest screen width in dp), or null when the model has no entry. For example,
 * "SM-P200" gives densityDpi 320 and smallestScreenWidthDp 600.
 */
package com.xh.ime.constant;

import android.os.Build;

import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.HashMap;

public class DeviceMap {

    private final static HashMap<String , DeviceInfo> SUPPORT_DEVICE_MODELS;
    static {
        AppMethodBeat.i(100);
        SUPPORT_DEVICE_MODELS = new HashMap<>();
        SUPPORT_DEVICE_MODELS.put("BZT-W09", new DeviceInfo(320 , 600));
        SUPPORT_DEVICE_MODELS.put("SM-P200", new DeviceInfo(320 , 600));
        AppMethodBeat.o(100);
    }

    public static DeviceInfo getDeviceInfo() {
        AppMethodBeat.i(97);
        // Build.MODEL must equal a key exactly, case included; any other model yields null, so
        // callers need their own fallback.
        DeviceInfo info = SUPPORT_DEVICE_MODELS.get(Build.MODEL);
        AppMethodBeat.o(97);
        return info;
    }

    public static class DeviceInfo {

        public float getSmallestScreenWidthDp() {
            return smallestScreenWidthDp;
        }

        //屏幕dpi ,对应 Configuration.densityDpi
        float densityDpi;

        //屏幕宽，对应 Configuration.smallestScreenWidthDp
        float smallestScreenWidthDp;

        public DeviceInfo() {
        }

        public DeviceInfo(float densityDpi, float smallestScreenWidthDp) {
            this.densityDpi = densityDpi;
            this.smallestScreenWidthDp = smallestScreenWidthDp;
        }

        public float getDensityDpi() {
            return densityDpi;
        }

        /**
         * This constructor leaves smallestScreenWidthDp at 0.
         */
        public DeviceInfo(float densityDpi) {
            this.densityDpi = densityDpi;
        }
    }
}

package com.xh.ime.config;

import android.os.Bundle;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.inputmethod.InputMethodConfig;
import com.xh.inputmethod.constant.BooleanExtras;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that read typed values from a JSON config or a Bundle. Every return path calls
 * AppMethodBeat.o with the same id as the opening i, so new early returns need it too.
 */
public class InputConfigParser {

    /**
     * Reads the config named {@code configName} as JSON and returns the boolean stored under {@code key}.
     * Returns {@code defaultValue} when the config is missing, empty or not valid JSON, or lacks the key.
     */
    public static boolean getBooleanValue(String configName, BooleanExtras key, boolean defaultValue) {
        AppMethodBeat.i(994);
        String configJson = InputMethodConfig.readConfig(configName);
        if (configJson == null || configJson.isEmpty()) {
            AppMethodBeat.o(994);
            return defaultValue;
        }
        boolean value;
        try {
            JSONObject jsonObject = new JSONObject(configJson);
            // optBoolean yields defaultValue when the key is absent or not a boolean.
            value = jsonObject.optBoolean(key.value, defaultValue);
        } catch (JSONException e) {
            e.printStackTrace();
            AppMethodBeat.o(994);
            return defaultValue;
        }
        AppMethodBeat.o(994);
        return value;
    }


    /**
     * A null bundle returns null rather than defaultValue. defaultValue only covers a missing or
     * non-int key.
     */
    public static Integer getIntValue(Bundle bundle, String key, int defaultValue) {
        AppMethodBeat.i(998);
        if (bundle == null) {
            AppMethodBeat.o(998);
            return null;
        }
        Integer value = bundle.getInt(key, defaultValue);
        AppMethodBeat.o(998);
        return value;
    }

}

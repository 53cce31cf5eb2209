/*
 * Keeps three daily usage records in shared static fields, stores them as JSON in default shared
 * preferences, and uploads each one once its day has passed. onInitBury restores the records from
 * preferences when any is missing, sends and clears any record stamped on an earlier day, then
 * creates fresh records for empty slots. It must run before subclasses update counters.
 * onSaveBuryData writes the in-memory records back so that counts survive until the next
 * onInitBury.
 */
package com.xh.ime.bury;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

/**
 * 描述：基础数据埋点类
 */
public class BaseBury {

    /**
     * Shared with subclasses that increment counters; null until onInitBury runs, and subclass
     * updates are skipped while null.
     */
    protected static KeyboardBuryData keyboardBuryData = null;
    protected static MyScriptBuryData myScriptBuryData = null;
    protected static SwitchKeyboardBuryData switchKeyboardBuryData = null;
    protected static Gson gson = new Gson();

    /**
     * 检查可能存在的未上传数据并上传
     */
    public static void onInitBury(Context context) {
        // A restore reads all three keys, so it can replace records already in memory with their
        // last saved state.
        if (keyboardBuryData == null || myScriptBuryData == null || switchKeyboardBuryData == null) {
            restoreBuryData(context);
        }

        // 不同天，需要删除缓存数据
        if (keyboardBuryData != null && keyboardBuryData.getBuryTime() / DateUtils.DAY_IN_MILLIS < System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
            // Dividing epoch milliseconds by DAY_IN_MILLIS gives a UTC day number. For example, a
            // record stamped on day 19000 and checked on day 19001 is uploaded here, while one
            // from earlier the same day is kept.
            buryKeyboardData(gson, keyboardBuryData);
            keyboardBuryData = null;
            // Clearing the stored JSON stops the uploaded record from being restored and sent
            // again on the next init.
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KeyboardBuryData.KEYBOARD_BURY_DATA, null).apply();
        }

        // 不同天，需要删除缓存数据
        if (myScriptBuryData != null && myScriptBuryData.getBuryTime() / DateUtils.DAY_IN_MILLIS < System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
            buryMyScriptData(gson, myScriptBuryData);
            myScriptBuryData = null;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(MyScriptBuryData.MY_SCRIPT_BURY_DATA, null).apply();
        }

        // 不同天，需要删除缓存数据
        if (switchKeyboardBuryData != null && switchKeyboardBuryData.getBuryTime() / DateUtils.DAY_IN_MILLIS < System.currentTimeMillis() / DateUtils.DAY_IN_MILLIS) {
            burySwitchKeyboardData(gson, switchKeyboardBuryData);
            switchKeyboardBuryData = null;
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SwitchKeyboardBuryData.SWITCH_KEYBOARD_BURY_DATA, null).apply();
        }

        // Fresh records take the current time as their stamp, which starts a new day of counting.
        if (keyboardBuryData == null) {
            keyboardBuryData = new KeyboardBuryData();
        }
        if (myScriptBuryData == null) {
            myScriptBuryData = new MyScriptBuryData();
        }
        if (switchKeyboardBuryData == null) {
            switchKeyboardBuryData = new SwitchKeyboardBuryData();
        }
    }

    /**
     * 打点上传键盘数据
     */
    private static void buryKeyboardData(Gson gson, KeyboardBuryData data) {
        // The JSON and the record's own stamp are handed to InputMethodBury, so the upload keeps
        // the day the counts belong to.
        String json = gson.toJson(data, KeyboardBuryData.class);
        InputMethodBury.buryKeyboardData(json, data.getBuryTime());
    }

    /**
     * 打点上传手写识别数据
     */
    private static void buryMyScriptData(Gson gson, MyScriptBuryData data) {
        String json = gson.toJson(data, MyScriptBuryData.class);
        InputMethodBury.buryMyScriptData(json, data.getBuryTime());
    }

    /**
     * 打点上传切换键盘数据
     */
    private static void burySwitchKeyboardData(Gson gson, SwitchKeyboardBuryData data) {
        String json = gson.toJson(data, SwitchKeyboardBuryData.class);
        InputMethodBury.burySwitchKeyboardData(json, data.getBuryTime());
    }

    /**
     * 恢复打点数据
     */
    private static void restoreBuryData(Context context) {
        // Gson returns null for a missing key, which leaves that record null so that onInitBury
        // creates a new one. A parse failure is caught and printed.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String keyboard = prefs.getString(KeyboardBuryData.KEYBOARD_BURY_DATA, null);
        String myScript = prefs.getString(MyScriptBuryData.MY_SCRIPT_BURY_DATA, null);
        String switchKeyboard = prefs.getString(SwitchKeyboardBuryData.SWITCH_KEYBOARD_BURY_DATA, null);
        try {
            keyboardBuryData = gson.fromJson(keyboard, KeyboardBuryData.class);
            myScriptBuryData = gson.fromJson(myScript, MyScriptBuryData.class);
            switchKeyboardBuryData = gson.fromJson(switchKeyboard, SwitchKeyboardBuryData.class);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 保存打点数据
     */
    public static void onSaveBuryData(Context context) {
        // Each record is serialized on its own, so a failure on one still lets the others be
        // saved. A null record's key is not written, so its stored value stays as it was.
        String keyboardJson = null;
        String myScriptJson = null;
        String switchKeyboardJson = null;
        if (keyboardBuryData != null) {
            try {
                keyboardJson = gson.toJson(keyboardBuryData);
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        if (myScriptBuryData != null) {
            try {
                myScriptJson = gson.toJson(myScriptBuryData);
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }
        if (switchKeyboardBuryData != null) {
            try {
                switchKeyboardJson = gson.toJson(switchKeyboardBuryData);
            } catch (JsonIOException e) {
                e.printStackTrace();
            }
        }

        // Returns without opening an editor when there is nothing to write.
        if (TextUtils.isEmpty(keyboardJson) && TextUtils.isEmpty(myScriptJson) && TextUtils.isEmpty(switchKeyboardJson)) {
            return;
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (!TextUtils.isEmpty(keyboardJson)) {
            editor.putString(KeyboardBuryData.KEYBOARD_BURY_DATA, keyboardJson);
        }
        if (!TextUtils.isEmpty(myScriptJson)) {
            editor.putString(MyScriptBuryData.MY_SCRIPT_BURY_DATA, myScriptJson);
        }
        if (!TextUtils.isEmpty(switchKeyboardJson)) {
            editor.putString(SwitchKeyboardBuryData.SWITCH_KEYBOARD_BURY_DATA, switchKeyboardJson);
        }
        // apply writes asynchronously, so callers do not block on disk.
        editor.apply();
    }
}

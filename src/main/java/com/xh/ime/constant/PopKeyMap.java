/*
 * Supplies the alternate letters shown in a popup for a letter key. Only single letters A to Z
 * qualify, in either case, after toUpperCase. For those, getPopLetters looks up a string-array
 * resource named pop_key_<key>_letters in the app package. It caches each array it finds per key
 * in a static map.
 */
package com.xh.ime.constant;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.app.XHInputApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PopKeyMap {

    private static final List<String> sPopEnableLetter = new ArrayList<>();
    private static final HashMap<String, String[]> sPopKeyLetterMap = new HashMap<>();

    static {
        AppMethodBeat.i(118);
        // 加载可弹出字符键。
        for (char c = 'A'; c <= 'Z'; c++) {
            sPopEnableLetter.add(String.valueOf(c));
        }
        AppMethodBeat.o(118);
    }

    private PopKeyMap() {}

    public static String[] getPopLetters(String key, Resources resources) {
        AppMethodBeat.i(117);
        if (TextUtils.isEmpty(key)) {
            AppMethodBeat.o(117);
            return null;
        }
        if (!sPopEnableLetter.contains(key.toUpperCase())) {
            AppMethodBeat.o(117);
            return null;
        }

        String[] strings = sPopKeyLetterMap.get(key);
        if (strings == null) {
            // The key is used as given, so "a" looks up pop_key_a_letters while "A" looks up
            // pop_key_A_letters, and each gets its own cache entry.
            String nameString = String.format("pop_key_%s_letters", key);
            int resId = resources.getIdentifier(nameString, "array", XHInputApp.sPackageName);
            // getIdentifier returns 0 when no such array exists. Then null is returned and nothing
            // is cached, so the lookup repeats on the next call.
            if (resId > 0) {
                strings = resources.getStringArray(resId);
                sPopKeyLetterMap.put(key, strings);
            }
        }
        AppMethodBeat.o(117);
        return strings;
    }
}

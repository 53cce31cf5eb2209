/*
 * Holds the set of valid pinyin syllables, loaded from the asset "pinyinTable" as comma-separated
 * text. getPinyinTable lazily builds one shared instance under the class lock. The constructor
 * reads the asset, splits it on commas through StringUtils.splitString and adds each piece to a
 * HashSet. contains then answers membership checks against that set.
 */
package com.xh.ime.constant;

import android.content.Context;

import com.tencent.matrix.trace.core.AppMethodBeat;
import com.xh.ime.util.CloseUtils;
import com.xh.ime.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

/**
 * description: 拼音表
 */
public class PinyinTable {
    private static final String TAG = "PinyinTable";
    private HashSet<String> pinyinHash;
    private static final String PINYIN_TABLE_PATH = "pinyinTable";
    private static final String PIN_YIN_SPLIT_SYMBOL = ",";

    public static synchronized PinyinTable getPinyinTable(Context context) {
        AppMethodBeat.i(108);
        if (pinyinTable == null) {
            pinyinTable = new PinyinTable(context);
        }
        AppMethodBeat.o(108);
        return pinyinTable;
    }

    private static PinyinTable pinyinTable = null;

    private PinyinTable(Context context) {
        AppMethodBeat.i(113);
        pinyinHash = new HashSet<>();
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(PINYIN_TABLE_PATH);
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            if (inputStream.read(buffer) != -1) {
                // new String(buffer) decodes the bytes with the platform default charset.
                String content = new String(buffer);
                StringUtils.splitString(content, PIN_YIN_SPLIT_SYMBOL, new StringUtils.SplitCall() {
                    @Override
                    public void splitCall(int index, String subString) {
                        AppMethodBeat.i(107);
                        pinyinHash.add(subString);
                        AppMethodBeat.o(107);
                    }
                });
            }
        } catch (IOException e) {
            // After an IO error the set stays empty or partly filled, so contains returns false
            // for missing syllables instead of throwing.
            e.printStackTrace();
        }  finally {
            // Closing in finally releases the asset stream on both the success and error paths.
            // The trace exit call sits here too, so it runs once however the block ends.
            CloseUtils.closeIO(inputStream);
            AppMethodBeat.o(113);
        }
    }

    public boolean contains(String key) {
        AppMethodBeat.i(111);
        // The lookup is exact string equality against the split pieces.
        boolean contains = pinyinHash.contains(key);
        AppMethodBeat.o(111);
        return contains;
    }
}

/*
 * Picks the label for the enter key. A non-empty actionLabel from the editor wins; otherwise the
 * action bits of imeOptions map to a fixed Chinese word.
 */
package com.xh.inputmethod.constant;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

/**
 * Label of the enter key for the editor's IME action.
 */
public class ImeActionOptions {

    public static String getImeActionLabel(EditorInfo editorInfo) {
        if (!TextUtils.isEmpty(editorInfo.actionLabel)) {
            return editorInfo.actionLabel.toString();
        }
        // The mask keeps only the action bits, so flags outside it do not change the case; NONE,
        // UNSPECIFIED and any other action fall to the newline label.
        switch (editorInfo.imeOptions & EditorInfo.IME_MASK_ACTION) {
            case EditorInfo.IME_ACTION_GO:
                return "前往";
            case EditorInfo.IME_ACTION_SEARCH:
                return "搜索";
            case EditorInfo.IME_ACTION_SEND:
                return "发送";
            case EditorInfo.IME_ACTION_NEXT:
                return "下一步";
            case EditorInfo.IME_ACTION_DONE:
                return "完成";
            case EditorInfo.IME_ACTION_PREVIOUS:
                return "上一步";
            default:
                return "换行";
        }
    }
}

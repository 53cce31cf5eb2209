/*
 * Trims and cleans handwriting candidates according to the host editor's settings held since
 * construction. subCandidates caps the list length from the "CandidateSize" extra. filterEmoji
 * blanks the word's label and candidate entries that the emoji filter matches, unless emoji
 * display is allowed for the current editor.
 */
package com.xh.ime.myscript.presenter;

import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.xh.ime.config.InputConfigParser;
import com.xh.ime.myscript.SmartGuideView;
import com.xh.ime.util.EmojiFilter;
import com.xh.ime.util.KeyEventFilter;
import com.xh.inputmethod.constant.BooleanExtras;

import java.util.List;

public class CandidatesFilter {
    private EditorInfo editorInfo;
    private EmojiFilter emojiFilter = new EmojiFilter();
    /**
     * Fallback when no package or extras setting exists; false means emoji are filtered by
     * default, including when editorInfo or its extras are null.
     */
    private static boolean EMOJI_ENABLE_DEFAULT = false;

    public CandidatesFilter(EditorInfo editorInfo) {
        this.editorInfo = editorInfo;
    }

    /**
     * 根据editorInfo中的配置截取候选词
     */
    public List<String> subCandidates(List<String> candidatesList) {
        if (editorInfo == null || editorInfo.extras == null) {
            return candidatesList;
        }
        if (candidatesList == null || candidatesList.size() == 0) {
            return candidatesList;
        }
        // Falls back to 5 when the extra is absent.
        Integer sizeParam = InputConfigParser.getIntValue(editorInfo.extras, "CandidateSize", 5);
        if (sizeParam == null) {
            return candidatesList;
        }
        // Clamps to 1..5, e.g. CandidateSize 0 becomes 1 and 8 becomes 5.
        sizeParam = sizeParam >= 1 ? sizeParam : 1;//候选条数的最小值是1条
        sizeParam = sizeParam <= 5 ? sizeParam : 5;//候选词的最大值是5个
        // With 3 candidates and a size of 5, the list is returned unchanged.
        if (sizeParam >= candidatesList.size()) {
            return candidatesList;
        }
        // subList returns a view backed by the caller's list, not a copy.
        return candidatesList.subList(0, sizeParam);
    }

    /**
     * 过滤emoji表情
     */
    public void filterEmoji(SmartGuideView.SmartGuideWord smartGuideWord) {
        boolean emojiEnable = EMOJI_ENABLE_DEFAULT;
        if (editorInfo != null && editorInfo.extras != null) {
            // The package-level setting is read first so the editor extras below can override it.
            emojiEnable = InputConfigParser.getBooleanValue(editorInfo.packageName,
                    BooleanExtras.EMOJI_ENABLE, EMOJI_ENABLE_DEFAULT);//按包名查询配置，缺省使用默认值
            emojiEnable = editorInfo.extras.getBoolean(
                    BooleanExtras.EMOJI_ENABLE.value, emojiEnable);//editorInfo中的设置优先，判断是否过滤emoji
        }
        // Filtering is skipped only when filterModel() is false and emoji are enabled; when
        // filterModel() is true, filtering always runs.
        if (!KeyEventFilter.filterModel() && emojiEnable) {
            return;//允许显示emoji,不进行过滤
        }
        if (smartGuideWord == null) {
            return;
        }
        String label = smartGuideWord.getLabel();
        if (!TextUtils.isEmpty(label) && emojiFilter.filter(label)) {
            // The label is emptied rather than removed.
            smartGuideWord.setLabel("");
        }
        String[] wordCandidatesArray = smartGuideWord.getCandidates();
        for (int i = 0; wordCandidatesArray != null && i < wordCandidatesArray.length; i++) {
            String candidate = wordCandidatesArray[i];
            if (!TextUtils.isEmpty(candidate) && emojiFilter.filter(candidate)) {
                // Entries are blanked in place, so the array keeps its length and each candidate
                // keeps its index.
                wordCandidatesArray[i] = "";
            }
        }
    }
}

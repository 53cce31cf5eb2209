/*
 * Carries one recognition result as an array of SmartGuideView words.
 */
package com.xh.ime.candidates.entity;

import com.xh.ime.myscript.SmartGuideView;

public class RecognitionResultBean {

    /**
     * 识别结果
     */
    private SmartGuideView.SmartGuideWord[] words;

    public SmartGuideView.SmartGuideWord[] getWords() {
        return words;
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array show through
     * here.
     */
    public void setWords(SmartGuideView.SmartGuideWord[] words) {
        this.words = words;
    }
}

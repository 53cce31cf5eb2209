/*
 * Callbacks for delivering handwriting recognition results and committing, finishing or clearing
 * pending input.
 */
package com.xh.ime.myscript;

import com.xh.ime.myscript.entity.HandwritingWordResult;

public interface HandwritingInputEventListener {

    void onResultConverted(HandwritingWordResult result);

    void commitText(String str);

    void finishComposingText();

    void clearCandidates();
}

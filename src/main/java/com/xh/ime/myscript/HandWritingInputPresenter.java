/*
 * Bridges handwriting recognition to the editor: onResultConverted shows the recognized label as
 * composing text and lists it with the other candidates, and tapping a candidate commits it via
 * commitText, which also clears the list. reset finishes composing text and empties the candidate
 * view when the connection changes or the window hides. Calls needing the connection do nothing
 * while it is null.
 */
package com.xh.ime.myscript;

import android.text.TextUtils;
import android.view.inputmethod.InputConnection;

import com.xh.ime.myscript.entity.HandwritingWordResult;
import com.xh.ime.zh.abtract.InputWindowHideListener;

import java.util.ArrayList;
import java.util.List;

public class HandWritingInputPresenter implements HandwritingInputEventListener,
        InputWindowHideListener, MyScriptCandidateViewHolder.ICandidateItemClick {
    private InputConnection inputConnection;
    private MyScriptCandidateViewHolder candidateViewHolder;

    public HandWritingInputPresenter() {
    }

    public void setCandidateViewHolder(MyScriptCandidateViewHolder candidateViewHolder) {
        // Registers this presenter so candidate taps reach onCandidateItemClick and get committed.
        candidateViewHolder.setCandidateItemClick(this);
        this.candidateViewHolder = candidateViewHolder;

    }

    public void setInputConnection(InputConnection inputConnection) {
        // Resets before switching so pending composing text is finished on the old connection, not
        // the new one.
        reset();
        this.inputConnection = inputConnection;
    }

    @Override
    public void onResultConverted(HandwritingWordResult result) {
        if(TextUtils.isEmpty(result.getLabel())
                && (result.getCandidates() == null || result.getCandidates().length == 0)) {
            return;
        }
        String[] candidates = result.getCandidates();
        String label = result.getLabel().replace("\n", "");
        List<String> collect = new ArrayList<>();
        // Newlines are stripped in place, so the result's own array is changed as well.
        for (int i = 0; candidates != null && i < candidates.length; i++) {
            candidates[i] = candidates[i].replace("\n", "");
            collect.add(candidates[i]);
        }
        // The recognized label always takes the first candidate slot
        if (collect.isEmpty()) {
            collect.add(label);
        } else {
            // Example: candidates {"a","b"} with label "c" become {"c","b"}, dropping the original
            // first candidate.
            collect.set(0, label);
        }
        // Without a connection nothing is composed and the candidate list is not shown either.
        if(inputConnection == null){
            return;
        }
        inputConnection.setComposingText(label, 1);
        candidateViewHolder.displayCandidates(collect);
    }

    @Override
    public void commitText(String str) {
        clearCandidates();
        if (inputConnection == null) {
            return;
        }
        // A null string commits as empty text, which still replaces any composing text.
        if (str == null) {
            str = "";
        }
        inputConnection.commitText(str, 1);
    }

    @Override
    public void finishComposingText() {
        if (inputConnection == null) {
            return;
        }
        inputConnection.finishComposingText();
    }

    @Override
    public void clearCandidates() {
        if(candidateViewHolder != null) {
            candidateViewHolder.clearCandidatesView();
        }
    }

    @Override
    public void onWindowHide() {
        reset();
    }

    private void reset() {
        finishComposingText();
        clearCandidates();
    }

    @Override
    public void onCandidateItemClick(String item) {
        commitText(item);
    }
}

/*
 * Becomes a listener of the iink editor once setEditor has run. On each content change it clears
 * its text and passes an array of words to the WordsChangeListener, if one is set. The other
 * editor callbacks do nothing.
 */
package com.xh.ime.myscript;

import android.content.Context;
import android.widget.TextView;

import com.myscript.iink.ContentPart;
import com.myscript.iink.Editor;
import com.myscript.iink.EditorError;
import com.myscript.iink.IEditorListener;
import com.xh.ime.myscript.entity.HandwritingWordResult;

/**
 * Shows the words recognized in the editor and hands them to its WordsChangeListener.
 */
public class SmartGuideView extends TextView implements IEditorListener {
    private WordsChangeListener wordsChangeListener;

    public SmartGuideView(Context context) {
        super(context);
    }

    public void setEditor(Editor editor) {
        // EditorView calls this from setEngine, so callbacks start only when an engine exists.
        editor.addListener(this);
    }

    public void setWordsChangeListener(WordsChangeListener wordsChangeListener) {
        this.wordsChangeListener = wordsChangeListener;
    }

    @Override
    public void partChanging(Editor editor, ContentPart oldPart, ContentPart newPart) {
    }

    @Override
    public void partChanged(Editor editor) {
    }

    @Override
    public void contentChanged(Editor editor, String[] blockIds) {
        // An empty array is what is reported here, and the listener is called after the text has
        // been cleared.
        SmartGuideWord[] words = new SmartGuideWord[0];
        setText("");
        if (wordsChangeListener != null) {
            wordsChangeListener.onWordsChange(words);
        }
    }

    @Override
    public void activeBlockChanged(Editor editor, String blockId) {
    }

    @Override
    public void selectionChanged(Editor editor) {
    }

    @Override
    public void onError(Editor editor, String blockId, EditorError error, String message) {
    }

    /**
     * Called on the view's content callbacks, with the words of the current content.
     */
    public interface WordsChangeListener {
        void onWordsChange(SmartGuideWord[] words);
    }

    /**
     * A recognized word and its alternatives.
     */
    public static class SmartGuideWord extends HandwritingWordResult {
    }
}

/*
 * Turns key presses into English text for an input method. With suggestions off, processKey
 * commits each key at once. With suggestions on, it builds a composing string, shows it in the
 * editor and asks the OpenWnn English engine for predictions for the candidate view. Comma,
 * period, back and the arrow keys are caught first by convertKeyCode, while space, delete and
 * enter arrive through handleAction. initCandidateView must run before composing starts, since
 * searching and the candidate getters use the view holder without a null check.
 */
package com.xh.ime.pinyin;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputConnection;

import com.xh.ime.WnnWord;
import com.xh.ime.en.OpenWnnEngineEN;
import com.xh.ime.english.EnglishCandidateViewHolder;
import com.xh.ime.util.DoubleCharacterUtil;
import com.xh.ime.zh.abtract.InputWindowHideListener;

import java.util.ArrayList;
import java.util.List;

public class EnglishInputProcessor implements InputWindowHideListener, EnglishCandidateViewHolder.IEnglishCandidateClick {
    public static final String TAG = "EnglishInputProcessor";
    private static final int MAX_INPUT_LENGTH = 20; // 输入的最大字符数

    private EnglishCandidateViewHolder candidateViewHolder;
    /**
     * Mirrors the editor's composing region; every commit path empties it through clearCandidates.
     */
    private StringBuilder composingText = new StringBuilder();
    /**
     * Cached from the latest processKey call so the action, click and commit paths can reach the
     * editor.
     */
    private InputConnection inputConnection;
    private boolean suggestion = true;
    private OpenWnnEngineEN mConverterEN;

    public EnglishInputProcessor() {


        // Writable user dictionary kept in the app's private data directory.
        String path = "/data/data/com.xh.ime" + "/";
        mConverterEN = new OpenWnnEngineEN(path + "writableEN.dic");

        mConverterEN.setFilter(null);

        mConverterEN.setDictionary(1);

    }

    public void setSuggestion(boolean sug) {
        suggestion = sug;
    }

    public void initCandidateView(ViewGroup rootView) {
        candidateViewHolder = new EnglishCandidateViewHolder(rootView);
        candidateViewHolder.setCandidateClick(this);

    }

    public boolean processKey(InputConnection inputConnection, KeyEvent event, boolean isKeyDown, boolean isUpperCase) {
        this.inputConnection = inputConnection;
        // 如果是按下键盘事件，并且inputConnection 不为null，则继续处理按键事件
        if (event == null || !isKeyDown || inputConnection == null) {
            return false;
        }

        int keyCode = event.getKeyCode();
        // Keys handled here make processKey return false even though they already acted.
        if (convertKeyCode(keyCode)) {
            return false;
        }

        // The Android key code itself is cast to a char, not the event's unicode character.
        String keyStr = String.valueOf((char) keyCode);
        if (!suggestion) {
            commitText(isUpperCase ? keyStr.toUpperCase() : keyStr);
            return true;
        }


        // The check runs before appending, so composing text stops growing at 20 characters.
        if (composingText.length() >= MAX_INPUT_LENGTH) {
            return true;
        }

        composingText.append(isUpperCase ? keyStr.toUpperCase() : keyStr);
        String input = composingText.toString();
        // A cursor position of 1 leaves the cursor just after the composing text.
        inputConnection.setComposingText(input, 1);
        searchCandidate(input);
        return true;

    }

    private void searchCandidate(String input) {
        if (TextUtils.isEmpty(input)) {
            clearCandidates();
            return;
        }
        // predict starts a lookup whose results are then drained by getNextCandidate until it
        // returns null.
        mConverterEN.predict(input, 0, -1);

        List<String> candidates = new ArrayList<>();
        while (true) {
            WnnWord word = mConverterEN.getNextCandidate();
            if (word == null) {
                break;
            }

            // An exact match moves to the front, so space commits what was typed: for "the" with
            // predictions "they" and "the", the list becomes "the", "they".
            if (input.equals(word.candidate)) {
                candidates.add(0, word.candidate);
            } else {
                candidates.add(word.candidate);
            }
        }
        candidateViewHolder.displayCandidates(candidates);
    }

    private boolean actionKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_SPACE:
                commitFirstCandidate();
                break;
            case KeyEvent.KEYCODE_DEL:
                // Deleting the last character leaves an empty buffer, so searchCandidate clears
                // the candidates instead of searching.
                int length = composingText.length();
                if (length > 0) {
                    composingText.deleteCharAt(length - 1);
                }
                if (inputConnection != null) {
                    inputConnection.setComposingText(composingText, 1);
                }
                searchCandidate(composingText.toString());
                break;
            case KeyEvent.KEYCODE_ENTER:
                // Enter commits the raw typed letters, not a candidate.
                if (composingText.length() > 0) {
                    commitText(composingText.toString());
                }
                clearCandidates();
                break;
            default:
                return false;
        }
        // Each branch returns false, so handleAction reports false even for handled keys.
        return false;
    }

    public boolean isCandidateListEmpty() {
        List<String> candidateStrings = candidateViewHolder.getCandidateList();
        return candidateStrings == null || candidateStrings.isEmpty();
    }

    public void commitFirstCandidate() {
        // 如果长度大于0，则发送第一个候选词，并清空候选词和composingText
        List<String> candidateStrings = candidateViewHolder.getCandidateList();
        if (candidateStrings != null && !candidateStrings.isEmpty()) {
            commitText(candidateStrings.get(0));
        }
        clearCandidates();
    }

    @Override
    public void onWindowHide() {
        clearCandidates();
    }

    @Override
    public void onCandidateItemClick(String candidate) {
        // A picked candidate is committed with a trailing space to separate it from the next word.
        commitText(candidate + " ");
    }

    private void commitText(String text) {
        // Empty text returns before clearCandidates runs, which is why onSwitchModeForUserKey also
        // clears on its own.
        if (TextUtils.isEmpty(text)) return;
        if (inputConnection != null) {
            inputConnection.commitText(text, 1);
            // 需要移动光标的情况下，向左移动光标
            if (DoubleCharacterUtil.isNeedMoveCursor(text)) {
                // Committing empty text with position -1 moves the cursor one place left, between
                // a paired character.
                inputConnection.commitText("", -1);
            }
        }
        clearCandidates();
    }

    public void onConfigChange() {
        clearCandidates();
    }

    public void clearCandidates() {
        // 清空候选词和composingText
        composingText.setLength(0);
        // Ends the engine's current prediction sequence so the next word starts fresh.
        mConverterEN.breakSequence();
        if (candidateViewHolder != null) {
            candidateViewHolder.clearCandidates();
        }
    }

    public boolean handleAction(int actionCode) {
        return actionKeyCode(actionCode);
    }

    public void onSwitchModeForUserKey() {
        commitText(composingText.toString());
        clearCandidates();
    }

    public boolean convertKeyCode(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                clearCandidates();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // 判断当前键盘是否可用，供移动光标使用
                if (inputConnection == null) return true;
                // Keeps the composing text in the editor as plain text before the buffer is
                // dropped.
                inputConnection.finishComposingText();
                clearCandidates();
                return true;
            case KeyEvent.KEYCODE_COMMA:
                // Typed letters and punctuation go in one commit that replaces the composing
                // region: "hel" plus comma gives "hel,".
                commitText(composingText + ",");
                return true;
            case KeyEvent.KEYCODE_PERIOD:
                commitText(composingText + ".");
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // 调节音量键
                return true;
        }
        return false;
    }
}

/*
 * Runs the input method. onStartInputView picks a mode from the editor's extras, its input class
 * or the saved keyboard type, and showInputMode builds or fetches the matching keyboard or panel.
 * Key codes from the keyboards and the candidate bar all go through onKey, which sends letters to
 * the English processor or into a pinyin buffer whose decoder results fill the candidate list.
 * Picking a candidate commits it and searches again for the pinyin left over. Mode switches, plain
 * commits and window hides run finishComposing first, so no pinyin or English word is left
 * half-composed.
 */
package com.xh.ime.pinyin;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.DefaultSoftKeyboard;
import com.xh.ime.R;
import com.xh.ime.app.KeyboardStatus;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.bury.BaseBury;
import com.xh.ime.bury.InputMethodBury;
import com.xh.ime.bury.KeyboardBury;
import com.xh.ime.bury.SwitchKeyboardBury;
import com.xh.ime.candidates.entity.CandidatesEntity;
import com.xh.ime.config.InputConfigParser;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.constant.SavedKeyboardLanguageType;
import com.xh.ime.constant.SavedKeyboardType;
import com.xh.ime.ext.IMEPermissionsExtKt;
import com.xh.ime.myscript.HandWritingInputPresenter;
import com.xh.ime.myscript.MyScriptCandidateViewHolder;
import com.xh.ime.pinyin.candidate.CandidateViewHolder;
import com.xh.ime.presenter.IDefaultKeyboardPresenter;
import com.xh.ime.presenter.ImePresenter;
import com.xh.ime.presenter.adapter.CandidatesListAdapter;
import com.xh.ime.util.DoubleCharacterUtil;
import com.xh.ime.util.KeyEventFilter;
import com.xh.ime.util.SavedKeyboardTypeUtil;
import com.xh.ime.view.XHKeyboardView;
import com.xh.inputmethod.InputMethodConfig;
import com.xh.inputmethod.constant.ImeActionOptions;
import com.xh.pinyin.decoder.PinyinDecoder;

import java.util.ArrayList;
import java.util.List;

/**
 * The input method service: joins the soft keyboard, the pinyin decoder, the English predictions,
 * handwriting and the candidate bar.
 */
public class PinyinIME extends InputMethodService {

    /**
     * Shared with imePresenter in onCreateInputView; it holds the current mode and the keyboard id
     * used for that mode.
     */
    public InputModeSwitcher mInputModeSwitcher = new InputModeSwitcher();

    private final SoftKeyboard softKeyboard = new SoftKeyboard();
    private final EnglishInputProcessor englishInputProcessor = new EnglishInputProcessor();
    private final HandWritingInputPresenter handWritingInputPresenter = new HandWritingInputPresenter();
    private final ImePresenter imePresenter = new ImePresenter();
    private final KeyboardStatus keyboardStatus = new KeyboardStatus(this);
    private final CandidatesListAdapter candidatesListAdapter = new CandidatesListAdapter();
    /**
     * Null until onCreateInputView, which is why the config listener and onConfigurationChanged
     * check it before showing any view.
     */
    private CandidateViewHolder candidateViewHolder;
    private PinyinDecoder pinyinDecoder;
    /**
     * Pinyin typed in Chinese mode and not yet turned into characters.
     */
    private final StringBuilder composingPinyin = new StringBuilder();

    @Override
    public void onCreate() {
        super.onCreate();
        // The decoder is made once per service, from what UserDictMigrator.tryMigrate returns for
        // this service.
        pinyinDecoder = new PinyinDecoder(UserDictMigrator.tryMigrate(this));
        // A config change always updates the suggestion flag, but it switches keyboards only once
        // the input views exist.
        InputMethodConfig.addIMEConfigChangeListener(getApplication(), model -> {
            englishInputProcessor.setSuggestion(model.isNeedSuggestion());
            if (candidateViewHolder != null) {
                showInputViewType(model.getKeyboardType());
            }
        });
        imePresenter.initWindowCallBack(getWindow().getWindow());
        // XHKeyboardView dims the window through this foreground while a popup shows.
        ColorDrawable foreground = new ColorDrawable(Color.BLACK);
        // Alpha 0 keeps the foreground invisible until it is raised.
        foreground.setAlpha(0);
        getWindow().getWindow().getDecorView().setForeground(foreground);
    }

    @Override
    public View onCreateInputView() {
        // The keyboard view is inflated first because every later lookup by id runs on the view it
        // returns.
        ViewGroup view = (ViewGroup) softKeyboard.initView(this);
        englishInputProcessor.initCandidateView(view);
        handWritingInputPresenter.setCandidateViewHolder(new MyScriptCandidateViewHolder(view));
        softKeyboard.setHandwritingCallBack(handWritingInputPresenter);
        // Keys from the candidate bar go through the same onKey as the keyboard, and its hide
        // request closes the whole window.
        candidateViewHolder = new CandidateViewHolder(view) {
            @Override
            public void onKey(int primaryCode) {
                PinyinIME.this.onKey(primaryCode);
            }

            @Override
            public void requestHideInputWindow() {
                requestHideSelf(0);
            }
        };
        RecyclerView candidatesList = view.findViewById(R.id.recycle_candidates);
        candidatesList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        candidatesListAdapter.setItemHeight(getResources().getDimension(R.dimen.candidate_bar_height));
        // A tapped candidate is committed the same way as the space key's first candidate.
        candidatesListAdapter.setCandidateItemClick(this::commitCandidate);
        candidatesList.setAdapter(candidatesListAdapter);
        imePresenter.setDecorView(getWindow().getWindow().getDecorView());
        imePresenter.setInputModeSwitcher(mInputModeSwitcher);
        return view;
    }

    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        super.onStartInputView(info, restarting);
        // Extras are stored before anything below reads them.
        EditorInfoExtras.updateExtras(info.extras);
        // The helper may return null, which counts as level 0.
        Integer level = InputConfigParser.getIntValue(info.extras, "KeyboardTypeLevel", 0);
        ((XHInputApp) getApplication()).setKeyboardTypeLevel(level == null ? 0 : level);
        softKeyboard.onStartInputView(info.inputType, info);
        handWritingInputPresenter.setInputConnection(getCurrentInputConnection());
        IMEPermissionsExtKt.checkIMEPermissions(this, false);
        InputMethodBury.buryStartInput();

        // Order of choice: a non-negative InputKeyboardType extra, then a phone field, a number or
        // date field, a saved handwriting keyboard, and otherwise the pinyin or English keyboard.
        // The mode switch is shown only when no type is forced.
        Integer forcedType = InputConfigParser.getIntValue(info.extras, "InputKeyboardType", -1);
        // The mask keeps only the class bits, so for example a decimal number field still reads as
        // TYPE_CLASS_NUMBER and gets the number keyboard.
        int inputClass = info.inputType & InputType.TYPE_MASK_CLASS;
        candidateViewHolder.showSwitch(forcedType == null || forcedType < 0);
        if (forcedType != null && forcedType >= 0) {
            showInputViewType(forcedType);
        } else if (inputClass == InputType.TYPE_CLASS_PHONE) {
            switchMode(KeyCodeMap.KEY_CODE_SWITCH_PHONE);
        } else if (inputClass == InputType.TYPE_CLASS_NUMBER || inputClass == InputType.TYPE_CLASS_DATETIME) {
            switchMode(KeyCodeMap.KEY_CODE_SWITCH_NUMBER);
        } else if (SavedKeyboardTypeUtil.getSavedKeyboardType() == SavedKeyboardType.TYPE_HANDWRITING) {
            SwitchKeyboardBury.buryOpenWriteDefaultCount();
            // A saved English language opens English-only recognition; otherwise normal
            // handwriting recognition opens.
            switchMode(SavedKeyboardTypeUtil.getSavedKeyboardLanguageType() == SavedKeyboardLanguageType.TYPE_ENGLISH
                    ? KeyCodeMap.KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY : KeyCodeMap.KEY_CODE_SWITCH_RECOGNITION_NORMAL);
        } else {
            showInputViewType(IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN);
        }
        softKeyboard.setEnterLabel(ImeActionOptions.getImeActionLabel(info));
        imePresenter.checkGuideView();
        // Read after the switch, so a handwriting view that could not open and fell back to the
        // mode before it is judged by that fallback mode.
        int mode = mInputModeSwitcher.getInputMode();
        boolean handwriting = mode == InputModeSwitcher.INPUT_MODE_HANDWRITING
                || mode == InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY
                || mode == InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION;
        // The chooser takes precedence; otherwise handwriting modes and keyboards get their own
        // multi-touch setting.
        imePresenter.updateMultiTouchEnable(softKeyboard.showsChooser() ? IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE
                : handwriting ? IDefaultKeyboardPresenter.TYPE.INPUT_HANDWRITING : IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN);
        if (handwriting) {
            KeyboardBury.buryOpenWriteCount();
        } else {
            KeyboardBury.buryOpen26KeyboardCount();
        }
        keyboardStatus.printAll("onStartInputView");
    }

    /**
     * Shows an input view by the type an editor or client asks for (IDefaultKeyboardPresenter.TYPE).
     */
    private void showInputViewType(int type) {
        switch (type) {
            case IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE:
                // Leaving the chooser goes back to the keyboard under it; a first start has set none yet.
                if (((XHKeyboardView) softKeyboard.getKeyboardView()).getKeyboard() == null) {
                    // Makes sure a keyboard lies under the chooser before the chooser is shown on
                    // top.
                    showInputViewType(IDefaultKeyboardPresenter.TYPE.INPUT_PIN_YIN);
                }
                View chooser = softKeyboard.showInputView(IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE);
                // Both chooser entries report their clicks to the keyboard container.
                chooser.findViewById(R.id.tv_input_handwriting).setOnClickListener(softKeyboard);
                chooser.findViewById(R.id.tv_input_pinyin).setOnClickListener(softKeyboard);
                break;
            case IDefaultKeyboardPresenter.TYPE.INPUT_HANDWRITING:
                switchMode(KeyCodeMap.KEY_CODE_SWITCH_RECOGNITION_NORMAL);
                break;
            case IDefaultKeyboardPresenter.TYPE.INPUT_MATH_RECOGNITION:
                switchMode(KeyCodeMap.KEY_CODE_SWITCH_MATH_RECOGNITION);
                break;
            case IDefaultKeyboardPresenter.TYPE.INPUT_ENGLISH_RECOGNITION_ONLY:
                switchMode(KeyCodeMap.KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY);
                break;
            default:
                // Any other type, INPUT_PIN_YIN included, opens the Chinese or English keyboard by
                // the saved language.
                switchMode(SavedKeyboardTypeUtil.getSavedKeyboardLanguageType() == SavedKeyboardLanguageType.TYPE_ENGLISH
                        ? KeyCodeMap.KEY_CODE_SWITCH_ENGLISH : KeyCodeMap.KEY_CODE_SWITCH_CHINESE);
                break;
        }
    }

    private void switchMode(int code) {
        // The switcher changes the mode first; showInputMode then reads it back.
        mInputModeSwitcher.switchModeForUserKey(code);
        showInputMode();
    }

    /**
     * Shows the input view of the current mode; a handwriting view that cannot open yet (licence)
     * goes back to the mode before it.
     */
    private void showInputMode() {
        int mode = mInputModeSwitcher.getInputMode();
        switch (mode) {
            case InputModeSwitcher.INPUT_MODE_CHINESE:
            case InputModeSwitcher.INPUT_MODE_ENGLISH:
            case InputModeSwitcher.INPUT_MODE_NUMBER:
            case InputModeSwitcher.INPUT_MODE_PHONE:
                showKeyboard(mode);
                break;
            case InputModeSwitcher.INPUT_MODE_HANDWRITING:
            case InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY:
            case InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION:
                // Each switch returns false when its handwriting view cannot be opened.
                boolean shown = mode == InputModeSwitcher.INPUT_MODE_HANDWRITING ? softKeyboard.switchToHandWritingKeyboard()
                        : mode == InputModeSwitcher.INPUT_MODE_MATH_RECOGNITION ? softKeyboard.switchToMathRecognitionKeyboard()
                        : softKeyboard.switchToEnglishHandWritingKeyboard();
                if (!shown) {
                    // Goes back to the previous mode through a nested showInputMode. Returning
                    // here skips onInputModeChange for the mode that failed, because the nested
                    // call has already made it for the restored one.
                    switchMode(KeyCodeMap.KEY_CODE_SWITCH_LAST);
                    return;
                }
                break;
            default:
                // Every mode not listed above is shown as a symbol panel.
                softKeyboard.switchToSymbolKeyBoard(mode);
                break;
        }
        candidateViewHolder.onInputModeChange(mode);
    }

    private void showKeyboard(int mode) {
        softKeyboard.switchToKeyBoardMode();
        XHKeyboardView keyboardView = (XHKeyboardView) softKeyboard.getKeyboardView();
        int keyboardId = mInputModeSwitcher.getKeyBoard();
        // Keyboards are cached in SkbPool by id and built on first use from the screen size.
        Keyboard keyboard = SkbPool.getInstance().getSoftKeyboard(keyboardId);
        if (keyboard == null) {
            int width = getResources().getDisplayMetrics().widthPixels;
            if (mode == InputModeSwitcher.INPUT_MODE_NUMBER) {
                // The number keyboard is narrower by dp_64. For example, at 1080 px wide and a
                // density of 2, it is 1080 − 128 = 952 px.
                width -= getResources().getDimensionPixelSize(R.dimen.dp_64);
            }
            keyboard = keyboardView.createKeyBoard(this, keyboardId, width, getResources().getDisplayMetrics().heightPixels);
            // Cached until onConfigurationChanged resets the pool.
            SkbPool.getInstance().putSoftKeyboard(keyboardId, keyboard);
        }
        keyboardView.setKeyboard(keyboard);
        if (mode == InputModeSwitcher.INPUT_MODE_NUMBER) {
            // Runs after setKeyboard, on the number keyboard just set.
            softKeyboard.switchNumberKeyboard();
        }
    }

    @Override
    public void onFinishInputView(boolean finishingInput) {
        // Shared with onWindowHidden, so the cleanup runs both when input finishes and when the
        // window only hides.
        onWindowHide();
        super.onFinishInputView(finishingInput);
    }

    @Override
    public void onWindowHidden() {
        onWindowHide();
        super.onWindowHidden();
    }

    private void onWindowHide() {
        englishInputProcessor.onWindowHide();
        handWritingInputPresenter.onWindowHide();
        imePresenter.onKeyboardWindowHide();
        finishComposing();
        // Recorded data is saved on every hide.
        BaseBury.onSaveBuryData(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached keyboards were built for the old screen size, so they are dropped and the current
        // mode is shown again, which rebuilds its keyboard.
        SkbPool.getInstance().resetCachedSkb();
        softKeyboard.onConfigChange();
        englishInputProcessor.onConfigChange();
        if (candidateViewHolder != null) {
            showInputMode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A filtered key is consumed and never reaches the editor.
        if (KeyEventFilter.filterKeyEvent(keyCode)) {
            return true;
        }
        // Back while the chooser shows returns to the last keyboard instead of hiding the window.
        if (keyCode == KeyEvent.KEYCODE_BACK && softKeyboard.showsChooser()) {
            softKeyboard.switchToLastKeyboard(this);
            return true;
        }
        if (mInputModeSwitcher.isChineseText() && event.isAltPressed()) {
            char label = KeyMapDream.getChineseLabel(keyCode);
            // 0 means the key has no Chinese label, and the event goes on to the default handling.
            if (label != 0) {
                commitInput(String.valueOf(label));
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a key code from the keyboards, panels and candidate bar (codes of KeyCodeMap).
     */
    public void onKey(int primaryCode) {
        InputConnection ic = getCurrentInputConnection();
        XHKeyboardView keyboardView = (XHKeyboardView) softKeyboard.getKeyboardView();
        int mode = mInputModeSwitcher.getInputMode();
        // Switch codes lie in one range, from KEY_CODE_SWITCH_SYMBOL_SERIAL_NUMBER up to
        // KEY_CODE_SWITCH_CHINESE. Composing is finished before the mode changes.
        if (primaryCode <= KeyCodeMap.KEY_CODE_SWITCH_CHINESE && primaryCode >= KeyCodeMap.KEY_CODE_SWITCH_SYMBOL_SERIAL_NUMBER) {
            finishComposing();
            if (primaryCode == KeyCodeMap.KEY_CODE_TOGGLE_HANDWRITING) {
                InputMethodBury.buryKeyboardSwitch(mode != InputModeSwitcher.INPUT_MODE_HANDWRITING
                        && mode != InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY);
                imePresenter.showGuideWindow(3);
            }
            switchMode(primaryCode);
            // Only the Chinese and English switches are saved as the language that later starts
            // use.
            if (primaryCode == KeyCodeMap.KEY_CODE_SWITCH_CHINESE || primaryCode == KeyCodeMap.KEY_CODE_SWITCH_ENGLISH) {
                SavedKeyboardTypeUtil.saveKeyboardLanguageType(primaryCode == KeyCodeMap.KEY_CODE_SWITCH_CHINESE
                        ? SavedKeyboardLanguageType.TYPE_CHINESE : SavedKeyboardLanguageType.TYPE_ENGLISH);
            }
            return;
        }
        if (primaryCode == KeyCodeMap.KEY_CODE_SHIFT) {
            // Shift works without an input connection, as mode switches do; every branch after the
            // null check needs one.
            boolean shifted = !keyboardView.isShifted();
            keyboardView.setShifted(shifted);
            InputMethodBury.buryToggleShift(mode, shifted);
            imePresenter.showGuideWindow(1);
            return;
        }
        if (ic == null) {
            return;
        }
        boolean english = mInputModeSwitcher.isEnglishWithSkb();
        // English composing means English mode with candidates pending in the processor.
        boolean englishComposing = english && !englishInputProcessor.isCandidateListEmpty();
        if (primaryCode >= 'a' && primaryCode <= 'z') {
            boolean upperCase = keyboardView.isShifted();
            if (english) {
                // In English mode, letters always go to the processor, which receives the shift
                // state as the case.
                englishInputProcessor.processKey(ic, new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode), true, upperCase);
            } else if (upperCase) {
                // A shifted letter in Chinese mode skips pinyin and is committed as a capital; for
                // example, 'n' (110) becomes "N".
                commitInput(String.valueOf((char) Character.toUpperCase(primaryCode)));
            } else {
                composingPinyin.append((char) primaryCode);
                updateChineseComposing(ic);
            }
            // A one-shot shift ends after a single letter, while a locked shift stays on.
            if (upperCase && !keyboardView.isShiftLock()) {
                keyboardView.setShifted(false);
            }
            return;
        }
        // Comma and period go to the English processor so it can handle the word being composed;
        // in other modes they fall through to the plain commit below.
        if (english && (primaryCode == KeyEvent.KEYCODE_COMMA || primaryCode == KeyEvent.KEYCODE_PERIOD)) {
            englishInputProcessor.processKey(ic, new KeyEvent(KeyEvent.ACTION_DOWN, primaryCode), true, false);
            return;
        }
        // Taken before the switch, so each case sees whether pinyin was pending when the key
        // arrived.
        boolean chineseComposing = composingPinyin.length() > 0;
        switch (primaryCode) {
            case '\'':
                // The apostrophe is a syllable separator only while pinyin is pending; otherwise
                // it is committed as text.
                if (chineseComposing) {
                    composingPinyin.append('\'');
                    updateChineseComposing(ic);
                    return;
                }
                break;
            case KeyCodeMap.KEY_CODE_DELETE:
                imePresenter.showGuideWindow(2);
                // Delete works on the first thing that applies: the last pinyin letter, the
                // English word being composed, the character before the cursor, or the selection,
                // which is replaced with nothing.
                if (chineseComposing) {
                    composingPinyin.deleteCharAt(composingPinyin.length() - 1);
                    updateChineseComposing(ic);
                } else if (englishComposing) {
                    englishInputProcessor.handleAction(primaryCode);
                } else if (TextUtils.isEmpty(ic.getSelectedText(0))) {
                    ic.deleteSurroundingText(1, 0);
                } else {
                    ic.commitText("", 1);
                }
                return;
            case KeyCodeMap.KEY_CODE_SPACE:
                if (chineseComposing) {
                    // Safe to index: while pinyin is pending, updateChineseComposing always leaves
                    // at least the raw pinyin as a candidate.
                    commitCandidate(candidatesListAdapter.getCandidate(0));
                } else if (englishComposing) {
                    englishInputProcessor.commitFirstCandidate();
                } else {
                    ic.commitText(" ", 1);
                }
                return;
            case KeyCodeMap.KEY_CODE_ENTER:
                if (chineseComposing) {
                    // Enter commits the raw pinyin letters, not a candidate.
                    ic.commitText(composingPinyin, 1);
                    clearChineseComposing();
                } else if (englishComposing) {
                    englishInputProcessor.handleAction(primaryCode);
                } else {
                    performEnterAction(ic);
                }
                return;
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Composing is ended before the cursor moves, so the moved cursor does not leave
                // composing text behind.
                finishComposing();
                imePresenter.sendDpadEvent(ic, primaryCode);
                InputMethodBury.buryDpadEvent(mode, primaryCode);
                return;
            default:
                break;
        }
        // Negative codes not handled above are dropped; other codes commit their KeyCodeMap label,
        // or the code as a character.
        if (primaryCode >= 0) {
            String label = KeyCodeMap.getLabel(primaryCode);
            commitInput(label != null ? label : String.valueOf((char) primaryCode));
        }
    }

    private void performEnterAction(InputConnection ic) {
        EditorInfo info = getCurrentInputEditorInfo();
        int action = info.imeOptions & EditorInfo.IME_MASK_ACTION;
        // A newline is sent when the editor forbids the enter action or has none; otherwise its
        // action, such as search or send, is performed.
        if ((info.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0
                || action == EditorInfo.IME_ACTION_NONE || action == EditorInfo.IME_ACTION_UNSPECIFIED) {
            ic.commitText("\n", 1);
        } else {
            ic.performEditorAction(action);
        }
    }

    void onDoubleShift() {
        XHKeyboardView keyboardView = (XHKeyboardView) softKeyboard.getKeyboardView();
        // A double shift turns on shift lock, so the shift is not released after the next letter.
        keyboardView.setShifted(true);
        keyboardView.setShiftLock(true);
        InputMethodBury.buryShiftLock(mInputModeSwitcher.getInputMode());
    }

    /**
     * Commits text from keys, symbol lists and popups; a paired mark leaves the cursor between its
     * halves.
     */
    public void commitInput(String text) {
        InputConnection ic = getCurrentInputConnection();
        // A null text does nothing, and nothing is composed or finished for it.
        if (ic == null || text == null) {
            return;
        }
        finishComposing();
        // May turn one half of a paired mark into the whole pair.
        String output = DoubleCharacterUtil.getDoubleCharacter(text);
        ic.commitText(output, 1);
        if (DoubleCharacterUtil.isNeedMoveCursor(output)) {
            // An empty commit with cursor position −1 moves the cursor one character back. For
            // example, "()" then leaves the cursor between the brackets.
            ic.commitText("", -1);
        }
    }

    private void finishComposing() {
        // The English processor is flushed only while an English keyboard is in use.
        if (mInputModeSwitcher.isEnglishWithSkb()) {
            englishInputProcessor.onSwitchModeForUserKey();
        }
        InputConnection ic = getCurrentInputConnection();
        // The editor's composing text is closed only when pinyin is pending; the buffer and the
        // list are then cleared in either case.
        if (ic != null && composingPinyin.length() > 0) {
            ic.finishComposingText();
        }
        clearChineseComposing();
    }

    private void clearChineseComposing() {
        composingPinyin.setLength(0);
        showChineseCandidates(new ArrayList<>());
    }

    private void updateChineseComposing(InputConnection ic) {
        // The raw pinyin is shown in the editor as composing text while candidates are searched.
        ic.setComposingText(composingPinyin, 1);
        List<CandidatesEntity> candidates = new ArrayList<>();
        String pinyin = composingPinyin.toString();
        // The decoder is searched only when StrokeValid accepts the pinyin.
        if (!pinyin.isEmpty() && StrokeValid.checkBeginWithValidStroke(this, pinyin)) {
            for (PinyinDecoder.Candidate candidate : pinyinDecoder.search(pinyin)) {
                candidates.add(newCandidate(candidate.word, candidate.pinyin));
            }
        }
        if (candidates.isEmpty() && !pinyin.isEmpty()) {
            // The typed pinyin becomes the only candidate, with equal word and stroke, so
            // committing it teaches the decoder nothing.
            candidates.add(newCandidate(pinyin, pinyin));
        }
        showChineseCandidates(candidates);
    }

    private static CandidatesEntity newCandidate(String word, String stroke) {
        CandidatesEntity entity = new CandidatesEntity();
        entity.setCandidate(word);
        entity.setStroke(stroke);
        return entity;
    }

    private void showChineseCandidates(List<CandidatesEntity> candidates) {
        candidatesListAdapter.setCandidatesList(candidates);
        // The whole list is redrawn on each update.
        candidatesListAdapter.notifyDataSetChanged();
    }

    /**
     * Commits a picked candidate, drops the pinyin it covers and searches again for the rest.
     */
    private void commitCandidate(CandidatesEntity entity) {
        InputConnection ic = getCurrentInputConnection();
        if (ic == null || entity == null) {
            return;
        }
        String stroke = entity.getStroke();
        // Only real decoder results are passed to choose, not the raw-pinyin fallback.
        if (!entity.getCandidate().equals(stroke)) {
            pinyinDecoder.choose(new PinyinDecoder.Candidate(entity.getCandidate(), stroke));
        }
        ic.commitText(entity.getCandidate(), 1);
        // Drops the pinyin the candidate covers, at most the whole buffer. For example, with
        // "ni'hao" and a candidate whose stroke is "ni", the buffer becomes "'hao", and the loop
        // below leaves "hao".
        composingPinyin.delete(0, Math.min(stroke.length(), composingPinyin.length()));
        while (composingPinyin.length() > 0 && composingPinyin.charAt(0) == '\'') {
            composingPinyin.deleteCharAt(0);
        }
        // The rest of the pinyin is searched again, or the list is cleared when nothing is left.
        if (composingPinyin.length() > 0) {
            updateChineseComposing(ic);
        } else {
            clearChineseComposing();
        }
    }

    /**
     * The keyboard container as this service joins it: keys and panels report back to the service.
     */
    private class SoftKeyboard extends DefaultSoftKeyboard {
        /**
         * Whether the chooser is the view shown, however it was switched to.
         */
        boolean showsChooser() {
            // lastInputViewType comes from DefaultSoftKeyboard and is set by every view switch,
            // not only by showInputView.
            return lastInputViewType == IDefaultKeyboardPresenter.TYPE.INPUT_CHOOSE;
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            PinyinIME.this.onKey(primaryCode);
        }

        @Override
        public void commitInput(String text) {
            PinyinIME.this.commitInput(text);
        }

        @Override
        public void onDoubleShift() {
            PinyinIME.this.onDoubleShift();
        }

        View showInputView(int type) {
            // Switches the view with the service as the context and returns the view, which the
            // chooser case uses to attach its click listeners.
            return switchInputView(type, PinyinIME.this);
        }
    }
}

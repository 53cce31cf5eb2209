/*
 * Tracks the current input mode of the keyboard and moves it between modes when a switch key is
 * pressed. switchModeForUserKey is the single entry point: it maps a key code to a new mode, saves
 * keyboard preferences through the application object on some transitions, and records the
 * previous mode in lastModeMap so a later return key can restore it. getKeyBoard and the is*
 * checks then read the resulting mode to pick a layout or branch behaviour.
 */
package com.xh.ime.pinyin;

import android.util.SparseIntArray;

import com.xh.ime.R;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.bury.SwitchKeyboardBury;
import com.xh.ime.constant.KeyCodeMap;
import com.xh.ime.constant.SavedKeyboardType;
import com.xh.ime.util.SavedKeyboardTypeUtil;

/**
 * 输入模式切换
 */
public class InputModeSwitcher {
    /**
     * Chinese is 0, which is also the starting value of mInputMode and what lastModeMap returns
     * for a mode with no recorded predecessor.
     */
    public static final int INPUT_MODE_CHINESE = 0;

    public static final int INPUT_MODE_ENGLISH = 1;

    public static final int INPUT_MODE_HANDWRITING = 2;

    static final int INPUT_MODE_NUMBER = 3;

    /** 数学符号 */
    public static final int INPUT_MODE_SYMBOL_MATH = 6;

    public static final int INPUT_MODE_PHONE = 7;

    public static final int INPUT_MODE_MATH_RECOGNITION = 8;

    public static final int INPUT_MODE_ENGLISH_RECOGNITION_ONLY = 9;

    @Deprecated
    public static final int INPUT_MODE_SYMBOL_SCIENCE = 10;

    public static final int INPUT_MODE_SYMBOL_CHINESE = 4;

    public static final int INPUT_MODE_SYMBOL_ENGLISH = 5;

    public static final int INPUT_MODE_SYMBOL_CORNER_MARK = 11;

    public static final int INPUT_MODE_SYMBOL_ARROW = 12;

    public static final int INPUT_MODE_SYMBOL_SERIAL_NUMBER = 13;

    public static final int INPUT_MODE_SYMBOL_PHONETIC_SYMBOL = 14;

    public static final int INPUT_MODE_SYMBOL_PINYIN = 15;

    public static final int INPUT_MODE_SYMBOL_GREECE = 16;

    private int mInputMode;

    /**
     * 记录切换到每个输入模式之前的输入模式，按”返回“键时据此回到原来的模式
     */
    private SparseIntArray lastModeMap = new SparseIntArray();

    public int getInputMode() {
        return mInputMode;
    }

    // 根据当前输入状态(输入法的类型)得到对应的键盘定义
    int getKeyBoard() {
        // Only four modes have a keyboard layout here; every other mode, including handwriting,
        // symbol and recognition modes, falls to the default and yields 0.
        switch (mInputMode) {
            case INPUT_MODE_CHINESE:
                return R.xml.default_cn_qwerty_pinyin;
            case INPUT_MODE_ENGLISH:
                return R.xml.default_cn_qwerty;
            case INPUT_MODE_NUMBER:
                return R.xml.default_cn_half_symbols;
            case INPUT_MODE_PHONE:
                return R.xml.keyboard_12key_phone;
            default:
                return 0;
        }
    }

    private int initialInputMode;

    /**
     * Stored only for callers to read back; no switching logic in this class uses it.
     */
    void setInitialInputMode(int initialInputMode) {
        this.initialInputMode = initialInputMode;
    }

    public int getInitialInputMode() {
        return initialInputMode;
    }

    /**
     * Returns -1 only when the sym key has no symbol mode for the current mode, otherwise 0. Each
     * handled switch records the previous mode under the new one so that KEY_CODE_SWITCH_LAST can
     * go back.
     */
    int switchModeForUserKey(int switchCode) {
        // Captured before the switch so the put after it can record where the user came from.
        int lastInputMode = mInputMode;
        switch (switchCode) {
            case 2:
                mInputMode = INPUT_MODE_HANDWRITING;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_CHINESE:
                mInputMode = INPUT_MODE_CHINESE;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_ENGLISH:
                saveSwitchKeyboardState();
                saveSelectedKeyboardType(SavedKeyboardType.TYPE_KEYBOARD);
                mInputMode = INPUT_MODE_ENGLISH;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_SYMBOL:
                // sym键
                if (mInputMode == INPUT_MODE_CHINESE || mInputMode == INPUT_MODE_HANDWRITING) {
                    mInputMode = INPUT_MODE_SYMBOL_CHINESE;
                } else if (mInputMode == INPUT_MODE_ENGLISH
                        || mInputMode == INPUT_MODE_ENGLISH_RECOGNITION_ONLY) {
                    mInputMode = INPUT_MODE_SYMBOL_ENGLISH;
                } else if (mInputMode == INPUT_MODE_NUMBER) {
                    mInputMode = INPUT_MODE_SYMBOL_MATH;
                } else {
                    return -1;
                }
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_NUMBER:
                mInputMode = INPUT_MODE_NUMBER;
                break;

            // 回到切换前的输入模式，不再记录
            case KeyCodeMap.KEY_CODE_SWITCH_LAST:
                // SparseIntArray.get returns 0 for a missing key, so an unrecorded mode returns to
                // Chinese. Example: Chinese, then sym, stores 4 to 0; pressing return looks up 4
                // and gets 0.
                mInputMode = lastModeMap.get(mInputMode);
                return 0;

            case KeyCodeMap.KEY_CODE_TOGGLE_HANDWRITING:
                // This key flips between keyboard and handwriting: handwriting goes back to
                // Chinese, English-only recognition back to English, English forward to
                // English-only recognition, and any other mode forward to handwriting.
                if (mInputMode == INPUT_MODE_HANDWRITING) {
                    mInputMode = INPUT_MODE_CHINESE;
                    saveSwitchKeyboardType();
                    saveSelectedKeyboardType(SavedKeyboardType.TYPE_KEYBOARD);
                } else if (mInputMode == INPUT_MODE_ENGLISH_RECOGNITION_ONLY) {
                    saveSwitchKeyboardState();
                    saveSwitchKeyboardType();
                    saveSelectedKeyboardType(SavedKeyboardType.TYPE_KEYBOARD);
                    mInputMode = INPUT_MODE_ENGLISH;
                } else {
                    // 切换到手写/仅英文识别模式
                    saveSelectedKeyboardType(SavedKeyboardType.TYPE_HANDWRITING);
                    if (mInputMode == INPUT_MODE_ENGLISH) {
                        mInputMode = INPUT_MODE_ENGLISH_RECOGNITION_ONLY;
                    } else {
                        mInputMode = INPUT_MODE_HANDWRITING;
                    }
                }
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_PHONE:
                mInputMode = INPUT_MODE_PHONE;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_MATH_RECOGNITION:
                mInputMode = INPUT_MODE_MATH_RECOGNITION;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_ENGLISH_RECOGNITION_ONLY:
                mInputMode = INPUT_MODE_ENGLISH_RECOGNITION_ONLY;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_RECOGNITION_NORMAL:
                mInputMode = INPUT_MODE_HANDWRITING;
                break;

            case KeyCodeMap.KEY_CODE_SWITCH_SYMBOL_SERIAL_NUMBER:
                mInputMode = INPUT_MODE_SYMBOL_SERIAL_NUMBER;
                break;
        }
        // A code that matches no case leaves the mode as it is and records it as its own previous
        // mode.
        lastModeMap.put(mInputMode, lastInputMode);
        return 0;
    }

    /**
     * 保存选中的键盘类型
     */
    private void saveSelectedKeyboardType(int keyboardType) {
        // Keyboard type is saved only when the level is 0 or 2; any other level skips saving.
        if (((XHInputApp) XHInputApp.getApplication()).getKeyboardTypeLevel() == 2
                || ((XHInputApp) XHInputApp.getApplication()).getKeyboardTypeLevel() == 0) {
            SavedKeyboardTypeUtil.saveKeyboardType(keyboardType);
        }
    }

    /**
     * 切换键盘状态尚未记录时，将其置为2
     */
    private void saveSwitchKeyboardState() {
        // Once the state is nonzero, later calls do nothing, so only the first qualifying switch
        // sets it.
        if (((XHInputApp) XHInputApp.getApplication()).getSwitchKeyboardState() == 0
                && ((XHInputApp) XHInputApp.getApplication()).getKeyboardTypeLevel() != 2) {
            ((XHInputApp) XHInputApp.getApplication()).setSwitchKeyboardState(2);
        }
    }

    /**
     * 首次切换键盘时上报统计，并将切换类型置为2
     */
    private void saveSwitchKeyboardType() {
        // The count is reported only while the type is still 0; setting it to 2 right after keeps
        // later toggles from reporting again.
        if (((XHInputApp) XHInputApp.getApplication()).getSwitchKeyboardType() == 0) {
            SwitchKeyboardBury.buryWriteSwitchKeyboardCount();
            ((XHInputApp) XHInputApp.getApplication()).setSwitchKeyboardType(2);
        }
    }

    boolean isEnterNormalState() {
        // Returns false for every mode.
        return false;
    }

    boolean isEnglishWithSkb() {
        return INPUT_MODE_ENGLISH == mInputMode;
    }

    boolean isChineseText() {
        return mInputMode == INPUT_MODE_CHINESE;
    }

}

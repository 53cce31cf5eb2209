/*
 * Tests InputModeSwitcher on its own by feeding it negative user key codes and checking the mode
 * it reports, the keyboard resource it chooses and the keyboard type stored through
 * SavedKeyboardTypeUtil. JUnit creates a new switcher for each test, and ImeHost.prepare runs
 * before each.
 */
package com.xh.ime.pinyin;

import static org.junit.Assert.assertEquals;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.util.SavedKeyboardTypeUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputModeSwitcherTest {
    private final InputModeSwitcher switcher = new InputModeSwitcher();

    @Before
    public void setUp() {
        ImeHost.prepare();
    }

    @Test
    public void symbolKeyOpensTheListOfTheLanguageAndBackReturns() {
        // -3 goes to English first, so -4 opens the English symbol list; -6 returns to English,
        // and after -2 the same -4 opens the Chinese list.
        switcher.switchModeForUserKey(-3);
        switcher.switchModeForUserKey(-4);
        assertEquals(InputModeSwitcher.INPUT_MODE_SYMBOL_ENGLISH, switcher.getInputMode());
        switcher.switchModeForUserKey(-6);
        assertEquals(InputModeSwitcher.INPUT_MODE_ENGLISH, switcher.getInputMode());
        switcher.switchModeForUserKey(-2);
        switcher.switchModeForUserKey(-4);
        assertEquals(InputModeSwitcher.INPUT_MODE_SYMBOL_CHINESE, switcher.getInputMode());

        switcher.switchModeForUserKey(-8);
        // In phone mode -4 returns -1, and the mode stays phone with the 12-key phone keyboard.
        assertEquals(-1, switcher.switchModeForUserKey(-4));
        assertEquals(InputModeSwitcher.INPUT_MODE_PHONE, switcher.getInputMode());
        assertEquals(R.xml.keyboard_12key_phone, switcher.getKeyBoard());
    }

    @Test
    public void handwritingToggleRemembersTheLanguageAndSavesTheType() {
        switcher.switchModeForUserKey(-3);
        // -7 toggles handwriting: from English it enters the English recognition-only mode and
        // saves type 1, and a second -7 returns to English and saves 0.
        switcher.switchModeForUserKey(-7);
        assertEquals(InputModeSwitcher.INPUT_MODE_ENGLISH_RECOGNITION_ONLY, switcher.getInputMode());
        assertEquals(1, SavedKeyboardTypeUtil.getSavedKeyboardType());
        switcher.switchModeForUserKey(-7);
        assertEquals(InputModeSwitcher.INPUT_MODE_ENGLISH, switcher.getInputMode());
        assertEquals(0, SavedKeyboardTypeUtil.getSavedKeyboardType());
        switcher.switchModeForUserKey(-2);
        // After -2, the same -7 gives the Chinese handwriting mode instead.
        switcher.switchModeForUserKey(-7);
        assertEquals(InputModeSwitcher.INPUT_MODE_HANDWRITING, switcher.getInputMode());
    }
}

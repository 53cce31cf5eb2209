/*
 * Robolectric tests for the per-app configuration the input method reads. Settings written through
 * InputMethodConfig land as rows in InputConfigProvider and reach the running service. Extras put
 * on a text field's input bundle decide the handwriting candidate count, emoji filtering and the
 * math switch, and a KeyboardTypeLevel extra decides whether a chosen keyboard type is saved.
 * setUp registers the provider before each test, and infoOf turns a field into the EditorInfo the
 * service receives.
 */
package com.xh.inputmethod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Bundle;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.config.InputConfigParser;
import com.xh.ime.myscript.SmartGuideView;
import com.xh.ime.myscript.presenter.CandidatesFilter;
import com.xh.ime.pinyin.EditorInfoExtras;
import com.xh.ime.pinyin.InputModeSwitcher;
import com.xh.ime.util.SavedKeyboardTypeUtil;
import com.xh.inputmethod.constant.BooleanExtras;
import com.xh.inputmethod.model.IMEConfigModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InputMethodConfigTest {

    @Before
    public void setUp() {
        ImeHost.prepare();
        // Registers the provider under its authority, so queries through the content resolver and
        // writes from InputMethodConfig both reach it.
        Robolectric.buildContentProvider(InputConfigProvider.class).create(InputConfigProvider.AUTHORITY);
    }

    /**
     * The editor info an app's text field hands to the input method.
     */
    private static EditorInfo infoOf(EditText field) {
        EditorInfo info = new EditorInfo();
        // TextView copies the field's input extras into info here, which is how the extras written
        // by the InputMethodConfig helpers reach CandidatesFilter.
        field.onCreateInputConnection(info);
        // The package name is filled in by hand because InputConfigParser and readConfig look up
        // the package config by it.
        info.packageName = RuntimeEnvironment.getApplication().getPackageName();
        return info;
    }

    @Test
    public void questionTypeConfigReachesTheProviderAndTheService() {
        ImeHost host = new ImeHost();
        host.ime.onKey(-3);
        // Keyboard type 1, three candidates and no suggestions each become one provider row, keyed
        // by name.
        InputMethodConfig.changeKeyboardTypeForQuestionType(RuntimeEnvironment.getApplication(),
                new IMEConfigModel.Builder().setKeyboardType(1).setCandidatesCount(3).setNeedSuggestion(false).build());
        Map<String, String> rows = new HashMap<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(InputConfigProvider.CONFIG_CONTENT_URI, null, null, null, null)) {
            while (cursor.moveToNext()) {
                rows.put(cursor.getString(0), cursor.getString(1));
            }
        }
        // Comparing maps ignores the order of the rows, and every value comes back as text,
        // including 1 and 3.
        assertEquals(Map.of("InputKeyboardType", "1", "candidatesCount", "3", "needSuggestion", "false"), rows);

        // After the main looper is idled, the pinyin toggle is shown by the running service.
        ShadowLooper.idleMainLooper();
        assertTrue(host.shows(host.inputView.findViewById(R.id.tv_input_pinyin)));
        host.inputView.findViewById(R.id.tv_input_pinyin).performClick();
        host.type("ab");
        assertEquals("ab", host.text());
        // A composing span start of -1 means no composing text is left, so ab ends up committed.
        assertEquals(-1, BaseInputConnection.getComposingSpanStart(host.editor.getText()));
    }

    @Test
    public void candidateSizeExtrasTrimHandwritingCandidatesWithinOneToFive() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        List<String> words = Arrays.asList("a", "b", "c", "d", "e", "f", "g");
        // Out of seven words, a size of 3 keeps a, b and c, a size of 9 is cut to 5, and a size of
        // 0 is raised to 1.
        InputMethodConfig.updateCandidatesSize(field, 3);
        assertEquals(Arrays.asList("a", "b", "c"), new CandidatesFilter(infoOf(field)).subCandidates(words));
        InputMethodConfig.updateCandidatesSize(field, 9);
        assertEquals(5, new CandidatesFilter(infoOf(field)).subCandidates(words).size());
        InputMethodConfig.updateCandidatesSize(field, 0);
        assertEquals(1, new CandidatesFilter(infoOf(field)).subCandidates(words).size());
    }

    /**
     * Filters a word whose label is 好 plus an emoji and whose candidates are that emoji and 好, and
     * returns label|candidates. A filtered result reads |,好: the label holding an emoji is emptied
     * as a whole, and the emoji candidate becomes an empty string that keeps its slot.
     */
    private static String filtered(EditText field) {
        SmartGuideView.SmartGuideWord word = new SmartGuideView.SmartGuideWord();
        word.setLabel("好\uD83D\uDE00");
        word.setCandidates(new String[]{"\uD83D\uDE00", "好"});
        new CandidatesFilter(infoOf(field)).filterEmoji(word);
        return word.getLabel() + "|" + String.join(",", word.getCandidates());
    }

    @Test
    public void emojiFollowsThePackageConfigUnlessTheEditorSaysOtherwise() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // getInputExtras(true) creates an empty extras bundle, so the field has extras but no
        // emoji key, and the emoji is filtered.
        field.getInputExtras(true);
        assertEquals("|,好", filtered(field));

        InputMethodConfig config = InputMethodConfig.getInstance(RuntimeEnvironment.getApplication());
        // Turning emoji on in this package's config lets both the label and the emoji candidate
        // through unchanged.
        config.updateConfig(BooleanExtras.EMOJI_ENABLE, true);
        assertEquals("好\uD83D\uDE00|\uD83D\uDE00,好", filtered(field));
        // a key the package config lacks keeps the caller's default
        assertTrue(InputConfigParser.getBooleanValue(RuntimeEnvironment.getApplication().getPackageName(), BooleanExtras.MATH_SWITCH_ENABLE, true));
        // A false value in the field's own extras wins over the package config's true.
        InputMethodConfig.updateInputExtras(field, BooleanExtras.EMOJI_ENABLE, false);
        assertEquals("|,好", filtered(field));

        // Clearing removes this package's config, so readConfig then returns null for it.
        config.clearConfig();
        assertEquals(null, InputMethodConfig.readConfig(RuntimeEnvironment.getApplication().getPackageName()));
    }

    @Test
    public void mathSwitchExtrasChangeTheCandidateBarSwitch() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Turns the math switch on and sets a LaTeX image folder and an export resolution of 200
        // in the field's extras. The host built from that field then returns all three from
        // EditorInfoExtras and enables the switch button.
        InputMethodConfig.updateMathSwitchEnable(field, true, "/sdcard/latex", 200);
        EditorInfo info = infoOf(field);
        ImeHost host = new ImeHost(info);
        assertTrue(EditorInfoExtras.isMathSwitchEnable());
        assertEquals("/sdcard/latex", EditorInfoExtras.getLatexImgParentDir());
        assertEquals(200, EditorInfoExtras.getLatexExportResolution());
        assertTrue(host.inputView.findViewById(R.id.img_switch_input_view).isEnabled());
    }

    @Test
    public void keyboardTypeLevelDecidesWhetherAChosenTypeIsSaved() {
        Bundle extras = new Bundle();
        extras.putInt("KeyboardTypeLevel", 1);
        EditorInfo info = new EditorInfo();
        info.extras = extras;
        // With KeyboardTypeLevel 1 in the extras, keyboard type 1 is saved after this key. A host
        // without that extra leaves 0 saved and starts in English mode.
        new ImeHost(info).ime.onKey(-3);
        assertEquals(1, SavedKeyboardTypeUtil.getSavedKeyboardType());

        new ImeHost().ime.onKey(-3);
        assertEquals(0, SavedKeyboardTypeUtil.getSavedKeyboardType());
        assertEquals(InputModeSwitcher.INPUT_MODE_ENGLISH, new ImeHost().ime.mInputModeSwitcher.getInputMode());
    }
}

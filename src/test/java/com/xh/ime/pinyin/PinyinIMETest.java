/*
 * Robolectric tests of the PinyinIME service through ImeHost. They cover the starting keyboard and
 * its saved choice, a keyboard chooser opened by editor extras, the phone, number and symbol
 * keyboards, shift and shift lock, enter with and without an editor action, cursor keys, the
 * candidate bar's close and handwriting buttons, and the first-use guides. Most tests drive the
 * service by calling onKey with key codes, some click views found by id, and tapKeys sends touch
 * events to key centres. Tests that read RecyclerView rows first call host.layout or idle the main
 * looper.
 */
package com.xh.ime.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.presenter.adapter.CandidatesListAdapter;
import com.xh.ime.view.XHKeyboardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PinyinIMETest {

    private static XHKeyboardView keyboard(ImeHost host) {
        return host.inputView.findViewById(R.id.keyboard);
    }

    /**
     * Builds an EditorInfo whose only set field is extras, so the host starts with options
     * supplied by the editor.
     */
    private static ImeHost hostWithExtras(Bundle extras) {
        EditorInfo info = new EditorInfo();
        info.extras = extras;
        return new ImeHost(info);
    }

    @Test
    public void startsWithTheSavedPinyinKeyboard() {
        ImeHost host = new ImeHost();
        assertEquals(View.VISIBLE, keyboard(host).getVisibility());
        assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());
        assertEquals(R.xml.default_cn_qwerty_pinyin, host.ime.mInputModeSwitcher.getKeyBoard());
        // More than thirty keys shows that a full letter layout was loaded.
        assertTrue(keyboard(host).getKeyboard().getKeys().size() > 30);
    }

    @Test
    public void savedLanguageChoosesTheEnglishKeyboardNextTime() {
        // The first host's switch to English is saved, so a second host starts in English.
        new ImeHost().ime.onKey(-3);
        ImeHost next = new ImeHost();
        assertEquals(InputModeSwitcher.INPUT_MODE_ENGLISH, next.ime.mInputModeSwitcher.getInputMode());
    }

    @Test
    public void chooserFromExtrasOpensTheKeyboardAndBackReturns() {
        Bundle extras = new Bundle();
        // InputKeyboardType 1 in extras makes the host start on a chooser, with the pinyin option
        // shown and the switch button hidden.
        extras.putInt("InputKeyboardType", 1);
        ImeHost host = hostWithExtras(extras);
        View pinyin = host.inputView.findViewById(R.id.tv_input_pinyin);
        assertTrue(host.shows(pinyin));
        assertEquals(View.INVISIBLE, host.inputView.findViewById(R.id.img_switch_input_view).getVisibility());
        assertTrue(pinyin.performClick());
        assertTrue(host.shows(keyboard(host)));
        tapKeys(host, "ni");
        assertEquals("ni", host.text());
        RecyclerView candidates = host.inputView.findViewById(R.id.recycle_candidates);
        String first = ((CandidatesListAdapter) candidates.getAdapter()).getCandidate(0).getCandidate();
        // The first candidate begins with a Han character, so the taps produced pinyin conversion
        // rather than plain letters.
        assertEquals(Character.UnicodeScript.HAN, Character.UnicodeScript.of(first.codePointAt(0)));
        // Off the chooser, back is the service's as after a normal start.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Back on this host must return the same value as back on a fresh host started without
        // extras.
        assertEquals(new ImeHost().ime.onKeyDown(KeyEvent.KEYCODE_BACK, back), host.ime.onKeyDown(KeyEvent.KEYCODE_BACK, back));

        host = hostWithExtras(extras);
        // Back while the chooser is shown is consumed and closes it, leaving the keyboard shown.
        assertTrue(host.ime.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(host.shows(keyboard(host)));
        assertFalse(host.shows(host.inputView.findViewById(R.id.tv_input_pinyin)));
        tapKeys(host, "n");
        assertEquals("n", host.text());
    }

    /**
     * Presses the keys of the shown keyboard that carry these letters, as a finger on them does.
     */
    private static void tapKeys(ImeHost host, String letters) {
        XHKeyboardView view = keyboard(host);
        for (char letter : letters.toCharArray()) {
            Keyboard.Key pressed = ImeHost.key(view, letter);
            long now = SystemClock.uptimeMillis();
            // Each touch lands on the key's centre, its x and y plus half its width and height: a
            // key at x 10 and width 40 is touched at x 30.
            float x = pressed.x + pressed.width / 2f;
            float y = pressed.y + pressed.height / 2f;
            // Down and up at the same time and place act as a single tap.
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void phoneEditorShowsThePhoneKeyboardWithItsLabels() {
        // A phone-class editor starts in phone mode with the 12-key phone layout.
        ImeHost host = new ImeHost(ImeHost.info(InputType.TYPE_CLASS_PHONE, 0));
        assertEquals(InputModeSwitcher.INPUT_MODE_PHONE, host.ime.mInputModeSwitcher.getInputMode());
        assertEquals(R.xml.keyboard_12key_phone, host.ime.mInputModeSwitcher.getKeyBoard());
        host.ime.onKey('1');
        assertEquals("1", host.text());

        host = new ImeHost();
        host.ime.onKey(-8);
        assertEquals(R.xml.keyboard_12key_phone, host.ime.mInputModeSwitcher.getKeyBoard());
        // Codes 1001 to 1003 commit +, * and #, as the assertion below shows, and the two
        // full-width punctuation code points commit themselves.
        for (int code : new int[]{1001, 1002, 1003, '，', '。'}) {
            host.ime.onKey(code);
        }
        assertEquals("+*#，。", host.text());
    }

    @Test
    public void numberKeyboardShowsItsSymbolListAndCommitsPairs() {
        ImeHost host = new ImeHost();
        // -5 opens the number keyboard, whose left container holds one symbol list.
        host.ime.onKey(-5);
        assertEquals(R.xml.default_cn_half_symbols, host.ime.mInputModeSwitcher.getKeyBoard());
        ViewGroup left = host.inputView.findViewById(R.id.keyboard_left_container);
        assertEquals(1, left.getChildCount());
        // A layout pass is needed before the RecyclerView has child rows to click.
        host.layout();
        RecyclerView symbols = left.findViewById(R.id.recycle_symbol);
        assertTrue(symbols.getChildAt(0).findViewById(R.id.tv_symbol).performClick());
        // The first symbol is a pair of brackets; committing it puts the cursor between them, at
        // offset 1.
        assertEquals("()", host.text());
        assertEquals(1, host.editor.getSelectionStart());

        host.inputView.findViewById(R.id.tv_number_switch_symbol_keyboard).performClick();
        assertEquals(InputModeSwitcher.INPUT_MODE_SYMBOL_MATH, host.ime.mInputModeSwitcher.getInputMode());
        // -6 leaves the math symbols for number mode, and the left container still holds exactly
        // one list.
        host.ime.onKey(-6);
        assertEquals(InputModeSwitcher.INPUT_MODE_NUMBER, host.ime.mInputModeSwitcher.getInputMode());
        assertEquals(1, left.getChildCount());
    }

    @Test
    public void symbolKeyboardSwitchesListsLocksDeletesAndGoesBack() {
        ImeHost host = new ImeHost();
        // -4 opens the symbol keyboard in the content container with nine list selectors, the
        // Chinese one selected.
        host.ime.onKey(-4);
        ViewGroup content = host.inputView.findViewById(R.id.content_container);
        assertEquals(1, content.getChildCount());
        ViewGroup selectors = content.findViewById(R.id.layout_symbol_mode_selector_container);
        assertEquals(9, selectors.getChildCount());
        assertTrue(content.findViewById(R.id.tv_chinese).isSelected());

        content.findViewById(R.id.tv_greece).performClick();
        assertTrue(content.findViewById(R.id.tv_greece).isSelected());
        host.layout();
        host.layout();
        ViewGroup lists = content.findViewById(R.id.recycle_symbol_container);
        // The Greek list is the second child of the list container; choosing it shows that list
        // and hides the first.
        RecyclerView greek = (RecyclerView) lists.getChildAt(1);
        assertEquals(View.VISIBLE, greek.getVisibility());
        assertEquals(View.INVISIBLE, lists.getChildAt(0).getVisibility());
        assertEquals("α", ((TextView) greek.getChildAt(0)).getText().toString());

        // The lock keeps the symbol keyboard open after a pick, so two picks commit αβ and the
        // container still holds it.
        content.findViewById(R.id.iv_symbol_lock).performClick();
        greek.getChildAt(0).performClick();
        greek.getChildAt(1).performClick();
        assertEquals("αβ", host.text());
        assertEquals(1, content.getChildCount());
        content.findViewById(R.id.iv_delete).performClick();
        assertEquals("α", host.text());
        // Up is disabled at the top of the list; down scrolls once the looper runs, which enables
        // up.
        assertFalse(content.findViewById(R.id.iv_up).isEnabled());
        content.findViewById(R.id.iv_down).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(greek.canScrollVertically(-1));
        assertTrue(content.findViewById(R.id.iv_up).isEnabled());

        // Back removes the symbol keyboard and restores Chinese mode.
        content.findViewById(R.id.tv_back).performClick();
        assertEquals(0, content.getChildCount());
        assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());

        host.ime.onKey(-4);
        content.findViewById(R.id.tv_chinese).performClick();
        host.layout();
        host.layout();
        RecyclerView chinese = (RecyclerView) lists.getChildAt(0);
        // Without the lock, picking the first Chinese symbol commits it and closes the symbol
        // keyboard.
        chinese.getChildAt(0).performClick();
        assertEquals("α，", host.text());
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void shiftMakesOneCapitalAndDoubleShiftLocks() {
        ImeHost host = new ImeHost();
        // -3 switches to English and -1 is shift; only the first letter typed after it comes out
        // capital.
        host.ime.onKey(-3);
        host.ime.onKey(-1);
        host.type("ab");
        assertEquals("Ab", host.text());
        host.ime.onKey(62);
        KeyboardView.OnKeyboardActionListener keys = ReflectionHelpers.callInstanceMethod(keyboard(host), "getOnKeyboardActionListener");
        // Two shift presses through the view's listener turn on shift lock, so both following
        // letters are capitals.
        keys.onKey(-1, null);
        keys.onKey(-1, null);
        assertTrue(keyboard(host).isShiftLock());
        host.type("cd");
        assertTrue(host.text(), host.text().endsWith("CD"));
    }

    @Test
    public void enterShowsAndPerformsTheEditorAction() {
        ImeHost host = new ImeHost(ImeHost.info(InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_SEARCH));
        int[] action = {0};
        host.editor.setOnEditorActionListener((v, actionId, event) -> {
            action[0] = actionId;
            return true;
        });
        XHKeyboardView keyboard = keyboard(host);
        // The keyboard is drawn once onto a bitmap of its own size before the enter key's label is
        // read.
        keyboard.draw(new Canvas(Bitmap.createBitmap(keyboard.getWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888)));
        // With IME_ACTION_SEARCH the enter key carries this label, and pressing it sends the
        // action to the editor's listener.
        assertEquals("搜索", ImeHost.key(keyboard, 66).label.toString());
        host.ime.onKey(66);
        assertEquals(EditorInfo.IME_ACTION_SEARCH, action[0]);
    }

    @Test
    public void enterWithoutActionStartsANewLine() {
        // A multi-line editor with no action: enter inserts a newline, and the comma follows on
        // the next line.
        ImeHost host = new ImeHost(ImeHost.info(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE, 0));
        host.ime.commitInput("x");
        host.ime.onKey(66);
        host.ime.onKey(',');
        assertEquals("x\n,", host.text());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void leftAndRightMoveTheCursor() {
        // The looper is idled after each step so that posted cursor moves finish before the
        // selection is read.
        ImeHost host = new ImeHost();
        host.ime.commitInput("ab");
        ShadowLooper.idleMainLooper();
        host.ime.onKey(KeyEvent.KEYCODE_DPAD_LEFT);
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.editor.getSelectionStart());
        host.ime.onKey(KeyEvent.KEYCODE_DPAD_RIGHT);
        ShadowLooper.idleMainLooper();
        assertEquals(2, host.editor.getSelectionStart());
    }

    /**
     * PinyinIME subclass that records a hide request in a flag and does not run the service's own
     * hide.
     */
    public static class HidingIme extends PinyinIME {
        boolean hidden;

        @Override
        public void requestHideSelf(int flags) {
            hidden = true;
        }
    }

    @Test
    public void candidateBarClosesAndSwitchesToHandwriting() {
        // Built from the subclass so the close button's hide request can be observed.
        ImeHost host = new ImeHost(HidingIme.class, new EditorInfo());
        host.inputView.findViewById(R.id.img_close_input_view).performClick();
        assertTrue(((HidingIme) host.ime).hidden);

        host.inputView.findViewById(R.id.img_switch_input_view).performClick();
        // The switch button shows a toast with this text and leaves the service in Chinese mode
        // with the keyboard shown.
        assertEquals("手写键盘正在激活，请稍后。", ShadowToast.getTextOfLatestToast());
        assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());
        assertTrue(host.shows(keyboard(host)));
    }

    @Test
    public void mathSwitchEnabledByTheEditorSendsTheHandwritingKey() {
        Bundle extras = new Bundle();
        extras.putBoolean("MathSwitchEnable", true);
        ImeHost host = hostWithExtras(extras);
        host.inputView.findViewById(R.id.img_switch_input_view).performClick();
        // -11 opens handwriting; with the licence refused the service goes back to the keyboard
        assertEquals("手写键盘正在激活，请稍后。", ShadowToast.getTextOfLatestToast());
        assertEquals(InputModeSwitcher.INPUT_MODE_CHINESE, host.ime.mInputModeSwitcher.getInputMode());
    }

    @Test
    public void firstUseGuidesShowOnceAndADismissIsRemembered() {
        ImeHost host = new ImeHost();
        // The guide is looked for in the window's decor view after the looper has run the posted
        // work that shows it.
        ViewGroup decor = (ViewGroup) host.ime.getWindow().getWindow().getDecorView();
        ShadowLooper.idleMainLooper();
        View guide = decor.findViewById(R.id.view_transparent_circle);
        assertNotNull(guide);
        // The click goes to the guide's parent unless the guide is itself the root view.
        View pop = guide.getRootView() == guide ? guide : (View) guide.getParent();
        pop.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(decor.findViewById(R.id.view_transparent_circle));

        // The decor child count shows that a shift adds exactly one guide view, that a click
        // removes it, and that a second shift adds none.
        int before = decor.getChildCount();
        host.ime.onKey(-1);
        assertEquals(before + 1, decor.getChildCount());
        decor.getChildAt(before).performClick();
        assertEquals(before, decor.getChildCount());
        host.ime.onKey(-1);
        assertEquals(before, decor.getChildCount());

        // A new host after the dismiss shows no circle guide.
        ImeHost next = new ImeHost();
        ShadowLooper.idleMainLooper();
        assertNull(((ViewGroup) next.ime.getWindow().getWindow().getDecorView()).findViewById(R.id.view_transparent_circle));
    }
}

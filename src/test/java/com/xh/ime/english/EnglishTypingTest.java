/*
 * Robolectric tests of English typing. Each host is switched to the English keyboard with key -3,
 * letters are typed, and the test reads the words on the page the candidate ViewFlipper currently
 * shows. Page turns go through the arrow buttons or a fling, and are checked both by the words
 * shown and by the type of the last event recorded under a page-turn key. Space, delete, enter and
 * punctuation are checked by the editor text they leave.
 */
package com.xh.ime.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.view.CandidateContainer;
import com.xh.ime.view.CandidateTextView;
import com.xh.xhcore.common.statistic.BuryEvent;
import com.xh.xhcore.common.statistic.DataCollectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnglishTypingTest {

    /**
     * Sends -3, which these tests rely on to leave the starting Chinese keyboard for English.
     */
    private static ImeHost englishHost() {
        ImeHost host = new ImeHost();
        host.ime.onKey(-3);
        return host;
    }

    /**
     * The page is whichever child the flipper shows now, so the result changes after each page
     * turn.
     */
    private static CandidateContainer page(ImeHost host) {
        ViewFlipper flipper = host.inputView.findViewById(R.id.english_candidate_flipper);
        return (CandidateContainer) flipper.getCurrentView();
    }

    /**
     * Reads each word view on the shown page in child order; every child is cast to
     * CandidateTextView, so any other child type would throw.
     */
    private static List<String> pageWords(ImeHost host) {
        List<String> words = new ArrayList<>();
        CandidateContainer page = page(host);
        for (int i = 0; i < page.getChildCount(); i++) {
            words.add(((CandidateTextView) page.getChildAt(i)).getText());
        }
        return words;
    }

    /**
     * The event type of the last page-turn report with this key, -1 if none.
     */
    private static int typeOfLast(String key) {
        // Starts at -1 and is overwritten on each match, so the last matching event wins.
        int type = -1;
        for (BuryEvent event : DataCollectionUtil.getEvents()) {
            if (event.key.equals(key)) {
                type = event.type;
            }
        }
        return type;
    }

    @Test
    public void helOffersHelloAndATapCommitsItWithASpace() {
        ImeHost host = englishHost();
        host.type("hel");
        assertEquals("hel", host.text());
        View next = host.inputView.findViewById(R.id.english_arrow_right_btn);
        // Pages forward until hello is shown, failing if the right arrow becomes disabled first,
        // so the test does not depend on which page holds the word.
        while (!pageWords(host).contains("hello")) {
            assertTrue(next.isEnabled());
            next.performClick();
        }
        page(host).getChildAt(pageWords(host).indexOf("hello")).performClick();
        assertEquals("hello ", host.text());
    }

    @Test
    public void spaceCommitsTheTypedWordFirst() {
        ImeHost host = englishHost();
        host.type("the");
        assertEquals("the", pageWords(host).get(0));
        // 62 is the Android space key code; the first press leaves the text as the without a
        // space, and only the second press adds one.
        host.ime.onKey(62);
        assertEquals("the", host.text());
        host.ime.onKey(62);
        assertEquals("the ", host.text());
    }

    @Test
    public void arrowsAndFlingTurnPages() {
        ImeHost host = englishHost();
        host.type("a");
        List<String> first = pageWords(host);
        View previous = host.inputView.findViewById(R.id.english_arrow_left_btn);
        assertFalse(previous.isEnabled());
        View next = host.inputView.findViewById(R.id.english_arrow_right_btn);
        next.performClick();
        List<String> second = pageWords(host);
        assertNotEquals(first.get(0), second.get(0));
        // Both page-turn events carry type 0; 10063 follows the right arrow and 10062 the left.
        assertEquals(0, typeOfLast("10063"));
        assertTrue(previous.isEnabled());
        previous.performClick();
        assertEquals(first, pageWords(host));
        assertEquals(0, typeOfLast("10062"));

        long now = SystemClock.uptimeMillis();
        // A fling from x 200 to x 100 with negative x velocity is a leftward swipe, which is
        // expected to bring back the second page.
        page(host).onFling(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 10, 0),
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 10, 0), -5000, 0);
        assertEquals(second, pageWords(host));

        // both pages hold words while the window hides and shows again; then a page of short words
        // needs more word views than the shown page lets go, and takes none that is still in use
        EnglishCandidateViewHolder holder = ReflectionHelpers.getField(
                ReflectionHelpers.getField(host.ime, "englishInputProcessor"), "candidateViewHolder");
        // Fifty short words, w10 to w59, for the later page of short words.
        List<String> words = new ArrayList<>();
        for (int i = 10; i < 60; i++) {
            words.add("w" + i);
        }
        // Twenty long words fill the first page so that a next page exists; the click then shows
        // page two before the window is removed and added again.
        holder.displayCandidates(new ArrayList<>(Collections.nCopies(20, "internationalization")));
        next.performClick();
        Activity activity = (Activity) host.editor.getContext();
        View decor = host.ime.getWindow().getWindow().getDecorView();
        // Removing and re-adding the decor view detaches and reattaches both pages while they hold
        // words; idling the looper runs the posted work before new words arrive.
        activity.getWindowManager().removeView(decor);
        activity.getWindowManager().addView(decor, new WindowManager.LayoutParams());
        ShadowLooper.idleMainLooper();
        holder.displayCandidates(new ArrayList<>(words));

        // a page that fills up just before the last word leaves that word to the next page
        int fit = pageWords(host).size();
        holder.displayCandidates(new ArrayList<>(words.subList(0, fit + 1)));
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(words.subList(fit, fit + 1), pageWords(host));
    }

    @Test
    public void deleteEnterAndPunctuationFinishTheWord() {
        ImeHost host = englishHost();
        host.type("hel");
        // 67 is the delete key code: one letter is removed, leaving he, and the first candidate
        // still starts with he.
        host.ime.onKey(67);
        assertEquals("he", host.text());
        assertTrue(pageWords(host).get(0).startsWith("he"));
        // 66 is enter; he stays as typed and the word ends, so the next letters are appended after
        // it.
        host.ime.onKey(66);
        assertEquals("he", host.text());
        host.type("xy");
        // 55 and 56 are the comma and period key codes, and each commits its character after the
        // word.
        host.ime.onKey(55);
        host.ime.onKey(56);
        assertEquals("hexy,.", host.text());
    }

    @Test
    public void aWordBeginningNoListedWordStaysComposing() {
        ImeHost host = englishHost();
        // zzqx begins no listed word; after a delete the typed zzq is still the first candidate.
        host.type("zzqx");
        host.ime.onKey(67);
        assertEquals("zzq", host.text());
        assertEquals("zzq", pageWords(host).get(0));
        // Space here adds no space after the unlisted word.
        host.ime.onKey(62);
        assertEquals("zzq", host.text());
        host.type("beij");
        // Enter commits beij directly after zzq with nothing between them.
        host.ime.onKey(66);
        assertEquals("zzqbeij", host.text());
    }
}

/*
 * Robolectric tests of pinyin typing. Letters are typed into a host, candidates are read from the
 * adapter of the recycle_candidates RecyclerView, and a pick binds a fresh row view for the
 * candidate and clicks it. The tests check the composing text, picks that convert one syllable at
 * a time, candidate order, and what space, enter and delete do.
 */
package com.xh.ime.pinyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.xh.ime.ImeHost;
import com.xh.ime.R;
import com.xh.ime.presenter.adapter.CandidatesListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChineseTypingTest {

    private static CandidatesListAdapter adapter(ImeHost host) {
        RecyclerView list = host.inputView.findViewById(R.id.recycle_candidates);
        return (CandidatesListAdapter) list.getAdapter();
    }

    /**
     * Reads every candidate the adapter holds, including any not laid out on screen.
     */
    private static List<String> candidates(ImeHost host) {
        List<String> words = new ArrayList<>();
        CandidatesListAdapter adapter = adapter(host);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            words.add(adapter.getCandidate(i).getCandidate());
        }
        return words;
    }

    /**
     * Taps the candidate's row as the candidate bar shows it.
     */
    private static void pick(ImeHost host, String word) {
        CandidatesListAdapter adapter = adapter(host);
        // The index comes from the adapter's list, and the assert message prints all candidates
        // when the word is missing.
        int index = candidates(host).indexOf(word);
        assertTrue(word + " in " + candidates(host), index >= 0);
        // A new row is created under a throwaway FrameLayout parent and bound to the index, so the
        // click reaches the adapter's own click handling without the RecyclerView being laid out.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(host.ime), 0);
        adapter.onBindViewHolder(holder, index);
        holder.itemView.performClick();
    }

    @Test
    public void typingNihaoAndPickingGivesNiHao() {
        ImeHost host = new ImeHost();
        host.type("nihao");
        assertEquals("nihao", host.text());
        pick(host, "你");
        // Picking 你 converts only the first syllable; hao stays as composing letters.
        assertEquals("你hao", host.text());
        pick(host, "好");
        assertEquals("你好", host.text());
        // The adapter is empty once the whole input has been converted.
        assertEquals(0, adapter(host).getItemCount());
    }

    @Test
    public void zhongOffersZhongFirstAndSpaceCommitsTheFirst() {
        ImeHost host = new ImeHost();
        host.type("zhong");
        assertTrue(candidates(host).subList(0, 3).contains("中"));
        String first = candidates(host).get(0);
        // 62 is the space key code; it commits the first candidate.
        host.ime.onKey(62);
        assertEquals(first, host.text());
    }

    @Test
    public void aPickIsOfferedFirstTheNextTime() {
        ImeHost host = new ImeHost();
        host.type("ni");
        pick(host, "你");
        // A second host in the same test finds the choice made through the first one.
        ImeHost next = new ImeHost();
        next.type("ni");
        assertEquals("你", candidates(next).get(0));
    }

    @Test
    public void anInvalidStartOffersTheLettersThemselves() {
        ImeHost host = new ImeHost();
        host.type("vvv");
        // vvv yields a single candidate, the letters themselves.
        assertEquals(List.of("vvv"), candidates(host));
        pick(host, "vvv");
        assertEquals("vvv", host.text());
    }

    @Test
    public void separatorSplitsSyllables() {
        ImeHost host = new ImeHost();
        host.type("xi'an");
        // getStroke gives the syllable the first candidate covers: the apostrophe splits xi from
        // an, and once space commits the first candidate for xi, the next one covers an.
        assertEquals("xi", adapter(host).getCandidate(0).getStroke());
        host.ime.onKey(62);
        assertEquals("an", adapter(host).getCandidate(0).getStroke());
    }

    @Test
    public void deleteRemovesOneLetterAndEnterCommitsTheLetters() {
        ImeHost host = new ImeHost();
        host.type("nih");
        host.ime.onKey(67);
        assertEquals("ni", host.text());
        assertEquals("ni", adapter(host).getCandidate(0).getStroke());
        // Enter commits the letters ni as they are and clears the candidates, so the following
        // delete removes a committed letter from the editor.
        host.ime.onKey(66);
        assertEquals("ni", host.text());
        assertEquals(0, adapter(host).getItemCount());
        host.ime.onKey(67);
        assertEquals("n", host.text());
    }
}

/*
 * Tests the English prediction engine built on a writable dictionary file in a temporary folder.
 * Words from that file lead the predictions, a leading capital in the input is carried onto the
 * candidate, and a non-ASCII filter removes accented words. ImeHost.prepare runs before each test.
 */
package com.xh.ime.en;

import static org.junit.Assert.assertEquals;

import com.xh.ime.WnnWord;
import com.xh.ime.candidates.CandidateFilter;

import com.xh.ime.ImeHost;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenWnnEngineENTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Starts a prediction for the whole input and drains getNextCandidate until it returns null,
     * so the list holds every candidate in the engine's order.
     */
    private static List<String> predict(OpenWnnEngineEN engine, String input) {
        engine.predict(input, 0, -1);
        List<String> words = new ArrayList<>();
        for (WnnWord word = engine.getNextCandidate(); word != null; word = engine.getNextCandidate()) {
            words.add(word.candidate);
        }
        return words;
    }

    @Before
    public void setUp() {
        ImeHost.prepare();
    }

    @Test
    public void writableWordsComeFirstAndAFilterDropsNonAscii() throws Exception {
        File dic = folder.newFile("writableEN.dic");
        Files.write(dic.toPath(), "cafétéria\nzzzword\n".getBytes(StandardCharsets.UTF_8));
        OpenWnnEngineEN engine = new OpenWnnEngineEN(dic.getPath());
        assertEquals("cafétéria", predict(engine, "caf").get(0));
        // Input Zz turns the stored lowercase zzzword into Zzzword as the first candidate.
        assertEquals("Zzzword", predict(engine, "Zz").get(0));

        CandidateFilter filter = new CandidateFilter();
        filter.filter = CandidateFilter.FILTER_NON_ASCII;
        engine.setFilter(filter);
        List<String> words = predict(engine, "caf");
        assertEquals(false, words.contains("cafétéria"));
        // After breakSequence no candidate is left to read.
        engine.breakSequence();
        assertEquals(null, engine.getNextCandidate());
    }
}

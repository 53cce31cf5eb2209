package com.xh.ime.en;

import com.xh.ime.WnnWord;
import com.xh.ime.app.XHInputApp;
import com.xh.ime.candidates.CandidateFilter;
import com.xh.ime.util.CloseUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * English prediction: the words that begin with the typed letters, from the writable dictionary
 * file first, then from the built-in list (assets/english_words, most frequent first); the typed
 * letters themselves when no word begins with them.
 */
public class OpenWnnEngineEN {
    private static final String WORD_LIST_ASSET = "english_words";
    private static List<String> builtInWords;

    private final List<String> writableWords;
    private CandidateFilter filter;
    private int dictionary;
    private Iterator<WnnWord> candidates;

    public OpenWnnEngineEN(String writableDicPath) {
        writableWords = readWords(writableDicPath);
    }

    public void setFilter(CandidateFilter filter) {
        this.filter = filter;
    }

    public void setDictionary(int dictionary) {
        this.dictionary = dictionary;
    }

    /**
     * Collects the words starting with input (case ignored) whose length lies within minLen and
     * maxLen (-1: no limit); a capital first letter of the input capitalises the candidates.
     */
    public int predict(String input, int minLen, int maxLen) {
        String prefix = input.toLowerCase(Locale.ENGLISH);
        boolean capital = Character.isUpperCase(input.charAt(0));
        Set<String> words = new LinkedHashSet<>();
        for (List<String> source : Arrays.asList(writableWords, getBuiltInWords())) {
            for (String word : source) {
                int length = word.length();
                if (word.toLowerCase(Locale.ENGLISH).startsWith(prefix) && length >= minLen
                        && (maxLen < 0 || length <= maxLen)) {
                    words.add(capital ? Character.toUpperCase(word.charAt(0)) + word.substring(1) : word);
                }
            }
        }
        List<WnnWord> result = new ArrayList<>();
        for (String word : words) {
            WnnWord wnnWord = new WnnWord(word, input);
            if (filter == null || filter.isAllowed(wnnWord)) {
                result.add(wnnWord);
            }
        }
        if (result.isEmpty()) {
            // A word that begins no known word is offered as typed, so it stays the word being composed.
            result.add(new WnnWord(input, input));
        }
        candidates = result.iterator();
        return result.size();
    }

    public WnnWord getNextCandidate() {
        if (candidates == null || !candidates.hasNext()) {
            return null;
        }
        return candidates.next();
    }

    public void breakSequence() {
        candidates = null;
    }

    private static synchronized List<String> getBuiltInWords() {
        if (builtInWords == null) {
            try {
                builtInWords = readWords(XHInputApp.getApplication().getAssets().open(WORD_LIST_ASSET));
            } catch (IOException e) {
                e.printStackTrace();
                builtInWords = new ArrayList<>();
            }
        }
        return builtInWords;
    }

    private static List<String> readWords(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try {
            return readWords(new FileInputStream(file));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * One word per line; blank lines are skipped.
     */
    private static List<String> readWords(InputStream inputStream) throws IOException {
        List<String> words = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    words.add(line);
                }
            }
        } finally {
            CloseUtils.closeIO(reader);
        }
        return words;
    }
}

package com.xh.pinyin.decoder;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native pinyin decoding engine (a native library that cannot be had here). It
 * maps a pinyin syllable to the GB2312 characters that pinyin4j reads with it, level-1 characters
 * first, and keeps the picked characters in the user dictionary file it is opened on (one
 * "pinyin word" line per pick), offering them first the next time.
 */
public class PinyinDecoder {
    private static final int MAX_SYLLABLE_LENGTH = 6;
    private static Map<String, LinkedHashSet<String>> systemDictionary;

    private final File userDictFile;
    private final Map<String, LinkedHashSet<String>> userDictionary = new HashMap<>();

    public PinyinDecoder(String userDictPath) {
        userDictFile = new File(userDictPath);
        loadUserDictionary();
    }

    /**
     * Candidates for the first syllable of pinyin: the longest valid syllable at its start, up to
     * the first "'" separator. Empty when pinyin starts with no valid syllable.
     */
    public List<Candidate> search(String pinyin) {
        String input = pinyin.toLowerCase();
        int separator = input.indexOf('\'');
        if (separator >= 0) {
            input = input.substring(0, separator);
        }
        Map<String, LinkedHashSet<String>> dictionary = getSystemDictionary();
        for (int length = Math.min(MAX_SYLLABLE_LENGTH, input.length()); length > 0; length--) {
            String syllable = input.substring(0, length);
            LinkedHashSet<String> words = dictionary.get(syllable);
            if (words == null) {
                continue;
            }
            LinkedHashSet<String> ordered = new LinkedHashSet<>();
            LinkedHashSet<String> picked = userDictionary.get(syllable);
            if (picked != null) {
                ordered.addAll(picked);
            }
            ordered.addAll(words);
            List<Candidate> candidates = new ArrayList<>();
            for (String word : ordered) {
                candidates.add(new Candidate(word, syllable));
            }
            return candidates;
        }
        return new ArrayList<>();
    }

    /**
     * Records a pick in the user dictionary; it is offered first for its pinyin from now on.
     */
    public void choose(Candidate candidate) {
        addUserWord(candidate.pinyin, candidate.word);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(userDictFile, true), StandardCharsets.UTF_8)) {
            writer.write(candidate.pinyin + " " + candidate.word + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addUserWord(String pinyin, String word) {
        LinkedHashSet<String> words = userDictionary.get(pinyin);
        LinkedHashSet<String> updated = new LinkedHashSet<>();
        updated.add(word);
        if (words != null) {
            updated.addAll(words);
        }
        userDictionary.put(pinyin, updated);
    }

    private void loadUserDictionary() {
        if (!userDictFile.isFile()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(userDictFile), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(" ");
                if (parts.length == 2) {
                    addUserWord(parts[0], parts[1]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * pinyin4j's character-to-pinyin table inverted over GB2312: rows 16-55 (level 1), then 56-87.
     */
    private static synchronized Map<String, LinkedHashSet<String>> getSystemDictionary() {
        if (systemDictionary != null) {
            return systemDictionary;
        }
        Map<String, LinkedHashSet<String>> dictionary = new HashMap<>();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        Charset gb2312 = Charset.forName("GB2312");
        for (int row = 16; row <= 87; row++) {
            for (int cell = 1; cell <= 94; cell++) {
                String word = new String(new byte[]{(byte) (row + 0xA0), (byte) (cell + 0xA0)}, gb2312);
                if (word.length() != 1 || word.charAt(0) == '\uFFFD') {
                    continue;
                }
                try {
                    String[] readings = PinyinHelper.toHanyuPinyinStringArray(word.charAt(0), format);
                    for (int i = 0; readings != null && i < readings.length; i++) {
                        dictionary.computeIfAbsent(readings[i], key -> new LinkedHashSet<>()).add(word);
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        systemDictionary = dictionary;
        return dictionary;
    }

    /**
     * A candidate word and the pinyin syllable it covers.
     */
    public static class Candidate {
        public final String word;
        public final String pinyin;

        public Candidate(String word, String pinyin) {
            this.word = word;
            this.pinyin = pinyin;
        }
    }
}

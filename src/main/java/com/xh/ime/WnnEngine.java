/*
 * Dictionary-backed word engine contract: callers search or predict from a stroke string, then
 * read candidates as a list or one at a time after resetting the cursor. The user and learning
 * dictionaries are managed through the same WnnWord objects.
 */
package com.xh.ime;

import android.content.SharedPreferences;

import java.util.List;

public interface WnnEngine {

    void breakSequence();

    int predict(String stroke, int index, int count);

    int searchWords(String stroke);

    int searchWords(WnnWord word);

    boolean searchWordExist(WnnWord word);

    boolean deleteWord(WnnWord word);

    boolean clearUserDictionary();

    int addWords(WnnWord[] words);

    WnnWord[] getUserDictionaryWords();

    boolean learn(WnnWord word);

    List<WnnWord> getCandidateList();

    int makeCandidateListOf(int word);

    void updateLastWord(WnnWord word);

    void resetCandidatesCursorIndex();

    WnnWord getNextCandidate();

    void close();

    boolean initializeDictionary(int type);

    boolean initializeDictionary(int type, int uid);

    void setPreferences(SharedPreferences pref);

    void init();

    /**
     * Type codes accepted by initializeDictionary.
     */
    int DICTIONARY_TYPE_LEARN = 1;

    int DICTIONARY_TYPE_USER = 2;
}

/*
 * Decides whether a candidate word may be shown, based on the bit flags in the public filter
 * field. With no flags set, every word passes.
 */
package com.xh.ime.candidates;

import com.xh.ime.WnnWord;

public class CandidateFilter {

    public static final int FILTER_NONE = 0x00;
    public static final int FILTER_NON_ASCII = 0x02;

    public int filter = FILTER_NONE;

    public boolean isAllowed(WnnWord word) {

        if (filter == FILTER_NONE) {
            return true;
        }

        // When the non-ASCII bit is set, any character outside space through tilde rejects the
        // word. "ok!" passes, while "é" or a tab fails.
        if ((filter & FILTER_NON_ASCII) != 0) {
            String s = word.candidate;
            for (int i = 0; i < s.length(); ++i) {
                // reject any character outside printable ASCII
                if (s.charAt(i) < ' ' || '~' < s.charAt(i)) {
                    return false;
                }
            }
        }
        return true;
    }

}

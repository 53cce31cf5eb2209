/*
 * A plain holder for one recognized word's label and its alternative candidates; both fields start
 * null until they are set.
 */
package com.xh.ime.myscript.entity;

/**
 * A recognized word: its label and the alternative candidates.
 */
public class HandwritingWordResult {
    private String label;
    private String[] candidates;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String[] getCandidates() {
        return candidates;
    }

    public void setCandidates(String[] candidates) {
        this.candidates = candidates;
    }
}

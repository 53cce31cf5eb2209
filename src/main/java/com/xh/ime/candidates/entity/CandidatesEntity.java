/*
 * Holds one candidate entry: the stroke in two casings, the candidate text and a span size.
 */
package com.xh.ime.candidates.entity;

public class CandidatesEntity {

    private String strokeUpperCase;
    private String stroke;
    private String candidate;
    /**
     * spanSize starts at 0 until setSpanSize is called.
     */
    private int spanSize = 0;

    public String getStrokeUpperCase() {
        return strokeUpperCase;
    }

    public String getStroke() {
        return stroke;
    }

    /**
     * For non-null input, the original text is kept as strokeUpperCase and its lowercase form as
     * stroke. For example, "Ab" gives "Ab" and "ab". A null input sets stroke to null but leaves
     * the previous strokeUpperCase in place.
     */
    public void setStroke(String stroke) {
        if (stroke != null) {
            strokeUpperCase = stroke;
            stroke = stroke.toLowerCase();
        }
        this.stroke = stroke;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public String getCandidate() {
        return candidate;
    }

    public void setCandidate(String candidate) {
        this.candidate = candidate;
    }
}

/*
 * Plain word record passed to and returned by the engine: a candidate string with its stroke, a
 * WnnPOS pair, frequency, id and attribute. Every constructor delegates to the six-argument one
 * and fills omitted values with zero and a new WnnPOS, so partOfSpeech is never null unless a
 * caller passes null.
 */
package com.xh.ime;

import com.tencent.matrix.trace.core.AppMethodBeat;

public class WnnWord {

    public int id;
    public String candidate;
    public String stroke;
    public WnnPOS partOfSpeech;
    public int frequency;
    public int attribute;

    public WnnWord() {
        // The empty constructor uses empty strings, not null, for candidate and stroke.
        this(0, "", "", new WnnPOS(), 0, 0);
        AppMethodBeat.i(89);
        AppMethodBeat.o(89);
    }

    public WnnWord(String candidate, String stroke) {
        this(0, candidate, stroke, new WnnPOS(), 0, 0);
        AppMethodBeat.i(90);
        AppMethodBeat.o(90);
    }

    public WnnWord(String candidate, String stroke, int pos_id) {
        this(0, candidate, stroke, new WnnPOS(), pos_id, 0);
        AppMethodBeat.i(91);
        AppMethodBeat.o(91);
    }

    public WnnWord(String candidate, String stroke, WnnPOS pos) {
        this(0, candidate, stroke, pos, 0, 0);
    }

    public WnnWord(String candidate, String stroke, WnnPOS pos, int frequency) {
        this(0, candidate, stroke, pos, frequency, 0);
    }

    public WnnWord(int id, String candidate, String stroke, WnnPOS pos, int frequency) {
        this(id, candidate, stroke, pos, frequency, 0);
    }

    /**
     * Assigns the fields exactly as given, with no checks, so null strings or a null pos are
     * stored as passed.
     */
    public WnnWord(int id, String candidate, String stroke, WnnPOS pos, int frequency, int attribute) {
        this.id = id;
        this.candidate = candidate;
        this.stroke = stroke;
        this.frequency = frequency;
        this.partOfSpeech = pos;
        this.attribute = attribute;
    }
}

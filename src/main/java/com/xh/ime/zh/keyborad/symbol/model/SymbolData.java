package com.xh.ime.zh.keyborad.symbol.model;

import com.xh.ime.util.DoubleCharacterUtil;

/**
 * One cell of the symbol keyboard: the symbol committed, and what the cell shows (a paired mark
 * shows both halves).
 */
public class SymbolData {
    private String symbol;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getRealSymbol() {
        return symbol;
    }

    public String getShowSymbol() {
        return DoubleCharacterUtil.getDoubleCharacter(symbol);
    }
}

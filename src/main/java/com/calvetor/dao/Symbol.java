/*
 * Holds one symbol and its meaning, keyed by symbolId; SymbolDao stores it in SYMBOL. Unlike the
 * other entities here, its key is a primitive long, so every Symbol has a key, 0 if none was set.
 */
package com.calvetor.dao;

import java.io.Serializable;

/**
 * 符号
 */
public class Symbol implements Serializable {

    // 符号id
    private long symbolId;
    // 符号
    private String symbol;
    // 含义
    private String symbolMeaning;

    public Symbol() {
    }

    public Symbol(long symbolId) {
        this.symbolId = symbolId;
    }

    public Symbol(long symbolId, String symbol, String symbolMeaning) {
        this.symbolId = symbolId;
        this.symbol = symbol;
        this.symbolMeaning = symbolMeaning;
    }

    public long getSymbolId() {
        return symbolId;
    }

    public void setSymbolId(long symbolId) {
        this.symbolId = symbolId;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getSymbolMeaning() {
        return symbolMeaning;
    }

    public void setSymbolMeaning(String symbolMeaning) {
        this.symbolMeaning = symbolMeaning;
    }

}

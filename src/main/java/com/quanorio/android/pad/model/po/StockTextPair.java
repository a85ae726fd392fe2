/*
 * Mutable pair of strings, a key and its value, with no behavior.
 */
package com.quanorio.android.pad.model.po;

public final class StockTextPair {
    public String key;
    public String value;
}

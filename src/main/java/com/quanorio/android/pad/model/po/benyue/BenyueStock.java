/*
 * Mutable record of a stock code, a market kind, a name and an int array. Its toString prints each
 * value under a short label such as mk or stkcode rather than the field name.
 */
package com.quanorio.android.pad.model.po.benyue;

import java.util.Arrays;

public final class BenyueStock {
    public String stockCode;
    public int marketKind;
    public String name;// 股票简称
    public int[] codeInfo;

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("BenyueStock [");
        sb.append("codeinfo=").append(Arrays.toString(codeInfo)).append(", ");
        sb.append("mk=").append(marketKind).append(", ");
        sb.append("name=").append(name).append(", ");
        sb.append("stkcode=").append(stockCode);
        sb.append("]");
        return sb.toString();
    }
}

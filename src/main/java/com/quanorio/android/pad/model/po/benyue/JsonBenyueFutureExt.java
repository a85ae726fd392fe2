/*
 * Holds one long figure, circulationCap, in a public mutable field, with a toString that labels it
 * ccl.
 */
package com.quanorio.android.pad.model.po.benyue;

public final class JsonBenyueFutureExt {
    public long circulationCap; // 流通市值

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("JsonBenyueFutureExt [");
        sb.append("ccl=").append(circulationCap);
        sb.append("]");
        return sb.toString();
    }
}

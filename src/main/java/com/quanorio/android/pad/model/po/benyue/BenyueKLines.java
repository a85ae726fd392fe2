/*
 * Holds an array of BenyueStock records and an array of field names. toString prints both through
 * Arrays.toString, which shows a null array as "null".
 */
package com.quanorio.android.pad.model.po.benyue;

import java.util.Arrays;

public final class BenyueKLines {
    public BenyueStock[] datas;
    public String[] fields;

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("BenyueKLines [");
        sb.append("datas=").append(Arrays.toString(datas)).append(", ");
        sb.append("fields=").append(Arrays.toString(fields));
        sb.append("]");
        return sb.toString();
    }
}

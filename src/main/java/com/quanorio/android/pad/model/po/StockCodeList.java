/*
 * Holds StockCode entries and writes them back to back as 8-byte records into a caller's buffer.
 */
package com.quanorio.android.pad.model.po;

import java.util.ArrayList;

public final class StockCodeList {
    /**
     * Package-private raw list; every element must be a StockCode or the cast in writeTo throws.
     */
    ArrayList codes = new ArrayList();

    /**
     * Three codes need 24 bytes. An empty list needs none, so writeTo then returns true for any
     * non-null buffer without writing.
     */
    public final int getByteLength() {
        return codes.size() * 8;
    }

    public final boolean writeTo(byte[] buf, int offset) {
        boolean bResult = false;
        if (buf != null && buf.length - offset >= getByteLength()) {
            for (int i = 0; i < codes.size(); i++) {
                StockCode code = (StockCode) codes.get(i);
                code.writeTo(buf, offset);
                offset += 8;
            }
            bResult = true;
        }
        return bResult;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("StockCodeList [");

        sb.append("vector=").append(codes);
        sb.append("]");
        return sb.toString();
    }
}

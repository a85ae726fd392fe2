/*
 * Subscription source entry identified by its source string. equals and hashCode use only source,
 * so two entries with different names or flags but the same source count as equal, for example as
 * HashSet members. fromJson fills name, source and type, while checked and cached are set by other
 * code.
 */
package com.quanorio.icaifu.phone.common.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 订阅源数据 indexdata
 */
public final class IndexData extends BaseData implements Serializable {

    public IndexData() {
    }

    public IndexData(final String name, final String source) {
        this.name = name;
        this.source = source;
    }

    public String name;
    public String source;
    public String type;
    public boolean checked = false;
    public boolean cached;

    public final void fromJson(final JSONObject json) {
        if (json != null) {
            name = json.optString("name");
            source = json.optString("source");
            type = json.optString("type");
        }
    }

    @Override
    public final boolean equals(Object o) {
        boolean equals = false;

        if (o == this) {
            equals = true;
        } else if (o instanceof IndexData) {
            IndexData data = (IndexData) o;
            // Null-aware comparison: two entries whose sources are both null are equal.
            equals = data.source == null ? source == null : data.source.equals(source);
        }
        return equals;
    }

    @Override
    public final int hashCode() {
        // A null source hashes to 0 + 275 = 275, and any other source hashes to its string hash
        // plus 275.
        final int offset = 275;
        // Only the source is hashed, as equals compares only the source.
        int result = ((source == null) ? 0 : source.hashCode()) + offset;
        return result;
    }

    @Override
    public final String toString() {
        return "IndexData [name=" + name + ", source=" + source + "] hashcode = " + hashCode();
    }
}

/*
 * Holds a status, name and type read from a JSON object. Missing keys become 0 or an empty string,
 * and a null object leaves the fields unchanged.
 */
package com.quanorio.icaifu.phone.common.model;

import org.json.JSONObject;

/**
 * 上报状态数据
 */
public final class ArticleInfoData extends BaseData {
    public int status;
    public String name;
    public String type;

    public final void fromJson(final JSONObject json) {
        if (json != null) {
            status = json.optInt("status");
            name = json.optString("name");
            type = json.optString("type");
        }
    }

    @Override
    public final String toString() {
        return "ArticleInfoData [status=" + status + ", name=" + name + ", type=" + type + "]";
    }
}

/*
 * Describes one image of an article, read from a JSON object by fromJson. Absent keys give an
 * empty string or 0, and a null object leaves every field unchanged.
 */
package com.quanorio.icaifu.phone.common.model;

import org.json.JSONObject;

/**
 * 首页列表 文章数据 图片部分
 */
public final class ContentImage extends BaseData {

    public String usage;
    public String url;
    public int offset;
    public int width;
    public int height;

    public final void fromJson(final JSONObject json) {
        if (json != null) {
            usage = json.optString("usage");
            url = json.optString("url");
            offset = json.optInt("offset");
            width = json.optInt("width");
            height = json.optInt("height");
        }
    }

    @Override
    public final String toString() {
        // usage is not included in this string.
        return "ContentImage [url=" + url + ", offset=" + offset + ", width=" + width + ", heigth=" + height + "]";
    }
}

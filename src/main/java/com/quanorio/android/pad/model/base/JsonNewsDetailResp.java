/*
 * Parses a JSON news detail reply, reading id, title, content, time and source from a nested News
 * object.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json格式的新闻详情响应.
 * 
 */
public final class JsonNewsDetailResp extends JsonCommonResp {

    /** 新闻ID */
    public String newsId;

    /** 新闻标题 */
    public String title;

    /** 新闻内容 */
    public String content;

    /** 新闻日期时间 */
    public String time;

    /** 新闻来源 */
    public String infoSource;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            final JSONObject json = new JSONObject(jsonString);
            // A missing News object or any missing field throws JSONException to the caller.
            final JSONObject newsItem = json.getJSONObject("News");

            newsId = newsItem.getString("NewsId");
            title = newsItem.getString("Title");
            content = newsItem.getString("Content");
            time = newsItem.getString("Time");
            infoSource = newsItem.getString("InfoSource");
        }

        // Returns true whether or not the base length check passed.
        return true;
    }
}

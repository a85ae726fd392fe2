/*
 * Parses a JSON page of news: CurrPage and Total set the paging fields, and each Items object
 * becomes a NewsItem with id, title, time, source, digest and column name. The class is not final,
 * and its fields are shared with a subclass that overrides parseJson.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.NewsItem;

/**
 * Json格式的新闻列表响应.
 * 
 */
public class JsonNewsListResp extends JsonCommonResp {

    /** 当前页数 */
    public int currPage;

    /** 新闻列表总条数 */
    public int total;

    /** 新闻内容 */
    public NewsItem[] items;

    @Override
    public boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            currPage = json.getInt("CurrPage");
            total = json.getInt("Total");

            JSONArray newsItems = json.getJSONArray("Items");
            final int count = newsItems.length();

            if (count > 0) {
                // items is replaced only for a non-empty Items array; an empty page keeps the
                // previous items.
                items = new NewsItem[count];

                for (int i = 0; i < count; i++) {
                    JSONObject obj = newsItems.optJSONObject(i);
                    items[i] = new NewsItem();

                    items[i].newsId = obj.getString("NewsId");
                    items[i].title = obj.getString("Title");
                    items[i].time = obj.getString("Time");
                    items[i].infoSource = obj.getString("InfoSource");
                    items[i].digest = obj.getString("Digest");
                    items[i].colName = obj.getString("ColName");
                }
            }
        }

        // Returns true even when the base check rejected the body.
        return true;
    }
}

/*
 * Parses a JSON list of titles: each Rows object becomes a NewsItem filled only with its ID, Title
 * and Date.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.NewsItem;

public final class JsonTitleListResp extends JsonCommonResp {

    /** 新闻内容 */
    public NewsItem[] items;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);
            JSONArray rows = json.getJSONArray("Rows");
            
            final int count = rows.length();
            
            // An empty Rows keeps the earlier items array.
            if (count > 0) {
                items = new NewsItem[count];
                
                for (int i = 0; i < count; i++) {
                    JSONObject obj = rows.optJSONObject(i);
                    items[i] = new NewsItem();

                    // ID maps to newsId and Date to time; the other NewsItem fields stay unset.
                    items[i].newsId = obj.getString("ID");
                    items[i].title = obj.getString("Title");
                    items[i].time = obj.getString("Date");
                }
            }
        }

        // Returns true even when the base check failed.
        return true;
    }
}

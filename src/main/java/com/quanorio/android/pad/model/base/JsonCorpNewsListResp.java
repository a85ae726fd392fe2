/*
 * Parses a JSON news page for one company. It reads the string itself instead of calling the base
 * parseJson, so an empty body still returns true. CurrPage, Corp, Total and Items fill the
 * inherited page, total and item fields plus corp; these items get no InfoSource or ColName.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.NewsItem;
import com.quanorio.android.pad.net.Utility2;

/**
 * 相关个股新闻响应.
 * 
 *
 */
public final class JsonCorpNewsListResp extends JsonNewsListResp {

    public byte corp;
    
    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        jsonString = Utility2.readString(rawDataArray, offset, length);

        // Two characters or fewer means no news, and every field keeps its earlier value.
        if (jsonString.length() <= 2) {
            return true;
        }

        JSONObject json = new JSONObject(jsonString);

        currPage = json.getInt("CurrPage");
        
        // A page of zero or below skips the rest, so Corp, Total and Items are read only for a
        // positive page.
        if (currPage > 0) {
            // Corp is narrowed to a byte, so values outside -128..127 wrap.
            corp = (byte)json.getInt("Corp");
            total = json.getInt("Total");
            JSONArray newsItems = json.getJSONArray("Items");
            
            final int count = newsItems.length();
 
            if (count > 0) {
                items  = new NewsItem[count];
                
                for (int i = 0; i < count; i++) {
                    JSONObject obj = newsItems.optJSONObject(i);
                    items[i] = new NewsItem();

                    items[i].newsId = obj.getString("NewsId");
                    items[i].title = obj.getString("Title");
                    items[i].time = obj.getString("Time");
                    items[i].digest = obj.getString("Digest");
                }
            }
        }

        return true;
    }

}

/*
 * Builds a stock search request holding a keyword, an optional list of market ids, a start index
 * and a record count, defaulting to 50 records from 0.
 */
package com.quanorio.android.pad.model.request.stock;

import com.quanorio.android.pad.model.request.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股票查询请求
 */
public final class StockQueryRequest extends JsonRequest {
    public String query; //关键字
    public int[] markets;
    public int start = 0; //起始位置
    public int num = 50; //返回记录数

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            // A null markets array leaves MKS out altogether; otherwise the ints become a JSON
            // array, e.g. {1, 2} becomes [1,2].
            reqObject.put("MKS", markets == null ? null : new JSONArray(markets));
            reqObject.put("QUERY", query);
            reqObject.put("START", start);
            reqObject.put("NUM", num);

            jsonString = reqObject.toString();
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

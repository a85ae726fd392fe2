/*
 * Parses a JSON F10 reply into a market-qualified stock code, the requested item id and the raw
 * F10Items array. The array is kept as a JSONArray for callers to read.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonStockCode;

public final class JsonF10Resp extends JsonCommonResp {
    
    /** 个股识别码. 带市场 */
    public JsonStockCode stockCode;

    /** 请求项内容字符串 */
    public String itemId;

    /** F10列表 */
    public JSONArray f10Items;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            stockCode = new JsonStockCode();
            // Market is cast to a byte, so values above 127 wrap to negative numbers.
            stockCode.market = (byte) json.getInt("Market");
            stockCode.setCode(json.getString("StockCode"));

            itemId = json.getString("ItemId");

            f10Items = json.getJSONArray("F10Items");
        }

        // Returns true even when the body was too short to parse; the fields then keep their
        // earlier values.
        return true;

    }

    @Override
    public String toString() {
        return "JsonF10Resp [f10Items=" + f10Items + ", itemId=" + itemId + ", stockCode=" + stockCode
                + "]";
    }

}

/*
 * Builds a JSON request for one stock's news page. It combines the stock's market and code with
 * the page size, page number and digest count held by NewsColumnReq.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回指定个股的资讯列表
 */
public final class StockPageRequest extends NewsColumnReq {
    public byte market;
    public String stockCode;

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            // market is a signed byte, so values above 127 are sent as negative numbers, e.g.
            // (byte) 200 goes out as -56.
            reqObject.put("Market", market);
            reqObject.put("StkCode", stockCode);
            reqObject.put("PageSize", pageSize);
            reqObject.put("PageNo", pageNo);
            reqObject.put("DigestNum", digestNum);

            jsonString = reqObject.toString();
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

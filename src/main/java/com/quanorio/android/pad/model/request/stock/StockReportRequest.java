/*
 * Builds a report request that names a stock by code and market, plus a report date selector that
 * defaults to 0.
 */
package com.quanorio.android.pad.model.request.stock;

import com.quanorio.android.pad.model.request.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class StockReportRequest extends JsonRequest {
    public String stockCode;
    public int market;
    public byte reportDate = 0;

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("STKCODE", stockCode);
            reqObject.put("MK", market);
            reqObject.put("RPTDATE", reportDate);

            jsonString = reqObject.toString();
            // length counts the JSON in default-charset bytes plus one; a JSONException leaves
            // both jsonString and length unchanged.
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

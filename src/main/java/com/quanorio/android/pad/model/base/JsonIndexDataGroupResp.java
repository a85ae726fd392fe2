/*
 * Parses a JSON reply listing index groups. Each object of IdxGroups is handed to
 * JsonStockIndexDataGroup.parse, and the results are collected in idxGroups.
 */
package com.quanorio.android.pad.model.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonStockIndexDataGroup;

/**
 * 指数行情数据
 * 
 * 
 */
public final class JsonIndexDataGroupResp extends JsonCommonResp {
    /** 指数组行情 */
    public ArrayList idxGroups;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);
            // This local shadows the field, which is why the list below is reached through
            // this.idxGroups.
            JSONArray idxGroups = json.getJSONArray("IdxGroups");

            final int count = idxGroups.length();

            if (count > 0) {
                // A fresh list is made only when IdxGroups has entries; otherwise the field keeps
                // its earlier value.
                this.idxGroups = new ArrayList();

                for (int i = 0; i < count; i++) {
                    JSONObject myJsonObject = idxGroups.optJSONObject(i);
                    JsonStockIndexDataGroup stockIndexDataGroup = new JsonStockIndexDataGroup();
                    stockIndexDataGroup.parse(myJsonObject);
                    this.idxGroups.add(stockIndexDataGroup);
                }
            }
        }

        // Returns true whether or not the base length check passed.
        return true;
    }

    @Override
    public String toString() {
        return "JsonIndexDataGroupResp [idxGroups=" + idxGroups + "]";
    }
}

/*
 * Parses a JSON list of top sector groups: PGRP, Date and Time fill the header, and each object of
 * Groups becomes a JsonTopGroupsData with its id, name, change ratio, leading stock and counts.
 * Every read uses an opt accessor, so missing keys give 0 or an empty string rather than an
 * exception.
 */
package com.quanorio.android.pad.model.base;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonTopGroupsData;

/**
 * 今日顶个板块
 *
 */
public final class JsonTopGroupsListResp extends JsonCommonResp {

    public String pgrp;

    public int retDate;

    public int retTime;

    public JsonTopGroupsData[] groups;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {
        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);
            pgrp = json.optString("PGRP");
            retDate = json.optInt("Date", 0);
            retTime = json.optInt("Time", 0);

            // optJSONArray gives null when Groups is absent or not an array; then, as with an
            // empty array, groups keeps its previous value.
            JSONArray groupsArray = json.optJSONArray("Groups");
            if (groupsArray != null) {
                int nCount = groupsArray.length();
                if (nCount > 0) {
                    groups = new JsonTopGroupsData[nCount];
                    JSONObject innerObj;
                    for (int i = 0; i < groups.length; i++) {
                        innerObj = groupsArray.optJSONObject(i);
                        groups[i] = new JsonTopGroupsData();

                        groups[i].id = innerObj.optString("ID");
                        groups[i].name = innerObj.optString("Name");
                        // ChgRatio is read as a long, while price and the counts are ints.
                        groups[i].chgRatio = innerObj.optLong("ChgRatio", 0);
                        groups[i].price = innerObj.optInt("Price", 0);
                        groups[i].code = innerObj.optString("Code");
                        // Market is narrowed to a byte, so values above 127 wrap.
                        groups[i].market = (byte) innerObj.optInt("Market");
                        groups[i].stkName = innerObj.optString("StkName");
                        groups[i].total = innerObj.optInt("Total", 0);
                        groups[i].upNum = innerObj.optInt("UpNum", 0);
                        groups[i].qRatio = innerObj.optInt("QRatio", 0);
                        groups[i].volume = innerObj.optInt("Volume", 0);
                        groups[i].value = innerObj.optInt("Value", 0);
                    }
                }
            }

        }

        // Returns true whether or not the base length check passed.
        return true;
    }

    @Override
    public String toString() {
        return "JsonTopGroupsListResp [PGRP=" + pgrp + ", datas=" + Arrays.toString(groups)
                + ", date=" + retDate + ", time=" + retTime + "]";
    }

}

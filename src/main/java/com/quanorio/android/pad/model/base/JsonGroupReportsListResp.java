/*
 * Parses a JSON reply describing one sector group and its member stocks. Header fields use opt
 * accessors, so a missing key gives 0 or an empty string instead of an exception. The Reports
 * array, if present, becomes one JsonTopGroupsStockData per entry, with the short keys O, H, L, C,
 * Vol, Val, LB, ZD and ZDF mapped to named fields.
 */
package com.quanorio.android.pad.model.base;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonTopGroupsStockData;

/**
 * 今日顶个板块
 * 
 */
public final class JsonGroupReportsListResp extends JsonCommonResp {

    /**
     * Header values are copied from the top-level JSON object; each stays 0 or empty when its key
     * is absent.
     */
    public int date;
    public int time;
    public String parentId;
    public String name;
    public String pgrp;
    public String pgrpName;
    public long chgRatio;
    public int price;
    public String code;
    public byte market;
    public String stkName;
    public int total;
    public int upNum;
    public int qRatio;
    public int volume;
    public int value;

    public JsonTopGroupsStockData[] reports;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {
        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);
            date = json.optInt("Date", 0);
            time = json.optInt("Time", 0);
            parentId = json.optString("ParentID");
            name = json.optString("Name");
            pgrp = json.optString("PGRP");
            pgrpName = json.optString("PGRPName");
            chgRatio = json.optLong("ChgRatio", 0);
            price = json.optInt("Price", 0);
            code = json.optString("Code");
            // optInt without a default gives 0 when Market is missing, and the cast to byte wraps
            // values above 127.
            market = (byte) json.optInt("Market");
            stkName = json.optString("StkName");
            total = json.optInt("Total", 0);
            upNum = json.optInt("UpNum", 0);
            qRatio = json.optInt("QRatio", 0);
            volume = json.optInt("Volume", 0);
            value = json.optInt("Value", 0);
            int offset2 = json.optInt("Offset", 0);

            // optJSONArray gives null for a missing or non-array Reports; then, as with an empty
            // array, reports keeps its previous value.
            JSONArray groupsArray = json.optJSONArray("Reports");
            if (groupsArray != null) {
                int nCount = groupsArray.length();
                if (nCount > 0) {
                    reports = new JsonTopGroupsStockData[nCount];
                    JSONObject innerObj;
                    // The loop bound is the new array's length, which equals the Reports count.
                    for (int i = 0; i < reports.length; i++) {
                        innerObj = groupsArray.optJSONObject(i);
                        reports[i] = new JsonTopGroupsStockData();

                        reports[i].code = innerObj.optString("Code");
                        // Unlike the header market, the per-stock market is stored as an int
                        // without narrowing.
                        reports[i].market = innerObj.optInt("Market", 0);
                        reports[i].name = innerObj.optString("Name");
                        reports[i].pre = innerObj.optInt("Pre", 0);
                        reports[i].open = innerObj.optInt("O", 0);
                        reports[i].high = innerObj.optInt("H", 0);
                        reports[i].low = innerObj.optInt("L", 0);
                        reports[i].close = innerObj.optInt("C", 0);
                        reports[i].volume = innerObj.optInt("Vol", 0);
                        reports[i].value = innerObj.optInt("Val", 0);
                        reports[i].volumeRatio = innerObj.optInt("LB", 0);
                        reports[i].change = innerObj.optInt("ZD", 0);
                        reports[i].changeRatio = innerObj.optInt("ZDF", 0);
                    }
                }
            }

        }

        // Returns true regardless of whether the body passed the base length check.
        return true;
    }

    @Override
    public String toString() {
        return "JsonTopGroupsListResp [PGRP=" + pgrp + ", datas=" + Arrays.toString(reports)
                + ", date=" + date + ", time=" + time + "]";
    }

}

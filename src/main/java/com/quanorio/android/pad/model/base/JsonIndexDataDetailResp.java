/*
 * Parses a JSON reply with one index's summary over a period and its series of points. The stock
 * code comes from JsonStockCode.parse, the summary values from required keys, and each Rows entry
 * becomes a JsonStockIndexTrends holding a Date string and a Close value.
 */
package com.quanorio.android.pad.model.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonStockCode;
import com.quanorio.android.pad.model.po.JsonStockIndexTrends;

public final class JsonIndexDataDetailResp extends JsonCommonResp {

    /** 个股代码 */
    public JsonStockCode stockCode;

    /** 周期开始日期. yyymmdd */
    public String startDate;
    
    /** 周期结束日期. yyymmdd */
    public String endDate;
    
    /** 周期的昨收. */
    public long preClose;
    
    /** 开盘点位. */
    public long open;
    
    /** 最高点位. */
    public long high;
    
    /** 最低点位. */
    public long low;
    
    /** 收盘点位 */
    public long close;
    
    /** 周期涨跌=收盘-昨收 */
    public long chg;
    
    /** 周期涨跌幅度=收/昨-1 */
    public long chgRatio;
    
    /** 指数分时或k线（状态）数据列表. */
    public ArrayList rows;

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            stockCode = new JsonStockCode();
            // JsonStockCode.parse is given the top-level object itself, not a nested one.
            stockCode.parse(json);
            
            startDate = json.getString("StartDate");
            endDate = json.getString("EndDate");
            // getString and getLong throw JSONException for a missing key, which aborts the parse
            // and reaches the caller.
            preClose = json.getLong("PreClose");
            open = json.getLong("Open");
            high = json.getLong("High");
            low = json.getLong("Low");
            close = json.getLong("Close");
            chg = json.getLong("Chg");
            chgRatio = json.getLong("ChgRatio");

            JSONArray datatrends = json.getJSONArray("Rows");
            final int count = datatrends.length();

            if (count > 0) {
                // rows is created only when Rows has entries; an empty array leaves it as it was,
                // possibly null.
                rows = new ArrayList();

                for (int i = 0; i < count; i++) {
                    JSONObject myJsonObject = datatrends.optJSONObject(i);
                    JsonStockIndexTrends stockIndexDatatrends = new JsonStockIndexTrends();
                    // A bad row is caught here so one broken point does not stop the rest. The row
                    // is still added, holding whatever was set before the failure.
                    try {
                        stockIndexDatatrends.date = myJsonObject.getString("Date");
                        stockIndexDatatrends.close = myJsonObject.getLong("Close");
                    } catch (JSONException e) {
                        
                        e.printStackTrace();
                    }
                    
                    rows.add(stockIndexDatatrends);
                }
            }
        }

        // Returns true even when the base length check failed.
        return true;
    }

    @Override
    public String toString() {
        return "JsonIndexDataDetailResp [stockCode=" + stockCode + ", startDate=" + startDate + ", endDate="
                + endDate + ", preClose=" + preClose + ", open=" + open + ", high=" + high + ", low="
                + low + ", close=" + close + ", chg=" + chg + ", chgRatio=" + chgRatio + ", rows="
                + rows + "]";
    }

}

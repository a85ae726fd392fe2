/*
 * Extends Stock with unusual-move (YD) details and a trading status. parse fills both the
 * inherited price fields and these fields from a quote JSON object, using the lenient opt getters.
 */
package com.quanorio.android.pad.model.po;

import org.json.JSONObject;

/**
 * 快照
 * 
 */
public final class JsonStockQuote extends Stock
{
    /**
     * 异动类型
     */
    public int ydType;
    /**
     * 异动时间
     */
    public String ydTime;
    /**
     * 异动描述
     */
    public String ydDesc;
    /**
     * 交易状态
     */
    public int status;

    /**
     * 赋值
     * 
     * @param inJson json对象
     */
    public final void parse(JSONObject inJson)
    {
        // Writes into stockCode, which must already exist. Missing keys become 0 or "" through the
        // opt methods.
        this.stockCode.code = inJson.optString("Code");
        // Market is narrowed to a byte, keeping only the low 8 bits.
        this.stockCode.market = (byte) inJson.optInt("Market");
        this.name = inJson.optString("Name");
        this.status = inJson.optInt("Status");
        this.yesterday = inJson.optInt("Pre");
        this.open = inJson.optInt("O");
        this.high = inJson.optInt("H");
        this.low = inJson.optInt("L");
        this.close = inJson.optInt("C");
        this.value = inJson.optLong("Val");
        this.volume = inJson.optInt("Vol");

        // isNull is true both when YD is absent and when it is JSON null, and either case leaves
        // the yd fields as they were.
        if (!inJson.isNull("YD"))
        {
            JSONObject yd = inJson.optJSONObject("YD");
            this.ydType = yd.optInt("Type");
            this.ydTime = yd.optString("Time");
            this.ydDesc = yd.optString("Desc");

        }
    }

}

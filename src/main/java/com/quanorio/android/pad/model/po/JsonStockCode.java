/*
 * Holds a stock's market, code, inner code and name, read from a JSON object by parse. Code and
 * inner code are protected and read through getters, and code can also be set directly.
 */
package com.quanorio.android.pad.model.po;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StockCode 的json 对象
 * 
 */
public final class JsonStockCode
{
    /**
     * 股票代码
     */
    protected String code;
    /**
     * 内部代码
     */
    protected String innerCode;
    /**
     * 股票名称
     */
    public String name;
    /**
     * market
     */
    public byte market;

    /**
     * 获得code
     * 
     * @return code
     */
    public final String getCode()
    {
        return code;
    }

    /**
     * 设置 code
     * 
     * @param value code
     */
    public final void setCode(String value)
    {
        code = value;
    }

    /**
     * 赋值
     * 
     * @param object json
     */
    public final void parse(JSONObject object)
    {
        try
        {
            // Keys are read in this order, and the first missing one skips the rest with only a
            // logged trace, so a partly filled object can result. Market is narrowed to a byte,
            // keeping only the low 8 bits.
            market = (byte) object.getInt("Market");
            code = object.getString("Code");
            innerCode = object.getString("InnerCode");
            name = object.getString("Name");
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获得 innerCode
     * 
     * @return innerCode
     */
    public final String getInnerCode()
    {
        return innerCode;
    }

    @Override
    public final String toString()
    {
        return "JsonStockCode [market=" + market + ", code=" + code
                + ", innerCode=" + innerCode + ", name=" + name + "]";
    }

}

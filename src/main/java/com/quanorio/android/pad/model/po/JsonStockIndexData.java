/*
 * One index entry filled by JsonStockIndexDataGroup.parse from the Idx, Chg, ChgRatio and Prec
 * keys, with its code held in a nested JsonStockCode.
 */
package com.quanorio.android.pad.model.po;

/**
 * 指数简约
 * 
 */
public final class JsonStockIndexData
{
    /**
     * 指数
     */
    public JsonStockCode stockCode;
    /**
     * 指数价位
     */
    public long idx;
    /**
     * 指数涨跌
     */
    public long chg;
    /**
     * 指数涨跌幅
     */
    public long chgRatio;
    /**
     * 精度
     */
    public int prec;

    @Override
    public final String toString()
    {
        return "JsonStockIndexData [stockCode=" + stockCode + ", idx=" + idx
                + ", chg=" + chg + ", chgRatio=" + chgRatio + ", prec=" + prec
                + "]";
    }

}

/*
 * Plain holder for one stock row in a group's top list, with its identity and its daily price,
 * volume and change figures as ints or strings; it does no parsing of its own.
 */
package com.quanorio.android.pad.model.po;

/**
 * 各种组的top数据
 * 
 */
public final class JsonTopGroupsStockData
{
    /**
     * 收盘价
     */
    public int close;
    /**
     * 股票代码
     */
    public String code;
    /**
     * 最高价
     */
    public int high;
    /**
     * 最低价
     */
    public int low;
    /**
     * 量比
     */
    public int volumeRatio;
    /**
     * 市场
     */
    public int market;
    /**
     * 股票名称
     */
    public String name;
    /**
     * 开盘价
     */
    public int open;
    /**
     * 昨收价
     */
    public int pre;
    /**
     * 成交额
     */
    public int value;
    /**
     * 成交量
     */
    public int volume;
    /**
     * 涨跌
     */
    public int change;
    /**
     * 涨跌幅
     */
    public int changeRatio;

    /**
     * The toString labels differ from the field names: c, h, l, o, lb, val, vol, zd and zdf stand
     * for close, high, low, open, volumeRatio, value, volume, change and changeRatio.
     */
    @Override
    public final String toString()
    {
        return "JsonTopGroupsStockData [c=" + close + ", code=" + code + ", h="
                + high + ", l=" + low + ", lb=" + volumeRatio + ", market="
                + market + ", name=" + name + ", o=" + open + ", pre=" + pre
                + ", val=" + value + ", vol=" + volume + ", zd=" + change
                + ", zdf=" + changeRatio + "]";
    }

}

/*
 * Plain holder for one group's ranking row: the group's id, name, change ratio and turnover
 * figures, its member and rising counts, and the leading stock's name, code and market. toString
 * prints every field.
 */
package com.quanorio.android.pad.model.po;

public final class JsonTopGroupsData
{
    public int price;
    /**
     * 量比均值
     */
    public int qRatio;
    /**
     * 领涨股
     */
    public String stkName;
    /**
     * 成分个数
     */
    public int total;
    /**
     * 涨跌数
     */
    public int upNum;
    /**
     * 板块成交额
     */
    public int value;
    /**
     * 板块成交量
     */
    public int volume;
    /**
     * 涨跌幅
     */
    public long chgRatio;
    /**
     * 领涨股
     */
    public String code;
    public String id;
    /**
     * 领涨股
     */
    public byte market;
    public String name;

    /**
     * The toString labels follow the capitalised key names rather than the field names, so for
     * example qRatio prints as QRatio.
     */
    @Override
    public final String toString()
    {
        return "JsonTopGroupsData [Price=" + price + ", QRatio=" + qRatio
                + ", StkName=" + stkName + ", Total=" + total + ", UpNum="
                + upNum + ", Value=" + value + ", Volume=" + volume
                + ", chgRatio=" + chgRatio + ", code=" + code + ", id=" + id
                + ", market=" + market + ", name=" + name + "]";
    }
}

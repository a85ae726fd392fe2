/*
 * Mutable set of per-company financial figures that shares its first eleven fields with
 * JsonBenyueHKEQuity and adds preferredShareQty, preferredValue and totalHolders. Totals and
 * quantities are longs; the date, per-share values, ratios and holder count are ints.
 */
package com.quanorio.android.pad.model.po.benyue;

public final class JsonBenyueHSEQuity {
    public int reportDate;// 财报日期
    public long totalShareQty;// 总发行量
    public long totalValue;// 总市值
    public int peRatio;// 市盈率
    public int avps;// 每股净资产
    public int eps;// 每股收益
    public int mpRatio;// 市净率
    public int roe;// 净资产收益率
    public long minc;// 少数股东权益
    public long totalProperty;// 总资产
    public long netProfit;// 净利润

    public long preferredShareQty;// 发行数量
    public long preferredValue;// 发行市值
    public int totalHolders;// 总持股户数

    @Override
    public final String toString() {
        // Uses the same short, alphabetical labels as JsonBenyueHKEQuity; e.g. preferredShareQty
        // prints as pfsqty and totalHolders as tholders.
        StringBuffer sb = new StringBuffer();
        sb.append("JsonBenyueHSEQuity [");
        sb.append("avps=").append(avps).append(", ");
        sb.append("eps=").append(eps).append(", ");
        sb.append("minc=").append(minc).append(", ");
        sb.append("mpratio=").append(mpRatio).append(", ");
        sb.append("np=").append(netProfit).append(", ");
        sb.append("peratio=").append(peRatio).append(", ");
        sb.append("pfsqty=").append(preferredShareQty).append(", ");
        sb.append("pfval=").append(preferredValue).append(", ");
        sb.append("roe=").append(roe).append(", ");
        sb.append("rptdate=").append(reportDate).append(", ");
        sb.append("tholders=").append(totalHolders).append(", ");
        sb.append("tprty=").append(totalProperty).append(", ");
        sb.append("tsqty=").append(totalShareQty).append(", ");
        sb.append("tval=").append(totalValue);
        sb.append("]");
        return sb.toString();
    }
}

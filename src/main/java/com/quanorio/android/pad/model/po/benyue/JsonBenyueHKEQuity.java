/*
 * Mutable set of per-company financial figures: totals and quantities are longs, and dates,
 * per-share values and ratios are ints. Compared with JsonBenyueHSEQuity, it has ltaro,
 * totalLiabilities and totalShareholdersEquity instead of the preferred-share fields and
 * totalHolders.
 */
package com.quanorio.android.pad.model.po.benyue;

public final class JsonBenyueHKEQuity {
    public int reportDate;// 财报日期
    public long totalShareQty;// 总发行量
    public long totalValue;// 总市值
    public int peRatio;// 市盈率
    public int avps;// 每股净资产
    public int eps;// 每股收益
    public int mpRatio;// 市净率
    public int roe;// 净资产收益率
    public long minc;// 少数股东权益
    public int ltaro;// 资产负债率
    public long totalProperty;// 总资产
    public long netProfit;// 净利润
    public long totalLiabilities;// 总负债
    public long totalShareholdersEquity;// 股东权益

    @Override
    public final String toString() {
        // Labels are short keys in alphabetical order, not field names. E.g. netProfit prints as
        // np and totalProperty as tprty, so a new field needs a matching label added here.
        StringBuffer sb = new StringBuffer();
        sb.append("JsonBenyueHKEQuity [");
        sb.append("avps=").append(avps).append(", ");
        sb.append("eps=").append(eps).append(", ");
        sb.append("ltaro=").append(ltaro).append(", ");
        sb.append("minc=").append(minc).append(", ");
        sb.append("mpratio=").append(mpRatio).append(", ");
        sb.append("np=").append(netProfit).append(", ");
        sb.append("peratio=").append(peRatio).append(", ");
        sb.append("roe=").append(roe).append(", ");
        sb.append("rptdate=").append(reportDate).append(", ");
        sb.append("tlia=").append(totalLiabilities).append(", ");
        sb.append("tprty=").append(totalProperty).append(", ");
        sb.append("tshheqy=").append(totalShareholdersEquity).append(", ");
        sb.append("tsqty=").append(totalShareQty).append(", ");
        sb.append("tval=").append(totalValue);
        sb.append("]");
        return sb.toString();
    }
}

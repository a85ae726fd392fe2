/*
 * Parses a stock lookup reply: the query keyword, a start position and a STOCKS table in which
 * FIELDS names the columns and each ROWS entry is one stock's array of values. parseJson needs the
 * inherited envelope parse to succeed first, then reads the body from the inherited jsonString.
 * The table is filled column by column into BenyueStock objects by matching each column name to a
 * stock field, so the order of columns in the reply does not matter. Column names other than the
 * four known ones are skipped.
 */
package com.quanorio.android.pad.model.benyue;

import com.quanorio.android.pad.model.base.JsonCommonResp;
import com.quanorio.android.pad.model.po.benyue.BenyueKLines;
import com.quanorio.android.pad.model.po.benyue.BenyueStock;
import com.quanorio.android.pad.net.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个股资料
 */
public final class JsonBenyueStockResp extends JsonCommonResp
{
    /**
     * 个股资料
     */
    public BenyueKLines datas;
    /**
     * 关键字
     */
    public String query;
    /**
     * 开始位置
     */
    public int start = 0;

    /**
     * Parses the envelope, then the STOCKS table, which holds FIELDS as column names and ROWS as
     * arrays of values. Returns false when the body is not the expected JSON.
     */
    @Override
    public final boolean parseJson(byte[] data, int offset,
            int length) throws JSONException
    {
        // 父类解析
        boolean flag = super.parseJson(data, offset, length);
        // The outer try turns exceptions outside the STOCKS block, such as a missing QUERY or
        // START, into a false return.
        try
        {
            // 如果SUPER解析成功，继续解析
            if (flag)
            {
                // 初始化主体JSON对象
                SafeJsonObject jsonobject = new SafeJsonObject(jsonString);
                // 关键字
                query = jsonobject.getString("QUERY");
                // 开始位置
                start = jsonobject.getInt("START");
                // 如果存在个股资料
                if (jsonobject.has("STOCKS"))
                {
                    // datas is replaced on every parse that has STOCKS, so rows from an earlier
                    // parse are dropped.
                    datas = new BenyueKLines();
                    JSONObject stocks = jsonobject.getJSONObject("STOCKS");
                    try
                    {
                        // Errors from ROWS, FIELDS or any cell go to the inner catch. Parsing
                        // stops where it failed, but the method still returns true with the stocks
                        // partly filled.
                        JSONArray rows = stocks.getJSONArray("ROWS");
                        if (rows != null)
                        {
                            // One slot per row; the BenyueStock objects themselves are created
                            // lazily in the loop below.
                            datas.datas = new BenyueStock[rows.length()];
                        }
                        JSONArray fields = stocks.getJSONArray("FIELDS");
                        // No field names is skipped, leaving datas.fields null and the rows
                        // unfilled.
                        if (fields.length() > 0)
                        {
                            datas.fields = new String[fields.length()];
                            // Outer loop over columns, inner loop over rows, so column i is read
                            // as row[i]. For example FIELDS ["STKCODE", "NAME"] with ROWS [["A1",
                            // "Alpha"]] sets datas.datas[0].stockCode to "A1" and name to "Alpha".
                            for (int i = 0; i < fields.length(); i++)
                            {
                                datas.fields[i] = fields.getString(i);
                                if (rows != null)
                                {
                                    // 按字段名把每一行对应列的值写入个股
                                    for (int j = 0; j < rows.length(); j++)
                                    {
                                        // Only the first column pass finds null here; later
                                        // columns fill the same object.
                                        if (datas.datas[j] == null)
                                        {
                                            datas.datas[j] = new BenyueStock();
                                        }
                                        // A row shorter than FIELDS throws when a known column's
                                        // cell is read past its end, which stops the table parse.
                                        JSONArray row = rows.getJSONArray(j);
                                        if ("STKCODE".equals(datas.fields[i]))
                                        {
                                            datas.datas[j].stockCode = row.getString(i);
                                        } else if ("MK".equals(datas.fields[i]))
                                        {
                                            datas.datas[j].marketKind = row.getInt(i);
                                        } else if ("NAME".equals(datas.fields[i]))
                                        {
                                            datas.datas[j].name = row.getString(i);
                                        } else if ("CODEINFO".equals(datas.fields[i]))
                                        {
                                            // A CODEINFO cell is itself an array of ints, copied
                                            // in order into that stock's codeInfo.
                                            JSONArray codes = row.getJSONArray(i);
                                            if (codes != null)
                                            {
                                                datas.datas[j].codeInfo = new int[codes.length()];
                                                for (int k = 0; k < codes.length(); k++)
                                                {
                                                    datas.datas[j].codeInfo[k] = codes.getInt(k);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e)
        {
            // Only exceptions from the top-level reads reach here, because the STOCKS block has
            // its own catch.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public final String toString()
    {
        return "JsonBenyueStockResp [datas=" + datas + ", query=" + query
                + ", start=" + start + "]";
    }
}

/*
 * Turns a JSON finance reply into public fields: the security's code, market, name and class
 * codes, plus optional A-share equity, Hong Kong equity and Hong Kong warrant blocks. parseJson
 * runs the inherited envelope parse first and reads the body from the inherited jsonString only
 * when that succeeds, so the super call must stay ahead of the body reads. Each optional block is
 * built only when its key is present. A bad field inside a block is logged without failing the
 * whole parse, which leaves that block partly filled. toString prints every field for logging.
 */
package com.quanorio.android.pad.model.benyue;

import com.quanorio.android.pad.model.base.JsonCommonResp;
import com.quanorio.android.pad.model.po.benyue.JsonBenyueFutureExt;
import com.quanorio.android.pad.model.po.benyue.JsonBenyueHKEQuity;
import com.quanorio.android.pad.model.po.benyue.JsonBenyueHSEQuity;
import com.quanorio.android.pad.net.SafeJsonObject;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础资料
 */
public final class JsonBenyueFinanceResp extends JsonCommonResp
{
 
    /**
     * 代码类属组
     */
    public int[] codeInfo;
    /**
     * 港股股本基本资料
     */
    public JsonBenyueHKEQuity hkEquity;
    /**
     * 港股权证基本信息
     */
    public JsonBenyueFutureExt hkWrnt;
    /**
     * A股股本基本资料
     */
    public JsonBenyueHSEQuity hsEquity;
    /**
     * 分类市场
     */
    public int market;
    /**
     * 证券简称
     */
    public String name;
    /**
     * 证券代码
     */
    public String stockCode;

    /**
     * Parses the common envelope first, then the finance fields. Returns true for an empty body
     * and when the fields parse; false when the body is not the expected JSON.
     */
    @Override
    public final boolean parseJson(byte[] data, int offset,
            int length) throws JSONException
    {
        // 父类解析
        boolean flag = super.parseJson(data, offset, length);
        // The outer catch turns any exception from the fields below into a failed parse.
        try
        {
            // 如果SUPER解析成功，继续解析
            if (flag)
            {
                // 初始化主体JSON对象
                SafeJsonObject jsonobject = new SafeJsonObject(jsonString);
                // 证券代码
                stockCode = jsonobject.getString("STKCODE");
                // 分类市场
                market = jsonobject.getInt("MK");
                // 证券简称
                name = jsonobject.getString("NAME");
                // 代码类属组 添加对象
                JSONArray jsonarray = jsonobject.getJSONArray("CODEINFO");
                // An empty CODEINFO array is skipped, leaving codeInfo as it was, which is null for
                // a fresh object.
                if (jsonarray != null && jsonarray.length() > 0)
                {
                    // Sized to the array length: for example CODEINFO [1, 5, 9] gives a codeInfo
                    // of length 3 holding 1, 5 and 9 in order. A later parse on the same object
                    // replaces the array only when the new one is non-empty.
                    codeInfo = new int[jsonarray.length()];
                    // 循环添加代码类属
                    for (int i = 0; i < jsonarray.length(); i++)
                    {
                        codeInfo[i] = jsonarray.getInt(i);
                    }
                }

                /**
                 * A股股本基本资料
                 */
                if (jsonobject.has("HSEQUITY"))
                {
                    // The block object is created before its fields are read, so if a read below
                    // throws, hsEquity stays non-null, with the fields read so far set and the
                    // rest at their defaults.
                    hsEquity = new JsonBenyueHSEQuity();
                    // This lookup sits outside the inner try, so if it throws, the outer catch
                    // handles it and the whole parse returns false, unlike failures in the field
                    // reads below.
                    JSONObject hsObject = jsonobject.getJSONObject("HSEQUITY");
                    // Fields are read in this order, and the first missing or mistyped key skips
                    // the rest of the block; the error is only logged and parsing goes on.
                    try
                    {
                        hsEquity.reportDate = hsObject.getInt("RPTDATE");
                        // Share counts, values, capital, property and profit are read as long,
                        // while the date, ratios, per-share figures and holder count are read as
                        // int.
                        hsEquity.totalShareQty = hsObject.getLong("TSQTY");
                        hsEquity.preferredShareQty = hsObject.getLong("PFSQTY");
                        hsEquity.totalValue = hsObject.getLong("TVAL");
                        hsEquity.preferredValue = hsObject.getLong("PFVAL");
                        hsEquity.peRatio = hsObject.getInt("PERATIO");
                        hsEquity.avps = hsObject.getInt("AVPS");
                        hsEquity.eps = hsObject.getInt("EPS");
                        hsEquity.mpRatio = hsObject.getInt("MPRATIO");
                        hsEquity.roe = hsObject.getInt("ROE");
                        hsEquity.minc = hsObject.getLong("MINC");
                        hsEquity.totalProperty = hsObject.getLong("TPRTY");
                        hsEquity.totalHolders = hsObject.getInt("THOLDERS");
                        hsEquity.netProfit = hsObject.getLong("NP");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                /**
                 * 港股股本基本资料
                 */
                if (jsonobject.has("HKEQUITY"))
                {
                    // Follows the same pattern as the A-share block, but the Hong Kong block has
                    // no preferred-share fields and adds LTARO, TLIA and TSHHEQY.
                    hkEquity = new JsonBenyueHKEQuity();
                    JSONObject hkObject = jsonobject.getJSONObject("HKEQUITY");
                    try
                    {
                        hkEquity.reportDate = hkObject.getInt("RPTDATE");
                        hkEquity.totalShareQty = hkObject.getLong("TSQTY");
                        hkEquity.totalValue = hkObject.getLong("TVAL");
                        hkEquity.peRatio = hkObject.getInt("PERATIO");
                        hkEquity.avps = hkObject.getInt("AVPS");
                        hkEquity.eps = hkObject.getInt("EPS");
                        hkEquity.mpRatio = hkObject.getInt("MPRATIO");
                        hkEquity.roe = hkObject.getInt("ROE");
                        hkEquity.minc = hkObject.getLong("MINC");
                        hkEquity.ltaro = hkObject.getInt("LTARO");
                        hkEquity.totalProperty = hkObject.getLong("TPRTY");
                        hkEquity.totalLiabilities = hkObject.getLong("TLIA");
                        hkEquity.netProfit = hkObject.getLong("NP");
                        hkEquity.totalShareholdersEquity = hkObject.getLong("TSHHEQY");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }

                /**
                 * 港股权证基本信息
                 */
                if (jsonobject.has("HKWRNT"))
                {
                    // Only the CCL value is read from the warrant block.
                    hkWrnt = new JsonBenyueFutureExt();
                    JSONObject wrntObject = jsonobject.getJSONObject("HKWRNT");
                    try
                    {
                        hkWrnt.circulationCap = wrntObject.getLong("CCL");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e)
        {
            // Exceptions from the top-level STKCODE, MK, NAME or CODEINFO reads end here, and
            // fields already assigned keep their new values.
            e.printStackTrace();
            return false;
        }
        // An empty body (flag false) is an empty reply, as for the other JSON responses.
        return true;
    }

    @Override
    public final String toString()
    {
        // Arrays.toString prints null when codeInfo was never filled.
        return "JsonBenyueFinanceResp [codeinfo=" + Arrays.toString(codeInfo)
                + ", hkequity=" + hkEquity + ", hkwrnt=" + hkWrnt
                + ", hsequity=" + hsEquity + ", mk=" + market + ", name="
                + name + ", stkcode=" + stockCode + "]";
    }
}

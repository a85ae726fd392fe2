/*
 * Parses a named group of index entries from JSON into a raw ArrayList of JsonStockIndexData. Each
 * element of the Idxs array becomes one entry, and JsonStockCode.parse reads that entry's code
 * part from the same object.
 */
package com.quanorio.android.pad.model.po;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数简约
 * 
 */
public final class JsonStockIndexDataGroup
{
    /*
     * 组名
     */
    public String name;
    /**
     * 指数
     */
    public ArrayList idxs;

    /**
     * 赋值
     * 
     * @param object json
     */
    public final void parse(JSONObject object)
    {
        try
        {
            name = object.getString("Name");
            JSONArray jsonarray = object.getJSONArray("Idxs");
            int size = jsonarray.length();
            // An empty Idxs array leaves idxs as it was, which is null on a fresh object rather
            // than an empty list.
            if (size > 0)
            {
                idxs = new ArrayList();
                for (int x = 0; x < size; ++x)
                {
                    JSONObject jsonobject = jsonarray.optJSONObject(x);
                    JsonStockIndexData data = new JsonStockIndexData();
                    // A failed key read leaves the rest of this entry at its defaults, but the
                    // entry is still added below.
                    try
                    {
                        data.stockCode = new JsonStockCode();
                        data.stockCode.parse(jsonobject);
                        data.idx = jsonobject.getLong("Idx");
                        data.chg = jsonobject.getLong("Chg");
                        data.chgRatio = jsonobject.getLong("ChgRatio");
                        data.prec = jsonobject.getInt("Prec");
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    idxs.add(data);
                }

            }
        } catch (JSONException e)
        {
            // A missing Name or Idxs key ends the parse here; if only Idxs is missing, name is
            // already set and idxs is untouched.
            e.printStackTrace();
        }
    }

    @Override
    public final String toString()
    {
        return "JsonStockIndexDataGroup [name=" + name + ", idxs=" + idxs + "]";
    }

}

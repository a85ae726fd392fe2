/*
 * Parses a JSON favorites reply: Date and Time go into retDate and retTime. Each object of the
 * Reports array is handed to JsonStockQuote.parse and collected in retReports.
 */
package com.quanorio.android.pad.model.base;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.JsonStockQuote;

public final class JsonFavoriteResp extends JsonCommonResp {

    public int retDate;

    public int retTime;

    /**
     * Starts as an empty list and is replaced only when Reports has entries, so an empty Reports
     * keeps the previous list.
     */
    public ArrayList retReports = new ArrayList();

    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if (super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);

            retDate = json.getInt("Date");

            retTime = json.getInt("Time");

            JSONArray reports = json.getJSONArray("Reports");

            final int count = reports.length();

            if (count > 0) {
                retReports = new ArrayList();

                // A missing Date, Time or Reports key throws JSONException before any quote is
                // added.
                for (int i = 0; i < count; i++) {
                    JSONObject myJsonObject = reports.optJSONObject(i);
                    JsonStockQuote stockData = new JsonStockQuote();
                    stockData.parse(myJsonObject);
                    retReports.add(stockData);

                }

            }
        }

        // Returns true whether or not the base length check passed.
        return true;
    }

    @Override
    public String toString() {
        return "JsonFavoriteResp [retDate=" + retDate + ", retTime=" + retTime + ", retReports=" + retReports + "]";
    }
}

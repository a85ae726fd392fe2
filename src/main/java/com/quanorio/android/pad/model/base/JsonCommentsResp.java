/*
 * Parses a JSON comments reply whose Rows array holds objects with Comment and Date strings. Each
 * one is stored as a StockTextPair, with the comment as key and the date as value.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quanorio.android.pad.model.po.StockTextPair;

/**
 * 综合评论响应.
 * 
 */
public final class JsonCommentsResp extends JsonCommonResp {

    /** 综合评论. */
    public StockTextPair[] comments;
    
    @Override
    public final boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {

        if(super.parseJson(rawDataArray, offset, length)) {
            JSONObject json = new JSONObject(jsonString);
            // A missing Rows key, or a row without Comment or Date, throws JSONException to the
            // caller.
            JSONArray rows = json.getJSONArray("Rows");
            
            final int count = rows.length();
            
            
            // An empty Rows leaves comments as it was, possibly null.
            if(count > 0) {
                comments = new StockTextPair[count];
                
                for (int i = 0; i < count; i++) {
                    JSONObject comment = rows.optJSONObject(i);
                    comments[i] = new StockTextPair();
                    comments[i].key = comment.getString("Comment");
                    comments[i].value = comment.getString("Date");
                    
                }
            }
        }
        
        // Returns true even when the base check rejected a body of two characters or fewer.
        return true;
    }
}

/*
 * Builds a JSON request for one page of a sorted list: group, parent id, sort direction, sort
 * field, page size and starting offset. The defaults ask for 50 descending records sorted on field
 * 18 from offset 0.
 */
package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class PagedListRequest extends JsonRequest {
    public String pgrp;
    public String parentId;
    public boolean ascending = false;
    public int sortField = 18;
    public int num = 50;
    public int offset;

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset pgrp or parentId is left out
            // of the body.
            reqObject.put("PGRP", pgrp);
            reqObject.put("ParentID", parentId);
            reqObject.put("Asc", ascending);
            reqObject.put("SortField", sortField);
            reqObject.put("Num", num);
            reqObject.put("Offset", offset);

            jsonString = reqObject.toString();
            // On a JSONException, the trace is printed and jsonString and length keep their
            // earlier values.
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

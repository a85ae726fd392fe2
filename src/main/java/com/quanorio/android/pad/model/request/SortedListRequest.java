package com.quanorio.android.pad.model.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a JSON request naming a parent id with a sort direction and a sort field, defaulting to
 * descending on field 1.
 */
public final class SortedListRequest extends JsonRequest {
    public String parentId;
    public boolean ascending = false;
    public int sortField = 1;

    @Override
    public final void buildJson() {
        JSONObject reqObject = new JSONObject();
        try {
            reqObject.put("ParentID", parentId);
            reqObject.put("Asc", ascending);
            reqObject.put("SortField", sortField);

            jsonString = reqObject.toString();
            // length is the default-charset byte count of the JSON plus one; a character that
            // encodes to several bytes counts once per byte.
            length = 1 + jsonString.getBytes().length;
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Turns a JSON reply into the content, title and date of one bulletin, reading them from the JSON
 * text that the base class parse leaves in jsonString.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;
import org.json.JSONObject;

public final class BulletinDetailResp extends JsonCommonResp {
    public String content; //Content,公告的内容
    public String title; //Title,公告的标题
    public String date; //Date,公告的发布时间

    @Override
    public final boolean parseJson(byte[] buffer, final int offset, int length) throws JSONException {
        // The three fields are filled only when the base parse succeeds; getString throws
        // JSONException if any of the keys Content, Title or Date is absent.
        if (super.parseJson(buffer, offset, length)) {
            JSONObject jsonObject = new JSONObject(jsonString);
            content = jsonObject.getString("Content");
            title = jsonObject.getString("Title");
            date = jsonObject.getString("Date");
        }

        return true;
    }
}

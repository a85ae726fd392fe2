/*
 * Base for JSON replies: parseJson reads the body bytes into jsonString, and subclasses call it
 * first and then parse that string.
 */
package com.quanorio.android.pad.model.base;

import org.json.JSONException;

import com.quanorio.android.pad.net.Utility2;

public abstract class JsonCommonResp extends BaseBody {

    /** json string */
    public String jsonString;

    public boolean parseJson(byte[] rawDataArray, int offset, int length) throws JSONException {
        jsonString = Utility2.readString(rawDataArray, offset, length);
        // A body of two characters or fewer, such as "{}", counts as empty and gives false.
        return (jsonString.length() > 2);
    }

    @Override
    public final boolean parse(byte[] rawDataArray, int offset) {
        // Final and always false, so these replies are read only through parseJson.
        return false;
    }

    @Override
    public String toString() {
        return "JsonCommonResp [jsonString=" + jsonString + "]";
    }
}

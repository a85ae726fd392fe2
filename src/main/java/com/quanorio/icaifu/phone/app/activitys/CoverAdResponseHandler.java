/*
 * Parses the JSON ad response requested by CoverActivity into an AdBody and shows a dialog for two
 * of its types. Type 3 asks whether to update, and its confirm button downloads the field value
 * through UpdateConfirmListener. Type 4 shows the ad text's title and body with up to three
 * buttons, each wired to an AdButtonClickListener. Other types and request failures show nothing.
 */
package com.quanorio.icaifu.phone.app.activitys;

import android.app.AlertDialog;
import android.text.TextUtils;

import com.quanorio.icaifu.phone.common.ad.AdBody;
import com.quanorio.icaifu.phone.common.ad.ButtonData;
import com.quanorio.icaifu.phone.common.ad.TextData;
import com.quanorio.icaifu.phone.common.http.HttpCallback;
import com.quanorio.icaifu.phone.common.http.ResponseHolder;
import com.quanorio.icaifu.phone.common.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CoverAdResponseHandler implements HttpCallback
{
    final CoverActivity activity;

    CoverAdResponseHandler(CoverActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFailure(String error)
    {
    }

    @Override
    public final void onSuccess(ResponseHolder content)
    {
        // When the response text is empty, parsing is skipped and the AdBody stays as constructed.
        String adString = ResponseHolder.asString(content);
        try
        {
            AdBody ad = new AdBody();
            if (!TextUtils.isEmpty(adString))
            {
                try
                {
                    JSONObject obj = new JSONObject(adString);

                    // opt lookups return 0 or an empty string for missing keys, so a response
                    // without "type" matches neither dialog branch.
                    ad.status = obj.optInt("status");
                    ad.type = obj.optInt("type");
                    ad.img = obj.optString("img");
                    ad.field = obj.optString("field");

                    // Only the first object of the "ad" array is used.
                    JSONArray adJSONArray = obj.optJSONArray("ad");

                    // An update notice may come without the ad array.
                    JSONObject adJSONObj = adJSONArray != null ? adJSONArray.optJSONObject(0) : null;

                    // 有状态还需要处理ad的清空
                    if (ad.buttonDatas != null && ad.buttonDatas.size() > 0)
                    {
                        ad.buttonDatas.clear();
                    }

                    if (adJSONObj != null && adJSONObj.length() > 0)
                    {
                        JSONArray jsonArray = adJSONObj.optJSONArray("button");

                        if (jsonArray != null && jsonArray.length() > 0)
                        {
                            ButtonData buttonData;
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                // A button is added even when its array entry is not an object;
                                // its name, type and url are then left unset.
                                buttonData = new ButtonData(ad);
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null)
                                {
                                    buttonData.name = jsonObject.optString("name");
                                    buttonData.type = jsonObject.optInt("type");
                                    buttonData.url = jsonObject.optString("url");
                                }

                                ad.buttonDatas.add(buttonData);
                            }

                        }

                        // TextData is created only for a non-empty ad object, which is why the
                        // type 4 branch checks it for null.
                        ad.textData = new TextData(ad);

                        TextData textData = ad.textData;
                        if (adJSONObj != null)
                        {
                            Logger.error("db", "text " + adJSONObj.toString());
                            textData.type = adJSONObj.optString("type");
                            JSONObject textJSONObj = adJSONObj.optJSONObject("text");
                            textData.title = textJSONObj.optString("title");
                            textData.text = textJSONObj.optString("text");
                        }
                    }

                }
                catch (JSONException e)
                {
                    // A JSONException is caught here, so fields set before it are kept and the
                    // dialog choice below still runs.
                    e.printStackTrace();
                }
            }
            // This builder is used only by the type 4 branch; type 3 builds its own dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // 在这里处理更新
            if (ad.type == 3)
            {
                new AlertDialog.Builder(activity).setTitle("是否更新知我财经？").setCancelable(true)
                        .setPositiveButton("确定", new UpdateConfirmListener(this, ad))
                        .setNegativeButton("取消", new CancelDialogListener(this)).create().show();
            }
            else if (ad.type == 4 && ad.textData != null)
            {
                builder.setTitle(ad.textData.title + "");
                builder.setMessage(ad.textData.text + "");
                builder.setCancelable(false);
                if (ad.buttonDatas.size() > 0)
                {
                    int btnNum = ad.buttonDatas.size();
                    // An AlertDialog has only positive, neutral and negative slots, so at most
                    // three buttons are used. For example, with five buttons the first three map
                    // to positive, neutral and negative in that order.
                    if (btnNum > 3)
                    {
                        btnNum = 3;
                    }
                    for (int i = 0; i < btnNum; i++)
                    {
                        ButtonData buttonData = (ButtonData) ad.buttonDatas.get(i);
                        AdButtonClickListener adButtonClickListener = new AdButtonClickListener(activity, buttonData);
                        if (i == 0)
                        {
                            builder.setPositiveButton(buttonData.name, adButtonClickListener);
                        }
                        else if (i == 1)
                        {
                            builder.setNeutralButton(buttonData.name, adButtonClickListener);
                        }
                        else
                        {
                            builder.setNegativeButton(buttonData.name, adButtonClickListener);
                        }
                    }
                }
                AlertDialog dialog = builder.create();
                dialog.show();
            }

        }
        catch (Exception e)
        {
        }
    }

}

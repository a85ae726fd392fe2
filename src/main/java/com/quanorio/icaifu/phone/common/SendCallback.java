/*
 * Turns the raw HTTP reply to a RequestSender's request into a result for that sender's listener.
 * The reply is parsed as JSON into the request. A status of 0 means success, and for some request
 * types the raw text is also cached; any other status becomes an ErrorBody passed to onFailure. A
 * login-timeout status first starts an automatic re-login through the sender instead of being
 * reported. Any exception during this handling is turned into a -9999 error.
 */
package com.quanorio.icaifu.phone.common;

import com.quanorio.icaifu.phone.common.http.HttpCallback;
import com.quanorio.icaifu.phone.common.http.ResponseHolder;
import com.quanorio.icaifu.phone.common.request.ContentBody;
import com.quanorio.icaifu.phone.common.request.ErrorBody;
import com.quanorio.icaifu.phone.common.request.IndexBody;
import com.quanorio.icaifu.phone.common.request.SourceListNewBody;
import com.quanorio.icaifu.phone.common.util.Logger;

import org.json.JSONObject;

/**
 * httprequest回调接口, 成功将返回的json数据处理, 失败处理
 * 被RequestSender使用
 */
final class SendCallback implements HttpCallback {
    final RequestSender sender;

    SendCallback(RequestSender requestsender) {
        sender = requestsender;
    }
    
    /**
     * 处理返回的json数据成功
     */
    @Override
    public final void onSuccess(ResponseHolder result) {
        try {
            String responseString = ResponseHolder.asString(result);
            // A null reply string ends handling silently, so neither success nor failure reaches
            // the listener.
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);
                // parseResult fills in status and description before the check below;
                // parseResponse runs only when the status is 0.
                sender.request.parseResult(jsonObject);
                Logger.error("JHRequest>>onFinishReceived  " + sender.request.toString() + " " + sender.listener);
                if (sender.request.status == 0) {
                    sender.request.parseResponse(jsonObject);
                    // Each cache write checks both the request id and the body's class, so a body
                    // of another class carrying one of these ids is not cached.
                    if (sender.request.getRequestId() == 1019) {
                        if (sender.request instanceof ContentBody) {
                            ContentBody req = (ContentBody) sender.request;
                            // The whole reply text is stored under the request's source field.
                            sender.saveCover(req.source, responseString);
                        }
                    } else if (sender.request.getRequestId() == 1021) {
                        if (sender.request instanceof IndexBody) {
                            sender.saveIndexData(responseString); // save index data
                        }
                    } else if (sender.request.getRequestId() == 1025) {
                        if (sender.request instanceof SourceListNewBody) {
                            sender.saveCustomize(responseString);
                        }
                    }
                    if (sender.listener != null) {
                        sender.listener.onSuccess(sender.request);
                    }
                } else if (sender.listener != null) {
                    if (sender.request.status == 40001) {
                        // Status 40001 replaces the server's description with a generic
                        // load-failure text.
                        sender.request.description = "加载失败";
                    }
                    ErrorBody err = RequestFactory.createError(sender.request.status, sender.request.description);
                    err.setRequestId(sender.request.getRequestId());
                    Logger.error("error", err);
                    // A login timeout is not reported while up to four re-logins are tried (counts
                    // 0-3); after that the error is reported.
                    if (sender.request.status == 20001) { // 登录超时 20001
                        Logger.debug("sina", "login 超时");
                        // retryCount is never reset on this sender, so the limit applies to all
                        // timeouts it receives, not only to consecutive ones.
                        if (sender.retryCount < 4) {
                            sender.retryLogin();
                            sender.retryCount ++;
                        } else {
                            sender.listener.onFailure(err);
                        }
                    } else {
                        sender.listener.onFailure(err);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("onFinishReceived Exception");
            // Exceptions from JSON parsing and from the listener's own onSuccess both end up here
            // as a -9999 error with a generic message.
            onFailure("加载失败");
        }
    }

    /**
     * 处理返回的json数据失败
     */
    @Override
    public final void onFailure(String result) {
        // Without a listener the failure is dropped.
        if(sender.listener != null) {
            // 返回前端的错误处理
            ErrorBody err = RequestFactory.createError(-9999, result);
            err.setRequestId(sender.request.getRequestId());
            sender.listener.onFailure(err);
        }
    }
}

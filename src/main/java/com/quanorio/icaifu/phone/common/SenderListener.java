/*
 * Listener for the automatic login started by RequestSender.retryLogin. A successful login resends
 * the original request with its post body, and a failed login is passed on to the original
 * request's listener.
 */
package com.quanorio.icaifu.phone.common;

import com.quanorio.icaifu.phone.common.request.CommonBody;
import com.quanorio.icaifu.phone.common.util.Logger;

/**
 * 自动登录的回调, 登录成功后重发原请求
 */
final class SenderListener implements SendListener {
    final RequestSender sender;

    SenderListener(RequestSender sender) {
        this.sender = sender;
    }
    
    /**
     * 登录成功, 重新发送原请求
     * @param result
     */
    @Override
    public final void onSuccess(CommonBody result) {
        if((result.status == 0) && (result != null)) {
            // The resend reuses the original sender, so its retryCount carries over to the
            // repeated request.
            sender.sendWithBody();
        }
    }

    /**
     * 登录失败, 交给原请求的监听处理
     * @param result
     */
    @Override
    public final void onFailure(CommonBody result) {
        Logger.error("error", (new StringBuilder()).append("error").append(result).toString());
        sender.listener.onFailure(result);
    }
}

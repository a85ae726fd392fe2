/*
 * Handler for TradeConnection that runs on the looper of the thread that created it. Messages
 * carrying a Packet, such as the connect-failure packet from ConnectThread, go to setCurrent,
 * which dispatches each item to a listener by its type.
 */
package com.quanorio.icaifu.phone.common;

import android.os.Handler;
import android.os.Message;

import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.request.Request;

final class ServiceHandler extends Handler {
    final TradeConnection service;
    
    ServiceHandler(TradeConnection service) {
        this.service = service;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        Object msgObj = msg.obj;
        if (msgObj instanceof Packet) {
            this.service.setCurrent((Packet) msgObj);
        } else if (msgObj instanceof Request) {
            Request request = (Request) msgObj;
            int type = request.getType();
            // A type of -1 is skipped, and a type at or beyond the size of the listener list has
            // no slot.
            if (type != -1) {
                if (this.service.listeners.size() > type) {
                    this.service.listeners.get(type);
                }
            }
        }
    }
}

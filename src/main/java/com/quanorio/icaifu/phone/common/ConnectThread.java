/*
 * Opens the trade socket on its own thread and, once it is connected, starts the worker loops that
 * move packets between the shared queue and the socket. For connection type 1, a single SendTask
 * drains the queue. For type 0, a poller, a receiver and a heartbeat sender each start on their
 * own thread, and their references are stored on the TradeConnection passed in. If the socket is
 * still not connected after connect returns, an ErrorResp with id 9001 is posted to the service's
 * handler, which passes it on to setCurrent.
 */
package com.quanorio.icaifu.phone.common;

import android.os.Message;

import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.base.ErrorResp;
import com.quanorio.android.pad.net.RequestPoller;
import com.quanorio.android.pad.net.RequestSender;
import com.quanorio.android.pad.net.ResponseReceiver;
import com.quanorio.android.pad.net.SendTask;

/**
 * TradeConnection的链接进程
 */
final class ConnectThread extends Thread {
    /**
     * The connection whose socket, handler and worker fields this thread reads and fills in.
     */
    final TradeConnection service;
    
    ConnectThread(TradeConnection service) {
        this.service = service;
    }
    
    @Override
    public final void run() {
        
        // connect blocks this thread, and its outcome is read afterwards through isSocketConnected
        // rather than from a return value.
        service.connection.connect(service.application); // 连接socket
        
        if (service.connection.isSocketConnected()) {
            
            if (service.connection.getConnType() == 1) {
                SendTask st = new SendTask(service, TradeConnection.queue);
                st.execute();
            }
            
            if (service.connection.getConnType() == 0) { // 连接类型
                
                // The handlers are installed before the loops start, so no reply is dropped for
                // want of a handler.
                com.quanorio.android.pad.net.RequestPoller.setHandler(service.handler);
                com.quanorio.android.pad.net.ResponseReceiver.setHandler(service.handler);
                com.quanorio.android.pad.net.RequestSender.setHandler(service.handler);
                
                service.sender = new RequestPoller(service, TradeConnection.queue);
                service.senderThread = new Thread(service.sender);
                service.senderThread.start();
                
                service.receiver = new ResponseReceiver(service);
                service.receiverThread = new Thread(service.receiver);
                service.receiverThread.start();
                
                // The heartbeat receives the poller and receiver created just above, so it has to
                // be built after them.
                service.heartbeat = new RequestSender(service, TradeConnection.queue, service.sender, service.receiver);
                service.heartbeatThread = new Thread(service.heartbeat);
                service.heartbeatThread.start();
                
                // Waits until all three loops report running and the service has a handler.
                try {
                    // The flags are polled every 50 ms. An interrupt ends the wait early, and run
                    // then returns while some loops may not yet be running.
                    while (service.handler == null || !service.sender.running ||
                            !service.receiver.running || !service.heartbeat.running) {
                        Thread.sleep(50L);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            
        } else {
            // A failed connection is reported as a packet holding one error item, not as an
            // exception.
            ErrorResp error = new ErrorResp();
            error.errorId = 9001;
            
            Packet errorPkt = new Packet();
            errorPkt.addItem(error);
            if (service.handler != null) {
                Message msg = service.handler.obtainMessage();
                msg.obj = errorPkt;
                service.handler.sendMessage(msg);
            }
            
        }
    }
}

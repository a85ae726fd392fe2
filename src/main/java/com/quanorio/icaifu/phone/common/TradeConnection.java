/*
 * Holds the single socket connection to the trade server and serves as the PacketQueue that the
 * worker loops read from and write to. getInstance creates it on first use: host and port are read
 * from string resources and ConnectThread is started. Later calls return the same instance and
 * ignore their argument. send enqueues requests tagged with the listener's index, and setCurrent
 * uses each reply item's type as an index into listeners to deliver it. reconnect and shutdown
 * signal the workers to stop and close the socket.
 */
package com.quanorio.icaifu.phone.common;

import android.os.Handler;
import android.widget.Toast;

import com.quanorio.aggregate.R;
import com.quanorio.android.pad.model.Packet;
import com.quanorio.android.pad.model.PacketItem;
import com.quanorio.android.pad.model.PacketListener;
import com.quanorio.android.pad.model.PacketQueue;
import com.quanorio.android.pad.model.base.BaseBody;
import com.quanorio.android.pad.model.base.ErrorResp;
import com.quanorio.android.pad.model.request.Request;
import com.quanorio.android.pad.net.EnqueueTask;
import com.quanorio.android.pad.net.NetUtil;
import com.quanorio.android.pad.net.RequestPoller;
import com.quanorio.android.pad.net.RequestSender;
import com.quanorio.android.pad.net.ResponseReceiver;
import com.quanorio.android.pad.net.SocketConnection;
import com.quanorio.icaifu.phone.app.JrjApplication;

import java.util.Vector;

/**
 *  交易连接类
 */
public final class TradeConnection implements PacketQueue {
    
    /**
     * Set once by getInstance and never cleared, not even by shutdown.
     */
    public static TradeConnection instance;
    
    Handler handler;
    SocketConnection connection;
    JrjApplication application;
    private static boolean initialized = false;
    private static boolean connecting = false;
    private String serverHost;
    /**
     * The port resource must hold a number that fits in a short (at most 32767), since it is
     * parsed with Short.parseShort.
     */
    private short serverPort;
    
    private TradeConnection(JrjApplication application) {
        // The handler is created before connect starts ConnectThread, which installs it on the
        // worker loops.
        this.handler = new ServiceHandler(this);
        this.application = application;
        this.serverHost = application.getString(R.string.default_server);
        this.serverPort = Short.parseShort(application.getString(R.string.default_port));
        this.connection = new SocketConnection(serverHost, this.serverPort);
        connect();
    }
    
    /**
     * Synchronized so that concurrent first calls build only one connection.
     */
    public static synchronized TradeConnection getInstance(JrjApplication application) {
        if (null == instance) {
            instance = new TradeConnection(application);
        }
        
        return instance;
    }
    
    private void connect() {
        
        try {
            // No second ConnectThread starts while the socket is already connected; any exception
            // here is swallowed.
            if (!isRunning()) {
                new ConnectThread(this).start();
            }
        } catch (Exception ex) {
            
        }
    }
    
    /**
     * Signals the worker loops to end through their running and stopped flags rather than interrupting them,
     * then closes the socket.
     */
    private void stopAll() {
        
        // Clearing the queue first drops requests not yet sent, so none of them go out on a later
        // connection.
        queue.clear();
        
        if (sender != null) {
            sender.running = false;
            sender.stopped = true;
            sender = null;
        }
        if (this.receiver != null) {
            this.receiver.running = false;
            this.receiver.stopped = true;
            this.receiver = null;
        }
        // Only the heartbeat's running flag is cleared; it has no stopped flag set here.
        if (this.heartbeat != null) {
            this.heartbeat.running = false;
            this.heartbeat = null;
        }
        
        this.connection.close();
        
    }
    
    /**
     * A listener's index is its position in the vector, which send uses as its tag. Duplicates are
     * ignored so each listener keeps one index, and a listener added again after removal is
     * appended at a new index.
     */
    public void addListener(PacketListener listener) {
        if (listener != null) {
            if (!listeners.contains(listener)) {
                
                listeners.add(listener);
            }
        }
    }
    
    RequestPoller sender;
    Thread senderThread;
    ResponseReceiver receiver;
    Thread receiverThread;
    RequestSender heartbeat;
    Thread heartbeatThread;
    
    /**
     * Raw Vector indexed by packet item type; a slot may hold null after removeListener.
     */
    public Vector listeners = new Vector();
    
    @Override
    public boolean isRunning() {
        return connection == null ? false : connection.isSocketConnected();
    }
    
    @Override
    public boolean isEmpty() {
        
        return connection == null ? false : connection.hasPendingData();
    }
    
    @Override
    public Packet getCurrent() { // 实现队列接口的请求
        // Without a connection the queue methods return null or false, and remove does nothing.
        return connection == null ? null : connection.receiveWithRetry();
    }
    
    @Override
    public Packet offer(Packet current) {
        return connection == null ? null : connection.sendAndReceive(current, this.application);
    }
    
    @Override
    public void remove(Packet current) {
        if (this.connection != null && this.connection.isSocketConnected()) {
            this.connection.sendWithRetry(current, this.application);
        }
    }
    
    @Override
    public void setCurrent(Packet p) {
        if (p == null) {
            return;
        }
        
        // Each item is dispatched on its own. An ErrorResp is shown to the user as a toast instead
        // of being passed to the listener.
        for (PacketItem item : (Vector<PacketItem>) p.getItems()) {
            int type = item.getType();
            if (type != -1) {
                if (this.listeners.size() > type) {
                    Object o = listeners.get(type);
                    if (o instanceof PacketListener) {
                        PacketListener listener = (PacketListener) o;
                        
                        if (listener != null) {
                            
                            if (item instanceof ErrorResp) {
                                String msg = NetUtil.errorMessage(((ErrorResp) item).errorId);
                                
                                // Error messages that start with this prefix are not shown.
                                if (!msg.startsWith("Unkown Error:")) {
                                    Toast.makeText(application, msg, Toast.LENGTH_LONG).show();
                                }
                            } else {
                                listener.onItemReceived((BaseBody) item);
                            }
                        } else {
                            
                            this.heartbeat.flushByType(type);
                            
                        }
                    }
                }
            }
        }
        
    }
    
    /**
     * Removing a listener empties its slot, so the later listeners keep their indices and the types
     * already in flight still reach them; setCurrent skips the empty slot.
     */
    public void removeListener(PacketListener listener) {
        if (listener != null) {
            if (listeners.contains(listener)) {
                listeners.set(listeners.indexOf(listener), null);
            }
        }
        
    }
    
    /**
     * A listener that was never added is sent with index -1, so its requests carry no listener
     * index. Nothing is sent, and nothing is reported, while the socket is not connected.
     */
    public void send(PacketListener listener, Request... requests) {
        if (connection != null) {
            if (connection.isSocketConnected()) {
                int index = -1;
                if (listeners.contains(listener)) {
                    index = listeners.indexOf(listener);
                }
                EnqueueTask et = new EnqueueTask(TradeConnection.queue, index);
                et.execute(requests);
                
            }
        }
        
    }
    
    /**
     * Once connection and handler are null, the queue methods return null or false and send does
     * nothing; the instance field still refers to this object.
     */
    public void shutdown() {
        try {
            stopAll();
            connection = null;
            handler = null;
        } catch (Exception ex) {
            
        }
    }
    
    public void reconnect() {
        try {
            stopAll();
            // A new SocketConnection with the same host and port replaces the closed one before
            // connect starts a fresh ConnectThread; the existing handler and listeners are kept.
            connection = new SocketConnection(this.serverHost, this.serverPort);
            connect();
        } catch (Exception ex) {
            
        }
        
    }
    
}

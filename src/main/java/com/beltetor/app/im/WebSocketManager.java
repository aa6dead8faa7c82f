/*
 * Keeps one WebSocket connection for the app through a lazily created singleton. setUrl must come
 * before connect. connect replaces any earlier client, and open, message, close, error and send
 * results go to the single registered WsCallback. reconnect schedules connect one second later on
 * the handler's thread.
 */
package com.beltetor.app.im;

import android.os.Handler;
import android.os.Message;

import com.beltetor.app.util.Utils;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class WebSocketManager implements Handler.Callback {
    private final String TAG = getClass().getSimpleName();
    /**
     * Target for the next connect. A null or malformed value makes the URI constructor throw, so
     * connect reports disconnectedCallback(true).
     */
    private String DEF_RELEASE_URL;
    private final static int WHAT_RECONNECT = 0;

    private static WebSocketManager mInstance = null;
    private volatile WebSocketClient client;
    private WsCallback callback;
    private Handler handler;

    private WebSocketManager() {
        // Handler(Callback) binds to the Looper of the thread that first calls getInstance, so
        // that thread needs one; delayed reconnects run there.
        handler = new Handler(this);
    }

    public static WebSocketManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }

    public void setUrl(String url) {
        DEF_RELEASE_URL = url;
    }

    public void connect() {
        try {
            Utils.log(TAG, DEF_RELEASE_URL);
            // The old client is dropped and reported with needReconnect false, since a new client
            // follows at once.
            if (client != null) {
                client.close();
                client = null;
                if (callback != null) {
                    callback.disconnectedCallback(false);
                }
            }

            client = new WebSocketClient(new URI(DEF_RELEASE_URL)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // The old client's close events can arrive after client is reassigned.
                    // Comparing against client discards events from any replaced instance.
                    if (this != client) return;
                    Utils.log(TAG, "onOpen: " + handshakedata.getHttpStatusMessage());
                    if (callback != null) {
                        callback.connectedCallback();
                    }
                }

                @Override
                public void onMessage(String message) {
                    Utils.log(TAG, "onMessage:接收到消息 " + message);
                    if (callback != null) {
                        callback.receiveCallback(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    if (this != client) return;
                    Utils.log(TAG, "onClose: " + code + "  " + reason + "  " + remote);
                    if (callback != null) {
                        callback.disconnectedCallback(remote);
                    }
                }

                @Override
                public void onError(Exception ex) {
                    if (this != client) return;
                    Utils.log(TAG, "onError: " + ex.getMessage());
                    if (callback != null) {
                        callback.disconnectedCallback(true);
                    }
                }
            };
            // The library connects on its own thread and this call returns at once, so the
            // callbacks above run off the handler thread.
            client.connect();
        } catch (Exception e) {
            if (callback != null) {
                callback.disconnectedCallback(true);
            }
        }
    }

    public void send(String text, String msgKey) {
        try {
            if (client != null) {
                Utils.log(TAG, "send: 发送的消息json===" + text);
                // Success only means client.send did not throw; the library throws when the socket
                // is not open, and that is reported as false. With no client, nothing is reported.
                client.send(text);
                if (callback != null) {
                    callback.sendMsgState(true, text, msgKey);
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.sendMsgState(false, text, msgKey);
            }
        }
    }

    public void reconnect() {
        handler.removeMessages(WHAT_RECONNECT);
        // Removing the pending message first debounces: three calls within a second lead to one
        // connect, one second after the last call.
        handler.sendEmptyMessageDelayed(WHAT_RECONNECT, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_RECONNECT:
                connect();
                break;
        }
        return false;
    }

    public void disconnect() {
        if (client != null) {
            // The reference is kept, so this client's onClose still passes the identity check and
            // reaches the callback.
            client.close();
        }
    }

    public void setCallback(WsCallback callback) {
        this.callback = callback;
    }

    /**
     * needReconnect is false when a client is replaced, true for errors and failed connects, and
     * the library's remote flag on close.
     */
    public interface WsCallback {
        void connectedCallback();

        void disconnectedCallback(boolean needReconnect);

        void receiveCallback(String res);

        void sendMsgState(boolean success, String text, String msgKey);
    }
}

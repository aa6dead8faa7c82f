/*
 * Keeps one WebSocket client at a time for the report chat and forwards its events to a single
 * WsCallback. The client field marks the current connection: connect() replaces it, closed()
 * clears it, and each event handler compares itself against it, so events from a replaced
 * connection are dropped. Socket events arrive on the client's own thread. Send results and
 * delayed reconnects run on a main-looper Handler. setUrl must be called before connect.
 */
package com.beltetor.app.util.websocket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltetor.app.util.Utils;

import java.io.IOException;
import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 投诉聊天的 WebSocket 客户端，地址为 app_config 的 report_wss，用法同 WebSocketManager。
 * 只有当前连接的事件才回调；发送结果在主线程回调，并在那时才读取 callback，所以 setCallback(null)
 * 之后不会再收到回调。
 */
public class WebSocketReportManager implements Handler.Callback {
    private final String TAG = getClass().getSimpleName();
    //不用 0：post 的 Runnable 的 what 也是 0，removeMessages(0) 会把它们一起删掉
    private final static int WHAT_RECONNECT = 1;

    private static WebSocketReportManager mInstance = null;
    private String url;
    private volatile WebSocketClient client;
    private volatile WsCallback callback;
    private Handler handler;

    private WebSocketReportManager() {
        // The handler is bound to the main looper, so send results and the delayed reconnect run
        // on the main thread whichever thread calls send or reconnect.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static WebSocketReportManager getInstance() {
        if (mInstance == null) {
            synchronized (WebSocketReportManager.class) {
                if (mInstance == null) {
                    mInstance = new WebSocketReportManager();
                }
            }
        }
        return mInstance;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void connect() {
        handler.removeMessages(WHAT_RECONNECT);
        // client is cleared before the old one is closed. Its later onClose then fails the check
        // in closed(), so a replaced connection reports no disconnectedCallback, unlike
        // disconnect().
        WebSocketClient old = client;
        client = null;
        if (old != null) {
            old.close();
        }
        try {
            Utils.log(TAG, "connect: " + url);
            // A null or malformed url throws here, and the catch reports it through
            // disconnectedCallback instead of connecting.
            client = new WebSocketClient(new URI(url)) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Utils.log(TAG, "onOpen: " + handshakedata.getHttpStatusMessage());
                    WsCallback cb = callback;
                    if (this == client && cb != null) {
                        cb.connectedCallback();
                    }
                }

                @Override
                public void onMessage(String message) {
                    WsCallback cb = callback;
                    if (this == client && cb != null) {
                        cb.receiveCallback(message);
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Utils.log(TAG, "onClose: " + code + "  " + reason + "  " + remote);
                    closed(this, new IOException("closed " + code + " " + reason));
                }

                @Override
                public void onError(Exception ex) {
                    Utils.log(TAG, "onError: " + ex.getMessage());
                    closed(this, ex instanceof IOException ? (IOException) ex : new IOException(ex));
                }
            };
            // connect() returns at once; the handshake runs on the client's thread and ends in
            // onOpen, or in onError and onClose.
            client.connect();
        } catch (Exception e) {
            client = null;
            WsCallback cb = callback;
            if (cb != null) {
                cb.disconnectedCallback(new IOException(e));
            }
        }
    }

    //一个连接只报告一次断开（onError 之后还会有 onClose）
    private void closed(WebSocketClient closedClient, IOException e) {
        // The compare and the clear happen under one lock because onError and onClose of one
        // connection can arrive close together. Whichever runs first reports, and the other
        // returns here.
        synchronized (this) {
            if (closedClient != client) {
                return;
            }
            client = null;
        }
        WsCallback cb = callback;
        if (cb != null) {
            cb.disconnectedCallback(e);
        }
    }

    /**
     * 没有连接或连接未打开时发送失败（sendMsgState 为 false）。
     */
    public void send(String text) {
        boolean success = false;
        try {
            // With no client nothing is sent. A client that is not yet open throws from send, and
            // success stays false either way.
            WebSocketClient c = client;
            if (c != null) {
                Utils.log(TAG, "send: " + text);
                c.send(text);
                success = true;
            }
        } catch (Exception e) {
            Utils.log(TAG, "send failed: " + e.getMessage());
        }
        final boolean ret = success;
        // The result is posted rather than delivered inline, so sendMsgState runs on the main
        // thread after send has returned.
        handler.post(() -> {
            WsCallback cb = callback;
            if (cb != null) {
                cb.sendMsgState(ret, text);
            }
        });
    }

    public void reconnect() {
        // Removing the pending message first debounces the calls: several calls within a second
        // give one connect, one second after the last call.
        handler.removeMessages(WHAT_RECONNECT);
        handler.sendEmptyMessageDelayed(WHAT_RECONNECT, 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == WHAT_RECONNECT) {
            connect();
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing
        // here.
        return false;
    }

    public void disconnect() {
        // Cancels a pending reconnect so the disconnect is not undone a second later. client is
        // left set, so the resulting onClose passes the check in closed() and reports
        // disconnectedCallback.
        handler.removeMessages(WHAT_RECONNECT);
        WebSocketClient c = client;
        if (c != null) {
            c.close();
        }
    }

    public void setCallback(WsCallback callback) {
        this.callback = callback;
    }

    public interface WsCallback {
        void connectedCallback();

        void disconnectedCallback(IOException e);

        void receiveCallback(String msg);

        void sendMsgState(boolean ret, String text);
    }
}

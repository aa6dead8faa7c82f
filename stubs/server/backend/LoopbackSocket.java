// Part of the stand-in for the app's backend, which cannot be had (see README): what its two WebSockets share.
package backend;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A WebSocket endpoint of the stand-in backend on a free loopback port, at one path. */
abstract class LoopbackSocket extends WebSocketServer {

    final StubServer server;
    private final String path;
    private final CountDownLatch started = new CountDownLatch(1);

    LoopbackSocket(StubServer server, String path) {
        super(new InetSocketAddress("127.0.0.1", 0));
        this.server = server;
        this.path = path;
        setReuseAddr(true);
        setConnectionLostTimeout(0);
    }

    void open() throws InterruptedException {
        start();
        started.await(10, TimeUnit.SECONDS);
    }

    void close() {
        try {
            stop(1000);
        } catch (InterruptedException ignored) {
        }
    }

    String url() {
        return "ws://127.0.0.1:" + getPort() + path;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) ex.printStackTrace();
    }
}

package com.ximalaya.ting.android.localserver;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small HTTP server on 127.0.0.1 (random port). Requests for the mock path ("localMock") are
 * answered by HttpProxyMockSource; any other path gets 404.
 */
public class HttpProxyServer {

    private static final String TAG = "HttpProxyServer";
    private static final String PROXY_HOST = "127.0.0.1";

    private final Config config;
    private final HttpProxyMockSource mockSource;
    private final ServerSocket serverSocket;
    private final int port;
    private final Thread waitConnectionThread;
    /**
     * At most four requests are handled at once; further accepted sockets wait in the pool's queue
     * until a thread is free.
     */
    private final ExecutorService socketProcessor = Executors.newFixedThreadPool(4);
    /**
     * Written by the caller of shutdown and read on the accept thread, so it is volatile.
     */
    private volatile boolean shutdown;

    private HttpProxyServer(Config config) {
        this.config = Preconditions.checkNotNull(config);
        this.mockSource = new HttpProxyMockSource(config);
        ServerSocket socket = null;
        try {
            socket = new ServerSocket(0, 8, InetAddress.getByName(PROXY_HOST));
        } catch (IOException e) {
            LOG.error(TAG, "cannot start local server", e);
        }
        this.serverSocket = socket;
        // A failed bind leaves port at -1 and no accept thread, so isAlive stays false for this
        // instance's whole life.
        this.port = socket != null ? socket.getLocalPort() : -1;
        if (socket != null) {
            waitConnectionThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    waitForRequest();
                }
            }, "local-proxy-server");
            // As a daemon, the accept thread does not keep the process alive.
            waitConnectionThread.setDaemon(true);
            waitConnectionThread.start();
        } else {
            waitConnectionThread = null;
        }
    }

    /**
     * The local url for a request path, e.g. http://127.0.0.1:port/localMock. With
     * allowCachedFileUri the url is returned unchanged when the server is not running.
     */
    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        if (!isAlive()) {
            // When the server is down, the caller gets either its own url back or null, depending
            // on the flag.
            return allowCachedFileUri ? url : null;
        }
        return String.format(Locale.US, "http://%s:%d/%s", PROXY_HOST, port, ProxyCacheUtils.encode(url));
    }

    /** True while the server socket is open and accepting. */
    public boolean isAlive() {
        // A closed socket, a dead accept thread or the shutdown flag each make this false.
        return !shutdown && serverSocket != null && !serverSocket.isClosed()
                && waitConnectionThread != null && waitConnectionThread.isAlive();
    }

    public void shutdown() {
        // The flag is set before the socket is closed, so the exception that the close raises in
        // accept is not logged as an error.
        shutdown = true;
        if (waitConnectionThread != null) {
            waitConnectionThread.interrupt();
        }
        try {
            if (serverSocket != null && !serverSocket.isClosed()) {
                // Closing the socket makes the blocked accept throw; interrupt alone does not end
                // a blocking accept.
                serverSocket.close();
            }
        } catch (IOException e) {
            LOG.warn(TAG, "error closing server socket", e);
        }
        // Drops queued sockets and interrupts the running tasks.
        socketProcessor.shutdownNow();
    }

    private void waitForRequest() {
        try {
            while (!shutdown && !Thread.currentThread().isInterrupted()) {
                // Blocks until a client connects; the loop ends only through an exception or the
                // flag checked between accepts.
                final Socket socket = serverSocket.accept();
                socketProcessor.submit(new Runnable() {
                    @Override
                    public void run() {
                        processSocket(socket);
                    }
                });
            }
        } catch (Exception e) {
            // After shutdown, the exception is the expected result of closing the socket and is
            // not logged.
            if (!shutdown) {
                LOG.error(TAG, "local server stopped", e);
            }
        }
    }

    private void processSocket(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            // Only the first line is read; headers and body are never parsed.
            String requestLine = reader.readLine();
            String path = null;
            if (requestLine != null) {
                String[] parts = requestLine.split(" ");
                if (parts.length >= 2) {
                    // Given "GET /localMock HTTP/1.1", parts[1] is "/localMock", and path becomes
                    // "localMock" before decoding.
                    path = parts[1].startsWith("/") ? parts[1].substring(1) : parts[1];
                    path = ProxyCacheUtils.decode(path);
                }
            }
            // path is still null when the request line is missing or has no space.
            if (mockSource.isMockRequest(path)) {
                mockSource.processRequest(socket);
            } else {
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes("UTF-8"));
                out.flush();
            }
        } catch (Exception e) {
            LOG.warn(TAG, "error processing request", e);
        } finally {
            try {
                // Every socket is closed here, whether the mock source answered, a 404 was sent or
                // an error occurred.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static final class Builder {
        private final Context context;
        /**
         * Default of 10 blocks when setResponseLen is not called.
         */
        private int responseLen = 10;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in; a null context stays
            // null.
            this.context = context == null ? null : context.getApplicationContext();
        }

        /** Size of a mock response in 1024-byte blocks. */
        public Builder setResponseLen(int responseLen) {
            this.responseLen = responseLen;
            return this;
        }

        public HttpProxyServer build() {
            return new HttpProxyServer(new Config(context, responseLen));
        }
    }
}

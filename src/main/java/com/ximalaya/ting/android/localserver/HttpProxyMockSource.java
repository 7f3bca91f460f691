/*
 * Answers requests whose text is exactly "localMock" with a 200 status line and a body made of
 * RESPONSE_LEN copies of a 1024-byte zero-filled block. The block count comes from Config, with a
 * minimum of 10.
 */
package com.ximalaya.ting.android.localserver;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Mock请求
 */

public class HttpProxyMockSource {

    private static final String MOCK_REQUEST = "localMock";
    private static final String TAG = "HttpProxyMockSource";
    private static final byte[] MOCK_DATA = new byte[1024];
    private final int RESPONSE_LEN;

    public HttpProxyMockSource(Config config) {
        // Values below 10 are raised to 10. For example, a responseLen of 3 gives 10 blocks, which
        // is 10240 body bytes.
        RESPONSE_LEN = Math.max(config.responseLen, 10);
    }

    boolean isMockRequest(String request) {
        // The whole request string must match exactly, including case.
        return MOCK_REQUEST.equals(request);
    }

    void processRequest(Socket socket) throws IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String headers = "HTTP/1.1 200 OK\n" +
                "\n";

        out.write(headers.getBytes());

        // The body size is RESPONSE_LEN times 1024 bytes, and no Content-Length header announces
        // it.
        for (int i = 0; i < RESPONSE_LEN; i++) {
            out.write(MOCK_DATA);
        }
        out.flush();
        LOG.info(TAG, "processRequest end " + RESPONSE_LEN);
    }

}

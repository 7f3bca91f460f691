/*
 * Answers a proxied request for an app asset by writing a complete HTTP/1.1 200 response to the
 * socket. It opens the asset named by url and picks Content-Type from the file extension. It takes
 * Content-Length from available(), then streams the body in 8 KB chunks. The asset stream is
 * closed in finally, while the socket and its output stream are left to the caller.
 */
package com.ximalaya.ting.android.localserver;

import android.content.Context;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

/**
 * assets本地资源转路径成媒体请求响应
 */

public class HttpProxyAssetsSource {

    private static final String TAG = "HttpProxyAssetsSource";


    public HttpProxyAssetsSource() {
    }

    public void processRequest(String url, Socket socket) throws IOException {
        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        StringBuilder headerStr = new StringBuilder();


        Context mContext = BaseApplication.getMyApplicationContext();

        // The asset is opened before the try block, so a missing asset throws IOException before
        // any byte is written to the socket.
        InputStream inputStream = mContext.getAssets().open(url);
        try {

        headerStr.append("HTTP/1.1 200 OK\n");
        headerStr.append("Accept-Ranges: bytes\n");



        // The extension match is case-sensitive. A file matching none of these extensions gets no
        // Content-Type header at all.
        if (url.endsWith(".html")||url.endsWith(".htm")) {
            headerStr.append(format("Content-Type: %s\n", "text/html"));
        }else if(url.endsWith(".js")){
            headerStr.append(format("Content-Type: %s\n", "application/javascript"));
        }else if(url.endsWith(".jpg")){
            headerStr.append(format("Content-Type: %s\n", "image/jpeg"));
        }else if(url.endsWith(".ogg")){
            headerStr.append(format("Content-Type: %s\n", "audio/ogg"));
        }else if(url.endsWith(".css")){
            headerStr.append(format("Content-Type: %s\n", "text/css"));
        }else if(url.endsWith(".ico")){//图片
            headerStr.append(format("Content-Type: %s\n", "image/png"));
        }

        // The length is read before any body bytes are consumed, so it covers the whole asset.
        headerStr.append(format("Content-Length: %d\n", inputStream.available()));
        // The empty line ends the header block; everything after it is body.
        headerStr.append("\n");
        out.write(headerStr.toString().getBytes("UTF-8"));

        Logger.i(TAG, "HttpProxyAssetsSource processRequest url=" + url + ",headers=" + headerStr);
        byte[] buffer = new byte[8192];
        int readBytes;
        while ((readBytes = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, readBytes);
        }
        // The final partial buffer stays inside BufferedOutputStream until this flush.
        out.flush();
        } finally {
            inputStream.close();
        }
    }

    /**
     * Locale.US keeps numbers such as Content-Length in ASCII digits whatever the device locale
     * is.
     */
    private String format(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

}

/*
 * Turns a WebView resource request into a response read from a local file when the manager has a
 * matching, verified resource. The request overload extracts the URL string; the string overload
 * asks WebResInterceptManager for a WebResource, opens its file and wraps the stream with the
 * resource's MIME type. Returning null at any step, including on an exception, lets the WebView
 * load the resource from the network as usual.
 */
package com.ximalaya.ting.android.hybrid.intercept;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class StaticResourceIntercept {

    private static final String TAG = "StaticResourceIntercept";

    public static WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request){
        // A request without a URL is not intercepted.
        if(request.getUrl() != null) {
            return shouldInterceptRequest(webView, request.getUrl().toString());
        }
        return null;
    }

    public static WebResourceResponse shouldInterceptRequest(WebView webView, String url){
        try {
            WebResource webResource = getMatchThisUrlWebResource(url);
            if (webResource != null) {
                // The open stream is handed to the response and is not closed here, since the
                // WebView reads the body from it later.
                InputStream inputStream = getLocalFileInputStream(webResource.getFullFilePath());
                if(inputStream != null) {
                    Log.d(TAG,"interceptRequest Success! "+ url);
                    String mineType = webResource.getMimeType();
                    // Without a MIME type no response is built, so the stream opened above is
                    // closed before falling through to null.
                    if(mineType != null) {
                        return new WebResourceResponse(mineType, "UTF-8", inputStream);
                    }
                    inputStream.close();
                }
            }
        }catch (Exception e) {
            // Any exception, from the lookup or from close(), is only printed, so a failure just
            // disables interception for this URL.
            e.printStackTrace();
        }
        return null;
    }

    private static WebResource getMatchThisUrlWebResource(String url){
        // Null or empty URLs skip the manager lookup.
        if (!TextUtils.isEmpty(url)) {
            return WebResInterceptManager.getInstance().urlToLocalWebResource(url);
        }
        return null;
    }

    /**
     * 读取本地文件
     * @param fullFilePath
     * @return
     */
    public static InputStream getLocalFileInputStream(String fullFilePath){
        // Returns null for an empty path, a missing file or a file that cannot be opened;
        // otherwise the caller owns the open stream and must close it.
        if(!TextUtils.isEmpty(fullFilePath)) {
            File file = new File(fullFilePath);
            if (file.exists()) {
                FileInputStream fis = null;
                try {
                    // Opening can still fail after exists() returned true, for example if the file
                    // was removed in between or cannot be read.
                    fis = new FileInputStream(fullFilePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fis != null) {
                    return fis;
                }else {
                    Log.e(TAG,"intercept failed!, inputStream is null");
                    return null;
                }
            }else {
                Log.e(TAG,"intercept failed!, file is not exist");
                return null;
            }
        }
        return null;
    }
}

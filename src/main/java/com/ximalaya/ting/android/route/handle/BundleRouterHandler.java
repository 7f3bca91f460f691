/*
 * Base for per-bundle route handlers: subclasses register a handler for each exact URI path, and
 * handleRouteAction looks up uri.getPath() in that map. On a match it runs that handler and
 * reports success. With no match it reports a 404 failure. Before the lookup, each non-null URI
 * passes through handleCommonUri, an empty hook that subclasses may override. The static parse
 * helpers turn query strings into numbers or booleans, falling back to zero, false or a caller
 * default on empty or malformed text.
 */
package com.ximalaya.ting.android.route.handle;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由模块自己的处理
 */
public abstract class BundleRouterHandler {

    /**
     * Keyed by the exact string Uri.getPath() returns for the routed URI.
     */
    private Map<String, IPathRouterHandler> mPathRouterHandlerMap = new HashMap<>();

    protected void addPathRouterHandler(String uriPath, IPathRouterHandler handler){
        // Registering the same path twice replaces the earlier handler.
        mPathRouterHandlerMap.put(uriPath,handler);
    }

    protected void handleCommonUri(Uri uri){

    }

    public void handleRouteAction(Uri uri, IXmRouterCallback callback) {
        // A null URI returns without notifying the callback at all.
        if(uri==null) return;
        handleCommonUri(uri);
        String uriPath = uri.getPath();
        // The match is exact: paths differing only in case or a trailing slash find no handler.
        IPathRouterHandler handler = mPathRouterHandlerMap.get(uriPath);
        if(handler==null){
            if(callback!=null){
                callback.onFail(404,"scheme not found");
            }
        }else{
            // onSuccess fires only after handleUri returns normally; if handleUri throws, the
            // callback is never told.
            handler.handleUri(uri);
            if(callback!=null){
                callback.onSuccess();
            }
        }
    }

    //****************************常用的工具方法在下方*************************
    /**
     * 下方的主要是常用的String转别的类型的工具，避免雷同代码多处编写
     */
    protected static int parseInt(String valueStr) {
        // Null or empty text yields 0 without attempting a parse.
        if (TextUtils.isEmpty(valueStr)) {
            return 0;
        }
        // Malformed or out-of-range text, such as "12a" or "3000000000", throws
        // NumberFormatException and falls back to 0.
        try {
            return Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Same as parseInt(String) but falls back to the caller's value, e.g. parseInt("", 5) and
     * parseInt("x", 5) both return 5.
     */
    protected static int parseInt(String valueStr,int normal) {
        if (TextUtils.isEmpty(valueStr)) {
            return normal;
        }
        try {
            return Integer.parseInt(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return normal;
        }
    }

    protected static long parseLong(String valueStr) {
        if (TextUtils.isEmpty(valueStr)) {
            return 0;
        }
        try {
            // Values beyond the long range also throw and fall back to 0.
            return Long.parseLong(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    protected static long parseLong(String valueStr,long normal) {
        if (TextUtils.isEmpty(valueStr)) {
            return normal;
        }
        try {
            // Same fallback rule as the one-argument form, returning normal instead of 0.
            return Long.parseLong(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return normal;
        }
    }

    protected static double parseDouble(String valueStr) {
        if (TextUtils.isEmpty(valueStr)) {
            return 0.0;
        }
        // Text such as "abc" throws and falls back to 0.0.
        try {
            return Double.parseDouble(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    protected static boolean parseBoolean(String valueStr) {
        if(TextUtils.isEmpty(valueStr)){
            return false;
        }
        // Boolean.parseBoolean is true only for "true" in any case, so text such as "1" or "yes"
        // gives false without an exception.
        return Boolean.parseBoolean(valueStr);
    }

}

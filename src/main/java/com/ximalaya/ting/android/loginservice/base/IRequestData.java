package com.ximalaya.ting.android.loginservice.base;

import android.content.Context;

import java.util.Map;

/**
 * The transport the app hands to the login service: synchronous GET and JSON POST that return the
 * response body, or throw a LoginException carrying the error code and message.
 */
public interface IRequestData {
    String get(String url, Map<String, String> param) throws LoginException;

    String postByJson(String url, Map<String, String> param) throws LoginException;

    Context getContext();
}

package com.ximalaya.ting.android.hybridview.model;

import java.util.List;

/**
 * The server's answer to a page's JS-SDK config (parsed with Gson): ret 0 means the config is
 * valid; data lists the APIs the page may call.
 */
public class AuthorizedResult {

    public int ret = -1;
    public String msg;
    public List<String> data;

    public boolean isSuccess() {
        return ret == 0;
    }

    public boolean isAuthorized(String api) {
        return isSuccess() && data != null && api != null && data.contains(api);
    }
}

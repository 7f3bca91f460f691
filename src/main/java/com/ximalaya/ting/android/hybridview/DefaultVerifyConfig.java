package com.ximalaya.ting.android.hybridview;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.hybridview.model.AuthorizedResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Which APIs a page that is not one of the app's own may call: after the page's config call
 * passed the server check, the APIs the server allowed are kept under a key of the page (by
 * default its host), and calls to others are refused.
 */
public class DefaultVerifyConfig {

    private final Map<String, AuthorizedResult> mAuthorized = new HashMap<>();

    /** The key the page's authorization is kept under: the url's host. */
    public String getSavedKeyFromUrl(IJsSdkContainer container, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    /** A page's config call starts. */
    public void onConfigStart(IJsSdkContainer container) {
    }

    /** The config of the page is dropped (the page changed or the config failed). */
    public void onConfigReset(IJsSdkContainer container) {
    }

    public synchronized void saveAuthorizedResult(IJsSdkContainer container, String url, AuthorizedResult result) {
        mAuthorized.put(getSavedKeyFromUrl(container, url), result);
    }

    public synchronized void removeAuthorizedResult(IJsSdkContainer container, String url) {
        mAuthorized.remove(getSavedKeyFromUrl(container, url));
    }

    public synchronized boolean isAuthorized(IJsSdkContainer container, String url, String api) {
        AuthorizedResult result = mAuthorized.get(getSavedKeyFromUrl(container, url));
        return result != null && result.isAuthorized(api);
    }
}

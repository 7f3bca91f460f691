package com.calvotix.ting.android.host.manager.bundleframework.route.openurl;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;

/**
 * Plain holder for one routed URL: its text, host, path, and the UI class and fallback URL from
 * openurl.json.
 */
public class UrlModel {
    public String url;
    public String urlHost;
    public String urlPath;
    public String uiClassname;
    public String deGradeUrl;
    public BundleModel bundleModel;
}

/*
 * Filled for internal links: url, host and path come from the URI, while uiClassname and
 * deGradeUrl come from openurl.json.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.openurl;

import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;

/**
 * h5的解析模型，是解析h5的
 */
public class UrlModel {
    public String url;
    public String urlHost;
    public String urlPath;
    public BundleModel bundleModel;
    public String uiClassname;
    public String deGradeUrl;
}

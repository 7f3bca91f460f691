package com.ximalaya.ting.android.hybrid.intercept.cache;

import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

import java.util.Map;

/**
 * The in-memory map of offline web resources (match condition -> resource).
 */
public interface IResCache {

    WebResource getWebRes(String matchCond);

    void clearWebRes();

    boolean removeWebRes(String matchCond);

    void setCache(Map<String, WebResource> res);
}

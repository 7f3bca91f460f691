/*
 * Declares the stored list of offline web resources. Lookups and single puts go by match
 * condition, while removals take the resource objects themselves, one at a time or as a list.
 */
package com.ximalaya.ting.android.hybrid.intercept.db;

import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

import java.util.List;

/**
 * The stored list of offline web resources.
 */
public interface IResLocal {

    WebResource getWebRes(String matchCond);

    boolean putWebRes(String matchCond, WebResource result);

    boolean removeWebRes(WebResource result);

    boolean putAllWebRes(List<WebResource> list);

    boolean removeWebRes(List<WebResource> list);

    List<WebResource> getAllWebResource();

    void clearWebRes();
}

/*
 * In-memory lookup of WebResource entries keyed by match condition, with every method synchronized
 * on the instance so reads, removals and map replacement do not interleave.
 */
package com.ximalaya.ting.android.hybrid.intercept.cache;

import com.ximalaya.ting.android.hybrid.intercept.model.WebResource;

import java.util.HashMap;
import java.util.Map;

public class WebResCache implements IResCache {
    Map<String,WebResource> mWebResourceLinkedHashMap=new HashMap<>();

    @Override
    public synchronized WebResource getWebRes(String matchCond) {
        return mWebResourceLinkedHashMap.get(matchCond);
    }

    @Override
    public synchronized void clearWebRes() {
        mWebResourceLinkedHashMap.clear();
    }

    @Override
    public synchronized boolean removeWebRes(String matchCond) {
        return mWebResourceLinkedHashMap.remove(matchCond)!= null;
    }

    /**
     * Keeps the caller's map itself rather than copying its entries, so later lookups read that
     * map; passing null makes the other methods throw.
     */
    @Override
    public synchronized void setCache(Map<String,WebResource> res) {
        mWebResourceLinkedHashMap=res;
    }

}

package com.ximalaya.ting.android.configurecenter.base;

/**
 * TYPE_AB_OLD and TYPE_CONFIG_CENTER are string tags naming the two request kinds.
 */
public interface IRequest {
    String TYPE_AB_OLD = "oldAB";
    String TYPE_CONFIG_CENTER = "configureCenter";

    /**
     * get the last updateTime with this request
     */
    long getLastUpdateTime();
}

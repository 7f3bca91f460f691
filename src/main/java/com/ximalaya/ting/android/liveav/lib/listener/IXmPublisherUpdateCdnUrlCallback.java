package com.ximalaya.ting.android.liveav.lib.listener;

/**
 * Outcome of adding or removing a CDN url the published stream is relayed to; 0 is success.
 */
public interface IXmPublisherUpdateCdnUrlCallback {
    void onPublisherUpdateCdnUrlResult(int stateCode);
}

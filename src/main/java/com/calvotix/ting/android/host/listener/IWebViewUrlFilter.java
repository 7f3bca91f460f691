package com.calvotix.ting.android.host.listener;

/**
 * Pairs a URL match test, hitRules, with a receive handler for URLs.
 */
public interface IWebViewUrlFilter {
    boolean hitRules(String url);
    void receive(String url);
}

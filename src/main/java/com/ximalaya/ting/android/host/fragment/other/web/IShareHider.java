package com.ximalaya.ting.android.host.fragment.other.web;

/**
 * Decides whether a page gets no share button in the title bar (ShareButtonHandler).
 */
public interface IShareHider {
    boolean shouldHideShareButton(String url);
}

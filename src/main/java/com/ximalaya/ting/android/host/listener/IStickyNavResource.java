package com.ximalaya.ting.android.host.listener;

/** A pager adapter whose pages tell StickyNavLayout which of their views scrolls. */
public interface IStickyNavResource {
    int getScrollViewId();
}

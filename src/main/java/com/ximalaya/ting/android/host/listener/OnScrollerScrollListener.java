package com.ximalaya.ting.android.host.listener;

public interface OnScrollerScrollListener {
    void onSubScrollerScrollToTop();
    void onSubScrollerScrollToInternal();
    void onSubScrollerScrollToBottom();
}

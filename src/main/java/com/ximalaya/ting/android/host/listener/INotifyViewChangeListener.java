package com.ximalaya.ting.android.host.listener;

public interface INotifyViewChangeListener {
    void orderByChange(int arg0);
}

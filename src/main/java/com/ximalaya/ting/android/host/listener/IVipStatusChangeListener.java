package com.ximalaya.ting.android.host.listener;

public interface IVipStatusChangeListener {
    void onVipStatusChanged(boolean arg0);
}

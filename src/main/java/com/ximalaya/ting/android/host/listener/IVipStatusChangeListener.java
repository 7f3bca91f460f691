package com.ximalaya.ting.android.host.listener;

/** Told when the signed-in user's VIP status changes. */
public interface IVipStatusChangeListener {
    void onVipStatusChanged(boolean isVip);
}

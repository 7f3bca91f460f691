package com.ximalaya.ting.android.loginservice.bindstrategy;

import android.app.Activity;

/**
 * Gets from a third-party SDK what the account server needs to bind that account
 * (for WeChat: the auth code and the third-party id).
 */
public abstract class AbBindStrategy {
    public abstract void getBindKey(Activity activity, IBindCallBack bindCallBack);
}

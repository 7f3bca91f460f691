/*
 * Process-wide registry that maps transaction keys to IWXAuthObserver instances, so code that
 * starts a WeChat call can receive its outcome from the entry activities. Each key holds one
 * observer, and registering again under a key replaces the earlier one. All notify overloads
 * except the (transaction, req) one remove the observer before calling it, so each registration
 * gets at most one such callback.
 */
package com.ximalaya.ting.android.wxcallback.wxsharelogin;

import androidx.collection.ArrayMap;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.Objects;

public class WXAuthCodeObservable {
    private ArrayMap<String ,IWXAuthObserver> observers = new ArrayMap<>();

    /**
     * Callers set this; the entry activities read it to decide whether to send a response again
     * under its type-derived key.
     */
    public boolean shareData;

    private WXAuthCodeObservable() {
    }

    /**
     * The holder class is only initialized on the first getInstance call, and class initialization
     * creates exactly one instance.
     */
    private static class InnerHolder {
        private static WXAuthCodeObservable AUTH_CODE_OBSERVABLE = new WXAuthCodeObservable();
    }

    public static WXAuthCodeObservable getInstance() {
        return InnerHolder.AUTH_CODE_OBSERVABLE;
    }

    public void registerObserver(IWXAuthObserver observer) throws NullPointerException {
        // A null observer throws NullPointerException with this message instead of being ignored.
        Objects.requireNonNull(observer, "注册监听器不能为空！");
        observers.put(observer.getKey(), observer);
    }

    public void unRegisterObserver(IWXAuthObserver observer) {
        if (observer == null) {
            return;
        }
        unRegisterObserver(observer.getKey());
    }

    public void unRegisterObserver(String key) {
        observers.remove(key);
    }

    /**
     * code is the transaction key; the observer gets a pass/fail flag, a text (an auth code, an
     * error string or "") and the SDK error code.
     */
    public void notifyWXAuthBack(String code, boolean isSuccess, String desc, int errorCode) {
        IWXAuthObserver observer = observers.remove(code);
        if (observer != null) {
            observer.onResult(isSuccess, desc, errorCode);
        }
    }

    public void notifyWXAuthBack(String transaction, BaseReq req) {
        IWXAuthObserver observer = observers.get(transaction);
        if (observer != null) {
            observer.onReq(req);
        }
    }


    public void notifyWXAuthBack(BaseReq req) {
        IWXAuthObserver observer = observers.remove(req.transaction);
        if (observer != null) {
            observer.onReq(req);
        }
    }

    public void notifyWXAuthBack(BaseResp resp) {
        IWXAuthObserver observer = observers.remove(resp.transaction);
        if (observer != null) {
            observer.onResp(resp);
        }
    }
}

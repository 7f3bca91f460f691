/*
 * Lets a page subscribe to account changes: each call registers a login-status listener that
 * pushes the account JSON to the page's callback on every login, logout or user switch, and never
 * removes itself. One subscription per container is kept in a weak map; a new call replaces the
 * old one, and reset or onDestroy removes it. The callback is therefore invoked many times, unlike
 * in the one-shot login and logout actions.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class WatchAccountAction extends BaseAccountAction {

    /**
     * Current subscription for each container; weak keys drop entries for containers no longer
     * referenced.
     */
    private WeakHashMap<IHybridContainer, ILoginStatusChangeListener> mHashMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject object, BaseJsSdkAction.AsyncCallback callback, Component component, String moudle) {
        super.doAction(hybridContainer, object, callback, component, moudle);
        // Unhooking the previous listener first stops a second call from doubling every later
        // notification.
        ILoginStatusChangeListener oldListener = mHashMap.get(hybridContainer);
        if (oldListener != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(oldListener);
        }
        ILoginStatusChangeListener loginStatusChangeListener = new ILoginStatusChangeListener() {
            @Override
            public void onUserChange(LoginInfoModelNew lastUser, LoginInfoModelNew currentUser) {
                JSONObject accountCallBackParams;
                // Both branches give the same result for a null user, since
                // getAccountCallBackParams already turns null into isLogin false.
                if (currentUser != null) {
                    accountCallBackParams = getAccountCallBackParams(currentUser);
                } else {
                    accountCallBackParams = getAccountCallBackParams(null);
                }
                callback.callback(NativeResponse.success(accountCallBackParams));
            }

            @Override
            public void onLogin(LoginInfoModelNew user) {
                JSONObject accountCallBackParams;
                accountCallBackParams = getAccountCallBackParams(user);
                callback.callback(NativeResponse.success(accountCallBackParams));
            }

            @Override
            public void onLogout(LoginInfoModelNew userInfo) {
                JSONObject accountCallBackParams;
                // The user passed to onLogout is ignored and null is sent, so the page always sees
                // isLogin false on a logout.
                accountCallBackParams = getAccountCallBackParams(null);
                callback.callback(NativeResponse.success(accountCallBackParams));
            }
        };
        // The map must hold the same object that is registered, or onDestroy and reset could not
        // remove it.
        mHashMap.put(hybridContainer, loginStatusChangeListener);
        UserInfoMannage.getInstance().addLoginStatusChangeListener(loginStatusChangeListener);
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (mHashMap.get(hybridContainer) != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mHashMap.remove(hybridContainer));
        }
    }

    /**
     * reset clears the subscription just as onDestroy does, so after a reset the page must call
     * watchAccountChange again to keep receiving updates.
     */
    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (mHashMap.get(hybridContainer) != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mHashMap.remove(hybridContainer));
        }
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

/*
 * Serves the page's logout call. A logged-out user is answered at once with isLogin false. For a
 * logged-in user, a listener for the container is registered with the account manager before
 * logging out. Its onLogout answers through the shared account helper, so the reply arrives only
 * once the logout event fires. The listener is dropped after that event or when the container is
 * destroyed.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.account;

import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * e.g.
 * <pre>{@code
 *      c.logout();
 * }</pre>
 */
public class JssdkLogoutAction extends BaseJsSdkAccountAction {
    /**
     * Weakly keyed by container; each container holds at most one pending logout listener.
     */
    private WeakHashMap<IHybridContainer, ILoginStatusChangeListener> mHashMap = new WeakHashMap<>();

    @Override
    public void doAction(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback, Component component, String protocol) {
        super.doAction(hybridContainer, params, callback, component, protocol);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + params);
        if (UserInfoMannage.hasLogined()) {
            ILoginStatusChangeListener loginStatusChangeListener = mHashMap.get(hybridContainer);
            if (loginStatusChangeListener == null) {
                loginStatusChangeListener = new ILoginStatusChangeListener() {
                    @Override
                    public void onLogin(LoginInfoModelNew userInfo) {
                    }

                    @Override
                    public void onLogout(LoginInfoModelNew oldUser) {
                        // The helper reports the account as it stands when the logout event
                        // arrives.
                        getAccountCallBackParams(hybridContainer, callback, false);
                        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
                        mHashMap.remove(hybridContainer);
                    }

                    @Override
                    public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {

                    }
                };
                mHashMap.put(hybridContainer, loginStatusChangeListener);
            }
            // Registered before logOut, so the listener is already in place when the logout
            // begins.
            UserInfoMannage.getInstance().addLoginStatusChangeListener(loginStatusChangeListener);
            UserInfoMannage.logOut(hybridContainer.getActivityContext());
        } else {
            JSONObject data = new JSONObject();
            try {
                data.put("isLogin", false);
            } catch (JSONException e) {
                // A failed put only prints, and the reply still goes out, possibly without the
                // isLogin field.
                e.printStackTrace();
            }
            callback.callback(NativeResponse.success(data));
        }

    }


    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        // Removes a listener whose logout event never arrived, so the account manager stops
        // holding it.
        if (mHashMap.get(container) != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mHashMap.remove(container));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}

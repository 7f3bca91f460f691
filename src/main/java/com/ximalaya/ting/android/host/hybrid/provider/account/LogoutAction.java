/*
 * Logs the current user out on a page's request and answers once the user manager reports the
 * logout. When someone is logged in, a one-shot listener, kept per container in a weak map, is
 * registered before logOut is called; its onLogout replies success with the account JSON and
 * detaches itself. When nobody is logged in, a toast is shown and plain success is returned at
 * once.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class LogoutAction extends BaseAccountAction {

    /**
     * Listener waiting for onLogout, one per container; weak keys drop entries for containers no
     * longer referenced.
     */
    private WeakHashMap<IHybridContainer, ILoginStatusChangeListener>
            mHashMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject object, BaseJsSdkAction.AsyncCallback callback,
                         Component component, String moudle) {
        super.doAction(hybridContainer, object, callback, component, moudle);
        if (UserInfoMannage.hasLogined()) {
            ILoginStatusChangeListener listener = mHashMap.get(hybridContainer);
            if (null == listener) {
                listener = new ILoginStatusChangeListener() {
                    @Override
                    public void onLogin(LoginInfoModelNew user) {

                    }

                    @Override
                    public void onUserChange(LoginInfoModelNew lastUser,
                                             LoginInfoModelNew currentUser) {

                    }

                    @Override
                    public void onLogout(LoginInfoModelNew  userInfo) {
                        // The reply is built from the user object onLogout receives, passed
                        // through the login check in getAccountCallBackParams.
                        callback.callback(NativeResponse.success(getAccountCallBackParams(userInfo)));
                        UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
                        mHashMap.remove(hybridContainer);
                    }
                };

                mHashMap.put(hybridContainer, listener);
            }
            // Added before logOut runs so that a notification raised from inside that call still
            // reaches it.
            UserInfoMannage.getInstance().addLoginStatusChangeListener(listener);
            UserInfoMannage.logOut(hybridContainer.getActivityContext());
        } else {
            CustomToast.showToast(R.string.host_text_unlogin_hint);
            callback.callback(NativeResponse.success());
        }
    }

    /**
     * Drops a listener still waiting for onLogout when its container goes away.
     */
    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (mHashMap.get(hybridContainer) != null) {
            UserInfoMannage.getInstance()
                    .removeLoginStatusChangeListener(mHashMap.remove(hybridContainer));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

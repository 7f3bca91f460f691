/*
 * Runs a fresh login for a page: any current session is logged out first, the native login screen
 * is opened, and the page's callback receives the result. Two paths can answer. A login-status
 * listener, kept per container in a weak map, replies success when a login is reported. A
 * lifecycle listener replies with the state it finds when the container resumes after having
 * paused. Each path unhooks the status listener from the user manager once it answers, and
 * onDestroy unhooks any listener still waiting.
 */
package com.ximalaya.ting.android.host.hybrid.provider.account;

import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;

import java.util.WeakHashMap;

import org.json.JSONObject;

public class LoginAction extends BaseAccountAction {

    /**
     * One pending login listener per container; weak keys let an entry vanish once its container
     * is no longer referenced elsewhere.
     */
    private WeakHashMap<IHybridContainer, ILoginStatusChangeListener>
            mHashMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer hybridContainer, JSONObject object,
                         BaseJsSdkAction.AsyncCallback callback,
                         Component component, String moudle) {
        super.doAction(hybridContainer, object, callback, component, moudle);
        // Logging out first makes the reply describe a new login rather than the session that was
        // already open.
        if (UserInfoMannage.hasLogined()) {
            UserInfoMannage.logOut(hybridContainer.getActivityContext());
        }
        doLogin(hybridContainer, object, callback);
    }

    private void doLogin(final IHybridContainer hybridContainer, final JSONObject object,
                         final BaseJsSdkAction.AsyncCallback callback) {

        // A repeated call on the same container reuses the waiting listener instead of adding a
        // second object; the reused listener answers the callback captured when it was created.
        ILoginStatusChangeListener listener = mHashMap.get(hybridContainer);
        if (null == listener) {
            listener = new ILoginStatusChangeListener() {
                @Override
                public void onLogout(LoginInfoModelNew user) {
                }

                @Override
                public void onUserChange(
                        LoginInfoModelNew lastUser, LoginInfoModelNew currentUser) {
                }

                @Override
                public void onLogin(LoginInfoModelNew user) {
                    // Replies with the user it is given, then detaches itself so later logins
                    // elsewhere in the app do not reach this page.
                    callback.callback(NativeResponse.success(getAccountCallBackParams(user)));
                    UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
                    mHashMap.remove(hybridContainer);
                }
            };

            mHashMap.put(hybridContainer, listener);
        }

        UserInfoMannage.gotoLogin(hybridContainer.getActivityContext());
        UserInfoMannage.getInstance().addLoginStatusChangeListener(listener);

        // A resume only counts after a pause, so it is the return from the login screen, not an
        // earlier resume, that triggers this reply.
        hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {

            private boolean hasPaused;
            private boolean hasResponded;

            @Override
            public void onResume() {
                super.onResume();
                // hasResponded limits this listener to one reply; hasPaused is cleared as well.
                if (hasPaused && !hasResponded) {
                    hasResponded = true;
                    if (UserInfoMannage.hasLogined()) {
                        callback.callback(NativeResponse.success(getAccountCallBackParams(
                                UserInfoMannage.getInstance()
                                        .getUser())));
                    } else {
                        // Coming back without a logged-in user, for example by leaving the login
                        // screen, gives fail.
                        callback.callback(NativeResponse.fail());
                    }
                    // Removing the map entry here leaves nothing for onDestroy to unhook later.
                    UserInfoMannage.getInstance()
                            .removeLoginStatusChangeListener(mHashMap.remove(hybridContainer));
                    hasPaused = false;
                }
            }

            @Override
            public void onPause() {
                hasPaused = true;
                super.onPause();
            }
        });
    }


    /**
     * Unhooks a listener still waiting when the container is destroyed, so the user manager stops
     * holding the page's callback.
     */
    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (mHashMap.get(hybridContainer) != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mHashMap.remove(hybridContainer));
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}

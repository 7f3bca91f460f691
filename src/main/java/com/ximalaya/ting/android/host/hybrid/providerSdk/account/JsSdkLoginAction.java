/*
 * Serves the page's login call. A logged-in user is answered at once through the shared account
 * helper, without isLogin or isNew. A logged-out user is sent to the login screen, and the reply
 * comes later, when the container resumes after having paused, which marks the return from that
 * screen. A listener for each container is kept in a weak map and removed on login, on that
 * resume, or when the container is destroyed. When the page asks for control, the attached
 * fragment is flagged, and reset clears the flag.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.account;

import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.ILifeCycleListener;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.component.Component;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.opensdk.util.McLogger;

import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 未登录的时候会拉取登录界面，已登录的时候直接返回用户后的信息
 * e.g.
 * <pre>
 *         c.login();
 * </pre>
 * <p>
 * 参数 params支持 {
 * <p>
 * 1. halfScreen {@link boolean #} 是否半屏登录
 * 2. control  {@link  boolean #} 本jssdk调用结束是否由h5回调
 * }
 */
public class JsSdkLoginAction extends BaseJsSdkAccountAction {
    /**
     * Keyed weakly by container, so an entry does not keep a discarded container alive; each
     * container maps to at most one listener.
     */
    private WeakHashMap<IHybridContainer, ILoginStatusChangeListener> mHashMap = new WeakHashMap<>();

    @Override
    public void doAction(IHybridContainer container, JSONObject params, BaseJsSdkAction.AsyncCallback callback, Component component, String protocol) {
        super.doAction(container, params, callback, component, protocol);
        McLogger.debugLog("mcJssdk调用=", this.getClass().getName() + ":" + params);
        if (UserInfoMannage.hasLogined()) {
            getAccountCallBackParams(container, callback, false);
        } else {
            doLogin(container, params, callback);
        }
    }


    @Override
    public void reset(IHybridContainer container) {
        NativeHybridFragment fragment = (NativeHybridFragment) container.getAttachFragment();
        if (fragment != null) {
            fragment.setH5controlLoginRefresh(false);
        }
        super.reset(container);
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        // Unregisters any listener still pending for this container, so the account manager no
        // longer holds it after destruction.
        if (mHashMap.get(container) != null) {
            UserInfoMannage.getInstance().removeLoginStatusChangeListener(mHashMap.remove(container));
        }
    }

    /**
     * Shared by every login call on this action instance. doLogin resets it to false, and the
     * first resume reply sets it, so one login round answers the page once.
     */
    private boolean hasDoCallback;

    private void doLogin(final IHybridContainer hybridContainer, JSONObject params, final BaseJsSdkAction.AsyncCallback callback) {
        // Reuses the listener left by an earlier, unfinished login on the same container instead
        // of creating a second one.
        ILoginStatusChangeListener loginStatusChangeListener = mHashMap.get(hybridContainer);
        if (loginStatusChangeListener == null) {
            loginStatusChangeListener = new ILoginStatusChangeListener() {
                @Override
                public void onLogin(LoginInfoModelNew userInfo) {
                    // Login only unregisters the listener and drops it from the map; the reply
                    // itself is sent by the resume handler.
                    UserInfoMannage.getInstance().removeLoginStatusChangeListener(this);
                    mHashMap.remove(hybridContainer);
                }

                @Override
                public void onLogout(LoginInfoModelNew user) {
                }

                @Override
                public void onUserChange(LoginInfoModelNew oldUser, LoginInfoModelNew newUser) {

                }
            };
            mHashMap.put(hybridContainer, loginStatusChangeListener);
        }

        final boolean halfScreen = params.optBoolean("halfScreen", false);
        final boolean control = params.optBoolean("control", false);
        if (control) {
            NativeHybridFragment fragment = (NativeHybridFragment) hybridContainer.getAttachFragment();

            if (fragment != null) {
                fragment.setH5controlLoginRefresh(true);
            }
        }
        hasDoCallback = false;
        if (hybridContainer != null) {
            final ILoginStatusChangeListener finalLoginStatusChangeListener = loginStatusChangeListener;
            // The page URL is stored before the login screen opens, so it is in place for anything
            // that reads fromLoginUrl during login.
            UserInfoMannage.fromLoginUrl = hybridContainer.getWebViewLoadedUrl();
            UserInfoMannage.gotoLogin(hybridContainer.getActivityContext(), halfScreen ? 0x11 : 0x01);
            UserInfoMannage.getInstance().addLoginStatusChangeListener(finalLoginStatusChangeListener);
            // 从登录页返回时回调结果
            hybridContainer.registerLifeCycleListener(new ILifeCycleListener.DefaultLifeCycleListener() {

                private boolean hasPaused;
                private boolean hasResumed;

                @Override
                public void onResume() {
                    super.onResume();
                    // A resume with no pause before it is ignored, and so is every resume after
                    // the first one that follows a pause.
                    if (hasPaused && !hasResumed) {
                        hasResumed = true;
                        ILoginStatusChangeListener remove = mHashMap.remove(hybridContainer);
                        if (remove != null) {
                            UserInfoMannage.getInstance().removeLoginStatusChangeListener(remove);
                        }
                        hasPaused = false;
                        // A second reply in the same login round stops here, after the listener
                        // cleanup above has still run.
                        if (hasDoCallback) {
                            return;
                        }
                        hasDoCallback = true;
                        // If the user is logged in on return, user data is sent only when control
                        // was requested; a user still logged out gets a -1 failure saying the
                        // login was cancelled.
                        if (UserInfoMannage.hasLogined()) {
                            if (control) {
                                getAccountCallBackParams(hybridContainer, callback, false);
                            }
                        } else {
                            callback.callback(NativeResponse.fail(-1, "用户取消登录"));
                        }
                    }
                }

                @Override
                public void onPause() {
                    // The next resume treats this pause as the move to the login screen.
                    hasPaused = true;
                    super.onPause();
                }
            });

        }
    }


    @Override
    public boolean needStatRunloop() {
        return false;
    }

}

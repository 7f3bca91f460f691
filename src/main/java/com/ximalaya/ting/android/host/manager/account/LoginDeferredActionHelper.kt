/*
 * Runs an action once the user is logged in: at once if already logged in, or after the next login
 * event if not. gotoLoginWithDeferredAction stores the action and opens login, and the login
 * listener runs the action and then unregisters itself. The shared instance is created lazily and
 * registers the listener on creation, and release unregisters it and clears all state.
 */
package com.ximalaya.ting.android.host.manager.account

import android.content.Context
import com.calvotix.ting.android.host.constants.LoginByConstants
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew

class LoginDeferredActionHelper {

    /**
     * The action waiting for login. onLogin clears it after running it, and either clear method
     * also clears it.
     */
    internal var cachedDeferredAction: Runnable? = null

    // when set, the next clearCache() call keeps the cached action once
    var keepCacheOnce = false

    /**
     * True from the moment login is launched until clearCache or forceClearCache resets it;
     * onLogin leaves it set.
     */
    var isRunningDeferredAction = false

    private val loginStatusChangeListener by lazy {
        object : ILoginStatusChangeListener {
            override fun onLogin(model: LoginInfoModelNew?) {
                cachedDeferredAction?.run();
                cachedDeferredAction = null;//此处不走clearCache是因为无论keepCacheOnce是什么都需要重置为null
                unregisterLoginListener();
            }

            override fun onLogout(olderUser: LoginInfoModelNew?) {
            }

            override fun onUserChange(oldModel: LoginInfoModelNew?, newModel: LoginInfoModelNew?) {
            }
        }
    }

    init {
        registerLoginListener()
    }

    fun gotoLoginWithDeferredAction(
        context: Context,
        @LoginByConstants.LoginBy loginBy: Int = 1,
        deferredRunnable: Runnable
    ) {
        if (!UserInfoMannage.hasLogined()) {
            // The listener removes itself after each login, so it is added again before every
            // login attempt.
            registerLoginListener()
            UserInfoMannage.gotoLogin(context, loginBy)
            keepCacheOnce = false
            cachedDeferredAction = deferredRunnable
            isRunningDeferredAction = true
        } else {
            forceClearCache()
            deferredRunnable.run();
        }
    }

    private fun registerLoginListener() {
        UserInfoMannage.getInstance().addLoginStatusChangeListener(loginStatusChangeListener)
    }

    internal fun unregisterLoginListener() {
        UserInfoMannage.getInstance().removeLoginStatusChangeListener(loginStatusChangeListener)
    }

    fun clearCache() {// this should be invoked after you have consumed the cache
        if (keepCacheOnce) {
            keepCacheOnce = false;
            return;
        }
        cachedDeferredAction = null;
        isRunningDeferredAction = false
    }

    private fun forceClearCache() {//this method can clean the keep cache...
        keepCacheOnce = false;
        cachedDeferredAction = null
        isRunningDeferredAction = false
    }

    companion object {
        /**
         * Lets release skip the lazy instance if it was never created, since touching it would
         * construct one and register its listener.
         */
        private var inited = false

        @JvmStatic
        val instance by lazy {
            inited = true
            LoginDeferredActionHelper()
        }

        @JvmStatic
        fun release() {
            if (inited) {
                instance.unregisterLoginListener()
                instance.forceClearCache()
            }
        }
    }
}

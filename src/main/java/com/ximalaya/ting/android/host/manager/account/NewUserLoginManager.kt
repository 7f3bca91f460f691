/*
 * Chooses between a new-user login dialog and the normal login flow for a login request, based on
 * an A/B value from the server. The new-user flag is kept in memory and also saved to MMKV, so
 * checkAb can still read it after a restart. Users known not to be new get bucket 0 with no
 * request. Otherwise one server request stores the bucket in mAbTestValue, and the chosen action
 * runs in its callback. confirmProtocolDialogAutoLogin reads the same cached bucket and stays
 * false until bucket 2 has been stored.
 */
package com.ximalaya.ting.android.host.manager.account

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object NewUserLoginManager {
    /**
     * Null until setIsNewUser runs in this process; while null, checkAb falls back to the
     * persisted flag.
     */
    private var mIsNewUser: Boolean? = null

    /**
     * Once non-null it is never cleared, so checkAb returns it and no further request is made.
     */
    private var mAbTestValue: Int? = null

    private const val AB_NAME = "new_login_style_second"
    private const val AB_ATTR = "new_login_style_second"

    fun setIsNewUser(isNewUser: Boolean) {
        mIsNewUser = isNewUser
        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("key_is_new_user", isNewUser)
    }

    /**
     * A loginBy value missing from VALID_LOGIN_BY_LIST, for example 3, goes straight to
     * normalLoginAction without any A/B lookup.
     */
    fun shouldLoginWithNewUserLoginDialog(loginBy: Int, newUserLoginDialogAction: Runnable, normalLoginAction: Runnable) {
        if (!VALID_LOGIN_BY_LIST.contains(loginBy)) {
            normalLoginAction.run()
            return
        }

        var abTestValue = checkAb()
        // Reads mAbTestValue rather than abTestValue because on the request path the bucket is
        // known only after the callback has stored it; buckets 1 and 2 open the dialog, and
        // anything else runs the normal login.
        val action = fun() {
            if (mAbTestValue == AB_TEST_HALF_SCREEN || mAbTestValue == AB_TEST_HALF_SCREEN_2) {
                newUserLoginDialogAction.run()
            } else {
                normalLoginAction.run()
                return
            }
        }
        if (abTestValue == null) {
            requestAbTest(action)
        } else {
            action.invoke()
        }
    }

    fun confirmProtocolDialogAutoLogin(): Boolean {
        return mAbTestValue != null && mAbTestValue == AB_TEST_HALF_SCREEN_2
    }

    private fun checkAb(): Int? {
        if (mAbTestValue != null) {
            return mAbTestValue
        }
        if (mIsNewUser == false) {
            mAbTestValue = 0
            return 0
        }
        // The default is true, so with nothing stored the user counts as new and the server is
        // asked.
        val isNewUser = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_is_new_user", true)
        if (!isNewUser) {
            mAbTestValue = 0
            return 0
        }
        return null
    }

    private fun requestAbTest(actionAfterRequest: () -> Unit) {
        CommonRequestM.getAbTestFromServer(AB_NAME, AB_ATTR, object : IDataCallBack<String> {
            override fun onSuccess(data: String?) {
                // For example, "2" gives 2, while null or "abc" gives 0.
                mAbTestValue = data?.toIntOrNull() ?: 0
                actionAfterRequest()
            }

            override fun onError(code: Int, message: String?) {
                mAbTestValue = 0
                actionAfterRequest()
            }
        })
    }

    private const val AB_TEST_FULLSCREEN = 0
    private const val AB_TEST_HALF_SCREEN = 1
    private const val AB_TEST_HALF_SCREEN_2 = 2

    private val VALID_LOGIN_BY_LIST = arrayListOf(
        1,
        2,
        17,
        19,
        20,
        8,
        4,
        21
    )
}

/*
 * Keeps a login auth code for password-free login, both in memory and as JSON in encrypted MMKV
 * storage under key_login_auth_data. saveAuthCode writes it, and removeAuthCode clears both
 * copies. needOpenFreePasswordPage checks for either copy and the quick_login AB flag.
 * checkAuthCode reads the stored JSON, parses it through AsyncGson and verifies it with the server
 * at most once per ten seconds, then saves the refreshed profile or drops the code depending on
 * the reply.
 */
package com.ximalaya.ting.android.host.manager.account

import com.ximalaya.ting.android.host.util.common.JsonUtil
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.loginservice.LoginRequest
import com.ximalaya.ting.android.loginservice.LoginService
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin
import com.ximalaya.ting.android.loginservice.model.LogoutModel
import com.ximalaya.ting.android.loginservice.model.SimpleAuthInfo
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.AsyncGson
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger

object FreePasswordManager {
    @JvmStatic
    fun saveAuthCode(auth: LogoutModel) {
        // The in-memory copy is set first, and the stored copy is written from the JsonUtil
        // callback with the serialised string.
        mLogoutModel = auth;
        JsonUtil.toJson(auth, object : JsonUtil.IResult {
            override fun execute(result: String) {
                Logger.log("FreePasswordManager : saveAuthCode")
                MMKVUtil.getEncryptedInstance().saveString("key_login_auth_data", result);
            }
        })
    }

    var mLogoutModel: LogoutModel? = null;

    /**
     * Time in ms of the last server check that returned ret 0. It is zero until then, so the first
     * checkAuthCode in a process always goes to the server.
     */
    var mLastCheckTime = 0L

    @JvmStatic
    fun needOpenFreePasswordPage(): Boolean {
        var hasAuth = MMKVUtil.getEncryptedInstance().containsKey("key_login_auth_data") || mLogoutModel != null
        // Passes ConstantsOpenSdk.isDebug as the default value for the quick_login flag.
        var openAB = ABTest.getBoolean("quick_login", ConstantsOpenSdk.isDebug)
        Logger.log("FreePasswordManager : needOpenFreePasswordPage = " + hasAuth + "   ab=" + openAB)
        return hasAuth && openAB;
    }

    @JvmStatic
    fun removeAuthCode() {
        mLogoutModel = null;
        Logger.log("FreePasswordManager : removeAuthCode")

        MMKVUtil.getEncryptedInstance().removeByKey("key_login_auth_data");
    }

    @JvmStatic
    fun checkAuthCode(callBack: IDataCallBack<LogoutModel>?) {
        // Only the stored copy is read here, not mLogoutModel. A string that
        // StringUtil.isNotAvailable rejects ends with error 604 and no network call.
        val jsonStr = MMKVUtil.getEncryptedInstance().getString("key_login_auth_data", "");
        if (StringUtil.isNotAvailable(jsonStr)) {
            callBack?.onError(604, "不存在authCode");
            return;
        }

        val asyncGson = AsyncGson<LogoutModel>();
        asyncGson.fromJson(jsonStr, LogoutModel::class.java, object : AsyncGson.IResult<LogoutModel> {
            override fun postException(e: Exception?) {
                // Stored JSON that cannot be parsed is deleted, so later calls stop failing on it.
                removeAuthCode();
                callBack?.onError(604, "解析数据异常");
            }

            override fun postResult(result: LogoutModel?) {
                if (result == null) {
                    callBack?.onError(604, "解析数据失败");
                    return;
                }
                // Within 10 s of the last good server check, the parsed code is returned without a
                // request. For example, a last check at 100000 ms and now at 105000 ms gives 5000
                // < 10000, so onSuccess runs directly. At 112000 ms the gap is 12000 and the
                // server is asked again.
                if (System.currentTimeMillis() - mLastCheckTime < 10 * 1000L) {
                    callBack?.onSuccess(result);
                    return
                } else {
                    val map = mapOf(Pair("authCode", result.authCode));
                    LoginRequest.freePassportCheck(LoginService.getInstance().rquestData, map, object : IDataCallBackUseLogin<SimpleAuthInfo> {
                        override fun onSuccess(info: SimpleAuthInfo?) {

                            // On ret 0 the profile fields are refreshed, the code is saved again
                            // and the time is stamped. On ret -1 the code is deleted. For any
                            // other ret, or a null info, the callback gets an error and the code is kept.
                            if (info != null && info.ret == 0) {
                                mLastCheckTime = System.currentTimeMillis()
                                result.avatar = info?.avatar;
                                result.nickname = info?.nickname
                                saveAuthCode(result);
                                callBack?.onSuccess(result);
                            } else if (info != null && info.ret == -1) {
                                removeAuthCode();
                                callBack?.onError(604, "authCode失效了");
                            } else {
                                callBack?.onError(604, "authCode校验失败");
                            }
                        }

                        override fun onError(code: Int, message: String?) {
                            // Only error code -1 deletes the stored code, and any other failure
                            // keeps it for a later attempt. A null message is replaced by a
                            // default text.
                            if (code == -1) {
                                removeAuthCode();
                            }
                            callBack?.onError(code, message ?: "接口请求失败");
                        }
                    })
                }

            }

        })
    }
}

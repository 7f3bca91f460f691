package com.ximalaya.ting.android.host.xdcs

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmutil.Logger

/**
 * 根据配置支持指定用户的上报策略
 */
object XdcsSpecUserUtil {

    /**
     * Holds uids and device tokens that may report; a match on either one enables upload.
     */
    private val userList: MutableList<String> = mutableListOf()

    init {
        //测试环境直接开启上报
        if (ConstantsOpenSdk.isDebug){
            // The uid is read when the object is first used and again at each config refresh, so
            // a later login is added only then.
            userList.add(UserInfoMannage.getUid().toString())
        }
        // Each config refresh replaces the list with the comma-separated config, so ids dropped
        // from the config stop reporting.
        ConfigureCenter.getInstance().registerConfigureCallback { _ ->
            val configList =
                    ConfigureCenter.getInstance().getString("android", "key_xdcs_user_config", "")
            userList.clear()
            if (ConstantsOpenSdk.isDebug) {
                userList.add(UserInfoMannage.getUid().toString())
            }
            userList.addAll(configList.split(",").toList())
        }
    }

    /**
     * message：上报内容
     * module：上报模块
     */
    fun uploadLog(module: String, message: String) {
        // Logs from users who are not listed are dropped silently.
        if (userList.contains(UserInfoMannage.getUid().toString()) || userList.contains(
                    DeviceUtil.getDeviceToken(
                            BaseApplication.getMyApplicationContext()
                    )
            )
        ) {
            XDCSCollectUtil.statErrorToXDCS(module, message)
            if (ConstantsOpenSdk.isDebug) {
                Logger.i("XdcsSpecUserUtil", "$module--->$message")
            }
        }
    }
}

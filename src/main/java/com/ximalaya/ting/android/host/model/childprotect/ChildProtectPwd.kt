package com.ximalaya.ting.android.host.model.childprotect

/**
 *  儿童模式密码
 */
data class ChildProtectPwd(var ret: Int = -1,
                           var msg: String = "",
                           var errorCode:String = "",
                           var data: String = "")

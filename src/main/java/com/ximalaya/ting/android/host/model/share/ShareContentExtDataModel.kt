/*
 * Holds extra data shown when sharing: album, follower and track counts, verification logo type,
 * title, signature and title type. All fields have defaults.
 */
package com.ximalaya.ting.android.host.model.share

data class ShareContentExtDataModel(
    var albums:Int = 0,
    var followers:Int = 0,
    var tracks:Int = 0,

    /**
     *  -1=没V,0=个人蓝V,1=机构金V,2=组织橙V,4=政府红V
     */
    var vLogoType: Int = -1,

    var ptitle: String = "",  // 头衔

    var personalSignature: String = "",  // 个人简介

    /**
    * 1-> 大V2-> 知名3-> 讲师4-> 播主
    * */
    var titleType: Int = 0,


)

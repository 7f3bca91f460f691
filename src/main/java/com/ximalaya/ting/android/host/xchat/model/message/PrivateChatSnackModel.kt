/*
 * Carries a private-chat message summary: session id and type from the constructor, plus five
 * Gson-mapped fields that default to zero or empty strings.
 */
package com.ximalaya.ting.android.host.xchat.model.message

import com.google.gson.annotations.SerializedName

data class PrivateChatSnackModel(
    var mSessionId: Long,
    var mSessionType: Int = 0
){

    @SerializedName("mMemberCount")
    var mMemberCount = 0
    @SerializedName("mMsgId")
    var mMsgId = 0L
    @SerializedName("mAvatar")
    var mAvatar  = ""
    @SerializedName("mSendName")
    var mSendName  = ""
    @SerializedName("mContent")
    var mContent  = ""

}

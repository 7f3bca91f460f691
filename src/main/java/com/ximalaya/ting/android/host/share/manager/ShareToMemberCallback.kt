/*
 * Reports the result of a recommendation sent by FamilyShareManager.shareToMember. Only an
 * explicit true saves the member's userId under "key_last_share" and shows a confirming toast.
 * False or null stays silent, and errors show the server message.
 */
package com.ximalaya.ting.android.host.share.manager

import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.model.vip.MemberInfo2
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil

class ShareToMemberCallback(private val memberInfo: MemberInfo2): IDataCallBack<Boolean> {

    override fun onSuccess(t: Boolean?) {
        if (t == true) {
            MMKVUtil.getInstance().saveString("key_last_share", memberInfo.userId.toString())
            CustomToast.showToast("已推荐给${memberInfo.name}，对方打开App即可看到")
        }
    }
    override fun onError(errorCode: Int, message: String?) {
        CustomToast.showToast(message)
    }
}

/*
 * Receives the result of the invitation check started by FamilyShareManager.shareForInvite. A
 * non-empty invitation id continues to shareToInvite with the saved source id, activity and type.
 * An empty id or an error only shows a toast.
 */
package com.ximalaya.ting.android.host.share.manager

import android.app.Activity

import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class ShareForInviteCallback(private val srcId: Long,
              private val activity: Activity,
              private val shareType: FamilyShareManager.ShareType) : IDataCallBack<String> {

    override fun onSuccess(invitationId: String?) {
        if (invitationId.isNullOrEmpty()) {
            CustomToast.showToast("网络不稳定，请稍后尝试")
            return
        }
        FamilyShareManager.shareToInvite(srcId, invitationId, activity, shareType)
    }

    override fun onError(errorCode: Int, message: String?) {
        CustomToast.showToast(message)
    }
}

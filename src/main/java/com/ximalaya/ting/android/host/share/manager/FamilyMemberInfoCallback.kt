/*
 * Handles the family-member response. When the member list is non-empty and a display callback was
 * given, it shows the share entry, stamps this week's showing and may pop the tip. It then always
 * stores the result on FamilyShareManager, tags it with the current uid, notifies the load
 * listener and caches it.
 */
package com.ximalaya.ting.android.host.share.manager

import android.view.View

import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.model.vip.FamilyMemberInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class FamilyMemberInfoCallback(
                               private val callback: FamilyShareManager.IFamilyShareCallback?,
                               private val anchorView: View?,
                               private val dataCallback: FamilyShareManager.IFamilyMemberLoadCallback?) :
    IDataCallBack<FamilyMemberInfo> {

    override fun onSuccess(familyMemberInfo: FamilyMemberInfo?) {

        // 如果有数据，则展示运营位
        if (!familyMemberInfo?.familyMemberInfos.isNullOrEmpty()) {
            callback?.let {
                it.showFamilyShareIcon()
                FamilyShareManager.onFamilyShareShown()
                FamilyShareManager.showTipIfNeed(anchorView)
            }
        }

        // This runs even for null or empty results, so data from an earlier load or user is
        // replaced.
        FamilyShareManager.mFamilyMemberInfo = familyMemberInfo
        FamilyShareManager.mFamilyMemberInfo?.curUid = UserInfoMannage.getUid()
        dataCallback?.onFamilyMemberLoad()
        FamilyShareManager.cacheFamilyMemberInfo(familyMemberInfo)
    }

    /**
     * Errors leave the stored state untouched, and dataCallback is not called.
     */
    override fun onError(errCode: Int, errMsg: String?) {
        // 出错时不展示运营位
    }
}

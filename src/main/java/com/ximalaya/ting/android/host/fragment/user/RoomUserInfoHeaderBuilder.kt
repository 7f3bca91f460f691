/*
 * Extends the user info header builder for a chat room and replaces its more-options sheet with
 * room actions. showMoreDialog builds bottom sheet items from the loaded user detail, the caller's
 * role and whether the shown user is the signed-in one, then displays them on the sheet fragment's
 * activity. Removal goes to IChatRoomActionListener, reporting opens a hybrid web page and
 * blocking opens BlackDlgFragment.
 */
package com.ximalaya.ting.android.host.fragment.user

import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.android.host.constants.UrlConstants
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.ximalaya.ting.android.host.listener.IChatRoomActionListener
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.launcher.FragmentLauncher
import com.ximalaya.ting.android.host.model.user.UserDetailModel
import com.ximalaya.ting.android.host.view.dialog.BlackDlgFragment
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogHelper
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel

/**
 * 房间用户信息的构建器
 */
class RoomUserInfoHeaderBuilder(
    uid: Long,
    private val roomId: Long,
    private val userName: String,
    private val myRoleType: Int,
    private val listener: IChatRoomActionListener
) : UserInfoHeaderBuilder(uid) {

    override fun showMoreDialog() {
        // Nothing is shown unless getData() yields a UserDetailModel.
        val userModel = getData()
        if (userModel !is UserDetailModel) {
            return
        }
        val itemList = ArrayList<BottomDialogItemModel>()
        // The kick-out item comes first and is added only when isHost1 accepts myRoleType. It
        // dismisses the sheet and passes uid and userName to onRemoveOut.
        if (listener.isHost1(myRoleType)) {
            itemList.add(BottomDialogItemModel("踢出", object : BottomDialogItemModel.ItemClickListener() {
                override fun onClick(v: View?) {
                    getSheetFragment().dismiss()
                    listener.onRemoveOut(uid, userName)
                }
            }).apply {
                textColor = Color.parseColor("#ED4956")
            })
        }
        itemList.add(BottomDialogItemModel("投诉", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                getSheetFragment().dismiss()
                // The last argument is 1 when the user is currently blacklisted and 0 otherwise.
                val hybridUrl = UrlConstants.getReportUserUrl(userModel.uid, roomId, if (userModel.isBlacklisting) 1 else 0)
                FragmentLauncher.launch(NativeHybridFragment.newInstance(hybridUrl, true))
            }
        }).apply {
            textColor = Color.parseColor("#ED4956")
        })
        // Block or unblock is offered only for users other than the signed-in one, so a viewer
        // never sees it on their own profile.
        if (uid != UserInfoManager.getUid()) {
            itemList.add(BottomDialogItemModel().apply {
                title = if (userModel.isBlacklisting) "取消拉黑" else "拉黑"
                if (userModel.isBlacklisting) {
                    title = "取消拉黑"
                    textColor = Color.parseColor("#8d8d91")
                } else {
                    title = "拉黑"
                    textColor = Color.parseColor("#ED4956")
                }
                clickListener = object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        val realName = userModel.realName
                        // The third argument is the inverse of the current state, so a blacklisted
                        // user gets an unblock dialog. The sheet is not dismissed first, and the
                        // dialog is shown in the sheet's child fragment manager.
                        BlackDlgFragment.newInstance(uid, realName, !userModel.isBlacklisting)
                            .show(getSheetFragment().childFragmentManager, "black")
                    }
                }
            })
        }
        BottomDialogHelper.show(activity = (getSheetFragment().activity as FragmentActivity), dialogModel = BottomDialogModel(itemList))
    }
}

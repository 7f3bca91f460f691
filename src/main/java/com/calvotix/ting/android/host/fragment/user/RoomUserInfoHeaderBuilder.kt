/*
 * Builds the "more" menu for a user shown in a chat room. A host sees a red kick item, and
 * everyone sees a red report item. For anyone other than the logged-in user there is also a block
 * or unblock item. The items are collected in order and shown through CommonBottomDialogBuilder.
 * The IChatRoomActionListener decides host status and performs the kick.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Color
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.listener.IChatRoomActionListener
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.view.dialog.BlackDlgFragment
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogBuilder
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment

class RoomUserInfoHeaderBuilder(
        uid: Long,
        private val roomId: Long,
        private val userName: String,
        private val myRoleType: Int,
        private val listener: IChatRoomActionListener
) : UserInfoHeaderBuilder(uid) {


    override fun onClickMore() {
        // The menu is built only when shareData is a UserDetailModel; otherwise nothing is shown.
        shareData.also { model ->
            (model as? UserDetailModel)?.let { detail ->
                val itemModels = mutableListOf<BottomDialogItemModel>()

                // The kick item appears only when the listener reports myRoleType as host. It
                // passes the builder's uid and userName, not fields of detail.
                if (listener.isHost1(myRoleType)) {
                    itemModels.add(BottomDialogItemModel("踢出", object : BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(itemView: View?) {
                            dialog.dismiss()
                            listener.onRemoveOut(uid, userName)
                        }

                    }).apply { itemColor = Color.parseColor("#ED4956") })
                }

                itemModels.add(BottomDialogItemModel("投诉", object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(itemView: View?) {
                        dialog.dismiss()
                        // The report page URL gets detail.uid, roomId, and 1 if the user is
                        // currently blocked, otherwise 0.
                        FragmentStarter.startFragment(
                                NativeHybridFragment.newInstance(ChitchatUrls.getReportUserUrl(detail.uid, roomId, if (detail.isBlacklisting) 1 else 0), true)
                        )
                    }
                }).apply { itemColor = Color.parseColor("#ED4956") })

                // There is no block option when viewing one's own profile, where uid equals the
                // logged-in uid.
                if (uid != UserInfoManager.getUid()) {
                    itemModels.add(BottomDialogItemModel().apply {
                        // A blocked user gets a grey 取消拉黑 (unblock) item, and others get a red 拉黑
                        // (block) item.
                        title = if (detail.isBlacklisting) "取消拉黑" else "拉黑"

                        if (detail.isBlacklisting) {
                            title = "取消拉黑"
                            itemColor = Color.parseColor("#8d8d91")
                        } else {
                            title = "拉黑"
                            itemColor = Color.parseColor("#ED4956")
                        }

                        itemClickListener = object : BottomDialogItemModel.ItemClickListener() {
                            override fun onClick(itemView: View?) {
                                // The confirmation dialog requests the opposite of the current
                                // block state. It is shown in the info dialog's child fragment
                                // manager under the tag "black".
                                BlackDlgFragment.newInstance(uid, detail.realName, !detail.isBlacklisting).also {
                                    it.show(dialog.childFragmentManager, "black")
                                }
                            }
                        }
                    })
                }

                // The info dialog's activity must be a FragmentActivity for this cast to succeed.
                CommonBottomDialogBuilder.showCommonBottom(activity = dialog.activity as FragmentActivity, data = BottomDialogModel(itemModels))
            }
        }
    }

}

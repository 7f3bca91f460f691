/*
 * Keeps a user-info builder in step with block changes. Events for other users are ignored. For
 * the builder's own uid, it updates the detail model's block flag and the builder's block state,
 * then points the dialog's share data at that model.
 */
package com.calvotix.ting.android.host.fragment.user

import com.calvotix.ting.android.host.listener.IUserBlackChangeListener

class BlockStateChangeListener(private val builder: UserInfoBuilder) : IUserBlackChangeListener {
    override fun onBlackStateChanged(userId: Long, isBlack: Boolean) {
        if (builder.uid == userId) {
            builder.mUserDetailModel?.let {
                // Setting the block while following is set clears following and redraws the follow
                // button.
                if (isBlack && it.isFollowing) {
                    it.isFollowing = false
                    builder.mFollowBtn.changeFollow(it.isFollowed, it.isFollowing)
                }
                it.isBlacklisting = isBlack
                builder.setBlackState(isBlack)
            }
            // This runs even when mUserDetailModel is null, so the dialog's shareData then becomes
            // null as well.
            builder.dialog.shareData = builder.mUserDetailModel
        }
    }
}

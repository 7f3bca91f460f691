/*
 * A data callback that ignores successful room-detail results. It releases the shared
 * RoomStateManager state only when the error code is 3300, and drops every other error code.
 */
package com.ximalaya.chitchat.fragment.room

import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.model.ChitRoomDetail
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

internal class RefreshFullUserListErrorCallback : IDataCallBack<ChitRoomDetail?> {
    override fun onSuccess(roomDetail: ChitRoomDetail?) {}
    override fun onError(code: Int, message: String) {
        when (code) {
            3300 -> {
                RoomStateManager.getInstance().release()
            }
        }
    }
}

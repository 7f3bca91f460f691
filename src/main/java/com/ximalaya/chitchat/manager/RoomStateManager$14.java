package com.ximalaya.chitchat.manager;

import com.ximalaya.chitchat.util.ChitPaidRoomUtilsKt;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * 检查自己有没有权益
 */
class RoomStateManager$14 implements IDataCallBack<Boolean> {
    final /* synthetic */ RoomStateManager this$0;

    RoomStateManager$14(RoomStateManager this$0) {
        this.this$0 = this$0;
    }


    @Override
    public void onSuccess(Boolean hasRight) {
        // Only an explicit false exits the room. Null or true leaves it, and errors are ignored.
        if (hasRight != null && !hasRight) {
            // 没有权益，退出房间
            ChitPaidRoomUtilsKt.totallyExitRoom();
        }
    }

    @Override
    public void onError(int code, String message) {

    }
}

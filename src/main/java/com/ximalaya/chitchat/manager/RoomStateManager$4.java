package com.ximalaya.chitchat.manager;

import com.ximalaya.chitchat.model.ChitRoomDetail;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

class RoomStateManager$4 implements IDataCallBack<ChitRoomDetail> {
    final /* synthetic */ RoomStateManager this$0;

    RoomStateManager$4(RoomStateManager this$0) {
        this.this$0 = this$0;
    }


    @Override
    public void onSuccess(final ChitRoomDetail roomModel) {
        // A missing detail or status 1 releases the room state. Otherwise playback resumes only if
        // the current sound still belongs to this room.
        if (roomModel == null || roomModel.getStatus() == 1) {
            this$0.release();
        } else {
            if (this$0.isCurrRoomSound(this$0.mPlayerManager.getCurrSound())) {
                this$0.mPlayerManager.play();
            }
        }
    }

    @Override
    public void onError(int code, final String message) {
        // 3300 and 50005 release like a missing room, and 3301 resumes like success. Any other
        // code changes nothing.
        if (code == 3300 || code == 50005) {
            this$0.release();
        } else if (code == 3301) {
            if (this$0.isCurrRoomSound(this$0.mPlayerManager.getCurrSound())) {
                this$0.mPlayerManager.play();
            }
        }
    }
}

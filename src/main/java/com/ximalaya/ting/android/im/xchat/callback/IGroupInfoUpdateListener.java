package com.ximalaya.ting.android.im.xchat.callback;

import com.ximalaya.ting.android.im.xchat.constants.group.IMGroupConsts;

/**
 * Told when syncing the messages of one kind of group finished or failed.
 */
public interface IGroupInfoUpdateListener {

    void onIMGroupMsgSyncUpdate(IMGroupConsts.IMGroupType groupType, boolean isSyncDone);
}

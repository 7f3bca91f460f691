/*
 * Holds the role and stream service shared by the anchor and audience managers, and forwards room
 * events to that service with a null check on each call. Mix input updates are sent only when the
 * role is ANCHOR. setRole and setStreamService are expected before events arrive. Until then,
 * forwarding calls do nothing and getConnectedUsers returns null.
 */
package com.ximalaya.ting.android.liveav.lib.streammanager;

import com.ximalaya.ting.android.liveav.lib.api.IXmAvStreamManager;
import com.ximalaya.ting.android.liveav.lib.api.IXmStreamService;
import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.data.IMUser;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;

import java.util.List;

/**
 * @说明 流管理基类
 */
public abstract class BaseStreamManager implements IXmAvStreamManager {

    /**
     * Compared against Role.ANCHOR to decide whether mix input updates are sent; it stays null
     * until setRole is called, which turns those updates off.
     */
    protected Role mRole;

    //流管理逻辑的具体实现
    protected IXmStreamService mStreamService;


    public void setRole(Role role) {
        mRole = role;
    }

    public void setStreamService(IXmStreamService service) {
        mStreamService = service;
    }

    public void deleteNotExitStream(List<String> notExitStreamIds) {
        if (mStreamService != null) {
            mStreamService.deleteStreamByStreamId(notExitStreamIds);
        }
    }

    public void onPublishSuccess() {
        if (mRole == Role.ANCHOR) {
            if (mStreamService != null) {
                mStreamService.updateMixInputStream();
            }
        }
    }


    public void leaveRoom() {
        if (mStreamService != null) {
            mStreamService.stopPlayAllStreams();
        }
    }

    public void retryPlayStream(String streamId) {
        if (mStreamService != null) {
            mStreamService.retryPlayStream(streamId);
        }
    }

    public void onStreamExtraInfoUpdate(StreamInfo streamInfo) {
        if (mStreamService != null) {
            mStreamService.updateStreamExtraInfo(streamInfo);
        }
    }

    /**
     * Returns null, not an empty list, when no service is set, so callers see two different forms
     * of "no users".
     */
    public List<IMUser> getConnectedUsers() {
        if (mStreamService != null) {
            return mStreamService.getConnectedUsers();
        }
        return null;
    }

    @Override
    public void onReconnect() {
        if(mStreamService != null){
            mStreamService.reconnect();
        }
    }

    @Override
    public void updateMixStreamInfo() {
        if (mRole == Role.ANCHOR) {
            if (mStreamService != null) {
                mStreamService.updateMixInputStream();
            }
        }
    }

}

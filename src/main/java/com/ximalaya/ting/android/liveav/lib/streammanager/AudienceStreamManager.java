/*
 * Routes room stream events on the audience side to the stream service. Streams from login or an
 * add are played and deleted streams are stopped, and the mix input is never touched here. Each
 * call does nothing until a stream service is set.
 */
package com.ximalaya.ting.android.liveav.lib.streammanager;

import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;

import java.util.List;

/**
 * @说明 观众角色流管理
 */
public class AudienceStreamManager extends BaseStreamManager {

    @Override
    public void setStreamManagerListener(IStreamManagerListener listener) {
        if (mStreamService != null) {
            mStreamService.setStreamManagerListener(listener);
        }
    }

    @Override
    public void onLoginRoomCompletion(List<StreamInfo> streamInfos) {
        if (mStreamService != null) {
            mStreamService.playStreams(streamInfos);
        }
    }

    @Override
    public void onStreamAdd(List<StreamInfo> streamList) {
        if (mStreamService != null) {
            mStreamService.playStreams(streamList);
        }
    }

    @Override
    public void onStreamDelete(List<StreamInfo> streamList) {
        if (mStreamService != null) {
            mStreamService.deleteStreams(streamList);
        }
    }

}

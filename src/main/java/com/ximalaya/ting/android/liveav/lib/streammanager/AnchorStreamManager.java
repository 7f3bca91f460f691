/*
 * Routes room stream events on the anchor side to the shared stream service. Streams from a
 * completed login or an add are played, and deleted streams are stopped. When the role is ANCHOR,
 * every add or delete also pushes the current stream set as mix input, while login completion
 * never does. Each method does nothing while no stream service is set.
 */
package com.ximalaya.ting.android.liveav.lib.streammanager;

import com.ximalaya.ting.android.liveav.lib.constant.Role;
import com.ximalaya.ting.android.liveav.lib.data.StreamInfo;
import com.ximalaya.ting.android.liveav.lib.listener.IStreamManagerListener;

import java.util.List;

/**
 * @说明 主播端流管理
 */
public class AnchorStreamManager extends BaseStreamManager {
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
            if (mRole == Role.ANCHOR) {
                mStreamService.updateMixInputStream();
            }
        }
    }

    @Override
    public void onStreamDelete(List<StreamInfo> streamList) {
        if (mStreamService != null) {
            mStreamService.deleteStreams(streamList);
            if (mRole == Role.ANCHOR) {
                mStreamService.updateMixInputStream();
            }
        }
    }

    /**
     * Same as the one-argument add, except that the mix input is refreshed only when
     * needUpdateMixStream is true as well as the role being ANCHOR.
     */
    @Override
    public void onStreamAdd(List<StreamInfo> streamList, boolean needUpdateMixStream) {
        if (mStreamService != null) {
            mStreamService.playStreams(streamList);
            if (mRole == Role.ANCHOR && needUpdateMixStream) {
                mStreamService.updateMixInputStream();
            }
        }
    }

    /**
     * Same as the one-argument delete, except that the mix refresh also needs needUpdateMixStream
     * to be true.
     */
    @Override
    public void onStreamDelete(List<StreamInfo> streamList, boolean needUpdateMixStream) {
        if (mStreamService != null) {
            mStreamService.deleteStreams(streamList);
            if (mRole == Role.ANCHOR && needUpdateMixStream) {
                mStreamService.updateMixInputStream();
            }
        }
    }
}

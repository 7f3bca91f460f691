/*
 * Declares what the video live module offers through the router. It inherits the base live action,
 * fragment opening and a calling check, and adds room class lookups, room fragment creation, an
 * auth check answered through a callback, and pausing.
 */
package com.ximalaya.ting.android.live.host.liverouter.video;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.live.host.liverouter.ILiveBaseAction;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

/**
 * LiveHostFragmentUtil reads getPersonLivePortRoomClass and getCourseLiveLandRoomClass through
 * LiveRouter and uses their canonical names as tags to pop those rooms.
 */
public interface IVideoAction extends ILiveBaseAction, IVideoFragmentAction, IVideoFunctionAction {
    Class findLiveBundleFragmentClassByFid(int id);
    // 获取 直播个人长视频直播fragment
    Class getPersonLivePortRoomClass();

    // 获取 课堂横版长视频直播fragment
    Class getCourseLiveLandRoomClass();

    Fragment newLiveVideoRoomFragment(long liveId);

    // 直播权限校验
    void requestVideoLiveAuthCheck(long liveId, long liveUid, IDataCallBack<ILiveFunctionAction.VideoLiveAuthCheckRes> callBack);

    void pauseLiveVideo();
}

/*
 * Contract that CommonRequestForMain forwards each of its calls to once an implementation is
 * installed with setRequestProvider. Methods taking an IDataCallBack report through it.
 * getChargeDownloadUrl, hasLogin, getUseAgent, isLoginUsersTrack, single-argument getTrackInfo and
 * allowCleanAnchorCache return their results directly, while traceNotifyLike and statDownLoadCDN
 * return nothing.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.XmLocation;
import com.ximalaya.ting.android.opensdk.model.push.PushBaseModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;

import java.util.List;
import java.util.Map;

public interface IPlayerRequestProvider {

    void updateTrackForPlay(Map<String, String> params, IDataCallBack<Track> callBack, Track track);

    void getTrackList(Map<String, String> params, IDataCallBack<CommonTrackList> callBack);

    String getChargeDownloadUrl(Track track);

    boolean hasLogin();

    void traceNotifyLike(boolean isLike);

    /**
     * Kept as getUseAgent; callers reach it through CommonRequestForMain.getUserAgent.
     */
    String getUseAgent();

    boolean isLoginUsersTrack(Track track);

    /**
     * Returned unchanged by CommonRequestForMain.getTrackInfo, where null also means no provider
     * was set.
     */
    Track getTrackInfo(Track track);

    void getTrackInfo(Track track, IDataCallBack<Track> callBack);

    void statDownLoadCDN(CdnCollectDataForPlay cdnCollectData);

    void likeSound(long trackId, boolean isPlaying, IDataCallBack<Boolean> callback);

    void isLike(long trackId, IDataCallBack<Boolean> callback);

    /**
     * Exposed to callers as allowCleanAnchorPlayCache, which returns false when no provider is
     * set.
     */
    boolean allowCleanAnchorCache();

    void getXiMaPipePushData(Map<String, String> params, IDataCallBack<List<PushBaseModel>> callBack);

    void onXiMaPipeReceive(Map<String, String> params, IDataCallBack<Boolean> callBack);

    void getXmLocation(Map<String, String> params, IDataCallBack<XmLocation> iDataCallBack);
}

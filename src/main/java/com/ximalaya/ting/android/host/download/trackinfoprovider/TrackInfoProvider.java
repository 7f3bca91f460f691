/*
 * Fetches track data over the network: play URLs, download info, play-page info, and the cover
 * URL. getTrackPlayUrl picks a route by track state: anti-leech tracks are refreshed through
 * CommonRequestForMain, and tracks with a usable URL are answered at once. Other tracks fetch
 * detail first and then either take their URL from the merged data or re-enter getTrackPlayUrl on
 * the anti-leech route. getTrackUrl orders the quality levels by network type, and getTrackAsync
 * runs the blocking download-info request in a MyAsyncTask and delivers the track or null.
 */
package com.ximalaya.ting.android.host.download.trackinfoprovider;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.PlayUrlModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.PlayUrlUtil;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 请求声音播放信息及下载信息
 *
 */
public class TrackInfoProvider {
    private static final String TAG = "TrackInfoProvider" ;

    /**
     *
     * @param track Track基本信息
     * @param callback 返回播放地址
     */
    public static void getTrackPlayUrl(final Track track, final IDataCallBack<String> callback) {
        // Invalid input returns silently, with the callback never invoked.
        if (track == null || track.getDataId() <= 0 || callback == null) {
            return;
        }

        Logger.d(TAG, "getTrackPlayUrl " + track.getDataId() + ", " + track.getTrackTitle() + ", " + track.isAntiLeech());

        if (track.isAntiLeech()) {
            CommonRequestForMain.updateTrackForPlay(new HashMap<String, String>(), new IDataCallBack<Track>() {

                @Override
                public void onSuccess(final Track track) {
                    // The URL is read from the track returned by the refresh request, using the
                    // same quality order as the direct path.
                    callback.onSuccess(getTrackUrl(track));
                }

                @Override
                public void onError(int errorCode, String message) {
                    callback.onError(errorCode, message);
                    Logger.e(TAG, "playTrack updateTrackForPlay error code:" + errorCode + " msg:" + message);
                }
            }, track);
        } else {
            final String url = getTrackUrl(track);
            // A track of type 4 that is a video is answered even when its URL is empty, so the
            // callback can receive null or an empty string here.
            if (!TextUtils.isEmpty(url) || (track.getType() == 4 && track.isVideo()) ) {
                Logger.d(TAG, "getTrackPlayUrl 2 " + url);

                callback.onSuccess(url);
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("trackId", String.valueOf(track.getDataId()));

                CommonRequestM.getTrackInfoDetail(params, new IDataCallBack<TrackM>() {
                    @Override
                    public void onSuccess(TrackM trackM) {
                        // Detail is merged into the caller's track in place, so the anti-leech
                        // check below sees the fetched flag.
                        track.updateBaseInfoByTrack(trackM);

                        if (track.isAntiLeech()) {
                            Logger.d(TAG, "getTrackPlayUrl getTrackInfo track isAntiLeech");

                            // The recursive call now takes the anti-leech branch, so it does not
                            // loop back into this detail request.
                            TrackInfoProvider.getTrackPlayUrl(track, callback);
                        } else {
                            String url = getTrackUrl(track);

                            Logger.d(TAG, "getTrackPlayUrl getTrackInfo " + url);

                            // The URL may still be null if the merged detail carries no playable
                            // model.
                            callback.onSuccess(url);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        callback.onError(i, s);
                        Logger.e(TAG, "getTrackPlayUrl getTrackInfo error code:" + i + " msg:" + s);
                    }
                });
            }
        }
    }

    private static String getTrackUrl(Track track) {
        // 音质等级的优先顺序，移动网络与其他网络相反
        List<Integer> qualityOrder = new ArrayList<>();
        // On a mobile connection levels are tried as 0, 1, 2, and otherwise as 2, 1, 0;
        // PlayUrlUtil returns the first match in that order.
        if (NetworkType.isConnectMOBILE(BaseApplication.getMyApplicationContext())) {
            qualityOrder.add(0);
            qualityOrder.add(1);
            qualityOrder.add(2);
        } else {
            qualityOrder.add(2);
            qualityOrder.add(1);
            qualityOrder.add(0);
        }

        PlayUrlModel url = PlayUrlUtil.getTrackUrlByQualityOrder(track, qualityOrder);
        // Returns null when no level in the order yields a model.
        return url == null ? null : url.url;
    }

    /**
     * 异步获取音频下载信息，返回Track对象
     * @param track 音频
     * @param callback 回调
     */
    public static void getTrackAsync(final Track track, final IDataCallBack<Track> callback) {
        // A null track or non-positive id does nothing, and the callback is never called.
        if (track != null && track.getDataId() > 0) {
            new MyAsyncTask<Void,Void,Track>(){
                @Override
                protected Track doInBackground(Void... params) {
                    return getTrackInfo(track);
                }

                @Override
                protected void onPostExecute(Track result) {
                    super.onPostExecute(result);
                    if (callback != null) {
                        // A failed fetch still arrives through onSuccess, with a null result;
                        // onError is never called from here.
                        callback.onSuccess(result);
                    }
                }
            }.myexec();
        }
    }

    /**
     * Returns the same track object, filled in by the request, or null if the request threw.
     */
    private static Track getTrackInfo(Track track) {
        if (track == null) {
            return null;
        }

        if (!getDownloadInfo(track)) {
            return null;
        }

        return track;
    }

    /**
     * 获取声音信息：PlayingSoundInfo
     *
     * @param context 上下文
     * @param trackId 音频id
     * @param callback
     */
    public static void loadPlayinfo(Context context , long trackId , IDataCallBack<PlayingSoundInfo> callback) {
        // Missing context, invalid id or null callback skips the request silently.
        if (context != null && trackId > 0 && callback != null) {
            Map<String, String> params = new HashMap<>();
            params.put("device", "android");
            params.put("trackId", trackId + "");
            params.put("scale", "1");
            params.put("version", DeviceUtil.getVersion(context));
            params.put("device", "android");
            params.put("network", CommonRequestM.getInstanse().getNetWorkType());
            params.put("operator", NetworkType.getOperator(context) + "");
            params.put("deviceId", DeviceUtil.getDeviceToken(context));
            params.put("appid", "0");
            // The uid parameter is added only for a logged-in user.
            if (UserInfoMannage.hasLogined()) {
                params.put("uid", UserInfoMannage.getUid() + "");
            }
            CommonRequestM.getPlayPageInfoNew(trackId, params, callback);
        }
    }

    private static boolean getDownloadInfo(final Track track) {
        try {
            // Blocking request that fills the track in place; getTrackAsync calls it inside
            // doInBackground, and any exception becomes false.
            CommonRequestM.getDownloadTrackInfoSyn(track);
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "获取下载信息错误");
            return false;
        }
    }

    private static boolean getAntiLeechDownloadUrl(final Track track) {
        Map<String, String> stringCallback = new HashMap<String, String>();
        stringCallback.put("track_id", String.valueOf(track.getDataId()));
        String url;

        try {
            url = CommonRequestM.getChargeDownloadUrl(stringCallback, track, false, true);
            track.setDownloadUrl(url);

            // An unauthorized track returns false even though the fetched URL has already been
            // stored on it.
            if (!track.isAuthorized()) {
                Logger.e(TAG, "没有权限下载");
                return false;
            }
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
        try {
            // Both quality levels must be in the map after the request; if either is missing, the
            // method returns false.
            if (!stringCallback.containsKey("highestQualityLevel")) {
                Logger.e(TAG, "获取付费下载地址出错：highestQualityLevel");
                return false;
            }

            track.setHighestQualityLevel(Integer.parseInt(stringCallback.get("highestQualityLevel")));

            if (!stringCallback.containsKey("downloadQualityLevel")) {
                Logger.e(TAG, "获取付费下载地址出错：downloadQualityLevel");
                return false;
            }

            track.setDownloadQualityLevel(Integer.parseInt(stringCallback.get("downloadQualityLevel")));

            if (stringCallback.containsKey("authorizedType")) {
                track.setAuthorizedType(Integer.parseInt(stringCallback.get("authorizedType")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Passing every earlier step still fails here if the stored download URL is empty.
        if (TextUtils.isEmpty(track.getDownloadUrl())) {
            Logger.e(TAG, "获取付费地址错误");
            return false;
        }
        return true;
    }

    public static String getTrackCover(Track track) {
        if (track == null) {
            return null;
        }

        String url = null;
        // The cover URL is the first non-empty one among large, middle and small, or null if all
        // three are empty.
        if (!TextUtils.isEmpty(track.getCoverUrlLarge())) {
            url = track.getCoverUrlLarge();
        } else if (!TextUtils.isEmpty(track.getCoverUrlMiddle())) {
            url = track.getCoverUrlMiddle();
        } else if (!TextUtils.isEmpty(track.getCoverUrlSmall())) {
            url = track.getCoverUrlSmall();
        }
        return url;
    }
}

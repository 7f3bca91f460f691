/*
 * Fetches fresh info for a track and merges it into the Track that was passed in, then forwards
 * the result. On success, a non-null response clears the track's direct play URL and copies base
 * info across. The like-state notification fires only when the like state differed before the
 * merge. The caller's callback, if any, then receives the raw response or the error unchanged. A
 * null track does nothing, and the callback is never called.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequestForMain;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;

public class TrackInfoDataManager {
    public static void getTrackInfo(Track track, IDataCallBack<Track> callBack){
        if(track == null){
            return;
        }

        CommonRequestForMain.getTrackInfo(track, new IDataCallBack<Track>() {
            @Override
            public void onSuccess(Track newTrack) {
                if (newTrack != null) {
                    track.clearDirectPlayUrl();
                    // The like state must be compared before updateBaseInfoByTrack overwrites the
                    // old values, or the difference could no longer be seen.
                    boolean isLikeStateChange = NotificationLikeManager.INSTANCE.checkLikeStateChange(track, newTrack);
                    track.updateBaseInfoByTrack(newTrack);
                    if (isLikeStateChange) {
                        NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                    }
                }
                if (callBack != null) {
                    callBack.onSuccess(newTrack);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) {
                    callBack.onError(code, message);
                }
            }
        });
    }
}

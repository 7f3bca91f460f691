/*
 * Static facade that forwards player-side requests to a single IPlayerRequestProvider held in a
 * static field. setRequestProvider must run first. Until then, or after it is given null, every
 * forwarder is a no-op: void methods drop the request without calling its callback, String and
 * Track methods return null, and boolean methods return false. Each forwarder reads the field once
 * into a local variable before checking and using it.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

import com.ximalaya.ting.android.opensdk.model.XmLocation;
import com.ximalaya.ting.android.opensdk.model.push.PushBaseModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.player.cdn.CdnCollectDataForPlay;

import java.util.List;
import java.util.Map;

public class CommonRequestForMain {

    /**
     * The one shared provider; setRequestProvider replaces it wholesale, with no locking.
     */
    private static IPlayerRequestProvider mRequestProvider;

    /**
     * Replaces the provider for all later calls; passing null turns every forwarder back into a
     * no-op.
     */
    public static void setRequestProvider(IPlayerRequestProvider requestProvider) {
        mRequestProvider = requestProvider;
    }

    /**
     * Only the provider ever invokes the callback; with no provider, callers waiting on it receive
     * neither onSuccess nor onError.
     */
    public static void updateTrackForPlay(Map<String, String> params, IDataCallBack<Track> callBack, Track track) {
        // Reading the field once means the null check and the call use the same provider even if
        // setRequestProvider runs between them.
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.updateTrackForPlay(params, callBack, track);
        }
    }

    public static void getTrackList(Map<String, String> params, IDataCallBack<CommonTrackList> callBack) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.getTrackList(params, callBack);
        }
    }

    /**
     * Returns null both when no provider is set and when the provider itself returns null, so
     * callers cannot tell the two apart.
     */
    public static String getChargeDownloadUrl(Track track) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            return provider.getChargeDownloadUrl(track);
        } else
            return null;
    }

    /**
     * Forwards to the provider method spelled getUseAgent.
     */
    public static String getUserAgent() {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            return provider.getUseAgent();
        }
        return null;
    }

    /**
     * Synchronous overload that returns the provider's Track directly; the overload below hands it
     * to a callback instead.
     */
    public static Track getTrackInfo(Track track) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null)
            return provider.getTrackInfo(track);

        return null;
    }
    public static void getTrackInfo(Track track, IDataCallBack<Track> callBack) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null)
            provider.getTrackInfo(track, callBack);
    }

    public static void statDownLoadCDN(CdnCollectDataForPlay cdnCollectData) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.statDownLoadCDN(cdnCollectData);
        }
    }

    public static void likeSound(long trackId, boolean isPlaying, IDataCallBack<Boolean> callback) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.likeSound(trackId, isPlaying, callback);
        }
    }

    public static void isLike(long trackId, IDataCallBack<Boolean> callback) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.isLike(trackId, callback);
        }
    }

    /**
     * With no provider the user is treated as logged out.
     */
    public static boolean hasLogin() {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            return provider.hasLogin();
        }
        return false;
    }

    public static void traceNotifyLike(boolean isLike) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.traceNotifyLike(isLike);
        }
    }

    /**
     * Defaults to false, so with no provider no track counts as the logged-in user's.
     */
    public static boolean isLoginUsersTrack(Track track) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            return provider.isLoginUsersTrack(track);
        }
        return false;
    }

    /**
     * Forwards to allowCleanAnchorCache; the false default means cleaning is not allowed without a
     * provider.
     */
    public static boolean allowCleanAnchorPlayCache() {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            return provider.allowCleanAnchorCache();
        }
        return false;
    }

    public static void getXiMaPipePushData(Map<String, String> params, IDataCallBack<List<PushBaseModel>> callBack) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.getXiMaPipePushData(params, callBack);
        }
    }

    public static void onXiMaPipeReceive(Map<String, String> params, IDataCallBack<Boolean> callBack) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.onXiMaPipeReceive(params, callBack);
        }
    }

    /**
     * Its name differs from the provider method it calls, getXmLocation.
     */
    public static void getLocation(Map<String, String> params, IDataCallBack<XmLocation> callBack) {
        IPlayerRequestProvider provider = mRequestProvider;
        if (provider != null) {
            provider.getXmLocation(params, callBack);
        }
    }
}

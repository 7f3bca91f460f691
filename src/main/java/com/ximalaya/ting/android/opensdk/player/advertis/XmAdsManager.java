package com.ximalaya.ting.android.opensdk.player.advertis;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.FileUtilBase;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.player.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The player's sound ads: the files they play from (downloaded to the ads cache, by url key) and
 * whether an ad is playing. This build has no ad source, so no ad is ever started: playAds ends
 * at once and the track plays on.
 */
public class XmAdsManager {
    /** Whether the play page is on screen, and when it last was (ms). */
    public static boolean isPlayFragmentShowing;
    public static long lastPlayFragmentShowTime;

    private static volatile XmAdsManager sInstance;

    private final Context mContext;
    private final List<String> mCachedFiles = new CopyOnWriteArrayList<>();
    private final List<String> mDownloading = new CopyOnWriteArrayList<>();
    private boolean mAdsPlaying;
    /** An ad was paused part-way and has not ended (it would resume before the track). */
    private boolean mAdsPaused;

    /** Told when a track starts playing; false when the callback took over (e.g. paused for a patch). */
    public interface IPlayStartCallBack {
        boolean onPlayStart();
    }

    /** Told when the track pauses (the insert-ad timers stop with it). */
    public interface IPlayPauseCallBack {
        void onPlayPause();
    }

    /** Told the play progress of the track. */
    public interface IPlayProgressCallBack {
        boolean onPlayProgress(int currPos, int duration);
    }

    /** Told when a track ends; false when the callback took over and will go on itself. */
    public interface IPlayCompleteCallBack {
        boolean onComplete();
    }

    /** One track's ad task: the track and the ads loaded for it. */
    public static class TaskWrapper {
        public Track track;
        public AdvertisList ads;
    }

    /** Told how the ads before a track go. */
    public interface PlayAdsCallback {
        void adPlay(int current, int curPlay);

        void onFinish(boolean isPlayFail);
    }

    private XmAdsManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static XmAdsManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmAdsManager.class) {
                if (sInstance == null) {
                    sInstance = new XmAdsManager(context);
                }
            }
        }
        return sInstance;
    }

    /** The cache key of an ad file's url. */
    public static String getPathKey(String url) {
        return MD5.md5(url);
    }

    /**
     * Where a sound patch's file is kept once onlyDownloadFile has fetched it in full; "" when the
     * url is empty or the cache has no room, so the file is never found there.
     */
    public static String getSoundPatchFilePath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = FileUtilBase.getAdsCacheDir(context, getPathKey(url));
        return path != null ? path : "";
    }

    /** Whether an ad is being played (or fetched to be played). */
    public boolean isAdsActive() {
        return mAdsPlaying;
    }

    public boolean isAdsPlaying() {
        return mAdsPlaying;
    }

    /** Whether an ad is playing, or was paused part-way and still holds the track back. */
    public boolean isAdsPlayingOrPause() {
        return mAdsPlaying || mAdsPaused;
    }

    public void pauseAd() {
        if (mAdsPlaying) {
            mAdsPaused = true;
        }
        mAdsPlaying = false;
    }

    /** Plays the ads before a track: none here, so the callback hears the end at once. */
    public void playAds(Track track, int position, PlayAdsCallback callback, boolean isPlayFragmentShowing,
                        boolean isRequestByUser, boolean isContainPlay) {
        mAdsPlaying = false;
        mAdsPaused = false;
        if (callback != null) {
            callback.onFinish(false);
        }
    }

    /** A track's base info was refreshed (ads tied to it would be checked again). */
    public void onTrackInfoUpdate(Track track) {
        // no ads are tied to tracks in this build
    }

    /** Reports the forward video ad watched (none in this build). */
    public void uploadForwardVideoModel(Context context, Object model) {
        // no ad server in this build
    }

    /** Keeps a downloaded ad file in the list of cached files. */
    public void addFilePathToCacheList(String path) {
        if (!TextUtils.isEmpty(path) && !mCachedFiles.contains(path)) {
            mCachedFiles.add(path);
        }
    }

    /** Downloads an ad / sound patch file to the ads cache (unless it is there). */
    public void onlyDownloadFile(final String url) {
        if (TextUtils.isEmpty(url) || mDownloading.contains(url)) {
            return;
        }
        final String path = FileUtilBase.getAdsCacheDir(mContext, getPathKey(url));
        if (path == null || new File(path).exists()) {
            return;
        }
        mDownloading.add(url);
        MyAsyncTask.execute(() -> {
            File tmp = new File(path + ".tmp");
            try (Response response = BaseCall.getInstanse().doSync(
                    new Request.Builder().url(FileUtilBase.reduceHttpsToHttp(mContext, url)).build())) {
                if (response.isSuccessful() && response.body() != null) {
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (tmp.renameTo(new File(path))) {
                        addFilePathToCacheList(path);
                    }
                }
            } catch (Exception e) {
                //noinspection ResultOfMethodCallIgnored
                tmp.delete();
            } finally {
                mDownloading.remove(url);
            }
        });
    }
}

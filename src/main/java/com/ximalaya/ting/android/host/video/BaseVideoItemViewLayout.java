/*
 * Base FrameLayout for an item's video area. It owns the IXmVideoView player, obtained lazily from
 * the video bundle, and holds the position and model most recently handed over by
 * BaseVideoItemView. stopPlay releases the player and frees the manager's playback slot when this
 * position holds it; other items and scroll handlers stop playback through it. Subclasses supply
 * the concrete layout, and helpers format durations and detach the player view.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public abstract class BaseVideoItemViewLayout extends FrameLayout implements IVideoItemViewLayout {
    public static final String TAG = BaseVideoItemViewLayout.class.getSimpleName();
    public Context mContext;
    /**
     * Position last passed to setVideoData; stopPlay compares it with the manager's current play
     * position.
     */
    public int mPosition;
    public VideoInfoModel mVideoInfoModel;
    public IXmVideoView mVideoPlayer;
    /**
     * Must be set through setVideoPlayManager before stopPlay, which dereferences it.
     */
    public VideoPlayManager mVideoPlayManager;

    /**
     * Run at once on the calling thread by stopPlay.
     */
    public Runnable release = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release(true);
            }
        }
    };

    public int mWidth;
    public int mHeight;
    public BaseVideoItemView mVideoItemView;

    public BaseVideoItemViewLayout(Context context) {
        super(context);
    }

    public BaseVideoItemViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoItemViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPlayManager(VideoPlayManager videoPlayManager) {
        this.mVideoPlayManager = videoPlayManager;
    }

    @Override
    public void stopPlay() {
        // Release runs at once on the calling thread, before the slot below is freed.
        release.run();
        Logger.i(TAG, "stop : " + mVideoPlayer);
        // Only the owning position frees the slot, so stopping a stale item leaves another item's
        // claim intact.
        if (this.mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
    }

    @Override
    public boolean isPlaying() {
        Logger.i(TAG, "check is playing a: " + mVideoPlayer);

        return mVideoPlayer != null && mVideoPlayer.isPlaying();
    }

    @Override
    public void setVideoData(VideoInfoModel videoData, int position) {
        this.mPosition = position;
        this.mVideoInfoModel = videoData;
    }

    @Override
    public int getPosition() {
        IXmVideoView p = mVideoPlayer;
        // Reports 0 whenever the player is missing or not playing, including while paused.
        if (p != null && p.isPlaying()) {
            return p.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * 设置视频播放view
     */
    public void setVideoPlayer() {
        // The player is created asynchronously: mVideoPlayer stays null until the video bundle
        // installs, so the other methods check it for null. Install errors are ignored, and the
        // player is then never created.
        if (mVideoPlayer == null) {
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Callbacks for other bundles are ignored; creation failures are caught and
                    // printed, leaving mVideoPlayer null.
                    if (Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            IVideoFunctionAction videoActionRouter = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                            mVideoPlayer = videoActionRouter.newXmVideoView(getContext());
                            // Audio focus handling is turned off for this player.
                            mVideoPlayer.setHandleAudioFocus(false);
                            mVideoPlayer.setAspectRatio(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                }
            });
        }
    }

    /**
     * Release the player and remove its view from its parent
     */
    @Override
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }

        ViewGroup parent = (ViewGroup) ((View) mVideoPlayer).getParent();
        // A player without a parent is left untouched and is not released.
        if (parent != null) {
            mVideoPlayer.release(true);
            parent.removeView((View) mVideoPlayer);
        }
    }

    /**
     * @param timeUnit {@code SECONDS} or {@code MILLISECONDS}
     * @return The formatted time string "mm:ss".
     */
    public String parseTimeToString(long time, TimeUnit timeUnit) {
        // Any unit other than seconds or milliseconds throws a RuntimeException.
        if (timeUnit != TimeUnit.SECONDS && timeUnit != TimeUnit.MILLISECONDS) {
            throw new RuntimeException("time unit must be second or millisecond");
        }

        if (timeUnit == TimeUnit.MILLISECONDS) {
            // Milliseconds are truncated to whole seconds.
            time = time / 1000;
        }

        long seconds = time % 60;
        // Minutes are not wrapped into hours: 125000 ms gives 125 s and "02:05", while 3725 s
        // gives "62:05".
        long minutes = time / 60;
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    public void setLayoutWidthAndHeight(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public void setVideoItemView(BaseVideoItemView itemView) {
        this.mVideoItemView = itemView;
    }
}

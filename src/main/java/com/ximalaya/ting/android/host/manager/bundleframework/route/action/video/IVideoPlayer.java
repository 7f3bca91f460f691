/*
 * Declares the video player used across pages: it takes an IVideoSource, controls playback,
 * seeking, speed and volume, and toggles on-screen parts such as share, back, more, next, mute,
 * payment, lyric and danmaku views. Events come out through a single IVideoEventListener carrying
 * IVideoEventListener codes; errors go through PlayErrorCallback and, when set, play status
 * through IXmVideoPlayStatusListener. The underlying view is reachable with getXmVideoView.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.SeekBar;

import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.player.video.listener.PlayErrorCallback;

public interface IVideoPlayer {
    /**
     * Default body does nothing, so implementations that ignore play-status listeners need not
     * override it.
     */
    default void setVideoPlayStatusListener(IXmVideoPlayStatusListener videoPlayStatusListener) {}

    void setPlayerType(int playerType);
    /**
     * Returns the player itself, so source setting can be chained with other calls.
     */
    IVideoPlayer setVideoSource(IVideoSource videoSource);

    IXmVideoView getXmVideoView();

    void setIntercept(boolean isShouldIntercept);

    void pause();

    void start();

    boolean canGoToNextHintState();

    void setMaskViewAlpha(float alhpa);

    void setVideoEventListener(IVideoEventListener listener);

    void setTitle(String title);

    void setTrackId(long trackId);

    /**
     * The bitmap is shown at the end only when isAllowOutsideEnding is true.
     */
    void setOutsideEndingBitmap(boolean isAllowOutsideEnding, Bitmap mOutsideEndingBitmap);

    void restart();

    void resetPlayer();

    void showMoreBtn(boolean isVisible);

    void showBackBtn(boolean isVisible);

    void stop();

    /**
     * Position is an int, as are getDuration and getCurrentPosition, so all three use the same
     * units.
     */
    void seekTo(int position);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void customDispatchConfigurationChanged(Configuration newConfig);

    void setSpeed(float speed);

    float getSpeed();

    void setInterceptBackUpBtn(boolean intercept);

    void setVideoPortrait(boolean isPortrait);

    void setShareBtnIcon(int resId);

    /**
     * Starts playback and also decides whether the universal payment view shows and whether the
     * title is hidden; the no-argument start sets neither.
     */
    void start(boolean shouldShowUniversalPayment, boolean shouldHideTitle);

    void showSyncHintView(int position, boolean isChange);

    void addDanmakuView(View view);

    void showUniversalPayment(boolean show, boolean isShowChargeAfter);

    /**
     * Overload that adds a guide text and a custom guide view to the payment prompt.
     */
    void showUniversalPayment(boolean show, CharSequence guideLine, View guideView, boolean isShowChargeAfter);

    void showRestartView(boolean visible);

    void setPrepareLoadingState();

    void setLyric(String lyric);

    void setOrientationEventListener(OrientationEventListener orientationEventListener);

    void shouldShowNextBtn(boolean shouldShowNextBtn);

    void showNextHint(String nextHint);

    void showPlayAudioView(boolean show);

    void setHasNext(boolean hasNext);

    void setHasPrev(boolean hasPrev);

    /**
     * force lets the caller apply the mute button state even when it would otherwise be skipped.
     */
    void setMuteBtn(boolean isRecord, boolean force);

    void clearRenderView();

    void setRenderViewBackground(int color);

    void setPlayErrorCallback(PlayErrorCallback cb);

    void showShareBtn(boolean isShowShare);

    /**
     * 竖屏/全屏切换时调用
     *
     * @param shouldHideTitle 是否应该隐藏标题布局
     */
    void setFullScreen(boolean isFullScreen, boolean shouldHideTitle);

    /**
     * 开关视频分享测试接口
     *
     * @param isShow 是否显示
     */
    void showPortraitShareView(boolean isShow);

    /**
     * 开关右侧分享
     *
     * @param isShow 是否显示
     */
    void showTopShareView(boolean isShow);

    /**
     * Left and right channel volumes are given separately.
     */
    void setVolume(float leftVolume, float rightVolume);

    /**
     * Exposes the player's own seek bar listener so an outside SeekBar can drive seeking the same
     * way.
     */
    SeekBar.OnSeekBarChangeListener getSeekBarChangeListener();
}

/*
 * Renders one short-video card in a feed list and plays its video inline. A bind call stores the
 * video data and dynamic id, then paints the cover, the logo, the duration and play-count text and
 * the follow prompt. updateVideoAutoPlayState or restartPlayVideo then move the player view into
 * videoContainer and start it. The player is created lazily through a bundle-install callback, so
 * getVideoPlayer can return null until that callback has run. Player callbacks swap the alpha of
 * cover and video, drive the loading animation, feed a statistics uploader and save progress per
 * dynamic id in ShortVideoPlayManager, whose current play position all items share. While attached
 * to a window the item also listens to the audio player and mutes itself when audio starts.
 */
package com.ximalaya.ting.android.host.socialModule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.rastermill.FrameSequenceDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.social.EventInfosBean;
import com.ximalaya.ting.android.host.model.social.FeedRecommendDisplayModel;
import com.ximalaya.ting.android.host.model.social.RecommendVideoBean;
import com.ximalaya.ting.android.host.socialModule.manager.RecommendVideoIdManager;
import com.ximalaya.ting.android.host.socialModule.manager.ShortVideoPlayManager;
import com.ximalaya.ting.android.host.socialModule.statistc.FeedPlayCountRecordProxy;
import com.ximalaya.ting.android.host.socialModule.statistc.FeedStatisticsUploaderProxy;
import com.ximalaya.ting.android.host.socialModule.util.SocialParseUtils;
import com.ximalaya.ting.android.host.socialModule.util.SocialToolUtils;
import com.ximalaya.ting.android.host.socialModule.util.SocialUtil;
import com.ximalaya.ting.android.host.socialModule.util.StatusUtil;
import com.ximalaya.ting.android.host.util.common.StringUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.host.view.XmLottieAnimationView;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.statistic.IXmPlayStatisticUploader;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoListItemLayout extends FrameLayout implements IXmVideoPlayStatusListener, IXmPlayerStatusListener, IDiscoverFunctionAction.IShortVideoOperation {
    /**
     * Null until the install callback in getVideoPlayer builds it; code below null-checks it or
     * calls getVideoPlayer first.
     */
    private IXmVideoView mVideoPlayer;
    /**
     * Set while a bundle-install callback is outstanding so repeated getVideoPlayer calls don't
     * queue more callbacks; each of the three callback branches clears it.
     */
    private boolean mVideoBundleCallbackPending;

    //视频
    public ImageView videoVoiceControl;
    public TextView videoStatusTv;
    public ImageView videoPlayOrPause;
    public RelativeLayout videoLayout;
    public FrameLayout videoMask;
    public FrameLayout videoLayoutCover;
    public ImageView videoCover;
    public ImageView videoGradientBackground;
    public ImageView dubVideoTypeTv;
    public XmLottieAnimationView videoLottieLoadingView;

    public FrameLayout videoContainer;

    //时间长度 播放次数
    public TextView timeAndPlayCount;

    /**
     * Set true by onComplete, onPause and onError, and false by onStart, onRenderingStart,
     * onProgress, the stop runnable and the blocking callbacks.
     */
    public boolean isComplete = false;

    /**
     * Source of the cover URL, local thumbnail, logo, pixel size, duration and play count; only
     * the three-argument bindVideoNodeData assigns it.
     */
    private VideoViewBaseItem.VideoNodeData mVideoNodeData;
    /**
     * Holds the real URL used to start playback; assigned by parseFollowInfo or
     * updateVideoAutoPlayState.
     */
    private VideoInfoBean displayVideoInfoBean;//正在播放的视频
    /**
     * List index of the bound item, compared with ShortVideoPlayManager's current play position;
     * -1 suppresses the follow prompt and the margin-reduced cover size.
     */
    public int position;
    /**
     * Last rendered duration and play count; -1 means nothing has been rendered yet, so the first
     * setVideoDurationAndPlayCount call always writes text.
     */
    private long updateDuration = -1;
    private long updatePlayCount = -1;

    /**
     * Statistics uploader for the current play session, rebuilt on each start and set to null by
     * uploadChaosVideoPlayStatistics after its final upload.
     */
    private IXmPlayStatisticUploader mPlayUpLoaderRecord;

    /**
     * Parsed from the node's uploadId and written into both play-count records.
     */
    private long displayVideoId;
    /**
     * Key for the shared progress and play-info caches, the logo-fade check and the recommendation
     * request; 0 means no node has been bound yet.
     */
    private long displayShortVideoDynamicId;//正在播放的视频所关联的dynamicId
    /**
     * Duration in seconds, as fadeVideoLogo and setDurationAndCount multiply it by 1000 to compare
     * with milliseconds.
     */
    private long displayDuration;

    /**
     * Main-thread handler that runs logo fade tasks, kept so removeFadeTask can cancel them.
     */
    private Handler mHandler;
    /**
     * Compared against fixed category strings and passed to SocialUtil.isNewRecommend to choose
     * layout and icons.
     */
    public Object mCategory;

    private String mSubType;
    /**
     * Both passed to the statistics uploader builder in initUploadShortVideoPlayRecord.
     */
    private int playSource = 0;
    private int playMode;

    /**
     * When true, the mid-play trigger in onProgress also requests recommended videos.
     */
    private boolean mIsFromFind;
    /**
     * Makes the mid-play trigger in onProgress fire once per start; onStart resets it.
     */
    private boolean hasRequested = false;

    //关注按钮及动画
    public ImageView timePlayFollowAnchor;
    public ImageView timePlayFollowAction;
    public XmLottieAnimationView timePlayFollowActionLottie;
    public FrameLayout timePlayFollowControl;
    /**
     * Follow data; its isShowFollowTips flag is set the first time the prompt appears, so one
     * model shows the prompt at most once.
     */
    private FindCommunityModel.Lines data;


    private boolean mNeedUpdate;//为true时每次绑定数据都更新这个ViewItem的状态

    /**
     * Built once in init from ShortVideoPlayManager's layout size, then applied to both
     * videoLayout and the player view.
     */
    public FrameLayout.LayoutParams mDefaultVideoViewParams;//默认的视频播放器布局参数

    /**
     * Wall-clock time of the last onBlockingStart, used by onBlockingEnd to measure how long
     * playback stalled.
     */
    private long lastBlockingStart;

    //推荐视频数据
    private String mRecSrc;
    /**
     * Copied into the play record, with null replaced by an empty string.
     */
    private String mRecTrack;

    public ShortVideoListItemLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public ShortVideoListItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShortVideoListItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor ends here: it inflates the card into this layout, caches the child views
     * and starts creating the player early, so it may be ready by the first playback.
     */
    private void init() {
        mHandler = HandlerManager.obtainMainHandler();
        LayoutInflater.from(getContext()).inflate(R.layout.host_item_view_video, this, true);
        videoVoiceControl = findViewById(R.id.host_ic_voice_control);
        videoPlayOrPause = findViewById(R.id.host_ic_video_play);
        videoStatusTv = findViewById(R.id.host_tv_play_status);
        videoContainer = findViewById(R.id.host_video_layout_container);
        videoLayout = findViewById(R.id.host_video_lay);
        videoCover = findViewById(R.id.host_video_dynamic_cover);
        videoMask = findViewById(R.id.host_video_dynamic_mask);
        videoLayoutCover = findViewById(R.id.host_listener_group_item_video_cover);
        videoLottieLoadingView = findViewById(R.id.host_ic_video_lottie_loading);
        videoGradientBackground = findViewById(R.id.host_video_gradient_background);
        dubVideoTypeTv = findViewById(R.id.host_tv_dub_video_type);
        timeAndPlayCount = findViewById(R.id.host_tv_dub_video_time_and_play_count);
        timePlayFollowControl = findViewById(R.id.host_ll_playtime_follow_control);
        timePlayFollowAnchor = findViewById(R.id.host_iv_playtime_follow_anchor);
        timePlayFollowAction = findViewById(R.id.host_iv_playtime_follow_action);
        timePlayFollowActionLottie = findViewById(R.id.host_iv_playtime_follow_lottie);

        // Only starts the asynchronous creation; the return value is ignored here.
        getVideoPlayer();

        AutoTraceHelper.bindData(videoVoiceControl, "");

        // The default player size comes from ShortVideoPlayManager and is centred in the
        // container.
        mDefaultVideoViewParams = new FrameLayout.LayoutParams(ShortVideoPlayManager.getInstance().getVideoLayoutWidth(), ShortVideoPlayManager.getInstance().getVideoLayoutHeight());
        mDefaultVideoViewParams.gravity = Gravity.CENTER;
    }

    /**
     * Returns the current player or null. The first call with no player registers a callback that
     * builds the player once the video bundle is installed. Every failure branch clears the
     * pending flag, so a later call can try again.
     */
    public IXmVideoView getVideoPlayer() {
        if (mVideoPlayer == null && !mVideoBundleCallbackPending) {
            mVideoBundleCallbackPending = true;
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                    // Keeps an existing player rather than replacing one that may already be
                    // attached to a container.
                    if (mVideoPlayer != null) {
                        return;
                    }
                    // Any exception from the router or view creation leaves mVideoPlayer null; the
                    // flag is already cleared, so a later call retries.
                    try {
                        IVideoFunctionAction videoFunctionAction = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                        mVideoPlayer = videoFunctionAction.newXmVideoView(getContext());
                        // Asks the new player not to handle audio focus itself.
                        mVideoPlayer.setHandleAudioFocus(false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                    Logger.e("lhg", "bundle:" + bundleModel + ",error:" + throwable);
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                }
            });
        }
        return mVideoPlayer;
    }

    /**
     * Copies only the video info, duration and dynamic id from the event. mVideoNodeData is left
     * untouched, so updateViewState draws nothing unless node data was bound earlier.
     */
    public void bindVideoNodeData(HolderAdapter.BaseViewHolder holder, EventInfosBean eventInfosBean, int position) {
        this.position = position;
        parseFollowInfo(eventInfosBean);
        updateViewState();
    }

    private void parseFollowInfo(EventInfosBean eventInfosBean) {
        // A null anywhere in the chain leaves the previous video fields unchanged.
        if (eventInfosBean != null
            && eventInfosBean.getContentInfo() != null
            && eventInfosBean.getContentInfo().getVideoInfo() != null){
            displayVideoInfoBean = eventInfosBean.getContentInfo().getVideoInfo();
            displayDuration = displayVideoInfoBean.getDuration();
            displayShortVideoDynamicId = eventInfosBean.getId();
        }

    }


    public void setRecInfo(String recSrc, String recTrack) {
        mRecSrc = recSrc;
        mRecTrack = recTrack;
    }

    /**
     * Rebinds only when the dynamic id changes or mNeedUpdate is set. Example: binding id 5 twice
     * with mNeedUpdate false skips the second call; then binding id 7 clears the old cover (5 is
     * non-zero), stores 7 and repaints.
     */
    public void bindVideoNodeData(VideoViewBaseItem.VideoNodeData videoNodeData, int index, long dynamicId) {
        if (displayShortVideoDynamicId != dynamicId || mNeedUpdate) {
            mVideoNodeData = videoNodeData;
            displayVideoId = SocialParseUtils.parseLong(videoNodeData.uploadId);
            position = index;
            // An id of 0 means nothing was bound before, so there is no previous cover to clear.
            if (displayShortVideoDynamicId != 0) {
                resetViewState();
            }
            displayShortVideoDynamicId = dynamicId;
            updateViewState();
        }
    }

    /**
     * Clears the old cover and restores the placeholder background, so a recycled card doesn't
     * show the previous video's image while the new one loads.
     */
    private void resetViewState() {
        if (videoCover != null) {
            videoCover.setImageDrawable(null);
        }
        if (videoGradientBackground != null) {
            videoGradientBackground.setImageResource(R.drawable.host_image_default_f3f4f5);
        }

    }

    /**
     * An exception from the player counts as not playing.
     */
    public boolean isPlaying() {
        try {
            if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The player is released at once on the calling thread. The shared current position is cleared
     * only if it points at this item.
     */
    public void stopPlay() {
        release.run();
        if (position == ShortVideoPlayManager.getInstance().getCurrentPlayPosition()) {
            ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        }
    }

    /**
     * Playback position of the player while it is playing, 0 otherwise; unrelated to the list
     * index field position.
     */
    public int getPosition() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Kept as a Runnable so stopPlay can release the player through the same code path.
     */
    private Runnable release = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer != null) {
                mVideoPlayer.release(true);
            }
        }
    };

    /**
     * Applies the default layout params to videoLayout, falling back to the manager's params when
     * the defaults are null. The new-recommend category hides the voice button, the follow control
     * and the info text. Other categories show the voice icon from the global openVoice flag,
     * prepare the follow avatar, render duration and count, and force the logo visible. The cover
     * loads in every case.
     */
    private void updateBaseViewState(String coverUrl, String videoThum) {
        if (mDefaultVideoViewParams != null) {
            videoLayout.setLayoutParams(mDefaultVideoViewParams);
        } else {
            videoLayout.setLayoutParams(ShortVideoPlayManager.getInstance().getFrameLayoutParams());
        }

        if (SocialUtil.isNewRecommend(mCategory)) {
            ViewStatusUtil.setVisible(View.GONE, videoVoiceControl, timePlayFollowControl, timeAndPlayCount);
        } else {
            videoVoiceControl.setVisibility(View.VISIBLE);
            if (ShortVideoPlayManager.openVoice) {
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
            } else {
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
            }
            setTimePlayAnchor();

            setDurationAndCount();
            ViewStatusUtil.setVisible(View.VISIBLE, timeAndPlayCount);
            showDubTypeView(true);
        }
        // An empty cover URL falls back to the local thumbnail path.
        setImageFixView(videoCover, videoGradientBackground, TextUtils.isEmpty(coverUrl) ? videoThum : coverUrl);
    }

    /**
     * Prepares the follow control but leaves it INVISIBLE; dealPlayTimeFollowControl decides later
     * whether to show it. For an author already followed it returns before reloading the avatar.
     */
    private void setTimePlayAnchor() {
        if (data == null) {
            return;
        }
        FindCommunityModel.AuthorInfo authorInfo = data.authorInfo;
        timePlayFollowControl.setVisibility(View.INVISIBLE);
        if (data.isFollowed) {
            return;
        }
        timePlayFollowAction.setVisibility(View.VISIBLE);
        timePlayFollowActionLottie.setVisibility(View.INVISIBLE);
        if (authorInfo != null) {
            ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(timePlayFollowAnchor, authorInfo.avatar, R.drawable.host_ic_avatar_default);
        } else {
            ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(timePlayFollowAnchor, "", R.drawable.host_default_avatar_88);
        }
    }

    /**
     * Runs from onProgress once per start. The config value "feed_follow_showtime" (default 4000
     * ms) is how long the prompt stays; 0 turns the prompt off. Only the three find-list
     * categories can show it, and a model that already showed the prompt or a position of -1 never
     * does.
     */
    private void dealPlayTimeFollowControl() {
        int followControlDelayTime = ConfigureCenter.getInstance().getInt("sys", "feed_follow_showtime", 4000);
        if (followControlDelayTime == 0) {
            return;
        }
        if (data == null || data.isShowFollowTips || position == -1) {
            return;
        }
        FindCommunityModel.AuthorInfo authorInfo = data.authorInfo;
        if ("find_list_recommend".equals(mCategory) || "find_list_zone".equals(mCategory) || "find_list_topic".equals(mCategory)) {
            // A logged-out user or an unknown author always gets the prompt, since no follow state
            // can be checked.
            if (!UserInfoMannage.hasLogined() || authorInfo == null) {
                showPlayTimeFollowControlView(followControlDelayTime);
            } else {
                // The user's own videos never show a follow prompt.
                boolean isMySelf = authorInfo != null && authorInfo.uid == UserInfoMannage.getUid();
                if (isMySelf) {
                    ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                } else {
                    // The cached follow status from StatusUtil takes precedence; the model's
                    // isFollowed flag is used only when no status is cached.
                    StatusUtil.FollowStatus followStatus = StatusUtil.getFollowStatus(authorInfo.uid);
                    if (followStatus != null) {
                        if (followStatus.follow) {
                            ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                        } else {
                            showPlayTimeFollowControlView(followControlDelayTime);
                        }
                    } else {
                        if (data.isFollowed) {
                            ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                        } else {
                            showPlayTimeFollowControlView(followControlDelayTime);
                        }
                    }
                }
            }
        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
        }

    }

    /**
     * Shows the control, marks the model so the prompt isn't shown again, and hides it after the
     * delay. Example: with 4000 ms it disappears 4 s later, unless the follow animation is still
     * running at that moment. In that case it stays visible.
     */
    private void showPlayTimeFollowControlView(int followControlDelayTime) {
        ViewStatusUtil.setVisible(View.VISIBLE, timePlayFollowControl);
        if (data != null) {
            data.isShowFollowTips = true;
        }
        HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timePlayFollowActionLottie == null || timePlayFollowControl == null) {
                    return;
                }
                if (!timePlayFollowActionLottie.isAnimating()) {
                    timePlayFollowControl.setVisibility(View.INVISIBLE);
                }
            }
        }, followControlDelayTime);
    }

    /**
     * With forceShow, any pending fade is cancelled and the logo is shown at full alpha; otherwise
     * a fade is scheduled from the logo's stay time. Without a logo the view is hidden.
     */
    private void showDubTypeView(boolean forceShow) {
        if (dubVideoTypeTv == null) {
            return;
        }

        boolean hasLogo = mVideoNodeData != null && !TextUtils.isEmpty(mVideoNodeData.getLogo());

        if (!hasLogo) {
            ViewStatusUtil.setVisible(View.INVISIBLE, dubVideoTypeTv);
            Drawable drawable = dubVideoTypeTv.getDrawable();
            // An animated frame-sequence drawable is stopped and detached so it doesn't keep
            // animating while hidden.
            if (drawable instanceof FrameSequenceDrawable) {
                FrameSequenceDrawable drawable1 = (FrameSequenceDrawable) dubVideoTypeTv.getDrawable();
                drawable1.stop();
                dubVideoTypeTv.setImageDrawable(null);
            }
            return;
        }

        if (forceShow) {
            // 清空渐隐任务
            removeFadeTask();
            // 展示logo
            ViewStatusUtil.setVisible(View.VISIBLE, dubVideoTypeTv);
            // 重置渐隐状态
            dubVideoTypeTv.setAlpha(1f);
            // 下载图片
            ImageManager.from(getContext()).displayImage(dubVideoTypeTv, mVideoNodeData.getLogo(), -1);
        } else {
            // 根据logo的停留时长，执行logo的渐隐操作
            long feedId = displayShortVideoDynamicId;
            long uploadId = SocialParseUtils.parseLong(mVideoNodeData.uploadId);
            long stayMs = mVideoNodeData.getLogoStayMs();
            // 定时执行渐隐
            fadeVideoLogo(feedId, uploadId, stayMs);
        }
    }

    /**
     * Starts inline playback only when the position and dynamic id match what this card has bound,
     * so a request meant for a recycled card is ignored. A blank or unparsable uploadId keeps the
     * previous displayVideoId.
     */
    public void updateVideoAutoPlayState(VideoInfoBean videoInfoBean, int position, long dynamicId) {
        if (videoInfoBean != null && position == this.position && displayShortVideoDynamicId == dynamicId) {
            displayVideoInfoBean = videoInfoBean;
            displayDuration = displayVideoInfoBean.getDuration();
            if (!TextUtils.isEmpty(videoInfoBean.getUploadId())) {
                try {
                    displayVideoId = Long.parseLong(videoInfoBean.getUploadId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // May only queue player creation; while the player is still null, needStart is false
            // and this call starts nothing.
            if (mVideoPlayer == null) getVideoPlayer();
            // Needs a player that is a View, a successful video-bundle install flag in
            // ShortVideoPlayManager and a non-empty real URL.
            boolean needStart = mVideoPlayer != null && mVideoPlayer instanceof View && ShortVideoPlayManager.hasVideoBundleInstallSuccess
                                && displayVideoInfoBean != null && !TextUtils.isEmpty(displayVideoInfoBean.getRealUrl());
            if (needStart) {
                // Order matters: the player view is first detached from whatever container holds
                // it, given default params and released. The listener is removed before being
                // added again, so it is never registered twice.
                removeShortVideoParent();
                setVideoPlayerLayoutParams();
                mVideoPlayer.release(true);
                mVideoPlayer.removeXmVideoStatusListener(this);
                mVideoPlayer.addXmVideoStatusListener(this);
                try {
                    mVideoPlayer.setVideoPath(displayVideoInfoBean.getRealUrl());
                    // The global openVoice flag sets the volume and icon. When sound is on,
                    // ShortVideoPlayManager is asked to pause its voice playback as well.
                    if (ShortVideoPlayManager.openVoice) {
                        mVideoPlayer.setVolume(1f, 1f);
                        videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
                        ShortVideoPlayManager.getInstance().pausePlayBtnVoice();
                    } else {
                        mVideoPlayer.setVolume(0f, 0f);
                        videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
                    }
                    mVideoPlayer.start();

                    // When the player is prepared, playback resumes from the saved progress.
                    // Example: saved 12000 with duration 30000 seeks to 12000; a saved value of 0,
                    // or one equal to the duration, starts from the beginning.
                    mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            long duration = mVideoPlayer.getDuration();
                            long progress = ShortVideoPlayManager.getInstance().getShortVideoDynamicProgress(displayShortVideoDynamicId);
                            if (duration != progress && progress != 0) {
                                mVideoPlayer.seekTo(progress);
                            }
                        }
                    });

                    // Each start bumps the local play count, uploads a one-off count record and
                    // builds a fresh session uploader.
                    addPlayCount();
                    uploadVideoPlayCount();
                    initUploadShortVideoPlayRecord(displayVideoInfoBean.getRealUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setVideoStartView(true);

                // The view is added last; setVideoStartView(true) has already made the container
                // transparent, so the cover stays in front until onRenderingStart.
                videoContainer.addView((View) mVideoPlayer);
            }
        }
    }

    /**
     * With true: loading state, where the cover is opaque, the container transparent but visible,
     * and the spinner running. With false: the video is opaque, the cover transparent, the play
     * button visible and the spinner stopped.
     */
    public void setVideoStartView(boolean showCover) {
        if (showCover) {
            ViewStatusUtil.setAlpha(videoContainer, 0);
            ViewStatusUtil.setAlpha(videoCover, 1);
            ViewStatusUtil.setVisible(View.VISIBLE, videoCover, videoContainer);
            ViewStatusUtil.setVisible(View.INVISIBLE, videoPlayOrPause, videoStatusTv);
            setPlayAnimationState(true);
        } else {
            ViewStatusUtil.setAlpha(videoContainer, 1);
            ViewStatusUtil.setAlpha(videoCover, 0);
            ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause);
            setPlayAnimationState(false);
        }
    }

    /**
     * Goes through getVideoPlayer, so it may start player creation and do nothing this time.
     */
    public void setVideoVolume(float left, float right) {
        if (getVideoPlayer() != null) {
            getVideoPlayer().setVolume(left, right);
        }
    }

    public void setIsFromFind(boolean isFromFind) {
        mIsFromFind = isFromFind;
    }

    public void setData(FindCommunityModel.Lines data) {
        this.data = data;
    }

    public void setCategory(Object category) {
        this.mCategory = category;
    }

    /**
     * At most one logo fade is pending; the reference lets removeFadeTask cancel it.
     */
    private Runnable mCurrentFadeTask;

    private void removeFadeTask() {
        if (mCurrentFadeTask != null) {
            mHandler.removeCallbacks(mCurrentFadeTask);
            mCurrentFadeTask = null;
        }
    }

    /**
     * Compares the stay time in ms with the duration in seconds × 1000. Example: duration 15 and
     * stayMs 3000 posts a fade 3 s later; stayMs 20000 keeps the logo shown for the whole video. A
     * duration of 0 also keeps it shown.
     */
    private void fadeVideoLogo(long feedId, long uploadId, long stayMs) {
        if (stayMs >= displayDuration * 1000) {
            // 停留时长不短于视频时长，就一直展示，不执行消失动画。
            ViewStatusUtil.setVisible(View.VISIBLE, dubVideoTypeTv);
        } else {
            // 移除渐隐任务
            removeFadeTask();
            // 延迟任务，consume stayMs 之后，执行渐隐操作
            mCurrentFadeTask = new VideoLogoFadeTask(feedId, uploadId);
            mHandler.postDelayed(mCurrentFadeTask, stayMs);
        }
    }

    /**
     * Captures the feed and upload ids when scheduled. When it runs, it fades only if the card
     * still shows that same video, so a recycled card keeps its new logo.
     */
    private class VideoLogoFadeTask implements Runnable {

        private long feedId;
        private long uploadId;

        private VideoLogoFadeTask(long feedId, long uploadId) {
            this.feedId = feedId;
            this.uploadId = uploadId;
        }

        @Override
        public void run() {
            long currentFeedId = displayShortVideoDynamicId;
            long currentUploadId = SocialParseUtils.parseLong(mVideoNodeData.uploadId);
            if (currentFeedId == feedId && currentUploadId == uploadId) {
                // 如果现在正在展示这个logo，执行渐隐动画。
                ViewCompat.animate(dubVideoTypeTv).setDuration(100).alpha(0f);
            }
            mCurrentFadeTask = null;
        }
    }

    /**
     * Without node data nothing is drawn.
     */
    private void updateViewState() {
        if (mVideoNodeData == null) return;

        updateBaseViewState(mVideoNodeData.coverUrl, mVideoNodeData.localVideoThumPath);
        updateVideoViewState();
    }

    /**
     * Skipped while playing, so a rebind doesn't cover a running video. Otherwise it restores the
     * idle look: opaque cover and mask, hidden container, and a play icon chosen by category.
     */
    public void updateVideoViewState() {
        if (isPlaying()) return;

        ViewStatusUtil.setAlpha(videoCover, 1);
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setVisible(View.INVISIBLE, videoStatusTv, videoContainer);
        setPlayAnimationState(false);
        ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoCover, videoMask);
        if (SocialUtil.isNewRecommend(mCategory)) {
            videoPlayOrPause.setImageResource(R.drawable.host_btn_video_play);
        } else {
            videoPlayOrPause.setImageResource(R.drawable.host_btn_videoplay);
        }
    }

    /**
     * The loop starts only when not already animating, so repeated calls don't restart it;
     * stopping pauses the animation instead of resetting it.
     */
    public void setPlayAnimationState(boolean isStart) {
        if (videoLottieLoadingView == null) {
            return;
        }
        if (isStart) {
            videoLottieLoadingView.setVisibility(View.VISIBLE);
            if (!videoLottieLoadingView.isAnimating()) {
                videoLottieLoadingView.playAnimation();
                videoLottieLoadingView.loop(true);
            }
        } else {
            videoLottieLoadingView.setVisibility(View.INVISIBLE);
            if (videoLottieLoadingView.isAnimating()) {
                videoLottieLoadingView.pauseAnimation();
            }
        }
    }

    /**
     * The value is in milliseconds. onProgress passes the remaining time, so the text counts down
     * during playback. It returns early when neither the value nor the play count changed. The
     * play count is then written back into the shared play-info cache for this dynamic id.
     */
    private void setVideoDurationAndPlayCount(long durationInMs) {
        long playCount = mVideoNodeData != null ? mVideoNodeData.playCount : 0;
        boolean isUpdatePlayCount = playCount == updatePlayCount;
        boolean isUpdateDuration = durationInMs == updateDuration;
        if (isUpdateDuration && isUpdatePlayCount) return;
        String timeStr = SocialToolUtils.parseTimeToString(durationInMs);
        boolean isSameDurationStr = String.valueOf(updateDuration).equals(timeStr);
        if (isUpdatePlayCount && isSameDurationStr) return;
        String playCountStr = StringUtil.getFriendlyNumStr(playCount);
        updatePlayCount = playCount;
        updateDuration = durationInMs;
        String infoStr = timeStr + "  |  " + playCountStr + "次播放";
        int index = infoStr.indexOf("|");
        if (index > 0) {
            SpannableString sp = new SpannableString(infoStr);
            // The span colours only the single "|" separator character.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#73FFFFFF")), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeAndPlayCount.setText(sp);
        } else {
            timeAndPlayCount.setText(infoStr);
        }
        //同步缓存中该视频的播放次数
        VideoInfoBean videoInfo = ShortVideoPlayManager.getInstance().getShortVideoPlayInfoBean(displayShortVideoDynamicId);
        if (videoInfo != null) {
            videoInfo.setPlayCount(playCount);
            ShortVideoPlayManager.getInstance().putShortVideoPlayInfoBean(displayShortVideoDynamicId, videoInfo);
        }
    }

    /**
     * Node duration is in seconds and scaled to milliseconds; a non-positive value falls back to
     * displayVideoInfoBean, otherwise 0. Example: node duration 0 and bean duration 20 give 20000.
     */
    private void setDurationAndCount() {
        long duration = mVideoNodeData != null ? mVideoNodeData.duration * 1000 : -1;
        if (duration <= 0) {
            duration = displayVideoInfoBean != null ? displayVideoInfoBean.getDuration() * 1000 : 0;
        }
        setVideoDurationAndPlayCount(duration);

    }

    /**
     * Claims the shared current play position for this card and applies the volume from the global
     * flag. It clears the flags and, after 3 s, hides the info text if the video is still playing.
     */
    @Override
    public void onStart(String s) {
        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(position);
        if (mVideoPlayer != null) {
            if (ShortVideoPlayManager.openVoice) {
                mVideoPlayer.setVolume(1f, 1f);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
                ShortVideoPlayManager.getInstance().pausePlayBtnVoice();
            } else {
                mVideoPlayer.setVolume(0f, 0f);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
            }
        }
        isComplete = false;
        hasRequested = false;
        hideTextInfo(true);
    }

    /**
     * Called at the first rendered frame: the cover and controls are hidden and the video shown.
     * The start value goes to the uploader, the logo fade timer starts, and the position is marked
     * in ShortVideoPlayManager.
     */
    @Override
    public void onRenderingStart(String s, long l) {
        isComplete = false;
        ViewStatusUtil.setAlpha(videoCover, 0);
        ViewStatusUtil.setVisible(View.INVISIBLE, videoCover, videoPlayOrPause, videoStatusTv, videoMask);
        setPlayAnimationState(false);
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(13, l);
        }
        ViewStatusUtil.setAlpha(videoContainer, 1);
        showDubTypeView(false);
        ShortVideoPlayManager.getInstance().putPosition2AutoPlay(position, true);
    }

    /**
     * Example: duration 30000 and position 16000 gives a ratio of 0.53, which fires the trigger.
     * With duration 60000, position 11000 fires it through the 10 s rule. hasRequested keeps it to
     * once per start.
     */
    @Override
    public void onProgress(String url, long currentPosMillis, long duration) {
        isComplete = false;
        long remainderTime = duration - currentPosMillis;
        setVideoDurationAndPlayCount(remainderTime);

        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(19, System.currentTimeMillis());
            // Position is sent in whole seconds.
            mPlayUpLoaderRecord.onEvent(7, (int) (currentPosMillis / 1000));
        }

        XmPlayRecord xmPlayRecord;
        if (mPlayUpLoaderRecord instanceof FeedStatisticsUploaderProxy) {
            xmPlayRecord = ((FeedStatisticsUploaderProxy) mPlayUpLoaderRecord).mXmPlayRecord;
        }

        if ((((double) currentPosMillis / (double) duration) > 0.5 || currentPosMillis > 10000) && !hasRequested) {
            if (mIsFromFind) {
                queryRecommendVideo(duration, currentPosMillis);// 请求推荐视频数据
            }
            dealPlayTimeFollowControl();
            hasRequested = true;
        }
    }

    /**
     * Shows the replay state, uses the last frame as the cover when one can be captured and
     * releases the shared position. It sends the final statistics, which drops the uploader, and
     * saves l as this dynamic's progress.
     */
    @Override
    public void onComplete(String s, long l) {
        isComplete = true;

        ViewStatusUtil.setAlpha(videoCover, 1);
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoStatusTv, videoMask, videoCover);
        setPlayAnimationState(false);
        setDurationAndCount();
        removeFadeTask();
        videoPlayOrPause.setImageResource(R.drawable.host_main_ic_listenergroup_video_replay);
        videoStatusTv.setText("重新播放");
        if (mVideoPlayer != null && mVideoPlayer.captureBitmap() != null) {
            videoCover.setImageBitmap(mVideoPlayer.captureBitmap());
        }

        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        uploadChaosVideoPlayStatistics();
        hideTextInfo(false);
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, l);
    }

    /**
     * Same replay look as completion, but the logo is forced back and l1 is saved as progress; the
     * session uploader is kept and not uploaded here.
     */
    @Override
    public void onPause(String s, long l, long l1) {
        isComplete = true;

        ViewStatusUtil.setAlpha(videoCover, 1);
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause,  videoStatusTv, videoMask, videoCover);
        showDubTypeView(true);
        setDurationAndCount();

        setPlayAnimationState(false);
        videoPlayOrPause.setImageResource(R.drawable.host_main_ic_listenergroup_video_replay);
        videoStatusTv.setText("重新播放");
        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        hideTextInfo(false);
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, l1);
    }

    /**
     * The UI part runs on the main thread, posted if this callback arrives elsewhere; the progress
     * bookkeeping below runs on the calling thread. When this card owns the current position, a
     * saved progress equal to l1 is reset to 0, otherwise l is saved. Example: saved 30000 with l1
     * 30000 stores 0.
     */
    @Override
    public void onStop(String s, long l, long l1) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }
        if (ShortVideoPlayManager.getInstance().getCurrentPlayPosition() == position) {
            long progress = ShortVideoPlayManager.getInstance().getShortVideoDynamicProgress(displayShortVideoDynamicId);
            if (progress == l1) {
                ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, 0);
            } else {
                ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, l);
            }
        }
    }

    /**
     * Idle look with the play icon and no status text. It uploads the session statistics without
     * dropping the uploader. If the audio player is playing, it turns off the global voice flag
     * and mutes this video.
     */
    private Runnable onStop = new Runnable() {
        @Override
        public void run() {
            isComplete = false;

            ViewStatusUtil.setAlpha(videoCover, 1);
            ViewStatusUtil.setAlpha(videoContainer, 0);
            ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoMask, videoCover);
            videoPlayOrPause.setImageResource(R.drawable.host_btn_videoplay);
            ViewStatusUtil.setVisible(View.INVISIBLE, videoStatusTv);
            setPlayAnimationState(false);
            showDubTypeView(true);
            setDurationAndCount();
            if (mPlayUpLoaderRecord != null) {
                mPlayUpLoaderRecord.upload();
            }
            if (getContext() != null && XmPlayerManager.getInstance(getContext()).isPlaying()) {
                ShortVideoPlayManager.getInstance().openVoice(false);
                setVideoVolume(0, 0);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
            }
            hideTextInfo(false);
        }
    };

    /**
     * Like pause, but the status text offers a reload; l1 is saved as progress.
     */
    @Override
    public void onError(String s, long l, long l1) {
        isComplete = true;

        ViewStatusUtil.setAlpha(videoCover, 1);
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoStatusTv, videoMask, videoCover);
        showDubTypeView(true);
        setDurationAndCount();

        setPlayAnimationState(false);
        videoPlayOrPause.setImageResource(R.drawable.host_main_ic_listenergroup_video_replay);
        videoStatusTv.setText("重新加载");
        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, l1);
    }

    /**
     * Shows the spinner and records when the stall began, so onBlockingEnd can report its length.
     */
    @Override
    public void onBlockingStart(String s) {
        isComplete = false;
        ViewStatusUtil.setVisible(View.INVISIBLE, videoStatusTv);
        setPlayAnimationState(true);
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(2, null);
        }
        lastBlockingStart = System.currentTimeMillis();
    }

    @Override
    public void onBlockingEnd(String s) {
        isComplete = false;

        setPlayAnimationState(false);
        // Example: a stall starting at t and ending at t + 850 ms reports 850.
        long blockingTime = System.currentTimeMillis() - lastBlockingStart;
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(14, blockingTime);
        }
    }


    /**
     * With true, visibility is decided 3 s later: hidden if the video is still playing, shown
     * otherwise. With false, the text shows immediately.
     */
    private void hideTextInfo(boolean isAutoHide) {
        if (isAutoHide) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        ViewStatusUtil.setVisible(View.INVISIBLE, timeAndPlayCount);
                    } else {
                        ViewStatusUtil.setVisible(View.VISIBLE, timeAndPlayCount);
                    }
                }
            }, 3000);
        } else {
            ViewStatusUtil.setVisible(View.VISIBLE, timeAndPlayCount);
        }
    }

    /**
     * Box size comes from the manager. The margin-reduced size is used when the card has a
     * position and the category isn't the recommend list; portrait videos get the taller height. A
     * wider source fills the width, a taller one fills the height. A result narrower than a third
     * of the box is redone with the large height. Example: box 300×200, video 1920×1080 gives
     * cover 300×168.
     */
    private void setImageFixView(ImageView imageView, ImageView bgView, String url) {
        if (imageView == null) {
            return;
        }
        int height = ShortVideoPlayManager.getInstance().getVideoLayoutHeight();
        int width = ShortVideoPlayManager.getInstance().getVideoLayoutWidth();
        if (position != -1 && !"find_list_recommend".equals(mCategory)) {
            height = ShortVideoPlayManager.getInstance().getVideoLayoutHeightWithMargin(30);
            width = ShortVideoPlayManager.getInstance().getVideoLayoutWidthWithMargin(30);
        }
        int coverWidth = 0;
        int coverHeight = 0;
        if (mVideoNodeData != null && mVideoNodeData.width > 0) {
            int videoWidth = mVideoNodeData.width;
            int videoHeight = mVideoNodeData.height;
            if (videoWidth < videoHeight) {
                height = ShortVideoPlayManager.getInstance().getBigVideoLayoutHeight();
                if (position != -1 && !"find_list_recommend".equals(mCategory)) {
                    height = ShortVideoPlayManager.getInstance().getVideoLayoutLargeHeightWithMargin(30);
                }
            }
            float destRatio = width / (float) height;
            float srcRatio = videoWidth / (float) videoHeight;
            if (srcRatio > destRatio) {
                coverWidth = width;
                coverHeight = (int) (coverWidth / srcRatio);
            } else {
                coverHeight = height;
                coverWidth = (int) (coverHeight * srcRatio);
                if (coverWidth < width / 3) {
                    coverHeight = ShortVideoPlayManager.getInstance().getBigVideoLayoutHeight();
                    if (position != -1 && !"find_list_recommend".equals(mCategory)) {
                        coverHeight = ShortVideoPlayManager.getInstance().getVideoLayoutLargeHeightWithMargin(30);
                    }
                    coverWidth = (int) (coverHeight * srcRatio);
                }
            }
            if (coverWidth > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = coverWidth;
                layoutParams.height = coverHeight;
                imageView.setLayoutParams(layoutParams);
                imageView.setAdjustViewBounds(true);
                imageView.setMaxWidth(width);
                imageView.setMaxHeight(height);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // When the cover doesn't fill the box, including when no size is known and both stay 0, a
        // blurred copy loads into the background first and the cover loads in its completion
        // callback.
        if (coverWidth < width || coverHeight < height) {
            bgView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_image, true);
            bgView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_lightness, 10);
            bgView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_radius, 5);
            ImageManager.from(getContext()).displayImage(bgView, url, R.drawable.host_image_default_f3f4f5, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String lastUrl, Bitmap bitmap) {
                    ImageManager.from(getContext()).displayImage(imageView, url, -1);
                }
            });
        } else {
            ImageManager.from(getContext()).displayImage(imageView, url, -1);
        }
    }

    /**
     * Needs a URL and a player. The player view is detached, released and re-added to this
     * container before the path is set. Saved progress is reset to 0, which the prepared-listener
     * logic treats as no seek, so playback starts from the beginning. The session uploader is
     * built only with node data, since it reads the node's uploadId.
     */
    public void restartPlayVideo() {
        String url = displayVideoInfoBean == null ? "" : displayVideoInfoBean.getRealUrl();
        if (TextUtils.isEmpty(url)) return;
        if (getVideoPlayer() == null) return;
        removeShortVideoParent();
        mVideoPlayer.release(true);
        setVideoPlayerLayoutParams();
        videoContainer.addView((View) getVideoPlayer());
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setAlpha(videoCover, 1);
        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(url);
        if (ShortVideoPlayManager.openVoice) {
            mVideoPlayer.setVolume(1f, 1f);
            videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
            ShortVideoPlayManager.getInstance().pausePlayBtnVoice();
        } else {
            mVideoPlayer.setVolume(0f, 0f);
            videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
        }
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, 0);
        mVideoPlayer.start();

        addPlayCount();
        uploadVideoPlayCount();
        if (mVideoNodeData != null) {
            initUploadShortVideoPlayRecord(url);
        }
        setPlayAnimationState(true);

        ViewStatusUtil.setVisible(View.INVISIBLE, videoPlayOrPause, videoStatusTv);
    }

    /**
     * Does nothing while the player is not yet created.
     */
    public void setVideoPlayerLayoutParams() {
        if (getVideoPlayer() == null) {
            return;
        }
        View view = (View) getVideoPlayer();
        view.setLayoutParams(mDefaultVideoViewParams);
    }

    /**
     * An Android view can have only one parent, so the player must leave its old container before
     * addView on this one.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) ((View) mVideoPlayer).getParent();
        if (parent != null) {
            parent.removeView((View) mVideoPlayer);
        }
    }

    /**
     * One-off record per start, with both id and video id set to displayVideoId, uploaded at once.
     */
    private void uploadVideoPlayCount() {
        XmPlayRecord xmPlayRecord = new XmPlayRecord();
        xmPlayRecord.setVideoId(displayVideoId);
        xmPlayRecord.setId(displayVideoId);
        xmPlayRecord.setFeedId(displayShortVideoDynamicId);
        IXmPlayStatisticUploader uploader = FeedPlayCountRecordProxy.newUploaderBuild()
                .setXPlayRecord(xmPlayRecord)
                .uploadDynamicStatistics(true)
                .uploadDubShowDynamicStatistics(SocialUtil.isDubVideoType(mSubType))
                .build();
        if (uploader != null) {
            uploader.upload();
        }

    }

    /**
     * Builds the uploader kept for the whole play session; it reads mVideoNodeData.uploadId, so
     * node data must be bound.
     */
    private void initUploadShortVideoPlayRecord(String url) {
        XmPlayRecord xmPlayRecord = new XmPlayRecord();
        xmPlayRecord.setVideoId(displayVideoId);
        xmPlayRecord.setFeedId(displayShortVideoDynamicId);
        xmPlayRecord.setVideoDuration((int) displayDuration);
        xmPlayRecord.setRecSrc(mRecSrc == null ? "" : mRecSrc);
        xmPlayRecord.setRecTrack(mRecTrack == null ? "" : mRecTrack);
        xmPlayRecord.setPlayMode(1);

        mPlayUpLoaderRecord = FeedStatisticsUploaderProxy.newUploaderBuild()
                .setXPlayRecord(xmPlayRecord)
                .uploadDynamicStatistics(true)
                .playSource(playSource)
                .trackId(SocialParseUtils.parseLong(mVideoNodeData.uploadId))
                .setPlayMode(playMode)
                .uploadDubShowDynamicStatistics(SocialUtil.isDubVideoType(mSubType))
                .playUrl(url)
                .build();
    }

    /**
     * Sends the closing event, uploads and drops the uploader, so one session is uploaded once
     * here.
     */
    public void uploadChaosVideoPlayStatistics() {
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(5, null);
            mPlayUpLoaderRecord.upload();
            mPlayUpLoaderRecord = null;
        }
    }

    /**
     * Bumps the local count and redraws; the changed count gets past the early return in
     * setVideoDurationAndPlayCount.
     */
    public void addPlayCount() {
        if (mVideoNodeData == null) {
            return;
        }
        mVideoNodeData.playCount += 1;
        setDurationAndCount();
    }


    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public void setPlayMode(int mode) {
        this.playMode = mode;
    }

    public void setSubType(String subtype) {
        mSubType = subtype;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public void setNeedUpdate(boolean mNeedUpdate) {
        this.mNeedUpdate = mNeedUpdate;
    }

    /**
     * Android also calls this when an ancestor's visibility changes, so hiding any parent stops
     * playback and shows the play button.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause);
            setPlayAnimationState(false);
            stopPlay();
        }
    }

    /**
     * First reports the recommendation ids already displayed, then loads new ones. The load runs
     * whether that report succeeds or fails, but the id cache is cleared only on success. With no
     * ids it loads straight away.
     */
    private void queryRecommendVideo(long duration, long playDuration) {
        List<Long> recommendDisplayIds = RecommendVideoIdManager.getSingleton().getDisplayItemIds();
        if (!ToolUtil.isEmptyCollects(recommendDisplayIds)) {
            FeedRecommendDisplayModel displayModel = new FeedRecommendDisplayModel();
            displayModel.feedIds = recommendDisplayIds;
            CommonRequestM.uploadFindRecommendDisplayItem(displayModel, new IDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    RecommendVideoIdManager.getSingleton().clearCache();
                    realLoadRecommendData(duration, playDuration);
                }

                @Override
                public void onError(int i, String s) {
                    realLoadRecommendData(duration, playDuration);
                }
            });
        } else {
            realLoadRecommendData(duration, playDuration);
        }
    }

    /**
     * Example: duration 30000, played 16000, dynamic 42 sends "30000", "16000" and "42". Results
     * go out as a local broadcast tagged with this card's position; errors are ignored.
     */
    private void realLoadRecommendData(long duration, long playDuration) {
        Map<String, String> params = new HashMap<>();
        params.put("actionType", "play");
        params.put("videoDuration", duration + "");
        params.put("playDuration", playDuration + "");
        params.put("sourceFeedId", displayShortVideoDynamicId + "");
        CommonRequestM.getRecommendVideo(params, new IDataCallBack<ArrayList<RecommendVideoBean>>() {
            @Override
            public void onSuccess(ArrayList<RecommendVideoBean> recommendVideoBeans) {
                Intent intent = new Intent("type_feed_recommend_video_action");
                intent.putExtra("type_feed_recommend_video_data", recommendVideoBeans);
                intent.putExtra("type_feed_load_recommend_video_data", false);
                intent.putExtra("type_feed_load_recommend_video_position", position);
                LocalBroadcastManager.getInstance(MainApplication.getMyApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Listens to the audio player only while attached, so a detached card gets no audio callbacks.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ShortVideoPlayManager.getInstance().addXmPlayStatusListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShortVideoPlayManager.getInstance().removeXmPlayStatusListener(this);
    }

    /**
     * Audio-player callbacks that this card doesn't act on.
     */
    @Override
    public void onSoundPrepared() {

    }

    @Override
    public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingStop() {

    }

    @Override
    public void onBufferProgress(int i) {

    }

    /**
     * When audio playback starts, the global voice flag is turned off and this video is muted so
     * the two don't play sound together.
     */
    @Override
    public void onPlayStart() {
        ShortVideoPlayManager.getInstance().openVoice(false);
        setVideoVolume(0, 0);
        videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
    }

    @Override
    public void onPlayPause() {

    }

    @Override
    public void onPlayStop() {

    }

    @Override
    public void onSoundPlayComplete() {

    }

    @Override
    public void onPlayProgress(int currPos, int duration) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

}

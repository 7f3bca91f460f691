/*
 * Shows one short video in a feed list as a FrameLayout, with its cover, duration and play-count
 * text, an activity icon and a follow prompt, and plays the video inline through an IXmVideoView
 * created asynchronously from the "video" bundle. Binding resets and redraws the static cover
 * state. updateVideoAutoPlayState or restartPlayVideo attach the player to videoContainer and
 * start it, and the player's status callbacks then switch between cover and video and feed a
 * statistics uploader. ShortVideoPlayManager holds the shared state: the current play position,
 * the global voice flag, saved progress per feed id and info beans per feed id. While attached to
 * a window, the item also listens to the audio player and mutes the video when audio playback
 * starts.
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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.ximalaya.ting.android.host.model.community.DyncFollowModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.social.EventInfosBean;
import com.ximalaya.ting.android.host.model.social.FeedRecommendDisplayModel;
import com.ximalaya.ting.android.host.model.social.RecommendVideoBean;
import com.ximalaya.ting.android.host.socialModule.manager.RecommendVideoIdManager;
import com.ximalaya.ting.android.host.socialModule.manager.ShortVideoPlayManager;
import com.ximalaya.ting.android.host.socialModule.statistc.FeedPlayCountRecordProxy;
import com.ximalaya.ting.android.host.socialModule.statistc.FeedStatisticsUploaderProxy;
import com.ximalaya.ting.android.host.socialModule.util.DyncSocialUtil;
import com.ximalaya.ting.android.host.socialModule.util.SocialToolUtils;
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

public class DyncShortVideoListItemLayout extends FrameLayout implements IXmVideoPlayStatusListener, IXmPlayerStatusListener, IDiscoverFunctionAction.IShortVideoOperation {
    /**
     * Activity icon shown over the video; it may hold a FrameSequenceDrawable and fades out after
     * a delay once playback renders.
     */
    public ImageView dubVideoTypeTv;
    /**
     * Stays null until the bundle install callback creates it, so every use checks for null first.
     */
    private IXmVideoView mVideoPlayer;
    /**
     * Set while a Router request for the video bundle is outstanding, so repeated getVideoPlayer
     * calls don't queue more requests; every callback outcome clears it.
     */
    private boolean mVideoBundleCallbackPending;

    public ImageView videoVoiceControl;
    public ImageView videoPlayOrPause;
    public TextView videoStatusTv;
    public FrameLayout videoContainer;
    public RelativeLayout videoLayout;
    public ImageView videoCover;

    public ImageView videoGradientBackground;
    public TextView timeAndPlayCount;
    public XmLottieAnimationView videoLottieLoadingView;
    public FrameLayout videoLayoutCover;

    public ImageView timePlayFollowAction;
    public ImageView timePlayFollowAnchor;
    public FrameLayout timePlayFollowControl;
    public XmLottieAnimationView timePlayFollowActionLottie;
    public FrameLayout videoMask;

    /**
     * Sized from ShortVideoPlayManager's layout width and height in init; applied both to
     * videoLayout and to the player view.
     */
    public FrameLayout.LayoutParams mDefaultVideoViewParams;

    /**
     * Adapter position of this item; compared with ShortVideoPlayManager's current play position
     * to decide whether this item owns playback, and -1 switches off the margin layout and the
     * follow prompt.
     */
    public int position;

    /**
     * True after onComplete, onPause or onError; start, progress, rendering, blocking and the
     * onStop task set it back to false.
     */
    public boolean isComplete = false;
    /**
     * Compared with category string literals and passed to DyncSocialUtil.isNewRecommend to choose
     * layout, margins and whether the follow prompt may appear.
     */
    public Object mCategory;
    /**
     * When true, passing the progress threshold in onProgress also queries recommended videos.
     */
    private boolean mIsFromFind;
    /**
     * Supplies the author for the follow prompt and the isShowFollowTips flag that limits the
     * prompt to one showing per content.
     */
    private DyncFollowModel.DyncFollowContent data;
    /**
     * Video id written into play records; taken from the node data id, or replaced by the numeric
     * upload id in updateVideoAutoPlayState.
     */
    private long displayVideoId;
    private int playMode;
    private int playSource;
    private long lastBlockingStart;
    private VideoInfoBean displayVideoInfoBean;
    private long displayDuration;
    /**
     * Feed id of the bound item; it keys the saved progress and info beans in
     * ShortVideoPlayManager, and 0 means nothing has been bound yet.
     */
    private long displayShortVideoDynamicId;
    /**
     * When true, bindVideoNodeData redraws even if the same feed id is bound again.
     */
    private boolean mNeedUpdate;
    /**
     * Last duration and play count written to timeAndPlayCount; -1 starts them off so the first
     * call with real values always writes the text.
     */
    private long updateDuration = -1;
    private long updatePlayCount = -1;
    private String mRecSrc;
    private String mRecTrack;
    /**
     * Per-playback statistics uploader built when playback starts; callbacks push events into it,
     * and completion uploads it and drops it.
     */
    private IXmPlayStatisticUploader mPlayUpLoaderRecord;

    private String mSubType;

    private Handler mHandler = HandlerManager.obtainMainHandler();

    /**
     * At most one pending logo fade; removeFadeTask cancels it before a new one is posted or the
     * logo is shown again.
     */
    private Runnable mCurrentFadeTask;

    private DyncVideoViewBaseItem.VideoNodeData mVideoNodeData;

    public DyncShortVideoListItemLayout(Context context) {
        super(context);
        init();
    }

    public DyncShortVideoListItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DyncShortVideoListItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view with attachToRoot true, so the findViewById lookups below search
        // the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.host_item_view_video, this, true);
        videoVoiceControl = findViewById(R.id.host_ic_voice_control);
        videoPlayOrPause = findViewById(R.id.host_ic_video_play);
        videoStatusTv = findViewById(R.id.host_tv_play_status);
        videoContainer = findViewById(R.id.host_video_layout_container);
        videoLayout = this.findViewById(R.id.host_video_lay);
        videoCover = findViewById(R.id.host_video_dynamic_cover);
        videoMask = findViewById(R.id.host_video_dynamic_mask);
        videoLayoutCover = this.findViewById(R.id.host_listener_group_item_video_cover);
        videoLottieLoadingView = this.findViewById(R.id.host_ic_video_lottie_loading);
        videoGradientBackground = this.findViewById(R.id.host_video_gradient_background);
        dubVideoTypeTv = this.findViewById(R.id.host_tv_dub_video_type);
        timeAndPlayCount = this.findViewById(R.id.host_tv_dub_video_time_and_play_count);
        timePlayFollowControl = this.findViewById(R.id.host_ll_playtime_follow_control);
        timePlayFollowAnchor = this.findViewById(R.id.host_iv_playtime_follow_anchor);
        timePlayFollowAction = this.findViewById(R.id.host_iv_playtime_follow_action);
        timePlayFollowActionLottie = this.findViewById(R.id.host_iv_playtime_follow_lottie);

        // Starts the asynchronous player creation early so it may be ready by the first play; the
        // return value is not needed here.
        getVideoPlayer();
        AutoTraceHelper.bindData(videoVoiceControl, "");

        mDefaultVideoViewParams = new FrameLayout.LayoutParams(ShortVideoPlayManager.getInstance().getVideoLayoutWidth(), ShortVideoPlayManager.getInstance().getVideoLayoutHeight());
        mDefaultVideoViewParams.gravity = Gravity.CENTER;
    }

    public IXmVideoView getVideoPlayer() {
        // Returns whatever mVideoPlayer holds at that moment, which can still be null while the
        // bundle install is pending or after it failed; a later call issues a new request.
        if (mVideoPlayer == null && !mVideoBundleCallbackPending) {
            mVideoBundleCallbackPending = true;
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                    // An earlier request may already have created the player, so a second instance
                    // is not built.
                    if (mVideoPlayer != null) {
                        return;
                    }
                    try {
                        IVideoFunctionAction functionAction = ((VideoActionRouter) Router.getActionRouter("video")).getFunctionAction();
                        mVideoPlayer = functionAction.newXmVideoView(getContext());
                        mVideoPlayer.setHandleAudioFocus(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                    Logger.e("jkm", "bundle:" + bundleModel + ",error:" + throwable);
                }
            });
        }
        return mVideoPlayer;
    }

    /**
     * Unlike the node-data overload, this overload has no same-feed short-circuit and no reset; it
     * takes the position and video info from the event, then redraws.
     */
    public void bindVideoNodeData(HolderAdapter.BaseViewHolder holder, EventInfosBean eventInfosBean, int position0) {
        position = position0;
        parseFollowInfo(eventInfosBean);
        updateViewState();
    }

    private void parseFollowInfo(EventInfosBean eventInfosBean) {
        // A null anywhere in the chain leaves the previously displayed video info, duration and
        // feed id in place.
        if (eventInfosBean != null && eventInfosBean.getContentInfo() != null && eventInfosBean.getContentInfo().getVideoInfo() != null) {
            displayVideoInfoBean = eventInfosBean.getContentInfo().getVideoInfo();
            displayDuration = displayVideoInfoBean.getDuration();
            displayShortVideoDynamicId = eventInfosBean.getId();
        }
    }

    /**
     * Stored for the play record; initUploadShortVideoPlayRecord writes null values as empty
     * strings.
     */
    public void setRecInfo(String recSrc, String recTrack) {
        mRecSrc = recSrc;
        mRecTrack = recTrack;
    }


    public void bindVideoNodeData(DyncVideoViewBaseItem.VideoNodeData videoNodeData, int position, long feedId) {
        // Rebinding the same feed is skipped unless an update was forced, so a playing or paused
        // item is not pulled back to its cover state.
        if (displayShortVideoDynamicId == feedId && !mNeedUpdate) {
            return;
        }
        mVideoNodeData = videoNodeData;
        displayVideoId = videoNodeData.id;
        this.position = position;
        // Feed id 0 means this view has never been bound, so only a recycled view needs its old
        // images cleared.
        if (displayShortVideoDynamicId != 0) {
            /*
            复用ItemView的时候, 如果之前有播放过, 界面处理的时候会处于播放/暂停/加载等的状态
            这里做的是把界面恢复成初始状态, 然后再由后面做具体任务的处理
            */
            resetViewState();
        }
        displayShortVideoDynamicId = feedId;
        updateViewState();
    }

    private void updateViewState() {
        // When the cover URL is empty, updateBaseViewState falls back to the local thumbnail path.
        String coverUrl = mVideoNodeData != null ? mVideoNodeData.coverUrl : null;
        String localThumb = displayVideoInfoBean != null ? displayVideoInfoBean.getLocalVideoThumPath() : null;
        updateBaseViewState(coverUrl, localThumb);
        // A playing item keeps its video on top; otherwise the cover and play button show.
        if (!isPlaying()) {
            ViewStatusUtil.setAlpha(videoCover, 1);
            ViewStatusUtil.setAlpha(videoContainer, 0);
            ViewStatusUtil.setVisible(View.INVISIBLE, videoStatusTv, videoContainer);
            setPlayAnimationState(false);
            ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoCover, videoMask);
            videoPlayOrPause.setImageResource(R.drawable.host_btn_videoplay);
        }
    }

    /**
     * Clears the old cover and puts the placeholder back on the blurred background, so a recycled
     * view doesn't show the previous item's image while the new one loads.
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
     * Any exception from the player counts as not playing.
     */
    public boolean isPlaying() {
        boolean isPlaying;
        try {
            isPlaying = (mVideoPlayer != null && mVideoPlayer.isPlaying());
        } catch (Exception e) {
            e.printStackTrace();
            isPlaying = false;
        }
        return isPlaying;
    }

    @Override
    public void stopPlay() {
        // Release runs at once on the calling thread. The shared current play position is cleared
        // only when this item owns it, so another item's playback state is left as it is.
        release.run();
        if (position == ShortVideoPlayManager.getInstance().getCurrentPlayPosition()) {
            ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        }
    }

    /**
     * Kept as a Runnable so it can be posted as well as run; stopPlay runs it directly.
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
     * Returns the player's playback offset while it is playing and 0 otherwise; this is unrelated
     * to the adapter position field.
     */
    public int getPosition() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            return mVideoPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Applies the video box size, then either hides the voice, follow and time controls for the
     * new-recommend category or shows them in their current state, and finally loads the cover.
     */
    private void updateBaseViewState(String imageUri, String defaultImageUri) {
        if (mDefaultVideoViewParams != null) {
            videoLayout.setLayoutParams(mDefaultVideoViewParams);
        } else {
            videoLayout.setLayoutParams(ShortVideoPlayManager.getInstance().getFrameLayoutParams());
        }

        if (DyncSocialUtil.isNewRecommend(mCategory)) {
            ViewStatusUtil.setVisible(View.GONE, videoVoiceControl, timePlayFollowControl, timeAndPlayCount);
        } else {
            videoVoiceControl.setVisibility(View.VISIBLE);
            //根据声音开启标志设置背景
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

        // Example: an empty cover URL with a local thumbnail path set loads the thumbnail instead.
        setImageFixView(videoCover, videoGradientBackground, TextUtils.isEmpty(imageUri) ? defaultImageUri : imageUri);
    }


    /**
     * Prepares the follow prompt in its hidden state; when the author is already followed it
     * returns with the control invisible, otherwise it readies the follow button and avatar for
     * dealPlayTimeFollowControl to reveal.
     */
    private void setTimePlayAnchor() {
        if (data == null || data.data == null) {
            return;
        }
        DyncFollowModel.Author author = data.data.author;
        timePlayFollowControl.setVisibility(View.INVISIBLE);
        if (data.data.author != null && data.data.author.isFollowed) {
            return;
        }
        timePlayFollowAction.setVisibility(View.VISIBLE);
        timePlayFollowActionLottie.setVisibility(View.INVISIBLE);
        if (author != null) {
            ImageManager.from(MainApplication.getMyApplicationContext()).displayImage(timePlayFollowAnchor, author.avatar, R.drawable.host_ic_avatar_default);
        } else {
            ImageManager.from(MainApplication.getMyApplicationContext()).
                    displayImage(timePlayFollowAnchor, "", R.drawable.host_default_avatar_88);
        }

    }

    private void dealPlayTimeFollowControl() {
        // Display time in ms from remote config, default 4000; a value of 0 turns the prompt off
        // entirely.
        int showtime = ConfigureCenter.getInstance().getInt("sys", "feed_follow_showtime", 4000);
        if (showtime == 0) {
            return;
        }
        // The isShowFollowTips flag makes the prompt appear at most once per content, and an item
        // with position -1 never shows it.
        if (data == null || data.isShowFollowTips || data.data == null || position == -1) {
            return;
        }
        DyncFollowModel.Author author = data.data.author;
        //只有推荐、个人日志和话题列表要显示
        if ("find_list_recommend".equals(mCategory) || "find_list_zone".equals(mCategory) || "find_list_topic".equals(mCategory)) {
            // Without a login or an author there is no follow state to check, so the prompt is
            // shown.
            if (!UserInfoMannage.hasLogined() || author == null) {
                showPlayTimeFollowControlView(showtime);
                return;
            }
            // The prompt is never shown on the user's own content.
            boolean isMe = author.uid == UserInfoMannage.getUid();
            if (isMe) {
                ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                return;
            }
            // A cached follow status takes precedence over the isFollowed flag carried in the
            // content data.
            StatusUtil.FollowStatus status = StatusUtil.getFollowStatus(author.uid);
            if (status != null) {
                if (status.follow) {
                    ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                } else {
                    showPlayTimeFollowControlView(showtime);
                }
                return;
            }
            if (data.data.author != null && data.data.author.isFollowed) {
                ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
                return;
            }
            showPlayTimeFollowControlView(showtime);
            return;

        } else {
            ViewStatusUtil.setVisible(View.INVISIBLE, timePlayFollowControl);
        }

    }

    /**
     * Shows the control, marks the content so it won't be shown again, and hides it after the
     * given time unless the follow Lottie is still animating at that moment.
     */
    private void showPlayTimeFollowControlView(int time) {
        ViewStatusUtil.setVisible(View.VISIBLE, timePlayFollowControl);
        if (data != null) {
            data.isShowFollowTips = true;
        }
        HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timePlayFollowActionLottie != null && timePlayFollowControl != null && !timePlayFollowActionLottie.isAnimating()) {
                    timePlayFollowControl.setVisibility(INVISIBLE);
                }
            }
        }, time);
    }

    /**
     * Puts the item back to its idle cover state after a stop and uploads the current record
     * without dropping it; it runs on the main thread because it touches views.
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

            // If the audio player is playing when the video stops, the global voice flag is turned
            // off so the next video starts muted.
            if (getContext() != null && XmPlayerManager.getInstance(getContext()).isPlaying()) {
                ShortVideoPlayManager.getInstance().openVoice(false);
                setVideoVolume(0, 0);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);

            }

            hideTextInfo(false);
        }
    };


    public void updateVideoAutoPlayState(VideoInfoBean videoInfoBean, int position0, long feedId) {
        // Ignores requests meant for another position or feed, since a recycled view may have been
        // rebound before the request arrives.
        if (videoInfoBean == null || position != position0 || displayShortVideoDynamicId != feedId) {
            return;
        }
        displayVideoInfoBean = videoInfoBean;
        displayDuration = videoInfoBean.getDuration();
        // If the upload id is not numeric, the exception is logged and the previous displayVideoId
        // is kept.
        if (!TextUtils.isEmpty(videoInfoBean.getUploadId())) {
            try {
                displayVideoId = Long.parseLong(videoInfoBean.getUploadId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mVideoPlayer == null) {
            getVideoPlayer();
        }
        // Autoplay needs a created player that is a View, the bundle-installed flag and a
        // non-empty real URL; otherwise nothing starts.
        boolean autoPlay = mVideoPlayer != null && mVideoPlayer instanceof View
                && ShortVideoPlayManager.hasVideoBundleInstallSuccess
                && displayVideoInfoBean != null && !TextUtils.isEmpty(displayVideoInfoBean.getRealUrl());
        if (autoPlay) {
            // The player view may still belong to another item's container, and addView on a child
            // that already has a parent throws, so it is detached first.
            removeShortVideoParent();
            setVideoPlayerLayoutParams();
            mVideoPlayer.release(true);
            mVideoPlayer.removeXmVideoStatusListener(this);
            mVideoPlayer.addXmVideoStatusListener(DyncShortVideoListItemLayout.this);

            try {
                mVideoPlayer.setVideoPath(displayVideoInfoBean.getRealUrl());
                //根据声音开启标志设置背景
                if (ShortVideoPlayManager.openVoice) {
                    mVideoPlayer.setVolume(1, 1);
                    videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
                    ShortVideoPlayManager.getInstance().pausePlayBtnVoice();

                } else {
                    mVideoPlayer.setVolume(0, 0);
                    videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
                }
                mVideoPlayer.start();
                // On prepare, playback resumes from the saved progress. Example: saved 12000 with
                // player duration 30000 seeks to 12000; saved 0, or saved equal to the duration,
                // causes no seek.
                mVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        long currentPlayDuration = mVideoPlayer.getDuration();
                        long storeDuration = ShortVideoPlayManager.getInstance().getShortVideoDynamicProgress(displayShortVideoDynamicId);
                        if (currentPlayDuration != storeDuration && storeDuration != 0) {
                            mVideoPlayer.seekTo(storeDuration);
                        }
                    }
                });

                // The play count is raised locally and uploaded once, and then a fresh statistics
                // record is built for this playback.
                addPlayCount();
                uploadVideoPlayCount();
                initUploadShortVideoPlayRecord(displayVideoInfoBean.getRealUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The video stays at alpha 0 under the cover with the loading animation until
            // onRenderingStart swaps them.
            setVideoStartView(true);
            videoContainer.addView((View) mVideoPlayer);
        }
    }

    /**
     * true is the loading state, with the cover on top and the loader running; false shows the
     * video and the play button and stops the loader.
     */
    public void setVideoStartView(boolean isStart) {
        if (isStart) {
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
     * Goes through getVideoPlayer, so it may start the bundle request and does nothing while the
     * player is still null.
     */
    public void setVideoVolume(float left, float right) {
        if (getVideoPlayer() != null) {
            getVideoPlayer().setVolume(left, right);
        }
    }

    public void setIsFromFind(boolean isFromFind) {
        mIsFromFind = isFromFind;
    }

    public void setData(DyncFollowModel.DyncFollowContent data) {
        this.data = data;
    }

    public void setCategory(Object mCategory) {
        this.mCategory = mCategory;
    }


    @Override
    public void onStart(String url) {
        // Claims the shared current play position, applies the global voice flag, and clears
        // hasRequested so the threshold logic in onProgress can fire again for this playback.
        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(position);
        if (mVideoPlayer != null) {
            if (ShortVideoPlayManager.openVoice) {
                mVideoPlayer.setVolume(1, 1);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
                ShortVideoPlayManager.getInstance().pausePlayBtnVoice();
            } else {
                mVideoPlayer.setVolume(0, 0);
                videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
            }
        }

        isComplete = false;
        hasRequested = false;
        hideTextInfo(true);
    }

    @Override
    public void onPlayStart() {
        //音频和视频播放切换时音频关闭
        ShortVideoPlayManager.getInstance().openVoice(false);
        setVideoVolume(0, 0);
        videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
    }


    /**
     * The remaining audio-player callbacks need no handling here; onError reports false for every
     * error.
     */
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

    @Override
    public void onPlayProgress(int i, int i1) {

    }

    @Override
    public boolean onError(XmPlayerException e) {
        return false;
    }

    /**
     * Clears the reference along with the posted callback, so a later check sees no pending fade.
     */
    private void removeFadeTask() {
        if (mCurrentFadeTask != null) {
            mHandler.removeCallbacks(mCurrentFadeTask);
            mCurrentFadeTask = null;
        }
    }


    @Override
    public void onRenderingStart(String url, long stayTimeMills) {
        isComplete = false;
        ViewStatusUtil.setAlpha(videoCover, 0);
        ViewStatusUtil.setVisible(View.INVISIBLE, videoCover, videoPlayOrPause, videoStatusTv, videoMask);
        setPlayAnimationState(false);
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(13, stayTimeMills);
        }
        ViewStatusUtil.setAlpha(videoContainer, 1);

        showDubTypeView(false);

        //记录自动播放下一个视频的位置
        ShortVideoPlayManager.getInstance().putPosition2AutoPlay(position, true);
    }


    @Override
    public void onProgress(String url, long currentPosMillis, long duration) {
        isComplete = false;
        // Shows the remaining time. Example: duration 60000 at position 15000 shows 45000 ms.
        setVideoDurationAndPlayCount(duration - currentPosMillis);
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(19, System.currentTimeMillis());
            mPlayUpLoaderRecord.onEvent(7, (int) (currentPosMillis / 1000));
        }
        if (mPlayUpLoaderRecord instanceof FeedStatisticsUploaderProxy) {
            XmPlayRecord record = ((FeedStatisticsUploaderProxy) mPlayUpLoaderRecord).mXmPlayRecord;
        }

        // Fires once per playback after more than half the video or more than 10 s. Example: at
        // 16000 of 30000 the ratio is 0.53. If duration is 0, any positive position divides to
        // Infinity and passes.
        if ((currentPosMillis / (double) duration) > 0.5 || currentPosMillis > 10000) {
            if (!hasRequested) {
                if (mIsFromFind) {
                    queryRecommendVideo(duration, currentPosMillis);
                }
                dealPlayTimeFollowControl();
                hasRequested = true;
            }
        }
    }

    @Override
    public void onComplete(String url, long currentPosMillis) {
        // Shows the replay state with the last frame captured as the cover, releases the shared
        // play position, uploads the final statistics, and saves the end position as progress.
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

        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, currentPosMillis);
    }

    @Override
    public void onPause(String url, long duration, long currentPosMillis) {
        // Looks like completion but keeps the uploader; the saved position lets the prepared
        // listener resume from it next time.
        isComplete = true;
        ViewStatusUtil.setAlpha(videoCover, 1);
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause, videoStatusTv, videoMask, videoCover);
        showDubTypeView(true);
        setDurationAndCount();
        setPlayAnimationState(false);
        videoPlayOrPause.setImageResource(R.drawable.host_main_ic_listenergroup_video_replay);
        videoStatusTv.setText("重新播放");
        ShortVideoPlayManager.getInstance().setCurrentPlayPosition(-1);
        hideTextInfo(false);
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, currentPosMillis);
    }

    @Override
    public void onStop(String url, long currentPosMillis, long duration) {
        // The view reset must run on the main thread, so it is posted when the callback arrives on
        // another thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            HandlerManager.postOnUIThread(onStop);
        } else {
            onStop.run();
        }

        // Progress is saved only by the item that owns the current play position. Example: saved
        // progress 30000 with duration 30000 is reset to 0 so the next play starts at the
        // beginning.
        if (ShortVideoPlayManager.getInstance().getCurrentPlayPosition() == position) {
            if (ShortVideoPlayManager.getInstance().getShortVideoDynamicProgress(displayShortVideoDynamicId) == duration) {
                ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, 0);
            } else {
                ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, currentPosMillis);
            }
        }
    }

    @Override
    public void onError(String url, long duration, long currentPosMillis) {
        // Same idle visuals as pause, with the reload label, and the failing position is saved as
        // progress.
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
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, currentPosMillis);
    }

    @Override
    public void onBlockingStart(String url) {
        isComplete = false;
        ViewStatusUtil.setVisible(INVISIBLE, videoStatusTv);

        setPlayAnimationState(true);

        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(2, null);
        }
        lastBlockingStart = System.currentTimeMillis();
    }

    @Override
    public void onBlockingEnd(String url) {
        isComplete = false;
        setPlayAnimationState(false);
        // Example: blocking from 1000 to 1800 ms wall time reports 800 ms under event code 14.
        long blockTime = System.currentTimeMillis() - lastBlockingStart;
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(14, blockTime);
        }
    }

    /**
     * With delay, after 3 s the text is hidden if the video is still playing and shown otherwise;
     * without delay it is shown at once.
     */
    private void hideTextInfo(boolean delay) {
        if (delay) {
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    if (isPlaying()) {
                        ViewStatusUtil.setVisible(INVISIBLE, timeAndPlayCount);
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
     * Sizes the cover to fit the video box while keeping the video's aspect ratio, then loads it,
     * putting a blurred copy behind it when the cover doesn't fill the box.
     */
    private void setImageFixView(final ImageView iv, ImageView backView, final String uri) {
        if (iv == null) {
            return;
        }
        int viewHeight = ShortVideoPlayManager.getInstance().getVideoLayoutHeight();//16:9 视频的高度.
        int viewWidth = ShortVideoPlayManager.getInstance().getVideoLayoutWidth();
        if (position != -1 && !"find_list_recommend".equals(mCategory)) {//非推荐列表带边距
            // Both dimensions are shrunk by a margin of 30 in lists other than the recommend list.
            viewHeight = ShortVideoPlayManager.getInstance().getVideoLayoutHeightWithMargin(30);
            viewWidth = ShortVideoPlayManager.getInstance().getVideoLayoutWidthWithMargin(30);
        }
        int imageViewHeight = 0;
        int imageViewWidth = 0;
        //设置封面的高和宽
        if (mVideoNodeData != null && mVideoNodeData.width > 0) {
            // Only node data with a known width changes the cover size; otherwise both image sizes
            // stay 0.
            int width = mVideoNodeData.width;
            int height = mVideoNodeData.height;
            //如果宽小于高  适配独立的竖向视频
            if (width < height) {
                viewHeight = ShortVideoPlayManager.getInstance().getBigVideoLayoutHeight();
                if (position != -1 && !"find_list_recommend".equals(mCategory)) {
                    viewHeight = ShortVideoPlayManager.getInstance().getVideoLayoutLargeHeightWithMargin(30);
                }
            }
            float vWidth = viewWidth;
            float vHeight = viewHeight;
            // Example with a 900x506 box and a 1280x720 video: sWrap 1.7778 is below vWrap 1.7787,
            // so the height is fixed at 506 and the width becomes 899.
            float sWrap = width / (height * 1.0f);
            float vWrap = vWidth / vHeight;
            if (sWrap > vWrap) {
                //说明宽度已经到顶，
                imageViewWidth = viewWidth;
                imageViewHeight = (int) (vWidth / sWrap);
            } else {
                //说明高度已经到顶，
                imageViewHeight = viewHeight;
                imageViewWidth = (int) (vHeight * sWrap);
                //封面特别窄的情况下进行放大处理
                if (imageViewWidth < (viewWidth / 3)) {

                    imageViewHeight = ShortVideoPlayManager.getInstance().getBigVideoLayoutHeight();
                    if (position != -1 && !"find_list_recommend".equals(mCategory)) {
                        imageViewHeight = ShortVideoPlayManager.getInstance().getVideoLayoutLargeHeightWithMargin(30);
                    }
                    imageViewWidth = (int) (imageViewHeight * sWrap);
                }

            }
            // Center-crop and max bounds apply only when a size was computed; otherwise the
            // layout's own params are left.
            if (imageViewWidth > 0) {
                ViewGroup.LayoutParams lp = iv.getLayoutParams();
                lp.width = imageViewWidth;
                lp.height = imageViewHeight;
                iv.setLayoutParams(lp);
                iv.setAdjustViewBounds(true);
                iv.setMaxWidth(viewWidth);
                iv.setMaxHeight(viewHeight);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        // Also true when no size was computed, since both are 0; the blur tags are read by
        // ImageManager, and the cover loads only after the background image is displayed.
        if (imageViewWidth < viewWidth || imageViewHeight < viewHeight) {
            backView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_image, true);
            backView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_lightness, 10);
            backView.setTag(com.ximalaya.ting.android.framework.R.id.framework_blur_radius, 5);
            ImageManager.from(getContext()).displayImage(backView, uri, R.drawable.host_image_default_f3f4f5, new ImageManager.DisplayCallback() {
                @Override
                public void onCompleteDisplay(String s, Bitmap bitmap) {
                    ImageManager.from(getContext()).displayImage(iv, uri, -1);
                }
            });
        } else {

            ImageManager.from(getContext()).displayImage(iv, uri, -1);
        }
    }

    /**
     * Shows and loops the loading Lottie, or hides and pauses it; the isAnimating checks avoid
     * restarting or re-pausing it.
     */
    public void setPlayAnimationState(boolean play) {
        if (videoLottieLoadingView == null) {
            return;
        }
        if (play) {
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
     * 重新播放
     */
    public void restartPlayVideo() {
        // Without a URL or a created player, replay does nothing.
        String playUrl = displayVideoInfoBean == null ? "" : displayVideoInfoBean.getRealUrl();
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        if (getVideoPlayer() == null) {
            return;
        }
        // Same attach and start sequence as autoplay, but with no prepared listener set here, and
        // the saved progress reset to 0 before start so the replay begins at the beginning.
        removeShortVideoParent();
        mVideoPlayer.release(true);
        setVideoPlayerLayoutParams();
        videoContainer.addView((View) getVideoPlayer());
        ViewStatusUtil.setAlpha(videoContainer, 0);
        ViewStatusUtil.setAlpha(videoCover, 1);

        mVideoPlayer.removeXmVideoStatusListener(this);
        mVideoPlayer.addXmVideoStatusListener(this);
        mVideoPlayer.setVideoPath(playUrl);
        if (ShortVideoPlayManager.openVoice) {
            mVideoPlayer.setVolume(1, 1);
            videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_has_voice);
            ShortVideoPlayManager.getInstance().pausePlayBtnVoice();
        } else {
            mVideoPlayer.setVolume(0, 0);
            videoVoiceControl.setBackgroundResource(R.drawable.host_ic_listener_no_voice);
        }
        ShortVideoPlayManager.getInstance().putShortVideoDynamicProgress(displayShortVideoDynamicId, 0);
        mVideoPlayer.start();
        addPlayCount();
        uploadVideoPlayCount();
        // initUploadShortVideoPlayRecord reads mVideoNodeData.id, so the record is only built when
        // node data exists.
        if (mVideoNodeData != null) {
            initUploadShortVideoPlayRecord(playUrl);
        }
        setPlayAnimationState(true);
        ViewStatusUtil.setVisible(View.INVISIBLE, videoPlayOrPause, videoStatusTv);
    }

    /**
     * Gives the player view the default centered box size before it is added to a container.
     */
    public void setVideoPlayerLayoutParams() {
        if (getVideoPlayer() == null) {
            return;
        }
        //设置播放器的大小
        ((View) getVideoPlayer()).setLayoutParams(mDefaultVideoViewParams);
    }

    /**
     * Detaches the shared player view from whichever container holds it, possibly another item's.
     */
    public void removeShortVideoParent() {
        if (mVideoPlayer == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) ((View) mVideoPlayer).getParent();
        if (viewGroup != null) {
            viewGroup.removeView((View) mVideoPlayer);
        }
    }

    /**
     * 上传视频播放次数统计
     */
    private void uploadVideoPlayCount() {
        // One-shot record that uses the video id as both id and video id; it is uploaded at once,
        // and the builder may return null.
        XmPlayRecord record = new XmPlayRecord();
        record.setVideoId(displayVideoId);
        record.setId(displayVideoId);
        record.setFeedId(displayShortVideoDynamicId);
        IXmPlayStatisticUploader uploader = FeedPlayCountRecordProxy.newUploaderBuild().setXPlayRecord(record).uploadDynamicStatistics(true).uploadDubShowDynamicStatistics(DyncSocialUtil.isDubVideoType(mSubType)).build();
        if (uploader != null) {
            uploader.upload();
        }

    }

    /**
     * Builds the long-lived record for this playback that callbacks feed with events; it needs
     * mVideoNodeData to be non-null.
     */
    private void initUploadShortVideoPlayRecord(String url) {
        XmPlayRecord record = new XmPlayRecord();
        record.setVideoId(displayVideoId);
        record.setFeedId(displayShortVideoDynamicId);
        record.setVideoDuration((int) displayDuration);
        record.setRecSrc(mRecSrc == null ? "" : mRecSrc);
        record.setRecTrack(mRecTrack == null ? "" : mRecTrack);
        record.setPlayMode(1);
        mPlayUpLoaderRecord = FeedStatisticsUploaderProxy.newUploaderBuild().setXPlayRecord(record).uploadDynamicStatistics(true)
                .playSource(playSource).trackId(mVideoNodeData.id).setPlayMode(playMode).
                        uploadDubShowDynamicStatistics(DyncSocialUtil.isDubVideoType(mSubType)).playUrl(url)
                .build();
    }

    /**
     * Sends event code 5, uploads, then drops the record, so one playback's record is uploaded
     * this way only once.
     */
    public void uploadChaosVideoPlayStatistics() {
        if (mPlayUpLoaderRecord != null) {
            mPlayUpLoaderRecord.onEvent(5, null);
            mPlayUpLoaderRecord.upload();
            mPlayUpLoaderRecord = null;
        }
    }

    /**
     * Raises only the local count and refreshes the text; it does nothing without node data.
     */
    public void addPlayCount() {
        if (mVideoNodeData == null) {
            return;
        }
        mVideoNodeData.playCount++;
        this.setDurationAndCount();
    }

    /**
     * 设置时长和播放次数的文字
     *
     * @param duration1
     */
    private void setVideoDurationAndPlayCount(long duration1) {
        // Skips redrawing when both the play count and the duration match what was last written,
        // which happens on most progress ticks.
        long playCount = mVideoNodeData != null ? mVideoNodeData.playCount : 0;
        boolean samePlayCount = playCount == updatePlayCount;
        boolean sameDuration = duration1 == updateDuration;
        if (samePlayCount && sameDuration) {
            return;
        }
        String durationStr = SocialToolUtils.parseTimeToString(duration1);
        //都没完全变动
        boolean sameDurationStr = String.valueOf(updateDuration).equals(durationStr);
        if (samePlayCount && sameDurationStr) {
            return;
        }
        String countStr = StringUtil.getFriendlyNumStr(playCount);
        updatePlayCount = playCount;
        updateDuration = duration1;
        String finalStr = durationStr + "  |  " + countStr + "次播放";
        // Only the separator character gets the colour span; if no separator is found the plain
        // string is set.
        int first = finalStr.indexOf("|");
        if (first > 0) {
            SpannableString res = new SpannableString(finalStr);
            ForegroundColorSpan spankColor = new ForegroundColorSpan(Color.parseColor("#73FFFFFF"));
            res.setSpan(spankColor, first, first + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            timeAndPlayCount.setText(res);
        } else {
            timeAndPlayCount.setText(finalStr);
        }
        // Writes the new count back into the shared info bean for this feed, so other views of the
        // same feed read the updated number.
        VideoInfoBean shortVideoPlayInfoBean = ShortVideoPlayManager.getInstance().getShortVideoPlayInfoBean(displayShortVideoDynamicId);
        if (shortVideoPlayInfoBean != null) {
            shortVideoPlayInfoBean.setPlayCount(playCount);
            ShortVideoPlayManager.getInstance().putShortVideoPlayInfoBean(displayShortVideoDynamicId, shortVideoPlayInfoBean);
        }
    }


    private void setDurationAndCount() {
        long durationMills;
        if (mVideoNodeData != null) {
            // Node duration is in seconds; a non-positive value falls back to the video info bean.
            // Example: node duration 0 and bean duration 45 give 45000.
            durationMills = mVideoNodeData.duration * 1000;
        } else {
            durationMills = -1;
        }

        durationMills = durationMills > 0 ? durationMills : ((displayVideoInfoBean != null) ? displayVideoInfoBean.getDuration() * 1000 : 0);

        setVideoDurationAndPlayCount(durationMills);
    }

    /**
     * Hides and stops the icon when there is none; otherwise it either shows it at full alpha now,
     * cancelling any fade, or schedules a fade.
     */
    private void showDubTypeView(boolean showImmediately) {
        if (dubVideoTypeTv == null) {
            return;
        }
        if (mVideoNodeData == null || TextUtils.isEmpty(mVideoNodeData.activityIcon)) {
            ViewStatusUtil.setVisible(INVISIBLE, dubVideoTypeTv);
            Drawable drawable = dubVideoTypeTv.getDrawable();
            if (drawable instanceof FrameSequenceDrawable) {
                ((FrameSequenceDrawable) drawable).stop();
                dubVideoTypeTv.setImageDrawable(null);
            }
        } else {
            if (showImmediately) {
                removeFadeTask();
                ViewStatusUtil.setVisible(View.VISIBLE, dubVideoTypeTv);
                dubVideoTypeTv.setAlpha(1);
                ImageManager.from(getContext()).displayImage(dubVideoTypeTv, mVideoNodeData.activityIcon, -1);
            } else {
                long displayFeedId = displayShortVideoDynamicId;
                long displayUploadId = mVideoNodeData.id;
                long fadeLogo = mVideoNodeData.getAiStayMills();
                fadeVideoLogo(displayFeedId, displayUploadId, fadeLogo);
            }
        }
    }

    private void fadeVideoLogo(long displayFeedId, long displayUploadId, long fadeLogo) {
        // The icon stays visible when its display time is at least the video length. Example: a 15
        // s video with a stay of 3000 ms fades after 3 s, while a stay of 20000 ms keeps it.
        if (fadeLogo >= displayDuration * 1000) {
            ViewStatusUtil.setVisible(View.VISIBLE, dubVideoTypeTv);
            return;
        }
        removeFadeTask();
        mCurrentFadeTask = new VideoLogoFadeTask(displayFeedId, displayUploadId);
        mHandler.postDelayed(mCurrentFadeTask, fadeLogo);
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setSubType(String subType) {
        this.mSubType = subType;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE) {
            ViewStatusUtil.setVisible(View.VISIBLE, videoPlayOrPause);
            setPlayAnimationState(false);
            stopPlay();
        }
    }


    /**
     * Set once the progress threshold has fired for the current playback; onStart clears it.
     */
    private boolean hasRequested = false;

    /**
     * Reports the displayed feed ids before loading recommendations; the cache is cleared only on
     * success, but either outcome goes on to load.
     */
    private void queryRecommendVideo(final long duration, final long curPosition) {
        List<Long> displayItemIds = RecommendVideoIdManager.getSingleton().getDisplayItemIds();
        if (!ToolUtil.isEmptyCollects(displayItemIds)) {
            FeedRecommendDisplayModel displayModel = new FeedRecommendDisplayModel();
            displayModel.feedIds = displayItemIds;
            CommonRequestM.uploadFindRecommendDisplayItem(displayModel, new IDataCallBack<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    RecommendVideoIdManager.getSingleton().clearCache();
                    realLoadRecommendData(duration, curPosition);
                }

                @Override
                public void onError(int i, String s) {
                    realLoadRecommendData(duration, curPosition);

                }
            });
        } else {
            realLoadRecommendData(duration, curPosition);
        }
    }

    /**
     * Sends the play duration and position with the source feed id, then broadcasts the results
     * with this item's position for the list to insert; failures are ignored.
     */
    private void realLoadRecommendData(long duration, long curPosition) {
        Map<String, String> params = new HashMap<>();
        params.put("actionType", "play");
        params.put("videoDuration", duration + "");
        params.put("playDuration", curPosition + "");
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


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The audio-player listener is registered only while the view is attached, so detached
        // recycled views get no onPlayStart.
        ShortVideoPlayManager.getInstance().addXmPlayStatusListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ShortVideoPlayManager.getInstance().removeXmPlayStatusListener(this);
    }

    /**
     * Remembers the feed and upload ids at scheduling time and fades the icon only if the view
     * still shows that content when it runs, since recycling may have rebound it.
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
            long displayFeedId = displayShortVideoDynamicId;
            long displayUploadId = mVideoNodeData.id;
            if (displayFeedId == feedId && displayUploadId == uploadId) {
                ViewCompat.animate(dubVideoTypeTv).setDuration(100).alpha(0);
            }
            // Cleared on every run, whether or not a fade happened, so removeFadeTask has nothing
            // to cancel afterwards.
            mCurrentFadeTask = null;
        }
    }
}

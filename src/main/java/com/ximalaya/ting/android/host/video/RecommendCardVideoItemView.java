/*
 * Wraps one RecommendCardVideoItemViewLayout, built in the constructor, and decides when that
 * layout's video plays, pauses or stops, based on how much of it is on screen, list scroll events
 * and a VideoPlayManager shared between items. The manager records which list position currently
 * plays; items claim it, clear it and react to each other's claims through the listener callbacks
 * this class implements. bindData sets the model and position and hooks attach/detach, and the
 * item registers with the manager only while its layout is attached. Playback goes through
 * playVideo: it uses a real URL already in the model, a cached one under 30 minutes old, or an
 * asynchronous request whose callback finishes playback. The isNeedContinuePlay flag switches from
 * stop-on-leave to pause-and-resume behaviour and relaxes the one-claim-at-a-time rule.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.ItemView;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 封装为一个view，方便调用
 */
public class RecommendCardVideoItemView implements View.OnAttachStateChangeListener ,
        VideoPlayManager.IPlayPositionChangedListener , VideoPlayManager.IScrollScrollChangeListener , VideoPlayManager.IVideoPlayHandleListener{

    public static final String TAG = "RecommendCardVideoItemViewLayout";
    /**
     * Visibility thresholds: playback may start only when more than 95% of the layout's height is
     * visible, and stops once it is at or below 75%. The gap keeps small scrolls around one
     * threshold from toggling playback; setPlayPercent replaces both.
     */
    private float mPercentInPlay = 0.95f;
    private float mPercentOutStop = 0.75f;

    /**
     * -1 means no list position is bound yet; startAutoPlay only acts in that state.
     */
    private int mPosition = -1;//初始值为-1

    private VideoInfoModel mVideoInfoModel;//视频的数据对象
    private Context mContext;
    private boolean mIsAttached;

    private VideoItemViewHolder mViewHolder;
    private VideoPlayManager mVideoPlayManager;
    /**
     * Held weakly so this item never keeps the handler alive; the same reference object is shared
     * with the layout.
     */
    private WeakReference<EventHandler> mWrEventHandler;
    private boolean mIsFullScreenShow;
    private boolean playMute = true;

    /**
     * When true, leaving the screen pauses instead of stopping, detaching keeps the manager's
     * claim, and playInternal may resume a paused player rather than reload it.
     */
    private boolean isNeedContinuePlay = false;

    /**
     * The mute flag is true only when both channels are exactly 0, for example (0, 0.5) counts as
     * not muted.
     */
    public void setLeftAndRightVolume(float leftVolume,float rightVolume){
        playMute = leftVolume == 0.0F && rightVolume==0.0F;
        this.mViewHolder.mVideoLayout.setLeftAndRightVolume(leftVolume, rightVolume);
    }

    /**
     * The layout is handed a new WeakReference, so the one from the constructor is replaced there
     * as well.
     */
    public void setEventHandler(EventHandler handler){
        this.mWrEventHandler = new WeakReference(handler);
        this.mViewHolder.mVideoLayout.setEventHandler(this.mWrEventHandler);
    }

    public boolean isPlayMute() {
        return playMute;
    }

    public void setNeedContinuePlay(boolean needContinuePlay) {
        this.isNeedContinuePlay = needContinuePlay;
    }

    public boolean isNeedContinuePlay() {
        return isNeedContinuePlay;
    }

    public void setAspectRatio(int aspectRatio){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setAspectRatio(aspectRatio);
        }
    }

    public void setFullScreenShow(boolean isFullScreenShow) {
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setFullScreenShow(isFullScreenShow);
        }
    }

    /**
     * Only takes effect on the next visibility check; a video that is already playing is not
     * re-evaluated here.
     */
    public void setPlayPercent(float inPlayPercent, float outStopPercent){
        this.mPercentInPlay = inPlayPercent;
        this.mPercentOutStop = outStopPercent;
    }

    @Override
    public boolean isVideoPlay() {
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            return this.mViewHolder.mVideoLayout.isPlaying();
        }
        return false;
    }

    public VideoInfoModel getVideoInfoModel() {
        return mVideoInfoModel;
    }

    @Override
    public void stopVideo() {
        stopPlay();
    }

    @Override
    public void pauseVideo() {
        pausePlay();
    }


    /**
     * Resumes only if the manager still lists this item's position as the playing one and more
     * than mPercentInPlay of it is visible, so an item that lost its claim or was scrolled away
     * stays paused.
     */
    @Override
    public void checkToResumeVideo() {

        if(this.mVideoPlayManager.getCurrentPlayPosition() == this.mPosition && percentVisible(mPercentInPlay)) {
            resumePlay();
        }
    }

    @Override
    public int getCurPos() {
        return mPosition;
    }

    private class VideoItemViewHolder implements ItemView.ItemViewHolder{
        RecommendCardVideoItemViewLayout mVideoLayout;
    }



    /**
     * Delegates with isFullScreenShow false; the next overload adds -1 for the three ints, zero
     * volumes, aspect ratio 0 and the new-version layout.
     */
    public RecommendCardVideoItemView(Context context, VideoPlayManager videoPlayManager, EventHandler eventHandler){
        this(context, videoPlayManager, eventHandler, false);
    }

    public RecommendCardVideoItemView(Context context, VideoPlayManager videoPlayManager, EventHandler eventHandler, boolean isFullScreenShow){
        this(context, videoPlayManager, eventHandler, isFullScreenShow, -1, -1, -1, 0.0F, 0.0F);
    }

    public RecommendCardVideoItemView(Context context, VideoPlayManager videoPlayManager, EventHandler eventHandler, boolean isFullScreenShow, int callId, int layoutId, int type, float leftVolume, float rightVolume){
        this(context, videoPlayManager, eventHandler, isFullScreenShow, callId, layoutId, type, leftVolume, rightVolume, 0 , true);
    }

    /**
     * Builds the layout, wires it to the manager and the weakly held handler, and passes the int
     * and float arguments through to the layout's defaults as named. Playback is not possible
     * until bindData supplies a model, because playVideo reads mVideoInfoModel without a null
     * check.
     */
    public RecommendCardVideoItemView(Context context, VideoPlayManager videoPlayManager, EventHandler eventHandler, boolean isFullScreenShow, int callId, int layoutId, int type, float leftVolume, float rightVolume, int aspectRatio, boolean isNewVersion){
        this.mContext = context;
        mViewHolder = new VideoItemViewHolder();
        this.mVideoPlayManager = videoPlayManager;
        this.mWrEventHandler = new WeakReference(eventHandler);
        this.mIsFullScreenShow = isFullScreenShow;

        RecommendCardVideoItemViewLayout.Builder builder = new RecommendCardVideoItemViewLayout.Builder();
        // callId selects the layout in the builder; layoutId and type become the default play and
        // replay button images below.
        mViewHolder.mVideoLayout = builder.setLayout(callId).setAspectRatio(aspectRatio).setNewVersion(isNewVersion).create(mContext);
        mViewHolder.mVideoLayout.setId(R.id.host_video_item_view_layout);
        mViewHolder.mVideoLayout.setVideoPlayManager(this.mVideoPlayManager);
        mViewHolder.mVideoLayout.setEventHandler(this.mWrEventHandler);
        mViewHolder.mVideoLayout.setFullScreenShow(this.mIsFullScreenShow);
        mViewHolder.mVideoLayout.setDefaultPlayBtnImg(layoutId);
        mViewHolder.mVideoLayout.setDefaultReplayBtnImg(type);
        mViewHolder.mVideoLayout.setDefaultLeftVolume(leftVolume);
        mViewHolder.mVideoLayout.setDefaultRightVolume(rightVolume);

        // The cover is shown by default when playback starts; setOnStartShowCover can change this
        // later.
        mViewHolder.mVideoLayout.setOnStartShowCover(true);

        // Gives the layout a back reference so it can call into this item.
        mViewHolder.mVideoLayout.setVideoItemView(this);

    }

    public void setVideoImageCoverRaesource(int callId){
        RecommendCardVideoItemViewLayout videoLayout = getVideoLayout();
        if(videoLayout != null){
            videoLayout.setVideoImageCoverRaesource(callId);
        }
    }

    public RecommendCardVideoItemViewLayout getVideoLayout(){
        return mViewHolder.mVideoLayout;
    }

    public View getItemView() {
        return mViewHolder.mVideoLayout;
    }

    /**
     * Binds a position explicitly, asks the manager to reset its current play position, and then
     * runs the normal playVideo checks with isFirstPlay true.
     */
    public void startPlay(int position){
        mPosition = position;
        mVideoPlayManager.restCurrentPlayPosition();
        playVideo();
    }

    public void resumePlay(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.resumePlay();
        }
    }

    public void pausePlay(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.pausePlay();
        }
    }

    //仅在未绑定位置（mPosition为-1）时自动播放
    public void startAutoPlay(){

        // Once bindData or startPlay has set a position, automatic play is driven by scroll
        // callbacks instead.
        if(mPosition != -1){
            return;
        }

        // A layout that has not been measured yet would make percentVisible return false for
        // height 0, so the check is posted to run after layout; the position is checked again
        // because bindData may have run in between.
        if(mViewHolder.mVideoLayout.getMeasuredHeight() <= 0){
            mViewHolder.mVideoLayout.post(new Runnable() {
                @Override
                public void run() {

                    if(mPosition != -1){
                        return;
                    }

                    if(percentVisible(mPercentInPlay)){
                        // Playback starts 300 ms after the visibility check and is not re-checked
                        // then; playVideo still applies its attachment and claim rules.
                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                playVideo();
                            }
                        } , 300);
                    }
                }
            });

        }else{
            if(percentVisible(mPercentInPlay)){
                HandlerManager.postOnUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        playVideo();
                    }
                } , 300);
            }
        }


    }


    public long getCurPosition(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            return this.mViewHolder.mVideoLayout.getCurPosition();
        }
        return 0L;
    }

    public float getSpeed(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            return this.mViewHolder.mVideoLayout.getSpeed();
        }
        return 0.0F;
    }

    @Override
    public void stopPlay(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.stopPlay();
        }
    }

    /**
     * Restarts directly on the layout's player from time 0, bypassing the manager, so no play
     * position is claimed or dispatched.
     */
    public void restartPlay(){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            if(this.mViewHolder.mVideoLayout.mVideoPlayer != null){
                this.mViewHolder.mVideoLayout.mVideoPlayer.seekTo(0);
                this.mViewHolder.mVideoLayout.mVideoPlayer.start();
            }
        }
    }

    @Override
    public void onScrollViewScrolled(int scrollY, int remainingDy, int recyclerViewItemTotalHeight1) {

        // Acts only once the visible share is at or below mPercentOutStop, for example 300 of 400
        // px visible (0.75) with the default 0.75 threshold.
        if (!percentVisible(mPercentOutStop)) {
            boolean isPlay = isVideoPlay();
            Logger.i(TAG, "onScrollViewScrolled, !percentVisible : "+mPercentOutStop+" position = "+mPosition+" isPlaying = "+isPlay);
            // A non-playing item that still holds the manager's claim gives it up so another item
            // can start.
            if(!isPlay && this.mVideoPlayManager.getCurrentPlayPosition() == this.mPosition){
                this.mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }
            if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
                if(isPlay){
                    // In continue mode the player is paused so checkToResumeVideo or playInternal
                    // can resume it later; otherwise it is stopped.
                    if(isNeedContinuePlay){
                        this.mViewHolder.mVideoLayout.pausePlay();
                    }else{
                        this.mViewHolder.mVideoLayout.stopPlay();
                    }
                }
            }
        }
    }

    @Override
    public boolean onScrollStateChanged(int scrollY, int scrollState, int top, int bottom) {
        //不在可见范围内的就不处理
        if(mPosition < top || mPosition > bottom){
            // Only items whose position lies in the inclusive range top..bottom react; the unbound
            // position -1 falls below any top of 0 or more.
            return false;
        }

        // Further vetoes follow in order: a manager-wide ban on list playback, then a non-WiFi
        // network unless the model allows mobile playback (this reads mVideoInfoModel, so it must
        // be bound).
        if(VideoPlayManager.forbidPlayInListVersion()) {
            return false;
        }

        //如果是wifi的话，可以正常播放。如果非wifi的话，需要model中设置成可以播放才播放
        if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
            return false;
        }

        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){

            boolean isPlay = this.mViewHolder.mVideoLayout.isPlaying();
            Logger.i(TAG, "onScrollStateChanged, isPlaying = "+isPlay+", position = "+mPosition);
            // With scrollState 0, any attached item already playing blocks this one. Otherwise a
            // sufficiently visible, non-playing item starts, and true tells the caller that this
            // item took playback.
            if(scrollState == 0 && this.mVideoPlayManager.attachedViewsHasVideoPlay()){
                return false;
            }else if(scrollState == 0 && percentVisible(mPercentInPlay) && !isPlay){
                Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible "+mPercentInPlay+", position = "+mPosition);
                // isFirstPlay is false here, so in continue mode a paused player is resumed rather
                // than reloaded.
                playVideo(0 , false);
                return true;
            }
        }

        return false;
    }

    /**
     * Same rules as the other overload, with two differences: an interrupt flag stops a playing
     * video and returns false, and playback starts with isFirstPlay true, which reloads instead of
     * resuming.
     */
    @Override
    public boolean onScrollStateChanged(int scrollState, int top, int bottom, boolean interrupt) {
        //不在可见范围内的就不处理
        if(this.mPosition < top || this.mPosition > bottom){
            return false;
        }

        if(VideoPlayManager.forbidPlayInListVersion()) {
            return false;
        }

        //如果是wifi的话，可以正常播放。如果非wifi的话，需要model中设置成可以播放才播放
        if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
            return false;
        }

        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){

            boolean isPlay = this.mViewHolder.mVideoLayout.isPlaying();
            if(interrupt && isPlay){
                this.mViewHolder.mVideoLayout.stopPlay();
                return false;
            }
            Logger.i(TAG, "onScrollStateChanged, isPlaying = "+isPlay+", position = "+mPosition);

            if(scrollState == 0 && this.mVideoPlayManager.attachedViewsHasVideoPlay()){
                return false;
            }else if(scrollState == 0 && percentVisible(mPercentInPlay) && !isPlay){
                Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible "+mPercentInPlay+", position = "+mPosition);
                playVideo();
                return true;
            }
        }

        return false;
    }

    //这个跟多用的是，视频正处于播放状态
    @Override
    public boolean isVideoPlaying() {
        return this.mViewHolder != null
                && this.mViewHolder.mVideoLayout != null
                && this.mViewHolder.mVideoLayout.isPlaying();
    }

    /**
     * Reports the layout's paused state; playInternal uses it to choose resume over reload.
     */
    public boolean isPaused() {
        return this.mViewHolder != null
                && this.mViewHolder.mVideoLayout != null
                && this.mViewHolder.mVideoLayout.isPaused();
    }


    /**
     * True while the item is still above the stop threshold, which is the opposite of the
     * condition that makes onScrollViewScrolled stop it.
     */
    @Override
    public boolean percentOutStop() {
        return percentVisible(mPercentOutStop);
    }

    public boolean percentVisible() {
        return percentVisible(mPercentInPlay);
    }


    /**
     * Estimates the visible share of the layout's height from its local visible rect and compares
     * it strictly with boundary. Example with height 400: top clipped by 100 gives 300/400 = 0.75;
     * bottom at 380 gives 0.95; neither passes the default 0.95 because the test is strictly
     * greater.
     */
    private boolean percentVisible(float boundary) {
        boolean result = false;
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){

            // Despite its name this holds the full measured height; 0 means the view is not
            // measured yet and counts as not visible.
            int halfVisibleHeight = this.mViewHolder.mVideoLayout.getMeasuredHeight();
            if (halfVisibleHeight == 0) {
                return result;
            }

            Rect r = new Rect();
            // getLocalVisibleRect returns false when no part of the view is on screen, which
            // leaves the result false.
            if (this.mViewHolder.mVideoLayout.getLocalVisibleRect(r)) {
                float visibleAreaPercent;
                // A positive top means the upper part is clipped, so the visible height is
                // whatever lies below r.top.
                if(r.top > 0){
                    int visibleHeight = halfVisibleHeight - r.top;
                    visibleAreaPercent = (float) visibleHeight / (float) halfVisibleHeight;
                }else if(r.bottom > 0 && r.bottom < halfVisibleHeight){
                    int visibleHeight = r.bottom;
                    visibleAreaPercent = (float) visibleHeight / (float) halfVisibleHeight;
                }else {
                    // Neither edge is clipped, so the view counts as fully visible.
                    visibleAreaPercent = 1.0f;
                }
                if (visibleAreaPercent > boundary) {
                    result = true;
                }
            }
        }


        return result;
    }





    /**
     * Registration uses the position current at attach time, so bindData should set the position
     * before the view is attached.
     */
    @Override
    public void onViewAttachedToWindow(View v) {

        this.mVideoPlayManager.addScrollChangeListener(this, mPosition);
        this.mVideoPlayManager.addPlayPositionChangedListener(this);
        this.mVideoPlayManager.addVideoPlayHandleListener(this);
        Logger.i(TAG, "onViewAttachedToWindow, position = "+mPosition);

        mIsAttached = true;
    }

    /**
     * Unregisters from all three listener lists so a recycled or removed view no longer receives
     * scroll or position events.
     */
    @Override
    public void onViewDetachedFromWindow(View v) {
        this.mVideoPlayManager.removePlayPositionChangedListener(this);
        this.mVideoPlayManager.removeScrollChangeListener(this);
        this.mVideoPlayManager.removeVideoPlayHandleListener(this);

        // Outside continue mode, a detached item releases the manager's claim so the next visible
        // item can play; in continue mode the claim is kept for a later resume.
        if(mPosition == this.mVideoPlayManager.getCurrentPlayPosition() && !isNeedContinuePlay){
            this.mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }

        // Also drops this position from the manager's auto-play bookkeeping.
        this.mVideoPlayManager.deletePosition2AutoPlay(mPosition);
        Logger.i(TAG, "onViewDetachedFromWindow, position = "+mPosition);

        mIsAttached = false;

    }

    public void bindData(VideoInfoModel videoInfoModel, int position){
        bindData(videoInfoModel , position , true);
    }

    /**
     * Rebinds this wrapper, which may be reused for another item. The position is set first so the
     * layout and later callbacks see the new value even when the layout check fails.
     */
    public void bindData(VideoInfoModel videoInfoModel, int position, boolean autoPlay){
        mPosition = position;

        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            // Counts as a first play when either model is null or the feed ids differ; rebinding
            // the same feed keeps a paused video eligible for resume.
            boolean isFirstPlay = (mVideoInfoModel == null || videoInfoModel == null || mVideoInfoModel.getFeedId() != videoInfoModel.getFeedId());
            mVideoInfoModel = videoInfoModel;
            // In continue mode auto-play also requires the item to be more than mPercentInPlay
            // visible at bind time.
            if(isNeedContinuePlay){
                autoPlay = autoPlay && percentVisible(mPercentInPlay);
            }
            Logger.i(TAG, "bindData,    videoInfoModel.getRealUrl = " + videoInfoModel.getRealUrl());
            this.mViewHolder.mVideoLayout.setVideoData(videoInfoModel, mPosition, autoPlay);
            // In continue mode playback starts from the model's saved progress only if the manager
            // reports nothing playing; otherwise a video left playing from the previous binding is
            // stopped.
            if(isNeedContinuePlay){
                if(autoPlay && !mVideoPlayManager.isVideoPlaying()){
                    playVideo(videoInfoModel.getSavedProgressMs() , isFirstPlay);
                }
            }else{
                if(this.mViewHolder.mVideoLayout.isPlaying()){
                    this.mViewHolder.mVideoLayout.stopPlay();
                }
            }
            // Removing before adding keeps this listener registered once even when bindData runs
            // repeatedly on the same layout.
            this.mViewHolder.mVideoLayout.removeOnAttachStateChangeListener(this);
            this.mViewHolder.mVideoLayout.addOnAttachStateChangeListener(this);
        }

    }

    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(" VideoInfoBean : ");
        builder.append(this.mVideoInfoModel == null ? "" : mVideoInfoModel.toString());
        return builder.toString();
    }

    /**
     * Another position claiming playback stops this video; -1 or this item's own position are
     * ignored.
     */
    @Override
    public void onPlayPositionChanged(int preIndex) {
        //其他位置开始播放时，停止当前视频
        if(preIndex != -1 && preIndex != this.mPosition
                && this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.stopPlay();
        }
    }


    /**
     * Returns a usable model synchronously only from the manager's cache. On a cache miss it
     * starts a request and returns null, and playback then continues in the callback through
     * playInternal. The id is the feed id or the track id, depending on the model's flag.
     */
    private VideoInfoModel getVideoInfo(final VideoInfoModel videoInfoModel, final boolean isFirstPlay){
        if(videoInfoModel == null){
            return null;
        }

        long feedId;
        if(videoInfoModel.isLoadVideoInfoFromFeedId()){
            feedId = videoInfoModel.getFeedId();
        }else{
            feedId = videoInfoModel.getTrackId();
        }

        //如果feedId不大于0，直接返回
        if(feedId<=0){
            return null;
        }

        //缓存中有30分钟内的播放地址则直接使用
        VideoInfoModel cachedInfo = mVideoPlayManager.getVideoPlayInfoBean(feedId);
        // 1800000 ms is 30 minutes; older entries or entries without a real URL trigger a new
        // request.
        if(cachedInfo != null && !TextUtils.isEmpty(cachedInfo.getRealUrl())
                && System.currentTimeMillis() - cachedInfo.getTimestamp() <= 1800000L){
            Logger.i(TAG, "getVideoInfo----fromCache, previewUrl = " + cachedInfo.getPreviewUrl());
            Logger.i(TAG, "getVideoInfo----fromCache, realUrl = " + cachedInfo.getRealUrl());
            return cachedInfo;
        }

        // Captured so the callback can compare the id it requested with whatever model is bound
        // when the response arrives.
        final long videoId = feedId;
        //否则从接口中异步获取播放真实地址，获取后再播放
        IDataCallBack<String> callback = new IDataCallBack<String>() {
            @Override
            public void onSuccess(String playUrl) {
                if(TextUtils.isEmpty(playUrl)){
                    return;
                }
                // The request may finish after the item has scrolled off, so a detached,
                // non-fullscreen item drops the result. The URL is written only into a model still
                // bound to the id the request was made for, and cached under that id.
                if(!mIsAttached && !mIsFullScreenShow){
                    return;
                }
                if(mVideoInfoModel == null){
                    return;
                }
                long boundId = mVideoInfoModel.isLoadVideoInfoFromFeedId()
                        ? mVideoInfoModel.getFeedId() : mVideoInfoModel.getTrackId();
                if(boundId != videoId){
                    return;
                }
                // The URL is stored before playInternal, which reads it from mVideoInfoModel; the
                // model is cached afterwards with a fresh entry for the next lookup.
                mVideoInfoModel.setRealUrl(playUrl);
                playInternal(isFirstPlay);
                mVideoPlayManager.putVideoPlayInfoBean(videoId, mVideoInfoModel);
            }

            @Override
            public void onError(int code, String message) {
                // Failures show a toast only in debug builds; otherwise they are silent and
                // nothing plays.
                if(ConstantsOpenSdk.isDebug){
                    CustomToast.showFailToast(message);
                }
            }
        };
        // The request is keyed by preview URL and duration, not by the id; an empty preview URL
        // makes getVideoPlayUrl return without calling back, so nothing plays.
        getVideoPlayUrl(videoInfoModel.getPreviewUrl(), videoInfoModel.getDuration(), callback);
        return null;
    }

    /**
     * Requests the dynamic video info for a feed id and forwards only a non-empty real URL; a
     * missing URL becomes error -1. Invalid ids or a null callback send no request and no
     * callback.
     */
    private void getCommonVideoInfoFromFeedId(final long videoId ,final IDataCallBack<String> callback){
        if(videoId > 0 && callback != null){
            Map<String, String> result = new HashMap();
            result.put("feedId", ""+videoId);
            //通用动态视频播放地址API
            CommonRequestM.getDynamicVideoInfo(result, new IDataCallBack<VideoInfoBean>() {
                @Override
                public void onSuccess(VideoInfoBean videoInfo) {
                    if(videoInfo != null && !TextUtils.isEmpty(videoInfo.getRealUrl())){
                        Logger.i(TAG, "getCommonVideoInfoFromFeedId, videoInfo.getRealUrl = "+videoInfo.getRealUrl());
                        callback.onSuccess(videoInfo.getRealUrl());
                    }else{
                        callback.onError(-1, "获取播放地址失败");
                    }
                }

                @Override
                public void onError(int code, String message) {
                    callback.onError(code, message);
                }
            });
        }
    }


    /**
     * Adapts the play-URL request to a String callback: a non-empty URL goes to onSuccess, and an
     * empty or null one is turned into error -1.
     */
    private void getVideoPlayUrl(String url, long duration, final IDataCallBack<String> callback){
        if(TextUtils.isEmpty(url)){
            return;
        }
        Map<String, String> result = new HashMap();
        result.put("url", url);
        result.put("duration", ""+duration);
        Logger.i(TAG, "getVideoPlayUrl, previewUrl = "+url);
        //通用动态视频播放地址API
        CommonRequestM.getVideoPlayUrl(result, new IDataCallBack<String>() {
            @Override
            public void onSuccess(String playUrl) {
                if(playUrl != null && !TextUtils.isEmpty(playUrl)){
                    Logger.i(TAG, "getVideoPlayUrl, playUrl = "+playUrl);
                    callback.onSuccess(playUrl);
                }else{
                    callback.onError(-1, "获取播放地址失败");
                }
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * Requests base info by feed id and treats the first element of the returned array as the URL;
     * a null array or null first element becomes error -1.
     */
    private void getAntiVideoInfo(long feedId , final IDataCallBack<String> callback){
        if(feedId > 0 && callback != null){
            CommonRequestM.getVideoBaseInfo(feedId, new IDataCallBack<String[]>() {
                @Override
                public void onSuccess(String[] stringS) {
                    if(stringS != null && stringS[0] != null){
                        callback.onSuccess(stringS[0]);
                    }else{
                        callback.onError(-1, "获取播放地址失败");
                    }
                }

                @Override
                public void onError(int i, String s) {
                    callback.onError(i, s);
                }
            });
        }
    }


    /**
     * Synchronized on this wrapper, so the callback path and the direct path cannot interleave
     * their claim-and-load steps.
     */
    private synchronized void playInternal(boolean isFirstPlay){

        // Continue mode always claims the position and notifies the other items, which then stop
        // their own players through onPlayPositionChanged.
        if(isNeedContinuePlay){
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);

            // A paused player that is not a first play is resumed in place; after a feed change it
            // is reloaded instead.
            if(isPaused() && !isFirstPlay){
                if(!isVideoPlaying()){
                    resumePlay();
                }
            }else{
                if(!isVideoPlaying()){
                    Logger.i(TAG, "playInternal, mVideoInfoModel.getRealUrl 1= " + mVideoInfoModel.getRealUrl());
                    mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
                }else{
                    // If a video is already playing, it is reloaded only when the bound model
                    // carries a different, non-empty real URL.
                    VideoInfoModel vim = mViewHolder.mVideoLayout.getVideoInfoModel();
                    if(vim != null && !TextUtils.isEmpty(mVideoInfoModel.getRealUrl()) && !mVideoInfoModel.getRealUrl().equals(vim.getRealUrl())){
                        mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
                    }
                }
            }
        }else if(mVideoPlayManager.getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO){
            // Outside continue mode playback starts only when no position is claimed; the item
            // claims it, notifies the others, and loads with auto-play.
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
            Logger.i(TAG, "playInternal, mVideoInfoModel.getRealUrl 2= " + mVideoInfoModel.getRealUrl());
            mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel, mPosition, true);
        }

    }

    /**
     * Starts from offset 0 as a first play.
     */
    private void playVideo(){
        playVideo(0 , true);
    }

    /**
     * Checks preconditions and claims, then plays right away if a URL is known, otherwise resolves
     * one through getVideoInfo. A full-screen item may play while detached.
     */
    private void playVideo( final long savePosition,final boolean isFirstPlay){
        //在当前item没有存在父布局里，不执行任何操作
        if(!mIsAttached && !mIsFullScreenShow){
            return;
        }

        // A model that cannot be watched never plays.
        if(!mVideoInfoModel.isCanWatch()){
            return;
        }

        // A claim held by another position, other than -1, is cleared so this item can take over.
        int curPosition = this.mVideoPlayManager.getCurrentPlayPosition();
        if(curPosition != mPosition && curPosition != -1){
            this.mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }

        // Outside continue mode a claim that still exists, including this item's own, blocks a
        // second start.
        if(this.mVideoPlayManager.getCurrentPlayPosition() != VideoPlayManager.NO_PLAYING_VIDEO && !isNeedContinuePlay){
            return;
        }

        //如果里头有realUrl就不需要了
        if(!TextUtils.isEmpty(mVideoInfoModel.getRealUrl())){
            playInternal(isFirstPlay);
            return;
        }

        // Only a cache hit continues here; the cached model replaces the bound one and receives
        // the saved progress when it is positive.
        VideoInfoModel videoInfoModel = getVideoInfo(mVideoInfoModel , isFirstPlay);
        if(videoInfoModel != null && !TextUtils.isEmpty(videoInfoModel.getRealUrl())){
            mVideoInfoModel = videoInfoModel;
            if(savePosition > 0){
                videoInfoModel.setSavedProgressMs(savePosition);
            }
            Logger.d(TAG, "play video from local url");
            playInternal(isFirstPlay);
        }

    }

    public void setCornerRadius(int mVideoCoverCornerRadius){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setCornerRadius(mVideoCoverCornerRadius);
        }
    }

    public void setRoundCorners(int mRoundCornersType){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setRoundCorners(mRoundCornersType);
        }
    }

    public void setCoverDisplayCallback(ImageManager.DisplayCallback displayCallback){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setCoverDisplayCallback(displayCallback);
        }
    }

    /**
     * Overrides the show-cover-on-start default that the constructor set to true.
     */
    public void setOnStartShowCover(boolean showCover){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setOnStartShowCover(showCover);
        }
    }

    public void setShowMobileNetWorkToast(boolean mShowMobileNetWorkToast){
        if(this.mViewHolder != null && this.mViewHolder.mVideoLayout != null){
            this.mViewHolder.mVideoLayout.setShowMobileNetWorkToast(mShowMobileNetWorkToast);
        }
    }

}

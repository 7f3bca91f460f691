/*
 * Wraps one video cell in a scrolling list: it builds a VideoItemViewLayout and registers with a
 * shared VideoPlayManager while that layout is attached to a window. From scroll events and the
 * share of the cell on screen, it decides when the cell should start or stop playing. The manager
 * holds one current play position that every registered item reads and writes. playVideo claims
 * that position only when it is free, and the dispatch that follows makes other items stop in
 * onPlayPositionChanged. Playback needs a real URL, taken from the model, from the manager's cache
 * or from an asynchronous request keyed by feed id or track id, and bindData must run first
 * because it sets the position, the model and the attach listener.
 */
package com.ximalaya.ting.android.host.video;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/** 视频播放ItemView，用于支持列表中视频播放。 */
public class VideoItemView
        implements View.OnAttachStateChangeListener,
                VideoPlayManager.IPlayPositionChangedListener,
                VideoPlayManager.IScrollScrollChangeListener,
                VideoPlayManager.IVideoPlayHandleListener {
    public static final String TAG = VideoItemView.class.getSimpleName();
    private Context mContext;
    private VideoItemViewHolder mViewHolder;
    private VideoInfoModel mVideoInfoModel;

    private VideoPlayManager mVideoPlayManager;

    /** 出现在屏幕上百分之多少时播放视频 */
    private float mPercentInPlay = 0.95f;

    /** 出现在屏幕上百分之多少时暂停停止视频 */
    private float mPercentOutStop = 0.75f;

    /**
     * -1 means no list position is bound yet; startAutoPlay works only while it is still -1, and
     * bindData or startPlay replace it.
     */
    private int mPosition = -1;

    /**
     * Set on attach and cleared on detach; playVideo and the URL callback refuse to play while it
     * is false unless the item is in full-screen mode.
     */
    private boolean mIsAttached;

    /** 全屏模式播放 */
    private boolean mIsFullScreenShow;

    /**
     * Held weakly so this item does not keep the handler alive; the layout receives the same weak
     * reference, not the handler itself.
     */
    private WeakReference<EventHandler> mWrEventHandler;

    /**
     * Builds the layout once, and all later calls reach it through mViewHolder.mVideoLayout, which
     * no shown code replaces; the layout gets the manager, the handler, the default button images
     * and volumes, and a back reference to this item.
     */
    public VideoItemView(Context context, VideoPlayManager videoPlayManager,
                         EventHandler eventHandler, boolean isFullScreenShow,
                         int layout, int imgPlay, int imgReset, float defaultLeftVolume, float defaultRightVolume, int showNativeWay, boolean newVersion) {
        mContext = context;
        mViewHolder = new VideoItemViewHolder();
        mVideoPlayManager = videoPlayManager;
        mWrEventHandler = new WeakReference<>(eventHandler);
        mIsFullScreenShow = isFullScreenShow;
        mViewHolder.mVideoLayout = new VideoItemViewLayout.Builder().setLayout(layout)
                .setAspectRatio(showNativeWay)
                .setNewVersion(newVersion)
                .create(mContext);
        mViewHolder.mVideoLayout.setId(R.id.host_video_item_view_layout);
        mViewHolder.mVideoLayout.setVideoPlayManager(mVideoPlayManager);
        mViewHolder.mVideoLayout.setEventHandler(mWrEventHandler);
        mViewHolder.mVideoLayout.setFullScreenShow(isFullScreenShow);
        mViewHolder.mVideoLayout.setDefaultPlayBtnImg(imgPlay);
        mViewHolder.mVideoLayout.setDefaultReplayBtnImg(imgReset);
        mViewHolder.mVideoLayout.setDefaultLeftVolume(defaultLeftVolume);
        mViewHolder.mVideoLayout.setDefaultRightVolume(defaultRightVolume);

        mViewHolder.mVideoLayout.setVideoItemView(this);

    }

    public VideoItemView(Context context, VideoPlayManager videoPlayManager,
                         EventHandler eventHandler) {
        // Defaults are not full screen, -1 for layout and both button images, and zero volumes;
        // the call reaches the main constructor through the nine-argument one, so aspect-ratio
        // mode 1 and newVersion false apply too.
        this(context, videoPlayManager, eventHandler, false, -1, -1, -1, 0.0f, 0.0f);
    }

    public VideoItemView(Context context, VideoPlayManager videoPlayManager,
                         EventHandler eventHandler, boolean isFullScreenShow) {
        this(context, videoPlayManager, eventHandler, isFullScreenShow, -1, -1, -1, 0.0f,0.0f);
    }
    public VideoItemView(Context context, VideoPlayManager videoPlayManager,
                         EventHandler eventHandler, boolean isFullScreenShow,
                         int layout, int imgPlay, int imgReset, float defaultLeftVolume, float defaultRightVolume) {
        // Fills in aspect-ratio mode 1 and newVersion false for callers that do not choose them.
        this(context, videoPlayManager, eventHandler, isFullScreenShow, layout, imgPlay, imgReset, defaultLeftVolume, defaultRightVolume, 1,false);
    }

    /**
     * 设置播放器的宽高比例方式
     * @param aspectRatio 比例方式
     */
    public void setAspectRatio(int aspectRatio) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setAspectRatio(aspectRatio);
        }
    }

    public void setFullScreenShow(boolean fullScreenShow) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setFullScreenShow(fullScreenShow);
        }
    }

    /**
     * 自动播放的百分比、停止自动播放的百分比的设定
     */
    public void setPlayPercent(float percentInPlay, float percentOutStop){
        // No range check is made; both values are compared with a strict greater-than against the
        // visible height ratio, so 0.95 needs more than 95% on screen to start, and the item
        // counts as out once 75% or less shows.
        mPercentInPlay = percentInPlay;
        mPercentOutStop = percentOutStop;
    }

    @Override
    public boolean isVideoPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            return mViewHolder.mVideoLayout.isPlaying();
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

    /** 当前的位置 */
    @Override
    public int getCurPos() {
        return mPosition;
    }

    public VideoItemViewLayout getVideoLayout() {
        return mViewHolder.mVideoLayout;
    }

    private class VideoItemViewHolder implements ItemView.ItemViewHolder {
        VideoItemViewLayout mVideoLayout;
    }

    public void bindData(VideoInfoModel videoInfoModel, int position) {
        bindData(videoInfoModel, position, true);
    }

    /**
     * The position is stored even when the layout is missing. The model reaches the layout before
     * any playing video is stopped. Removing the attach listener before adding it keeps a recycled
     * item from registering twice when it is rebound.
     */
    public void bindData(VideoInfoModel videoInfoModel, int position, boolean showPauseIcon) {
        Logger.i(TAG,
                "bindData : " + toString() + " mPosition = " + mPosition + " NewPosition = " + position);
        mPosition = position;
        if (null != mViewHolder && mViewHolder.mVideoLayout != null) {
            this.mVideoInfoModel = videoInfoModel;
            mViewHolder.mVideoLayout.setVideoData(this.mVideoInfoModel, mPosition,showPauseIcon);
            if (mViewHolder.mVideoLayout.isPlaying()) {
                mViewHolder.mVideoLayout.stopPlay();
            }
            mViewHolder.mVideoLayout.removeOnAttachStateChangeListener(this);
            mViewHolder.mVideoLayout.addOnAttachStateChangeListener(this);
        }
    }

    public View getItemView() {
        return mViewHolder.mVideoLayout;
    }

    /**
     * 设置视频封面图的资源id
     * @param rid 资源id
     */
    public void setVideoImageCoverRaesource(int rid) {
        VideoItemViewLayout videoItemViewLayout = getVideoLayout();
        if (videoItemViewLayout != null){
            videoItemViewLayout.setVideoImageCoverRaesource(rid);
        }
    }


    /**
     * 仅在尚未设置位置时生效，可见比例满足后延迟自动播放
     */
    public void startAutoPlay() {

        // Items that already have a list position get autoplay from the scroll callbacks instead.
        if (mPosition != -1) {
            return;
        }

        // An unmeasured view would make percentVisible return false for height 0, so the check
        // waits for a post on the view; the position is tested again there because bindData may
        // have run in between.
        if (mViewHolder.mVideoLayout.getMeasuredHeight() <= 0) {
            mViewHolder.mVideoLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPosition == -1 && percentVisible(mPercentInPlay)) {
                        HandlerManager.postOnUIThreadDelay(new Runnable() {
                            @Override
                            public void run() {
                                playVideo();
                            }
                        }, 300);
                    }
                }
            });
        } else if (percentVisible(mPercentInPlay)) {
            // Play starts 300 ms later; playVideo itself checks attach state and the manager's
            // current position again at that time.
            HandlerManager.postOnUIThreadDelay(new Runnable() {
                @Override
                public void run() {
                    playVideo();
                }
            }, 300);
        }
    }

    public void startPlay(int currentDisplayingPos) {
        // The position must be set before playVideo, which hands it to the manager when it claims
        // playback.
        mPosition = currentDisplayingPos;
        mVideoPlayManager.restCurrentPlayPosition();
        playVideo();
    }

    public void resumePlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.resumePlay();
        }
    }

    public void pausePlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.pausePlay();
        }
    }

    @Override
    public void stopPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.stopPlay();
        }
    }

    public void restartPlay() {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null
                && mViewHolder.mVideoLayout.mVideoPlayer != null) {
            IXmVideoView videoPlayer = mViewHolder.mVideoLayout.mVideoPlayer;
            // Acts on the layout's player directly: it seeks to the start, then starts again.
            videoPlayer.seekTo(0);
            videoPlayer.start();
        }
    }

    @Override
    public void onScrollViewScrolled(int scrollState, int firstVisibleItem, int lastVisibleItem) {
        // Acts only when the visible share is at or below mPercentOutStop, or when the view is
        // unmeasured or off screen.
        if (!percentVisible(mPercentOutStop)) {
            boolean playing = isVideoPlay();
            Logger.i(TAG, "onScrollViewScrolled, !percentVisible : " + mPercentOutStop
                    + " position = " + mPosition
                    + " isPlaying = " + playing);
            // A non-playing item that still owns the manager's current position gives it up so
            // another item can claim it; a playing item is stopped instead.
            if (!playing && mVideoPlayManager.getCurrentPlayPosition() == mPosition) {
                mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
            }

            if (mViewHolder != null && mViewHolder.mVideoLayout != null && playing) {
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
    }




    /**
     * 滚动状态变化时，判断当前位置是否需要自动播放
     * @param scrollState 滑动状态
     * @param firstVisibleItem 第一个可见的 ItemPosition
     * @param lastVisibleItem 最后一个可见的 ItemPosition
     */
    @Override
    public boolean onScrollStateChanged( int totalItemCount, int scrollState,int firstVisibleItem, int lastVisibleItem) {
        //当前的position不在可见范围内时直接返回
        if(mPosition <firstVisibleItem || mPosition>lastVisibleItem){
            return false;
        }

        // Checks run in this order: outside the visible range, list play disabled by version, then
        // network; off Wi-Fi the model must allow mobile playback, which relies on bindData having
        // set mVideoInfoModel.
        if (VideoPlayManager.forbidPlayInListVersion()) return false;
        if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
            return false;
        }
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {

            // Returns true only when this call started playback: the scroll state is idle, no
            // attached item is already playing, the visible share is above mPercentInPlay and this
            // item is not playing yet.
            boolean playing = mViewHolder.mVideoLayout.isPlaying();
            Logger.i(TAG, "onScrollStateChanged, isPlaying = " + playing + ", position = " + mPosition);
            // 已有其他视频在播放时不再自动播放
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) &&
                    mVideoPlayManager.attachedViewsHasVideoPlay()) {
                return false;
            }
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) &&
                    percentVisible(mPercentInPlay) &&
                    !playing) {
                Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible " + mPercentInPlay + ", position = " + mPosition);
                playVideo();
                return true;
            }
        }
        return false;
    }

    /**
     * @param scrollState       滑动状态
     * @param firstVisibleItem 第一个可见的 ItemPosition
     * @param lastVisibleItem  最后一个可见的 ItemPosition
     * @param stopIfPlaying 为 true 且正在播放时停止播放
     */
    @Override
    public boolean onScrollStateChanged(int scrollState, int firstVisibleItem, int lastVisibleItem, boolean stopIfPlaying) {

        //当前的position不在可见范围内时直接返回
        if (mPosition < firstVisibleItem || mPosition > lastVisibleItem) {
            return false;
        }

        // Follows the same order as the four-int overload, with the stopIfPlaying step added
        // before the autoplay checks.
        if (VideoPlayManager.forbidPlayInListVersion()) return false;
        if (!NetworkType.isConnectToWifi(mContext) && !mVideoInfoModel.isCanPlayOnMobile()) {
            return false;
        }
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {

            boolean playing = mViewHolder.mVideoLayout.isPlaying();

            // A playing item is stopped and false returned before any autoplay check, so one call
            // either stops or starts, never both.
            if (stopIfPlaying && playing) {
                mViewHolder.mVideoLayout.stopPlay();
                return false;
            }

            Logger.i(TAG, "onScrollStateChanged, isPlaying = " + playing + ", position = " + mPosition);
            // 已有其他视频在播放时不再自动播放
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) &&
                    mVideoPlayManager.attachedViewsHasVideoPlay()) {
                return false;
            }
            if ((scrollState == RecyclerView.SCROLL_STATE_IDLE
                    || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) &&
                    percentVisible(mPercentInPlay) &&
                    !playing) {
                Logger.i(TAG, "onScrollStateChanged, playVideo : percentVisible " + mPercentInPlay + ", position = " + mPosition);
                playVideo();
                return true;
            }
        }
        return false;
    }


    /**
     * 是否在播放中
     * @return 是否播放
     */
    @Override
    public boolean isVideoPlaying() {


        return mViewHolder != null && mViewHolder.mVideoLayout != null && mViewHolder.mVideoLayout.isPlaying();
    }



    public boolean isPaused (){
        return mViewHolder != null && mViewHolder.mVideoLayout != null && mViewHolder.mVideoLayout.isPaused();
    }

    /**
     * 可见比例超过停止播放的百分比时返回true
     * @see #mPercentOutStop
     */
    @Override
    public boolean percentOutStop(){
        // True while the visible share is still above mPercentOutStop, that is, while the item is
        // visible enough to keep playing.
        return percentVisible(mPercentOutStop);
    }

    /**
     * Returns false for an unmeasured view or for one with no visible part on screen.
     * getLocalVisibleRect gives the visible part in the view's own coordinates, so top > 0 means
     * the upper part is clipped and bottom < height means the lower part is.
     */
    private boolean percentVisible(float percent) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            int height = mViewHolder.mVideoLayout.getMeasuredHeight();
            if (height == 0) {
                return false;
            }

            // A fully visible view keeps 1.0; since the test is a strict greater-than, a percent
            // of 1.0 can never pass.
            float visibleHeightRatio = 1.f;
            Rect visibleRect = new Rect();
            if (mViewHolder.mVideoLayout.getLocalVisibleRect(visibleRect)) {
                if (visibleRect.top > 0) { // 当item顶部已经滑出屏幕，按未被遮挡的高度计算
                    // Example: height 400 and visible top 120 give (400 - 120) / 400 = 0.7, which
                    // passes 0.5 but fails both 0.75 and 0.95.
                    visibleHeightRatio = 1.f * (height - visibleRect.top) / height;
                } else if( visibleRect.bottom>0 && visibleRect.bottom<height){ //当底部未完全显示出来时直接通过底部坐标比例计算
                    visibleHeightRatio = 1.f * visibleRect.bottom / height;
                }

                return visibleHeightRatio > percent;
            }
        }
        return false;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // Registration happens here and not in bindData, so only items on screen receive scroll,
        // position and play-handle events; the scroll listener is keyed by the current position.
        mVideoPlayManager.addScrollChangeListener(this, mPosition);
        mVideoPlayManager.addPlayPositionChangedListener(this);
        mVideoPlayManager.addVideoPlayHandleListener(this);
        Logger.i(TAG, "onViewAttachedToWindow, position = " + mPosition);
        mIsAttached = true;
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Undoes the attach registration. If this item owned the current play position it releases
        // it, and its position is removed via deletePosition2AutoPlay.
        mVideoPlayManager.removePlayPositionChangedListener(this);
        mVideoPlayManager.removeScrollChangeListener(this);
        mVideoPlayManager.removeVideoPlayHandleListener(this);
        if (mPosition == mVideoPlayManager.getCurrentPlayPosition()) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        mVideoPlayManager.deletePosition2AutoPlay(mPosition);
        Logger.i(TAG, "onViewDetachedFromWindow, position = " + mPosition);
        mIsAttached = false;
    }

    @Override
    public String toString() {
        // Used by the bindData log; a null model prints as an empty string.
        StringBuilder builder = new StringBuilder(super.toString());
        builder.append(" VideoInfoBean : ").append(mVideoInfoModel == null ? "" : mVideoInfoModel.toString());
        return builder.toString();
    }

    @Override
    public void onPlayPositionChanged(int newPosition) {
        Logger.i(TAG, "onPlayPositionChanged, newPosition = " + newPosition + ", mPosition = " + mPosition);
        // -1 is ignored; any other dispatched position that differs from this one stops this item,
        // so only the item at the new position keeps playing.
        if (newPosition != -1 && newPosition != mPosition) {
            if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
                Logger.i(TAG, "onPlayPositionChanged, mViewHolder.mVideoLayout.stopPlay, position = " + mPosition);
                mViewHolder.mVideoLayout.stopPlay();
            }
        }
    }

    /**
     * 获取视播放地址，若缓存中有视频播放地址则直接取缓存，没有则向服务器请求
     *
     * @return 缓存中有效的视频信息，没有时返回null
     */
    private VideoInfoModel getVideoInfo(VideoInfoModel videoInfoModel) {
        // Returns a cached model only when it has a real URL and its timestamp is at most 30
        // minutes old (30 * 60 * 1000 = 1,800,000 ms). Otherwise it starts a request and returns
        // null at once, and playback happens later in the callback.
        if (videoInfoModel == null) {
            return null;
        }

        long feedId ;
        // The key is the feed id when isLoadVideoInfoFromFeedId is set, otherwise the track id;
        // ids of zero or less end with null and no request. The same key later stores the result
        // in the manager's cache.
        if (mVideoInfoModel.isLoadVideoInfoFromFeedId()){
            feedId = mVideoInfoModel.getFeedId();
        }else{
            feedId = mVideoInfoModel.getTrackId();
        }

        if (feedId <= 0) {
            return null;
        }

        VideoInfoModel infoBean = mVideoPlayManager.getVideoPlayInfoBean(feedId);

        //时间不超过三十分钟就直接返回Bean
        if (infoBean != null && !TextUtils.isEmpty(infoBean.getRealUrl())
                && System.currentTimeMillis() - infoBean.getTimestamp() <= 30 * 60 * 1000) {
            return infoBean;
        }

        long videoId = feedId;

        IDataCallBack<String> callback = new IDataCallBack<String>() {
            @Override
            public void onSuccess(String realUrl) {
                if (TextUtils.isEmpty(realUrl)) {
                    return;
                }
                // A late reply is dropped if the item was detached (unless full screen) or was
                // rebound to a different model object, compared by identity, so it never plays
                // another cell's video.
                if (!mIsAttached && !mIsFullScreenShow) {
                    return;
                }
                if (mVideoInfoModel == null || mVideoInfoModel != videoInfoModel) return ;
                // The URL goes on the model before playInternal, which passes the model to the
                // layout; the model is cached under the id only afterwards.
                mVideoInfoModel.setRealUrl(realUrl);
                playInternal();
                mVideoPlayManager.putVideoPlayInfoBean(videoId, mVideoInfoModel);
            }

            @Override
            public void onError(int code, String message) {
                // Failures are shown as a toast only in debug builds and are otherwise silent.
                if (ConstantsOpenSdk.isDebug) {
                    CustomToast.showFailToast(message);
                }
            }
        };

        if(videoInfoModel.isLoadVideoInfoFromFeedId()){
            getCommonVideoInfoFromFeedId(videoInfoModel.getFeedId(),callback);
        }else{
            getAntiVideoInfo(videoInfoModel.getTrackId(),callback);
        }
        return null;
    }

    /**
     * 一般的动态信息的播放地址的拿取
     * @param feedId feed的id
     * @param callback 需要拿到的地址回调
     */
    private void getCommonVideoInfoFromFeedId(long feedId,IDataCallBack<String> callback){
        if (feedId <=0 || callback == null){
            return ;
        }

        // The feed id is sent as a string parameter; a null bean or an empty URL becomes onError
        // with code -1, so the outer callback has a single failure path.
        Map<String, String> params = new HashMap<>();
        params.put("feedId", "" + feedId);

        CommonRequestM.getDynamicVideoInfo(params, new IDataCallBack<VideoInfoBean>() {
            @Override
            public void onSuccess(VideoInfoBean object) {
                if (object == null || TextUtils.isEmpty(object.getRealUrl())) {
                    callback.onError(-1,"获取播放地址失败");
                    return;
                }
                callback.onSuccess(object.getRealUrl());
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i,s);
            }
        });
    }

    /**
     * 根据trackId获取视频的播放地址
     * @param trackId 视频的trackId
     * @param callback 需要从网络拿到 视频的播放地址
     */
    private void getAntiVideoInfo(long trackId,IDataCallBack<String> callback) {
        if (trackId <=0 || callback == null) return ;
        CommonRequestM.getVideoBaseInfo(trackId, new IDataCallBack<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                // Only the first element of the result array is used as the play URL.
                if (result == null || result[0] == null) {
                    callback.onError(-1, "获取播放地址失败");
                    return;
                }
                callback.onSuccess(result[0]);
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }
        });
    }

    private synchronized void playInternal() {
        // Claims playback only while no item holds the current position. It sets the position to
        // this item and dispatches the change so other items stop in onPlayPositionChanged, then
        // pushes the model, now carrying a URL, to the layout with the pause icon shown. The
        // synchronized keyword locks this instance only.
        if (mVideoPlayManager.getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO) {
            mVideoPlayManager.setCurrentPlayPosition(mPosition);
            mVideoPlayManager.dispatchPlayPositionChangedEvent(mPosition);
            mViewHolder.mVideoLayout.setVideoData(mVideoInfoModel,mPosition,true);
        }
    }

    private void playVideo() {
        // Skips when detached and not full screen, or when the model does not allow watching.
        if (!mIsAttached && !mIsFullScreenShow) {
            return;
        }
        if(!mVideoInfoModel.isCanWatch()){
            return ;
        }

        int currentPlayPosition = mVideoPlayManager.getCurrentPlayPosition();
        // Another item's claim is cleared first, so a new request takes over; -1 counts as free.
        // Example: current 3, this item 5, so it is reset and play goes on; current 5, this item
        // 5, so the next check returns and nothing restarts.
        if (currentPlayPosition != mPosition &&
                currentPlayPosition != -1) {
            mVideoPlayManager.setCurrentPlayPosition(VideoPlayManager.NO_PLAYING_VIDEO);
        }
        if (mVideoPlayManager.getCurrentPlayPosition() != VideoPlayManager.NO_PLAYING_VIDEO) {
            return;
        }

        // With a URL already on the model it plays at once. Otherwise a fresh cached model
        // replaces the bound one and plays, or the request started by getVideoInfo plays it later.
        if (!TextUtils.isEmpty(mVideoInfoModel.getRealUrl())) {
            playInternal();
        } else {
            VideoInfoModel model = getVideoInfo(mVideoInfoModel);
            if (model!=null && !TextUtils.isEmpty(model.getRealUrl())) {
                mVideoInfoModel = model;
                Logger.d(TAG, "play video from local url");
                playInternal();
            }
        }
    }



    public void setCornerRadius(int cornerRadius) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setCornerRadius(cornerRadius);
        }
    }

    public void setRoundCorners(int roundCorners) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setRoundCorners(roundCorners);
        }
    }

    public void setCoverDisplayCallback(ImageManager.DisplayCallback displayCallback) {
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setCoverDisplayCallback(displayCallback);
        }
    }

   public void setOnStartShowCover(boolean startShowCover){
        if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
            mViewHolder.mVideoLayout.setOnStartShowCover(startShowCover);
        }
   }

    /**
     * 设置是否在移动网的时候提示给用户流量的toast
     * @param showMobileNetWorkToast 是否显示消耗流量的
     */
   public void setShowMobileNetWorkToast(boolean showMobileNetWorkToast){
       if (mViewHolder != null && mViewHolder.mVideoLayout != null) {
           mViewHolder.mVideoLayout.setShowMobileNetWorkToast(showMobileNetWorkToast);
       }
   }
}

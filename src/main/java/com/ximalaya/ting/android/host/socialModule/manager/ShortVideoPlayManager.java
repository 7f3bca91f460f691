/*
 * Keeps one shared video player for feed lists, plus the state around it: which list position is
 * playing, listeners for play-position and scroll events, and small access-ordered caches keyed by
 * feed id. getInstance hands out one lazily built object. getVideoPlayer builds the player through
 * the video router; if that fails, it asks the router to install the bundle and builds the player
 * in the install callback, so early callers can get null. Most player methods go through
 * getVideoPlayer and do nothing while it is null. Cached play URLs carry a timestamp set on put,
 * which the two illegal* checks compare against a half-hour window.
 */
package com.ximalaya.ting.android.host.socialModule.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.framework.view.refreshload.RefreshLoadMoreListView;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.adapter.CommunityBaseListAdapter;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.discover.IDiscoverFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.find.IFeedFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.freeflow.FreeFlowDataUtil;
import com.ximalaya.ting.android.host.model.PlayletEntity;
import com.ximalaya.ting.android.host.model.community.FindCommunityModel;
import com.ximalaya.ting.android.host.model.community.IFeedItemCell;
import com.ximalaya.ting.android.host.model.feed.VideoInfoBean;
import com.ximalaya.ting.android.host.model.social.VideoAdBean;
import com.ximalaya.ting.android.host.socialModule.util.ZoneAndFeedCommonUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.util.view.ItemViewUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoPlayManager implements IFeedFunctionAction.IShortVideoPlayManager {

    /**
     * Sentinel stored in currentPlayPosition and mLastVideoPlayPosition when no list item is
     * playing.
     */
    public static final int NO_PLAYING_VIDEO = -1;
    /**
     * Thirty minutes in milliseconds: 1000*60 is the int 60000, and the long suffix on 30 makes
     * the product 1,800,000 a long. It is the lifetime of cached play URLs.
     */
    public static final long HALF_HOUR = 1000*60*30l;
    public static final long TWO_HOUR = 1000l*60*60*2;
    /**
     * Capacity of each object cache; removeEldestEntry drops the least recently accessed entry as
     * soon as an eleventh entry is put.
     */
    private static final int CACHED_NUM = 10;
    /**
     * Capacity of the watch-progress cache, so positions are kept for only the four most recently
     * used feeds.
     */
    private static final int CACHED_VIDEO_PROGRESS_NUM = 4;
    /**
     * Written as a side effect by every getVideoLayout* call; those methods return freshly
     * computed values, not the earlier contents of these fields.
     */
    private int videoLayoutWidth;
    private int videoLayoutHeigh;

    /**
     * Shared player, built lazily by getVideoPlayer; it is public, but reading it directly skips
     * the lazy build and can give null before the video bundle is ready.
     */
    public IXmVideoView mVideoPlayer = null;
    /**
     * Set together with mVideoPlayer from the video router; setAllowUseMobileNetwork does nothing
     * until it is non-null.
     */
    public IVideoFunctionAction functionAction = null;
    /**
     * True while an install callback registered by getVideoPlayer is outstanding, so repeated
     * calls do not register more callbacks.
     */
    private boolean mVideoBundleCallbackPending;

    /**
     * Adapter position of the item playing now, or NO_PLAYING_VIDEO; stopListViewPlay reads it to
     * find the row to stop.
     */
    private int currentPlayPosition = NO_PLAYING_VIDEO;
    private int mLastVideoPlayPosition = NO_PLAYING_VIDEO;
    /**
     * Wall-clock milliseconds of the last short-video request; resetAll puts it back to 0.
     */
    private long mLastRequestTime;
    /**
     * Copy-on-write, so a listener may remove itself inside dispatchPlayPositionChangedEvent
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<IPlayPositionChangedListener> mPositionChangedListeners =
            new CopyOnWriteArrayList<>();
    /**
     * Auto-play flag per list position; a position never stored reads as false.
     */
    private SparseBooleanArray mPosition2AutoPlayArray = new SparseBooleanArray();

    /**
     * The third constructor argument, true, makes the map access-ordered, so get also refreshes an
     * entry and eviction removes the least recently used feed, not the first one inserted.
     * Example: with ten entries cached, reading feed A and then putting an eleventh feed evicts
     * some other feed, not A.
     */
    private LinkedHashMap<Long, FindCommunityModel.Lines> mCachedShortVideoDynamicInfoBeanMap =
            new LinkedHashMap<Long, FindCommunityModel.Lines>(CACHED_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, FindCommunityModel.Lines> eldest) {
                    return size() > CACHED_NUM;
                }
            };

    private LinkedHashMap<Long, PlayletEntity.CurrentTrack> mCachedPlayletUrlInfoBeanMap =
            new LinkedHashMap<Long, PlayletEntity.CurrentTrack>(CACHED_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, PlayletEntity.CurrentTrack> eldest) {
                    return size() > CACHED_NUM;
                }
            };

    private LinkedHashMap<Long, PlayletEntity> mCachedPlayletVideoInfoBeanMap =
            new LinkedHashMap<Long, PlayletEntity>(CACHED_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, PlayletEntity> eldest) {
                    return size() > CACHED_NUM;
                }
            };

    //缓存视频观看进度
    private LinkedHashMap<Long, Long> mCachedShortVideoDynamicProgressMap =
            new LinkedHashMap<Long, Long>(CACHED_VIDEO_PROGRESS_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, Long> eldest) {
                    return size() > CACHED_VIDEO_PROGRESS_NUM;
                }
            };

    /**
     * Ad beans per feed id, under the same ten-entry LRU bound; clearShortVideoDynamicAdBean
     * empties it in one step.
     */
    private final LinkedHashMap<Long, VideoAdBean> mCachedShortVideoDynamicAdBeanMap =
            new LinkedHashMap<Long, VideoAdBean>(CACHED_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, VideoAdBean> eldest) {
                    return size() > CACHED_NUM;
                }
            };

    /**
     * Resolved play info per feed id; putShortVideoPlayInfoBean stamps each entry so
     * illegalVideoInfo can treat it as stale after thirty minutes.
     */
    private final LinkedHashMap<Long, VideoInfoBean> mCachedShortVideoPlayInfoBeanMap =
            new LinkedHashMap<Long, VideoInfoBean>(CACHED_NUM, 0.75f, true){
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, VideoInfoBean> eldest) {
                    return size() > CACHED_NUM;
                }
            };

    /**
     * Holds the one instance returned by getInstance; it is public, so it can also be read or
     * replaced directly.
     */
    public static volatile ShortVideoPlayManager manager;
    /**
     * Written by the network-check dialog: true after the user picks keep playing on mobile data,
     * false after picking watch later.
     */
    public static boolean isAllowMobilePlayShortVideo;
    /**
     * Read by setVideoPlayerPath to mute each new clip and by startListenFocus to decide audio
     * focus; written by the openVoice(boolean) method of the same name.
     */
    public static boolean openVoice;//视频是否允许播放声音
    /**
     * Set by checkVideoBundleInstall's callback; once true, that method returns without asking the
     * router again.
     */
    public static boolean hasVideoBundleInstallSuccess;
    public static boolean hideInfo;
    public static boolean hasVideoPostuthority;
    /**
     * Dialog from the last showNetworkCheckDialog call, kept so that a second call does nothing
     * while it is still showing.
     */
    private DialogBuilder mShowDialog;
    /**
     * A HashSet, so dispatch order does not follow registration order and a listener added twice
     * is held once.
     */
    private HashSet<IScrollScrollChangeListener> mScrollScrollChangeListeners = new HashSet<>(2);

    /**
     * Private, so instances come only from getInstance.
     */
    private ShortVideoPlayManager(){
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ShortVideoPlayManager getInstance() {
        if (manager == null) {
            manager = new ShortVideoPlayManager();
        }
        return manager;
    }

    /**
     * Application context, so it is not tied to any activity; the network dialog takes the top
     * activity instead.
     */
    public Context getContext(){
        return MainApplication.getMyApplicationContext();
    }

    //获取视频播放器
    public IXmVideoView getVideoPlayer(){
        // First attempt: if the video router is already available the player is built at once. Any
        // exception, such as a failed cast or a null router, is printed and leaves the player
        // null.
        if (mVideoPlayer==null){
            try{
                VideoActionRouter videoActionRouter = (VideoActionRouter) Router.getActionRouter("video");
                functionAction = videoActionRouter.getFunctionAction();
                mVideoPlayer = functionAction.newXmVideoView(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Still null, so ask the router to install the video bundle and build the player when it
        // reports success. The pending flag stops callers that poll from registering a callback
        // each time, and every error path clears it so a later call can retry.
        if(mVideoPlayer == null && !mVideoBundleCallbackPending){
            mVideoBundleCallbackPending = true;
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                    // The bundle-name check lets only the video bundle's install build the player,
                    // and the null check skips the build if another path already made one.
                    if(mVideoPlayer == null && Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)){
                        try{
                            VideoActionRouter videoActionRouter = (VideoActionRouter) Router.getActionRouter("video");
                            functionAction = videoActionRouter.getFunctionAction();
                            mVideoPlayer = functionAction.newXmVideoView(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                }

                @Override
                public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                    mVideoBundleCallbackPending = false;
                }
            });
        }
        // Can be null on this call even while installation is under way; the player becomes
        // available on a later call, after the callback has run.
        return mVideoPlayer;
    }

    public void setVideoVolume(float left, float right) {
        // getVideoPlayer is called twice here; once built, both calls return the same cached
        // player.
        if(getVideoPlayer() != null) getVideoPlayer().setVolume(left, right);
    }


    //设置视频播放路径
    public void setVideoPlayerPath(String videoPath)  {
        if(getVideoPlayer() == null) return;
        // Mutes before the path is set, so a new clip does not start with sound while voice is
        // off.
        if(!openVoice){
            setVideoVolume(0,0);
        }
        getVideoPlayer().setVideoPath(videoPath);
    }

    public boolean isVideoPlaying(){
        if (getVideoPlayer()!=null){
            return getVideoPlayer().isPlaying();
        }else{
            return false;
        }
    }

    private void startListenFocus(){
        if(getVideoPlayer() == null) return ;
        // The player handles audio focus only while voice is on, so a muted video does not take
        // focus from audio playback.
        getVideoPlayer().setHandleAudioFocus(openVoice);
    }

    public void openVoice(boolean open){
        openVoice = open;
        // Turning voice on first pauses audio playback, so video sound and audio do not play
        // together.
        if(open){
            PlayTools.pause(ShortVideoPlayManager.this.getContext());
        }
        startListenFocus();
    }

    //视频播放界面暂停
    public void pausePlay(){
        if (getVideoPlayer()!=null) getVideoPlayer().pause();
    }

    //释放播放器资源
    public void releaseVideoPlayer(){
        // Releases the shared player but keeps the same object in mVideoPlayer, so later calls
        // reuse it rather than building a new one.
        if (getVideoPlayer()!=null) getVideoPlayer().release(true);
    }

    //暂停界面播放按钮
    public void pausePlayBtnVoice(){
        // Pauses the app's audio player, not the video; nothing happens when audio is not playing.
        if (getContext() != null && XmPlayerManager.getInstance(getContext()).isPlaying()){
            XmPlayerManager.getInstance(getContext()).pause();
        }
    }

    //给声音播放监听
    public void addXmPlayStatusListener(IXmPlayerStatusListener listener) {
        if (listener!=null&&XmPlayerManager.getInstance(getContext())!=null){
            XmPlayerManager.getInstance(getContext()).addPlayerStatusListener(listener);
        }
    }

    //移除声音播放监听
    public void removeXmPlayStatusListener(IXmPlayerStatusListener listener) {
        if (listener!=null){
            XmPlayerManager.getInstance(getContext()).removePlayerStatusListener(listener);
        }
    }


    /**
     * Null is ignored; the list allows duplicates, so adding the same listener twice makes it get
     * each event twice.
     */
    public void addPlayPositionChangedListener(IPlayPositionChangedListener listener){
        if(listener != null){
            mPositionChangedListeners.add(listener);
        }
    }
    public void removePlayPositionChangedListener(IPlayPositionChangedListener listener){
        if(listener != null){
            mPositionChangedListeners.remove(listener);
        }
    }

    /**
     * Calls listeners in registration order over a snapshot, so a listener added during dispatch
     * is not called this round.
     */
    public void dispatchPlayPositionChangedEvent(int playPosition){
        for(IPlayPositionChangedListener listener : mPositionChangedListeners){
            listener.onPlayPositionChanged(playPosition);
        }
    }

    public int getVideoLayoutWidthWithMargin(int margin) {
        // Width is screen width less 30dp of fixed side space and the given margin; height is 16:9
        // of that width. Example: a 1080px screen at 3x density with margin 10 gives 1080-90-30 =
        // 960 wide and 540 high.
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30)- BaseUtil.dp2px(getContext(), margin);
        videoLayoutHeigh = (int)(videoLayoutWidth*9/16f);
        return videoLayoutWidth;
    }

    /**
     * Same width as getVideoLayoutWidthWithMargin; returns the 16:9 height, truncated to an int.
     */
    public int getVideoLayoutHeightWithMargin(int margin) {
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30)- BaseUtil.dp2px(getContext(), margin);
        videoLayoutHeigh = (int)(videoLayoutWidth*9/16f );
        return videoLayoutHeigh;
    }

    public int getVideoLayoutLargeHeightWithMargin(int margin) {
        // 4:3 variant of the same width: 960 px wide gives 720 high.
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30)- BaseUtil.dp2px(getContext(), margin);
        videoLayoutHeigh = (int)(videoLayoutWidth*3/4f);
        return videoLayoutHeigh;
    }

    public int getVideoLayoutWidth() {
        // No extra margin: width is screen width less 30dp, height 16:9 of that.
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30);
        videoLayoutHeigh = (int)(videoLayoutWidth*9/16f);
        return videoLayoutWidth;
    }

    public int getVideoLayoutHeight() {
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) -  BaseUtil.dp2px(getContext(), 30);
        videoLayoutHeigh = (int)(videoLayoutWidth*9/16f );
        return videoLayoutHeigh;
    }

    public int getBigVideoLayoutHeight() {
        // 4:3 height for the width that getVideoLayoutWidth gives.
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) -  BaseUtil.dp2px(getContext(), 30);
        videoLayoutHeigh = (int)(videoLayoutWidth*3/4f );
        return videoLayoutHeigh;
    }

    public void removeShortVideoParent(){
        if (getVideoPlayer()==null) return;
        // The player is used as a View; it is released and detached only if it has a parent, and a
        // detached player is left as it is.
        ViewGroup parent = (ViewGroup) ((View)getVideoPlayer()).getParent();
        if(parent != null){
            getVideoPlayer().release(true);
            parent.removeView(((View)getVideoPlayer()));
        }

    }

    public LinearLayout.LayoutParams getLinearLayoutParams(){
        // Width and height are computed fresh from the screen size each call, with 15dp above the
        // video and horizontal centring.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getInstance().getVideoLayoutWidth(), getInstance().getVideoLayoutHeight());//动态计算
        layoutParams.topMargin = BaseUtil.dp2px(getContext(), 15);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    public FrameLayout.LayoutParams getFrameLayoutParams(){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getVideoLayoutWidth(), getVideoLayoutHeight());//动态计算
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    //获取最后播放视频的位置
    public int getLastVideoPlayPosition() {
        return mLastVideoPlayPosition;
    }

    public void setLastVideoPlayPosition(int currentVideoPlayPosition) {
        mLastVideoPlayPosition = currentVideoPlayPosition;
    }

    public void resetAll(){
        // Clears both positions and the request time, then releases the player; caches and
        // auto-play flags stay as they are.
        currentPlayPosition = NO_PLAYING_VIDEO;
        mLastVideoPlayPosition = NO_PLAYING_VIDEO;
        mLastRequestTime = 0;
        releaseVideoPlayer();

    }

    public void resetByShortVideoDetail(){
        // Releases the player only; positions and request time are kept.
        releaseVideoPlayer();
    }

    //获取当前列表选择项
    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public void setCurrentPlayPosition(int position) {
        currentPlayPosition = position;
    }

    //获取上次请求时间
    public long getLastRequestTime() {
        return mLastRequestTime;
    }

    //设置此次请求短视频的时间
    public void setLastRequestTime() {
        // Stores the current time so callers can later compare getLastRequestTime against the
        // clock.
        mLastRequestTime = System.currentTimeMillis();
    }

    public void checkVideoBundleInstall(){
        // Skips once success was recorded; a local install error of the video bundle sets the flag
        // back to false, and a remote error leaves it unchanged.
        if(hasVideoBundleInstallSuccess) return;
        Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                if(Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)){
                    hasVideoBundleInstallSuccess =true;
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                if(Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)){
                    hasVideoBundleInstallSuccess =false;
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {

            }
        });
    }
    public FindCommunityModel.Lines getShortVideoDynamicInfoBean(long feedId ){
        return mCachedShortVideoDynamicInfoBeanMap != null ?
                mCachedShortVideoDynamicInfoBeanMap.get(feedId) : null;
    }

    public void putShortVideoDynamicInfoBean(long feedId ,FindCommunityModel.Lines shortVideoDynamicInfoBean){
        if(mCachedShortVideoDynamicInfoBeanMap != null){
            mCachedShortVideoDynamicInfoBeanMap.put(feedId, shortVideoDynamicInfoBean);
        }
    }

    public long getShortVideoDynamicProgress(long feedId ){
        // Gives 0 for an unknown feed, so playback starts from the beginning; in an access-ordered
        // map each get also refreshes the entry.
        return mCachedShortVideoDynamicProgressMap != null &&
                mCachedShortVideoDynamicProgressMap.get(feedId)!=null?
                mCachedShortVideoDynamicProgressMap.get(feedId) : 0;
    }


    public void putShortVideoDynamicProgress(long feedId ,long position){
        if(mCachedShortVideoDynamicProgressMap != null){
            mCachedShortVideoDynamicProgressMap.put(feedId, position);
        }
    }

    public VideoAdBean getShortVideoDynamicAdBean(long feedId ){
        return  mCachedShortVideoDynamicAdBeanMap.get(feedId);
    }


    public void putShortVideoDynamicAdBean(long feedId ,VideoAdBean adbean ){
        mCachedShortVideoDynamicAdBeanMap.put(feedId, adbean);
    }

    public void clearShortVideoDynamicAdBean() {
        mCachedShortVideoDynamicAdBeanMap.clear();
    }

    public VideoInfoBean getShortVideoPlayInfoBean(long feedId){
        return mCachedShortVideoPlayInfoBeanMap.get(feedId);
    }

    //缓存视频播放时效为半小时
    public boolean illegalVideoInfo(VideoInfoBean videoInfoBean) {
        // Stale when missing, without a real URL, or stamped more than HALF_HOUR ago. Example: a
        // bean put 31 minutes ago gives 1,860,000 > 1,800,000 ms, so it counts as illegal.
        return videoInfoBean==null
                || TextUtils.isEmpty(videoInfoBean.getRealUrl())
                || System.currentTimeMillis()- videoInfoBean.getTimestamp() > HALF_HOUR;
    }

    public void putShortVideoPlayInfoBean(long feedId, VideoInfoBean videoInfoBean){
        // Stamps the bean itself with the current time, overwriting any earlier stamp; a null bean
        // throws here.
        videoInfoBean.setTimestamp(System.currentTimeMillis());
        mCachedShortVideoPlayInfoBeanMap.put(feedId, videoInfoBean);
    }

    public PlayletEntity getPlayletVideoInfoBean(long feedId){
        return mCachedPlayletVideoInfoBeanMap  != null?
                mCachedPlayletVideoInfoBeanMap.get(feedId) : null;
    }

    /**
     * Despite the name, this overload stores the whole playlet entity in the video-info cache; the
     * CurrentTrack overload below is the one that fills the URL cache.
     */
    public void putPlayletVideoUrlInfoBean(long feedId, PlayletEntity playletInfoBeanList){
        if(mCachedPlayletVideoInfoBeanMap != null){
            mCachedPlayletVideoInfoBeanMap.put(feedId, playletInfoBeanList);
        }
    }

    public PlayletEntity.CurrentTrack getPlayletVideoUrlInfoBean(long feedId){
        return mCachedPlayletUrlInfoBeanMap  != null?
                mCachedPlayletUrlInfoBeanMap.get(feedId) : null;
    }

    //半小时
    public boolean illegalPlayletVideoUrlInfo(PlayletEntity.CurrentTrack playletInfoBeanList) {
        // Same rule as illegalVideoInfo, judged on the HD download URL inside the track's play
        // URL, and also illegal when that play URL object is null.
        return playletInfoBeanList==null ||
                playletInfoBeanList.playVideoUrl == null||
                TextUtils.isEmpty(playletInfoBeanList.playVideoUrl.videoDownloadHd)
                || System.currentTimeMillis()- playletInfoBeanList.getTimestamp() > HALF_HOUR;
    }

    public void putPlayletVideoUrlInfoBean(long feedId, PlayletEntity.CurrentTrack currentTrack){
        if(mCachedPlayletUrlInfoBeanMap != null){
            // Stamps the track with the current time on put, so illegalPlayletVideoUrlInfo
            // measures age from this call.
            currentTrack.setTimestamp(System.currentTimeMillis());
            mCachedPlayletUrlInfoBeanMap.put(feedId, currentTrack);
        }
    }

    public void removeShortVideoPlayInfoBeanByFeedId(long feedId){
        // Linear scan that removes the single entry whose key equals feedId; keys are unique, so
        // the loop stops at the first match.
        Iterator<Map.Entry<Long, VideoInfoBean>> iterator = mCachedShortVideoPlayInfoBeanMap.entrySet().iterator();
        while(iterator.hasNext()){
            if(iterator.next().getKey() == feedId){
                iterator.remove();
                break;
            }
        }
    }

    public void removePlayletVideoUrlInfoBeanByFeedId(long feedId){
        Iterator<Map.Entry<Long, PlayletEntity.CurrentTrack>> iterator = mCachedPlayletUrlInfoBeanMap.entrySet().iterator();
        while(iterator.hasNext()){
            if(iterator.next().getKey() == feedId){
                iterator.remove();
                break;
            }
        }
    }

    public void showNetworkCheckDialog(final DialogBuilder.DialogCallback okCallBack, final DialogBuilder.DialogCallback cancelCallBack){
        // Returns at once while the dialog from an earlier call is still showing, so repeated
        // triggers do not stack dialogs.
        if(mShowDialog!=null && mShowDialog.isShowing()) return;
        // Video is paused before the prompt and is not resumed here; any resume is left to
        // okCallBack.
        if(isVideoPlaying()){
            pausePlay();
        }
        mShowDialog = new DialogBuilder(BaseApplication.getTopActivity());

        String message = "当前处于非Wi-Fi环境，是否使用流量观看视频？";
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        // When the free-flow service reports type 0 and the local data counter shows nothing
        // remaining, a second line is added saying the data package is used up.
        if(freeFlowService != null && freeFlowService.getFreeFlowType() == 0 &&
                FreeFlowDataUtil.getInstance(getContext()).getRemaining() == 0){
            message = "当前处于非Wi-Fi环境，是否使用流量观看视频？" + "\r\n（您订购的喜马拉雅流量包已全部用完）";
        }

        mShowDialog.setMessage(message);

        mShowDialog.setOkBtn("继续播放", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // The static flag is written before the dialog closes and before okCallBack runs,
                // so the callback already sees permission granted.
                isAllowMobilePlayShortVideo = true;
                mShowDialog.cancle();
                if(okCallBack != null) okCallBack.onExecute();

            }
        });

        mShowDialog.setCancelBtn("稍后观看", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                isAllowMobilePlayShortVideo = false;
                mShowDialog.cancle();
                if(cancelCallBack != null)cancelCallBack.onExecute();

            }
        });

        mShowDialog.setcancelApplyToButton(false);
        // Neither an outside tap nor back dismisses the dialog, so the user has to pick one of the
        // two buttons, and each button writes isAllowMobilePlayShortVideo.
        mShowDialog.setOutsideTouchCancel(false);
        mShowDialog.setCancelable(false);
        mShowDialog.showConfirm();
    }

    /**
     * Returns false in all cases in this code, so it never forbids playing inside the list.
     */
    public static boolean forbidPlayInListVersion() {
        return false;
    }

    public void setAllowUseMobileNetwork(boolean allowUseMobileNetwork) {
        // No effect until getVideoPlayer has set functionAction.
        if (functionAction != null) {
            functionAction.setAllowUseMobileNetwork(allowUseMobileNetwork);
        }
    }

    public interface IPlayPositionChangedListener{
        void onPlayPositionChanged(int playPosition);
    }

    /**
     * Listener pair fed by dispatchScrollChange and dispatchScrollStateChange.
     */
    public interface IScrollScrollChangeListener {

        /**
         * Called when the list has been scrolled.
         */
        void onScrollViewScrolled(int dx, int dy, int pullState);

        /**
         * Called when the scroll state changes.
         *
         * @return true to stop dispatching to the remaining listeners
         */
        boolean onScrollStateChanged(int scrollState, int dx, int dy, int totalItemCount);
    }


    /**
     * Logs, then adds; a null listener is stored, but both dispatch methods skip it.
     */
    public void addScrollChangeListener(IScrollScrollChangeListener listener) {
        Logger.d("xm_log", "addScrollChangeListener " + listener);
        mScrollScrollChangeListeners.add(listener);
    }

    public void removeScrollChangeListener(IScrollScrollChangeListener listener) {
        Logger.d("xm_log", "removeScrollChangeListener " + listener);
        mScrollScrollChangeListeners.remove(listener);
    }



    @Override
    public void dispatchScrollChange(int dx, int dy, int pullState){
        // Every non-null listener gets each scroll delta; there is no early stop here.
        for(IScrollScrollChangeListener listener : mScrollScrollChangeListeners){
            if(listener != null){
                listener.onScrollViewScrolled(dx, dy, pullState);
            }
        }
    }

    @Override
    public void dispatchScrollStateChange(int scrollState, int first, int last, int totalItemCount){
        // Stops at the first listener that returns true; since the set is a HashSet, which
        // listeners run before that one is not fixed. The first and last arguments arrive in the
        // listener's dx and dy parameters.
        for(IScrollScrollChangeListener listener : mScrollScrollChangeListeners){
            if(listener != null){
                if (listener.onScrollStateChanged(scrollState, first, last, totalItemCount)){
                    break;
                }
            }
        }
    }

    @Override
    public void restCurrentPlayPosition() {
        // Forgets the playing position without touching the player or mLastVideoPlayPosition.
        currentPlayPosition = NO_PLAYING_VIDEO;
    }

    @Override
    public void stopListViewPlay(RefreshLoadMoreListView listView, CommunityBaseListAdapter<IFeedItemCell> listAdapter) {
        // Returns early when nothing plays, when the playing item is not a data feed, or when its
        // lines hold no video.
        if(listView != null && listAdapter != null){
            // NO_PLAYING_VIDEO means nothing in the list is playing.
            if(ShortVideoPlayManager.getInstance().getCurrentPlayPosition() == NO_PLAYING_VIDEO){
                return ;
            }
            int currentPosition = ShortVideoPlayManager.getInstance().getCurrentPlayPosition();
            IFeedItemCell modelObj = listAdapter.getItem(currentPosition);
            if(ZoneAndFeedCommonUtil.isDataFeed(modelObj)){
                if(!ItemViewUtil.containsVideo(ZoneAndFeedCommonUtil.convertDataToLines(modelObj))){
                    return ;
                }
                int firstVisiblePosition = listView.getRefreshableView().getFirstVisiblePosition();
                // Turns the adapter position into a child index by subtracting the first visible
                // position and adding the header count. Example: playing item 12, first visible 10
                // and one header give child 3. An off-screen row gives an offset outside the child
                // range and is skipped, so no other row's view is touched.
                int offset = currentPosition - firstVisiblePosition + listView.getRefreshableView().getHeaderViewsCount();
                if(offset >= 0 && offset < listView.getRefreshableView().getChildCount()){
                    View itemView = listView.getRefreshableView().getChildAt(offset);
                    if(itemView != null){
                        // The row's video layout is cast to the operation interface and told to
                        // stop.
                        IDiscoverFunctionAction.IShortVideoOperation operation = (IDiscoverFunctionAction.IShortVideoOperation) itemView.findViewById(R.id.host_video_item_layout);
                        if(operation != null) operation.stopPlay();
                    }
                }
            }
        }
    }

    public void putPosition2AutoPlay(int position, boolean isAutoPlay){
        // Recreates the array if it is null, so a put always succeeds.
        if (mPosition2AutoPlayArray == null){
            mPosition2AutoPlayArray = new SparseBooleanArray();
        }
        mPosition2AutoPlayArray.put(position, isAutoPlay);
    }

    public boolean getPosition2AutoPlay(int position){
        // Gives false for a null array or for a position never stored.
        return mPosition2AutoPlayArray == null ? false : mPosition2AutoPlayArray.get(position);
    }

    public void clearPosition2AutoPlayArray(){
        if (mPosition2AutoPlayArray != null ){
            mPosition2AutoPlayArray.clear();
        }
    }

    /**
     * Removes the flag for one position; a later get for it reads false again.
     */
    public void deletePosition2AutoPlay(int position){
        if (mPosition2AutoPlayArray!= null){
            mPosition2AutoPlayArray.delete(position);
        }
    }
}

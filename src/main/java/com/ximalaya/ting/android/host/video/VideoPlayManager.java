/*
 * Manages one lazily created video view for a screen and coordinates the list items that embed
 * videos. The player comes from the "video" action router; if it cannot be built yet, an install
 * callback builds it once that bundle installs, so early calls may see null. Playback volume and
 * audio-focus handling follow the static openVoice flag. Mobile-data consent uses a confirm
 * dialog, a static allow flag and a request listener that pauses playback. Scroll events go to
 * registered listeners in ascending priority order, and every attached handle listener is stopped
 * when the owning activity or fragment is destroyed.
 */
package com.ximalaya.ting.android.host.video;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.collection.ArraySet;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.fragment.BaseFragment;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IOnRequestAllowMobileNetworkListener;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.video.IVideoFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.VideoActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.VideoInfoModel;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.lifecycle.annotation.XmFragmentLifecycleCallback;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.player.video.listener.IXmVideoPlayStatusListener;
import com.ximalaya.ting.android.player.video.listener.IXmVideoView;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each instance owns its own player, listener sets and caches, while openVoice,
 * isAllowMobilePlayVideo and hasVideoBundleInstallSuccess are static and shared by every instance.
 */
public class VideoPlayManager implements IMainFunctionAction.IVideoPlayManager{

    private static final String TAG = VideoPlayManager.class.getSimpleName();
    public volatile static VideoPlayManager manager;

    private Context mContext;
    public IXmVideoView mVideoPlayer = null;
    public IVideoFunctionAction functionAction = null;
    private DialogBuilder mShowDialog;

    /**
     * Set to true by the dialog's continue button and to false by its later button in
     * showNetworkCheckDialog; being static, the choice carries across all instances.
     */
    public static boolean isAllowMobilePlayVideo = false;//是否同意使用移动流量看视频

    public static boolean hasVideoBundleInstallSuccess = false;//视频bundle是否安装成功

    public static final int NO_PLAYING_VIDEO = -1;//从不在播放视频，界面初始化的时候使用

    /**
     * Stays at NO_PLAYING_VIDEO (-1) until a caller sets it; stopListViewPlay does nothing at this
     * value, and resetAll and restCurrentPlayPosition put it back.
     */
    private int currentPlayPosition = NO_PLAYING_VIDEO;//记录当前播放视频的position

    private int mLastVideoPlayPosition = -1; //上次播放视频的位置

    //保存视频播放的状态。在增加视频状态监听的时候。统一存下来
    private ArraySet<IXmVideoPlayStatusListener> videoPlayStatusListeners = new ArraySet<>();

    //保存请求免流量进行操作的的listener
    private ArraySet<IOnRequestAllowMobileNetworkListener> requestAllowMobileNetworkListeners = new ArraySet<>();

    //视频播放宽度 需要根据屏幕分辨率设置
    private int videoLayoutWidth;

    //视频播放高度 需要根据屏幕分辨率设置
    private int videoLayoutHeigh;

    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds.
     */
    public static final long HALF_HOUR = 30 * 60 * 1000;

    public interface IPlayPositionChangedListener {
        void onPlayPositionChanged(int position);
    }

    /**
     * 播放位置变化的监听器
     */
    private CopyOnWriteArrayList<IPlayPositionChangedListener> mPositionChangedListeners = new CopyOnWriteArrayList<>();

    private static final int CACHED_NUM  = 10;//缓存的数目

    /**
     * 按videoId缓存视频信息，最多CACHED_NUM条，按访问顺序淘汰最久未用的
     */
    private LinkedHashMap<Long, VideoInfoModel> mCachedVideoPlayInfoBeanMap = new LinkedHashMap<Long, VideoInfoModel>(10, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Long, VideoInfoModel> eldest) {
            return size() > CACHED_NUM;
        }
    };

    /**
     * Static, so muting or unmuting in one instance changes how every instance's startPlay and
     * setVideoPlayerPath set volume.
     */
    public static boolean openVoice;

    private long mLastRequestTime;//上次请求的时间

    /**
     * Registered with functionAction through addRequestAllowMobileNetworkListener; the work is
     * posted to the main handler because it touches the player and reads dialog state.
     */
    private IOnRequestAllowMobileNetworkListener onRequestAllowMobileNetworkListener = new IOnRequestAllowMobileNetworkListener() {

        @Override
        public void onRequestAllowMobileNetwork() {
            HandlerManager.obtainMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Pauses only when the network still needs confirmation and the confirm dialog
                    // is not already up, so an open dialog keeps control of the pause and resume
                    // flow.
                    if(!NetworkUtils.isNetworkTypeNeedConfirm()){
                        return;
                    }

                    if(isNetWorkConfirmDialogShow()){
                        return;
                    }

                    if(getVideoPlayer() != null) {
                        getVideoPlayer().pause();
                    }
                }
            });
        }
    };



    /**
     * A HashSet, so the stop, pause and resume loops below visit listeners in no fixed order and a
     * listener added twice is held once.
     */
    private HashSet<IVideoPlayHandleListener> mVideoPlayHandleListeners = new HashSet<>(2);
    public interface IVideoPlayHandleListener {

        boolean isVideoPlay();

        void pauseVideo();

        void stopVideo();

        default void checkToResumeVideo() {}

        default int getCurPos() { return -1; }
    }

    /**
     * Maps each listener to its priority; putting a listener again replaces its priority instead
     * of adding a second entry.
     */
    private HashMap<IScrollScrollChangeListener, Integer> mScrollChangeListeners = new HashMap<>(2);
    public interface IScrollScrollChangeListener {

        default boolean isVideoPlaying() {
            return false;
        }

        void onScrollViewScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount);

        boolean onScrollStateChanged(int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        default boolean onScrollStateChanged(int scrollState, int firstVisibleItem, int visibleItemCount, boolean canToStop) { return false; }

        //即将消失的View是否需要stop
        default boolean percentOutStop() {return  true;}

        //只要是滑出，就进行播放停止
        default void stopPlay() { }
    }

    public VideoPlayManager(final Activity myActivity) {
        if (myActivity != null) {
            // Registered on the Application, so this fires for every activity destroyed while
            // registered; only this manager's own activity stops all attached videos and
            // unregisters.
            myActivity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // The instance equality check skips callbacks for other activities, because
                    // the Application delivers destroy events for every activity.
                    if (activity == myActivity) {
                        myActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
                        stopAttachedVideoPlay();
                    }
                }
            });
        }

    }

    public VideoPlayManager(BaseFragment baseFragment) {
        if (baseFragment == null) return;
        // Replaces any fragment lifecycle callback already set; onDestroy clears it and then stops
        // all attached videos.
        baseFragment.setFragmentLifecycleCallback(new XmFragmentLifecycleCallback() {
            @Override
            public void onCreate() {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onMyResume() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {
                if (baseFragment != null) {
                    baseFragment.setFragmentLifecycleCallback(null);
                }
                stopAttachedVideoPlay();
            }
        });
    }

    /**
     * Falls back to the application context whenever mContext is null.
     */
    public Context getContext() {
        return mContext == null ? MainApplication.getMyApplicationContext() : mContext;
    }

    /**
     * Builds the view on first use through the "video" action router; a failure in the cast, the
     * lookup or newXmVideoView is caught and leaves mVideoPlayer null.
     */
    public IXmVideoView getVideoPlayer() {
        if(mVideoPlayer == null){
            try {
                VideoActionRouter videoActionRouter = (VideoActionRouter) Router.getActionRouter("video");
                functionAction = videoActionRouter.getFunctionAction();
                mVideoPlayer  = functionAction.newXmVideoView(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Still null means the bundle is not ready, so an install callback is registered that
        // builds the view on success; this call returns null and a later call sees the new view.
        if(mVideoPlayer == null){
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    // Install callbacks may report other bundles, so only the configured video
                    // bundle's name triggers creating the view.
                    if(Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        try {
                            VideoActionRouter videoActionRouter = (VideoActionRouter) Router.getActionRouter("video");
                            functionAction = videoActionRouter.getFunctionAction();
                            mVideoPlayer = functionAction.newXmVideoView(getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }
            });
        }
        return mVideoPlayer;
    }

    /**
     *
     * @param leftVolume 左声道[0.0, 1.0]
     * @param rightVolume 右声道[0.0, 1.0]
     */
    public void setVideoVolume(float leftVolume, float rightVolume){
        if(getVideoPlayer() != null){
            getVideoPlayer().setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Does nothing if no player can be obtained yet, so the path is silently dropped in that case.
     */
    public void setVideoPlayerPath(String videoPath){
        if(getVideoPlayer() == null){
            return;
        }
        // Muting happens before the path is set, so a video never starts audible while openVoice
        // is false.
        if(!openVoice) {
            setVideoVolume(0f, 0f);
        }
        getVideoPlayer().setVideoPath(videoPath);
    }

    public boolean isVideoPlaying() {
        if(getVideoPlayer() != null){
            return getVideoPlayer().isPlaying();
        }
        return false;
    }

    /**
     * Mutes when openVoice is false, then sets audio-focus handling to match openVoice before
     * starting.
     */
    public void startPlay() {
        if (!openVoice) {
            setVideoVolume(0f, 0f);
        }
        startListenFocus();
        if(getVideoPlayer() != null){
            getVideoPlayer().start();
        }
    }

    /**
     * Unlike startPlay, always forces full volume on both channels, whatever openVoice is; the
     * network dialog's continue button uses this path.
     */
    public void startPlayNoSettingVolume() {
        if(getVideoPlayer() != null){
            setVideoVolume(1f, 1f);//开启声音播放
            getVideoPlayer().start();
        }
    }

    /**
     * The player handles audio focus only while voice is on, so a muted video does not take focus
     * from other audio.
     */
    private void startListenFocus() {
        if(getVideoPlayer() == null){
            return;
        }

        getVideoPlayer().setHandleAudioFocus(openVoice);
    }

    /**
     * Turning voice on first pauses other playback through PlayTools, then updates the player's
     * audio-focus handling.
     */
    public void openVoice(boolean open) {
        openVoice = open;
        if (openVoice) {
            PlayTools.pause(mContext);
        }
        startListenFocus();
    }

    public void pausePlay(){
        if(getVideoPlayer() != null){
            getVideoPlayer().pause();
        }
    }

    /**
     * Release leaves mVideoPlayer set, so later calls reuse the same view object.
     */
    public void releaseVideoPlayer(){
        if(getVideoPlayer() != null){
            getVideoPlayer().release(true);
        }
    }

    /**
     * The listener is recorded only once it is attached to a real player, so
     * removeAllVideoPlayStatusListeners can detach everything it tracks.
     */
    public void addVideoPlayStatusListener(IXmVideoPlayStatusListener videoPlayStatusListener){
        if(videoPlayStatusListener == null){
            return;
        }
        if(getVideoPlayer() != null){
            getVideoPlayer().addXmVideoStatusListener(videoPlayStatusListener);
            videoPlayStatusListeners.add(videoPlayStatusListener);
        }
    }

    /**
     * Uses mVideoPlayer directly instead of getVideoPlayer so clearing listeners never creates a
     * player or registers an install callback.
     */
    public void removeAllVideoPlayStatusListeners(){
        Iterator<IXmVideoPlayStatusListener> iterator = videoPlayStatusListeners.iterator();
        while (iterator.hasNext()){
            IXmVideoPlayStatusListener videoPlayStatusListener = iterator.next();
            if(videoPlayStatusListener != null){
                if(mVideoPlayer != null){
                    mVideoPlayer.removeXmVideoStatusListener(videoPlayStatusListener);
                }
                iterator.remove();
            }
        }
    }

    /**
     * A copy-on-write list lets a listener remove itself during dispatchPlayPositionChangedEvent
     * without breaking the loop.
     */
    public void addPlayPositionChangedListener(IPlayPositionChangedListener listener) {
        if (listener != null) {
            mPositionChangedListeners.add(listener);
        }
    }

    public void removePlayPositionChangedListener(IPlayPositionChangedListener listener) {
        if (listener != null) {
            mPositionChangedListeners.remove(listener);
        }
    }

    public void dispatchPlayPositionChangedEvent(int position) {
        Logger.d(TAG, "dispatchPlayPositionChangedEvent listener size: " + mPositionChangedListeners.size());
        for (IPlayPositionChangedListener listener : mPositionChangedListeners) {
            listener.onPlayPositionChanged(position);
        }
    }

    /**
     * Width is screen width minus 30dp, height is 9/16 of that; for a 1080px screen at density 3,
     * 30dp is 90px, giving 990 wide and 990 * 9 / 16 = 556.875, truncated to 556.
     */
    public int getVideoLayoutWidth(){
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30);
        videoLayoutHeigh = (int)(videoLayoutWidth * 9 / 16.0f);
        return videoLayoutWidth;
    }

    /**
     * Recomputes both fields the same way as getVideoLayoutWidth, so either getter can be called
     * alone.
     */
    public int getVideoLayoutHeight(){
        videoLayoutWidth = BaseUtil.getScreenWidth(getContext()) - BaseUtil.dp2px(getContext(), 30);
        videoLayoutHeigh = (int)(videoLayoutWidth * 9 / 16.0f);
        return videoLayoutHeigh;
    }

    /**
     * 移除视频View，并将视频停止播放。
     */
    public void removeVideoParent(){
        if(getVideoPlayer() == null){
            return;
        }
        // The cast assumes the player view is a View; with no parent the player is left untouched
        // and not released.
        ViewGroup parent = (ViewGroup) ((View)getVideoPlayer()).getParent();
        if(parent != null){
            // Released before being detached so playback cannot continue off screen.
            getVideoPlayer().release(true);//停止播放将视频播放view进行回收，防止一直继续播放
            parent.removeView((View)getVideoPlayer());
        }
    }

    public void setVideoPlayerFrameLayoutParams(){
        // Centred within a FrameLayout using the same 16:9 size as the getters above; the layout
        // params are only applied when the player is a View.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getVideoLayoutWidth(), getVideoLayoutHeight());
        layoutParams.gravity = Gravity.CENTER;
        if(getVideoPlayer() != null){
            if(getVideoPlayer() instanceof View){
                ((View)getVideoPlayer()).setLayoutParams(layoutParams);
            }
        }
    }

    public LinearLayout.LayoutParams getLinearLayoutParams(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getVideoLayoutWidth(), getVideoLayoutHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    public FrameLayout.LayoutParams getFrameLayoutParams(){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getVideoLayoutWidth(), getVideoLayoutHeight());
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        return layoutParams;
    }

    public int getLastVideoPlayPosition() {
        return mLastVideoPlayPosition;
    }

    public void setLastVideoPlayPosition(int mLastVideoPlayPosition) {
        this.mLastVideoPlayPosition = mLastVideoPlayPosition;
    }

    /**
     * 重置所有变量的值
     */
    public void resetAll(){
        // Clears position state and the request time, then detaches every tracked listener before
        // releasing the player.
        currentPlayPosition = NO_PLAYING_VIDEO;
        mLastVideoPlayPosition = -1;
        mLastRequestTime = 0;
        removeAllVideoPlayStatusListeners();
        removeAllRequestAllowMobileNetworkListener();
        releaseVideoPlayer();
    }

    /**
     * 进入VideoDetail时使用，只移除监听并回收VideoView，不重置位置记录
     */
    public void resetByVideoDetail(){
        removeAllVideoPlayStatusListeners();
        removeAllRequestAllowMobileNetworkListener();
        releaseVideoPlayer();
    }

    public void setCurrentPlayPosition(int currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    public int getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public long getLastRequestTime() {
        return mLastRequestTime;
    }

    /**
     * Stores the current wall-clock time in milliseconds; resetAll sets it back to 0.
     */
    public void setLastRequestTime() {
        this.mLastRequestTime = System.currentTimeMillis();
    }

    /**
     * Clearing first keeps only the single shared onRequestAllowMobileNetworkListener registered;
     * if functionAction is still null it is tracked locally but not yet attached.
     */
    public void addRequestAllowMobileNetworkListener(){
        removeAllRequestAllowMobileNetworkListener();
        requestAllowMobileNetworkListeners.add(onRequestAllowMobileNetworkListener);
        if(functionAction != null){
            functionAction.addOnRequestAllowMobileNetworkListener(onRequestAllowMobileNetworkListener);
        }
    }

    /**
     * Detaches from functionAction when available and always drops the local entry, so a later add
     * starts clean.
     */
    public void removeAllRequestAllowMobileNetworkListener(){
        Iterator<IOnRequestAllowMobileNetworkListener> iterator = requestAllowMobileNetworkListeners.iterator();
        while(iterator.hasNext()){
            IOnRequestAllowMobileNetworkListener aRequestAllowMobileNetworkListener = iterator.next();
            if(aRequestAllowMobileNetworkListener != null){
                if(functionAction != null){
                    functionAction.removeOnRequestAllowMobileNetworkListener(aRequestAllowMobileNetworkListener);
                }
                iterator.remove();
            }
        }
    }

    /**
     * True only while the dialog from showNetworkCheckDialog is showing.
     */
    public boolean isNetWorkConfirmDialogShow(){
        return mShowDialog != null && mShowDialog.isShowing();
    }

    /**
     * Static check; skipped once a success has been recorded. A local install error for the video
     * bundle clears the flag, while remote errors leave it as it is.
     */
    public static void checkVideoBundleInstall(){
        if(!hasVideoBundleInstallSuccess){
            Router.getActionByCallback("video", new Router.IBundleInstallCallback() {
                @Override
                public void onInstallSuccess(BundleModel bundleModel) {
                    if(Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        hasVideoBundleInstallSuccess = true;
                    }
                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    if(Configure.videoBundleModel.bundleName.equals(bundleModel.bundleName)) {
                        hasVideoBundleInstallSuccess = false;
                    }
                }

                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }
            });
        }
    }

    /**
     * 4.4及以下系统禁止在listview中播放
     * @return
     */
    public static boolean forbidPlayInListVersion() {
        return Build.VERSION.SDK_INT <= 19;
    }

    /**
     * 获取VideoDetail进入后返回的请求实体类
     * @param videoId
     * @return
     */
    public VideoInfoModel getVideoPlayInfoBean(long videoId) {
        // Reading refreshes the entry's place in the access order, delaying its eviction; an
        // unknown id gives null.
        return mCachedVideoPlayInfoBeanMap != null ? mCachedVideoPlayInfoBeanMap.get(videoId) : null;
    }

    /**
     * 将VideoDetail进入后返回的请求实体类存起来
     * @param videoId
     * @param videoPlayInfoBean
     */
    public void putVideoPlayInfoBean(long videoId, VideoInfoModel videoPlayInfoBean) {
        if(mCachedVideoPlayInfoBeanMap != null) {
            // videoPlayInfoBean must not be null, since its timestamp is stamped before storing; a
            // repeated videoId replaces the old entry.
            videoPlayInfoBean.setTimestamp(System.currentTimeMillis());
            mCachedVideoPlayInfoBeanMap.put(videoId, videoPlayInfoBean);
        }
    }

    /**
     * 展示网络判断环境的dialog
     */
    public void showNetworkCheckDialog(final DialogBuilder.DialogCallback okCallBack, final DialogBuilder.DialogCallback cancelCallBack){

        // A second call while the dialog is up is ignored, so at most one confirm dialog is shown.
        if (mShowDialog != null && mShowDialog.isShowing()) {
            return;
        }
        // Pauses any running video first; the continue button restarts it.
        if(isVideoPlaying()) {
            pausePlay();
        }
        // Built on the current top activity instead of getContext so the dialog can attach to a
        // window.
        mShowDialog = new DialogBuilder(BaseApplication.getTopActivity());
        IFreeFlowService freeFlowService = FreeFlowServiceUtil.getFreeFlowService();
        String dialogContent = "当前处于非Wi-Fi环境，是否使用流量观看视频？";
        // Appends a second line to the message when the free-flow service reports freeFlowUseOver.
        if (freeFlowService != null && freeFlowService.freeFlowUseOver()) {
            dialogContent = "当前处于非Wi-Fi环境，是否使用流量观看视频？"
                    + "\r\n"
                    + "（您订购的喜马拉雅流量包已全部用完）";
        }
        mShowDialog.setMessage(dialogContent);
        mShowDialog.setOkBtn("继续播放", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // Records consent in the static flag and resumes playback at full volume before
                // running the caller's callback.
                isAllowMobilePlayVideo = true;
                startPlayNoSettingVolume();//开启声音播放
                mShowDialog.cancle();
                if(okCallBack != null) {
                    okCallBack.onExecute();
                }
            }
        });
        mShowDialog.setCancelBtn("稍后观看", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                // Records refusal; playback stays paused and the caller's cancel callback runs.
                isAllowMobilePlayVideo = false;
                mShowDialog.cancle();
                if(cancelCallBack != null) {
                    cancelCallBack.onExecute();
                }
            }
        });
        // Back press and outside touches cannot close the dialog, so it closes only through one of
        // the two buttons.
        mShowDialog.setcancelApplyToButton(false);
        mShowDialog.setOutsideTouchCancel(false);
        mShowDialog.setCancelable(false);
        mShowDialog.showConfirm();
    }

    /**
     * 设置是否允许使用移动网络播放视频
     * @param allowPlay
     */
    public void setAllowUseMobileNetwork(boolean allowPlay){
        // Forwarded only once functionAction exists, which happens after getVideoPlayer has built
        // a player; earlier calls have no effect.
        if(functionAction != null){
            functionAction.setAllowUseMobileNetwork(allowPlay);
        }
    }

    public void addVideoPlayHandleListener(IVideoPlayHandleListener listener) {
        mVideoPlayHandleListeners.add(listener);
    }

    public void removeVideoPlayHandleListener(IVideoPlayHandleListener listener) {
        mVideoPlayHandleListeners.remove(listener);
    }

    public void addScrollChangeListener(IScrollScrollChangeListener listener) {
        Logger.d(TAG, "addScrollChangeListener " + listener);
        // Uses the current count as priority, so listeners added without one run in insertion
        // order: with two registered, the third gets priority 2.
        mScrollChangeListeners.put(listener, mScrollChangeListeners.size());
    }

    /**
     * Priorities may repeat; ties keep the map's iteration order after the stable sort.
     */
    public void addScrollChangeListener(IScrollScrollChangeListener listener, int priority) {
        Logger.d(TAG, "addScrollChangeListener " + listener + ", position = " + priority);
        mScrollChangeListeners.put(listener, priority);
    }

    public void removeScrollChangeListener(IScrollScrollChangeListener listener) {
        Logger.d(TAG, "removeScrollChangeListener " + listener);
        mScrollChangeListeners.remove(listener);
    }

    /**
     * Returns a new list of entries sorted by ascending priority, so listeners can add or remove
     * themselves during dispatch without changing the map being walked.
     */
    private <T> List<Map.Entry<T, Integer>> sortMap(Map<T, Integer> map) {
        List<Map.Entry<T, Integer>> entryList = new ArrayList<>(map.entrySet());
        Collections.sort(entryList, new Comparator<Map.Entry<T, Integer>>() {
            @Override
            public int compare(Map.Entry<T, Integer> t1, Map.Entry<T, Integer> t2) {
                return t1.getValue().compareTo(t2.getValue());
            }
        });
        return entryList;
    }


    @Override
    public void dispatchScrollChange(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.d(TAG, "dispatchScrollChange listener size: " +  mScrollChangeListeners.size());
        // Every listener receives the scroll, lowest priority value first; nothing stops the loop.
        List<Map.Entry<IScrollScrollChangeListener, Integer>> entryList = sortMap(mScrollChangeListeners);
        Logger.d(TAG, "dispatchScrollChange -> Ergodic list for IScrollScrollChangeListener " + entryList.size());
        for (Map.Entry<IScrollScrollChangeListener, Integer> entry : entryList) {
            IScrollScrollChangeListener listener = entry.getKey();
            Logger.d(TAG, entry.getValue() + "");
            if (listener != null) {
                listener.onScrollViewScrolled(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    /**
     * 有监听器正在播放视频时不分发；否则按优先级依次分发，
     * 上一个监听器的返回值作为canToStop传给下一个
     * @param scrollState
     * @param firstVisibleItem
     * @param visibleItemCount
     */
    public void dispatchScrollStateChangeNew(int scrollState, int firstVisibleItem, int visibleItemCount) {
        for (Map.Entry<IScrollScrollChangeListener, Integer> entry : mScrollChangeListeners.entrySet()) {
            // If any listener reports its video as playing, no listener receives the state change.
            if (entry.getKey().isVideoPlaying()) return;
        }
        List<Map.Entry<IScrollScrollChangeListener, Integer>> entryList = sortMap(mScrollChangeListeners);
        // The first listener always gets canToStop false; each listener's return value becomes the
        // next one's input, so an earlier listener can ask later ones to stop.
        boolean canToStop = false;//默认不停止
        for (Map.Entry<IScrollScrollChangeListener, Integer> entry : entryList) {
            IScrollScrollChangeListener listener = entry.getKey();
            Logger.d(TAG, "dispatchScrollStateChangeNew: videoPlaying: " + entry.getKey().isVideoPlaying() + ", val: " + entry.getValue());
            if (listener != null) {
                canToStop = listener.onScrollStateChanged(scrollState, firstVisibleItem, visibleItemCount, canToStop);
            }
        }
    }

    @Override
    public void dispatchScrollStateChange(int scrollState, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger.d(TAG, "dispatchScrollStateChange listener size: " +  mScrollChangeListeners.size());
        List<Map.Entry<IScrollScrollChangeListener, Integer>> entryList = sortMap(mScrollChangeListeners);
        Logger.d(TAG, "dispatchScrollStateChange -> Ergodic list for IScrollScrollChangeListener " + entryList.size());
        for (Map.Entry<IScrollScrollChangeListener, Integer> entry : entryList) {
            IScrollScrollChangeListener listener = entry.getKey();
            Logger.d(TAG, entry.getValue() + "");
            if (listener != null) {
                // The first listener returning true consumes the event, and listeners with a
                // higher priority value are skipped.
                if (listener.onScrollStateChanged(scrollState, firstVisibleItem, visibleItemCount, totalItemCount)) {
                    break;
                }
            }
        }
    }

    /**
     * Returns true as soon as one attached listener reports a playing video.
     */
    public boolean attachedViewsHasVideoPlay() {
        for (IVideoPlayHandleListener videoPlayHandleListener : mVideoPlayHandleListeners) {
            if (videoPlayHandleListener.isVideoPlay()) return true;
        }
        return false;
    }

    /**
     * Stops every attached video except the one whose getCurPos equals position; for example with
     * position 3, a listener keeping the default getCurPos of -1 is stopped.
     */
    public void stopAttachedVideoPlay(int position) {
        for (IVideoPlayHandleListener item : mVideoPlayHandleListeners) {
            if (item == null) continue;
            if (item.getCurPos() != position) {
                item.stopVideo();
            }
        }
    }

    /**
     * Stops every attached video and returns false in all cases.
     */
    public boolean stopAttachedVideoPlay() {
        for (IVideoPlayHandleListener videoPlayHandleListener : mVideoPlayHandleListeners) {
            videoPlayHandleListener.stopVideo();
        }
        return false;
    }

    /**
     * Pauses every attached video and returns false in all cases.
     */
    public boolean pauseAttachedVideoPlay() {
        for (IVideoPlayHandleListener videoPlayHandleListener : mVideoPlayHandleListeners) {
            videoPlayHandleListener.pauseVideo();
        }
        return false;
    }

    /**
     * Listeners that do not override checkToResumeVideo ignore this call.
     */
    public void resumeAttachedVideoPlay() {
        for (IVideoPlayHandleListener videoPlayHandleListener : mVideoPlayHandleListeners) {
            videoPlayHandleListener.checkToResumeVideo();
        }
    }

    @Override
    public void restCurrentPlayPosition() {
        currentPlayPosition = NO_PLAYING_VIDEO;
    }

    @Override
    public void stopListViewPlay(ListView listView) {
        if (listView == null) return;
         if(getCurrentPlayPosition() == VideoPlayManager.NO_PLAYING_VIDEO){
            return;
         }
        // Converts the adapter position into a child index among visible rows, counting headers:
        // current 7, first visible 5 and 1 header give child 3.
        int position = getCurrentPlayPosition() - listView.getFirstVisiblePosition() + listView.getHeaderViewsCount();
        // Rows scrolled off screen have no child view, so nothing is stopped for them.
        if(position >= 0 && position < listView.getChildCount()){
            View psView = listView.getChildAt(position);
            if (psView == null) {
                return;
            }
            // Only the three known item layout types are stopped; any other view under that id is
            // ignored.
            final Object view = psView.findViewById(R.id.host_video_item_view_layout);
            if(view != null){
                if(view instanceof VideoItemViewLayout){
                    ((VideoItemViewLayout)view).stopPlay();
                }else if (view instanceof TopicPKVideoItemViewLayout) {
                    ((TopicPKVideoItemViewLayout)view).stopPlay();
                } else if (view instanceof NoteVideoItemViewLayout) {
                    ((NoteVideoItemViewLayout) view).stopPlay();
                }
            }
        }
    }

    private SparseBooleanArray mPosition2AutoPlayArray = new SparseBooleanArray();
    /**
     * Recreates the array if it is null, then records the auto-play flag for that position,
     * replacing any earlier value.
     */
    public void putPosition2AutoPlay(int position, boolean b) {
        if (mPosition2AutoPlayArray == null) mPosition2AutoPlayArray = new SparseBooleanArray();
        mPosition2AutoPlayArray.put(position, b);
    }

    public boolean getPosition2AutoPlay(int position) {
        // A position never stored reads as false, which is SparseBooleanArray's default.
        return mPosition2AutoPlayArray == null ? false : mPosition2AutoPlayArray.get(position);
    }

    public void clearPosition2AutoPlayArray() {
        if (mPosition2AutoPlayArray != null) mPosition2AutoPlayArray.clear();
    }

    public void deletePosition2AutoPlay(int position) {
        if (mPosition2AutoPlayArray != null) mPosition2AutoPlayArray.delete(position);
    }
}

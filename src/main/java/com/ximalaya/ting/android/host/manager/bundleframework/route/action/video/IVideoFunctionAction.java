/*
 * Declares the video function action, an IAction that works as a factory for players, combined
 * players and clippers, video sources, dub stream muxers, camera mixers, stream clippers, metadata
 * retrievers, camera views, cache reuse and preload managers, raw video views and touch handlers.
 * It also nests the worker and listener interfaces those factories hand out. A mixer reports to
 * IDubWithCameraMixerListener, a muxer to IDubStreamMuxerListener, a clipper to
 * IVideoMediaStreamClipperListener, and cache reuse to VideoCacheReuseCallback. The mobile-network
 * request listeners and the global play-status listeners are registered and unregistered in
 * add/remove pairs. setAllowUseMobileNetwork records the user's answer to such a request.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.video;

import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.play.DubMixSubtitleParams;
import com.ximalaya.ting.android.player.video.listener.IVideoPreLoadManager;
import com.ximalaya.ting.android.xmplaysdk.IMediaPlayerControl;

import java.util.List;

public interface IVideoFunctionAction extends IAction {

    /**
     * Listeners registered here receive onRequestAllowMobileNetwork; the answer is passed back
     * through setAllowUseMobileNetwork.
     */
    void addOnRequestAllowMobileNetworkListener(IOnRequestAllowMobileNetworkListener listener);

    void removeOnRequestAllowMobileNetworkListener(IOnRequestAllowMobileNetworkListener listener);

    void setAllowUseMobileNetwork(boolean allow);

    IVideoPlayer getCartoonVideoPlayer(Context context);

    /**
     * 视频录制使用此接口创建player
     * @param context
     * @return
     */
    IVideoPlayer getVideoPlayerForDubRecord(Context context);
    /**
     * 视频配音使用此接口创建player
     * @param context
     * @return
     */
    IVideoPlayer getVideoPlayerForDub(Context context);
    /**
     * The isForPlaying flag picks the player variant. The one-argument overload leaves that choice
     * to the implementation, and newXmVideoView repeats the same pattern.
     */
    IVideoPlayer getVideoPlayer(Context context, boolean isForPlaying);
    IVideoPlayer getVideoPlayer(Context context);
    IVideoPlayer getPlayVideoTabVideoPlayer(Context context);
    IVideoPlayer getDynamicDetailVideoPlayer(Context context);
    /**
     * Returns one object that is both an IVideoPlayer and an IMediaStreamClipper, so a single
     * instance can play and cut.
     */
    IVideoPlayerAndClipper getPlayAndClipper(Context context);
    /**
     * The three-argument overload also takes a cover; resolutions are added afterwards through
     * IVideoSource.addResolution.
     */
    IVideoSource getVideoSource(String videoURl, String title);
    IVideoSource getVideoSource(String videoURl, String title, String cover);

    IDubStreamMuxer getDubStreamMuxer();

    IDubWithCameraMixer getDubWithCameraMixer();

    /**
     * The listener is bound when the clipper is created, because clipStream returns void and can
     * report results only through it.
     */
    IMediaStreamClipper getMediaStreamClipper(IVideoMediaStreamClipperListener listener);
    /**
     * The callId parameter lets a caller tag a particular clipping request.
     */
    IMediaStreamClipper getMediaStreamClipper(IVideoMediaStreamClipperListener listener,String callId);

    IMediaMetadataRetriever getMediaMetaRetriever();

    IDubCameraView getDubCameraView(Context context);

    IVideoCacheReuseManager getVideoCacheReuseManager();


    IVideoPreLoadManager getVideoPreLoadManager(Context context);

    IMediaPlayerControl newXmVideoView(Context context);

    IMediaPlayerControl newXmVideoView(Context context, boolean isForPlaying);

    IVideoTouchEventHandler newVideoTouchEventHandler(Context context, IVideoTouchEventHandler.IVideoTouchHelper videoTouchHelper);

    /**
     * Lifecycle of a mix: onStarted, then onProgress with an int progress, and finally exactly one
     * of onCompleted, onStopped or onError.
     */
    public interface IDubWithCameraMixerListener {
        /**
         * 混音完成，开始合成
         */
        public void onStarted();

        /**
         * 混音中止
         */
        public void onStopped();

        /**
         * 混音完成
         */
        public void onCompleted();

        /**
         * 混音出错
         */
        public void onError();

        public void onProgress(int progress);
    }

    /**
     * Mixes a camera recording into a template video, either as picture-in-picture with or without
     * subtitles, or burns subtitles alone. Mixing methods return void and report through listeners
     * added with addMixListener. stopMix aborts a mix, and releaseMix is the final teardown.
     */
    public interface IDubWithCameraMixer {
        /**
         * 添加摄音Listener
         *
         * @param mixListener 配音摄音监听器
         */
        public void addMixListener(IDubWithCameraMixerListener mixListener);

        /**
         * 结合封面和字幕合成视频，并y样式进行画中画
         *
         * @param templateId         : 模版id
         * @param originVideoPath    : 原始视频
         * @param cameraVideoPath    : 拍摄视频
         * @param cameraAudioPath    : 拍摄音频
         * @param mergedOutputPath   :结果
         */
        public void mixCameraInVideo(int templateId,
                                     String originVideoPath,
                                     String cameraVideoPath,
                                     String cameraAudioPath,
                                     String mergedOutputPath);

        /**
         * 结合封面和字幕合成视频，并y样式进行画中画
         *
         * @param templateId         : 模版id
         * @param originVideoPath    : 原始视频
         * @param cameraVideoPath    : 拍摄视频
         * @param cameraAudioPath    : 拍摄音频
         * @param subtitleAbsFileUri : 是否使用字幕，如果传null，表示不用字幕
         * @param mergedOutputPath   :结果
         * @param subtitleParams     : 烧录字幕的其他参数
         */
        public void pipMergeVideoWithSubtitle(int templateId,
                                              String originVideoPath,
                                              String cameraVideoPath,
                                              String cameraAudioPath,
                                              String subtitleAbsFileUri,
                                              String mergedOutputPath,
                                              DubMixSubtitleParams subtitleParams);

        /**
         * 给视频添加字幕
         *
         * @param originVideoPath    : 原始视频
         * @param mergedOutputPath   :结果
         * @param subtitleParams     : 烧录字幕的其他参数
         */
        public void burnSubtitle(String originVideoPath,
                                 String mergedOutputPath,
                                 DubMixSubtitleParams subtitleParams);

        /**
         * 合并多个aac音频到一个aac
         * @param audioFileList   需要被合并的音频列表
         * @param mergeOutputPath 合并输出到文件路径
         */
        boolean audioConcat(List<String> audioFileList, String mergeOutputPath);
        /**
         * durationInUS is in microseconds; for example, 1500000 asks for a 1.5-second silent AAC
         * file.
         */
        public  void generateSilentAACFile(String outputPath ,long durationInUS);

        /**
         * 停止混音
         */
        public void stopMix();
        /**
         * Detach each listener added with addMixListener before releaseMix, so it stops receiving
         * events after teardown.
         */
        public void removeMixListener(IDubWithCameraMixerListener listener);

        public void releaseMix();
    }
    /**
     * Mixes several material streams into one audio file. Mode, fade-out and both volumes are set
     * before muxStream, and the outcome is reported through the listener given to
     * setMuxerListener.
     */
    public interface IDubStreamMuxer {

        /**
         * Mode values for setMuxMode: IMAGE_DUB is 0, VIDEO_DUB is 1 and VIDEO_KACHA is 2. The
         * setter takes a plain int, so these constants are the only named choices.
         */
        public final static int VIDEO_KACHA = 2;//视频卡点

        public final static int VIDEO_DUB = 1;//视频配音

        public final static int IMAGE_DUB = 0;//图片配音


        public void setMuxerListener(IDubStreamMuxerListener muxerListener);
        /**
         * The recorded voice volume and the background volume are separate floats, so their
         * balance is set by the two setters together.
         */
        public void setRecordVolume(float recordVolume);

        public void setBgVolume(float bgVolume);

        /**
         *  设置是否需要fadeout
         * @param needFadeout 如果是需要fadoeout，需要传入音频的长度
         */
        public void setMuxFadeOutMode(boolean needFadeout);

        /**
         * 设置混音模式
         * @param mixMode
         */
        public void setMuxMode(int mixMode);

        /**
         * 合成音频
         * @param streams 素材
         * @param destFilePath 目标文件目录
         */
        public void muxStream(String[] streams, String destFilePath);
    }
    /**
     * onMuxStart begins a mux and onMuxProgress reports progress; the run ends with onMuxFinish or
     * with onError, which carries two int codes.
     */
    public interface IDubStreamMuxerListener {
        public void onMuxStart();
        public void onMuxProgress(int progress);
        public void onMuxFinish();
        void onError(int event, int ext);
    }
    /**
     * A clip ends in onSuccess or onError, with onProgress in between; the error carries an event
     * code and an extra code.
     */
    public interface IVideoMediaStreamClipperListener {
        public void onSuccess();
        public void onProgress(int progress);
        public void onError(int event, int ext);
    }

    /**
     * Gets play-state events for every video player, each keyed by the video URL. Times come as
     * long values alongside the duration, and onError carries currentTime and duration rather than
     * error codes.
     */
    public static interface IGlobalVideoPlayStatusListener {
        void onStart(String url);
        void onPause(String url, long currentTime, long duration);
        void onStop(String url, long currentTime, long duration);
        void onComplete(String url, long duration);
        void onProgress(String url, long currentTime, long duration);
        void onError(String url, long currentTime, long duration);
        void onBlockingStart(String url);
        void onBlockingEnd(String url);
        void onRenderingStart(String url, long currentTime);
    }
    /**
     *  添加全局的视频监听播放器
     * @param listener
     */
    void addGlobalVideoPlayStatusListener(IGlobalVideoPlayStatusListener listener);
    /**
     *  移除全局的视频监听播放器
     * @param listener
     */
    void removeGlobalVideoPlayStatusListener(IGlobalVideoPlayStatusListener listener);

    /**
     * Exactly one method is expected per lookup: onCacheReused with a local file path, or
     * onCacheNoneExist when no cached copy exists.
     */
    interface VideoCacheReuseCallback {
        void onCacheReused(String filePath);
        void onCacheNoneExist();
    }

    /**
     * Looks up a cached local copy for originUrl and answers through VideoCacheReuseCallback
     * instead of a return value.
     */
    interface IVideoCacheReuseManager {
        void reuseCacheVideo(String originUrl, VideoCacheReuseCallback callback);
    }

}

/*
 * Base list adapter for an album's tracks: it starts downloads, pauses, resumes or starts
 * playback, and keeps rows in step with player, ad and download events. Setters hold album data,
 * display flags and collaborators, and the download, play and label paths read them. downloadInner
 * checks login and flags, then asks the server for download info. It copies the list track's
 * counts, covers and URLs onto the returned track, adds that track as a download task and caches
 * play-page info. Three listener objects, exposed by getters, refresh rows on state changes.
 * notifyItem updates a single row when a list view is set and refreshes the whole list otherwise.
 */
package com.ximalaya.ting.android.host.adapter.track.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.adapter.HolderAdapter;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.record.IRecordFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.XDCSDataUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * listData and context used throughout come from HolderAdapter; subclasses supply the row views.
 */
public abstract class AbstractAlbumTrackAdapter extends HolderAdapter<Track> {

    protected long mAlbumId;
    protected String mAlbumTitle;
    protected String mAlbumCoverUrl;

    protected IRecordFunctionAction.IEditRecord mEditRecordDialog;

    protected String srcPage;
    protected long srcPageId;
    protected String srcModule;

    /**
     * Play source code; in this class it is only read when a missing download URL is reported.
     */
    protected int mPlaysource = 0;

    /**
     * Starts at Integer.MIN_VALUE and is put back to that value whenever the player switches
     * sound.
     */
    protected int brightPosition = Integer.MIN_VALUE;
    /**
     * When true, downloadInner refuses every download with a failure toast.
     */
    protected boolean mHideDownLoadBtn = false;

    /**
     * Written by both tag setters and compared with track ids in getTrackPlayStatus.
     */
    protected long lastPlayTrackId;

    /**
     * If its canUpdateUi returns false, notifyItem skips all refreshes.
     */
    protected FragmentActionListener mFragmentActionListener;

    protected IAlbumFraNewDataProvider mAlbumMDataProvider;

    /**
     * showAutoSelectionColor and showLastListenTag are kept from both being on by their setters.
     */
    protected boolean showAutoSelectionColor;
    protected boolean showLastListenTag;
    protected boolean hideUpdateTime;

    public int mAlbumPodcastType;

    public boolean isFreeListenAlbum;
    public boolean isAllVideo;

    public boolean isShowLastListenTag() {
        return showLastListenTag;
    }

    public long getLastPlayTrackId() {
        return lastPlayTrackId;
    }

    /**
     * Optional outer listener; mPlayerStatusListener forwards each player callback to it after any
     * refresh of its own.
     */
    protected IXmPlayerStatusListener iXmPlayerStatusListener;

    /**
     * When set, download events update one row in it instead of refreshing the whole list.
     */
    protected ListView mListView;

    public AbstractAlbumTrackAdapter(Context context, List<Track> list) {
        super(context, list);
    }

    public void setFragmentActionListener(FragmentActionListener actionListener) {
        this.mFragmentActionListener = actionListener;
    }

    public void setPlaySource(int source) {
        this.mPlaysource = source;
    }

    public void setPlayXDCSParams(String srcPage, long srcPageId, String srcModule) {
        this.srcPage = srcPage;
        this.srcPageId = srcPageId;
        this.srcModule = srcModule;
    }

    public void setAlbumData(long albumId, String albumTitle) {
        this.mAlbumId = albumId;
        this.mAlbumTitle = albumTitle;
    }

    public void setAlbumData(long albumId, String albumTitle, String albumCover) {
        this.mAlbumId = albumId;
        this.mAlbumTitle = albumTitle;
        this.mAlbumCoverUrl = albumCover;
    }

    public void setHideDownLoadBtn(boolean hideDownLoadBtn) {
        mHideDownLoadBtn = hideDownLoadBtn;
    }

    public void setAlbumPodcastType(int albumPodcastType) {
        mAlbumPodcastType = albumPodcastType;
    }

    public int getAlbumPodcastType() {
        return mAlbumPodcastType;
    }

    public void setShowLastListenTrackTag(boolean showLastListenTag, long lastPlayTrackId) {
        this.showLastListenTag = showLastListenTag;
        this.lastPlayTrackId = lastPlayTrackId;
        // With id 0 the tag field is forced off, but the check below reads the argument, so
        // passing true with id 0 clears both flags.
        if (lastPlayTrackId == 0) {
            this.showLastListenTag = false;
        }
        if (showLastListenTag) {
            showAutoSelectionColor = false;
        }
    }

    public void setHideUpdateTime(boolean hideUpdateTime) {
        this.hideUpdateTime = hideUpdateTime;
    }

    /**
     * 开启背景色时不再显示"之前听到"标签
     */
    public void setAutoSelectionColor(boolean showAutoSelectionColor, long lastPlayTrackId) {
        this.showAutoSelectionColor = showAutoSelectionColor;
        // Writes the same lastPlayTrackId as setShowLastListenTrackTag, so whichever setter runs
        // last decides the id.
        this.lastPlayTrackId = lastPlayTrackId;
        if (showAutoSelectionColor) {
            showLastListenTag = false;
        }
    }

    public void setXmPlayerStatusListener(IXmPlayerStatusListener listener) {
        iXmPlayerStatusListener = listener;
    }

    public void setListView(ListView listView) {
        this.mListView = listView;
    }

    public void setEditRecordDialog(IRecordFunctionAction.IEditRecord editRecordDialog) {
        this.mEditRecordDialog = editRecordDialog;
    }

    public void setAlbumMDataProvider(IAlbumFraNewDataProvider albumMDataProvider) {
        this.mAlbumMDataProvider = albumMDataProvider;
    }

    public void download(Track track) {
        downloadInner(track);
    }

    protected void downloadInner(Track track) {
        downloadInner(track, null);
    }


    /**
     * Checks run in order: null track, download service needing login, hidden download button
     * (fail toast), then a logged-out user on a paid, non-free track (login screen); any of them
     * stops before the request is sent.
     */
    protected void downloadInner(final Track track, final OnStartDownloadCallBack onStartDownloadCallBack) {
        if (track == null) {
            return;
        }
        if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
            return;
        }
        if (mHideDownLoadBtn) {
            CustomToast.showFailToast(R.string.host_add_download_fail_tts);
            return;
        }
        if (!UserInfoMannage.hasLogined() && track.isPaid() && !track.isFree()) {
            UserInfoMannage.gotoLogin(context);
            return;
        }

        // Parameters for the download-info request; both timestamps are taken at send time.
        Map<String, String> params = new HashMap<String, String>();
        params.put("trackId", "" + track.getDataId());

        params.put("startTime", "" + System.currentTimeMillis());
        XDCSDataUtil.getInstance().saveDownloadStartTime();//存储下载开始的时间
        params.put("sendDataTime", "" + System.currentTimeMillis());

        long downloadedSize = track.getDownloadedSize();//已下载数据
        long downloadSize = track.getDownloadSize();//下载大小
        // Percent already downloaded, by integer division: 250 of 1000 bytes gives 25, 333 of 1000
        // gives 33; a zero size gives 0 instead of dividing by zero.
        params.put("downloadPercent", "" + (downloadSize == 0 ? 0 : downloadedSize * 100 / downloadSize));

        // The callbacks below decide whether a task is added; the tracking event after this call
        // is sent whatever the outcome.
        AlbumEventManage.getSoundDownloadInfo(params, new IDataCallBack<Track>() {

            @Override
            public void onSuccess(final Track trackParam) {
                // The server's track becomes the task, and counts, cover URLs, play URLs and
                // channel fields are copied onto it from the list's track so the task carries the
                // list's values.
                if (trackParam != null) {
                    trackParam.setPlayCount(track.getPlayCount());
                    trackParam.setFavoriteCount(track.getFavoriteCount());
                    trackParam.setCommentCount(track.getCommentCount());
                    trackParam.setCoverUrlLarge(track.getCoverUrlLarge());
                    trackParam.setCoverUrlMiddle(track.getCoverUrlMiddle());
                    trackParam.setCoverUrlSmall(track.getCoverUrlSmall());
                    trackParam.setPlayUrl24M4a(track.getPlayUrl24M4a());
                    trackParam.setPlayUrl64M4a(track.getPlayUrl64M4a());
                    trackParam.setPlayUrl64(track.getPlayUrl64());
                    trackParam.setPlayUrl32(track.getPlayUrl32());
                    trackParam.setPlayPathHq(track.getPlayPathHq());
                    trackParam.setChannelId(track.getChannelId());
                    trackParam.setChannelName(track.getChannelName());
                    //接口返回的type为0时沿用原声音的type
                    if (trackParam.getType() == 0) {
                        trackParam.setType(track.getType());
                    }
                    // A free track with no download URL is reported with the play source and the
                    // full track text, but the download is still attempted.
                    if (!trackParam.isPaid() && TextUtils.isEmpty(trackParam.getDownloadUrl())) {
                        XDCSCollectUtil.statErrorToXDCS("download", "resource=" + mPlaysource + ";track={" + trackParam.toString() + "}");
                    }
                    // Login need is checked again once the response arrives, so no task is added
                    // if the service now asks for login.
                    if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
                        return;
                    }
                    // canDownload reads the list's track, not the response; a failed check and a
                    // false result from addTask both end in the same failure toast.
                    if (canDownload(track) && RouteServiceUtil.getDownloadService().addTask(trackParam)) {
                        // A supplied callback replaces the success toast.
                        if(onStartDownloadCallBack!=null){
                            onStartDownloadCallBack.onSuccess(track);
                        }else {
                        CustomToast.showSuccessToast(R.string.host_add_download_success);
                        }
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("device", "android");
                        headers.put("trackId", track.getDataId() + "");
                        // Play-page info is fetched through the main action router and stored by
                        // DownloadTools; errors from the fetch are ignored and exceptions thrown
                        // while making the call are only printed.
                        try {
                            // 缓存播放页信息
                            ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().getPlayPageInfo(
                                    track.getDataId(), headers, new IDataCallBack<PlayingSoundInfo>() {
                                        @Override
                                        public void onSuccess(final PlayingSoundInfo playingSoundInfo) {
                                            if (playingSoundInfo != null) {
                                                DownloadTools.savePlayInfo(context, playingSoundInfo);
                                            }
                                        }

                                        @Override
                                        public void onError(int i, String s) {

                                        }
                                    });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        CustomToast.showFailToast(R.string.host_add_download_fail);
                    }
                } else {
                    CustomToast.showFailToast(R.string.host_add_download_fail);
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the server's message when present, else the generic failure text.
                if (!TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast(message);
                } else {
                    CustomToast.showFailToast(R.string.host_add_download_fail);
                }
            }
        });

        new UserTracking().setType("单曲下载")
                .setItem("track").setItemId(track.getDataId()).statIting("event", "download");
    }


    public interface TrackBuyListener {
        void buyTrack(TrackM trackM);
    }

    /**
     * canUpdateUi returning false makes notifyItem skip every refresh; requestDoPlayClick defaults
     * to doing nothing.
     */
    public interface FragmentActionListener {
        boolean canUpdateUi();

        void onMyItemClick(View view, TrackM trackM, int position, int clickAction);

        void registerXiMiPayBroadCast();

        default void requestDoPlayClick(View view, boolean isPayAlbum) {

        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onItemLongClick(Track track) {

    }

    /**
     * Returns the adapter's own player listener, not the outer one set by
     * setXmPlayerStatusListener.
     */
    public IXmPlayerStatusListener getPlayerStatusListener() {
        return mPlayerStatusListener;
    }

    public IXmAdsStatusListener getAdsStatusListener() {
        return mAdsStatusListener;
    }

    public IDownloadCallback getDownloadCallback() {
        return mDownloadCallback;
    }

    /**
     * Refreshes the whole list on play start, pause and both buffering edges, then forwards every
     * callback to iXmPlayerStatusListener when one is set.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            notifyDataSetChanged();
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onPlayStart();
            }
        }

        @Override
        public void onPlayPause() {
            notifyDataSetChanged();

            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onPlayPause();
            }
        }

        @Override
        public void onPlayStop() {
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onPlayStop();
            }
        }

        @Override
        public void onSoundPlayComplete() {
            // On completion the list is refreshed only when the player reports no next sound.
            if (!XmPlayerManager.getInstance(context).hasNextSound()) {
                notifyDataSetChanged();
            }
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onSoundPlayComplete();
            }
        }

        @Override
        public void onSoundPrepared() {
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onSoundPrepared();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // A new sound resets brightPosition to its initial value before forwarding.
            brightPosition = Integer.MIN_VALUE;
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onSoundSwitch(lastModel, curModel);
            }
        }

        @Override
        public void onBufferingStart() {
            notifyDataSetChanged();
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onBufferingStart();
            }

        }

        @Override
        public void onBufferingStop() {
            notifyDataSetChanged();
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onBufferingStop();
            }
        }

        @Override
        public void onBufferProgress(int percent) {
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onBufferProgress(percent);
            }
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onPlayProgress(currPos, duration);
            }
        }

        @Override
        public boolean onError(XmPlayerException e) {
            if (iXmPlayerStatusListener != null) {
                iXmPlayerStatusListener.onError(e);
            }
            // Always returns false, whatever the outer listener returned.
            return false;
        }
    };
    /**
     * Only the start of ad-info fetching and the start of ad playback refresh the list; the other
     * ad events are ignored.
     */
    private IXmAdsStatusListener mAdsStatusListener = new IXmAdsStatusListener() {
        @Override
        public void onStartGetAdsInfo(final int adunitId, boolean success,boolean hasAds) {
            notifyDataSetChanged();
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        @Override
        public void onStartPlayAds(Advertis advertis, int position) {
            notifyDataSetChanged();
        }

        @Override
        public void onCompletePlayAds() {

        }

        @Override
        public void onError(int i, int i1) {
        }

        @Override
        public void onAdsStopBuffering() {

        }

        @Override
        public void onAdsStartBuffering() {

        }

    };

    /**
     * Download service events: start, error, cancel and update reach one row through notifyItem,
     * deletion refreshes everything, and progress is ignored.
     */
    private IDownloadCallback mDownloadCallback = new IDownloadCallback() {

        @Override
        public void onDelete() {
            //刷新界面
            notifyDataSetChanged();
        }

        @Override
        public void onStartNewTask(Track task) {
            notifyItem(task);
        }

        @Override
        public void onDownloadProgress(Track task) {
        }

        @Override
        public void onComplete(Track downloadTask) {
            // The finished task is matched in listData with indexOf, so Track.equals picks the
            // row; a task that is absent changes nothing.
            if (listData == null || listData.isEmpty()) {
                return;
            }
            int index = listData.indexOf(downloadTask);
            if (downloadTask != null && index >= 0) {
                Track item = listData.get(index);
                // Status, authorization and saved file path are copied onto the list's own object,
                // which is what the rows render.
                item.setDownloadStatus(downloadTask.getDownloadStatus());
                item.setAuthorized(downloadTask.isAuthorized());
                item.setDownloadedSaveFilePath(downloadTask.getDownloadedSaveFilePath());
                // 同步更新播放器中对应的音频信息
                XmPlayerManager.getInstance(context).updateTrackInPlayList(downloadTask);
                notifyItem(downloadTask);
                // In accessibility mode a toast reports the successful download.
                if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
                    CustomToast.showToast("下载成功");
                }
            }
        }

        @Override
        public void onError(Track errorTrack) {
            notifyItem(errorTrack);
        }

        @Override
        public void onCancel(Track downloadTask) {
            if (listData == null || listData.isEmpty()) {
                return;
            }
            // Unlike onComplete, the row is refreshed even when the task is not in listData.
            int index = listData.indexOf(downloadTask);
            if (downloadTask != null && index >= 0) {
                Track item = listData.get(index);
                item.setDownloadStatus(downloadTask.getDownloadStatus());
            }
            notifyItem(downloadTask);
        }

        @Override
        public void onUpdateTrack(Track track) {
            if (listData == null || listData.isEmpty()) {
                return;
            }
            int index = listData.indexOf(track);
            if (track != null && index >= 0) {
                Track item = listData.get(index);
                item.setDownloadStatus(track.getDownloadStatus());
            }
            notifyItem(track);
        }
    };

    /**
     * Single entry point for row refreshes from download events.
     */
    private void notifyItem(Track task) {
        if (mFragmentActionListener != null && !mFragmentActionListener.canUpdateUi()) {
            return;
        }
        if (mListView != null) {
            updateSingleItem(mListView, task);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Three cases: the current track, if playing, is paused; the current track, if not playing, is
     * resumed; any other track starts after a login check.
     */
    protected void play(Track track, boolean isAutoOrder, boolean isInWifi, View v) {
        if (track == null) {
            return;
        }
        if (PlayTools.isCurrentTrackPlaying(context, track)) {
            XmPlayerManager.getInstance(context).pause();
        } else if (PlayTools.isCurrentTrack(context, track)) {
            XmPlayerManager.getInstance(context).play();
        } else {
            if (shouldLogin(track)) {
                UserInfoMannage.gotoLogin(context);
                return;
            }
            // With a list, the whole list is handed to PlayTools with the track's index; a track
            // not in the list does nothing, and without Wi-Fi auto order is always passed as
            // false.
            if (listData != null && !listData.isEmpty()) {
                int index = listData.indexOf(track);
                if (index < 0 || index >= listData.size()) {
                    return;
                }

                if (isInWifi) {
                    PlayTools.playList(context, listData, index, isAutoOrder, v);
                } else {
                    PlayTools.playListWithoutWifi(context, listData, index, false, v);
                }
            } else {
                // With a null or empty list only the single track is played.
                if (isInWifi) {
                    PlayTools.playTrack(context, track, isAutoOrder, v);
                } else {
                    PlayTools.playTrackWithoutWifi(context, track, false, v);
                }
            }
        }
    }

    /**
     * Login is required only for a paid track that is neither audition nor free while no user is
     * logged in; a paid audition track, for example, plays logged out.
     */
    private boolean shouldLogin(Track track) {
        return track.isPaid() && (!track.isAudition() && !track.isFree()) && !UserInfoMannage.hasLogined();
    }

    /**
     * Label by priority: 正在播放 (now playing), then 之前听到 (listened before) when the tag is shown and
     * the id matches, then 付费/试听 (paid/preview) for a paid, unauthorized, non-free track, else 常规
     * (normal), which a null track also gets.
     */
    protected String getTrackPlayStatus(Track track) {
        if (track == null) {
            return "常规";
        }
        if (PlayTools.isPlayCurrTrackById(BaseApplication.getMyApplicationContext(), track.getDataId())) {
            return "正在播放";
        }
        if (track.getDataId() == getLastPlayTrackId() && isShowLastListenTag()) {
            return "之前听到";
        }
        if (track.isPaid() && !track.isAuthorized() && !track.isFree()) {
            return "付费/试听";
        }
        return "常规";
    }

    /**
     * Downloadable unless it is a pay track without authorization.
     */
    private boolean canDownload(Track track) {
        return !track.isPayTrack() || track.isAuthorized();
    }

    /**
     * Passed to downloadInner to replace the success toast with the caller's own handling.
     */
    public interface OnStartDownloadCallBack {
        void onSuccess(Track track);
    }
}

/*
 * Reacts to events from the player and turns them into side effects for the host app: statistics,
 * permission checks, dialogs, notifications and download housekeeping. A single instance is built
 * lazily through HolderClass, and init must run once before any callback arrives, because init is
 * where it registers itself with XmPlayerManager, AlbumEventManage and the download service.
 * Playback callbacks (start, pause, stop, progress, completion, switch, error) share mutable
 * state: the error flag and retry dialog held in static fields, the last live track, the per-track
 * anchor ad map and counters saved in SharedPreferences. releaseStatic clears the error state,
 * removes receivers and resets the init guard, so a later init registers everything again.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.ArraySet;
import androidx.collection.LongSparseArray;
import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.earn.statistics.PushArrivedTraceManager;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.player.LocalMediaService;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.chitchat.manager.MainChitTrackRoomManager;
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost;
import com.ximalaya.ting.android.host.fragment.BaseFragment2;
import com.ximalaya.ting.android.host.fragment.EmergencyDialogFragment;
import com.ximalaya.ting.android.host.fragment.NoNetworkHintFragment;
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment;
import com.ximalaya.ting.android.host.manager.EmergencyPlanManager;
import com.ximalaya.ting.android.host.manager.PlayCompleteManager;
import com.ximalaya.ting.android.host.manager.PlayCompleteRecommendManager;
import com.ximalaya.ting.android.host.manager.PlayCompleteShareManager;
import com.ximalaya.ting.android.host.manager.PlayTrackProgressManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.activity.ActivityManager;
import com.ximalaya.ting.android.host.manager.alarm.AlarmHintPlayerManager;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.mylisten.IMyListenFragmentAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.LiveActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MyclubActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.childprotect.ChildProtectManager;
import com.ximalaya.ting.android.host.manager.device.WiFiDeviceController;
import com.ximalaya.ting.android.host.manager.history.AlbumFootPrintUtil;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.host.manager.notification.PushManager;
import com.ximalaya.ting.android.host.manager.play.AiSoundTransformManager;
import com.ximalaya.ting.android.host.manager.play.PlayRealTimeStatManager;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineCardManager;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.safe.XuidManager;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.ad.AnchorAlbumAd;
import com.ximalaya.ting.android.host.model.play.PlayRecordNumDataModel;
import com.ximalaya.ting.android.host.play.util.PlayDataUtils;
import com.ximalaya.ting.android.host.socialModule.talkcard.PlayTimelineCardActionRecordManager;
import com.ximalaya.ting.android.host.util.DownloadTracksUtil;
import com.ximalaya.ting.android.host.util.MyListenRouterUtil;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.other.LocalConfigCenterHelper;
import com.ximalaya.ting.android.host.util.play.SubscribeUnlockUtil;
import com.ximalaya.ting.android.host.util.server.LiveStatisticsUtils;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.server.PlayPageDocInfoProvider;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.manager.PlayBarUbtResourceManager;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationPendingIntentCreateUtils;
import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.soundpatch.ICommercialSoundPatchControlStatusCallBack;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayErrorStatisticManager;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayStatisticsUploaderManager;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Implements several player listener contracts so that a single object can be registered for ads,
 * play list, base-info, mix, sound-patch, collect and extended status events; many of those
 * callbacks have no body.
 */
public class TingLocalMediaService extends LocalMediaService implements IXmAdsStatusListener,
                                                                        XmPlayerManager.IOnPlayListChange,
                                                                        IMixPlayerStatusListener, IXmPlayerBaseInfoRequestListener, ICommercialSoundPatchControlStatusCallBack, AlbumEventManage.CollectListener, IXmPlayerStatusListenerExtension {
    public final static String ACTION_PLAY_LIST_COMPLETE = "com.ximalaya.ting.android.host.service.action_play_list_complete";


    public final static String NETTYPE_WIFI = "WIFI";
    public final static String NETTYPE_CMWAP = "2G/3G/4G";


    /**
     * Makes init run once. releaseStatic sets it back to false, so the next init call registers
     * the listeners again.
     */
    private boolean mHasInit;
    private String noCopyrightMsg = "版权方要求，该资源在该地区无法播放";
    /**
     * Default text for the removed-content toast. It is overwritten by the server message in
     * onTrackBaseInfoBackError and shown by onPlayStart when a removed track starts.
     */
    private String mWorkRemovedMsg = "当前内容已下架，带来不便请您谅解~";
    /**
     * Maps a track data id to its anchor album ad. setAnchorAlbumAdMap fills it, onSoundSwitch
     * removes the entry of each track that becomes current, and onPlayListChange clears it while
     * willRestoreMapOnSwitch is true.
     */
    private final LongSparseArray<AnchorAlbumAd> mAnchorAlbumAdMap = new LongSparseArray<>();
    /**
     * Starts true, so every play list change clears the ad map. setAnchorAlbumAdMap sets it to
     * false, and the code below never sets it back, so later list changes keep the copied entries.
     */
    private boolean willRestoreMapOnSwitch = true;

    /**
     * Formats the current local time as a year-month-day key, for example a value like 20240101.
     * updateTodayPlayNumRecord compares two formatted strings to find out whether the day has
     * changed.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private Set<IStopPlayDueToFreeListenPermissionListener> mStopPlayDueToFreeListenPermissionListeners = new ArraySet<> ();

    /**
     * Cache for the VIP-check strategy flag. null means the flag has not been read from MMKV yet;
     * useNewVipCheck reads it once and then keeps the value.
     */
    private Boolean useNewVipCheck = null;

    private BroadcastReceiver mScreenBroadcastReceiver;
    /**
     * Time in milliseconds of the last cloud history sync started by onPlayPause. It starts at 0,
     * so the first pause always syncs.
     */
    private long updateHistoryTime;

    // 下载完成后预取封面图，全部下载完成时提示
    IDownloadCallback mDownloadCallback = new IDownloadCallback() {
        @Override
        public void onComplete(Track track) {
            // The image downloads pass a null callback, so no result comes back here; the calls
            // only fetch the small and large track covers and the small album cover ahead of use.
            ImageManager.from(mContext).downloadBitmap(track.getCoverUrlSmall(), null);
            ImageManager.from(mContext).downloadBitmap(track.getCoverUrlLarge(), null);
            if (track.getAlbum() != null) {
                ImageManager.from(mContext).downloadBitmap(track.getAlbum().getCoverUrlSmall(), null);
            }
            // The toast appears only when the download service has no unfinished task left. For
            // example, with three downloads queued, finishing the first two shows nothing and
            // finishing the third shows the completion toast.
            if (RouteServiceUtil.getDownloadService().getUnfinishedTasks().isEmpty()) {
                CustomToast.showToast("已下载完成");
            }
        }

        @Override
        public void onCancel(Track track) {
        }

        @Override
        public void onDelete() {
        }

        @Override
        public void onDownloadProgress(Track track) {
        }

        @Override
        public void onError(Track track) {
        }

        @Override
        public void onStartNewTask(Track track) {
        }

        @Override
        public void onUpdateTrack(Track track) {
        }
    };

    @Override
    public void onMixStart() {
        // mContext is null until init has run, so the cache clear is skipped for mix starts that
        // arrive before then.
        if (mContext != null) {
            XmPlayerManager playerManager = XmPlayerManager.getInstance(mContext);
            if (playerManager != null) {
                playerManager.clearCurTrackCache();
            }
        }
    }


    @Override
    public void onTrackBaseInfoBackSuccess(final Track track) {
        // Ignores a null response and any track whose type is 4. Those tracks never update the
        // play list through this path.
        if (track == null || track.getType() == 4) {
            return;
        }
        PlayableModel curModel = XmPlayerManager.getInstance(mContext).getCurrSound();
        // The response is applied only when it describes the sound that is current right now,
        // matched by data id. A late reply for a track the user has already left is dropped.
        if (curModel == null || !(curModel instanceof Track) || curModel.getDataId() != track.getDataId()) {
            return;
        }
        final Track curTrack = (Track) curModel;
        // Copies the new base info into the player's current sound and also into mCurModel, the
        // base class's copy, so both agree. Then it writes the track back into the play list and
        // notifies the player that the track info has arrived.
        curTrack.updateBaseInfoByTrack(track);
        if (mCurModel instanceof Track) {
            ((Track) mCurModel).updateBaseInfoByTrack(track);
        }
        XmPlayerManager.getInstance(mContext).updateTrackInPlayList(curTrack);
        XmPlayerManager.getInstance(mContext).onPlayerObtainTrackInfo(curTrack);

        // 新版本免费畅听检查
        if (alreadyEnterPlayFragment && checkPauseByFreeListenV2(track, "onTrackBaseInfoBackSuccess")) {
            return;  // return because of permission, should stop playing
        }

        // For a downloaded track, a failure toast appears when the track is paid, not free and not
        // authorized. The authorization state is then copied into the cached download task and
        // saved to the database on a background thread through MyAsyncTask, which keeps the write
        // off the callback thread.
        boolean needDownloadTrack = RouteServiceUtil.getDownloadService().isDownloaded(curTrack);
        if (needDownloadTrack) {
            if (track.isPaid() && !track.isFree() && !track.isAuthorized()) {
                CustomToast.showFailToast(R.string.host_sound_not_bought);
            }
            final BaseDownloadTask downloadTask = RouteServiceUtil.getDownloadService().queryTaskFromCacheById(curTrack.getDataId());
            if (downloadTask != null && downloadTask.getTrack() != null) {
                downloadTask.getTrack().setAuthorized(curTrack.isAuthorized());
                downloadTask.getTrack().setAuthorizedType(curTrack.getAuthorizedType());
                MyAsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DBDataSupport.updateTrack(downloadTask.getTrack());
                    }
                });
            }
        }
    }

    @Override
    public void onTrackBaseInfoBackError(BaseInfoOnErrorModel errorModel) {
        if (errorModel == null) {
            return;
        }
        // The server error is recorded in statistics before the current-track check, so errors for
        // tracks that are no longer current are still counted.
        PlayErrorStatisticManager.getSingleInstance().onPlayServerResponseError(errorModel.code, errorModel.message);
        PlayableModel curModel = PlayTools.getCurTrack(mContext);
        // Everything after this line only acts when the error belongs to the current track,
        // matched by data id against errorModel.trackId.
        if (curModel == null || !(curModel instanceof Track) || ((Track) curModel).getDataId() != errorModel.trackId) {
            return;
        }
        Track curTrackToContext = (Track) curModel;
        if (errorModel.code == 927) {
            noCopyrightMsg = errorModel.message;
            if (!PlayerManager.getInstanse().isPlayFragmentVisable()) {
                CustomToast.showFailToast(errorModel.message);
            }
            curTrackToContext.setHasCopyRight(false);
            curTrackToContext.setUpdateStatus(true);
            XmPlayerManager.getInstance(mContext).updateTrackInPlayList(curTrackToContext);
            PlayTools.pause(mContext);
        }
        if (errorModel.code == 929) {
            mWorkRemovedMsg = errorModel.message;
            if (!PlayerManager.getInstanse().isPlayFragmentVisable()) {
                CustomToast.showFailToast(errorModel.message);
            }
            curTrackToContext.setHasRemoved(true);
            curTrackToContext.setUpdateStatus(true);
            XmPlayerManager.getInstance(mContext).updateTrackInPlayList(curTrackToContext);
            PlayTools.pause(mContext);
        }

        // Code 707 clears the subscribe-free authorization and refreshes the play list. It pauses
        // and shows the subscribe guide for the album only if this track is playing, the play page
        // is hidden and the track has an album. The three checks are separate ifs on equality, so
        // one code triggers at most one branch.
        if (errorModel.code == 707) {
            curTrackToContext.setSubscribeFreeAuthorized(false);
            XmPlayerManager.getInstance(mContext).updateTrackInPlayList(curTrackToContext);
            if (PlayTools.isCurrentTrackPlaying(mContext, curTrackToContext) && !PlayerManager.getInstanse().isPlayFragmentVisable()) {
                if (curTrackToContext.getAlbum() != null) {
                    PlayTools.pause(mContext);

                    SubscribeUnlockUtil.INSTANCE.showGuideSnackBar(curTrackToContext.getAlbum().getAlbumId());
                }
            }
        }
    }

    @Override
    public void onPlayingSoundPatchStop() {
        // When a sound patch that was playing stops, PlayCompleteManager starts its countdown.
        PlayCompleteManager.INSTANCE.setCountDown();
    }

    @Override
    public void onPlayingSoundPatchStart() {
    }

    @Override
    public void onNotPlayingSoundPatchStart() {
    }

    @Override
    public void onNotPlayingSoundPatchStop() {
    }

    @Override
    public void onCollectChanged(final boolean isCollect, final long albumId) {
        PlayableModel playableModel = PlayTools.getCurTrack(mContext);
        // Only a collect action (isCollect true) on the album of the current track has an effect.
        // It sets the subscribe-free authorization back on, the opposite of the 707 branch in
        // onTrackBaseInfoBackError. Removing the album from the collection changes nothing here.
        if (playableModel != null && playableModel instanceof Track && ((Track) playableModel).getAlbum() != null && ((Track) playableModel).getAlbum().getAlbumId() == albumId && isCollect) {
                ((Track)playableModel).setSubscribeFreeAuthorized(true);
                XmPlayerManager.getInstance(mContext).updateTrackInPlayList((Track)playableModel);
        }
    }

    @Override
    public void onChildAiTimbreUrlGet(boolean success, boolean isDownload, String type) {
        Logger.d(TAG, "TingLocalMediaService onChildAiTimbreUrlGet success=" + success + ", isDownload=" + isDownload + ", type=" + type);
        // Logs the result and hands it to AiSoundTransformManager without changing it.
        AiSoundTransformManager.INSTANCE.onChildAiTimbreUrlGet(success, isDownload, type);
    }

    public interface IStopPlayDueToFreeListenPermissionListener {
        void onStopPlayDueToFreeListenPermission();
    }

    /**
     * Holder idiom. The JVM initializes HolderClass only when getInstance first touches it, and
     * class initialization is thread-safe, so exactly one instance is built.
     */
    private static class HolderClass {
        private final static TingLocalMediaService instance = new TingLocalMediaService();
    }

    /**
     * A private constructor means getInstance is the only way to obtain the service.
     */
    private TingLocalMediaService() {
    }

    public synchronized static TingLocalMediaService getInstance() {
        return HolderClass.instance;
    }

    /**
     * Gates the free-listen checks in onTrackBaseInfoBackSuccess and onSoundSwitch. Both checks
     * run only while this field is true.
     */
    private boolean alreadyEnterPlayFragment;

    /**
     * Set to true by onError and back to false by resertPlayErrorSign, which runs when playback
     * starts, when the sound switches, when the retry dialog is dismissed and in releaseStatic.
     */
    public static boolean isShowPlayError;
    /**
     * Time in milliseconds of the last playback error, set in onError. resertPlayErrorSign sets it
     * back to 0.
     */
    public static long lastErrorTime;
    /**
     * The live track being played, or waiting to be recorded. Its footprint is written through
     * AlbumFootPrintUtil.recordLive when playback switches away from it or when triggerLive is
     * called, and the field is cleared afterwards.
     */
    private static Track mLastLiveTrack;

    @Override
    public void init(Context context, XmPlayerManager xmPlayerManager) {
        if (mHasInit) {
            return;
        }
        mHasInit = true;
        // super.init runs before this class registers itself, so the base class is set up before
        // any registered callback can reach it.
        super.init(context, xmPlayerManager);
        xmPlayerManager.addAdsStatusListener(this);
        xmPlayerManager.addPlayListChange(this);
        xmPlayerManager.addBaseInfoRequestListener(this);
        xmPlayerManager.addMixPlayerStatusListener(this);
        AlbumEventManage.addListener(this);
        RouteServiceUtil.getDownloadService().registerDownloadCallback(mDownloadCallback);
        PlayCompleteManager.INSTANCE.init();
        addBluetoothBroadcast();
        addSkipHeadTailFetchBroadCast();
        //记录今日播放数量
        updateTodayPlayNumRecord(true);
    }

    private void addSkipHeadTailFetchBroadCast() {
        PlayCompleteManager.INSTANCE.addSkipHeadTailFetchBroadcastReceiver();
    }

    private void removeSkipHeadTailFetchBroadCast() {
        PlayCompleteManager.INSTANCE.removeSkipHeadTailFetchBroadcastReceiver();
    }

    @Override
    public boolean onError(XmPlayerException e) {

        // Logs the error to the SD log and marks audio as not playing before deciding which UI to
        // show.
        Logger.logToSd("TingLocalMediaService onError:" + e);
        PlayStatisticsUploaderManager.getInstance().setIsAudioPlaying(false);

        PlayableModel curModel = mPlayerManager.getCurrSound();

        if (curModel != null) {
            //推送到达率 播放报错
            PushArrivedTraceManager.INSTANCE.getInstance().reportStartPlayTrace(curModel.getDataId(), false);

            try {
                // 播放直播出错时不弹提示，直接交给父类处理
                if (Router.getActionRouter("live") != null
                        && (PlayTools.isPlayModelLive(curModel)
                        || PlayTools.isPlayModelEntLive(curModel)
                        || PlayTools.isPlayModelUGCLive(curModel)
                        || PlayTools.isPlayModelCourseLive(curModel))) {
                    // Live models go straight to the base class with no dialog. The check only
                    // applies when the live action router exists.
                    return super.onError(e);
                }

                // 播放我的俱乐部直播音频出错时通知俱乐部模块
                if (Router.getActionRouter("myclub") != null && PlayTools.isPlayModelMyclubLive(curModel)) {
                    ((MyclubActionRouter) Router.getActionRouter("myclub")).getFunctionAction().onPlayLiveAudioError();
                    return super.onError(e);
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // The connection state is taken once and used only in the background-notification branch,
        // where it chooses both the click intent and the title.
        boolean isConnectionToInternet = NetworkType.isConnectTONetWork(mContext);
        Logger.logToSd("TingLocalMediaService onError showDialog");
        // The flag and timestamp are set before any dialog is shown. They stay set until
        // resertPlayErrorSign runs, for example when the retry dialog is dismissed or playback
        // starts again.
        isShowPlayError = true;
        lastErrorTime = System.currentTimeMillis();
        Activity curActivity = MainApplication.getTopActivity();
        // On-screen feedback needs the app in the foreground and a top activity that is not
        // finishing; otherwise the notification branch below is used.
        if (BaseUtil.isForegroundIsMyApplication(mContext) && curActivity != null && !curActivity.isFinishing()) {
            // When the debug preference is on and the exception has a positive debug type, only
            // the debug dialog is shown and all user-facing error handling is skipped.
            boolean debugModelForPlayError = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getBoolean(PreferenceConstantsInHost.KEY_PLAY_ERROR_SHOW_DEBUG_DIALOG, false);
            if (debugModelForPlayError && e != null && e.getErrorTypeForDebug() > 0) {
                showErrorDialogForDebug(curActivity, e);
            } else {
                /** 判断是否是电台错误 */
                if (e != null && (e.getWhat() == 2010 || e.getWhat() == 2011) && PlayTools.isPlayModeRadioOrSchedule(curModel)) {
                    // Inside the radio branch, error 2011 whose message contains the radio-stream
                    // failure text opens the radio dialog. An empty message gives a generic toast,
                    // and any other message is shown as the toast text.
                    if (e.getWhat() == 2011 && e.getMessage() != null && e.getMessage().contains("电台流获取失败，请稍后再试")) {
                        showRadioErrorDialog(curActivity);
                    } else if (TextUtils.isEmpty(e.getMessage())) {
                        CustomToast.showToast("获取内容失败，请稍后再试");
                    } else {
                        CustomToast.showToast(e.getMessage());
                    }
                } else {
                    // The emergency announcement dialog takes priority. Only when it is not shown
                    // does the code choose a reaction from the exception.
                    if (!showEmergencyDialog(curActivity)) {
                        if (e != null) {
                            String errorMessage = e.getMessage();
                            // Branches in order: 614 opens the delete dialog with the exception's
                            // text; a message containing the deleted-file marker removes the
                            // download task first and then opens the dialog with a corrupted-file
                            // fallback text; 706 shows the message as a toast; an error that is
                            // not from the service opens the power-save guide; any remaining
                            // service error opens the retry dialog, except codes 927 and 707.
                            if (e.getWhat() == 614) {
                                /** 删除错误 */
                                showDownloadedSourceDeleteDialog(curActivity, e, null);
                            } else if (errorMessage != null && errorMessage.contains("###downloadedFileDeleteSuccess###")) {
                                /** 删除错误 */
                                deleteDownloadTask(curActivity);
                                showDownloadedSourceDeleteDialog(curActivity, e, "下载的声音文件已损坏");
                            } else if (e.getWhat() == 706) {
                                CustomToast.showToast(e.getMessage());
                            } else if (!e.isFromServiceError()) {
                                showPowerSaveDialog(curActivity);
                            } else if (e.getWhat() != 927 && e.getWhat() != 707) {
                                showRetryDialog(curActivity, e);
                            }
                        }
                    }
                }
            }
        } else if (!BaseUtil.isForegroundIsMyApplication(mContext)) {
            //在通知栏中显示错误
            ToolUtil.cancelNotification(mContext, 8);
            try {
                Intent intent;
                PendingIntent pendingIntent;
                // When connected, tapping the notification opens the main activity with the play
                // fragment's class name and a flag asking it to show a dialog. When offline, the
                // tap opens the system wireless settings.
                if (isConnectionToInternet) {
                    //点击通知打开播放页并显示弹窗
                    intent = MainActivity.getMainActivityIntent(mContext);
                    intent.putExtra("intent_parcel_class_name", ((MainActionRouter) Router.getActionRouter("main")).getFragmentAction().getPlayFragmentClass().getName());
                    intent.putExtra("willShowDialog", true);
                    pendingIntent = PendingIntent.getActivity(mContext, 0, intent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());
                } else {
                    intent = new Intent("android.settings.WIRELESS_SETTINGS");
                    pendingIntent = PendingIntent.getActivity(mContext, 0, intent, XmNotificationPendingIntentCreateUtils.getPendingIntentFlag());

                }
                String notTitle = "";
                // Title choice: offline gets the check-network text; online with an online source
                // gets the network-error-paused text; online with a local source gets the
                // play-error-retry text.
                if (isConnectionToInternet) {
                    if (XmPlayerManager.getInstance(mContext).isOnlineSource()) {
                        notTitle = "发生网络错误,已暂停播放";
                    } else {
                        notTitle = "播放错误请重试";
                    }
                } else {
                    notTitle = "当前网络不可用,点击检查你的网络设置";
                }
                Notification notification = ToolUtil.createNotification(mContext, "提示", notTitle, notTitle,
                        pendingIntent);
                NotificationManager notificationManager = SystemServiceManager.getNotificationManager(mContext);
                // The notification is posted only if both the notification and the manager exist.
                // The surrounding try makes any router or notification failure print its stack
                // trace instead of propagating.
                if (notification != null && notificationManager != null) {
                    McLogger.debugLog("通知栏权限排查fix", "notify-10");
                    McNotificationNotifyProxy.proxyNotify(mContext, notificationManager, notification, 8);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Every path except the two early live returns ends here, and the base class's result
        // becomes the return value.
        return super.onError(e);
    }

    /**
     * Returns true only when the dialog was actually shown: the activity is valid, an emergency
     * announcement of type 3 exists, and the activity is a MainActivity that can host the
     * fragment. The caller then skips its own error dialogs.
     */
    private boolean showEmergencyDialog(Activity activity) {
        if (!ToolUtil.activityIsValid(activity)) {
            return false;
        }
        //没有播放失败的应急通知时不展示
        if (EmergencyPlanManager.getInstance().getEmergencyAnnouncement(3) == null) {
            return false;
        }
        if (activity instanceof MainActivity) {
            EmergencyDialogFragment emergencyDialogFragment = new EmergencyDialogFragment();
            emergencyDialogFragment.show(((MainActivity)activity).getSupportFragmentManager(), "emergency");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the saved file path on the current track and pushes the change into the play list so
     * the next play uses the online source. It then deletes the cached download task if one
     * exists. The activity is only used as a context for the player manager.
     */
    private static void deleteDownloadTask(Activity activity) {
        PlayableModel curPlayableModel = XmPlayerManager.getInstance(activity).getCurrSound();
        if (curPlayableModel instanceof Track) {
            BaseDownloadTask task = RouteServiceUtil.getDownloadService().queryTaskFromCacheById(curPlayableModel.getDataId());
            ((Track) curPlayableModel).setDownloadedSaveFilePath(null);
            XmPlayerManager.getInstance(activity).updateTrackDownloadUrlInPlayList(((Track) curPlayableModel));
            if (task != null) {
                RouteServiceUtil.getDownloadService().deleteDownloadTask(task);
            }
        }
    }

    private static void showDownloadedSourceDeleteDialog(final Activity activity, final XmPlayerException e, String showMsg) {
        if (!ToolUtil.activityIsValid(activity)) {
            return;
        }

        // Text priority: the exception message, unless it is longer than 100 characters or
        // contains "stackTrace"; then the showMsg argument; then a default text. For example, a
        // 150-character message is dropped and showMsg, or the default, is shown instead.
        String message = e != null ? e.getMessage() : null;
        if (message != null && (message.length() > 100 || message.contains("stackTrace"))) {
            message = null;
        }
        if (message != null) {
            showMsg = message;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setMessage(showMsg == null ? "下载的声音文件已被其他清理软件误删" : showMsg)
                .setOkBtn("在线播放", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        PlayableModel curPlayableModel = XmPlayerManager.getInstance(activity).getCurrSound();
                        if (curPlayableModel instanceof Track) {
                            BaseDownloadTask task = RouteServiceUtil.getDownloadService().queryTaskFromCacheById(curPlayableModel.getDataId());
                            ((Track) curPlayableModel).setDownloadedSaveFilePath(null);
                            XmPlayerManager.getInstance(activity).updateTrackDownloadUrlInPlayList(((Track) curPlayableModel));

                            if (task != null) {
                                RouteServiceUtil.getDownloadService().deleteDownloadTask(task);
                            }
                        }
                        XmPlayerManager.getInstance(activity).play();
                    }
                }).setCancelBtn("重新下载", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                PlayableModel curPlayableModel = XmPlayerManager.getInstance(activity).getCurrSound();
                if (curPlayableModel instanceof Track) {
                    RouteServiceUtil.getDownloadService().addTask((Track) curPlayableModel);
                }
                MyListenRouterUtil.getMyListenBundle(myListenProvider -> {
                    IMyListenFragmentAction action = MyListenRouterUtil.getFragAction();
                    Activity mainActivity = BaseApplication.getMainActivity();
                    if (action != null && mainActivity instanceof MainActivity) {
                        BaseFragment2 fragment = action.newDownloadingFragment();
                        if (fragment != null) {
                            ((MainActivity) mainActivity).startFragment(fragment);
                        }
                    }
                });

            }
        });
        dialogBuilder.setcancelApplyToButton(false);
        dialogBuilder.showConfirm();
    }


    /**
     * 电台出错处理
     */
    public static void showRadioErrorDialog(Activity activity) {
        if (!ToolUtil.activityIsValid(activity)) {
            return;
        }
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setMessage("电台信号不稳，正在修复")
                .setOkBtn("确定", (DialogBuilder.DialogCallback) null)
                .setCancelBtn("取消", (DialogBuilder.DialogCallback) null).showConfirm();

    }

    /**
     * Reset to false on every sound switch in onSoundSwitch.
     */
    public static boolean mPauseByFlowDialog = false;

    public static void showRetryDialog(final Activity activity, final XmPlayerException mXmPlayerException) {
        if (!ToolUtil.activityIsValid(activity)) {
            return;
        }
        // Title derivation: a message containing "Unable to connect" becomes the network text, one
        // containing "exo" becomes the generic playback text, any other non-empty message is shown
        // as it is, and a null exception or empty message uses the ask-to-retry default.
        String title = null;
        if (mXmPlayerException != null && !TextUtils.isEmpty(mXmPlayerException.getMessage())) {
            title = mXmPlayerException.getMessage();
            if (title.contains("Unable to connect")) {
                title = "网络错误,请切换网络重试";
            } else if (title.contains("exo")) {
                title = "播放错误,请稍后重试";
            }
        } else {
            title = "播放出错,是否重试";
        }

        final DialogBuilder dialogForRetry = new DialogBuilder(activity);
        // Error 613 turns the confirm button into a shortcut to the wireless settings. Any other
        // error makes it cancel notification 8 and resume playback.
        final boolean isNetNoConnectError = mXmPlayerException != null && mXmPlayerException.getWhat() == 613;
        String okBtnText;
        okBtnText = isNetNoConnectError ? "检查网络" : "重试";
        dialogForRetry.setMessage(title).setOkBtn(okBtnText, new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                if (isNetNoConnectError) {
                    ToolUtil.checkIntentAndStartActivity(activity, new Intent("android.settings.WIRELESS_SETTINGS"));
                } else {
                    ToolUtil.cancelNotification(BaseApplication.getMyApplicationContext(), 8);
                    XmPlayerManager.getInstance(activity).play();
                }
                userTrackOnErrorDialogButtonClicked("重试");
            }
        }).setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                userTrackOnErrorDialogButtonClicked("取消");
            }
        });
        // Dismissing the dialog runs resertPlayErrorSign, which clears the error flag and
        // timestamp and drops the stored dialog reference.
        dialogForRetry.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resertPlayErrorSign();
            }
        });
        dialogForRetry.showConfirm();
        userTrackOnShowDialog("发生网络错误弹窗");
        // Kept in a static field so that resertPlayErrorSign can close the dialog when playback
        // starts or the sound switches.
        mPlayErrorDialog = dialogForRetry;
    }

    public static boolean mCurScreenOFF;

    /**
     * The retry dialog currently on screen, or null. It is set by showRetryDialog and cancelled
     * and nulled by resertPlayErrorSign.
     */
    public static DialogBuilder mPlayErrorDialog;

    // 展示关闭省电功能的引导弹窗
    private void showPowerSaveDialog(final Activity activity) {
        // Returns without a dialog when the top fragment is already one of the pages the confirm
        // button can open (the no-network hint, or a hybrid page under the same URL prefix), so
        // the guide is not stacked on top of its own target.
        if (activity instanceof MainActivity) {
            Fragment fragment = ((MainActivity) activity).getTopFragment();
            if (fragment instanceof NoNetworkHintFragment
                    || (fragment instanceof NativeHybridFragment && ((NativeHybridFragment) fragment).getUrl().contains("https://pages.example/mkt/act/"))) {
                return;
            }
        }
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setMessage("1. 当前网络不可用，请先检查你的网络连接是否正常；" + "\r\n\n" +
                "2. 若仍提示网络错误，请尝试按照下方教程修改系统设置处理该问题。")
                .setOkBtn("查看如何设置", new DialogBuilder.DialogCallback() {
                    @Override
                    public void onExecute() {
                        // With a network available, the button opens the web guide; without one,
                        // it opens the no-network hint page. The click is recorded in both cases.
                        if (activity != null && activity instanceof MainActivity)
                            if (NetworkUtils.isNetworkAvaliable(BaseApplication.getMyApplicationContext())) {
                                ((MainActivity) activity).startFragment(NativeHybridFragment.newInstance(
                                        "https://pages.example/mkt/act/bcea0fdd4032ea51", true));
                            } else {
                                NoNetworkHintFragment noNetworkHintFragment = new NoNetworkHintFragment();
                                ((MainActivity) activity).startFragment(noNetworkHintFragment);
                            }
                        userTrackOnReasonDialogButtonClicked("查看如何关闭");
                    }
                }).setCancelBtn("取消", new DialogBuilder.DialogCallback() {
            @Override
            public void onExecute() {
                userTrackOnReasonDialogButtonClicked("取消");
            }
        }).showConfirm();
        userTrackOnShowDialog("引导关闭省电功能弹窗");
    }

    @Override
    public void onSoundPlayComplete() {
        PlayableModel curModel = XmPlayerManager.getInstance(mContext).getCurrSound();
        Track curTrack = null;
        if (curModel instanceof Track) {
            curTrack = (Track) curModel;
            // For a completed Track, the skip-tail time is reset, completion recommendations run,
            // auto-play is reset, and the completion is reported with a value of 100 for the track
            // and album (album id 0 when the track has none).
            PlayCompleteManager.INSTANCE.resetSkipTailTime(0);
            PlayCompleteManager.INSTANCE.playCompleteRecommendTrack(mContext, curTrack);

            PlayCompleteManager.INSTANCE.resetAutoPlay();

            //声音播放完成时上报
            long trackId = curModel.getDataId();
            long albumId = 0;
            SubordinatedAlbum album = ((Track) curModel).getAlbum();
            if (album != null) {
                albumId = album.getAlbumId();
            }
            PlayCompleteRecommendManager.getInstance().reportOnSwitch(trackId, albumId, 100);
            // 播放我的俱乐部回听音频完成
            if (PlayTools.isPlayModelMyclubReplay(curModel)) {
                try {
                    ((MyclubActionRouter) Router.getActionRouter("myclub")).getFunctionAction().onPlayReplayAudioComplete(curTrack.getLiveRoomId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs for every completed model; checkClearDownloadedTrackFile returns at once for
        // anything that is not a Track.
        checkClearDownloadedTrackFile(curModel);
    }

    /**
     * 根据设置决定是否删除下载的音频文件
     */
    private void checkClearDownloadedTrackFile(PlayableModel playableModel) {
        if (!(playableModel instanceof Track)) {
            return;
        }
        Track track = (Track) playableModel;
        // The auto-delete setting defaults to false, so downloaded files are kept unless the user
        // turned it on.
        boolean isClearDownledTrack = MmkvCommonUtil.getInstance(mContext).getBoolean("key_open_clear_download", false);
        if (!isClearDownledTrack) {
            return;
        }
        //删除下载数据库记录及音频文件和doc文件
        RouteServiceUtil.getDownloadService().deleteDownloadedTasks(track);
        PlayPageDocInfoProvider.deleteCocFileAsync(mContext, track.getDataId());
    }

    @Override
    public void onBufferingStart() {
        // The base class handles buffering first; the live statistics then record the start for
        // the current sound, and onBufferingStop does the same for the end.
        super.onBufferingStart();
        // 记录直播缓冲开始事件
        LiveStatisticsUtils.doLiveStatisticsOnBufferStart(mPlayerManager.getCurrSound());
    }

    @Override
    public void onBufferingStop() {
        super.onBufferingStop();
        // 记录直播缓冲结束事件
        LiveStatisticsUtils.doLiveStatisticsOnBufferStop(mPlayerManager.getCurrSound());
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        super.onPlayProgress(currPos, duration);

        // Every progress tick goes to PlayCompleteManager first, even when the permission check
        // below stops playback.
        PlayCompleteManager.INSTANCE.onPlayProgress(currPos, duration);

        //校验当前声音的播放权限，无权限时停止播放
        if (mPlayerManager != null && mCurModel instanceof Track) {
            Track track = (Track) mCurModel;
            if (useNewVipCheck()) {
                // New strategy: stop when the track is neither playable by itself nor by the new
                // VIP rule. It also stops authorized tracks whose authorized source is 2 when the
                // logged-in user is neither a child VIP nor a shadow child. With no logged-in
                // user, the second rule does not stop playback.
                if (!track.canPlayTrack() && !PlayTools.checkVipCanPlayNew(track)) {
                    Logger.i(TAG,
                            "0-id=" + track.getDataId() + ",title=" + track.getTrackTitle() + ",userVip=" + track.isUserVip() + ",authorizedSource=" + track.getAuthorizedSource());
                    Logger.logToFile("new strategy, stop play because of authorized");
                    mPlayerManager.stop();
                } else if (track.isAuthorized() && track.getAuthorizedSource() == 2) {
                    LoginInfoModelNew user = UserInfoMannage.getInstance().getUser();
                    if (user != null && !user.isChildVip() && !user.isShadowChild()) {
                        Logger.logToFile("new strategy-1, stop play because of authorized");
                        mPlayerManager.stop();
                    }
                }
            } else {
                // Old strategy: only the first rule, using the older VIP check.
                if (!track.canPlayTrack() && !PlayTools.checkVipCanPlay(track)) {
                    Logger.i(TAG,
                            "1-id=" + track.getDataId() + ",title=" + track.getTrackTitle() + ",userVip=" + track.isUserVip() + ",authorizedSource=" + track.getAuthorizedSource());
                    Logger.logToFile("old strategy, stop play because of authorized");
                    mPlayerManager.stop();
                }
            }

            PlayCompleteRecommendManager.getInstance().handleOnProgress(currPos, duration);
            PlayCompleteManager.INSTANCE.loadPlayCompleteDataIfNeed(mContext, track, currPos, duration);
        } else if (mPlayerManager != null) {
            PlayableModel curModel = mPlayerManager.getCurrSound();
            if (curModel instanceof Track) {
                PlayCompleteManager.INSTANCE.loadPlayCompleteDataIfNeed(mContext, (Track) curModel, currPos, duration);
            }
        }

        PlayRealTimeStatManager.INSTANCE.onPlayProgress(mCurModel, currPos, duration);

        // Any failure is swallowed, including a missing my-club router that leads to a null
        // dereference, so the timeline-card update below still runs on every tick.
        try {
            ((MyclubActionRouter) Router.getActionRouter("myclub")).getFunctionAction().checkReplayTail(mPlayerManager, currPos, duration);
        } catch (Exception e) {

        }
        
        // 时间同步卡片 播放进度的观察者
        PlayTimelineCardManager.INSTANCE.onPlayProgress(currPos);
    }

    @Override
    public boolean userIsVip() {
        return UserInfoMannage.isVipUser();
    }

    /**
     * Read from MMKV on first use with a default of true, then cached for the life of the
     * singleton. Changes to the stored value after the first read are not seen.
     */
    private boolean useNewVipCheck() {
        if (useNewVipCheck == null) {
            useNewVipCheck = MMKVUtil.getInstance().getBoolean("item_need_new_check_vip", true);
        }
        return useNewVipCheck;
    }

    @Override
    public void onPlayStart() {
        super.onPlayStart();
        Logger.d("f_tag", "ting local media onPlayStart");
        PushManager.getInstance().onPlayStart();
        // Playback started successfully, so any pending error flag and an open retry dialog are
        // cleared.
        resertPlayErrorSign();
        PlayableModel currPlayable = mPlayerManager.getCurrSound(false);
        if (currPlayable != null) {
            //声音播放的统计点
            new XMTraceApi.Trace()
                    .setMetaId(64318)
                    .setServiceId("play")
                    .put("audioId", currPlayable.getDataId() + "")
                    .put("item", "播放")
                    .createTrace();
            McLogger.debugLog("播放埋点=", "64318-TingLocalMedia-onPlayStart");
        }
        //新版本校验畅听不可播放
        if (pauseByFreeListenV2(currPlayable, "onPlayStart")) {
            Logger.e("z_freelisten", "TingLocalMediaService onPlayStart return >> pauseByFreeListenV2");
            return;  // return because of permission, should stop playing
        } else {
            Logger.e("z_freelisten", "TingLocalMediaService onPlayStart >> pauseByFreeListenV2 return false");
        }

        if (currPlayable instanceof Track) {
            PushArrivedTraceManager.INSTANCE.getInstance().reportStartPlayTrace(currPlayable.getDataId(), true);

            // Saves where playback began inside this track, keyed by data id, so
            // PlayTrackProgressManager can compare later positions with it.
            int playCurrPositionInTrack = XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).getPlayCurrPositon();
            PlayTrackProgressManager.putTrackStartProgress(currPlayable.getDataId(), playCurrPositionInTrack);
        }
        // These two checks use the flags set by onTrackBaseInfoBackError, so a track that was
        // already marked is paused again with the stored server message on every later start.
        if (currPlayable instanceof Track && !((Track) currPlayable).isHasCopyRight()) {
            PlayTools.pause(mContext);
            CustomToast.showFailToast(noCopyrightMsg);
        }
        if (currPlayable instanceof Track && ((Track) currPlayable).isHasRemoved()) {
            PlayTools.pause(mContext);
            CustomToast.showFailToast(mWorkRemovedMsg);
        }
        if (currPlayable instanceof Track) {
            // When child protection requires it, playback pauses and the forbid page opens for the
            // track.
            boolean isNeedForbid = ChildProtectManager.isNeedOpenForbidPlayPage(
                    mContext,
                    (Track) currPlayable
            );
            if (isNeedForbid) {
                PlayTools.pause(mContext);
                ChildProtectManager.openForbidPlayPage(
                        (Track) currPlayable
                );
            }

            PlayCompleteManager.INSTANCE.onPlayStart();
        }


        if (currPlayable instanceof Track) {
            Announcer announcer = ((Track) currPlayable).getAnnouncer();
            // Only when the logged-in user (uid not 0) is the announcer of the track, the current
            // play URL (or "null") is reported through XDCSCollectUtil with the track's data id.
            if (announcer != null && announcer.getAnnouncerId() == UserInfoMannage.getUid() && UserInfoMannage.getUid() != 0) {
                String curUrl = XmPlayerManager.getInstance(mContext).getCurPlayUrl();
                XDCSCollectUtil.statErrorToXDCS("" + currPlayable.getDataId(), "onPlayStart url = " + (TextUtils.isEmpty(curUrl) ? "null" : curUrl));
            }
        }

        if (currPlayable instanceof Track) {
            Track track = (Track) currPlayable;
            boolean isWeikeSimplePlay = track.isWeikeSimplePlay;
            // The network-confirm check runs only for sounds that will stream: it is skipped for
            // weike simple play and for downloads whose file exists. Models that are not Tracks
            // always run it.
            if (!isWeikeSimplePlay && !RouteServiceUtil.getDownloadService().isDownloadedAndFileExist(track)) {
                int networkType = NetworkUtils.getPlayType((Track) currPlayable);
                NetworkUtils.isNetworkTypeNeedConfirm(networkType);
            }
        } else {
            int networkType = NetworkUtils.getPlayType(currPlayable);
            NetworkUtils.isNetworkTypeNeedConfirm(networkType);
        }

        // 记录直播播放开始
        LiveStatisticsUtils.doLiveStatisticsOnPlayStart(currPlayable);

        PlayStatisticsUploaderManager.getInstance().setIsAudioPlaying(true);

        // Tells the live module that a live model has resumed (pause flag false). onPlayPause
        // sends the same call with true.
        if (currPlayable != null
                && (PlayTools.isPlayModelLive(currPlayable)
                || PlayTools.isPlayModelEntLive(currPlayable)
                || PlayTools.isPlayModelUGCLive(currPlayable))) {
            try {
                if (Router.getActionRouter("live") != null) {
                    ((LiveActionRouter) Router.getActionRouter("live"))
                            .getFunctionAction().onLivePlayPause(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 开始播放音频时停止闹铃提示音
        AlarmHintPlayerManager manager = AlarmHintPlayerManager.getInstance();
        if (manager != null && manager.isPlaying()) {
            manager.stopPlay();
        }

        PlayRealTimeStatManager.INSTANCE.onPlayStart(currPlayable);
        PlayBarUbtResourceManager.INSTANCE.onPlayStart(currPlayable);
        // In DLNA state the track is pushed to the Wi-Fi device once per URL. A repeat start with
        // the same non-empty URL returns here, which also skips the share manager and the
        // permission check below.
        if (currPlayable instanceof Track && XmPlayerManager.getInstance(mContext).isDLNAState()) {
            String curUrl = XmPlayerManager.getInstance(mContext).getCurPlayUrl();
            if (!TextUtils.isEmpty(curUrl) && curUrl.equals(lastCurUrl)) {
                return;
            }
            WiFiDeviceController.pushVoice(mContext, ((Track) currPlayable).isPayTrack());
            lastCurUrl = curUrl;
        }
        if (currPlayable instanceof Track) {
            PlayCompleteShareManager.INSTANCE.onPlayStart((Track) currPlayable);
            try {
                // Final permission check through the main bundle. If the bundle reports no
                // permission for this data id, the player is stopped, and any Throwable from
                // routing is swallowed.
                IMainFunctionAction mainAction = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction();
                if (mainAction != null) {
                    boolean canPlay = mainAction.hasPlayPermission(currPlayable.getDataId());
                    if (!canPlay) {
                        XmPlayerManager.getInstance(mContext).stop();
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The last URL pushed to a DLNA device; onPlayStart uses it to avoid pushing the same URL
     * twice.
     */
    String lastCurUrl;

    @Override
    public void onPlayStop() {
        super.onPlayStop();
        // The base class stops first; the uploader is then told audio is no longer playing.
        PlayStatisticsUploaderManager.getInstance().setIsAudioPlaying(false);
    }

    @Override
    public void onPlayPause() {
        // 记录直播播放暂停
        LiveStatisticsUtils.doLiveStatisticsOnPlayPause(mPlayerManager.getCurrSound());

        PlayStatisticsUploaderManager.getInstance().setIsAudioPlaying(false);

        PlayableModel currPlayable = mPlayerManager.getCurrSound();

        if (currPlayable != null
                && (PlayTools.isPlayModelLive(currPlayable)
                || PlayTools.isPlayModelEntLive(currPlayable)
                || PlayTools.isPlayModelUGCLive(currPlayable))) {
            try {
                if (Router.getActionRouter("live") != null) {
                    ((LiveActionRouter) Router.getActionRouter("live"))
                            .getFunctionAction().onLivePlayPause(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cloud history sync runs at most once per five seconds of pauses. For example, pausing at
        // 0 s syncs, at 3 s does not, and at 6 s syncs again.
        if (System.currentTimeMillis() - updateHistoryTime > 1000 * 5) {
            updateHistoryTime = System.currentTimeMillis();
            ICloudyHistory iCloudyHistoryService = RouterServiceManager.getInstance().getService(ICloudyHistory.class);
            if (iCloudyHistoryService != null) {
                iCloudyHistoryService.syncCloudHistory(false);
            }
        }

        PlayRealTimeStatManager.INSTANCE.onPlayPause();
    }

    @Override
    public String getDownloadPlayPath(Track track) {
        return super.getDownloadPlayPath(track);
    }

    @Override
    public void isOldTrackDownload(final Track track) {
        // The dialog only appears when the top activity is a MainActivity; otherwise the call does
        // nothing.
        final Activity mActivity = BaseApplication.getTopActivity();
        if (track == null) {
            return;
        }

        if (mActivity != null && mActivity instanceof MainActivity) {
            DialogBuilder dialogBuilder = new DialogBuilder(mActivity);
            dialogBuilder.setMessage("播放器升级,该音频暂时无法播放,请选择")
                    .setOkBtn("重新下载")
                    .setOkBtn(new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            if (track == null) {
                                return;
                            }
                            // Before re-downloading, the button needs a network connection and a
                            // login that the download service accepts; otherwise it returns early.
                            if (NetworkType.NetWorkType.NETWORKTYPE_INVALID == NetworkType.getNetWorkType(mActivity)) {
                                CustomToast.showFailToast("没有网络");
                                return;
                            }
                            if (RouteServiceUtil.getDownloadService().checkNeedLogin())
                                return;

                            //重新下载
                            if (TextUtils.isEmpty(track.getDownloadUrl())) {
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("trackId", track.getDataId() + "");
                                map.put("startTime", System.currentTimeMillis() + "");
                                map.put("sendDataTime", System.currentTimeMillis() + "");
                                long downloadedSize = track.getDownloadedSize();
                                long totalSize = track.getDownloadSize();
                                map.put("downloadPercent", "" + (totalSize != 0 ? ((downloadedSize * 100) / totalSize) : 0));
                                CommonRequestM.getInstanse().getDownloadTrackInfo(map, new IDataCallBack<Track>() {
                                    @Override
                                    public void onSuccess(Track sound) {
                                        if (sound != null) {
                                            // The fresh track takes its counts and cover URLs from
                                            // the old one. The old file is deleted and the save
                                            // path reset before the new task is queued.
                                            sound.setPlayCount(track.getPlayCount());
                                            sound.setFavoriteCount(track.getFavoriteCount());
                                            sound.setCommentCount(track.getCommentCount());
                                            sound.setCoverUrlLarge(track.getCoverUrlLarge());
                                            sound.setCoverUrlMiddle(track.getCoverUrlMiddle());
                                            sound.setCoverUrlSmall(track.getCoverUrlSmall());
                                            if (!sound.isPaid() && TextUtils.isEmpty(sound.getDownloadUrl())) {
                                                XDCSCollectUtil.statErrorToXDCS("download", "resource=DownloadedTrackListFragment1;track={" + sound.toString() + "}");
                                            }
                                            DownloadUtil.deleteTrackFile(track);
                                            RouteServiceUtil.getDownloadService().resetDownloadSavePath(track);
                                            if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
                                                return;
                                            }
                                            // A paid track without authorization is not queued,
                                            // and a failure toast is shown just as when addTask
                                            // itself returns false.
                                            if ((sound.isPayTrack() && !sound.isAuthorized()) || !RouteServiceUtil.getDownloadService().addTask(sound)) {
                                                CustomToast.showFailToast("重新下载失败");
                                            } else {
                                                CustomToast.showSuccessToast("重新加入下载列表");
                                            }

                                        }
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        CustomToast.showFailToast("重新下载失败");
                                    }
                                });
                            } else {
                                // When a download URL already exists, the same track object is
                                // reused: its file is deleted, its path reset, and it is queued
                                // again.
                                if (!track.isPaid() && TextUtils.isEmpty(track.getDownloadUrl())) {
                                    XDCSCollectUtil.statErrorToXDCS("download", "resource=DownloadedTrackListFragment2;track={" + track.toString() + "}");
                                }
                                DownloadUtil.deleteTrackFile(track);
                                RouteServiceUtil.getDownloadService().resetDownloadSavePath(track);
                                if (!RouteServiceUtil.getDownloadService().addTask(track)) {
                                    CustomToast.showFailToast("重新下载失败");
                                }
                            }
                        }
                    }).setCancelBtn("在线播放")
                    .setCancelBtn(new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            // Play online: the unusable file is deleted and the save path reset so
                            // the player streams the track.
                            DownloadUtil.deleteTrackFile(track);
                            RouteServiceUtil.getDownloadService().resetDownloadSavePath(track);
                            XmPlayerManager.getInstance(mContext).play();
                        }
                    }).setCancelable(true)
                    .setOutsideTouchCancel(true)
                    .setcancelApplyToButton(false).showConfirm();
        }
    }

    @Override
    public void closeApp() {
        //关闭整个应用
        ActivityManager.finishAll(mContext);
    }

    /**
     * Makes the singleton ready for a fresh init by clearing error state, removing its receivers
     * and resetting mHasInit. Reading HolderClass.instance here builds the instance if it did not
     * exist yet.
     */
    public static void releaseStatic() {
        resertPlayErrorSign();

        if (HolderClass.instance != null) {
            HolderClass.instance.removeBluetoothBroadCast();
            HolderClass.instance.removeSkipHeadTailFetchBroadCast();
            HolderClass.instance.mHasInit = false;
        }
    }

    /**
     * Checked in onSoundSwitch and cleared there once its paid-track branch matches.
     */
    private boolean isAutoNext;

    @Override
    public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
        // Per-switch state is reset before super.onSoundSwitch runs: the flow-dialog flag, the
        // scene parameters, the error sign and the skip-tail time.
        mPauseByFlowDialog = false;
        PlayDataUtils.INSTANCE.getAndRefreshSceneRequestParams(true);
        resertPlayErrorSign();
        PlayCompleteManager.INSTANCE.resetSkipTailTime(0);
        
        super.onSoundSwitch(oldModel, newModel);
        // The previous track is marked as not having its completion data loaded, so that data can
        // be loaded again if the track plays later.
        if (oldModel instanceof Track) {
            ((Track) oldModel).setHasLoadPlayCompleteData(false);
        }

        // 已进入过播放页时，检查免费畅听权限
        if (alreadyEnterPlayFragment) {
            if (pauseByFreeListenV2(newModel, "onSoundSwitch")) {
                Logger.e("z_freelisten", "TingLocalMediaService onSoundSwitch return >> pauseByFreeListenV2");
                return;  // return because of permission, should stop playing
            } else {
                Logger.e("z_freelisten", "TingLocalMediaService onSoundSwitch >> pauseByFreeListenV2 return false");
            }

        }
        // When the list ends after a Track (the new model is null), isCanceled is true for VIP
        // users or authorized tracks, and it decides which of the two messages is picked.
        if (newModel == null && oldModel instanceof Track) {
            boolean isCanceled = false;
            Track track = (Track) oldModel;
            LoginInfoModelNew loginInfoModelNew = UserInfoMannage.getInstance().getUser();
            if ((loginInfoModelNew != null && loginInfoModelNew.isVip()) || track.isAuthorized()) {
                isCanceled = true;
            }

            if (!isCanceled && track.getSampleDuration() > 0 && (track.getVipFreeType() == 1 || track.isVipFree())) {
                String msg = mContext.getString(R.string.host_free_over_be_vip);
            } else if (track.isAudition() && XmPlayerManager.getInstance(mContext).getPlayerStatus() == 0) {
                String msg = mContext.getString(R.string.host_free_over_play_pay);
            }
        }

        if (isAutoNext && oldModel instanceof Track && (newModel instanceof Track)) {
            if (((Track) oldModel).isFree() && !((Track) newModel).isAudition() && ((Track) newModel).getPlaySource() != 9 && !((Track) newModel).isAuthorized()) {
                isAutoNext = false;

                SubordinatedAlbum oldAlbum = ((Track) oldModel).getAlbum();
                SubordinatedAlbum newAlbum = ((Track) newModel).getAlbum();
                if (oldAlbum != null && newAlbum != null && oldAlbum.getAlbumId() == newAlbum.getAlbumId()) {
                    String msg = mContext.getString(R.string.host_free_over_play_pay);
                }
            }

        }
        if (newModel != null && newModel instanceof Track) {
            // Tracks of type 4 and live content are not counted toward the login prompt.
            if (((Track) newModel).getType() != 4 && !newModel.isKindOfLive()) {
                //未登录用户累计收听计数，达到阈值时引导登录
                checkShouldShowLogin();
            }
        }

        recordInfoToTouTiao(oldModel);
        if (newModel instanceof Track) {
            // The new track's ad entry is taken out of the map, so each entry is removed the first
            // time its track becomes current.
            AnchorAlbumAd ad = mAnchorAlbumAdMap.get(newModel.getDataId());
            mAnchorAlbumAdMap.remove(newModel.getDataId());
        }

        MainChitTrackRoomManager.getInstance().onSoundSwitch(oldModel, newModel);
        if (newModel instanceof Track) {
            // Only models of kind "track" increase today's play count.
            if ("track".equals(newModel.getKind())) {
                updateTodayPlayNumRecord(false);
            }
        }

        //一键听的播放模式处理
        handleOneKeyListenPlayMode(oldModel, newModel);

        PlayBarUbtResourceManager.INSTANCE.onSoundSwitch(newModel);
        mIsSoundSwitch = true;

        //连续播放下载的声音时，接近列表末尾则追加下载声音
        if (oldModel instanceof Track && !TextUtils.isEmpty(((Track) oldModel).getDownloadedSaveFilePath()) && newModel instanceof Track && !TextUtils.isEmpty(((Track) newModel).getDownloadedSaveFilePath())) {
            if (isFromDownload((Track) oldModel) && isFromDownload((Track) newModel)) {
                int size = XmPlayerManager.getInstance(mContext).getPlayListSize();
                if (size - XmPlayerManager.getInstance(mContext).getCurrentIndex() < 5) {
                    addDownloadTracks(XmPlayerManager.getInstance(mContext).getTrack(size - 1));
                }
            }
        }

        // Switching to a live Track remembers it. Switching from a remembered live track to
        // anything else records its footprint once and clears the field.
        if (newModel != null && newModel.isKindOfLive() && newModel instanceof Track) {
            mLastLiveTrack = (Track) newModel;
        } else if (mLastLiveTrack != null && mLastLiveTrack.isKindOfLive()) {
            AlbumFootPrintUtil.recordLive(mLastLiveTrack);
            mLastLiveTrack = null;
        }

        // 记录我的俱乐部直播足迹
        if (newModel != null && newModel.isMyClubLiveTrack() && newModel instanceof Track) {
            AlbumFootPrintUtil.recordMyClubLive((Track) newModel);
        }

        PlayTimelineCardActionRecordManager.onSoundSwitch();
        // Any switch to a non-null model clears the timeline cards of the previous sound.
        if (newModel != null) {
            PlayTimelineCardManager.INSTANCE.setTimelineCardList(null, null);
        }

        AiSoundTransformManager.INSTANCE.onSoundSwitch(oldModel, newModel);

        if (oldModel != null && oldModel.isKindOfChatXmly()) {
            // 从 AI 音频切到非 AI 音频，说明已自动退出智能播放模式
            if (newModel != null && !newModel.isKindOfChatXmly()) {
                CustomToast.showToast("已自动退出AI智能播放模式");
            }
        }
    }

    public static void addVideoLiveRecord(Track mLastLiveTrack) {
        // The track must not be null, because its live kind is checked without a null test. Tracks
        // that are not live are ignored.
        if (mLastLiveTrack.isKindOfLive()) {
            TingLocalMediaService.mLastLiveTrack = mLastLiveTrack;
        }

    }

    public static void triggerLive() {
        // Writes the footprint of the pending live track at once and clears the field, so it is
        // not recorded a second time on the next switch.
        if (mLastLiveTrack != null) {
            AlbumFootPrintUtil.recordLive(mLastLiveTrack);
            mLastLiveTrack = null;
        }
    }

    public static void updateLive(Track track) {
        // The stored track is replaced only by one with the same data id and live room id, so a
        // newer object for the same room keeps its place.
        if (mLastLiveTrack != null && track != null && track.getDataId() == mLastLiveTrack.getDataId() && track.getLiveRoomId() == mLastLiveTrack.getLiveRoomId()) {
            mLastLiveTrack = track;
        }
    }

    private boolean isFromDownload(Track track) {
        if (track == null) return false;
        // Only download-from types 1 and 2 count as download playback for the append logic in
        // onSoundSwitch.
        return track.getDownloadFromType() == 1 ||
                track.getDownloadFromType() == 2;
    }

    /**
     * Allows only one request for more downloaded tracks at a time. It is cleared in both the
     * success and the error callback.
     */
    private boolean mIsRequestDownloadingTracks = false;
    /**
     * Set to true by every sound switch and to false when a fetch starts, so a result that comes
     * back after another switch is discarded.
     */
    private boolean mIsSoundSwitch = false;

    private void addDownloadTracks(final Track track) {
        // Tracks that are null or have a non-positive data id are ignored; otherwise the fetch
        // continues from this track.
        if (track != null && track.getDataId() > 0) {
            if (mIsRequestDownloadingTracks) {
                return;
            }
            mIsRequestDownloadingTracks = true;
            mIsSoundSwitch = false;
            DownloadTracksUtil.getDownloadTracks(track, false, new IDataCallBack<List<Track>>() {
                @Override
                public void onSuccess(List<Track> tracks) {
                    // 列表空了或者在切歌的话，不再插入到播放列表
                    if (!ToolUtil.isEmptyCollects(tracks) && !mIsSoundSwitch && !XmPlayerManager.getInstance(mContext).getPlayList().containsAll(tracks)) {
                        XmPlayerManager.getInstance(mContext).addTracksToPlayList(tracks);
                    }
                    mIsRequestDownloadingTracks = false;
                }

                @Override
                public void onError(int i, String s) {
                    mIsRequestDownloadingTracks = false;
                }
            });
        }
    }

    private void handleOneKeyListenPlayMode(PlayableModel oldModel, PlayableModel newModel) {
        // Entering one-key listen forces list play mode. Leaving it for something that is not a
        // feed track restores the play mode the user saved. Switches inside or outside one-key
        // listen leave the mode unchanged.
        if (!isFromOneKeyPlay(oldModel) && isFromOneKeyPlay(newModel)) {
            XmPlayerManager.getInstance(mContext).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
        } else if (isFromOneKeyPlay(oldModel)
                && !isFromOneKeyPlay(newModel)
                && !PlayTools.isPlayingFeedTracks()) {
            int saved = PlayTools.getSavedPlayMode(mContext);
            XmPlayerManager.getInstance(mContext).setPlayMode(XmPlayListControl.PlayMode.getIndex(saved));
        }
    }

    private boolean isFromOneKeyPlay(PlayableModel playableModel) {
        if (playableModel instanceof Track) {
            Track track = (Track) playableModel;
            int source = track.getPlaySource();
            // One-key listen means a play source of 31 or 35 together with the kind "track".
            if ((source == 31
                    || source == 35)
                    && "track".equals(playableModel.getKind())) {
                return true;
            }
        }

        return false;
    }

    private void checkShouldShowLogin() {
        if (UserInfoMannage.hasLogined())
            return;
        int mListenDay = 0;
        // The stored value has the form "firstTime-count". A missing value, or one without "-", is
        // saved again as "now-0".
        String listenTimeAndDate = SharedPreferencesUtil.getInstance(mContext).getString("listen_count_and_date");
        long now = System.currentTimeMillis();
        long lastListenTime = now;
        if (!TextUtils.isEmpty(listenTimeAndDate) && listenTimeAndDate.contains("-")) {
            try {
                String[] split = listenTimeAndDate.split("-");
                long savedListenTime = Long.valueOf(split[0]);
                // If more than seven days have passed since the stored first time, the count
                // starts over at 0 with now as the new first time. Otherwise the count goes up by
                // one and the first time is kept, so the window does not move.
                if (now - savedListenTime > 7 * 24 * 60 * 60 * 1000L) {
                    mListenDay = 0;
                } else {
                    mListenDay = Integer.valueOf(split[1]);
                    mListenDay += 1;
                    lastListenTime = savedListenTime;
                }
                // The login prompt appears only when the count is exactly 16, the app is in the
                // foreground and the top fragment is not the recommend card page. For example,
                // "T-15" within the window becomes 16 and may prompt, while later switches reach
                // 17 and beyond without prompting.
                if (mListenDay == 16) {
                    boolean inRecommendPage = false;
                    try {
                        if (BaseApplication.getTopActivity() instanceof MainActivity && ((MainActivity) BaseApplication.getTopActivity()).getTopFragment() != null) {
                            String simpleClassNamme = ((MainActivity) BaseApplication.getTopActivity())
                                    .getTopFragment().getClass().getSimpleName();
                            if (simpleClassNamme.contains("RecommendAlbumCardFragment")) {
                                inRecommendPage = true;
                            }
                        }
                        if (BaseApplication.getTopActivity() != null && BaseUtil.isForegroundIsMyApplication(mContext) && !inRecommendPage) {
                            UserInfoMannage.gotoLogin(mContext, 12);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        SharedPreferencesUtil.getInstance(mContext).saveString(
                "listen_count_and_date", lastListenTime + "-" + mListenDay);

    }

    private int mCDN_TRAFFIC_CBATTERY;

    public int getT() {
        // The stored value is in seconds, and 0 means unset. Unset gives the default of 3600×1000
        // ms; a stored 600 gives 600000 ms.
        mCDN_TRAFFIC_CBATTERY = SharedPreferencesUtil.getInstance(mContext).getInt("trafficBatteryRecordInterval", 0);
        int T = 3600 * 1000;
        if (mCDN_TRAFFIC_CBATTERY != 0) {
            T = mCDN_TRAFFIC_CBATTERY * 1000;
        }
        return T;
    }

    @Override
    public boolean isPlayFragmentForeground() {
        // Reports the play fragment as foreground only when the app itself is in front and
        // PlayCompleteManager reports its page on screen.
        if (!BaseUtil.isForegroundIsMyApplication(BaseApplication.getMyApplicationContext())) {
            return false;
        }
        return PlayCompleteManager.INSTANCE.isOnScreen();
    }

    @Override
    public boolean lockScreenActivityIsShowing() {
        Activity activity = BaseApplication.getTopActivity();

        boolean isShowing = false;

        return isShowing;
    }

    private static void resertPlayErrorSign() {
        isShowPlayError = false;
        if (mPlayErrorDialog != null) {
            // Cancelling the dialog is wrapped in a try so a failure to close it still leads to
            // the reference being cleared.
            try {
                mPlayErrorDialog.cancle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mPlayErrorDialog = null;
        }
        lastErrorTime = 0;
    }

    public void setAnchorAlbumAdMap(LongSparseArray<AnchorAlbumAd> map) {
        // The map must not be null. Entries are copied into this service's own map, which is
        // cleared first, and willRestoreMapOnSwitch is set to false so list changes no longer
        // clear it.
        mAnchorAlbumAdMap.clear();
        int len = map.size();
        for (int i = 0; i < len; i++) {
            long key = map.keyAt(i);
            mAnchorAlbumAdMap.put(key, map.get(key));
        }
        willRestoreMapOnSwitch = false;
    }


    @Override
    public void onPlayListChange() {
        // Play list changes drop all ad entries unless setAnchorAlbumAdMap has been called.
        if (willRestoreMapOnSwitch) {
            mAnchorAlbumAdMap.clear();
        }
    }

    private void userTrackOnReasonDialogButtonClicked(String itemId) {
        // Records a click on the power-save guide dialog, with the button label as the item id.
        new UserTracking().setPopupType("安卓引导关闭省电功能弹窗")
                .setItem("button")
                .setItemId(itemId)
                .statIting("event", "appPushClick");
    }

    private static void userTrackOnErrorDialogButtonClicked(String itemId) {
        // Records a click on the network-error retry dialog, with the button label as the item id.
        new UserTracking().setPopupType("安卓发生网络错误弹窗")
                .setItem("button")
                .setItemId(itemId)
                .statIting("event", "appPushClick");
    }

    /**
     * 统计弹窗展示数、曝光数
     */
    private static void userTrackOnShowDialog(String pushType) {
        new UserTracking()
                .setPushType(pushType)
                .statIting("event", "appPush");
    }

    private void recordInfoToTouTiao(PlayableModel oldModel) {
    }

    /**
     * 记录每日播放的数量
     */
    private void updateTodayPlayNumRecord(boolean isInitSave) {
        // Rules: no stored record, or one with an empty date, becomes today with 0; a record from
        // today gains one, except during init; a record from another day restarts at today with 0.
        // For example, today with 4 becomes 5 after a switch. Exceptions are swallowed without
        // saving.
        try {
            PlayRecordNumDataModel model = getTodayNumData();
            if (model == null) {
                model = new PlayRecordNumDataModel(sdf.format(new Date(System.currentTimeMillis())), 0);
            } else {
                if (TextUtils.isEmpty(model.date)) {
                    model.date = sdf.format(new Date(System.currentTimeMillis()));
                    model.num = 0;
                } else if (model.date.equals(sdf.format(new Date(System.currentTimeMillis())))) {
                    if (!isInitSave) {
                        model.num++;
                    }
                } else {
                    model.date = sdf.format(new Date(System.currentTimeMillis()));
                    model.num = 0;
                }
            }
            String result = new Gson().toJson(model);
            saveTodayNumData(result);
        } catch (Exception e) {
        }
    }

    public PlayRecordNumDataModel getTodayNumData() {
        // Returns null when nothing is stored or when Gson cannot parse the stored JSON.
        PlayRecordNumDataModel model = null;
        try {
            String todayNumDataString = SharedPreferencesUtil.getInstance(mContext).getString("key_today_play_num");
            if (!TextUtils.isEmpty(todayNumDataString)) {
                Gson gson = new Gson();
                model = gson.fromJson(todayNumDataString, new TypeToken<PlayRecordNumDataModel>() {
                }.getType());
            }
        } catch (Exception e) {
        }
        return model;

    }

    public void saveTodayNumData(String data) {
        // Empty strings are not saved, so the stored record is never replaced with an empty value.
        if (!TextUtils.isEmpty(data)) {
            SharedPreferencesUtil.getInstance(mContext).saveString("key_today_play_num", data);
        }
    }

    @Override
    public void batchAdRecord(List gdtRTBList, List pangolinRTBList) {
    }

    @Override
    public long updateCSJRTBToken(int requestType, String slotId, int count) {
        return 0;
    }

    @Override
    public long updateGDTRTBToken() {
        return 0;
    }

    @Override
    public String syncBatchGetToken(List tokens, int type) {
        return null;
    }

    @Override
    public String syncBatchGetGdtSdkInfo(List infos) {
        return null;
    }

    @Override
    public long updateGDTRTBSdkInfo(String count) {
        return 0;
    }

    @Override
    public void callForTraceMarkPoint(int metaPageId, String source) {
    }

    @Override
    public void onStartGetAdsInfo(int adReportType, boolean isFromPlayControl, boolean isPreliminaryAd) {
    }

    @Override
    public void onGetAdsInfo(AdvertisList result) {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onStartPlayAds(Advertis ad, int position) {
    }

    @Override
    public void onCompletePlayAds() {
    }

    @Override
    public void onAudioAuditionOver(Track track) {
    }

    @Override
    public void onAdsStartBuffering() {

    }

    @Override
    public void onAdsStopBuffering() {

    }

    @Override
    public void onMixSoundComplete(double arg0) {

    }

    @Override
    public void onBufferProgress(int arg0) {
    }

    @Override
    public void onMixComplete() {
    }

    @Override
    public void onMixError(String arg0, int arg1, String arg2) {
    }

    @Override
    public void onMixPause() {

    }

    @Override
    public void onMixProgressUpdate(int arg0) {
    }

    @Override
    public void onMixStatusChanged(double note1, boolean note2, String note3, long note4) {
    }

    @Override
    public void onMixStop() {
    }

    @Override
    public void onRequestPlayUrlBegin() {
    }

    @Override
    public void onRequestPlayUrlError(int arg0, String arg1) {
    }

    @Override
    public void onRequestPlayUrlSuccess() {
    }

    @Override
    public void callForShowUniversalPaymentActionDialog(Track track) {
        // For a non-null track, asks the main bundle to show the payment actions dialog with the
        // source "afterSample". A routing failure only prints its stack trace.
        if (track == null) {
            return;
        }
        try {
            MainActionRouter router = (MainActionRouter) Router.getActionRouter("main");
            if (router != null) {
                IMainFunctionAction mainFunctionAction = router.getFunctionAction();
                if (mainFunctionAction != null) {
                    mainFunctionAction.requestAndShowUniversalPaymentActionsDialog(track, "afterSample");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getNewTicket(int type) {
        // Looks up the attribute for the requested type and returns the value XuidManager gives
        // for it across all processes.
        String ticketAttr = XuidManager.INSTANCE.getTicketAttr(type);
        return XuidManager.INSTANCE.getTicketForAllProcess(ticketAttr);
    }

    private boolean pauseByFreeListenV2(PlayableModel mCurModel, String from) {
        return false;
    }

    private boolean checkPauseByFreeListenV2(Track track, String from) {
        return false;
    }

    public void removeBluetoothBroadCast() {
    }


    private void addBluetoothBroadcast() {
    }

    @Override
    public String queryConfigCenter(int catId, String key, String defaultResult) {
        // Forwards to LocalConfigCenterHelper, which returns defaultResult when nothing else
        // applies.
        return LocalConfigCenterHelper.getConfigCenterResult(catId, key, defaultResult);
    }

    @Override
    public boolean isUseNewPlayFragment() {
        return true;
    }

    @Override
    public boolean isPlayingFreeListenAd() {
        return false;
    }

    @Override
    public void notifyFreeListenTimeOut() {
    }

    /**
     * Reached only from onError when the debug preference is on. It shows the debug type and
     * details in an alert whose buttons only close it.
     */
    private void showErrorDialogForDebug(Activity activity, XmPlayerException e) {
        String errorMessage = "错误类型:" + e.getErrorTypeForDebug() + ";错误详情:" + e.getErrorMessageForDebug();
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setMessage(errorMessage)
                .setOkBtn("知道了", (DialogBuilder.DialogCallback) null)
                .setCancelBtn("取消", (DialogBuilder.DialogCallback) null).showAlert();
    }

}

/*
 * Decides whether playback, live and download actions may go ahead on a mobile network, queues
 * single-track downloads and caches play-page data for offline use. The
 * confirmEnableNetworkWithoutWifi overloads all funnel into the ten-argument
 * confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow. It classifies the request, picks an activity,
 * and then either runs the accept or deny callback directly or shows a confirmation dialog whose
 * answer is saved and broadcast locally. downloadSound fetches server download info for a track,
 * merges fields from the caller's track, queues the task and then requests play-page info.
 * savePlayInfo stores that info as JSON, downloads a manuscript file and preloads covers. Shared
 * static state is a one-time toast flag and a daily download limit read from configuration when
 * the class loads.
 */
package com.ximalaya.ting.android.host.util.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.downloadservice.DownloadUtil;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.util.FileUtil;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.AccessibilityModeManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.manager.track.AlbumEventManage;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.util.PlayPageManuscriptViewUtil;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.view.other.DownloadRemindWithoutWifiDialog;
import com.ximalaya.ting.android.host.view.other.FreeFlowDialogHelper;
import com.ximalaya.ting.android.host.view.other.HintFreeFlowDialog;
import com.ximalaya.ting.android.host.xdcs.XdcsSpecUserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.httputil.BaseCall;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class DownloadTools {

    /**
     * Parameter bundle for the options overload of confirmEnableNetworkWithoutWifi; a null bundle
     * is read as all flags false and playType 0.
     */
    public static class NetworkHintOptions {
        public boolean isPlaying;
        public boolean isDownloadedTrack;
        public boolean isPublishLive;
        public boolean isLivePlay;
        public int playType = 0;
        public boolean isDubbing = false;
    }


    /**
     * Values for the soundType argument of downloadSound; there they only go into the error report
     * sent when a non-paid track has no download URL.
     */
    public static final int NORMAL_SOUND_TYPE = 0;
    public static final int TAIHE_SOUND_TYPE = 1;
    public static final int DUBBING_SOUND_TYPE = 2;


    /**
     * Request kinds derived inside confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow. With no
     * usable activity, download and live requests are refused while normal and dubbing playback
     * are accepted.
     */
    private static final int NORMAL_PLAY_TYPE = 1;
    private static final int LIVE_PLAY_TYPE = 2;
    private static final int DOWNLOAD_TYPE = 3;
    private static final int DUBBING_TYPE = 4;
    /**
     * Daily download cap from the configuration center (group "toc", key "download_max_day"), 4000
     * by default. It is read once when the class loads, so later configuration changes do not
     * reach this field.
     */
    private static int MAX_DOWNLOAD_LIMIT = ConfigureCenter.getInstance().getInt("toc", "download_max_day", 4000);
    private static final String DOC_TAG = "DownloadDocTools";

    /**
     * Local broadcast action sent when the no-WLAN download dialog appears (extra "onShow" true)
     * and again when it is answered (extra "accept" true or false).
     */
    public static final String DOWNLOAD_NETWORK_CONFIRM_DIALOG_EVENT = "DOWNLOAD_NETWORK_CONFIRM_DIALOG_EVENT";

    public static final boolean showHintDialog = false;
    public static NetworkType.NetWorkType lastNetType = NetworkType.NetWorkType.NETWORKTYPE_INVALID;
    /**
     * 不在WiFi环境下弹出的确认对话框
     */
    public static void confirmEnableNetworkWithoutWifiForGameApkDown(DialogBuilder.DialogCallback acceptCallback, final DialogBuilder.DialogCallback denyCallback){
        // Only the top activity is used here. If it is null or finishing, no dialog appears and
        // neither callback runs, so the caller gets no answer at all.
        Activity activity = MainApplication.getTopActivity();
        if(activity != null && !activity.isFinishing()){
            HintFreeFlowDialog hintFreeFlowDialog = new HintFreeFlowDialog(activity);
            hintFreeFlowDialog.setGotoFreeFill(null).isShowGotoFree(false,HintFreeFlowDialog.getGotoFreeText());
            hintFreeFlowDialog.setMessage("当前无WLAN，是否允许用流量下载");
            // The cancel button and the neutral "取消" button both route to denyCallback, so either
            // way of leaving counts as a refusal.
            hintFreeFlowDialog.setCancelBtn(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    if(denyCallback!=null){
                        denyCallback.onExecute();
                    }
                }
            });
            hintFreeFlowDialog.setOkBtn("允许", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    if(acceptCallback!=null){
                        acceptCallback.onExecute();
                    }
                }
            });
            hintFreeFlowDialog.setNeutralBtn("取消", new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    if(denyCallback!=null){
                        denyCallback.onExecute();
                    }
                }
            });
            hintFreeFlowDialog.show();

        }
    }

    /**
     * Set the first time a non-download request reaches the hint step, so
     * showFreeFlowToastOrDialog is tried at most once per process even when it then decides to
     * show nothing.
     */
    private static boolean sToastHsasShowed = false;


    /**
     * 不在WiFi环境下弹出的确认对话框
     *
     * @param isPlaying       true-播放；非true-下载
     * @param acceptCallback  确认播放后的回调
     * @param denyCallback    取消播放后的回调
     */
    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(
            boolean canTakeFreeFlow,
            DialogBuilder.DialogCallback acceptCallback,
            final DialogBuilder.DialogCallback denyCallback,
            boolean isPlaying, DialogBuilder.DialogCallback extraCallback,
            boolean isDownloadedTrack,
            boolean isPublishLive,
            boolean isLivePlay
    ) {
        // Delegates with playType 0 and isDubbing false.
        return confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(canTakeFreeFlow, acceptCallback, denyCallback, isPlaying, extraCallback, isDownloadedTrack, isPublishLive, isLivePlay, 0, false);
    }

    /**
     * 不在WiFi环境下弹出的确认对话框
     *
     * @param isPlaying       true-播放；非true-下载
     * @param acceptCallback  确认播放后的回调
     * @param denyCallback    取消播放后的回调
     */
    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(
            boolean canTakeFreeFlow,
            DialogBuilder.DialogCallback acceptCallback,
            final DialogBuilder.DialogCallback denyCallback,
            boolean isPlaying, DialogBuilder.DialogCallback extraCallback,
            boolean isDownloadedTrack,
            boolean isPublishLive,
            boolean isLivePlay,
            int playType,
            boolean isDubbing
    ) {
        // The top activity is preferred for showing UI, and the main activity is the fallback.
        Activity activityForCheckWLAN = MainApplication.getTopActivity();
        Activity activity = MainApplication.getMainActivity();

        //1-播放、2-直播、 3-下载 , 4 趣听
        int type;
        // Example: isPlaying true with isLivePlay true gives LIVE_PLAY_TYPE even if isDubbing is
        // also true, because the live check comes first. Any call with isPlaying false gives
        // DOWNLOAD_TYPE, whatever the other flags are.
        if (isPlaying) {
            if (isPublishLive || isLivePlay) {
                type = LIVE_PLAY_TYPE;
            } else {
                if (isDubbing) {
                    type = DUBBING_TYPE;
                } else {
                    type = NORMAL_PLAY_TYPE;
                }
            }
        } else {
            type = DOWNLOAD_TYPE;
        }
        // With neither activity usable, the user cannot be asked. Downloads and live requests are
        // refused, while normal and dubbing playback go ahead.
        if ((activityForCheckWLAN == null || activityForCheckWLAN.isFinishing())
                && (activity == null || activity.isFinishing())) {
            if (type == DOWNLOAD_TYPE || type == LIVE_PLAY_TYPE) {
                if (denyCallback != null) {
                    denyCallback.onExecute();
                }
            } else {
                if (acceptCallback != null) {
                    acceptCallback.onExecute();
                }
            }
            return null;
        } else {
            // The top activity is kept whenever it is non-null, even if it is finishing; only a
            // null top activity is replaced by the main activity.
            if (activityForCheckWLAN == null) {
                activityForCheckWLAN = activity;
            }

            if (activityForCheckWLAN == null) {
                if (type == DOWNLOAD_TYPE || type == LIVE_PLAY_TYPE) {
                    if (denyCallback != null) {
                        denyCallback.onExecute();
                    }
                } else {
                    if (acceptCallback != null) {
                        acceptCallback.onExecute();
                    }
                }
                return null;
            }

            // Playing a track that is already downloaded uses no mobile data, so it is accepted
            // without any prompt or hint.
            if (isPlaying && isDownloadedTrack) {
                if (acceptCallback != null) {
                    acceptCallback.onExecute();
                }
                return null;
            }
            if (type == DOWNLOAD_TYPE) {
                // The stored preference makes download consent permanent. Once the user confirms,
                // later downloads on mobile data skip the dialog and call acceptCallback directly.
                final boolean isDownloadEnabledWithoutWifi = SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("is_download_enabled_without_wifi", false);
                if (!isDownloadEnabledWithoutWifi) {
                    // The confirm listener saves the preference before calling acceptCallback.
                    // Both listeners broadcast their answer only after running their callback.
                    DownloadRemindWithoutWifiDialog dialog = new DownloadRemindWithoutWifiDialog(activityForCheckWLAN, "album",
                            new DownloadRemindWithoutWifiDialog.IConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("is_download_enabled_without_wifi", true);
                                    XdcsSpecUserUtil.INSTANCE.uploadLog("download", "downloadableNotWifi444:true");
                                    if (acceptCallback != null) {
                                        acceptCallback.onExecute();
                                    }
                                    notifyDownloadConfirmDialogClick(true);
                                }
                            }, new DownloadRemindWithoutWifiDialog.ICancelListener() {
                        @Override
                        public void onCancel() {
                            if (denyCallback != null) {
                                denyCallback.onExecute();
                            }
                            notifyDownloadConfirmDialogClick(false);
                        }
                    });
                    dialog.show();
                    dialog.setContent(activityForCheckWLAN.getString(R.string.host_download_without_wifi_tip));
                    // Listeners of DOWNLOAD_NETWORK_CONFIRM_DIALOG_EVENT receive this show event
                    // first and a separate click event later from one of the listeners above.
                    notifyDownloadConfirmDialogShow();
                } else {
                    if (acceptCallback != null) {
                        acceptCallback.onExecute();
                    }
                }

            } else {

                // Playback and live requests are never blocked here. The free-data hint is tried
                // once, and acceptCallback runs at once without waiting for it.
                if (!sToastHsasShowed) {
                    //只提示一次
                    sToastHsasShowed = true;
                    showFreeFlowToastOrDialog(activityForCheckWLAN);
                }
                if (acceptCallback != null) {
                    acceptCallback.onExecute();
                }


            }
            // Every path returns null, so callers never receive a dialog reference, even when a
            // dialog was shown.
            return null;
        }
    }

    /**
     * Nothing happens in accessibility mode. If the free-data service reports its package used up,
     * a coloured toast is shown. Otherwise the method stops while another HintFreeFlowDialog is
     * showing or when FreeFlowDialogHelper rejects showing one.
     */
    public static void showFreeFlowToastOrDialog(Activity activityForCheckWLAN) {
        if (AccessibilityModeManager.INSTANCE.isAccessibilityMode()) {
            return;
        }
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        boolean usingFreeFlow = service != null && service.freeFlowUseOver();
        if (usingFreeFlow) {
            //免流量包已用完
            showFreeFlowUseOverToast();
        } else {
            if (HintFreeFlowDialog.haveShowing ||
                    !FreeFlowDialogHelper.canShowFreeDialog()) {
                //弹窗在展示，或者不符合展示条件
                return;
            }
            // Calls made off the main thread are reported to the error collector with their stack
            // trace, so the calling path can be found.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                String stackTrace = Log.getStackTraceString(new Throwable());
                XDCSCollectUtil.statErrorToXDCS("freeFlowErrorPath", stackTrace);
            }
            HandlerManager.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    private static void showFreeFlowUseOverToast() {
        String tip = "非wifi网络，正在使用流量播放\n您订购的流量包已全部用完 ";
        SpannableString sp = new SpannableString(tip);
        // Offsets 17 to 29 cover exactly the second line of the tip, from just after the newline
        // up to the trailing space, so only that line is coloured.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC874")), 17, 29, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ToastOption option = new ToastOption();
        option.textGravity = Gravity.CENTER;
        CustomToast.showToast(sp, Toast.LENGTH_LONG, option);
    }

    /**
     * Treated as a live request: isPlaying and isPublishLive are true. With no activity it is
     * refused; otherwise it is accepted after the one-time free-data hint.
     */
    public static void confirmEnableNetworkWithoutWifiForLivePublish(DialogBuilder.DialogCallback callback1, DialogBuilder.DialogCallback callback2){
        confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(false, callback1, callback2, true, null, false, true, false);
    }

    /**
     * 不在WiFi环境下弹出的确认对话框
     *
     */
    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifi(
            DialogBuilder.DialogCallback acceptCallback,
            final DialogBuilder.DialogCallback denyCallback,
            boolean isPlaying, DialogBuilder.DialogCallback extraCallback, boolean isDownloadedTrack
    ) {
        // needCheckFreeFlow is true only when a free-data service exists, reports a need for data
        // and is not already in use; it becomes the canTakeFreeFlow argument.
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        boolean needCheckFreeFlow = (service != null && service.hasFlowNecessity() && !service.isUsingFreeFlow());
        return confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(needCheckFreeFlow, acceptCallback, denyCallback, isPlaying, extraCallback, isDownloadedTrack,false,false);
    }

    /**
     * 不在WiFi环境下弹出的确认对话框
     *
     */
    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifi(
            DialogBuilder.DialogCallback acceptCallback,
            final DialogBuilder.DialogCallback denyCallback,
            boolean isPlaying, boolean isDownloadedTrack
    ) {
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        boolean needCheckFreeFlow = (service != null && service.hasFlowNecessity() && !service.isUsingFreeFlow());
        return confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(needCheckFreeFlow, acceptCallback, denyCallback, isPlaying, null, isDownloadedTrack,false,false);
    }


    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifi(
            DialogBuilder.DialogCallback acceptCallback,
            final DialogBuilder.DialogCallback denyCallback, NetworkHintOptions options
    ) {
        // A null options bundle maps to isPlaying false, which the shared method classifies as a
        // download request and may answer with the no-WLAN download dialog.
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        boolean needCheckFreeFlow = (service != null && service.hasFlowNecessity() && !service.isUsingFreeFlow());
        return confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(
                needCheckFreeFlow,
                acceptCallback,
                denyCallback,
                options != null && options.isPlaying,
                null,
                options != null && options.isDownloadedTrack,
                options != null && options.isPublishLive,
                options != null && options.isLivePlay,
                options != null ? options.playType : 0,
                options != null && options.isDubbing);
    }

    /**
     * 不在WiFi环境下弹出的确认对话框
     *
     */
    public static HintFreeFlowDialog confirmEnableNetworkWithoutWifi(
            DialogBuilder.DialogCallback acceptCallback,
            DialogBuilder.DialogCallback denyCallback,
            boolean isPlaying, boolean isDownloadedTrack, boolean isLivePlay
    ) {
        // Besides the options overload, this is the only overload that passes isLivePlay through,
        // so live playback can be classified as LIVE_PLAY_TYPE.
        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        boolean needCheckFreeFlow = (service != null && service.hasFlowNecessity() && !service.isUsingFreeFlow());
        return confirmEnableNetworkWithoutWifiAndCanTakeFreeFlow(needCheckFreeFlow, acceptCallback, denyCallback, isPlaying, null, isDownloadedTrack, false, isLivePlay);
    }

    /**
     * The flag is written to MMKV on a background task. onPostExecute shows the success toast and
     * runs the callback even when the context was null and nothing was saved.
     */
    public static void changeNetWorkSet(final DialogBuilder.DialogCallback callback) {
        new MyAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... paramsString) {
                if (MainApplication.getMyApplicationContext() != null) {
                    MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("is_download_enabled_in_3g", true);
                    return true;
                }
                return false;
            }

            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                CustomToast.showSuccessToast("已允许2G/3G/4G播放和下载，可在设置中关闭");
                if (callback != null) {
                    callback.onExecute();
                }
            }
        }.myexec();
    }

    /**
     * 对下载列表的专辑或声音排序
     * 根据下载时间降序
     */
    public static void sortByDownloadTime(List<Track> list) {
        // Exceptions from the sort, including one caused by a null list or a null track, are
        // printed and swallowed, and the list may be left unsorted.
        try {
            // Tracks from the same album are ordered by ascending orderNum; all other pairs, and
            // same-album ties, fall back to newest createdAt first. Example: same album with
            // orderNum 5 and 2 puts 2 first; different albums created at 100 and 200 put 200
            // first.
            Collections.sort(list, new Comparator<Track>() {
                public int compare(Track o1, Track o2) {
                    if (o1.getAlbum() != null && o2.getAlbum() != null && o1.getAlbum().getAlbumId() == o2.getAlbum().getAlbumId()) {
                        // 如果是同一专辑，先按sort排序，sort值若相同，按时间降序
                        if (o1.getOrderNum() != o2.getOrderNum()) {
                            return o1.getOrderNum() - o2.getOrderNum();
                        }
                    }
                    if (o1.getCreatedAt() == o2.getCreatedAt()) {
                        return 0;
                    }
                    if (o1.getCreatedAt() > o2.getCreatedAt()) {
                        return -1;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断排序参数是否需要更新
     * 排序参数不正常的情况有两种，第一种orderNum值重复，第二种orderNum<=0与>0的混在一起
     */
    public static boolean shouldUpdateOrderNumber(List<Track> trackList) {
        // Returns false for a null or empty list and skips null tracks. Example: orders [1, 2, 2]
        // return true at the duplicate 2; [0, 3] return true because non-positive and positive
        // values are mixed; [Integer.MAX_VALUE, Integer.MAX_VALUE] return false because that value
        // is exempt from the duplicate check.
        if (trackList != null && !trackList.isEmpty()) {
            Set<Integer> orderNumSet = new HashSet<>();
            boolean hasOrderNumLessZero = false;
            boolean hasOrderNumMoreZero = false;
            for (Track track : trackList) {
                if (track != null) {
                    if (track.getOrderNum() <= 0) {
                        if (!hasOrderNumLessZero) {
                            hasOrderNumLessZero = true;
                        }
                    } else {
                        if (!hasOrderNumMoreZero) {
                            hasOrderNumMoreZero = true;
                        }
                    }
                    if (hasOrderNumLessZero && hasOrderNumMoreZero) {
                        return true;
                    }
                    if (track.getOrderNum() != Integer.MAX_VALUE && !orderNumSet.add(track.getOrderNum())) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Shows the success toast by default; a null fragment ends the call silently.
     */
    public static void downloadSound(Fragment fragment, Track sound, int soundType) {
        if (fragment == null) {
            return;
        }
        downloadSound(fragment.getContext(), sound, soundType, true);
    }


    public static void downloadSound(Fragment fragment, Track sound, int soundType, boolean showToast) {
        if (fragment == null) {
            return;
        }
        downloadSound(fragment.getContext(), sound, soundType, showToast);
    }

    /**
     * Stops quietly on a null context or track, or when the download service asks for login. A
     * paid, non-free track requested while logged out opens the login page instead.
     */
    private static void downloadSound(final Context context, final Track sound, final int soundType, final boolean showToast) {
        if (context == null) {
            return;
        }
        if (sound == null) {
            return;
        }

        if (RouteServiceUtil.getDownloadService().checkNeedLogin()) {
            return;
        }

        if (!UserInfoMannage.hasLogined() && sound.isPaid() && !sound.isFree()) {
            UserInfoMannage.gotoLogin(context);
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("trackId", sound.getDataId() + "");
        params.put("startTime", System.currentTimeMillis() + "");
        params.put("sendDataTime", System.currentTimeMillis() + "");
        long downloadedSize = sound.getDownloadedSize();
        long downloadSize = sound.getDownloadSize();
        // downloadPercent is the whole percentage of bytes already fetched, and 0 when the total
        // size is 0. Example: 30 of 120 bytes gives 3000 / 120 = 25.
        params.put("downloadPercent", ((0 == downloadSize) ? 0 : (downloadedSize * 100) / downloadSize) + "");
        // The server's Track replaces the caller's. The copies below bring back play, favourite
        // and comment counts and covers from the caller's track, and the type only when the server
        // returned type 0.
        AlbumEventManage.getSoundDownloadInfo(params, new IDataCallBack<Track>() {

            @Override
            public void onSuccess(final Track s) {
                if (s != null) {
                    // 部分字段由调用方补全
                    s.setPlayCount(sound.getPlayCount());
                    s.setFavoriteCount(sound.getFavoriteCount());
                    s.setCommentCount(sound.getCommentCount());
                    s.setCoverUrlLarge(sound.getCoverUrlLarge());
                    s.setCoverUrlMiddle(sound.getCoverUrlMiddle());
                    s.setCoverUrlSmall(sound.getCoverUrlSmall());
                    if (s.getType() == 0) {
                        s.setType(sound.getType());
                    }

                    // A non-paid track without a download URL cannot be queued. It is reported
                    // with soundType and dropped without any toast to the user.
                    if (!s.isPaid() && TextUtils.isEmpty(s.getDownloadUrl())) {
                        XDCSCollectUtil.statErrorToXDCS("download", "resource=" + soundType + ";track={" + s.toString() + "}");
                        return;
                    }
                    // && binds tighter than ||, so the failure toast shows either for an
                    // unauthorized pay track or when addTask returns false. An unauthorized pay
                    // track never reaches addTask.
                    if (s.isPayTrack() && !s.isAuthorized() || !RouteServiceUtil.getDownloadService().addTask(s)) {
                        CustomToast.showFailToast(R.string.host_add_download_fail);
                    } else {
                        if (showToast) {
                            CustomToast.showSuccessToast(R.string.host_add_download_success);
                        }
                        // After a successful queue, play-page info is fetched so savePlayInfo can
                        // cache it. Errors and exceptions in this step are ignored and leave the
                        // queued download in place.
                        HashMap<String, String> params2 = new HashMap<>();
                        params2.put("device", "android");
                        params2.put("trackId", sound.getDataId() + "");
                        try {
                            MainActionRouter mainAction = (MainActionRouter) Router.getActionRouter("main");
                            mainAction.getFunctionAction().getPlayPageInfo(sound.getDataId(), params2, new IDataCallBack<PlayingSoundInfo>() {
                                @Override
                                public void onSuccess(final PlayingSoundInfo playingSoundInfo) {
                                    if (playingSoundInfo == null) {
                                        return;
                                    }
                                    savePlayInfo(context, playingSoundInfo);
                                }

                                @Override
                                public void onError(int i, final String s) {
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                } else {
                    CustomToast.showFailToast(R.string.host_add_download_fail);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A server message is shown as it is; an empty or null message falls back to the
                // generic failure string.
                if (TextUtils.isEmpty(message)) {
                    CustomToast.showFailToast(R.string.host_add_download_fail);
                } else {
                    CustomToast.showFailToast(message);
                }
            }


        }, null);
    }

    /**
     * Runs the same play-page caching as downloadSound does after queuing, for a track given
     * directly. Null tracks and ids of zero or less are skipped.
     */
    public static void downloadPlayPageInfo(final Context context, final Track track) {
        if (track == null) {
            return;
        }
        if (track.getDataId() <= 0) {
            return;
        }
        HashMap<String, String> params2 = new HashMap<>();
        params2.put("device", "android");
        params2.put("trackId", track.getDataId() + "");
        try {
            MainActionRouter mainAction = (MainActionRouter) Router.getActionRouter("main");
            mainAction.getFunctionAction().getPlayPageInfo(track.getDataId(), params2, new IDataCallBack<PlayingSoundInfo>() {
                @Override
                public void onSuccess(final PlayingSoundInfo playingSoundInfo) {
                    if (playingSoundInfo == null) {
                        return;
                    }
                    savePlayInfo(context, playingSoundInfo);

                }

                @Override
                public void onError(int i, final String s) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does three independent things: fetches the manuscript file, preloads covers and writes the
     * JSON cache. Nothing at all is done when trackInfo is null.
     */
    public static void savePlayInfo(final Context context, final PlayingSoundInfo playingSoundInfo) {
        if (playingSoundInfo == null) {
            return;
        }
        if (playingSoundInfo.trackInfo == null) {
            return;
        }
        Logger.d("DownloadTools", "DownloadTools savePlayInfo: " + playingSoundInfo.trackInfo.title);
        // The manuscript is fetched only for a positive trackId and a docUrl that
        // PlayPageManuscriptViewUtil.decryptAndGetUrl turns into a non-null URL.
        if (playingSoundInfo.docInfo != null && playingSoundInfo.docInfo.docUrl != null
                && playingSoundInfo.trackInfo.trackId > 0) {
            final String url = PlayPageManuscriptViewUtil.decryptAndGetUrl(playingSoundInfo.docInfo.docUrl);
            if (url != null) {
                Logger.d(DOC_TAG, "DownloadTools savePlayInfo: " + url);
                HandlerManager.postOnBackgroundThread(new Runnable() {
                    @Override
                    public void run() {
                        final String playInfoDir = FileUtil.getPlayInfoCachePath(context);
                        FileUtil.createFolderIfNotExist(playInfoDir);

                        // The file name is "doc" followed by the trackId. If that file already
                        // exists, the manuscript is treated as cached and no request is made.
                        final String docFileName = "doc" + playingSoundInfo.trackInfo.trackId;
                        final File localFile = new File(playInfoDir, docFileName);
                        // Data is written to a timestamped temp file and renamed only after a full
                        // copy, so a partial download never appears under the final name.
                        final File localTempFile = new File(playInfoDir, docFileName + "-temp" + System.currentTimeMillis());
                        if (localFile.exists()) {
                            return;
                        }
                        Logger.d(DOC_TAG, "DownloadTools run: " + localFile);
                        try {
                            Request request = new Request.Builder()
                                    .url(url)
                                    .build();
                            // The request is sent synchronously, which is possible because this
                            // runnable runs on a background thread, not on the caller's thread.
                            Response response = BaseCall.getInstanse().doSync(request, 5000);
                            if (response.isSuccessful() && response.body() != null) {
                                InputStream is = response.body().byteStream();
                                localTempFile.delete();
                                if (inputStreamToFile(is, localTempFile.getAbsolutePath())) {
                                    Logger.d(DOC_TAG, "DownloadTools run: 1");
                                    // If the rename fails, the final file is still absent, so a
                                    // later call downloads the manuscript again.
                                    localTempFile.renameTo(localFile);
                                }
                            } else {
                                Logger.d(DOC_TAG, "DownloadTools run: 2");
                                response.close();
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                            Logger.e(DOC_TAG, "DownloadTools run exception", e);
                        }
                    }
                });


            }
        }
        // Cover images for the track and, when present, the album are preloaded so they can be
        // shown later from cache.
        String url1 = playingSoundInfo.trackInfo.getValidCover();
        if (url1 != null) {
            // 预加载封面
            ImageManager.from(context).downLoadBitmap(url1);
        }
        if (playingSoundInfo.albumInfo != null) {
            String url2 = playingSoundInfo.albumInfo.getValidCoverUrl();
            if (url2 != null) {
                ImageManager.from(context).downLoadBitmap(url2);
            }
        }
        // The JSON is built off the caller's thread and written to the per-track cache file. An
        // empty result or a serialization error writes nothing.
        AsyncGson<PlayingSoundInfo> gson = new AsyncGson<>();
        gson.toJsonResultOnThread(playingSoundInfo, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String result) {
                if (!TextUtils.isEmpty(result)) {
                    FileUtil.writeStr2File(result, FileUtil.getPlayInfoCacheDir(context, playingSoundInfo.trackInfo.trackId));
                }
            }

            @Override
            public void postException(Exception e) {

            }
        });
    }

    /**
     * 将输入流写入目标file
     *
     * @param ins       输入流
     * @param localPath 目标路径
     * @return true 写入成功 false 写入失败
     */
    private static boolean inputStreamToFile(InputStream ins, String localPath) {
        if (ins == null || TextUtils.isEmpty(localPath)) {
            return false;
        }
        OutputStream os = null;
        try {
            // PlayerUtil.fileIsExistCreate supplies the target file. Bytes are copied in 512-byte
            // chunks until read returns -1.
            os = new FileOutputStream(PlayerUtil.fileIsExistCreate(localPath));
            int bytesRead = 0;
            byte[] buffer = new byte[512];
            while ((bytesRead = ins.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in finally, including the input stream taken from the HTTP
            // response, so the caller does not close it.
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static boolean downloadNeedRequestDialog() {
        // True for any network state other than a Wi-Fi connection, and callers use that to decide
        // whether to ask before downloading.
        return !NetworkType.isConnectToWifi(MainApplication.getMyApplicationContext());
    }

    private static void notifyDownloadConfirmDialogShow() {
        Intent intent = new Intent(DOWNLOAD_NETWORK_CONFIRM_DIALOG_EVENT);
        intent.putExtra("onShow", true);
        LocalBroadcastManager
                .getInstance(MainApplication.getMyApplicationContext())
                .sendBroadcast(intent);
    }

    private static void notifyDownloadConfirmDialogClick(boolean accept) {
        Intent intent = new Intent(DOWNLOAD_NETWORK_CONFIRM_DIALOG_EVENT);
        intent.putExtra("accept", accept);
        LocalBroadcastManager
                .getInstance(MainApplication.getMyApplicationContext())
                .sendBroadcast(intent);
    }

    /**
     * Compares today's counter, read from MMKV under DownloadUtil.getTodayDownloadKey with 0 as
     * the default, against MAX_DOWNLOAD_LIMIT. Example: with the default 4000, a count of 4000
     * already triggers the trace event, failure toast and error report, while 3999 does nothing.
     * It only reports and does not stop any download.
     */
    public static void checkShowDownloadLimitToast(long albumId){
        String todayKey = DownloadUtil.getTodayDownloadKey();
        int todayDownloadedCount = MMKVUtil.getInstance().getInt(todayKey, 0);
        if (todayDownloadedCount >= MAX_DOWNLOAD_LIMIT) {
            new XMTraceApi.Trace()
                    .setMetaId(60631)
                    .setServiceId("slipPage")
                    .put("currPage", "album")
                    .put("currAlbumId", albumId+"")
                    .put("isDuplicateView","2")
                    .createTrace();
            Logger.i("DownloadTools", "已下载次数: " + todayDownloadedCount);
            CustomToast.showFailToast("今天提交下载超过" + MAX_DOWNLOAD_LIMIT + "条，下载完成后请明天再尝试");
            XDCSCollectUtil.statErrorToXDCS("download",
                    "用户下载超过上限,key:" + todayKey + ",value:" + todayDownloadedCount + ",max_limit:" + MAX_DOWNLOAD_LIMIT);
        }
    }
}

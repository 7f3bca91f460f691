/*
 * Handles system connectivity broadcasts and turns them into download, playback and free-flow
 * actions. Each accepted broadcast is first passed to the registered listeners and re-sent as a
 * local broadcast; then the active network is read. The static lastNetType drops repeated
 * broadcasts of a similar kind. Wi-Fi removes the free-flow proxy and resumes downloads, mobile
 * data may pause downloads and playback behind confirmation dialogs, and losing the connection
 * pauses downloads. lastChangeTo3GTime, havePlayPauseOn3G and mFreeFlowDialog carry state from a
 * mobile pause to a later return to Wi-Fi.
 */
package com.ximalaya.ting.android.host.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.application.ApplicationManager;
import com.ximalaya.ting.android.host.manager.play.PlayOffLinePostDataManager;
import com.ximalaya.ting.android.host.preinstall.PreInstallUtil;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.view.other.HintFreeFlowDialog;
import com.ximalaya.ting.android.host.xdcs.XdcsSpecUserUtil;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.routeservice.service.freeflow.IFreeFlowService;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @description 监听网络变化广播
 */
public class NetWorkChangeReceiver extends BroadcastReceiver {
    /**
     * Action of the local broadcast sent by sendNetWorkChange for every accepted connectivity
     * broadcast, before the network is read, so it also fires for changes later dropped as
     * similar.
     */
    public static final String NETWORK_CHANGE_ACTION = "network_change_action";
    private static final String Tag = "NetWorkChangeReceiver";
    /**
     * Last network type that was acted on; it starts as INVALID and is reset to INVALID on
     * disconnect, so the next connected broadcast of any valid type is handled.
     */
    private static volatile NetworkType.NetWorkType lastNetType = NetworkType.NetWorkType.NETWORKTYPE_INVALID;
    /**
     * Set by pauseDownloadAndPlay; retryPlayOnNetChange treats a Wi-Fi or allowed-mobile return
     * within 60000 ms as undoing that pause, then zeroes it. The initial 0 gives a huge
     * difference, so no retry happens before a pause.
     */
    private static long lastChangeTo3GTime = 0;
    private static boolean havePlayPauseOn3G = false;
    public static boolean hasPausedWhenNetChangeToMobile = false;
    private static HintFreeFlowDialog mFreeFlowDialog;
    public static boolean mAlreadyShowRemindDialog = false;

    /**
     * Copy-on-write list, so a listener may register or unregister from inside its callback while
     * onReceive iterates over a snapshot.
     */
    private static final CopyOnWriteArrayList<INetWorkChangeListener> mChangeListeners = new CopyOnWriteArrayList<>();

    public interface INetWorkChangeListener {
        void onReceive(Context context, Intent intent);
    }

    /**
     * Null is ignored and an equal listener is not added twice, so each listener is called once
     * per broadcast.
     */
    public static void register(INetWorkChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (!mChangeListeners.contains(listener)) {
            mChangeListeners.add(listener);
        }
    }

    public static void unRegister(INetWorkChangeListener listener) {
        if (listener == null) {
            return;
        }
        mChangeListeners.remove(listener);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d(Tag, "网络发送了变化");
        // Cached IP is cleared for every broadcast, including ones rejected by the checks below.
        NetworkUtils.phoneIp = null;
        if (intent.getAction() == null) return;
        //用户不同意隐私政策协议 不需要检查网络和IP
        if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getBooleanCompat("key_privacy_policy_agreed_new")) {
            return;
        }
        if (!intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            return;
        }
        // Listeners run before the active network is queried, so they also see broadcasts that are
        // then ignored as similar or fail to read.
        for (INetWorkChangeListener listener : mChangeListeners) {
            listener.onReceive(context, intent);
        }
        sendNetWorkChange(context);
        ConnectivityManager manager = SystemServiceManager.getConnectivityManager(context);
        NetworkInfo netInfo;
        // getActiveNetworkInfo may throw; on failure the method returns with lastNetType and
        // downloads untouched.
        try {
            netInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        Logger.log("NetWorkChangeReceiver : netInfo " + netInfo);
        //网络可用的情况
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            UserInfoMannage userInfoMannage = UserInfoMannage.getInstance();
            // Passes the logged-in user's uid to the download service on every connected
            // broadcast, before the similarity check.
            if (userInfoMannage != null && userInfoMannage.getUser() != null && UserInfoMannage.hasLogined()) {
                RouteServiceUtil.getDownloadService().userChange(userInfoMannage.getUser().getUid(), false);
            }
            UserInfoMannage.updateUserVipStatus();
            ToolUtil.cancelNotification(context.getApplicationContext(), 8);
            NetworkType.NetWorkType curNetType = NetworkType.getNetWorkType(context, true);

            Logger.log("NetWorkChangeReceiver : 0 " + curNetType);

            // Compared before lastNetType is updated: WIFI→WIFI or 2G→3G returns here, while
            // 3G→WIFI goes on.
            if (networkTypeIsSimilar(lastNetType, curNetType)) return;

            Logger.log("NetWorkChangeReceiver : 1 " + curNetType);
            XdcsSpecUserUtil.INSTANCE.uploadLog("NetWork", "网络状态发生变化: " + lastNetType + "->" + curNetType);
            lastNetType = curNetType;
            Logger.d(Tag, "网络的状态是  " + curNetType);
            // Offline play data and first-open time are sent only on 3G or Wi-Fi; the background
            // task catches its own exceptions.
            if (curNetType == NetworkType.NetWorkType.NETWORKTYPE_3G || curNetType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
                PlayOffLinePostDataManager.postPlayOffLineData(context, true);
                MyAsyncTask.execute(() -> {
                    try {
                        ApplicationManager.sendFirstOpenTime(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            IFreeFlowService service;
            //wifi处理
            if (curNetType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {

                service = FreeFlowServiceUtil.getFreeFlowService();
                if (service != null) {
                    service.removeFreeFlow();
                }

                DeviceUtil.updateMacAddress(context);
                // Resumes all downloads as Wi-Fi, which also clears
                // hasPausedWhenNetChangeToMobile.
                resumeDownloadTask(true);
                retryPlayOnNetChange(context);
            }
            //非wifi的情况
            else if (curNetType != null && curNetType != NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
                // On non-Wi-Fi connections the MAC address is refreshed only below API 23.
                if (Build.VERSION.SDK_INT < 23) {
                    DeviceUtil.updateMacAddress(context);
                }
                Logger.log("NetWorkChangeReceiver : 2 ");
                onMobileNetWorkStateChange(context);
            } else {
                service = FreeFlowServiceUtil.getFreeFlowService();
                if (service != null) {
                    service.removeFreeFlow();
                }
            }
            // Updated only on the connected path; the disconnect branch leaves
            // DownloadTools.lastNetType unchanged.
            DownloadTools.lastNetType = lastNetType;
        }
        //无网络的情况
        else {
            IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
            if (service != null) {
                service.removeFreeFlow();
            }

            Logger.i(Tag, "MyAsyncTask 网络无效 ---------- 暂停所有下载---------");
            // Reset so that any valid type on reconnect differs from it.
            lastNetType = NetworkType.NetWorkType.NETWORKTYPE_INVALID;
            pauseDownload();
        }
    }

    /**
     * True when both types are INVALID, both are WIFI, or both are in {WAP, 2G, 3G}. Any other
     * type never matches, so it is handled on every broadcast, e.g. 3G→WIFI gives false.
     */
    private boolean networkTypeIsSimilar(NetworkType.NetWorkType lastNetType, NetworkType.NetWorkType curNetType) {
        if (lastNetType == NetworkType.NetWorkType.NETWORKTYPE_INVALID && curNetType == NetworkType.NetWorkType.NETWORKTYPE_INVALID)
            return true;
        if (lastNetType == NetworkType.NetWorkType.NETWORKTYPE_WIFI && curNetType == NetworkType.NetWorkType.NETWORKTYPE_WIFI)
            return true;
        return (lastNetType == NetworkType.NetWorkType.NETWORKTYPE_WAP || lastNetType == NetworkType.NetWorkType.NETWORKTYPE_2G || lastNetType == NetworkType.NetWorkType.NETWORKTYPE_3G)
                &&
                (curNetType == NetworkType.NetWorkType.NETWORKTYPE_WAP || curNetType == NetworkType.NetWorkType.NETWORKTYPE_2G || curNetType == NetworkType.NetWorkType.NETWORKTYPE_3G);
    }

    /**
     * Playback is resumed only if a mobile pause happened less than 60 s ago, mFreeFlowDialog is
     * still held and havePlayPauseOn3G is set. The dialog is dismissed in that window whether or
     * not play resumes, and play errors are cleared in every case.
     */
    private static void retryPlayOnNetChange(Context context) {
        if (System.currentTimeMillis() - lastChangeTo3GTime < 60000) {
            lastChangeTo3GTime = 0;
            if (mFreeFlowDialog != null) {
                try {
                    mFreeFlowDialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (havePlayPauseOn3G) {
                    havePlayPauseOn3G = false;
                    XmPlayerManager.getInstance(context).play();
                }
            }
        }
        removePlayError(context);
    }

    /**
     * 移除播放模块的播放错误信息
     */
    private static void removePlayError(Context context) {
        // Acts only when an error is flagged and happened less than 90000 ms ago: it cancels the
        // error dialog and the notification with id 8.
        if (TingLocalMediaService.isShowPlayError && System.currentTimeMillis() - TingLocalMediaService.lastErrorTime < 90000) {
            try {
                if (TingLocalMediaService.mPlayErrorDialog != null) {
                    TingLocalMediaService.mPlayErrorDialog.cancle();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            ToolUtil.cancelNotification(context.getApplicationContext(), 8);
        }
    }

    /**
     * Public entry for a mobile connection; it does nothing when canUseStatistics is false.
     * Downloads and playback are paused unless the non-Wi-Fi download preference, an ordered flow
     * package or isAllowUse3G allows mobile use; otherwise the same retry as on Wi-Fi runs.
     */
    public static void onMobileNetWorkStateChange(Context context) {
        if (!PreInstallUtil.canUseStatistics(context)) return;

        IFreeFlowService service = FreeFlowServiceUtil.getFreeFlowService();
        if (service != null) service.requestFreeFlowInfoAndSetProxy(true, 1);
        if (service != null)
            Logger.d("NetWorkChangeReceiver", "     " + service.isOrderFlowPackage());


        if (!SharedPreferencesUtil.getInstance(context).getBoolean("is_download_enabled_without_wifi", false)
                && !(service != null && service.isOrderFlowPackage())
                && !NetworkUtils.isAllowUse3G) {
            pauseDownloadAndPlay(context);
            hasPausedWhenNetChangeToMobile = true;
        } else {
            retryPlayOnNetChange(context);
        }
    }

    private static void pauseDownloadAndPlay(Context context) {
        // Recorded first so a later retryPlayOnNetChange can measure the 60 s window from this
        // pause.
        lastChangeTo3GTime = System.currentTimeMillis();
        final XmPlayerManager xmp = XmPlayerManager.getInstance(context);
        // Read before pauseDownload so the dialog below depends on tasks that were unfinished at
        // this moment.
        boolean hasUnFinishDownload = RouteServiceUtil.getDownloadService().hasUnFinishDownload();
        //2G/3G下自动暂停下载
        pauseDownload();
        // Playback is paused only for online playback with the app in the foreground and a network
        // type that needs confirmation; confirming resumes play and clears the flag.
        if (xmp.isPlaying() && xmp.isOnlineSource() && NetworkUtils.isNetworkTypeNeedConfirm() && BaseUtil.isForegroundIsMyApplication(context)) {
            xmp.pause();
            havePlayPauseOn3G = true;
            DownloadTools.confirmEnableNetworkWithoutWifi(new DialogBuilder.DialogCallback() {

                @Override
                public void onExecute() {
                    xmp.play();
                    havePlayPauseOn3G = false;
                }
            }, null, true, false);
        }

        if (hasUnFinishDownload) {
            // Only this dialog is kept in mFreeFlowDialog; its confirm resumes all downloads as if
            // on Wi-Fi.
            mFreeFlowDialog = DownloadTools.confirmEnableNetworkWithoutWifi(new DialogBuilder.DialogCallback() {

                @Override
                public void onExecute() {
                    resumeDownloadTask(true);
                }
            }, null, false, false);
        }
        if (mFreeFlowDialog != null) {
            // Clears the static reference on dismiss, so retryPlayOnNetChange sees null once the
            // user has closed it.
            mFreeFlowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mFreeFlowDialog = null;
                }
            });

        }
    }

    public static void pauseDownload() {
        RouteServiceUtil.getDownloadService().pauseAllTask(true, true);
    }

    public static void resumeDownloadTask(boolean isWifi) {
        RouteServiceUtil.getDownloadService().resumeAllTask(isWifi);
        // Cleared here so the mobile-pause flag stays set only until some path resumes downloads.
        hasPausedWhenNetChangeToMobile = false;
    }

    /**
     * 网络变化的通知
     */
    public void sendNetWorkChange(Context context) {
        // Sent with no extras, so local receivers must query the network state themselves.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(NETWORK_CHANGE_ACTION);
        localBroadcastManager.sendBroadcast(intent);
    }
}

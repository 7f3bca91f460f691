/*
 * Runs a foreground Android service that lets an approved voice-assistant app drive the in-app
 * audio player over the IXmControlApi binder interface. A client first calls init, which checks
 * the signing certificate of its package against a table of MD5 digests and, on success, records
 * its uid. Only recorded uids are let through by execute, executeAsync and the listener methods.
 * execute answers at once from XmPlayerService. executeAsync replies later through a one-shot
 * IXmApiCallback, often after checkConnectState has started the player service and waited for it.
 * Player events flow the other way: status, play-mode, play-list and like-state changes are fanned
 * out to remote listeners through RemoteCallbackLists guarded by mLock.
 */
package com.ximalaya.ting.android.host.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.R;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.manager.AlbumOrderManager;
import com.ximalaya.ting.android.framework.manager.history.HistoryManagerForPlay;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.TrackCollectManager;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.manager.track.LikeTrackManage;
import com.ximalaya.ting.android.host.manager.xmlog.XmLogManager;
import com.ximalaya.ting.android.host.model.album.AlbumM;
import com.ximalaya.ting.android.host.model.base.ListModeBase;
import com.ximalaya.ting.android.host.model.mylisten.WoTingAlbumItem;
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.host.service.xmcontrolapi.Album;
import com.ximalaya.ting.android.host.service.xmcontrolapi.IXmApiCallback;
import com.ximalaya.ting.android.host.service.xmcontrolapi.IXmControlApi;
import com.ximalaya.ting.android.host.service.xmcontrolapi.IXmEventChangCallBack;
import com.ximalaya.ting.android.host.service.xmcontrolapi.IXmPlayStatusChangeCallBack;
import com.ximalaya.ting.android.host.service.xmcontrolapi.Song;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.im.base.utils.MD5;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.appnotification.NotificationChannelUtils;
import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.receive.NotificationLikeManager;
import com.ximalaya.ting.android.opensdk.player.service.IPlayListLoadStateCallback;
import com.ximalaya.ting.android.opensdk.player.service.IServiceLifeCallBack;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.MyRemoteCallbackList;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.ubt.TraceModel;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.McLogger;
import com.ximalaya.ting.android.opensdk.util.McNotificationNotifyProxy;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForMain;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmtrace.utils.AppUtils;
import com.ximalaya.ting.android.xmutil.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音助手远程控制服务
 */
public class XiaoaiControllService extends Service {

    /**
     * Created and initialised in onCreate and released and cleared in onDestroy; nothing else in
     * this class calls it.
     */
    private XiaoaiControlManagerUsePlayer mXiaoaiControlManager;
    /**
     * Set in onCreate and cleared at the start of onDestroy, so the static sendEventChange helpers
     * and getXiaoaiService only reach a live instance.
     */
    private static XiaoaiControllService mService ;



    /**
     * The same id is used for startForeground, for the extra post through
     * McNotificationNotifyProxy, and for the cancel calls in onDestroy and onPlayStart, so all of
     * them act on one notification.
     */
    private final int notificationId = 135451;
    /**
     * In this class it is only ever set to true, in onBind, so once any bind reports sdkVersion 10
     * or higher the flag stays true for the rest of the process.
     */
    public static boolean supportExtParam = false;//启动服务是否支持扩展字段的接口

    /**
     * Not a lasting registry: onReturn and onReturnErrorCode register one caller's callback,
     * broadcast and unregister it in a single block under mLock, so during a broadcast the list
     * holds just that callback.
     */
    private final RemoteCallbackList<IXmApiCallback> mXmApiCallback = new MyRemoteCallbackList<IXmApiCallback>();
    /**
     * Remote event listeners added by registerEventListener; every one of them receives every
     * event sent through sendEventChange, whatever event names it asked for.
     */
    private final RemoteCallbackList<IXmEventChangCallBack> mEventCallBack = new MyRemoteCallbackList<IXmEventChangCallBack>();
    /**
     * Remote play-status listeners; mPlayerStatusListener forwards each player event to all of
     * them through onPlayStatusChange.
     */
    private final RemoteCallbackList<IXmPlayStatusChangeCallBack> mPlayStatusChangeCallBack = new MyRemoteCallbackList<IXmPlayStatusChangeCallBack>();
    /**
     * Union of the event names from every registerEventListener call, guarded by its own monitor;
     * because it is a set, a name asked for by two listeners is stored once and removing it for
     * one removes it for all.
     */
    private final Set<String>  mRegsiterEventSet = new HashSet<>();
    /**
     * Recomputed by onEventChange from mRegsiterEventSet; playListChange sends
     * XM_API_EVENT_PLAY_LIST_CHANGED only while it is true.
     */
    private boolean eventPlayListChange;
    /**
     * Sent back as-is by getSpeedModeList; setSpeedMode takes whatever float the caller sends and
     * does not check it against this list.
     */
    private final String[] mTempoStr = new String[]{"0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "2.5", "3.0"};
    /**
     * Sent back by getAutoStopModeList; setAutoStop passes the chosen int straight to
     * PlanTerminateManagerForPlay without checking it against this array.
     */
    private final Integer[] mTimeOffArr = new Integer[]{-1, 1, 2, 3, 10, 20, 30, 60, 90};
    /**
     * Background thread and Handler for play-status fan-out; created in onCreate, quit and nulled
     * in onDestroy, and used only when the MMKV flag read by processOnHandler is true.
     */
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    /**
     * Returns null before onCreate has run and after onDestroy has started.
     */
    public static XiaoaiControllService getXiaoaiService() {
        return mService;
    }

    @Override
    public void onCreate() {
        // The instance is published before any listener is registered, so events raised during the
        // rest of onCreate already find mService set.
        super.onCreate();
        mService = this;
        // The isAlive check reuses a thread that is still running; otherwise a new thread is
        // started and the Handler is bound to its looper.
        if(mHandlerThread == null || !mHandlerThread.isAlive()){
            mHandlerThread = new HandlerThread("XiaoaiControlThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        // Must exist before onBind returns it, and the static sendEventChange helpers do nothing
        // while it is null.
        mXmControl = new XmControlImpl();

        // The service calls startForeground within onCreate; on Android 8 and later a service
        // started with startForegroundService has to do this shortly after it starts.
        NotificationCompat.Builder builder = NotificationChannelUtils.newNotificationBuilder(getApplication()).setSmallIcon(R.drawable.ting)
                .setContentTitle("正在使用喜马拉雅");
        builder.setGroupSummary(false).setGroup("后台运行服务");
        Notification notification = builder.build();
        startForeground(notificationId, notification);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null ) {
            McLogger.debugLog("通知栏权限排查fix", "notify-15");
            McLogger.debugLog("通知栏权限排查fix", "notify-16");
            // Posts the same notification again under the same id through the proxy, so it
            // replaces the foreground one rather than adding a second.
            McNotificationNotifyProxy.proxyNotify(this, notificationManager,notification, notificationId);
        }

        //初始化语音控制功能管理类
        mXiaoaiControlManager = new XiaoaiControlManagerUsePlayer();
        mXiaoaiControlManager.init();
        // A single listener slot on XmPlayerService; onDestroy sets it back to null.
        XmPlayerService.setPlayModeChangeListener(mOnPlayModeChangeListener);
        // Paired with unregisterReceiver in onDestroy, which would throw if this registration had
        // not happened.
        registerReceiver(mLikeStateChangeBroadcastReceiver, new IntentFilter("action_like_state_change"));
        // If the player service already runs, connected clients get the connect event now;
        // otherwise a one-shot lifecycle callback sends it when the player is created and removes
        // itself on either create or destroy.
        if (XmPlayerService.getPlayerSrvice() != null) {
            sendEventChange("XM_API_EVENT_PLAY_SERVICE_CONNECT");
        }else{
            // The callback removes itself first in both methods, so the connect event is sent at
            // most once per onCreate.
            XmPlayerService.addServiceLife(new IServiceLifeCallBack() {
                @Override
                public void onServiceCreate() {
                    XmPlayerService.removeServiceLife(this);
                    sendEventChange("XM_API_EVENT_PLAY_SERVICE_CONNECT");
                }

                @Override
                public void onServiceDestory() {
                    XmPlayerService.removeServiceLife(this);
                }
            });
        }
        Logger.logToFile("XiaoaiControllService : onCreate");
        XmLogger.log(XmLogger.Builder.buildLog("apm", "xiaoaicontrol"));
    }

    /**
     * Builds the albums of the local play history and replies with ret 0 and albumList. Tracks
     * with no album are skipped. When the history service or the history list is missing or empty
     * it returns without calling back, so the caller gets no reply in those cases.
     */
    private void getRecentAlbumList(IXmApiCallback callback){
        HistoryManagerForPlay historyManagerForPlay = (HistoryManagerForPlay) RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        if (historyManagerForPlay == null){
            debugLog("getRecentAlbumList s1, historyManagerForPlay is null ");
            return;
        }
        List<HistoryModel> historyTrackList = historyManagerForPlay.getTrackList();
        if (historyTrackList == null || historyTrackList.isEmpty()) {
            debugLog("getRecentAlbumList s2, trackList is null or empty");
            return;
        }
        // Duplicates are dropped by Album's own equals and hashCode; HashSet also gives no
        // ordering, so the list is not in history order.
        HashSet<Album> albumSet = new HashSet<>();
        for (HistoryModel model : historyTrackList) {
            Track track = model.getTrack();
            if (track == null || track.getAlbum()== null) {
                continue;
            }
            SubordinatedAlbum album = track.getAlbum();
            Album xmAlbum = new Album();
            xmAlbum.setId(album.getAlbumId());
            xmAlbum.setTitle(album.getAlbumTitle());
            xmAlbum.setCoverUri(album.getCoverUrlMiddle());
            albumSet.add(xmAlbum);
        }
        debugLog("getRecentAlbumList >>> albumSet size: " + albumSet.size() + ", track size: " + historyTrackList.size());
        Bundle bundle = new Bundle();
        bundle.putInt("ret", 0);
        bundle.putParcelableArrayList("albumList", new ArrayList<Album>(albumSet));
        debugLog("getRecentAlbumList >>> test get: " + bundle.getParcelableArrayList("albumList"));
        // onReturn does nothing when callback is null.
        onReturn(callback, bundle);
    }

    /**
     * Logs only in debug builds, under the fixed tag shown.
     */
    private void debugLog(String s) {
        if (ConstantsOpenSdk.isDebug) {
            Log.d("OppoScreen", s);
        }
    }

    /**
     * A null set leaves eventPlayListChange unchanged; otherwise the flag becomes true exactly
     * when any registered listener asked for XM_API_EVENT_PLAY_LIST_CHANGED.
     */
    private void onEventChange(Set<String> eventSet){
        if(eventSet != null){
           eventPlayListChange = eventSet.contains("XM_API_EVENT_PLAY_LIST_CHANGED");
        }
    }

    /**
     * Read from MMKV on every play-status event, so changing the flag takes effect on the next
     * event without a restart; it defaults to false.
     */
    private boolean processOnHandler(){
        return MMKVUtil.getInstance().getBoolean("item_xiaoai_on_handler1", false);
    }

    /**
     * With the flag on and the handler alive, the fan-out is posted to the background thread and
     * the player's listener call returns at once. Otherwise the binder calls run inline on the
     * caller's thread. The handler is null after onDestroy, which makes this fall back to the
     * inline path.
     */
    private void onPlayStatusChange( final IHandleOkCallBack handleOkCallBack){
       if(processOnHandler() && mHandler != null){
           mHandler.post(new Runnable() {
               @Override
               public void run() {
                   onPlayStatusChangeInner(handleOkCallBack);
               }
           });
       }else{
           onPlayStatusChangeInner(handleOkCallBack);
       }
    }

    /**
     * Runs one event against every registered play-status listener under mLock. The same lock
     * serialises it with sendEventChange and onReturn.
     */
    private void onPlayStatusChangeInner(IHandleOkCallBack handleOkCallBack){
        synchronized (mLock){
            // Each beginBroadcast must be matched by finishBroadcast before the next one;
            // RemoteCallbackList throws if a broadcast is started while another is open, which the
            // shared lock prevents.
            final int size = mPlayStatusChangeCallBack.beginBroadcast();
            IXmPlayStatusChangeCallBack iCallBack;
            for (int idx = 0; idx < size; ++idx) {
                iCallBack =  mPlayStatusChangeCallBack.getBroadcastItem(idx);
                try {
                    // All exceptions are caught for each listener, so one dead or failing client
                    // does not stop delivery to the rest or skip finishBroadcast.
                    handleOkCallBack.onReady(iCallBack);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            mPlayStatusChangeCallBack.finishBroadcast();
        }
    }
    /**
     * Turns the local like-state broadcast into an XM_API_EVENT_LIKE_STATE_CHANGED event. A
     * missing track id becomes 0 and a missing state becomes false.
     */
    private final BroadcastReceiver mLikeStateChangeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                return;
            }
            String action = intent.getAction();
            if("action_like_state_change".equals(action)){
                Bundle bundle = new Bundle();
                bundle.putLong("trackId", intent.getLongExtra("param_like_track_id", 0));
                bundle.putBoolean("trackIsLike", intent.getBooleanExtra("param_like_track_state", false));
                sendEventChangeHasBundle("XM_API_EVENT_LIKE_STATE_CHANGED", bundle);
            }
        }
    };

    /**
     * Sends one event with an optional bundle to every registered event listener; the registered
     * event names are not used to filter here. Only RemoteException is caught for each listener.
     */
    private void sendEventChange(String event,Bundle bundle){
            synchronized (mLock){
                final int size = mEventCallBack.beginBroadcast();
                IXmEventChangCallBack iCallBack;
                for (int idx = 0; idx < size; ++idx) {
                    iCallBack =  mEventCallBack.getBroadcastItem(idx);
                    try {
                       iCallBack.onEvnet(event,bundle);
                    }catch (RemoteException e){
                        e.printStackTrace();
                    }

                }
                mEventCallBack.finishBroadcast();
            }

    }

    /**
     * Delivers one reply to one caller by briefly registering its callback, broadcasting, and
     * unregistering it. Example: executeAsync with callback C leads to register(C), a broadcast of
     * size 1, C.onReturn(bundle), and unregister(C). A null callback is ignored, so the internal
     * calls that pass null get no reply.
     */
    private void onReturn(IXmApiCallback xmApiCallback,Bundle bundle){
        if(xmApiCallback == null){
            return;
        }
        synchronized (mLock){
            // Registration is needed because RemoteCallbackList can only call items it holds;
            // doing it inside mLock keeps another reply from landing in the same broadcast.
            mXmApiCallback.register(xmApiCallback);
            final int size = mXmApiCallback.beginBroadcast();
            IXmApiCallback iCallBack;
            for (int idx = 0; idx < size; ++idx) {
                iCallBack =  mXmApiCallback.getBroadcastItem(idx);
                try {
                    iCallBack.onReturn(bundle);
                }catch (RemoteException e){
                    e.printStackTrace();
                }

            }
            mXmApiCallback.finishBroadcast();
            mXmApiCallback.unregister(xmApiCallback);
        }
    }

    /**
     * Same one-shot pattern as onReturn, but each reply bundle carries only ret. It also reports
     * success: callers pass 0 for a completed action.
     */
    private void onReturnErrorCode(IXmApiCallback xmApiCallback,int errorCode){
        if(xmApiCallback == null){
            return;
        }

        synchronized (mLock){
            mXmApiCallback.register(xmApiCallback);
            final int size = mXmApiCallback.beginBroadcast();
            IXmApiCallback iCallBack;
            for (int idx = 0; idx < size; ++idx) {
                iCallBack =  mXmApiCallback.getBroadcastItem(idx);
                try {
                    // A new Bundle per item, so no bundle instance is shared across binder calls.
                    Bundle bundle = new Bundle();
                    bundle.putInt("ret",errorCode);
                    iCallBack.onReturn(bundle);
                }catch (RemoteException e){
                    e.printStackTrace();
                }
            }
            mXmApiCallback.finishBroadcast();
            mXmApiCallback.unregister(xmApiCallback);
        }
    }

    /**
     * Records a usage statistic and hands the start intent to XiaoaiControllUtil; the return value
     * is whatever Service's default gives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new UserTracking().setId("5494").setSrcChannel("mi").statIting("event", "voiceWakeUp");
        XiaoaiControllUtil.getInstance().onStartCommand(intent,this);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tears down in a set order: mService is cleared first so the static helpers stop sending,
     * then the receivers and player listeners, the handler thread, and finally the notification
     * and control manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mService = null;
        unregisterReceiver(mLikeStateChangeBroadcastReceiver);
        XmPlayerService.removePlayerStatusListenerOnPlayProcess(mPlayerStatusListener);
        XmPlayerService.setPlayModeChangeListener(null);
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        // Clears the play-list load-state listener only when it is still ours, so a listener
        // installed later by other code is left in place.
        if (playerService != null && playerService.getPlayListControl() != null
                && playerService.getPlayListControl().getPlayListLoadStateListener() == mPlayListLoadStateCallback) {
            playerService.getPlayListControl().setPlayListLoadStateListener(null);
        }
        // quit drops any pending status fan-outs; nulling mHandler makes later onPlayStatusChange
        // calls run inline.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
            mHandler = null;
        }
        stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null  ) {
            return;
        }
        try {
            notificationManager.cancel(notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when NotificationManager was available, because the null check above
        // returns early.
        if(mXiaoaiControlManager != null){
            mXiaoaiControlManager.release();
            mXiaoaiControlManager = null;
        }
    }

    /**
     * No-op while no service instance exists or before mXmControl is set; otherwise it sends the
     * event with no bundle.
     */
    public static void sendEventChange(String event){
        if(mService != null && mService.mXmControl != null){
            mService.sendEventChange(event,null);
        }
    }

    /**
     * Same guard as sendEventChange, but forwards the given bundle, which the like-state receiver
     * fills with trackId and trackIsLike.
     */
    public static void sendEventChangeHasBundle(String event,Bundle bundle){
        if(mService != null && mService.mXmControl != null){
            mService.sendEventChange(event,bundle);
        }
    }

    /**
     * Returns true when the MD5 hex of any signing certificate occurs in verifyStr, compared in
     * lower case. The test is a substring check on the whole comma-joined string. Example: with
     * verifyStr "aa11,bb22", a digest of BB22 is found and the method returns true. Null input or
     * no signatures gives false.
     */
    public static boolean containAppSignature(Signature[] signatures, String verifyStr){
        if(signatures != null && verifyStr != null){
            for (Signature signature : signatures) {
                // Each certificate digest is written to the log file, so the value needed for a
                // new table entry can be read from the logs.
                String signatureMd5 = MD5.hexdigest(signature.toByteArray());
                Logger.logToFile("XiaoaiControllService : containAppSignature " + signatureMd5 + "   " + verifyStr);
                if(verifyStr.toLowerCase(Locale.getDefault()).contains(signatureMd5.toLowerCase(Locale.getDefault()))){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Built-in table from package name to a comma-separated list of MD5 digests of accepted
     * signing certificates. init uses it only when the MMKV key speechControlVerify gives no
     * entries; the two tables are never merged.
     */
    private static final Map<String,String> verifyMaps = new HashMap<String,String>(){{
        put("com.miui.voiceassist","8ddb342f2da5408402d7568af21e29f9,701478a1e3b4b7e3978ea69469410f13");
        put("com.xiaomi.xiaoailite","546006caac910e821303ae86334d00a4");
        put("com.coloros.speechassist","14b6b7f88e294c5bdd4ffd16425525ec");
        put("com.heytap.speechassist","b3fdf7b7c8301469dbc8c9a96983179a");
        put("com.huawei.vassistant","745a9c4d499d675c28400fa0c22f5de7");
        put("com.vivo.musicwidgetmix","cb3817d94474ee58ab37d0825bd25f69,17f7c3978600f0d56aed0f32a1276942");
        put("com.zte.halo.app","a2e44d1795185b8e3281444007effb7f,8ddb342f2da5408402d7568af21e29f9,6b93380d592ab0c9bd5607a8a5c70d6b,48284211ec100fbb5d22c2e9e91ed057" +
                ",155b909774b201ac24bc6d62ef4a0b4f,0eef9489c079b72cacbdb4b02c791958,eb178df4852f1a13125f48e95e6d38f1,55b1c1de945ac7f54a5a1dcaad762e3d,efbfab461eee5f680df35896bf7c3375,57894ebfa7db3c4572c76d14585641d2,75e20ec287eb55751836f3eb1a2043ed");
        put("com.ximalaya.ting.harmony","933861ef93d37f28fecbdd13c3d75cb0,bc0911b2e16061882117998491268c68");
        put("com.oplus.ai.assistant","b3fdf7b7c8301469dbc8c9a96983179a");
        put("com.coloros.assistantscreen","d5f2d71470028a27f040234dbe7b62b0");
        put("com.hihonor.magicvoice","8aba517d67414279358f1ba607a967fb,6b4c3b09f3f29723450f5e06a6d7cfba");
    }};
    /**
     * The binder handed to every client by onBind; created in onCreate.
     */
    private XmControlImpl mXmControl;

    /**
     * A zero-length array used only as a monitor; one lock guards all three callback lists.
     */
    private byte [] mLock = new byte[0];

    /**
     * Android calls onBind only for the first bind with a given Intent and then reuses the binder
     * it got, so the sdkVersion check runs once per distinct intent. Every bind gets the same
     * mXmControl.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent.getIntExtra("sdkVersion", 0) >= 10) {
            XiaoaiControllService.supportExtParam = true;
        }
        Logger.logToFile("XiaoaiControllService : supportExtParam "+supportExtParam);
        return mXmControl;
    }

    /**
     * Used by checkConnectState: onServiceConnect runs once the player service exists, and
     * onServiceTimeout runs when it appears more than 10 seconds after the request.
     */
    interface IServiceState{
        void onServiceConnect();
        void onServiceTimeout();
    }

    private String timeLine;

    /**
     * Binder implementation of IXmControlApi. Access is controlled per uid through
     * verifiedCallers. isChecked and connectPackageName are single fields, overwritten by the most
     * recent init whoever made it, and are used only for the init reply and for tracing.
     */
    class XmControlImpl extends IXmControlApi.Stub{

        /**
         * Package of the most recent caller that matched a table entry; it is reported in traces
         * for all callers, not only that one.
         */
        private String connectPackageName;
        private boolean isChecked = false;
        /**
         * Maps each uid that passed init to its verified package. A concurrent map is used because
         * binder calls arrive on several threads while init writes it.
         */
        private final Map<Integer, String> verifiedCallers = new ConcurrentHashMap<>();

        /**
         * getCallingUid is valid only on the binder thread during the incoming call, so this check
         * has to run before any asynchronous step.
         */
        private boolean isCallerChecked() {
            return verifiedCallers.containsKey(getCallingUid());
        }


        /**
         * Reply for init carrying the app version code and the verification result. As a side
         * effect, when one specific package listed here has just been verified and the player
         * service is not running, it starts the player service.
         */
        private Bundle getVerifyBundleInfo(){
            Bundle bundle = new Bundle();
            bundle.putInt("xmAppVersion", AppUtils.getAppVersionCode());
            bundle.putBoolean("verifyResult", isChecked);
            if(isChecked && XmPlayerService.getPlayerSrvice() == null && "com.coloros.assistantscreen".equals(connectPackageName)){
                initPlayerService(getApplicationContext());
            }
            return bundle;
        }

        /**
         * Verifies the calling app. It is synchronized so concurrent inits do not interleave
         * writes to the shared fields. Privacy consent is checked first. Then the caller's
         * packages are walked in order, and the first one found in the table decides the result; a
         * package that is not installed is skipped. If none match, the call is traced and
         * isChecked false is returned.
         */
        @Override
        public synchronized Bundle init() throws RemoteException {
            // Resetting first means a failed re-init also takes back an earlier verification for
            // this uid.
            isChecked = false;
            final int callingUid = getCallingUid();
            verifiedCallers.remove(callingUid);
            Logger.logToFile("XiaoaiControllService == init");
            // Before privacy consent no verification is done: the reply has ret 8 and the version,
            // or is empty when the base-mode flag is set.
            if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("key_privacy_policy_agreed_new")){
                Bundle bundle = new Bundle();
                if(!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBoolean("key_is_in_base_mode")) {
                    bundle.putInt("xmAppVersion", AppUtils.getAppVersionCode());
                    bundle.putInt("ret", 8);
                }
                return bundle;
            }
            Logger.logToFile("XiaoaiControllService == init  1");
            // A shared uid can map to several packages, and any of them may match the table.
            String[] packageNameArr = getPackageManager().getPackagesForUid(getCallingUid());
            if (packageNameArr != null && packageNameArr.length > 0) {
                JSONObject signatureArr = null;
                try {
                    // A missing or malformed stored JSON leaves signatureArr null, and the
                    // built-in table below is used instead.
                    signatureArr = new JSONObject(MMKVUtil.getInstance().getString("speechControlVerify"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Map<String,String> verifyMap = new HashMap<>();
                if(signatureArr != null && signatureArr.length() > 0){
                    try {
                       Iterator<String> keyIterator = signatureArr.keys();
                       while (keyIterator.hasNext()){
                           String key = keyIterator.next();
                           verifyMap.put(key,signatureArr.getString(key));
                       }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // The stored table replaces the built-in one completely; built-in entries apply
                // only when the stored one gives nothing.
                if(ToolUtil.isEmptyMap(verifyMap)){
                    verifyMap.putAll(verifyMaps);
                }
                for (String packageName : packageNameArr) {
                    // In debug builds, a package whose name contains "test" is accepted without a
                    // signature check.
                    if (ConstantsOpenSdk.isDebug && packageName.contains("test")) {
                        isChecked = true;
                        connectPackageName = packageName;
                        verifiedCallers.put(callingUid, packageName);
                        return this.getVerifyBundleInfo();
                    }
                    String verifyStr = verifyMap.get(packageName);
                    // Packages not in the table are skipped. The first listed package ends the
                    // loop whether or not its signature matches, so a later package of the same
                    // uid is never tried.
                    if(!TextUtils.isEmpty(verifyStr)){
                        try {
                            Signature[] packageInfo = getPackageManager().getPackageInfo(packageName,
                                    PackageManager.GET_SIGNATURES).signatures;
                            connectPackageName = packageName;
                            // Example: the table value "d1,d2" with an installed certificate
                            // digest of d2 sets isChecked to true and records the uid.
                            isChecked = containAppSignature(packageInfo, verifyStr);
                            if (isChecked) {
                                verifiedCallers.put(callingUid, packageName);
                            }
                            return this.getVerifyBundleInfo();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            // Only the fall-through path is traced here; the early returns above skip it.
            trace(this.connectPackageName,"init",null);
            return this.getVerifyBundleInfo();

        }



        /**
         * Synchronous commands. An unverified uid gets ret 5, an unknown action gets ret 1, and
         * commands with no output return null. action must not be null, because switch on a null
         * String throws. seekTo, setAutoStop, setSpeedMode, setPlayMode, removeSoundList,
         * toPlayIndex, startOtherActivity and setMobilePlayEnable read the bundle without a null
         * check, so callers have to send one.
         */
        @Override
        public Bundle execute(String action, Bundle bundle) throws RemoteException {
            Logger.logToFile("XiaoaiControllService == execute" + action+"   bundle="+bundle);
            XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
            // ret 5 is the reply for a uid that has not passed init.
            if(!isCallerChecked()){
                Bundle checkBundle = new Bundle();
                checkBundle.putInt("ret", 5);
                return checkBundle;
            }
            if(bundle != null){
                // Reading any key makes Bundle unpack its parcelled data, so the toString passed
                // to trace below lists the entries instead of only a parcel size.
                bundle.get("null");
            }
            trace(this.connectPackageName,action,bundle != null ? bundle.toString() : null);
            // The player service is read once, above the switch, so every case sees the same
            // instance or null.
            switch (action) {
                case "getPlayServiceActive":
                    Bundle dataTypePlayServiceActive = new Bundle();
                    if(playerService == null){
                        dataTypePlayServiceActive.putBoolean("dataTypePlayServiceActive", false);

                    }else{
                        dataTypePlayServiceActive.putBoolean("dataTypePlayServiceActive", true);
                    }
                    return dataTypePlayServiceActive;

                case "getCurPageId":
                    Bundle dataGetCurPageId = new Bundle();
                    // Without a player service the bundle is returned empty, so the caller reads
                    // its own default for dataGetCurPageId.
                    if(playerService != null && playerService.mPlayerControl != null){
                        dataGetCurPageId.putInt("dataGetCurPageId", playerService.getPlayListControl().getNextPageId());
                    }
                    return dataGetCurPageId;
                case "play":
                    if(playerService != null){
                        playerService.startPlay();
                    }
                    break;
                case "pause":
                    if(playerService != null){
                        playerService.pausePlay(false);
                    }
                    break;
                case "stop":
                    if(playerService != null){
                        playerService.stopPlay();
                    }
                    break;
                case "playNext":
                    if(playerService != null){
                        playerService.playNext();
                    }
                    break;
                case "playPre":

                    if(playerService != null){
                        playerService.playPre();
                    }
                    break;
                case "hasNext":
                    Bundle hasNextData = new Bundle();
                    // Reports true only in list or list-loop mode; in any other mode hasNext is
                    // false even when more tracks follow. hasPre below follows the same rule.
                    boolean hasNext =  playerService != null &&
                            (playerService.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP
                                    || playerService.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST)
                            && playerService.hasNextSound();
                    hasNextData.putBoolean("hasNext", hasNext);
                    return hasNextData;

                case "hasPre":
                    Bundle hasPreData = new Bundle();
                    boolean hasPre = playerService != null &&(
                            playerService.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP
                                    || playerService.getPlayMode() == XmPlayListControl.PlayMode.PLAY_MODEL_LIST)
                            && playerService.hasPreSound();
                    hasPreData.putBoolean("hasPre", hasPre);
                    return hasPreData;
                case "isPlaying":
                    Bundle isPlayingData = new Bundle();
                    boolean isPlaying  = playerService != null && playerService.isPlaying();
                    isPlayingData.putBoolean("isPlaying", isPlaying);
                    return isPlayingData;
                case  "seekTo":
                    final int position = bundle.getInt("position");

                    if(playerService != null){
                            playerService.seekTo(position);
                    }
                    break;


                case "getPlayMode":
                    Bundle getPlayModeData = new Bundle();
                    // Sends the ordinal of the player's mode, or 0 without a service, and 0 is
                    // also the first ordinal, so the caller cannot tell these two cases apart.
                    getPlayModeData.putInt("playMode", playerService != null ? playerService
                            .getXmPlayMode().ordinal() : 0);
                    return getPlayModeData;
                case "getAutoStopModeList":
                    // Copied into a new list on each call, so the reply never shares the backing
                    // array.
                    ArrayList<Integer> autoStopModeList = new ArrayList<>(Arrays.asList(mTimeOffArr));
                    Bundle autoStopModeData = new Bundle();
                    autoStopModeData.putIntegerArrayList("autoStopList", autoStopModeList);
                    return autoStopModeData;
                case "setAutoStop":
                    // The value is passed through unchecked; what it means is decided by
                    // startTimerForPlay.
                    int autoStopMode = bundle.getInt("autoStopMode");
                    PlanTerminateManagerForPlay.getInstance().startTimerForPlay(autoStopMode);
                    break;
                case "getSpeedModeList":
                    ArrayList<String> speedModeList = new ArrayList<>(Arrays.asList(mTempoStr));
                    Bundle speedModeData = new Bundle();
                    speedModeData.putStringArrayList("speedModeList", speedModeList);
                    return speedModeData;
                case "setSpeedMode":
                    // ret 0 when the tempo was set and ret 100 when no player service exists.
                    float speedMode = bundle.getFloat("speedMode");
                    Bundle setSpeedModeData = new Bundle();
                    if (playerService != null) {
                        playerService.setTempo(speedMode);
                        setSpeedModeData.putInt("ret", 0);
                    }else{
                        setSpeedModeData.putInt("ret", 100);
                    }
                    return setSpeedModeData;
                case "getCurrentSpeedMode":
                    Bundle getSpeedData = new Bundle();
                    if(playerService != null && playerService.mPlayerControl != null){
                        getSpeedData.putFloat("currentSpeedMode", playerService.mPlayerControl.getTempo());
                    }
                    return getSpeedData;
                case "setPlayMode":
                    int playMode = bundle.getInt("playMode");
                    if(playerService != null){
                        // The client's int is turned into a mode by PlayMode.getIndex.
                        playerService.setPlayMode(XmPlayListControl.PlayMode.getIndex(playMode));
                    }
                    break;

                case "getCurrentSong":
                    PlayableModel currPlayModel;
                    Song dataTypeCurrentSong = null;
                    // Only a Track whose kind is "track" is reported; any other playable model
                    // gives a null currentSong.
                    if (playerService != null && (currPlayModel = playerService.getCurrPlayModel()) instanceof Track && "track".equals(currPlayModel.getKind())) {
                        dataTypeCurrentSong = Song.fromTrack((Track) currPlayModel);
                    }
                    Bundle getCurrentSongData = new Bundle();
                    getCurrentSongData.putParcelable("currentSong", dataTypeCurrentSong);
                    return getCurrentSongData;
                case "getLastPlayTrackInAlbum":
                    // With no bundle the album id stays 0, and the player decides what that lookup
                    // returns.
                    long albumId = 0;
                    if (bundle != null) {
                        albumId = bundle.getLong("albumId", 0);
                    }
                    Song dataTypeLastPlayTrack = null;
                    Track lastPlayTrackInAlbum;
                    if (playerService != null && (lastPlayTrackInAlbum = playerService.getLastPlayTrackInAlbum(albumId)) != null) {
                        dataTypeLastPlayTrack =  Song.fromTrack(lastPlayTrackInAlbum);
                    }
                    Bundle getLastPlayTrackData = new Bundle();
                    getLastPlayTrackData.putParcelable("dataTypeLastPlayTrack", dataTypeLastPlayTrack);
                    return getLastPlayTrackData;
                case "removeSoundList":
                    if(playerService != null){
                        playerService.removeListByIndex(bundle.getInt("removeIndex"));
                    }
                    break;
                case "getPlayListByPage":
                    // The page is not returned here: this installs our load-state listener if none
                    // is set, then loads the page, and the result reaches clients as
                    // XM_API_EVENT_PLAY_LIST_CHANGED through mPlayListLoadStateCallback.
                    XmPlayerService pageService = XmPlayerService.getPlayerSrvice();
                    if(pageService != null && pageService.getPlayListControl() != null){
                        XmPlayListControl playListControl = pageService.getPlayListControl();
                        if(playListControl.getPlayListLoadStateListener() == null){
                            playListControl.setPlayListLoadStateListener(mPlayListLoadStateCallback);
                        }
                        // loadNext defaults to true, so only an explicit false loads the previous
                        // page.
                        if(bundle != null && !bundle.getBoolean("loadNext", true)){
                            playListControl.getPrePlayList(false);
                        }else{
                            playListControl.getNextPlayList(false);
                        }
                    }
                    break;
                case "toPlayIndex":
                    final int playIndex = bundle.getInt("playIndex");
                    if(playerService != null){
                        playerService.play(playIndex);
                    }
                    break;
                case "getCurrentTime":

                    long curTime =playerService != null ?  playerService.getPlayCurrPosition() : 0;
                    Bundle getCurrentTimeData = new Bundle();
                    getCurrentTimeData.putLong("currentTime", curTime);
                    return getCurrentTimeData;
                case "getTotalTime":
                    long totalTimme = playerService != null ? playerService.getDuration() : 0;
                    Bundle getTotalTimeData = new Bundle();
                    getTotalTimeData.putLong("totalTime", totalTimme);
                    return getTotalTimeData;
                case "startOtherActivity":
                    // The URI comes from the caller and is opened with ACTION_VIEW in a new task.
                    String otherAcitivityUri = bundle.getString("otherAcitivityUri");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(otherAcitivityUri));
                    intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName componentName = intent.resolveActivity(getPackageManager());
                    String callerPackageName = verifiedCallers.get(getCallingUid());
                    // The activity is started only when the one that resolves belongs to the
                    // package verified for this uid, so a caller can open only its own activities.
                    if (componentName != null && !TextUtils.isEmpty(callerPackageName)
                            && callerPackageName.equals(componentName.getPackageName())) {
                        XiaoaiControllService.this.startActivity(intent);
                    }
                    break;
                case "setMobilePlayEnable":
                    // 0 turns mobile-network playback off and 1 turns it on, both in memory; 2
                    // sets a stored download flag instead; any other value does nothing.
                    final int mobilePlayEnable = bundle.getInt("mobilePlayEnable");
                    if(mobilePlayEnable == 0){
                        NetworkUtils.isAllowUse3G = false;
                    }else if(mobilePlayEnable == 1){
                        NetworkUtils.isAllowUse3G = true;
                    }else if(mobilePlayEnable == 2){
                        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("is_download_enabled_in_3g",true);
                    }
                    break;
                default:
                    Bundle data = new Bundle();
                    data.putInt("ret",1);
                    return data;
            }
            // Reached by the action-only commands, whose reply is null.
            return null;
        }

        /**
         * Asynchronous commands. The reply arrives through dataCallBack, either as a data bundle
         * or through onReturnErrorCode. Codes seen here: 0 done, 1 unknown action, 2 not logged
         * in, 3 no tracks, 4 request failed, 5 not verified, 6 no favourites, 9 no history, 100
         * player not ready. Several branches return without any reply when the bundle is missing.
         */
        @Override
        public void executeAsync(String action,final Bundle bundle,final IXmApiCallback dataCallBack) throws RemoteException {
            Logger.logToFile("XiaoaiControllService == executeAsync" + action+"   bundle="+bundle);
            // Checked while still on the binder thread, because the uid lookup relies on
            // getCallingUid.
            if(!isCallerChecked()){
                onReturnErrorCode(dataCallBack, 5);
                return;
            }
            trace(this.connectPackageName,action,bundle != null ? bundle.toString() : null);
            switch (action) {
                // Both history actions wait for the player service, then share loadHistory, which
                // branches on isPlayHistory.
                case "searchPlayHistory":
                case "playHistory":
                    boolean isPlayHistory = "playHistory".equals(action);
                    checkConnectState(XiaoaiControllService.this, new IServiceState() {
                        @Override
                        public void onServiceConnect() {
                            loadHistory(bundle,dataCallBack,isPlayHistory);
                        }

                        @Override
                        public void onServiceTimeout() {
                            onReturnErrorCode(dataCallBack, 100);
                        }
                    });
                    break;
                // Needs a logged-in user, otherwise ret 2. A missing bundle ends the call with no
                // reply.
                case "getSubscribeList"://分页获取订阅专辑
                    if (UserInfoMannage.hasLogined()){
                        if(bundle == null){
                            return;
                        }
                        final int pageId = bundle.getInt("pageId");
                        loadSubscribeListByRecent(pageId,dataCallBack);
                    }else{
                        onReturnErrorCode(dataCallBack, 2);
                    }
                    break;
                case "playTrackById"://根据trackId播放喜马拉雅音频
                    if(bundle == null){
                        return;
                    }
                    final long trackId = bundle.getLong("trackId");
                    // A track id of 0 or less, or a missing bundle, gets no reply. A successful
                    // play also sends nothing back; only a failure is reported, as 4.
                    if(trackId > 0){
                        checkConnectState(XiaoaiControllService.this, new IServiceState() {
                            @Override
                            public void onServiceConnect() {
                                XiaoaiControllUtil.playTrackById(trackId, new IDataCallBack<TrackM>() {
                                    @Override
                                    public void onSuccess(TrackM trackM) {
                                    }

                                    @Override
                                    public void onError(int i, String s) {
                                        onReturnErrorCode(dataCallBack, 4);
                                    }
                                });
                            }

                            @Override
                            public void onServiceTimeout() {
                                onReturnErrorCode(dataCallBack, 100);
                            }
                        });
                    }
                    break;
                // soundList is a comma-separated id string sent as trackIds; the details request
                // resolves it, and index chooses where playback starts.
                case "playSongList"://获取trackId集合，并获取详情，然后播放
                    if(bundle == null){
                        return;
                    }
                    Map<String,String> params = new HashMap<>();
                    String soundList = bundle.getString("soundList");
                    params.put("trackIds", soundList);
                    final int index = bundle.getInt("index");
                    // Runs before the request; any error in it is swallowed, so it cannot stop
                    // playback.
                    traceOPPO(soundList,index);
                    CommonRequestM.getTrackInfoListDetailV2(params, new IDataCallBack<List<Track>>() {
                        @Override
                        public void onSuccess(final List<Track> tracks) {
                            // An empty result is ret 3, not 4, so the caller can tell unknown ids
                            // from a failed request.
                            if(ToolUtil.isEmptyCollects(tracks)){
                                onReturnErrorCode(dataCallBack, 3);
                            }else{
                                playTrackList(tracks,index,true,null, dataCallBack);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            onReturnErrorCode(dataCallBack, 4);
                        }
                    });
                    break;
                case "getTrackListByAlbumId"://获取专辑一页的声音列表
                    if(bundle == null){
                        return;
                    }
                    // A pageSize of 0 or less is sent as 30 by getAlbumInfo. An album with no
                    // tracks is answered with an empty songList, not an error.
                    final int pageSize = bundle.getInt("pageSize");
                    final long albumId = bundle.getLong("albumId");
                    final boolean loadHistoryPageId = bundle.getBoolean("loadHistoryPageId");//是否加载最近一次播放的专辑的历史播放位置
                    getAlbumInfo(albumId, pageSize, loadHistoryPageId, new IDataCallBack<AlbumM>() {
                        @Override
                        public void onSuccess(AlbumM albumM) {
                            final ArrayList<Song> dataTypeSongList = new ArrayList<>();
                            if(albumM != null && albumM.getCommonTrackList() != null &&
                                    albumM.getCommonTrackList().getTracks() != null && !albumM.getCommonTrackList().getTracks().isEmpty()){
                                for (Track track:albumM.getCommonTrackList().getTracks()){
                                    dataTypeSongList.add(Song.fromTrack(track));
                                }
                            }
                            Bundle dataSongList = new Bundle();
                            dataSongList.putParcelableArrayList("songList", dataTypeSongList);
                            onReturn(dataCallBack,dataSongList);
                        }

                        @Override
                        public void onError(int i, String s) {
                            onReturnErrorCode(dataCallBack, 4);
                        }
                    });

                    break;
                case "playByAlbumId"://按专辑播放
                    final  long finalAlbumId = bundle != null ? bundle.getLong("albumId",0) : 0;
                    // Without a bundle, album id 0 is used without history; with a bundle,
                    // useHistory defaults to true.
                    final  boolean useHistory = bundle != null ? bundle.getBoolean("useHistory",true) : false;
                    checkConnectState(getApplicationContext(), new IServiceState() {
                        @Override
                        public void onServiceConnect() {
                            playByAlbumById(finalAlbumId, useHistory, dataCallBack);
                        }

                        @Override
                        public void onServiceTimeout() {
                            onReturnErrorCode(dataCallBack, 100);
                        }
                    });
                    break;
                // Answers from the live play list when the player runs; otherwise it reads the
                // saved play list JSON off the main thread. Nothing saved means no reply.
                case "getSongList":
                    XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
                    if(playerService != null && playerService.getPlayListControl() != null){
                        List<Track> tracks = playerService.getPlayListControl().getPlayList();
                        ArrayList<Song> songList = new ArrayList<>();
                        if(tracks != null){
                            for (Track track:tracks){
                                songList.add(Song.fromTrack(track));
                            }
                        }
                        Bundle songBundle = new Bundle();
                        songBundle.putParcelableArrayList("songList", songList);
                        onReturn(dataCallBack, songBundle);
                    }else{
                        // The saved list is parsed with Gson; a parse error is logged and treated
                        // the same as no saved list.
                        new MyAsyncTask<Void, Void, CommonTrackList<Track>>() {
                            @Override
                            protected CommonTrackList<Track> doInBackground(Void... params) {
                                CommonTrackList<Track> trackCommonTrackList = null;
                                String playListJson = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getStringCompat("history_play_list");
                                if(!android.text.TextUtils.isEmpty(playListJson)){
                                    try {
                                        Gson gson = new Gson();
                                        Type type = new TypeToken<CommonTrackList<Track>>(){}.getType();
                                        trackCommonTrackList = gson.fromJson(playListJson, type);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                                return trackCommonTrackList;
                            }

                            @Override
                            protected void onPostExecute(CommonTrackList<Track> trackCommonTrackList) {
                                if(trackCommonTrackList != null){
                                    List<Track> tracks = trackCommonTrackList.getTracks();
                                    ArrayList<Song> songList = new ArrayList<>();
                                    if(tracks != null){
                                        for (Track track:tracks){
                                            songList.add(Song.fromTrack(track));
                                        }
                                    }
                                    Bundle songBundle = new Bundle();
                                    songBundle.putParcelableArrayList("songList", songList);

                                    onReturn(dataCallBack, songBundle);
                                }
                            }
                        }.myexec();
                    }
                    break;
                // A positive live position is sent directly. When the position is 0 or less, the
                // saved play index picks a track from the saved list and its stored progress is
                // sent. With no player service there is no reply.
                case "getCurrentTimeSync":
                    XmPlayerService mPlayerService = XmPlayerService.getPlayerSrvice();
                    if(mPlayerService != null){
                        int playCurrentPos = mPlayerService.getPlayCurrPosition();
                        // A position of 0 is treated as not yet playing, so it falls back to the
                        // saved progress.
                        if(playCurrentPos > 0){
                            Bundle timebundle = new Bundle();
                            timebundle.putLong("currentTime", playCurrentPos);
                            onReturn(dataCallBack, timebundle);
                        }else {
                            final int playIndex = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getIntCompat("history_play_index", 0);
                            new MyAsyncTask<Void, Void, CommonTrackList<Track>>() {
                                @Override
                                protected CommonTrackList<Track> doInBackground(Void... params) {
                                    CommonTrackList<Track> trackCommonTrackList = null;
                                    String playListJson = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getStringCompat("history_play_list");
                                    if(!android.text.TextUtils.isEmpty(playListJson)){
                                        try {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<CommonTrackList<Track>>(){}.getType();
                                            trackCommonTrackList = gson.fromJson(playListJson, type);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    return trackCommonTrackList;
                                }

                                @Override
                                protected void onPostExecute(CommonTrackList<Track> trackCommonTrackList) {
                                    if(trackCommonTrackList != null){
                                        List<Track> tracks = trackCommonTrackList.getTracks();
                                        // An out-of-range saved index, a missing list or a null
                                        // track ends with no reply.
                                        if(tracks != null && playIndex >= 0 && playIndex < tracks.size()){
                                            Track track = tracks.get(playIndex);
                                            if(track != null){
                                                int videHistoryPos = PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).getSoundHistoryPos
                                                        (track.getDataId());
                                                Bundle timebundle = new Bundle();
                                                timebundle.putLong("currentTime", videHistoryPos);
                                                onReturn(dataCallBack, timebundle);
                                            }
                                        }
                                    }
                                }
                            }.myexec();
                        }

                    }
                    break;
                // Same fallback pattern as getCurrentTimeSync: the live current track if it is a
                // Track of kind "track", else the saved play list entry at the saved index. With
                // no player service there is no reply.
                case "getCurrentSongSync":
                    XmPlayerService xmPlayerSrv = XmPlayerService.getPlayerSrvice();
                    if (xmPlayerSrv != null) {
                        PlayableModel playableModel = xmPlayerSrv.getCurrPlayModel();
                        if (playableModel != null && playableModel instanceof Track && "track".equals(playableModel.getKind())) {
                            Song currentSong = Song.fromTrack((Track) playableModel);
                            Bundle currentSongBundle = new Bundle();
                            currentSongBundle.setClassLoader(Song.class.getClassLoader());
                            currentSongBundle.putParcelable("currentSong", currentSong);
                            onReturn(dataCallBack,currentSongBundle);
                        }else{
                            final int playIndex = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getIntCompat("history_play_index", 0);
                            new MyAsyncTask<Void, Void, CommonTrackList<Track>>() {
                                @Override
                                protected CommonTrackList<Track> doInBackground(Void... params) {
                                    CommonTrackList<Track> trackCommonTrackList = null;
                                    String playListJson = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getStringCompat("history_play_list");
                                    if(!android.text.TextUtils.isEmpty(playListJson)){
                                        try {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<CommonTrackList<Track>>(){}.getType();
                                            trackCommonTrackList = gson.fromJson(playListJson, type);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    return trackCommonTrackList;
                                }

                                @Override
                                protected void onPostExecute(CommonTrackList<Track> trackCommonTrackList) {
                                    if(trackCommonTrackList != null){
                                        List<Track> tracks = trackCommonTrackList.getTracks();
                                        ArrayList<Song> songList = new ArrayList<>();
                                        if(tracks != null){
                                            for (Track track:tracks){
                                                songList.add(Song.fromTrack(track));
                                            }
                                        }
                                        if(playIndex >= 0 && playIndex < songList.size()){
                                            Song currentSong = songList.get(playIndex);
                                            Bundle currentSongBundle = new Bundle();
                                            currentSongBundle.setClassLoader(Song.class.getClassLoader());
                                            currentSongBundle.putParcelable("currentSong", currentSong);
                                            onReturn(dataCallBack,currentSongBundle);
                                        }
                                    }
                                }
                            }.myexec();
                        }
                    }

                    break;
                // Sends the live duration when it is positive; otherwise the duration of the saved
                // track at the saved index. With no player service there is no reply.
                case "getTotalTimeSync":
                    XmPlayerService playService = XmPlayerService.getPlayerSrvice();
                    if(playService != null){
                        int currentDuation = playService.getDuration();
                        if(currentDuation > 0){
                            Bundle timebundle = new Bundle();
                            timebundle.putLong("totalTime", currentDuation);
                            onReturn(dataCallBack, timebundle);
                        } else {
                            final int playIndex = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getIntCompat("history_play_index", 0);
                            new MyAsyncTask<Void, Void, CommonTrackList<Track>>() {
                                @Override
                                protected CommonTrackList<Track> doInBackground(Void... params) {
                                    CommonTrackList<Track> trackCommonTrackList = null;
                                    String playListJson = PlayListMMKVUtil.getInstance(ToolUtil.getCtx()).getStringCompat("history_play_list");
                                    if(!android.text.TextUtils.isEmpty(playListJson)){
                                        try {
                                            Gson gson = new Gson();
                                            Type type = new TypeToken<CommonTrackList<Track>>(){}.getType();
                                            trackCommonTrackList = gson.fromJson(playListJson, type);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                    return trackCommonTrackList;
                                }

                                @Override
                                protected void onPostExecute(CommonTrackList<Track> trackCommonTrackList) {
                                    Track track;
                                    if(trackCommonTrackList != null){
                                        List<Track> tracks = trackCommonTrackList.getTracks();
                                        if(tracks != null && playIndex >= 0 && playIndex < tracks.size()){
                                            track = tracks.get(playIndex);
                                            if(track != null){
                                                Bundle timebundle = new Bundle();
                                                // The saved track's duration is scaled by 1000
                                                // before it is sent, so a stored 180 goes out as
                                                // 180000.
                                                timebundle.putLong("totalTime", track.getDuration() * 1000);
                                                onReturn(dataCallBack, timebundle);
                                            }
                                        }
                                    }

                                }
                            }.myexec();
                        }
                    }
                    break;
                // Needs login, ret 2 otherwise; the album list itself comes from local history,
                // not the server.
                case "getAlbumList":
                    if (!UserInfoMannage.hasLogined()){
                        onReturnErrorCode(dataCallBack, 2);
                        return;
                    }
                    getRecentAlbumList(dataCallBack);
                    break;
                // Plays the user's liked tracks starting at startPosition, which defaults to 0. A
                // login check comes first, then an empty list is ret 6 and a failed request ret 4.
                case "playLikeSound":
                    final int startPosition = bundle != null ? bundle.getInt("startPosition",0) : 0;
                    Map<String,String> param = new HashMap<>();
                    if(!UserInfoMannage.hasLogined()){
                        onReturnErrorCode(dataCallBack, 2);
                        return;
                    }
                    param.put("toUid","" + UserInfoMannage.getUid());
                    param.put("pageId","1");
                    // Only the first page, of up to 200 tracks, is requested, so favourites beyond
                    // that are never queued.
                    param.put("pageSize","200");
                    param.put("device","android");
                    CommonRequestM.getUserFavorTrack(param, new IDataCallBack<ListModeBase<TrackM>>() {

                        @Override
                        public void onSuccess(ListModeBase<TrackM> listModeBase) {
                            if(listModeBase == null || ToolUtil.isEmptyCollects(listModeBase.getList())){
                                onReturnErrorCode(dataCallBack, 6);
                            }else{
                                List<TrackM> list = listModeBase.getList();
                                // Each track is marked as liked before it is queued, so the player
                                // shows the like state without another lookup.
                                for (TrackM trackM : list) {
                                    trackM.setLike(true);
                                }
                                playTrackList(new ArrayList<>(list),
                                startPosition,true, listModeBase.getParams(), dataCallBack);
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            onReturnErrorCode(dataCallBack, 4);
                        }
                    });
                    return;
                // Both actions call LikeTrackManage; the action name picks like or unlike. They
                // need login, ret 2 otherwise, and a missing bundle gets no reply.
                case "addToFavourite"://加入收藏，登录
                case "removeFavourite"://移除收藏登录
                    if(UserInfoMannage.hasLogined()){
                        if(bundle == null){
                            return;
                        }
                        final long favouriteTrackId = bundle.getLong("trackId");
                        LikeTrackManage.toLikeOrUnLike(favouriteTrackId, "addToFavourite".equals(action), new IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // On a confirmed change, the first matching track in the live play
                                // list is updated and the notification like state is refreshed.
                                if(aBoolean != null && aBoolean){
                                    List<Track> playList = null;
                                    XmPlayerService service = XmPlayerService.getPlayerSrvice();
                                    if(service != null && service.getPlayListControl() != null) {
                                        playList = service.getPlayListControl().getPlayList();
                                    }
                                    if (playList != null) {
                                        for (int i = 0; i < playList.size(); i++) {
                                            Track track = playList.get(i);
                                            if (track != null && track.getDataId() == favouriteTrackId) {
                                                track.setLike("addToFavourite".equals(action));
                                                service.getPlayListControl().updateTrackInPlayList(i, track);
                                                NotificationLikeManager.INSTANCE.onTrackLikeStateChange();
                                                break;
                                            }
                                        }
                                    }
                                }
                                // ret 0 is sent whenever the request completes, even when the
                                // result is false or null.
                                onReturnErrorCode(dataCallBack, 0);
                            }
                            @Override
                            public void onError(int i, String s) {
                                onReturnErrorCode(dataCallBack, 4);
                            }
                        });
                    }else{
                        onReturnErrorCode(dataCallBack, 2);
                    }
                    break;
                // Collect and uncollect share one request; isRemoveTrackCollect picks the
                // direction. Completion is ret 0 whatever the Boolean, failure is ret 4, and a
                // user who is not logged in gets ret 2.
                case "addTrackCollect"://收藏声音
                case "removeTrackCollect"://取消收藏声音
                    boolean isRemoveTrackCollect = "removeTrackCollect".equals(action);
                    if(UserInfoMannage.hasLogined()){
                        if(bundle == null){
                            return;
                        }
                        final long removeTrackId = bundle.getLong("trackId");
                        TrackCollectManager.getInstance().requestCollectOrUnCollect(isRemoveTrackCollect, removeTrackId, new IDataCallBack<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                onReturnErrorCode(dataCallBack, 0);
                            }

                            @Override
                            public void onError(int i, String s) {
                                onReturnErrorCode(dataCallBack, 4);
                            }
                        });
                    }else{
                        onReturnErrorCode(dataCallBack, 2);
                    }
                    break;
                // Looks up the collect state from the play-page info; a missing otherInfo counts
                // as failure (ret 4).
                case "queryTrackCollect":
                    if(UserInfoMannage.hasLogined()){
                        if(bundle == null){
                            return;
                        }
                        HashMap<String,String> param2 = new HashMap<>();
                        param2.put("device","android");
                        param2.put("trackId", String.valueOf(bundle.getLong("trackId")));
                        CommonRequestM.getPlayPageInfoNew(bundle.getLong("trackId"), param2, new IDataCallBack<PlayingSoundInfo>() {
                            @Override
                            public void onSuccess(PlayingSoundInfo playingSoundInfo) {
                                if(playingSoundInfo == null || playingSoundInfo.otherInfo == null){
                                    onReturnErrorCode(dataCallBack, 4);
                                }else{
                                    Bundle resultBundle = new Bundle();
                                    resultBundle.putBoolean("trackIsCollect", playingSoundInfo.otherInfo.isCollect);
                                    onReturn(dataCallBack, resultBundle);
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                onReturnErrorCode(dataCallBack, 4);
                            }
                        });
                    }else{
                        // A user who is not logged in gets trackIsCollect false instead of an
                        // error code.
                        Bundle resultBundle = new Bundle();
                        resultBundle.putBoolean("trackIsCollect", false);
                        onReturn(dataCallBack, resultBundle);
                    }
                    break;
                // ret 1 marks an action that this switch does not handle.
                default:
                    onReturnErrorCode(dataCallBack, 1);
                    break;

            }
        }

        /**
         * Sends a trace for the chosen track only when the connected package is the one named in
         * the check. Example: soundList "11,22,33" with index 1 traces "22". A bad index or null
         * list throws inside the try and is ignored.
         */
        private void traceOPPO(String soundList, int index) {
            try {
                if (!"com.coloros.speechassist".equals(connectPackageName)) {//OPPO
                    return;
                }
                String[] split = soundList.split(",");
                // connectPackageName is the shared field, so it reflects the most recent
                // successful table match, not necessarily this caller.
                String trackId = split[index];
                HashMap<String, String> props = new HashMap<>();
                props.put("trackId", trackId);
                props.put("prodId", "S_PROD32_2035");
                props.put("sceneName", "3");
                TraceModel traceModel = new TraceModel();
                traceModel.serviceId = "others";
                traceModel.metaId = 43370;
                traceModel.props = props;
                UbtSourceProvider.getInstance().sendTrace(traceModel);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        /**
         * Two modes over the filtered local history. Play mode starts the first entry that has a
         * track. Search mode reports which of the given album ids appear in the history, and can
         * start the first match.
         */
        private void loadHistory(final Bundle bundle, final IXmApiCallback dataCallBack, boolean isPlayHistory){
            final Bundle resultBundle = new Bundle();
            if(!isPlayHistory){//搜索播放
                long[] albumIds = null;
                boolean hasSearchResultToPlay = false;
                if(bundle != null){
                    albumIds = bundle.getLongArray("albumIds");
                    hasSearchResultToPlay = bundle.getBoolean("hasSearchResultToPlay",false);
                }
                // No album ids means a null searchHistoryResult, with no history read.
                if(albumIds == null || albumIds.length <= 0){
                    resultBundle.putLongArray("searchHistoryResult", null);
                    onReturn(dataCallBack, resultBundle);
                    return;
                }
                final long[] finalAlbumIds = albumIds;
                final boolean finalHasSearchedToPlay = hasSearchResultToPlay;
                // The history load and filtering in LoadHistoryTask run off the main thread; the
                // callback below runs after the load.
                new LoadHistoryTask() {
                    @Override
                    protected void onPostExecute(List<HistoryModel> historyModels) {
                        if(ToolUtil.isEmptyCollects(historyModels)){
                            resultBundle.putLongArray("searchHistoryResult", null);
                            onReturn(dataCallBack, resultBundle);
                            return;
                        }else{
                            int idx = 0;
                            // set collects the matches; albumIdSet starts with the requested ids
                            // so that add returns false for them.
                            Set<Long> set = new HashSet<>();
                            Set<Long> albumIdSet = new HashSet<>();
                            while (idx < finalAlbumIds.length){
                                albumIdSet.add(finalAlbumIds[idx]);
                                idx++;
                            }
                            boolean hasDoSearchToPlay = false;
                            boolean isAdd;
                            for (HistoryModel historyModel:historyModels){
                                    if(historyModel == null){
                                        continue;
                                    }
                                    // add returns false for any album already in the set: a
                                    // requested one, or one seen earlier in the history. Example:
                                    // requested {5,7}, history albums [7,9,9,5] gives 7 (match), 9
                                    // (added), 9 (match), 5 (match), so the result is {7,9,5}.
                                    isAdd = albumIdSet.add(historyModel.getAlbumId());
                                    if(!isAdd){//有重复的，全部加到set集合中，进行过滤
                                        // Only the first match is played, and only when the caller
                                        // asked for it; its outcome is not reported.
                                        if(!hasDoSearchToPlay){//如果曾经没有播放过搜索出来的历史结果，那么就直接播放第一个
                                            if(finalHasSearchedToPlay){
                                                Track track = historyModel.getTrack();
                                                playTrackByHistory(track, true, new IPlayHistoryCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                    }
                                                    @Override
                                                    public void onError() {
                                                    }

                                                });
                                            }
                                            hasDoSearchToPlay = true;

                                        }
                                        set.add(historyModel.getAlbumId());
                                    }
                            }

                            // The result order follows HashSet iteration, not history order.
                            long [] result = new long[set.size()];
                            idx = 0;
                            for (Long id:set){
                                if(id != null){
                                    result[idx] = id;
                                }
                                idx ++;
                            }
                            resultBundle.putLongArray("searchHistoryResult", result);
                            onReturn(dataCallBack, resultBundle);
                        }
                        super.onPostExecute(historyModels);
                    }
                }.myexec();
                return;
            }
            // Play mode: an empty history is ret 9. The first entry with a track is played, and
            // playTrackByHistory's callback sends 0 or 100.
            new LoadHistoryTask() {
                @Override
                protected void onPostExecute(List<HistoryModel> historyModels) {
                    if(ToolUtil.isEmptyCollects(historyModels)){
                        onReturnErrorCode(dataCallBack, 9);
                    }else{
                        boolean played = false;
                        for (HistoryModel historyModel:historyModels){
                            if(historyModel == null){
                                continue;
                            }
                            Track track = historyModel.getTrack();
                            if(track == null){
                                continue;
                            }
                            // autoPlay defaults to true; false queues the list at the chosen track
                            // without starting it.
                            final boolean autoPlay = bundle != null ? bundle.getBoolean("autoPlay",true) : true;//是否自动播放
                            playTrackByHistory(track, autoPlay, new IPlayHistoryCallBack() {

                                @Override
                                public void onSuccess() {
                                    resultBundle.putInt("ret", 0);
                                    onReturnErrorCode(dataCallBack, 0);
                                }

                                @Override
                                public void onError() {
                                    onReturnErrorCode(dataCallBack, 100);
                                }


                            });
                            played = true;
                            break;
                        }
                        // When no entry has a track, no reply is sent.
                        if(!played){
                            super.onPostExecute(historyModels);
                        }
                    }
                }
            }.myexec();
        }


        /**
         * Counts accepted register calls against successful unregisters. The shared player
         * listener is attached on register and detached when the count returns to 0.
         */
        private int registerStatueSize = 0;
        @Override
        public void registerPlayStatueChangeListener(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
            if(!isCallerChecked()){
                return;
            }
            try {
                mPlayStatusChangeCallBack.register(iCallBack);
            }catch (Exception e){
                e.printStackTrace();
            }
            // Incremented after every call that passed the uid check; a register that threw is
            // still counted.
            registerStatueSize++;
            if(registerStatueSize > 0){
                XmPlayerService.addPlayerStatusListenerOnPlayProcees(mPlayerStatusListener);
            }
        }

        @Override
        public void unRegisterPlayStatuChangeListener(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
            if(!isCallerChecked()){
                return;
            }
            boolean removed = false;
            try {
                removed = mPlayStatusChangeCallBack.unregister(iCallBack);
            }catch (Exception ignored){
                ignored.printStackTrace();
            }
            // Only an actual removal lowers the count, so unregistering an unknown callback leaves
            // it unchanged.
            if(!removed){
                return;
            }
            registerStatueSize--;
            if(registerStatueSize == 0){
                XmPlayerService.removePlayerStatusListenerOnPlayProcess(mPlayerStatusListener);
            }
        }

        /**
         * The callback receives every event; the given names only add to the shared set that turns
         * play-list-change events on.
         */
        @Override
        public void registerEventListener(List<String> events, IXmEventChangCallBack iCallBack) throws RemoteException {
            if(!isCallerChecked()){
                return;
            }
            mEventCallBack.register(iCallBack);
            synchronized (mRegsiterEventSet) {
                // The set's monitor guards both the update and the flag recomputation, so
                // concurrent register and unregister calls do not interleave.
                mRegsiterEventSet.addAll(events);
                onEventChange(mRegsiterEventSet);
            }
        }

        /**
         * Removes the callback and its event names; names shared with other listeners are removed
         * for them too.
         */
        @Override
        public void unregisterEventListener(List<String> events, IXmEventChangCallBack iCallBack) throws RemoteException {
            if(!isCallerChecked()){
                return;
            }
            mEventCallBack.unregister(iCallBack);
            synchronized (mRegsiterEventSet) {
                mRegsiterEventSet.removeAll(events);
                onEventChange(mRegsiterEventSet);
            }
        }
    }

    /**
     * Outcome of playTrackByHistory: onSuccess after the history page is found and before playback
     * is set up, onError on any failure.
     */
    interface IPlayHistoryCallBack{
        void onSuccess();
        void onError();
    }

    /**
     * Loads the play history off the main thread and thins it: only the radio entry with the
     * latest end time and the sleep_mode entry with the latest end time are kept. Everything else
     * passes through unchanged. A missing history service yields an empty list; a null list yields
     * null.
     */
    private static class LoadHistoryTask  extends MyAsyncTask<Void,Void,List<HistoryModel>> {
        @Override
        protected List<HistoryModel> doInBackground(Void... params) {
            List<HistoryModel> trackList = new ArrayList<>();
            IHistoryManagerForPlay instance = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
            if(instance != null){
                trackList = instance.getTrackList();
            }
            // Both passes walk from the end towards 0, so removing index i or a higher index never
            // moves the entries still to be visited.
            if(trackList == null){
                return null;
            }
            int sleepIndex = -1;
            HistoryModel sleepHistory = null;
            HistoryModel radioHistory = null;
            int radioIndex = -1;
            int size = trackList.size();
            for (int i = size - 1;i>= 0;i--){
                HistoryModel historyModel = trackList.get(i);
                if(historyModel == null){
                    continue;
                }
                // Read as (track has play source 31) or isRadio, because && binds tighter than ||.
                if(historyModel.getTrack() != null && 31 == historyModel.getTrack()
                        .getPlaySource() ||
                        historyModel.isRadio ){
                    // Example: radio entries at 8 (end 100) and 3 (end 200). At i=3 the kept entry
                    // at 8 ends earlier, so index 8 is removed and 3 becomes the kept entry; a tie
                    // keeps the later index and drops the earlier one.
                    if(radioHistory != null){
                        if(radioHistory.getEndedAt() >= historyModel.getEndedAt()){
                            trackList.remove(i);
                            continue;
                        }else{
                            // Guards the removal by index; radioIndex is higher than i, so its
                            // position is unchanged when it is removed.
                            if(trackList.size() > radioIndex){
                                trackList.remove(radioIndex);
                            }
                        }
                    }
                    radioHistory = historyModel;
                    radioIndex = i;
                }
            }
            // The second pass runs on the list already thinned of radio entries.
            for (int i = trackList.size() - 1;i>= 0;i--){
                HistoryModel historyModel = trackList.get(i);
                if(historyModel == null){
                    continue;
                }
                Track track = historyModel.getTrack();
                // A track counts as sleep mode only when its kind equals "sleep_mode"; a null or
                // empty kind is skipped.
                if(track != null && !android.text.TextUtils.isEmpty(track.getKind()) && track.getKind().equals("sleep_mode")){
                    //睡眠模式只保留结束时间最晚的一条
                   if(sleepHistory != null){
                       if(sleepHistory.getEndedAt() >= historyModel.getEndedAt()){
                           trackList.remove(i);
                           continue;
                       }else{
                           trackList.remove(sleepIndex);
                       }
                   }
                    sleepHistory = historyModel;
                    sleepIndex = i;
                }

            }

            return trackList;
        }
    }

    /**
     * Starts the player service, as a foreground service on API 26 and later, where that is needed
     * for starts made from the background. Any failure is only logged, and checkConnectState then
     * gets no lifecycle callback.
     */
    private void initPlayerService(Context context){
        try {
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(XmPlayerService.getIntent(context, true));
            } else {
                context.startService(XmPlayerService.getIntent(context, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * With useHistory, it plays from the history of the album's last played track; when no history
     * track is found, or without useHistory, it loads the album's first page from the network.
     */
    private void playByAlbumById(long albumId, boolean useHistory, final IXmApiCallback dataCallBack){
        if(useHistory){
            XmPlayerService service = XmPlayerService.getPlayerSrvice();
            Track track = service != null ? service.getTrackByHistory(albumId) : null;
            // Both lookups must succeed: a history track must exist, and it is then replaced by
            // the player's last played track in that album, which may be null and sends the call
            // to the network path.
            if(track != null){
                track = service.getLastPlayTrackInAlbum(albumId);
            }
            if(track != null){
                playTrackByHistory(track, true, new IPlayHistoryCallBack() {
                    @Override
                    public void onSuccess() {
                        onReturnErrorCode(dataCallBack, 0);
                    }

                    @Override
                    public void onError() {
                        onReturnErrorCode(dataCallBack, 4);
                    }
                });
            }else{
                playByAlbumIdForNet(albumId,dataCallBack);
            }
        }else{
            playByAlbumIdForNet(albumId,dataCallBack);
        }
    }

    /**
     * Loads page 1 of up to 20 tracks of the album and plays from its first track; a null list or
     * a failed request is ret 4.
     */
    private void playByAlbumIdForNet(long albumId, final IXmApiCallback dataCallBack){
        Map<String,String> param = new HashMap<>();
        param.put("pageId", "" + 1);
        param.put("pageSize", "" + 20);
        param.put("albumId", albumId + "");
        param.put("device", "android");
        CommonRequestM.getNewsTrackList(param, new IDataCallBack<ListModeBase<TrackM>>() {
            @Override
            public void onSuccess(ListModeBase<TrackM> listModeBase) {
                if(listModeBase != null && listModeBase.getList() != null){
                    ArrayList<Track> tracks = new ArrayList<>(listModeBase.getList());
                    int startIndex = 0;//从第一个开始播放
                    playTrackList(tracks, startIndex, true,listModeBase.getParams(), dataCallBack);
                }else{
                    onReturnErrorCode(dataCallBack, 4);
                }
            }

            @Override
            public void onError(int i, String s) {
                onReturnErrorCode(dataCallBack, 4);
            }
        });
    }

    /**
     * Loads one page of up to 30 subscribed albums and replies with ret 0 and dataSubScribeList; a
     * null response or a failure is ret 4.
     */
    private void loadSubscribeListByRecent(int pageId, final IXmApiCallback dataCallBack) {
        final Bundle resultBundle = new Bundle();

        Map<String, String> param = new HashMap<>();
        param.put("pageId", "" + pageId);
        param.put("pageSize", "30");

        CommonRequestM.getMySubscribeListByUpdateXiaoAi(param, new IDataCallBack<WoTingAlbumItem>() {
            @Override
            public void onSuccess(WoTingAlbumItem woTingAlbumItem) {
                if(woTingAlbumItem != null){
                    // LinkedHashSet keeps the server's order while dropping albums that Album's
                    // equals treats as the same.
                    LinkedHashSet<Album> result = new LinkedHashSet<>();
                    if(woTingAlbumItem.getData() != null){
                        List<com.ximalaya.ting.android.opensdk.model.album.Album> albumList =
                                woTingAlbumItem.getData().createAlbums();
                        for (com.ximalaya.ting.android.opensdk.model.album.Album album : albumList) {
                            if(album!=null){
                                Album album1 = new Album();
                                album1.setId(album.getId());
                                album1.setTitle(album.getAlbumTitle());
                                album1.setCoverUri(album.getCoverUrlMiddle());
                                result.add(album1);
                            }
                        }
                    }

                    resultBundle.putInt("ret", 0);
                    resultBundle.putParcelableArrayList("dataSubScribeList", new ArrayList<>(result));
                    onReturn(dataCallBack, resultBundle);
                }else{
                    onReturnErrorCode(dataCallBack, 4);
                }
            }

            @Override
            public void onError(int i, String s) {
                onReturnErrorCode(dataCallBack, 4);
            }
        });
    }

    /**
     * Marks that no assistant app is bound, then returns Service's default, which is false, so
     * later binds do not get onRebind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        XiaoaiControllUtil.getInstance().setHasXiaoaiApp(false);
        return super.onUnbind(intent);
    }

    /**
     * Replaces the player's list and starts or selects startIndex once the player service exists.
     * It replies 0 after setup, or 100 on timeout. If the player is still null after connect, no
     * reply is sent.
     */
    private void playTrackList(List<Track> tracks, final int startIndex, final boolean autoPlay, final Map<String,String> params, final IXmApiCallback dataCallBack){
        checkConnectState(XiaoaiControllService.this, new IServiceState() {
            @Override
            public void onServiceConnect() {
                XmPlayerService playerService =  XmPlayerService.getPlayerSrvice();
                if(playerService != null){
                    // The list is set before the index is played, because play(startIndex) works
                    // on the current list.
                    playerService.setPlayList(params, tracks);
                    if(playListChange != null){
                        playListChange.onPlayListChange();
                    }
                    if(autoPlay){//设置播放位置，播放
                        playerService.play(startIndex);
                    }else{//设置播放位置，不播放
                        playerService.play(startIndex, false);
                    }
                    // playTrackByHistory passes a null callback here, so its own onSuccess is the
                    // only reply on that path.
                    onReturnErrorCode(dataCallBack, 0);
                }
            }

            @Override
            public void onServiceTimeout() {
                onReturnErrorCode(dataCallBack, 100);
            }
        });
    }

    /**
     * Calls onServiceConnect at once when the player service exists. Otherwise it starts the
     * service and waits for its lifecycle callback. The timeout is only checked when creation
     * happens, so if the service is never created neither method is called.
     */
    private void checkConnectState(Context context, final IServiceState callback) {
        if (XmPlayerService.getPlayerSrvice() == null) {
            final long mLastHandleTrackTime = System.currentTimeMillis();
            XmPlayerService.addServiceLife(new IServiceLifeCallBack() {
                @Override
                public void onServiceCreate() {
                    XmPlayerService.removeServiceLife(this);
                    // Example: request at t=0 and player created at t=12000 ms gives a timeout;
                    // created at t=3000 ms gives onServiceConnect.
                    if ((System.currentTimeMillis() - mLastHandleTrackTime) > 10000) {
                        callback.onServiceTimeout();
                        return;
                    }
                    if (callback != null) {
                        callback.onServiceConnect();
                    }
                }
                @Override
                public void onServiceDestory() {
                    XmPlayerService.removeServiceLife(this);
                }
            });
            // Started after the lifecycle callback is added, so a fast creation cannot be missed.
            initPlayerService(context);
        }else if(callback != null){
            callback.onServiceConnect();
        }
    }

    /**
     * Fetches the server history page that contains track and plays that page from the track, or
     * from the next track when this one already finished. Sort direction comes from the stored
     * album sort (0 means ascending). onSuccess is called before the list is set up; a missing
     * list, or one without the track, is an error.
     */
    public void playTrackByHistory(final Track track, final boolean autoPlay,final IPlayHistoryCallBack callBack){
        final Map<String,String> params = new HashMap<>();
        // An album-less track is sent with album id "0".
        params.put("albumId", track.getAlbum() != null ? "" + track.getAlbum().getAlbumId() : "0");
        params.put("trackId", "" + track.getDataId());
        boolean isHistorySort = true;
        // The history service differs by process: the player process uses IHistoryManagerForPlay
        // and the main process IHistoryManagerForMain. A missing service counts as sort type 0.
        boolean playerProcess = BaseUtil.isPlayerProcess(ToolUtil.getCtx());
        if(playerProcess){
            IHistoryManagerForPlay service = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
            int orderType = service != null ? service.
                    getAlbumSortByAlbumId(track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0) : 0;
            isHistorySort = orderType == 0;
        }else{
            IHistoryManagerForMain service = RouterServiceManager.getInstance().getService(IHistoryManagerForMain.class);
            int orderType = service != null ? service.
                    getAlbumSortByAlbumId(track.getAlbum() != null ? track.getAlbum().getAlbumId() : 0) : 0;
            isHistorySort = orderType == 0;
        }
        params.put("asc", String.valueOf(isHistorySort));
        CommonRequestM.getPlayHistory(params, new IDataCallBack<ListModeBase<TrackM>>() {
            @Override
            public void onSuccess(ListModeBase<TrackM> listModeBase) {
                if(listModeBase == null || listModeBase.getList() == null){
                    if(callBack != null){
                        callBack.onError();
                    }
                    return;
                }
                List<TrackM> tracks = listModeBase.getList();
                // Relies on Track's equals to find the same track in the server page.
                if(!tracks.contains(track)){
                    if(callBack != null){
                        callBack.onError();
                    }
                    return;
                }
                // Page values are added to the request params map; that map is not the one passed
                // to playTrackList below.
                int curPageId = listModeBase.getPageId();
                int maxPageId = listModeBase.getMaxPageId();
                listModeBase.getTotalCount();
                params.put("page","" + curPageId);
                params.put("total_page", String.valueOf(maxPageId));
                // Example: page 3 of 7 gives page "3", total_page "7" and pre_page "2".
                params.put("pre_page", String.valueOf(curPageId - 1));//上一页按当前页减一计算
                if(listModeBase.getList() != null){
                    if(callBack != null){
                        callBack.onSuccess();
                    }
                    XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
                    // When the track is already in the live play list, its current order and
                    // positive_seq are copied into the new list's params, so replacing the list
                    // keeps the existing ordering state.
                    if(listModeBase.getParams() != null && playerService != null &&
                            playerService.getPlayListControl() != null){
                        List<Track> trackList = playerService.getPlayListControl().getPlayList();
                        if(!ToolUtil.isEmptyCollects(trackList) && trackList.contains(track)){
                            boolean isAsc = playerService.getPlayListControl().getPlayListOrder();
                            Logger.logToFile("XiaoaiControllService : isAsc=" +isAsc);
                            listModeBase.getParams().put("local_is_asc",
                                    String.valueOf(isAsc));
                            listModeBase.getParams().put("positive_seq",
                                    String.valueOf(playerService.getPlayListControl().getPositiveSeq()));
                        }
                    }else{
                        Logger.logToFile("XiaoaiControllService : NO success isAsc");
                    }
                    List<TrackM>dataList = listModeBase.getList();
                    int playIndex =  dataList.indexOf(track);
                    // Example: the track is at index 4 of 20 and its saved progress counts as
                    // complete, so playback starts at 5; if it is at the last index, 19, it stays
                    // at 19. Without a player service the progress passed is -1.
                    int startPosition = playIndex + 1 < dataList.size() && ToolUtil.isTrackPlayComplete(playerService != null
                            ?PlayProgressManager.getInstance(XmPlayerService.getPlayerSrvice()).getSoundHistoryPos(track.getDataId())
                            : -1,
                            track.getDuration()) ? playIndex + 1 : playIndex;
                    ArrayList<Track> arrayList = new ArrayList<>(listModeBase.getList());
                    // Passes null as the callback, so playTrackList sends no reply on this path.
                    playTrackList(arrayList, startPosition,autoPlay, listModeBase.getParams(), null);
                }else{
                    if(callBack != null){
                        callBack.onError();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                if(callBack != null){
                    callBack.onError();
                }
            }
        });
    }


    /**
     * Requests one album page, with pageSize 0 or less sent as 30 and the album's stored sort
     * order. When asked, it adds the last played track id so the server returns the page that
     * contains it.
     */
    private void getAlbumInfo(long albumId, int pageSize, boolean loadHistoryPageId, final IDataCallBack<AlbumM> callBack){
        Map<String,String> param = new HashMap<>();
        param.put("albumId","" + albumId);
        // Example: pageSize 0 is sent as "30", pageSize 50 as "50".
        param.put("pageSize",""+(pageSize <= 0 ? 30 : pageSize));
        boolean isHistorySort = AlbumOrderManager.isAlbumSortAsc(albumId);
        param.put("isAsc", String.valueOf(isHistorySort));
        // No track id is sent when none is found, and the server then returns its default page.
        if(loadHistoryPageId){
            long trackId = getLastPlayTrackByAlbumId(albumId);
            if(trackId > 0){
                param.put("trackId", "" + trackId);
            }
        }
        CommonRequestM.getAlbumInfo(param, callBack);
    }


    /**
     * Looks in the player's history first, then in the SharedPreferences record keyed by album id.
     * Returns 0 when neither gives a track or when parsing fails.
     */
    private long getLastPlayTrackByAlbumId(long albumId){
        long trackId = 0;
        XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
        Track track;
        if(playerService != null && (track = playerService.getTrackByHistory(albumId)) != null){
            trackId = track.getDataId();
        }
        if(trackId <= 0){
            try {
                // Stored values hold a Track JSON followed by "__xm__" and more data; only the
                // first part is parsed.
                SharedPreferences sp = getSharedPreferences("play_track_history_record", 0);
                String  json = sp.getString("" +albumId, null);
                track = null;
                if (!TextUtils.isEmpty(json)) {
                    String[] strs = json.split("__xm__");
                    track = new Gson().fromJson(strs[0], Track.class);
                }
                if(track != null){
                    trackId = track.getDataId();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        return trackId;
    }

    /**
     * Forwards every player mode change as XM_API_EVENT_PLAY_MODE_CHANGED to all event listeners.
     */
    private final XmPlayerService.IOnPlayModeChangeListener mOnPlayModeChangeListener = new XmPlayerService.IOnPlayModeChangeListener() {
        @Override
        public void onPlayModeChange() {
            sendEventChange("XM_API_EVENT_PLAY_MODE_CHANGED");
        }
    };

    /**
     * Installed by getPlayListByPage; every successful page load is announced, whether or not any
     * listener asked for play-list events, and failures send nothing.
     */
    private final IPlayListLoadStateCallback mPlayListLoadStateCallback = new IPlayListLoadStateCallback() {
        @Override
        public void onLoadSuccess(boolean b) {
            sendEventChange("XM_API_EVENT_PLAY_LIST_CHANGED");
        }

        @Override
        public void onLoadFail() {

        }
    };

    /**
     * Raised by playTrackList after a new list is set; it is sent only while some listener has
     * registered XM_API_EVENT_PLAY_LIST_CHANGED.
     */
    private final XmPlayerManager.IOnPlayListChange playListChange = new XmPlayerManager.IOnPlayListChange() {
        @Override
        public void onPlayListChange() {
            if(!eventPlayListChange){
                return;
            }
            sendEventChange("XM_API_EVENT_PLAY_LIST_CHANGED",null);
        }
    };


    /**
     * Attached to the player while play-status listeners are registered. Each event is wrapped in
     * an IHandleOkCallBack and fanned out through onPlayStatusChange.
     */
    private final IXmPlayerStatusListener  mPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            // When playback starts, the notification under notificationId is cancelled before the
            // start event is forwarded; without a NotificationManager the method returns before
            // forwarding.
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null  ) {
                return;
            }
            try {
                notificationManager.cancel(notificationId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All events below follow the same pattern: the event is sent to each remote listener
            // by onPlayStatusChange, either inline or on the handler thread.
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onPlayStart();
                }
            });
        }

        @Override
        public void onPlayPause() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onPlayPause();
                }
            });
        }

        @Override
        public void onPlayStop() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onPlayStop();
                }
            });
        }

        @Override
        public void onSoundPlayComplete() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onSoundPlayComplete();
                }
            });
        }

        @Override
        public void onSoundPrepared() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onSoundPrepared();
                }
            });
        }

        // Models that are not Track are sent as null, so a client can receive null for either
        // side.
        @Override
        public void onSoundSwitch(final PlayableModel lastModel, final PlayableModel curModel) {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onSoundSwitch(
                            lastModel instanceof Track ? Song.fromTrack((Track)lastModel) : null,
                            curModel instanceof Track ? Song.fromTrack((Track)curModel) : null);
                }
            });
        }

        @Override
        public void onBufferingStart() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onBufferingStart();
                }
            });
        }

        @Override
        public void onBufferingStop() {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onBufferingStop();
                }
            });
        }

        @Override
        public void onBufferProgress(final int position) {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onBufferProgress(position);
                }
            });
        }

        @Override
        public void onPlayProgress(final int currPos, final int duration) {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onPlayProgress(currPos,duration);
                }
            });
        }

        // Only the fact of an error is forwarded; the exception itself stays in this process.
        @Override
        public boolean onError(XmPlayerException e) {
            onPlayStatusChange(new IHandleOkCallBack() {
                @Override
                public void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException {
                    iCallBack.onError();
                }
            });
            return false;
        }
    };

    /**
     * One call per remote listener; a RemoteException thrown here is caught by
     * onPlayStatusChangeInner and the other listeners still get the event.
     */
    interface IHandleOkCallBack{
        void onReady(IXmPlayStatusChangeCallBack iCallBack) throws RemoteException;
    }

    /**
     * Records one control action. The high-frequency polling actions and getPlayMode return early
     * and are never traced. isFirstPlay is the inverse of XmPlayerService.hasPlayed.
     */
    public static void trace(String connectPackageName,String action,String description) {
        // These polling actions are skipped, so only commands and state changes reach the trace
        // stream.
        if("getCurrentSong".equals(action) || "isPlaying".equals(action) || "getCurrentTime".equals(action) || "getTotalTime".equals(action)
                || "getCurPageId".equals(action)){
            return;
        }
        if("getPlayMode".equals(action)){
            return;
        }
        Logger.logToFile("XiaoaiControllService : trace "+connectPackageName+"  action="+action+" hasPlayed="+ XmPlayerService.hasPlayed);
        // description is the bundle's toString, or null when there is no bundle.
        XMTraceApi.Trace trace = new XMTraceApi.Trace()
                .setMetaId(54928)
                .setServiceId("others")
                .put("Text", connectPackageName)
                .put("keyWord", action)
                .put("isFirstPlay", XmPlayerService.hasPlayed ? "false" : "true")
                .put("description", description);
        // In the player process the trace goes through XmLogManager; in any other process it is
        // created directly.
        if (BaseUtil.isPlayerProcess(ToolUtil.getCtx())) {
            XmLogManager.sendToXlog(trace);
        } else {
            trace.createTrace();
        }
    }
}

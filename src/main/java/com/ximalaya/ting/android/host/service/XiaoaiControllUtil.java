/*
 * Connects an outside voice-assistant app to the in-app player in both directions. Building the
 * singleton checks whether either of two listed packages is installed at or above a minimum
 * version code, and remembers which one was found. Incoming control intents go to onStartCommand,
 * which turns a control-type string into an internal number and then drives XmPlayerService or
 * opens pages through iting deep links. Playing a track by id first makes sure the player service
 * is running, then fetches the track details. State and error broadcasts go out only while both
 * the detection flag and a stored flag are true, and they are addressed to the detected package.
 */
package com.ximalaya.ting.android.host.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.request.CommonRequestM;
import com.ximalaya.ting.android.host.model.track.TrackM;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IServiceLifeCallBack;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy singleton: all state lives on the single instance, and code here reaches it through
 * getInstance(), even from inside its own methods.
 */
class XiaoaiControllUtil {

    public final static String ACTION = "com.ximalaya.ting.android.xiaoai.controll.action";
    public final static String CONTROL_TYPE = "controlType";
    public final static String DATA_ALBUM_ID = "albumId";
    public final static String DATA_TRACK_ID = "trackId";
    public final static String DATA_SET_MOBILE_PLAY_ABLE = "setMobilePlay";

    // 语音操作类型
    public final static String CONTROL_TYPE_SET_MOBILE_PLAY_ENABLE = "mobilePlayEnable";//设置是否允许使用移动流量
    public final static String CONTROL_TYPE_OPEN_PLAY = "openPlay"; //打开播放页面
    public final static String CONTROL_TYPE_PLAY = "play"; //播放
    public final static String CONTROL_TYPE_PAUSE = "pause";//暂停
    public final static String CONTROL_TYPE_NEXT = "next";//下一个
    public final static String CONTROL_TYPE_PRE = "pre"; //上一个
    public final static String CONTROL_TYPE_START_ALBUM = "startAlbum";//播放专辑
    public final static String CONTROL_TYPE_STOP = "stop";//关闭
    public final static String CONTROL_TYPE_PLAY_TRACK = "playTrack";//播放声音

    // 错误码
    public final static int ERROR_CODE_MOBILE_NET_CANNOT_PLAY = -1;
    public final static int ERROR_CODE_NO_VIP = -3;
    public final static int ERROR_CODE_NO_NEXT = -4;
    public final static int ERROR_CODE_NO_PRE = -5;
    public final static int ERROR_CODE_NO_SOUND_SOURCE = -6;

    /**
     * volatile is needed for the double-checked locking in getInstance, so no thread can see a
     * partly constructed instance.
     */
    private static volatile XiaoaiControllUtil sControllUtil;
    /**
     * Becomes true when init finds a package at the required version, or when
     * setHasXiaoaiApp(true) is called after a control intent arrives.
     */
    private boolean hasXiaoaiApp = false;
    private CurPageInfo mCurPageInfo;
    /**
     * Maps each package name to its minimum versionCode. HashMap iteration order is not insertion
     * order, so if both packages qualify, hash order decides which one init picks.
     */
    private Map<String, Long> pageInfoAndVersions = new HashMap<String, Long>() {{
        put("com.miui.voiceassist", 304002000L);
        put("com.xiaomi.xiaoailite", 101006000L);
    }};

    public void init(Context context) {
        // The first qualifying entry returns at once. Every entry that fails resets the flag to
        // false, so the flag stays false unless some entry matches.
        for (Map.Entry<String, Long> entry : pageInfoAndVersions.entrySet()) {
            try {
                // For a package that is not installed, getPackageInfo throws
                // NameNotFoundException, which the catch below turns into false.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(entry.getKey(), 0);
                if (packageInfo == null) {
                    hasXiaoaiApp = false;
                } else if (packageInfo.versionCode >= entry.getValue()) {
                    mCurPageInfo = new CurPageInfo();
                    mCurPageInfo.pageName = entry.getKey();
                    mCurPageInfo.pageVersion = entry.getValue();
                    hasXiaoaiApp = true;
                    return;
                } else {
                    hasXiaoaiApp = false;
                }
            } catch (PackageManager.NameNotFoundException e1) {
                hasXiaoaiApp = false;
            } catch (Exception e2) {
                hasXiaoaiApp = false;
            }
        }

        // Reached only when no entry matched, because a match returns early, so this line logs
        // false.
        Logger.logToFile("XiaoaiControl == init = " + hasXiaoaiApp);
    }

    public static XiaoaiControllUtil getInstance() {
        if (sControllUtil == null) {
            synchronized (XiaoaiControllUtil.class) {
                if (sControllUtil == null) {
                    sControllUtil = new XiaoaiControllUtil();
                }
            }
        }
        return sControllUtil;
    }

    private XiaoaiControllUtil() {
        // Detection runs once, with the application context, when getInstance first creates the
        // instance.
        init(MainApplication.getMyApplicationContext());
    }

    public boolean isHasXiaoaiApp() {
        return hasXiaoaiApp;
    }

    /**
     * Also saves the flag under the key that canSendMessage reads, so the saved value outlives
     * this instance.
     */
    public void setHasXiaoaiApp(boolean hasXiaoaiApp) {
        this.hasXiaoaiApp = hasXiaoaiApp;
        MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_has_receiver_xiaoai_control", hasXiaoaiApp);
    }

    /**
     * 播放状态变化（播放或者暂停）
     */
    public void sendPlayState(boolean isPlaying, long trackId, String trackName) {
        if (canSendMessage()) {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.android.xiaoai.PLAYER_STATUS");
            // If no package was detected but sending was enabled through setHasXiaoaiApp, the
            // broadcast has no target package and reaches any receiver registered for the action.
            if (mCurPageInfo != null) {
                intent.setPackage(mCurPageInfo.pageName);
            }
            // Status 2 means playing and 3 means paused. The id and title come from the callers
            // below.
            intent.putExtra("status", isPlaying ? 2 : 3);
            intent.putExtra("id", trackId);
            intent.putExtra("title", trackName);

            MainApplication.getMyApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 当前播放出错广播
     */
    public void sendPlayError(int errorCode, String errorMs) {
        if (canSendMessage()) {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.android.xiaoai.PLAYER_ERROR");
            if (mCurPageInfo != null) {
                intent.setPackage(mCurPageInfo.pageName);
            }
            intent.putExtra("code", errorCode);
            intent.putExtra("message", errorMs);

            MainApplication.getMyApplicationContext().sendBroadcast(intent);
        }
    }

    private boolean canSendMessage() {
        // Both conditions must hold: the in-memory detection flag and the stored flag. Code here
        // writes the stored flag only in setHasXiaoaiApp, which onStartCommand calls when a
        // control intent arrives.
        return hasXiaoaiApp && MmkvCommonUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_has_receiver_xiaoai_control");
    }

    /**
     * Reads the current model from the running player service. A Track reports its title and a
     * Schedule its radio name; any other model type, or no running service, sends nothing.
     */
    public void onPlayStart() {
        if (canSendMessage()) {
            PlayableModel playableModel = null;
            if (XmPlayerService.getPlayerSrvice() != null) {
                playableModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            }
            if (playableModel != null) {
                if (playableModel instanceof Track) {
                    getInstance().sendPlayState(true, playableModel.getDataId(), ((Track) playableModel).getTrackTitle());
                } else if (playableModel instanceof Schedule) {
                    getInstance().sendPlayState(true, playableModel.getDataId(), ((Schedule) playableModel).getRadioName());
                }
            }
        }
    }

    /**
     * Same lookup as onPlayStart, but it reports isPlaying false, so the receiver gets status 3.
     */
    public void onPlayPause() {
        if (canSendMessage()) {
            PlayableModel playableModel = null;
            if (XmPlayerService.getPlayerSrvice() != null) {
                playableModel = XmPlayerService.getPlayerSrvice().getCurrPlayModel();
            }
            if (playableModel != null) {
                if (playableModel instanceof Track) {
                    getInstance().sendPlayState(false, playableModel.getDataId(), ((Track) playableModel).getTrackTitle());
                } else if (playableModel instanceof Schedule) {
                    getInstance().sendPlayState(false, playableModel.getDataId(), ((Schedule) playableModel).getRadioName());
                }
            }
        }
    }

    /**
     * Handles control intents. Null intents, other actions and an empty controlType are ignored,
     * and only the controlType extra picks the command.
     */
    public void onStartCommand(Intent intent, Context context) {
        Logger.logToFile("XiaoaiControl == onStartCommand = " + intent);
        if (intent != null) {
            if (ACTION.equals(intent.getAction())) {
                String action = intent.getStringExtra(CONTROL_TYPE);
                Logger.logToFile("XiaoaiControl == onStartCommand = action=" + action);
                if (!TextUtils.isEmpty(action)) {
                    // Read once, before dispatch. If the service is not running, pause, play,
                    // next, previous and stop do nothing; only playTrack starts the service.
                    final  XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
                    if (mCurPageInfo != null) {
                        XiaoaiControllService.trace(mCurPageInfo.pageName, action, null);
                    }
                    // Receiving any control command counts as proof that a receiver exists, so
                    // outgoing broadcasts are enabled and the choice is saved.
                    getInstance().setHasXiaoaiApp(true);
                    // Two steps: first the strings map to numbers, then the numbers pick an
                    // action. Unknown strings keep -1 and fall to the default branch.
                    int type = -1;
                    switch (action) {
                        case CONTROL_TYPE_START_ALBUM:
                            type = 0;
                            break;
                        case CONTROL_TYPE_OPEN_PLAY:
                            type = 1;
                            break;
                        case CONTROL_TYPE_PLAY_TRACK:
                            type = 2;
                            break;
                        case CONTROL_TYPE_PAUSE:
                            type = 3;
                            break;
                        case CONTROL_TYPE_PLAY:
                            type = 4;
                            break;
                        case CONTROL_TYPE_NEXT:
                            type = 5;
                            break;
                        case CONTROL_TYPE_PRE:
                            type = 6;
                            break;
                        case CONTROL_TYPE_STOP:
                            type = 7;
                            break;
                        case CONTROL_TYPE_SET_MOBILE_PLAY_ENABLE:
                            type = 8;
                            break;
                        default:
                            break;
                    }
                    switch (type) {
                        case 0: //播放专辑
                            try {
                                String albumId = intent.getStringExtra(DATA_ALBUM_ID);
                                if (!TextUtils.isEmpty(albumId)) {
                                    try {
                                        if (Long.parseLong(albumId) > 0) {
                                            Intent it = new Intent(Intent.ACTION_VIEW);
                                            it.setData(Uri.parse("iting://open?msg_type=13&album_id=" + albumId));
                                            // Needed because the context may be a service, and
                                            // starting an activity from a non-activity context
                                            // requires FLAG_ACTIVITY_NEW_TASK.
                                            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(it);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1://显示播放页
                            try {
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setData(Uri.parse("iting://open?msg_type=27"));
                                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(it);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:// 播放声音
                            String trackIdStr = intent.getStringExtra(DATA_TRACK_ID);
                            Logger.logToFile("XiaoaiControl == onStartCommand = trackIdStr=" + trackIdStr);
                            if (trackIdStr != null) {
                                // A string that cannot be parsed leaves the id at 0, which the
                                // positive check below then rejects.
                                long trackId = 0;
                                try {
                                    trackId = Long.parseLong(trackIdStr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (trackId > 0) {
                                    // The anonymous callback needs an effectively final copy,
                                    // because trackId is reassigned inside the try block.
                                    long finalTrackId = trackId;
                                    // Playing needs the player service. If it is not running,
                                    // checkConnectState starts it and this callback runs once the
                                    // service is created.
                                    checkConnectState(context, new XiaoaiControllService.IServiceState() {
                                        @Override
                                        public void onServiceConnect() {
                                            playTrackById(finalTrackId, new IDataCallBack<TrackM>() {
                                                @Override
                                                public void onSuccess(TrackM object) {

                                                }

                                                @Override
                                                public void onError(int code, String message) {
                                                    // Both a failed detail fetch and a failed history
                                                    // playback reach this point and are reported as
                                                    // ERROR_CODE_NO_SOUND_SOURCE.
                                                    sendNoSoundSourceError();
                                                }
                                            });
                                        }
                                        @Override
                                        public void onServiceTimeout() {

                                        }
                                    });
                                }
                            }
                            break;
                        case 3:// 暂停播放
                            if (playerService != null) {
                                playerService.pausePlay(false);
                            }
                            break;
                        case 4://播放
                            if (playerService != null) {
                                playerService.startPlay();
                            }
                            break;
                        case 5:// 下一曲
                            if (playerService != null) {
                                // At the end of the queue this sends ERROR_CODE_NO_NEXT instead,
                                // and that broadcast is still subject to canSendMessage.
                                if (playerService.hasNextSound()) {
                                    playerService.playNext();
                                } else {
                                    getInstance().sendPlayError(ERROR_CODE_NO_NEXT, "没有下一曲");
                                }
                            }
                            break;
                        case 6:// 前一曲
                            if (playerService != null) {
                                // Mirrors the next-track case: with no previous sound,
                                // ERROR_CODE_NO_PRE is broadcast.
                                if (playerService.hasPreSound()) {
                                    playerService.playPre();
                                } else {
                                    getInstance().sendPlayError(ERROR_CODE_NO_PRE, "没有上一曲");
                                }
                            }
                            break;
                        case 7://停止播放
                            if (playerService != null) {
                                playerService.stopPlay();
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }


    private void sendNoWifiError() {
        getInstance().sendPlayError(ERROR_CODE_MOBILE_NET_CANNOT_PLAY, "移动网络不能播放");
    }

    private void sendNoSoundSourceError() {
        getInstance().sendPlayError(ERROR_CODE_NO_SOUND_SOURCE, "此声音不存在");
    }

    /**
     * Fetches the track details from the server. On success it passes the TrackM to
     * XiaoaiControllService.playTrackByHistory. A playback failure reports code 604, and a server
     * error passes its own code and message through. If no XiaoaiControllService instance exists,
     * neither callback fires.
     */
    public static void playTrackById(long trackId, IDataCallBack<TrackM> callBack) {
        Map<String,String> searchParams = new HashMap<>();
        searchParams.put("device", "android");
        searchParams.put("trackId","" + trackId);
        searchParams.put("extNeedType","1");
        CommonRequestM.getTrackInfoDetail(searchParams, new IDataCallBack<TrackM>() {
            @Override
            public void onSuccess(TrackM t) {
                Logger.logToFile("XiaoaiControl == playTrackByCommonList 1");
                if (XiaoaiControllService.getXiaoaiService() != null) {
                    XiaoaiControllService.getXiaoaiService().playTrackByHistory(t, true, new XiaoaiControllService.IPlayHistoryCallBack() {

                        @Override
                        public void onSuccess() {
                            if (callBack != null) callBack.onSuccess(t);
                        }

                        @Override
                        public void onError() {
                            if (callBack != null) callBack.onError(604,"播放历史错误");
                        }

                    });
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callBack != null) callBack.onError(code,message);
            }

        });
    }


    /**
     * If the player service already exists, onServiceConnect runs synchronously. Otherwise a
     * lifecycle listener is registered before the service is started, so its creation cannot be
     * missed. The listener removes itself on the first create or destroy.
     */
    private void checkConnectState(Context context, XiaoaiControllService.IServiceState callback) {
        if (XmPlayerService.getPlayerSrvice() != null) {
            if (callback != null) {
                callback.onServiceConnect();
            }
        } else {
            // Records when the wait began. For example, if the service reports creation 12 s
            // later, that exceeds 10*1000 ms, so onServiceTimeout runs instead of
            // onServiceConnect.
            long mLastHandleTrackTime = System.currentTimeMillis();
            XmPlayerService.addServiceLife(new IServiceLifeCallBack() {
                @Override
                public void onServiceCreate() {
                    XmPlayerService.removeServiceLife(this);
                    if (System.currentTimeMillis() - mLastHandleTrackTime > 10*1000) {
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
            initPlayerService(context);
        }
    }

    private void initPlayerService(Context context){
        try {
            // From Android O on, a service started from the background must be started with
            // startForegroundService. Exceptions are swallowed here, so if the start fails, the
            // listener registered above is never called.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(XmPlayerService.getIntent(context, true));
            } else {
                context.startService(XmPlayerService.getIntent(context, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the detected package name and the minimum version listed for it in the map, not the
     * installed version.
     */
    class CurPageInfo {
        String pageName;
        Long pageVersion;
    }
}

/*
 * Bridges the app's player and a voice assistant. It detects whether one of two assistant packages
 * is installed at a minimum version, turns incoming control intents into player actions, and
 * broadcasts play-state and error intents back. The singleton's constructor runs init, which sets
 * hasXiaoaiApp and mCurPageInfo. onStartCommand sets the persisted "control received" flag. Only
 * when that flag and hasXiaoaiApp are both true do sendPlayState, sendPlayError, onPlayStart and
 * onPlayPause broadcast anything. Outgoing broadcasts are addressed to the detected package when
 * it is known, and otherwise are sent without a package.
 */
package com.calvotix.ting.android.host.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.calvotix.ting.android.host.MainApplication;
import com.calvotix.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.host.service.TingLocalMediaService;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：小爱控制工具类.<br>
 */

public class XiaoaiControllUtil
{

    /**
     * Incoming intents are handled only when their action equals this string; onStartCommand
     * ignores any other action.
     */
    public static final String ACTION = "com.ximalaya.ting.android.xiaoai.controll.action";

    /**
     * controlType属性的key，指示所要对android播放器进行的操作，目前可传为：
     * <p>
     * 1、openPlay 开启播放界面
     * <p>
     * 2、startAlbum 根据album id 进入album 列表页
     * <p>
     * 3、playTrack 根据track id 搜索并播放小猪说书上的某个声音
     * <p>
     * 4、pause 暂停 <br/>
     * <p>
     * 5、play 播放<br/>
     * <p>
     * 6、stop 停止<br/>
     * <p>
     * 7、pre 播放上一曲<br/>
     * <p>
     * 8、next 播放下一曲<br/>
     * 9、mobilePlayEnable 设置3g网络下可播可下<br/>
     */
    public static final String CONTROL_TYPE = "controlType";

    /**
     * 开启播放界面 <br/>
     */
    public static final String CONTROL_TYPE_OPEN_PLAY = "openPlay";
    /**
     * 根据album id 进入album 列表页
     */
    public static final String CONTROL_TYPE_START_ALBUM = "startAlbum";
    /**
     * 根据track id 搜索并播放小猪说书上的某个声音
     */
    public static final String CONTROL_TYPE_PLAY_TRACK = "playTrack";
    /**
     * 暂停播放
     */
    public static final String CONTROL_TYPE_PAUSE = "pause";
    /**
     * 播放
     */
    public static final String CONTROL_TYPE_PLAY = "play";
    /**
     * 停止播放
     */
    public static final String CONTROL_TYPE_STOP = "stop";
    /**
     * 播放上一曲
     */
    public static final String CONTROL_TYPE_PRE = "pre";
    /**
     * 播放下一曲
     */
    public static final String CONTROL_TYPE_NEXT = "next";
    /**
     * 允许非wifi下载和播放
     */
    public static final String CONTROL_TYPE_SET_MOBILE_PLAY_ENABLE = "mobilePlayEnable";

    /**
     * 移动网络下无法播放时的错误code
     */
    public static final int ERROR_CODE_MOBILE_NET_CANNOT_PLAY = -1;
    //-3指非vip数据没有购买，本地也无该版权
    public static final int ERROR_CODE_NO_VIP = -3;
    //-4没有下一曲
    public static final int ERROR_CODE_NO_NEXT = -4;
    //-5没有上一曲
    public static final int ERROR_CODE_NO_PRE = -5;
    //-6声音不存在
    public static final int ERROR_CODE_NO_SOUND_SOURCE = -6;

    /**
     * CONTROL_TYPE_SET_MOBILE_PLAY_ENABLE控制使用
     */
    public static final String DATA_SET_MOBILE_PLAY_ABLE = "setMobilePlay";

    /**
     * CONTROL_TYPE_START_ALBUM控制使用
     */
    public static final String DATA_ALBUM_ID = "albumId";
    /**
     * CONTROL_TYPE_PLAY_TRACK控制使用
     */
    public static final String DATA_TRACK_ID = "trackId";

    /**
     * Not persisted. It is recomputed by init when the singleton is created and forced true
     * through setHasXiaoaiApp when a control intent arrives.
     */
    private boolean hasXiaoaiApp = false;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile XiaoaiControllUtil sControllUtil;
    /**
     * Maps each assistant package name to the minimum versionCode accepted for it. It is built
     * with double-brace initialization, an anonymous HashMap subclass, so the order in which the
     * two entries are visited is not fixed.
     */
    private Map<String, Long> pageInfoAndVersions = new HashMap<String, Long>(){{
        put("com.miui.voiceassist", 304002000L);
        put("com.xiaomi.xiaoailite", 101006000L);
    }};

    /**
     * Records the package chosen by init. It stays null when no package qualifies, and then
     * outgoing broadcasts carry no target package.
     */
    private CurPageInfo mCurPageInfo;

    /**
     * Non-static inner class holding the matched package name and the minimum version it was
     * checked against, not the installed version.
     */
    class CurPageInfo{
        String pageName;
        Long pageVersion;
    }

    /**
     * Private so instances come only from getInstance; detection runs once here with the
     * application context.
     */
    private XiaoaiControllUtil()
    {
        Context context = MainApplication.getMyApplicationContext();
        init(context);
    }

    /**
     * Stops at the first package whose installed versionCode reaches its minimum. Otherwise
     * hasXiaoaiApp ends with the result of the last entry tried, which is false on every
     * non-matching path. Example: if the first entry checked is installed at versionCode
     * 304001000, below 304002000, the flag is set false and the loop tries the other package.
     * Calling init again does not clear an mCurPageInfo left by an earlier match.
     */
    public void init(Context context){
        for (Map.Entry<String, Long> entry : pageInfoAndVersions.entrySet()) {
            try
            {
                // Throws NameNotFoundException when the package is not installed; that case is
                // handled below.
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(entry.getKey(), 0);
                if (packageInfo == null)
                {
                    hasXiaoaiApp = false;
                }
                else
                {
                    // The int versionCode is widened to long and compared against the unboxed Long
                    // minimum.
                    if (packageInfo.versionCode >= entry.getValue()){
                        mCurPageInfo = new CurPageInfo();
                        mCurPageInfo.pageName = entry.getKey();
                        mCurPageInfo.pageVersion = entry.getValue();
                        hasXiaoaiApp = true;
                        break;
                    }else{
                        hasXiaoaiApp = false;
                    }
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                hasXiaoaiApp = false;
            }
            catch (Exception e)
            {
                // 其他异常时也认为没有该包
                hasXiaoaiApp = false;
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check inside the lock stops two threads from both constructing one.
     */
    public static XiaoaiControllUtil getInstance()
    {
        if (sControllUtil == null)
        {
            synchronized (XiaoaiControllUtil.class)
            {
                if (sControllUtil == null)
                {
                    sControllUtil = new XiaoaiControllUtil();
                }
            }
        }
        return sControllUtil;
    }

    public boolean isHasXiaoaiApp()
    {
        return hasXiaoaiApp;
    }

    /**
     * 当本地接到小爱的Intent时,就将该标记置为true,并且在本地存储标记值true
     * @param hasXiaoaiApp
     */
    public void setHasXiaoaiApp(boolean hasXiaoaiApp)
    {
        this.hasXiaoaiApp = hasXiaoaiApp;
        // Writes true whatever argument is passed, so once set this persisted flag is never reset
        // by this class. canSendMessage needs it together with hasXiaoaiApp.
        SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).saveBoolean("key_has_receiver_xiaoai_control", true);
    }

    /**
     * 播放状态同步/唤醒
     */
    public void sendPlayState(boolean isPlaying, long id, String title){
        // Example: a playing sound with id 42 and title "A" goes out as status 2, id 42, title
        // "A"; a paused one goes out with status 3.
        if (canSendMessage()) {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.android.xiaoai.PLAYER_STATUS");
            // Without a detected package the broadcast is left implicit, and any receiver
            // registered for the action can get it.
            if (mCurPageInfo != null){
                intent.setPackage(mCurPageInfo.pageName);
            }
            intent.putExtra("status", isPlaying ? 2 : 3);
            intent.putExtra("id", id);
            intent.putExtra("title", title);
            MainApplication.getMyApplicationContext().sendBroadcast(intent);
        }
    }

    /**
     * 错误状态同步
     */
    public void sendPlayError(int code, String message){
        // Uses the same gate and package targeting as sendPlayState. The callers in this class
        // pass the negative ERROR_CODE_ constants.
        if (canSendMessage()) {
            Intent intent = new Intent();
            intent.setAction("com.ximalaya.ting.android.xiaoai.PLAYER_ERROR");
            if (mCurPageInfo != null){
                intent.setPackage(mCurPageInfo.pageName);
            }
            intent.putExtra("code", code);
            intent.putExtra("message", message);
            MainApplication.getMyApplicationContext().sendBroadcast(intent);
        }

    }

    private boolean canSendMessage(){
        // Both conditions are needed: the assistant must have been detected or reported, and a
        // control intent must have arrived at least once, as recorded by setHasXiaoaiApp.
        return hasXiaoaiApp && SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("key_has_receiver_xiaoai_control");
    }

    /**
     * Reports "playing" for the player's current sound, using the title for a Track and the radio
     * name for a Schedule. Any other PlayableModel type, or no current sound, sends nothing.
     */
    public void onPlayStart(){
        if (canSendMessage()){
            //向小爱上报现在正在播放
            PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).getCurrSound();
            if (playableModel != null){
                if (playableModel instanceof Track){
                    XiaoaiControllUtil.getInstance().sendPlayState(true, playableModel.getDataId(), ((Track) playableModel).getTrackTitle());
                }else if (playableModel instanceof Schedule){
                    XiaoaiControllUtil.getInstance().sendPlayState(true, playableModel.getDataId(), ((Schedule) playableModel).getRadioName());
                }
            }
        }

    }

    /**
     * Mirrors onPlayStart but sends the not-playing status.
     */
    public void onPlayPause(){
        if (canSendMessage()){
            //向小爱上报现在暂停播放
            PlayableModel playableModel = XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).getCurrSound();
            if (playableModel != null){
                if (playableModel instanceof Track){
                    XiaoaiControllUtil.getInstance().sendPlayState(false, playableModel.getDataId(), ((Track) playableModel).getTrackTitle());
                }else if (playableModel instanceof Schedule){
                    XiaoaiControllUtil.getInstance().sendPlayState(false, playableModel.getDataId(), ((Schedule) playableModel).getRadioName());
                }
            }
        }

    }

    /**
     * Handles only intents carrying ACTION and a non-empty controlType. Receiving one marks the
     * assistant as present before dispatch, so the replies below can be sent. Unknown control
     * types fall through the switch with no action and no error reply.
     */
    public void onStartCommand(Intent intent, Context context){
        //小爱播控
        if (intent != null && ACTION.equals(intent.getAction())) {
            String controlType = intent.getStringExtra(CONTROL_TYPE);

            if (!TextUtils.isEmpty(controlType)) {
                XiaoaiControllUtil.getInstance().setHasXiaoaiApp(true);
                switch (controlType) {
                    case CONTROL_TYPE_OPEN_PLAY:
                        //开启播放界面
                        try {
                            Intent intent1 = new Intent(Intent.ACTION_VIEW);
                            // Deep link that opens the play screen. Failures to start the activity
                            // are printed, not reported back.
                            intent1.setData(Uri.parse("iting://open?msg_type=27"));
                            // FLAG_ACTIVITY_NEW_TASK is needed when the given context is not an
                            // Activity.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case CONTROL_TYPE_START_ALBUM:
                        try {
                            String albumId = intent.getStringExtra(DATA_ALBUM_ID);
                            if (!TextUtils.isEmpty(albumId)){
                                try {
                                    // Non-numeric ids throw and the exception is swallowed; zero
                                    // or negative ids are ignored. The original string, not the
                                    // parsed number, goes into the link. Example: "123" opens the
                                    // album page for 123, while "abc" or "-1" does nothing.
                                    long albumIdNumber = Long.parseLong(albumId);
                                    if (albumIdNumber > 0) {
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                        intent1.setData(Uri.parse("iting://open?msg_type=13"
                                                + "&album_id=" + albumId));
                                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent1);
                                    }
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case CONTROL_TYPE_SET_MOBILE_PLAY_ENABLE:
                        String mobilePlay = intent.getStringExtra(DATA_SET_MOBILE_PLAY_ABLE);
                        // "0" and "1" set the in-memory mobile-play flag, and "2" only persists
                        // the download preference. Any other value is ignored with no reply.
                        if ("0".equals(mobilePlay)) {
                            NetworkUtils.isAllowUse3G = false;
                        } else if ("1".equals(mobilePlay)) {
                            NetworkUtils.isAllowUse3G = true;
                        } else if ("2".equals(mobilePlay)) {
                            SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext())
                                    .saveBoolean("is_download_enabled_in_3g", true);
                        }
                        break;
                    case CONTROL_TYPE_PAUSE:
                        //暂停播放
                        XmPlayerManager.getInstance(context).pause();
                        break;
                    case CONTROL_TYPE_PLAY:
                        //播放
                        if (!NetworkUtils.isNetworkTypeNeedConfirm()) {
                            XmPlayerManager.getInstance(context).play();
                        }else{
                            XiaoaiControllUtil.getInstance().sendNoWifiError();
                        }
                        break;
                    case CONTROL_TYPE_STOP:
                        //停止播放
                        XmPlayerManager.getInstance(MainApplication.getMyApplicationContext()).stop();
                        break;
                    case CONTROL_TYPE_PLAY_TRACK:
                        //根据track id播放声音
                        String trackId = intent.getStringExtra(DATA_TRACK_ID);
                        if (trackId != null){
                            // A parse failure leaves id at 0, which the next check rejects
                            // silently, so a malformed id gets no error reply.
                            long id = 0;
                            try {
                                id = Long.parseLong(trackId);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            if (id > 0) {
                                // A connected player plays at once. Otherwise the player is
                                // initialised and the request is replayed from the connect
                                // callback.
                                if (XmPlayerManager.getInstance(context).isConnected()){
                                    if (!NetworkUtils.isNetworkTypeNeedConfirm()) {
                                        // onSuccess is empty; only a failure is reported, as
                                        // ERROR_CODE_NO_SOUND_SOURCE.
                                        PlayTools.playTrackByCommonList(context, id, 99, null, false, new IDataCallBack() {
                                            @Override
                                            public void onSuccess(Object object) {

                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                XiaoaiControllUtil.getInstance().sendNoSoundSourceError();
                                            }
                                        });
                                    } else {
                                        XiaoaiControllUtil.getInstance().sendNoWifiError();
                                    }
                                }else{
                                    final long finalTrackId = id;
                                    // Captures when the request arrived so that a late connection
                                    // can be dropped.
                                    final long mLastHandleTrackTime = System.currentTimeMillis();
                                    // These three calls run before the listener can fire: the
                                    // player is set up outside in-app initialisation, and the
                                    // local media service is attached to it.
                                    XmPlayerManager.getInstance(context).setIfInAppInitialization(false);
                                    XmPlayerManager.getInstance(context).init(true);
                                    TingLocalMediaService.getInstance().init(context, XmPlayerManager.getInstance(context));
                                    XmPlayerManager.getInstance(context).addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                                        @Override
                                        public void onConnected() {
                                            // Removes itself first so that a later reconnect does
                                            // not replay this track.
                                            XmPlayerManager.getInstance(context).removeOnConnectedListerner(this);
                                            // 连接超过10秒后不再处理该请求
                                            if (System.currentTimeMillis() - mLastHandleTrackTime > 10000) {
                                                return;
                                            }
                                            if (!NetworkUtils.isNetworkTypeNeedConfirm()) {
                                                PlayTools.playTrackByCommonList(context, finalTrackId, 99, null, false, new IDataCallBack() {
                                                    @Override
                                                    public void onSuccess(Object object) {

                                                    }

                                                    @Override
                                                    public void onError(int code, String message) {
                                                        XiaoaiControllUtil.getInstance().sendNoSoundSourceError();
                                                    }
                                                });
                                            } else {
                                                XiaoaiControllUtil.getInstance().sendNoWifiError();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case CONTROL_TYPE_PRE:
                        //播放上一曲
                        if (XmPlayerManager.getInstance(context).hasPreSound()){
                            if (!NetworkUtils.isNetworkTypeNeedConfirm()) {
                                XmPlayerManager.getInstance(context).playPre();
                            }else{
                                XiaoaiControllUtil.getInstance().sendNoWifiError();
                            }
                        }else{
                            XiaoaiControllUtil.getInstance().sendPlayError(ERROR_CODE_NO_PRE, "没有上一曲");
                        }
                        break;
                    case CONTROL_TYPE_NEXT:
                        //播放下一曲
                        if (XmPlayerManager.getInstance(context).hasNextSound()){
                            if (!NetworkUtils.isNetworkTypeNeedConfirm()) {
                                XmPlayerManager.getInstance(context).playNext();
                            }else{
                                XiaoaiControllUtil.getInstance().sendNoWifiError();
                            }
                        }else {
                            //如果当前已经是最后一条音频，则发送ERROR给xiaoai
                            XiaoaiControllUtil.getInstance().sendPlayError(ERROR_CODE_NO_NEXT, "没有下一曲");
                        }

                        break;
                }
            }

        }
    }

    /**
     * Wrapper that sends code -1 through sendPlayError, so it is still subject to canSendMessage.
     */
    private void sendNoWifiError(){
        XiaoaiControllUtil.getInstance().sendPlayError(ERROR_CODE_MOBILE_NET_CANNOT_PLAY, "移动网络不能播放");
    }

    /**
     * Wrapper that sends code -6; it is used when track playback fails.
     */
    private void sendNoSoundSourceError(){
        XiaoaiControllUtil.getInstance().sendPlayError(ERROR_CODE_NO_SOUND_SOURCE, "此声音不存在");
    }

}

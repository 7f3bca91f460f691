/*
 * Coordinates a set of simple players that play several sounds at once as one mix, keeping each
 * player, its URL, sound info and status values under a double key. Callers create a player for a
 * key and give it a data source, then start, pause, stop or tune it per key or for the whole mix.
 * The players' own callbacks become mix-level events for the registered IMixPlayerStatusListener
 * objects. A main-looper handler ticks about once a second while anything plays, counting down an
 * optional stop timer and reporting its percentage. Headset, Bluetooth, phone-call and audio-focus
 * events pause or resume all players together, and the mix is saved to shared preferences as JSON
 * so start() can rebuild the players when the pool is empty.
 */
package com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.AudioUtils;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.ISimplePlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.service.SimplePlayerService;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Single shared instance obtained through getMixService; onCreateService must run first because it
 * supplies the context used for player creation and receivers, and the progress handler.
 */
public class MixPlayerService implements IMixPlayerService {

    private static final String TAG = "MixPlayerService";
    private static final String SETTING_MIX_PLAYER = "mix_player";
    private static final String HISTORY_MIX_INFO = "mix_info_new";

    private WeakReference<Context> mContext;
    /**
     * Cleared in onDestroy, so the next getMixService builds a fresh object.
     */
    private static IMixPlayerService mService;

    /**
     * One player per mix key; the key set of this map defines which sounds make up the mix, and
     * every all-player loop below walks its values.
     */
    private Map<Double, ISimplePlayerService> mPlayerPool = new ConcurrentHashMap<>();
    /**
     * URL per key, filled by either setDataSource overload; when it is empty, getPlaySource()
     * falls back to the saved mix and startAllForHWIntercept does nothing.
     */
    private Map<Double, String> mSources = new ConcurrentHashMap<>();
    /**
     * Caller-supplied sound info per key, returned by getDataSourceInfo with the key's status
     * values merged in.
     */
    private Map<Double, Map<String, Object>> mSourcesInfos = new ConcurrentHashMap<>();
    /**
     * Listener attached to each key's player, kept so releasePlayerService can detach that same
     * instance.
     */
    private Map<Double, MyPlayerListener> mSimplePlayerListeners = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so listeners may be added or removed while a notify loop iterates.
     */
    private List<IMixPlayerStatusListener> mStatusListeners = new CopyOnWriteArrayList<>();

    /**
     * Main-looper handler driving the mix tick; null before onCreateService and after onDestroy,
     * so every use checks it.
     */
    private Handler mProgressHandle;
    private final static int EVENT_MIX_PROGRESS = 10;
    /**
     * Starts true so the first start asks for focus; requestAudioFocus, abandonAudioFocus and
     * focus changes flip it.
     */
    private boolean isAudioFocusLoss = true;

    // 定时播放相关
    private long mDelayStopMills = 0L;
    /**
     * Milliseconds left on the stop timer, lowered by each tick in checkStopPlayer; it can drop
     * below zero between ticks.
     */
    private long mRestDelayMills = 0L;
    /**
     * isPause and isStarted are written only by the notify methods; isStarted keeps start(key)
     * from repeating the start notification and lets stopDelay begin timing at once.
     */
    private volatile boolean isPause = true;
    private volatile boolean isStarted = false;
    /**
     * Set when a headset unplug or Bluetooth headset disconnect paused the mix; reconnecting only
     * clears it and does not restart playback.
     */
    private boolean mIsPausedByHeadset = false;
    /**
     * Set only when a call arrives during playback, so hanging up resumes only a mix that the call
     * paused.
     */
    private boolean isPausedyTel = false;
    private long mBeginCountTime; //当前播放对象开始倒计时的时间
    private static final int TYPE_BOUNDLESS = -1; //无界定时
    /**
     * True when the timer runs until the sound ends rather than for a fixed time; ticks then
     * report -1 instead of a percentage.
     */
    private boolean isBoundLess;
    /**
     * Guards tryRegisterSystemListener; cleared by unregisterBroadcast so the next start registers
     * again.
     */
    private boolean hasRegistered = false;
    /**
     * The headset plug broadcast is sticky, so each registration delivers the current state at
     * once; this flag makes the receiver skip that first delivery.
     */
    private boolean isFirstReceiveHS = true;

    // 其他播放端相关信息
    private String mTitle;
    /**
     * Title, cover, kind and default resource come from setMixPlayerConfig and are copied into
     * every MixTrack built by getCurrentMixTrack.
     */
    private String mCoverImage;
    private int mKind;
    private int mDefaultRes;


    /**
     * Created lazily by getSharePreference once the main player service exists; while it stays
     * null, saving and loading are skipped.
     */
    private SharedPreferencesUtil settings;
    private BroadcastReceiver mHeadSetPluginReceiver;
    private BroadcastReceiver mBroadcastReceiverPhoneCall;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Time of the last stop-timer deduction; reset on every start so paused time is not counted
     * against the timer.
     */
    private long lastProgressTime;

    /**
     * Interval in milliseconds given to every created player for its progress callbacks;
     * MyPlayerListener counts sound position in steps of this size.
     */
    private static final int PROGRESS_FREQUENCY = 1000;

    private MixPlayerService() {

    }

    private Gson mGson = new Gson();

    /**
     * Lazily builds the single instance under a class lock, checking again inside the lock so two
     * first callers do not both create one.
     */
    public static IMixPlayerService getMixService() {
        if (mService == null) {
            synchronized (MixPlayerService.class) {
                if (mService == null) {
                    mService = new MixPlayerService();
                }
            }
        }
        return mService;
    }

    @Override
    public void onCreateService(Context context) {
        mContext = new WeakReference<>(context.getApplicationContext());

        if (mProgressHandle == null) {
            mProgressHandle = new MyProgressHandle(Looper.getMainLooper());
        }

        tryRegisterSystemListener();
    }

    @Override
    public void onDestroy() {
        Log.w(TAG, "onDestroy: ");
        this.stop();
        unregisterBroadcast();

        mPlayerPool.clear();
        mStatusListeners.clear();
        mSimplePlayerListeners.clear();
        mSources.clear();
        mSourcesInfos.clear();
        isStarted = false;
        resetCountValue();

        mProgressHandle = null;
        mService = null;
    }

    /**
     * True only after onCreateService has run and while the weakly held context has not been
     * collected.
     */
    private boolean ensureContext() {
        return mContext != null && mContext.get() != null;
    }

    @Override
    public void savePlayInfo() {
        if (!ensureContext()) {
            return;
        }

        SharedPreferencesUtil sharePreference = getSharePreference();
        if (sharePreference == null) {
            return;
        }

        MixTrack mixTrack = getCurrentMixTrack();
        if (mixTrack == null) {
            sharePreference.removeByKey(HISTORY_MIX_INFO);
            return;
        }

        String mixPlayInfo = mGson.toJson(mixTrack);
        sharePreference.saveString(HISTORY_MIX_INFO, mixPlayInfo);
    }

    private SharedPreferencesUtil getSharePreference() {
        // The preferences are built from the main player service's application context, not from
        // mContext, so they exist only while that service runs.
        if (settings == null && XmPlayerService.getPlayerSrvice() != null) {
            settings = new SharedPreferencesUtil(XmPlayerService.getPlayerSrvice().getApplicationContext(), SETTING_MIX_PLAYER);
        }

        return settings;
    }

    @Override
    public void clearPlayInfo() {
        if (XmPlayerService.getPlayerSrvice() == null) {
            return;
        }

        if (mSources != null) {
            mSources.clear();
            mSourcesInfos.clear();

            notifyMixTrackCleared();
        }

        SharedPreferencesUtil sharePreference = getSharePreference();
        if (sharePreference == null) {
            return;
        }

        sharePreference.removeByKey(HISTORY_MIX_INFO);
    }

    /**
     * Reads back the JSON written by savePlayInfo; empty or unreadable data yields null, which
     * start() treats as nothing to restore.
     */
    private MixTrack getPlayInfo() {
        SharedPreferencesUtil sharePreference = getSharePreference();
        if (sharePreference == null) {
            return null;
        }

        String json = sharePreference.getString(HISTORY_MIX_INFO);
        if (!TextUtils.isEmpty(json)) {
            try {
                return mGson.fromJson(json, MixTrack.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Posts the registration to the main looper, so receivers and the phone listener are set up on
     * the main thread whichever thread calls start; failures are printed and playback goes on.
     */
    private void tryRegisterSystemListener() {
        if (hasRegistered) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    hasRegistered = true;
                    // The headset receiver is registered before the context check below;
                    // registerHeadsetReceiver catches its own failure when the context is gone.
                    registerHeadsetReceiver();

                    if (ensureContext()) {
                        initTelephonyManager();
                        // Outgoing calls and phone-state changes both reach
                        // mBroadcastReceiverPhoneCall, alongside the PhoneStateListener attached
                        // just before, so either path can pause the mix.
                        IntentFilter filterPhoneCall = new IntentFilter();
                        filterPhoneCall.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                        filterPhoneCall.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                        mContext.get().registerReceiver(mBroadcastReceiverPhoneCall, filterPhoneCall);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Builds the call-state listener and the call broadcast receiver once each, then attaches the
     * listener through SystemServiceManager; ringing and off-hook pause, idle resumes.
     */
    private void initTelephonyManager() {
        if (mPhoneStateListener == null) {
            mPhoneStateListener = new PhoneStateListener() {
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            callStateIdle();
                            break;
                        case TelephonyManager.CALL_STATE_RINGING:
                            callStateRinging();
                            break;
                        // Off-hook is handled like ringing, so answering or dialing keeps the mix
                        // paused.
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            callStateRinging();
                            break;
                    }
                }
            };
        }

        if (mBroadcastReceiverPhoneCall == null) {
            mBroadcastReceiverPhoneCall = new BroadcastReceiver() {

                public void onReceive(Context context, Intent intent) {
                    // An outgoing call pauses at once; other actions read the current call state
                    // from TelephonyManager rather than the broadcast extras.
                    if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
                        callStateRinging();
                    } else {
                        TelephonyManager tm = SystemServiceManager.getTelephonyManager(context);
                        switch (tm.getCallState()) {
                            case TelephonyManager.CALL_STATE_IDLE:
                                callStateIdle();
                                break;
                            case TelephonyManager.CALL_STATE_RINGING:
                                callStateRinging();
                                break;
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                callStateRinging();
                                break;
                        }
                    }
                }
            };
        }

        try {
            // The registrations are split over two try blocks so a failure in the first block does
            // not prevent the third registration.
            SystemServiceManager.setTelephonyCallStateListener(mContext.get(), mPhoneStateListener);
            SystemServiceManager.setTelephonyCallStateListener(mContext.get(), "phone1", mPhoneStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            SystemServiceManager.setTelephonyCallStateListener(mContext.get(), "phone2", mPhoneStateListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callStateIdle() {
        // 电话挂断
        if (isPausedyTel) {
            startAllForHWIntercept();
        }
        isPausedyTel = false;
    }

    private void callStateRinging() {
        // 来电
        if (isMixPlaying()) {
            isPausedyTel = true;
            pauseAllForHWIntercept();
        }
    }

    /**
     * Pauses every player and sends the pause notification for headset and phone events; an empty
     * pool returns before notifying, leaving the flags untouched.
     */
    private void pauseAllForHWIntercept() {
        if (mPlayerPool.isEmpty()) {
            return;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                service.pause();
            }
        }

        notifyPause(true);
    }

    /**
     * Restarts every player only when both players and sources exist; unlike start() it skips
     * focus, ads, timer and saved-mix handling.
     */
    private void startAllForHWIntercept() {
        if (mPlayerPool.isEmpty() || mSources.isEmpty()) {
            return;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                service.start();
            }
        }

        notifyStart();
    }


    private void registerHeadsetReceiver() {
        if (mHeadSetPluginReceiver == null) {
            mHeadSetPluginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (isFirstReceiveHS) {
                        isFirstReceiveHS = false;
                        return;
                    }

                    String action = intent.getAction();
                    // The plug extra state is 0 for unplugged and 1 for plugged; only an unplug
                    // during playback pauses, while a replug only clears the flag.
                    if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                        if (intent.hasExtra("state")) {
                            int state = intent.getIntExtra("state", 0);
                            Log.i(TAG, "onReceive: state " + state);
                            if (state == 0) {
                                if (isMixPlaying()) {
                                    pauseAllForHWIntercept();
                                    mIsPausedByHeadset = true;
                                }
                            } else if (state == 1) {
                                if (mIsPausedByHeadset) {
                                    mIsPausedByHeadset = false;
                                }
                            }
                        }
                    } else if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                        // The broadcast's own extras are not read; the adapter is asked for the
                        // current headset-profile state, and anything but connected pauses a
                        // playing mix.
                        if (BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                            Log.i(TAG, "onReceive: BluetoothProfile.STATE_CONNECTED");
                            if (mIsPausedByHeadset) {
                                mIsPausedByHeadset = false;
                            }
                        } else {
                            Log.i(TAG, "onReceive: BluetoothProfile.STATE_CONNECTED -- no !!!");
                            if (isMixPlaying()) {
                                pauseAllForHWIntercept();
                                mIsPausedByHeadset = true;
                            }
                        }
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        try {
            mContext.get().registerReceiver(mHeadSetPluginReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters both receivers and nulls them so they are rebuilt next time, and resets
     * hasRegistered and isFirstReceiveHS so the next registration again skips the sticky headset
     * broadcast.
     */
    private void unregisterBroadcast() {
        try {
            if (mHeadSetPluginReceiver != null && ensureContext()) {
                mContext.get().unregisterReceiver(mHeadSetPluginReceiver);
                mHeadSetPluginReceiver = null;
            }

            if (mBroadcastReceiverPhoneCall != null && ensureContext()) {
                mContext.get().unregisterReceiver(mBroadcastReceiverPhoneCall);
                mBroadcastReceiverPhoneCall = null;
            }

            hasRegistered = false;
            isFirstReceiveHS = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ISimplePlayerService getPlayerService(double key) {
        return mPlayerPool.get(key);
    }

    @Override
    public ISimplePlayerService createPlayerService(double key) {
        ISimplePlayerService service = null;
        if (!mPlayerPool.containsKey(key)) {
            Log.i(TAG, "createPlayerService: key " + key);
            service = SimplePlayerService.createService(mContext.get());
            service.reset();
            service.onCreateService();
            service.setProgressFrequency(PROGRESS_FREQUENCY);

            MyPlayerListener listener = new MyPlayerListener(key);
            mSimplePlayerListeners.put(key, listener);
            service.addPlayerStatusListener(listener);
            mPlayerPool.put(key, service);
        }else {
            Log.i(TAG, "createPlayerService: already exist , can't create,  key " + key);
            service = mPlayerPool.get(key);
        }
        return service;
    }

    @Override
    public void releasePlayerService(double key) {
        mSources.remove(key);
        mSourcesInfos.remove(key);

        mixStatusMap.remove(key);

        ISimplePlayerService service = mPlayerPool.remove(key);
        if (service != null) {
            Log.i(TAG, "releasePlayerService: key " + key);
            service.reset();
            service.removePlayerStatusListener(mSimplePlayerListeners.remove(key));
        }

        if (mPlayerPool.isEmpty()) {
            Log.w(TAG, "releasePlayerService: hoops ,  all players has been released");
        }
    }


    @Override
    public void setMixPlayerConfig(Map config) {
        if (config != null && !config.isEmpty()) {
            mTitle = (String) config.get("title");
            mCoverImage = (String) config.get("coverImageUrl");
            if (config.containsKey("kind")) {
                mKind = (Integer) config.get("kind");
            }
            if (config.containsKey("defaultRes")) {
                mDefaultRes = (Integer) config.get("defaultRes");
            }
        }

        Log.i(TAG, "setMixPlayerConfig: mTitle" + mTitle + " mCoverImage " + mCoverImage);
    }


    @Override
    public void addPlayerStatusListener(IMixPlayerStatusListener listener) {
        if (listener != null && !mStatusListeners.contains(listener)) {
            mStatusListeners.add(listener);
        }
    }

    @Override
    public void removePlayerStatusListener(IMixPlayerStatusListener listener) {
        if (mStatusListeners.isEmpty() || listener == null) {
            return;
        }

        mStatusListeners.remove(listener);
    }

    @Override
    public void setAudioFocusLoss(boolean audioFocusLoss) {
        isAudioFocusLoss = audioFocusLoss;
    }

    @Override
    public void requestAudioFocus() {
        if (mContext != null && mContext.get() != null) {
            Log.i(TAG, "requestAudioFocus --- ");
            SystemServiceManager.getAudioManager(mContext.get()).requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            setAudioFocusLoss(false);
        }
    }

    @Override
    public void abandonAudioFocus() {
        if (mContext != null && mContext.get() != null) {
            Log.i(TAG, "abandonAudioFocus ---  ");
            SystemServiceManager.getAudioManager(mContext.get()).abandonAudioFocus(this);
            setAudioFocusLoss(true);
        }
    }

    /**
     * Pauses an advertisement that is playing so it does not sound over the mix; both start
     * methods call it first.
     */
    private void tryPauseAdsPlay() {
        if (mContext != null && mContext.get() != null && XmAdsManager.getInstance(mContext.get()).isAdsPlaying()) {
            XmAdsManager.getInstance(mContext.get()).pauseAd();
        }
    }


    /**
     * Volume, speed and loop state per key, created only by the map-form setDataSource; for keys
     * given just a URL, the setters below still change the player but record nothing here.
     */
    private Map<Double, MixPlayerStatusModel> mixStatusMap = new ConcurrentHashMap<>();

    @Override
    public void setDataSource(double currentTime, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        mSources.put(currentTime, url);
        getPlayerService(currentTime).setDataSource(url);
    }

    @Override
    public void setDataSource(double key, Map<String, Object> soundInfo) {
        if (soundInfo != null) {
            if (soundInfo.containsKey("url")) {
                Object url = soundInfo.get("url");
                if (url instanceof String && !TextUtils.isEmpty(url.toString())) {
                    mSources.put(key, url.toString());
                    getPlayerService(key).setDataSource(url.toString());
                }
            }

            mSourcesInfos.put(key, soundInfo);

            mixStatusMap.put(key, new MixPlayerStatusModel());
        }
    }

    @Override
    public Map<String, Object> getDataSourceInfo(double key) {
        Map<String, Object> soundInfo = mSourcesInfos.get(key);

        MixPlayerStatusModel statusModel = mixStatusMap.get(key);
        if (statusModel != null) {
            Map<String, Object> status = statusModel.toMap();

            if (soundInfo != null) {
                soundInfo.putAll(status);
            }
        }

        return soundInfo;
    }


    @Override
    public void setVolume(double currentTime, float left, float right) {
        ISimplePlayerService service = getPlayerService(currentTime);
        service.setVolume(left, right);

        MixPlayerStatusModel model = mixStatusMap.get(currentTime);
        if (model != null) {
            model.setVolumeLeft(left);
            model.setVolumeRight(right);
        }
    }

    @Override
    public void setLooper(double currentTime, boolean isLooper) {
        ISimplePlayerService service = getPlayerService(currentTime);
        service.setLooping(isLooper);

        MixPlayerStatusModel model = mixStatusMap.get(currentTime);
        if (model != null) {
            model.setLoop(isLooper);
        }

    }


    @Override
    public void setSpeed(double currentTime, float speed) {
        ISimplePlayerService service = getPlayerService(currentTime);
        service.setSpeed(speed);

        MixPlayerStatusModel model = mixStatusMap.get(currentTime);
        if (model != null) {
            model.setSpeed(speed);
        }
    }

    @Override
    public void start(double currentTime) {
        Log.i(TAG, "start: key " + currentTime);
        tryPauseAdsPlay();
        if (isAudioFocusLoss) {
            requestAudioFocus();
        }
        resetXmPlayerList();

        ISimplePlayerService service = getPlayerService(currentTime);
        // state 3: already started
        if (service.getMediaPlayerState() != 3) {
            service.start();
            if (!isStarted) {
                tryRegisterSystemListener();
                this.notifyStart();
            }
        }else {
            Log.w(TAG, "start: already playing ");
        }
    }


    /**
     * Empties the main player's playlist whenever the mix starts; nothing happens while the main
     * player service is absent.
     */
    private void resetXmPlayerList() {
        Context context = XmPlayerService.getPlayerSrvice();
        if (context != null) {
            XmPlayListControl playListControl = XmPlayerService.getPlayerSrvice().getPlayListControl();
            if (playListControl != null) {
                playListControl.resetPlayList();
            }
        }
    }

    @Override
    public void pause(double currentTime) {
        Log.i(TAG, "pause: key " + currentTime);
        ISimplePlayerService service = getPlayerService(currentTime);
        service.pause();

        if (shouldPause()) {
            notifyPause(true);
        }
    }

    /**
     * An empty pool counts as paused.
     */
    private boolean shouldPause() {
        if (mPlayerPool.isEmpty()) {
            return true;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                if (service.getMediaPlayerState() == 1 ||
                        service.getMediaPlayerState() == 2 ||
                        service.getMediaPlayerState() == 3) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Clears total, remaining, begin time and boundless flag, leaving the no-timer state in which
     * getMixCurPositon returns -2.
     */
    private synchronized void resetCountValue() {
        Log.i(TAG, "resetCountValue: ");
        mDelayStopMills = 0L;
        mRestDelayMills = 0L;
        mBeginCountTime = 0L;
        isBoundLess = false;
    }

    @Override
    public void stopDelay(long endCountTime/* 毫秒*/) {
        Log.i(TAG, "stopDelay: " + endCountTime);
        resetCountValue();
        if (endCountTime == TYPE_BOUNDLESS) { //点播到终点时播完
            isBoundLess = true;
            mDelayStopMills = TYPE_BOUNDLESS;
        } else {
            mDelayStopMills = endCountTime;
            mRestDelayMills = endCountTime;
            if (isStarted) {
                mBeginCountTime = System.currentTimeMillis();
                lastProgressTime = mBeginCountTime;
            }
        }
    }

    @Override
    public void seekTo(double key, int posit) {
        Log.i(TAG, "seekTo: key " + key + " seek " + posit);
        ISimplePlayerService service = getPlayerService(key);
        service.seekTo(posit);
    }

    @Override
    public void stop(double key) {
        Log.i(TAG, "stop: key " + key);
        ISimplePlayerService service = getPlayerService(key);
        service.stop();

        if (isStop()) {
            abandonAudioFocus();
            notifyStop();
            unregisterBroadcast();
        }
    }

    @Override
    public void setStartPosition(double key, int posit) {
        ISimplePlayerService service = getPlayerService(key);
        service.setStartPosition(posit);
    }

    @Override
    public long getCurPosition(double key) {
        ISimplePlayerService service = getPlayerService(key);
        return service.getCurrentPosition();
    }

    @Override
    public long getDuration(double key) {
        ISimplePlayerService service = getPlayerService(key);
        if (service != null) {
            return service.getDuration();
        }
        return 0;
    }

    @Override
    public List<Double> getAllPlayerKeys() {
        if (mPlayerPool != null) {
            return new ArrayList<>(mPlayerPool.keySet());
        }
        return null;
    }

    @Override
    public String getPlaySource(double key) {
        return mSources.get(key);
    }

    @Override
    public int getMixCurPositon() {
        if (mDelayStopMills == 0 && mRestDelayMills == 0L) {
            return -2;
        } else if (isBoundLess) {
            return -1;
        }

        return (int) ((((float) (mDelayStopMills - mRestDelayMills)) / mDelayStopMills) * 100);
    }

    @Override
    public Map<String, Long> getDelayMillsInfo() {
        Map<String, Long> mInfo = new HashMap<>();
        if (mRestDelayMills < 0) {
            mInfo.put("left", 0L);
        } else {
            mInfo.put("left", mRestDelayMills);
        }
        mInfo.put("total", mDelayStopMills);
        return mInfo;
    }


    @Override
    public MixTrack getPlaySource() {
        if (mSources == null) {
            return null;
        }

        if (mSources.isEmpty()) {
            return getPlayInfo();
        } else {
            return getCurrentMixTrack();
        }
    }

    /**
     * Builds the snapshot that savePlayInfo stores and start() reloads. Keys come from the player
     * pool and URLs from mSources, each in map iteration order, so those two lists need not line
     * up; the resources array pairs each key with its own URL.
     */
    private MixTrack getCurrentMixTrack() {
        if (mSources == null || mSources.isEmpty()) {
            return null;
        }

        MixTrack mixTrack = new MixTrack();
        mixTrack.setTitle(mTitle);
        mixTrack.setCoverUrl(mCoverImage);
        mixTrack.setKind(mKind);
        mixTrack.setDefaultRes(mDefaultRes);
        mixTrack.setUrls(getUrls());
        mixTrack.setBoundLess(isBoundLess);

        Set<Double> keySet = mPlayerPool.keySet();
        double[] keys = new double[keySet.size()];
        int index = 0;
        Iterator<Double> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            keys[index] = iterator.next();
            index++;
        }
        mixTrack.setKeys(keys);
        mixTrack.setResources(getMixItems());
        return mixTrack;
    }

    /**
     * Copies the URLs into a fixed-size list; with no sources it returns the shared immutable
     * empty list.
     */
    private List<String> getUrls() {
        if (mSources != null && !mSources.isEmpty()) {
            Collection<String> urls = mSources.values();
            return Arrays.asList(urls.toArray(new String[urls.size()]));
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Skips keys whose URL is empty and returns null rather than an empty array, which makes
     * start() give up on restoring.
     */
    private MixItem[] getMixItems() {
        if (mSources == null || mSources.isEmpty()) {
            return null;
        }

        List<MixItem> items = new ArrayList<>();
        for (Map.Entry<Double, String> entry : mSources.entrySet()) {
            if (entry.getKey() != null && !TextUtils.isEmpty(entry.getValue())) {
                items.add(new MixItem(entry.getKey(), entry.getValue()));
            }
        }

        if (items.size() > 0) {
            return items.toArray(new MixItem[0]);
        }
        return null;
    }

    @Override
    public boolean isPlaying(double currentTime) {
        ISimplePlayerService service = getPlayerService(currentTime);
        return service.isPlaying();
    }

    @Override
    public float getVolume() {
        return AudioUtils.getMusicVolume(mContext.get());
    }

    @Override
    public void pause() {
        pause(true);
    }

    @Override
    public void pause(boolean needNotify) {
        if (mPlayerPool.isEmpty()) {
            return;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                service.pause();
            }
        }

        notifyPause(needNotify);
    }

    @Override
    public void start() {
        if (mDelayStopMills > 0L && mRestDelayMills == 0L && !isBoundLess) {
            Log.w(TAG, "start: play has completed , mDelayStopMills > 0 && mRestDelayMills == 0 ");
            return;
        }
        tryPauseAdsPlay();

        if (isAudioFocusLoss) {
            requestAudioFocus();
        }

        //preparePlayers if needed
        if (mPlayerPool.isEmpty()) {
            // With no players, the saved mix is replayed: one player per saved item, created and
            // given its URL, then title, cover and the boundless flag come back; a missing save or
            // item list ends the start here.
            MixTrack mixTrack = getPlayInfo();
            if (mixTrack != null) {
                MixItem[] resources = mixTrack.getResources();
                if (resources != null) {
                    for (MixItem item : resources) {
                        createPlayerService(item.key);
                        setDataSource(item.key, item.url);
                    }
                } else {
                    return;
                }

                mCoverImage = mixTrack.getCoverUrl();
                mTitle = mixTrack.getTitle();

                isBoundLess = mixTrack.isBoundLess();
            } else {
                return;
            }
        }

        // start players
        if (!mPlayerPool.isEmpty()) {
            // Every player is started and listeners are notified on each call, even if some
            // players were already playing.
            resetXmPlayerList();
            tryRegisterSystemListener();

            for (ISimplePlayerService service : mPlayerPool.values()) {
                if (service != null) {
                    service.start();
                }
            }

            this.notifyStart();
        }
    }


    @Override
    public void stop() {
        if (mPlayerPool.isEmpty()) {
            return;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                service.stop();
            }
        }

        abandonAudioFocus();
        notifyStop();
    }

    @Override
    public boolean isMixPlaying() {
        if (mPlayerPool.isEmpty()) {
            return false;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                if (service.isPlaying()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty pool counts as stopped.
     */
    private boolean isStop() {
        if (mPlayerPool.isEmpty()) {
            return true;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                // state 7: stopped
                if (service.getMediaPlayerState() != 7) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * False for an empty pool; otherwise true only when every player reports state 8, so one sound
     * finishing while others run does not end the mix.
     */
    private boolean isComplete() {
        boolean isComplete = false;
        if (mPlayerPool.isEmpty()) {
            return isComplete;
        }

        for (ISimplePlayerService service : mPlayerPool.values()) {
            if (service != null) {
                // state 8: playback complete
                if (service.getMediaPlayerState() == 8) {
                    isComplete = true;
                } else {
                    return false;
                }
            }
        }

        return isComplete;
    }


    /**
     * A regained focus resumes the whole mix. Any loss marks focus as lost, so the next start asks
     * for it again.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.w(TAG, "onAudioFocusChange: " + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                setAudioFocusLoss(false);
                // Clearing the flag first keeps start() from requesting focus again; start() still
                // applies its timer and restore checks, so a finished timer keeps the mix silent
                // when focus returns.
                start();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                setAudioFocusLoss(true);
                // A loss while already paused leaves players and listeners alone.
                if (!isPause) {
                    pause();
                }
                break;
            default:
                break;
        }
    }

    //=================================================================================================
    private void notifyStart() {
        // Resetting lastProgressTime here keeps the time spent paused from being subtracted from
        // the stop timer at the next tick.
        lastProgressTime = System.currentTimeMillis();
        isStarted = true;
        isPause = false;
        // The begin time is kept across pauses; it is 0 only after a reset or after stopDelay ran
        // while the mix was not started.
        if (mBeginCountTime == 0 && !isPause) {
            mBeginCountTime = System.currentTimeMillis();
        }
        if (!mStatusListeners.isEmpty()) {
            for (IMixPlayerStatusListener listener : mStatusListeners) {
                listener.onMixStart();
            }
        }
    }

    private void notifyPause(boolean needNotify) {
        Log.i(TAG, "notifyPause: ");
        isStarted = false;
        isPause = true;
        if (mStatusListeners.isEmpty() || !needNotify) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixPause();
        }

    }

    private void notifyStop() {
        Log.i(TAG, "notifyStop: ");
        isStarted = false;
        isPause = true;
        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixStop();
        }
    }

    /**
     * Also cancels the pending tick, so the countdown stops until onPlayStart or onSoundPrepared
     * sends another.
     */
    private void notifyComplete() {
        Log.i(TAG, "notifyComplete: ");
        isStarted = false;
        isPause = true;
        if (mProgressHandle != null) {
            mProgressHandle.removeMessages(EVENT_MIX_PROGRESS);
        }

        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixComplete();
        }
    }


    /**
     * Per-sound state event; state is one of start, pause, stop, complete, error or
     * progressUpdate, as sent by MyPlayerListener.
     */
    private void notifyMixStatusChanged(double key, boolean isPlaying, String state, long position) {
        Log.d("111", "notifyMixStatusChanged: key " + key + " isPlaying " + isPlaying + " state: " + state + "  " + mStatusListeners.isEmpty());
        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixStatusChanged(key, isPlaying, state, position);
        }
    }

    /**
     * Forwards each player's own progress values unchanged, tagged with its key.
     */
    private void notifyMixProgressChanged(double key, int postiton, int duration) {
        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.notifyMixProgressChanged(key, postiton, duration);
        }
    }

    private void notifyMixSoundComplete(double key) {
        Log.d(TAG, "notifyMixComplete: --- key " + key);

        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixSoundComplete(key);
        }
    }

    private void notifyMixTrackCleared() {
        Log.d(TAG, "notifyMixTrackCleared ");

        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixTrackCleared();
        }
    }

    /**
     * The value is -1 for boundless, otherwise the timer percentage clamped by checkStopPlayer to
     * at most 100.
     */
    private void notifyProgress(int percent) {
        Log.d(TAG, "notifyProgress: " + percent + " mDelayStopMills " + mDelayStopMills + " mRestDelayMills " + mRestDelayMills);
        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixProgressUpdate(percent);
        }
    }

    private void notifyError(String src, int what, String msg) {
        if (mStatusListeners.isEmpty()) {
            return;
        }

        for (IMixPlayerStatusListener listener : mStatusListeners) {
            listener.onMixError(src, what, msg);
        }
    }

    //=================================================================================================

    class MyPlayerListener implements ISimplePlayerStatusListener {

        /**
         * Key of the player this listener is attached to; every event it forwards carries it.
         */
        double mKey;

        /**
         * Last playing state reported for this key, so repeated callbacks produce one status
         * change per transition.
         */
        boolean lastIsPlaying = false;

        /**
         * Milliseconds played since the last pause, stop or wrap, counted as 1000 per progress
         * callback rather than read from the player.
         */
        int mSoundPosition = 0;

        MyPlayerListener(double key) {
            this.mKey = key;
        }

        @Override
        public void onSoundPrepared(String url) {
            Log.i(TAG, "onPlayPrepare: key " + mKey + " source " + url);
            // With at most one player the tick is sent at once, so a lone sound starts counting
            // without waiting for the delayed tick from onPlayStart.
            if (mPlayerPool != null && mPlayerPool.size() <= 1 && mProgressHandle != null) {
                mProgressHandle.sendEmptyMessage(EVENT_MIX_PROGRESS);
            }

            if (!lastIsPlaying) {
                notifyMixStatusChanged(mKey, true, "start", mSoundPosition);
                lastIsPlaying = true;
            }
        }

        @Override
        public void onPlayStart(String url) {
            Log.i(TAG, "onPlayStart: key " + mKey + " source " + url);
            if (mProgressHandle != null) {
                // Extra ticks queued here do not pile up: handleProgressUpdate removes pending
                // ones before scheduling the next, leaving one in flight.
                mProgressHandle.sendEmptyMessageDelayed(EVENT_MIX_PROGRESS, 1000);
            }

            if (!lastIsPlaying) {
                notifyMixStatusChanged(mKey, true, "start", mSoundPosition);
                lastIsPlaying = true;
            }

        }

        @Override
        public void onPlayPause(String url) {
            Log.i("111", "onPlayPause: key " + mKey + " source " + url);

            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "pause", mSoundPosition);
                lastIsPlaying = false;
            }

            mSoundPosition = 0;
        }

        @Override
        public void onPlayStop(String url) {
            Log.i(TAG, "onPlayStop: key " + mKey + " source " + url);

            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "stop", mSoundPosition);
                lastIsPlaying = false;
            }

            mSoundPosition = 0;
        }

        @Override
        public void onPlayComplete(String url) {
            Log.i(TAG, "onPlayComplete: key " + mKey + " source " + url);
            // The mix completes only when all players are in state 8; focus is released after
            // listeners hear it.
            if (isComplete()) {
                notifyComplete();
                abandonAudioFocus();
            }

            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "complete", mSoundPosition);
                lastIsPlaying = false;
            }

        }

        @Override
        public void onSeekComplete() {
            Log.i(TAG, "onSeekComplete: key " + mKey);
        }

        @Override
        public boolean onError(int what, String msg) {
            Log.i(TAG, "onPlayError: key " + mKey + " msg " + msg + " source " + mSources.get(mKey));
            // Errors are reported only for keys with a recorded URL, with the key as text for the
            // source.
            if (mSources.get(mKey) != null) {
                notifyError(String.valueOf(mKey), what, msg);
            }

            if (lastIsPlaying) {
                notifyMixStatusChanged(mKey, false, "error", mSoundPosition);
                lastIsPlaying = false;
            }

            return true;
        }

        @Override
        public void onPlayProgress(int percent, int duration) {
            notifyMixProgressChanged(mKey, percent, duration);

            // a looping sound has wrapped around when the counted position reaches its duration
            mSoundPosition += 1000;
            // Example: duration 5300 gives counts 1000 through 5000; at 5000 the gap is 300, below
            // 1000, so the count resets and a looping player reports onMixSoundComplete. The first
            // tick, at 1000, never counts as a wrap.
            if (mSoundPosition > 1000 && Math.abs(mSoundPosition - duration) < 1000) {
                mSoundPosition = 0;
                ISimplePlayerService service = mPlayerPool.get(mKey);
                if (service != null && service.isLooping()) {
                    notifyMixSoundComplete(mKey);
                }
            }

            Log.i(TAG, "onPlayProgress " + "key=" + mKey + ", " + percent + " duration " + duration);
            if (!lastIsPlaying) {
                notifyMixStatusChanged(mKey, true, "progressUpdate", mSoundPosition);
                lastIsPlaying = true;
            }
        }

        @Override
        public void onBufferingStart(String bufSource) {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onBufferingStop() {

        }
    }

    /**
     * Runs on the main looper and acts only on EVENT_MIX_PROGRESS, the mix tick.
     */
    class MyProgressHandle extends Handler {

        MyProgressHandle(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVENT_MIX_PROGRESS) {
                handleProgressUpdate();
            }
        }

        /**
         * Each tick first removes queued duplicates, then reports -1 for boundless or advances the
         * timer, and schedules the next tick one second later. When nothing plays no tick is
         * scheduled, so the countdown halts until a player starts again.
         */
        private void handleProgressUpdate() {
            if (mProgressHandle != null) {
                mProgressHandle.removeMessages(EVENT_MIX_PROGRESS);
            }

            if (isMixPlaying()) {
                if (isBoundLess) {
                    notifyProgress(-1);
                } else {
                    checkStopPlayer();
                }

                if (mProgressHandle != null) {
                    mProgressHandle.sendEmptyMessageDelayed(EVENT_MIX_PROGRESS, 1000);
                }
                return;
            }

            Log.w(TAG, "handleProgressUpdate: MyProgressHandle  progress update but not playing , send event again");
        }

        /**
         * Subtracts the real time elapsed since the previous tick rather than a fixed second, so
         * late ticks still count fully. Example: total 10000, remaining 1200, next tick 1300 ms
         * later leaves -100, progress (10000 + 100) / 10000 * 100 = 101, reported as 100, and the
         * mix stops.
         */
        private void checkStopPlayer() {
            long currentTime = System.currentTimeMillis();
            long curTime = currentTime - lastProgressTime;
            lastProgressTime = currentTime;
            mRestDelayMills = mRestDelayMills - curTime;

            int progress = getMixCurPositon();
            notifyProgress(progress >= 100 ? 100 : progress);

            // A total of 0 or less never stops the mix here; reaching zero stops every player,
            // pins the remainder to 0 so start() refuses, and ends with completion and focus
            // release.
            if (mRestDelayMills <= 0 && mDelayStopMills > 0) {
                Log.w(TAG, "checkStopPlayer: should stop " + mDelayStopMills);

                mRestDelayMills = 0L;
                if (!mPlayerPool.isEmpty()) {
                    for (ISimplePlayerService service : mPlayerPool.values()) {
                        if (service != null) {
                            service.stop();
                        }
                    }
                }

                notifyComplete();
                abandonAudioFocus();
            }
        }
    }


    /**
     * Holds the last volume, speed and loop values set per key, starting at full volume, normal
     * speed and no loop.
     */
    private static class MixPlayerStatusModel {
        private float volumeLeft = 1.0f;
        private float volumeRight = 1.0f;
        private float speed = 1.0f;
        private boolean loop = false;


        public float getVolumeLeft() {
            return volumeLeft;
        }

        public void setVolumeLeft(float volumeLeft) {
            this.volumeLeft = volumeLeft;
        }

        public float getVolumeRight() {
            return volumeRight;
        }

        public void setVolumeRight(float volumeRight) {
            this.volumeRight = volumeRight;
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        /**
         * Keys carry an s prefix; getDataSourceInfo writes them into the stored sound-info map,
         * replacing any caller entries with the same names.
         */
        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("sVolumeLeft", volumeLeft);
            map.put("sVolumeRight", volumeRight);
            map.put("sSpeed", speed);
            map.put("sLoop", loop);


            return map;
        }


    }

}

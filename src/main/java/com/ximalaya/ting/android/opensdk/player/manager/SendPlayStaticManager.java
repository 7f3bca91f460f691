/*
 * Fans out player, ad, play-history and track-base-info events from the player service to two
 * kinds of listeners: in-process listener sets and cross-process dispatchers held in
 * RemoteCallbackLists. Each player or ad callback first calls the in-process listeners on the
 * caller's thread, then posts a Message to a private HandlerThread, and the handler later replays
 * it to every remote dispatcher. The Message's what code picks the broadcast routine by range:
 * below 100 for player events, below 200 for ads, below 300 for history, below 400 for base info.
 * Registration and event posting all lock on XmPlayerService.class, so they are serialized with
 * each other. onDestory kills the remote lists and clears the singleton, and the next
 * registePlayerListener builds a fresh player list.
 */
package com.ximalaya.ting.android.opensdk.player.manager;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.model.BaseInfoOnErrorModel;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListenerExpand;
import com.ximalaya.ting.android.opensdk.player.service.IXmAdsEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayHistoryListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerEventDispatcher;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListenerExtension;
import com.ximalaya.ting.android.opensdk.player.service.MyRemoteCallbackList;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.player.statistic.PlayErrorStatisticManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/***
 * 播放进度，播放状态，播放错误，等信息的分发
 */
public class SendPlayStaticManager implements IXmPlayerStatusListenerExtension, IXmAdsStatusListenerExpand {
    /**
     * Player event codes must stay below 100, because handleMessage routes every what under 100 to
     * broadPlayEvent.
     */
    private static final int STATE_ON_VIDEO_SIZE_CHANGED = 21;
    private static final int STATE_ON_RENDERING_START = 20;
    private static final int STATE_ON_AUDIO_AUDITION_OVER = 15;
    private static final int STATE_ON_REQUEST_PLAYURL_ERROR = 14;
    private static final int STATE_ON_REQUEST_PLAYURL_SUCCESS = 13;
    private static final int STATE_ON_REQUEST_PLAYURL_BEGIN = 12;
    private static final int STATE_ON_ERROR = 11;
    private static final int STATE_ON_PLAY_PROGRESS = 10;
    private static final int STATE_ON_BUFFER_PROGRESS = 9;
    private static final int STATE_ON_BUFFER_STOP = 8;
    private static final int STATE_ON_BUFFER_START = 7;
    private static final int STATE_ON_SOUND_SWITCH = 6;
    private static final int STATE_ON_SOUND_PREPARED = 5;
    private static final int STATE_ON_PLAY_COMPLETE = 4;
    private static final int STATE_ON_PLAY_STOP = 3;
    private static final int STATE_ON_PLAY_PAUSE = 2;
    private static final int STATE_ON_PLAY_START = 1;


    /**
     * Ad event codes sit in the 100–199 range that handleMessage sends to broadAdEvent;
     * STATE_ON_GET_FORWARD_VIDEO at 100 is inside that range too.
     */
    private static final int STATE_ON_START_GET_ADS_INFO = 101;
    private static final int STATE_ON_GET_ADS_INFO = 102;
    private static final int STATE_ON_ADS_START_BUFFERING = 103;
    private static final int STATE_ON_ADS_STOP_BUFFERING = 104;
    private static final int STATE_ON_START_PLAY_ADS = 105;
    private static final int STATE_ON_COMPLETE_PLAY_ADS = 106;
    private static final int STATE_ON_AD_ERROR = 107;
    private static final int STATE_ON_GET_FORWARD_VIDEO = 100;
    /**
     * These two codes are below 100, so although declared among the ad codes they are routed to
     * broadPlayEvent and handled there.
     */
    private static final int STATE_ON_CHILD_AI_TIMBRE_URL_GET = 23;
    private static final int STATE_ON_VIDEO_ROTATION_CHANGED = 22;
    /**
     * Bound to mHandlerThread's looper, so every remote broadcast runs on that one thread, one
     * message at a time, in the order posted.
     */
    private final Handler mHandler;
    /**
     * Not final because registePlayerListener swaps in a new list after onDestory has killed this
     * one.
     */
    private RemoteCallbackList<IXmPlayerEventDispatcher> mPlayerDispatcher
            = new MyRemoteCallbackList<>();
    /**
     * CopyOnWriteArraySet lets the callbacks iterate while other threads add or remove listeners,
     * and adding the same listener twice keeps one entry.
     */
    private final Set<IXmPlayerStatusListener> mXmPlayStatusListenerOnPlayProcess
            = new CopyOnWriteArraySet<>();
    private final Set<IXmAdsStatusListener> mXmAdsStatusListenersOnPlayProcess
            = new CopyOnWriteArraySet<>();
    private RemoteCallbackList<IXmAdsEventDispatcher> mAdsDispatcher
            = new MyRemoteCallbackList<>();
    private RemoteCallbackList<IXmPlayHistoryListener> mHistoryChangedListenerList
            = new MyRemoteCallbackList<>();
    /**
     * History codes fall in the 200–299 range that handleMessage sends to broadHistoryChange.
     */
    private final static int STATE_ON_HISTORY_INIT = 202;
    private final static int STATE_ON_HISTORY_CHANGE = 201;
    /**
     * Base-info codes fall in the 300–399 range that handleMessage sends to broadBaseInfoRequest.
     */
    private static final int STATE_BASE_INFO_ON_SUCCESS = 301;
    private static final int STATE_BASE_INFO_ON_ERROR = 302;
    private RemoteCallbackList<IXmPlayerBaseInfoRequestDispatcher> mBaseInfoRequestListener =
            new MyRemoteCallbackList<>();
    /**
     * In-process base-info listeners, changed only through FunctionForPlayProgress; unlike the
     * other local sets they are notified on the handler thread, after the remote dispatchers.
     */
    private final Set<IXmPlayerBaseInfoRequestListener> mBaseInfoRequestPlayProgressListener = new CopyOnWriteArraySet<>();
    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile SendPlayStaticManager mInstance;
    /**
     * Each instance owns its own thread, started in the constructor.
     */
    private HandlerThread mHandlerThread = new HandlerThread("SendPlayStaticManager");

    /**
     * Notifies remote dispatchers first, then the local listeners. Remote calls cast msg.obj
     * directly and any exception is printed and skipped, while local calls first check the
     * object's type, so a mismatched obj simply calls no local method.
     */
    private void broadBaseInfoRequest(Message msg) {
        // beginBroadcast snapshots the registered callbacks and returns their count; it must be
        // paired with finishBroadcast, which is why that call sits after the loop and outside the
        // try.
        int N = mBaseInfoRequestListener.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IXmPlayerBaseInfoRequestDispatcher l = mBaseInfoRequestListener
                    .getBroadcastItem(i);
            try {
                if (msg.what == STATE_BASE_INFO_ON_SUCCESS) {
                    l.onTrackBaseInfoBackSuccess((Track) msg.obj);
                } else if (msg.what == STATE_BASE_INFO_ON_ERROR) {
                    l.onTrackBaseInfoBackError((BaseInfoOnErrorModel) msg.obj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mBaseInfoRequestListener.finishBroadcast();
        for (IXmPlayerBaseInfoRequestListener l : mBaseInfoRequestPlayProgressListener) {
            if (l != null) {
                if (msg.what == STATE_BASE_INFO_ON_SUCCESS && msg.obj instanceof Track) {
                    l.onTrackBaseInfoBackSuccess((Track) msg.obj);
                } else if (msg.what == STATE_BASE_INFO_ON_ERROR && msg.obj instanceof BaseInfoOnErrorModel) {
                    l.onTrackBaseInfoBackError((BaseInfoOnErrorModel) msg.obj);
                }
            }
        }
    }

    /**
     * The two checks are independent ifs, but since what holds one value only one of the two
     * callbacks fires per message.
     */
    private void broadHistoryChange(Message msg) {
        int N = mHistoryChangedListenerList.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IXmPlayHistoryListener l = mHistoryChangedListenerList
                    .getBroadcastItem(i);
            try {
                if (msg.what == STATE_ON_HISTORY_CHANGE) {
                    l.onPlayHistoryChanged();
                }
                if (msg.what == STATE_ON_HISTORY_INIT) {
                    l.onPlayHistoryInited();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mHistoryChangedListenerList.finishBroadcast();
    }

    /**
     * The PlayErrorStatisticManager status is reported inside the per-dispatcher loop, so with
     * three remote dispatchers it is reported three times, and with none it is not reported at
     * all.
     */
    private void broadAdEvent(Message msg) {
        int N = mAdsDispatcher.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IXmAdsEventDispatcher l = mAdsDispatcher
                    .getBroadcastItem(i);
            try {
                switch (msg.what) {
                    case STATE_ON_GET_ADS_INFO:
                        AdvertisList advertisList = (AdvertisList) msg.obj;
                        // GOT_AD_INFO is reported for a null list or for a list that is neither
                        // fetched during play nor a paused-state request; in every case the
                        // listener still receives the list.
                        if (advertisList == null
                                || (!advertisList.isDuringPlay() && !advertisList.isPausedRequestAd())) {
                            PlayErrorStatisticManager.getSingleInstance().onPlayerStatusChange(PlayErrorStatisticManager.PlayerStatus.GOT_AD_INFO);
                        }
                        l.onGetAdsInfo((AdvertisList) msg.obj);
                        break;
                    case STATE_ON_START_GET_ADS_INFO:
                        // arg2 carries isPreAd as 1 or 0 and obj the boxed isPause. For
                        // onStartGetAdsInfo(3, false, false): arg1=3, arg2=0, obj=false, so
                        // START_GET_AD_INFO is reported and the dispatcher gets (3, false, false).
                        if (msg.arg2 != 1
                                && !(Boolean) msg.obj) {
                            PlayErrorStatisticManager.getSingleInstance().onPlayerStatusChange(PlayErrorStatisticManager.PlayerStatus.START_GET_AD_INFO);
                        }
                        l.onStartGetAdsInfo(msg.arg1, msg.arg2 == 1, (Boolean) msg.obj);
                        break;
                    case STATE_ON_ADS_START_BUFFERING:
                        l.onAdsStartBuffering();
                        break;
                    case STATE_ON_ADS_STOP_BUFFERING:
                        l.onAdsStopBuffering();
                        break;
                    case STATE_ON_START_PLAY_ADS:
                        PlayErrorStatisticManager.getSingleInstance().onPlayerStatusChange(PlayErrorStatisticManager.PlayerStatus.AD_IS_PLAYING);
                        l.onStartPlayAds((Advertis) msg.obj, msg.arg1);
                        break;
                    case STATE_ON_COMPLETE_PLAY_ADS:
                        PlayErrorStatisticManager.getSingleInstance().onPlayerStatusChange(PlayErrorStatisticManager.PlayerStatus.AD_IS_FINISHED);
                        l.onCompletePlayAds();
                        break;
                    case STATE_ON_AD_ERROR:
                        l.onError(msg.arg1, msg.arg2);
                        break;
                    case STATE_ON_GET_FORWARD_VIDEO:
                        // Unchecked cast; onGetForwardVideo is the only place that posts this
                        // code, and it puts its List<Advertis> in obj.
                        l.onGetForwardVideo((List<Advertis>) msg.obj);
                        break;
                }
            } catch (Exception e) {
                // Ad dispatcher failures are never rethrown. Debug builds print them, and release
                // builds write them to the log file.
                if (!ConstantsOpenSdk.isDebug) {
                    Logger.logToFile("SendPlayStaticManager :  " + e);
                } else {
                    e.printStackTrace();
                }
            }
        }
        mAdsDispatcher.finishBroadcast();
    }

    /**
     * Replays one player event to each remote dispatcher, decoding args and obj exactly as the
     * matching callback packed them.
     */
    private void broadPlayEvent(Message msg) {
        int N = mPlayerDispatcher.beginBroadcast();
        for (int i = 0; i < N; i++) {
            IXmPlayerEventDispatcher l = mPlayerDispatcher
                    .getBroadcastItem(i);
            try {
                switch (msg.what) {
                    case STATE_ON_PLAY_START:
                        l.onPlayStart();
                        break;
                    case STATE_ON_PLAY_PAUSE:
                        l.onPlayPause();
                        break;
                    case STATE_ON_PLAY_STOP:
                        l.onPlayStop();
                        break;
                    case STATE_ON_PLAY_COMPLETE:
                        l.onSoundPlayComplete();
                        break;
                    case STATE_ON_SOUND_PREPARED:
                        l.onSoundPrepared();
                        break;
                    case STATE_ON_SOUND_SWITCH:
                        // onSoundSwitch packs the array as {previous, current}; both entries are
                        // cast to Track for the remote interface.
                        PlayableModel[] soundSwitchModel = (PlayableModel[]) msg.obj;
                        l.onSoundSwitch((Track) soundSwitchModel[0], (Track) soundSwitchModel[1]);
                        break;
                    case STATE_ON_BUFFER_START:
                        l.onBufferingStart();
                        break;
                    case STATE_ON_BUFFER_STOP:
                        l.onBufferingStop();

                        break;
                    case STATE_ON_BUFFER_PROGRESS:
                        l.onBufferProgress(msg.arg1);
                        break;
                    case STATE_ON_PLAY_PROGRESS:
                        l.onPlayProgress(msg.arg1, msg.arg2);
                        break;
                    case STATE_ON_ERROR:
                        l.onError((XmPlayerException) msg.obj);
                        break;
                    case STATE_ON_REQUEST_PLAYURL_BEGIN:
                        l.onRequestPlayUrlBegin();
                        break;
                    case STATE_ON_REQUEST_PLAYURL_SUCCESS:
                        l.onRequestPlayUrlSuccess();
                        break;
                    case STATE_ON_REQUEST_PLAYURL_ERROR:
                        // arg1 is the resource id and obj the message text, as packed by
                        // onRequestPlayUrlError.
                        l.onRequestPlayUrlError(msg.arg1, (String) msg.obj);
                        break;
                    case STATE_ON_AUDIO_AUDITION_OVER:
                        l.onAudioAuditionOver((Track) msg.obj);
                        break;
                    case STATE_ON_RENDERING_START:
                        l.onRenderingStart();
                        break;
                    case STATE_ON_CHILD_AI_TIMBRE_URL_GET:
                        // The two booleans arrive encoded as 1 or 0 in arg1 and arg2 and are
                        // passed on as those ints.
                        l.onChildAiTimbreUrlGet(msg.arg1, msg.arg2, (String) msg.obj);
                        break;
                    case STATE_ON_VIDEO_SIZE_CHANGED:
                        l.onVideoSizeChanged(msg.arg1, msg.arg2);
                        break;
                    case STATE_ON_VIDEO_ROTATION_CHANGED:
                        l.onRotationChanged(msg.arg1);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (ConstantsOpenSdk.isDebug) {
                    throw new RuntimeException(e);
                } else {
                    Logger.logToFile("SendPlayStaticManager :  " + e);
                }
            }
        }
        mPlayerDispatcher.finishBroadcast();
    }

    /**
     * Double-checked locking: the unlocked null test avoids taking the class lock once the
     * instance exists.
     */
    public static SendPlayStaticManager getInstance() {
        if (mInstance == null) {
            synchronized (SendPlayStaticManager.class) {
                if (mInstance == null) {
                    mInstance = new SendPlayStaticManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * The thread must be started before getLooper, since HandlerThread only has a looper once its
     * thread is running.
     */
    private SendPlayStaticManager() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                // Routes by numeric range; a what of 400 or more matches no branch and is dropped.
                if (msg.what < 100) {
                    broadPlayEvent(msg);
                } else if (msg.what < 200) {
                    broadAdEvent(msg);
                } else if (msg.what < 300) {
                    broadHistoryChange(msg);
                } else if (msg.what < 400) {
                    broadBaseInfoRequest(msg);
                }
            }
        };
    }

    /**
     * Locks on XmPlayerService.class, the same monitor every callback holds while posting, so
     * unregistering never overlaps a post.
     */
    public void unregistePlayerListener(IXmPlayerEventDispatcher l) {
        synchronized (XmPlayerService.class) {
            if (l != null && mPlayerDispatcher != null) {
                mPlayerDispatcher.unregister(l);
            }
        }
    }

    /**
     * A killed RemoteCallbackList refuses new registrations, so after onDestory the first
     * registration replaces it with a fresh list. The ProcessCookie records the Binder caller's
     * pid and uid with the callback.
     */
    public void registePlayerListener(IXmPlayerEventDispatcher l) {
        synchronized (XmPlayerService.class) {
            if (l != null && mPlayerDispatcher != null) {
                if (isKilled) {
                    mPlayerDispatcher = new MyRemoteCallbackList<>();
                    isKilled = false;
                }
                mPlayerDispatcher.register(l, new MyRemoteCallbackList.ProcessCookie(Binder
                        .getCallingPid(),
                        Binder.getCallingUid()));
            }
        }
    }

    /**
     * Registers with the same pid and uid cookie as player dispatchers; a null listener is
     * ignored.
     */
    public void registeAdsListener(IXmAdsEventDispatcher l) throws RemoteException {
        if (l != null) {
            synchronized (XmPlayerService.class) {
                mAdsDispatcher.register(l, new MyRemoteCallbackList.ProcessCookie(Binder
                        .getCallingPid(),
                        Binder.getCallingUid()));
            }
        }
    }

    public void unregisteAdsListener(IXmAdsEventDispatcher l) throws RemoteException {
        if (l != null) {
            synchronized (XmPlayerService.class) {
                mAdsDispatcher.unregister(l);
            }
        }
    }

    /**
     * No null check here; a null entry is skipped at dispatch by the l != null tests.
     */
    public void addPlayerStatusListener(IXmPlayerStatusListener l) {
        mXmPlayStatusListenerOnPlayProcess.add(l);
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener l) {
        mXmPlayStatusListenerOnPlayProcess.remove(l);
    }

    public void addAdPlayStatusListener(IXmAdsStatusListener l) {
        mXmAdsStatusListenersOnPlayProcess.add(l);
    }

    public void removeAdPlayStatusListener(IXmAdsStatusListener l) {
        mXmAdsStatusListenersOnPlayProcess.remove(l);
    }

    /**
     * Set by onDestory and cleared by the next registePlayerListener, which uses it to rebuild the
     * player list.
     */
    private boolean isKilled = false;

    /**
     * Kills the ad, history and player lists; the base-info list is left as is. isKilled and
     * mInstance change only when mPlayerDispatcher is non-null, and once mInstance is null the
     * next getInstance builds a new instance with its own handler thread.
     */
    public void onDestory() {
        if (mAdsDispatcher != null) {
            mAdsDispatcher.kill();
        }

        if (mHistoryChangedListenerList != null) {
            mHistoryChangedListenerList.kill();
        }

        if (mPlayerDispatcher != null) {
            mPlayerDispatcher.kill();
            // 下次注册时重新创建播放事件的回调列表
            isKilled = true;
            mInstance = null;
        }
    }

    /***
     * begin player step
     */
    @Override
    public void onPlayStart() {
        // Local listeners run synchronously on the caller's thread while the lock is held, so a
        // slow listener delays the player thread; remote dispatchers are reached later through the
        // handler.
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onPlayStart();
                }
            }

            /***
             * Note: use handler to broadcast event
             * so remote dispatchers are notified on the handler thread
             */
            mHandler.sendEmptyMessage(STATE_ON_PLAY_START);
        }
    }

    @Override
    public void onPlayPause() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onPlayPause();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_PAUSE);
        }
    }

    @Override
    public void onPlayStop() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onPlayStop();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_STOP);
        }
    }

    @Override
    public void onSoundPlayComplete() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onSoundPlayComplete();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_PLAY_COMPLETE);
        }
    }

    @Override
    public void onSoundPrepared() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onSoundPrepared();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_SOUND_PREPARED);
        }
    }

    /***
     * 切换声音耗时上报的开关
     */
    private boolean canUpload() {
        // Read from MMKV on each slow switch; reporting is on unless the flag has been stored as
        // false.
        return MMKVUtil.getInstance().getBoolean("item_can_upload_on_sound_switch_cost_time", true);
    }

    @Override
    public void onSoundSwitch(final PlayableModel lastModel, final PlayableModel curModel) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    // Timing is per listener, so the report names the one listener that took too
                    // long.
                    long onSoundSwitchStart = System.currentTimeMillis();
                    l.onSoundSwitch(lastModel, curModel);
                    long onSoundSwitchEnd = System.currentTimeMillis();
                    long cost = onSoundSwitchEnd - onSoundSwitchStart;
                    // For example, a listener taking 2500 ms exceeds the 2000 ms limit: the line
                    // is written to the log file and, if the IXdcsPost service is available, sent
                    // under "trackSoundSwitchCost".
                    if (cost > 2000 && canUpload()) { //如果切声音大于2秒，是很卡的情况。
                        try {
                            String buffer = "SendPlayStaticManager-onSoundSwitch-cost " + l.getClass() + l.getClass().getName() + ",cost=" + cost;
                            Logger.logToFile(buffer);
                            IXdcsPost service = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                            if (service != null) {
                                service.statErrorToXDCS("trackSoundSwitchCost", buffer);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The played duration is written into lastModel after the local listeners have run, so
            // they see the earlier value while remote dispatchers, reached later via the handler,
            // see the updated one.
            if (lastModel != null) {//记录上一条声音的播放时长
                XmPlayerService playerService = XmPlayerService.getPlayerSrvice();
                if (playerService != null) {
                    XmPlayerControl playControl = playerService.getPlayControl();
                    if (playControl != null) {
                        lastModel.setPlayedDuration(playControl.getPlayedDuration());
                    }
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_SOUND_SWITCH;
            // The message holds references to both models; broadPlayEvent reads them in this
            // order.
            msg.obj = new PlayableModel[]{lastModel, curModel};
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onBufferingStart() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onBufferingStart();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_BUFFER_START);
        }
    }

    @Override
    public void onBufferingStop() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onBufferingStop();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_BUFFER_STOP);
        }
    }

    @Override
    public void onBufferProgress(int percent) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onBufferProgress(percent);
                }
            }

            // arg1 carries the buffer percent unchanged.
            Message msg = Message.obtain();
            msg.what = STATE_ON_BUFFER_PROGRESS;
            msg.arg1 = percent;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onPlayProgress(int currPos, int duration) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onPlayProgress(currPos, duration);
                }
            }

			/***
             * 这个方法间隔时间可能太短，所以使用conflate
             */
            mHandler.removeMessages(STATE_ON_PLAY_PROGRESS);
            Message msg = Message.obtain();
            msg.what = STATE_ON_PLAY_PROGRESS;
            msg.arg1 = currPos;
            msg.arg2 = duration;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRenderingStart() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onRenderingStart();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_RENDERING_START);
        }
    }

    @Override
    public void onRotationChanged(int rotation) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onRotationChanged(rotation);
                }
            }
            // Same coalescing as progress: only the newest rotation still waiting is delivered
            // remotely.
            mHandler.removeMessages(STATE_ON_VIDEO_ROTATION_CHANGED);
            Message msg = Message.obtain();
            msg.what = STATE_ON_VIDEO_ROTATION_CHANGED;
            msg.arg1 = rotation;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onVideoSizeChanged(width, height);
                }
            }
            // Coalesced like rotation; width goes in arg1 and height in arg2.
            mHandler.removeMessages(STATE_ON_VIDEO_SIZE_CHANGED);
            Message msg = Message.obtain();
            msg.what = STATE_ON_VIDEO_SIZE_CHANGED;
            msg.arg1 = width;
            msg.arg2 = height;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Always returns false; the local listeners' return values are ignored.
     */
    @Override
    public boolean onError(XmPlayerException what) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l != null) {
                    l.onError(what);
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_ERROR;
            msg.obj = what;
            mHandler.sendMessage(msg);
        }

        return false;
    }

    @Override
    public void onRequestPlayUrlBegin() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                // Only listeners that also implement IXmPlayerStatusListenerExtension receive this
                // event, which also skips nulls since instanceof is false for null.
                if (l instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) l).onRequestPlayUrlBegin();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_REQUEST_PLAYURL_BEGIN);
        }
    }

    @Override
    public void onRequestPlayUrlSuccess() {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) l).onRequestPlayUrlSuccess();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_REQUEST_PLAYURL_SUCCESS);
        }
    }

    @Override
    public void onChildAiTimbreUrlGet(boolean isFitModelForXLive, boolean canUse, String url) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) l).onChildAiTimbreUrlGet(isFitModelForXLive, canUse, url);
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_CHILD_AI_TIMBRE_URL_GET;
            // Booleans are packed as 1 or 0 because Message only carries ints in arg1 and arg2.
            msg.arg1 = (isFitModelForXLive) ? 1 : 0;
            msg.arg2 = (canUse) ? 1 : 0;
            msg.obj = url;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onRequestPlayUrlError(int iResId, String msg) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) l).onRequestPlayUrlError(iResId, msg);
                }
            }
            Message message = Message.obtain();
            message.what = STATE_ON_REQUEST_PLAYURL_ERROR;
            message.arg1 = iResId;
            // The error text travels in obj and the resource id in arg1.
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onAudioAuditionOver(Track track) {
        synchronized (XmPlayerService.class) {
            for (IXmPlayerStatusListener l : mXmPlayStatusListenerOnPlayProcess) {
                if (l instanceof IXmPlayerStatusListenerExtension) {
                    ((IXmPlayerStatusListenerExtension) l).onAudioAuditionOver(track);
                }
            }
            Message message = Message.obtain();
            message.what = STATE_ON_AUDIO_AUDITION_OVER;
            // The track object itself goes in obj and is cast back to Track in broadPlayEvent.
            message.obj = track;
            mHandler.sendMessage(message);
        }
    }


    /**
     * begin xmad step
     */
    @Override
    public void onGetForwardVideo(List<Advertis> data) {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                // Only IXmAdsStatusListenerExpand listeners receive forward videos; plain ad
                // listeners are skipped.
                if (l instanceof IXmAdsStatusListenerExpand) {
                    ((IXmAdsStatusListenerExpand) l).onGetForwardVideo(data);
                }
            }
            Message msg = Message.obtain();
            msg.what = STATE_ON_GET_FORWARD_VIDEO;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStartGetAdsInfo(int adsCachePosition, boolean isPreAd, boolean isPause) {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onStartGetAdsInfo(adsCachePosition, isPreAd, isPause);
                }
            }
            Message message = Message.obtain();
            message.what = STATE_ON_START_GET_ADS_INFO;
            message.arg1 = adsCachePosition;
            // isPreAd is packed as 1 or 0 in arg2 and isPause boxed into obj, which broadAdEvent
            // unboxes.
            message.arg2 = isPreAd ? 1 : 0;
            message.obj = isPause;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onGetAdsInfo(AdvertisList adsList) {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onGetAdsInfo(adsList);
                }
            }
            Message message = Message.obtain();
            message.what = STATE_ON_GET_ADS_INFO;
            // The list may be null; broadAdEvent treats null as a pre-play fetch for its status
            // report.
            message.obj = adsList;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onAdsStartBuffering() {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onAdsStartBuffering();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_ADS_START_BUFFERING);
        }
    }

    @Override
    public void onAdsStopBuffering() {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onAdsStopBuffering();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_ADS_STOP_BUFFERING);
        }
    }

    @Override
    public void onStartPlayAds(Advertis advertis, int position) {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onStartPlayAds(advertis, position);
                }
            }
            Message message = Message.obtain();
            message.what = STATE_ON_START_PLAY_ADS;
            // The ad goes in obj and its position in arg1.
            message.obj = advertis;
            message.arg1 = position;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onCompletePlayAds() {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onCompletePlayAds();
                }
            }
            mHandler.sendEmptyMessage(STATE_ON_COMPLETE_PLAY_ADS);
        }
    }

    @Override
    public void onError(int what, int extra) {
        synchronized (XmPlayerService.class) {
            for (IXmAdsStatusListener l : mXmAdsStatusListenersOnPlayProcess) {
                if (l != null) {
                    l.onError(what, extra);
                }
            }
            // what and extra are passed through unchanged in arg1 and arg2.
            Message msg = Message.obtain();
            msg.what = STATE_ON_AD_ERROR;
            msg.arg1 = what;
            msg.arg2 = extra;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Registers without a ProcessCookie, unlike the player and ad dispatchers.
     */
    public void registePlayHistoryListener(IXmPlayHistoryListener listener) {
        synchronized (XmPlayerService.class) {
            mHistoryChangedListenerList.register(listener);
        }
    }

    /**
     * History events have no local listeners; they reach remote listeners only, on the handler
     * thread.
     */
    public void onHistoryInitCallBack() {
        synchronized (XmPlayerService.class) {
            mHandler.obtainMessage(STATE_ON_HISTORY_INIT).sendToTarget();
        }

    }

    public void onHistoryChangeCallBack() {
        synchronized (XmPlayerService.class) {
            mHandler.obtainMessage(STATE_ON_HISTORY_CHANGE).sendToTarget();
        }
    }


    /**
     * Registers without a cookie; this list is not killed by onDestory.
     */
    public void registerBaseInfoRequestListener(IXmPlayerBaseInfoRequestDispatcher dis) {
        synchronized (XmPlayerService.class) {
            mBaseInfoRequestListener.register(dis);
        }
    }


    /**
     * Private; reached only through FunctionForPlayProgress, which filters out nulls first.
     */
    private void addBaseInfoRequestListenerForPlayProgress(IXmPlayerBaseInfoRequestListener l) {
        synchronized (XmPlayerService.class) {
            if (!mBaseInfoRequestPlayProgressListener.contains(l)) {
                mBaseInfoRequestPlayProgressListener.add(l);
            }
        }
    }

    private void removeBaseInfoRequestListenerForPlayProgress(IXmPlayerBaseInfoRequestListener l) {
        synchronized (XmPlayerService.class) {
            if (mBaseInfoRequestPlayProgressListener.contains(l)) {
                mBaseInfoRequestPlayProgressListener.remove(l);
            }
        }
    }


    /**
     * Nothing runs on the caller's thread; both remote and local base-info listeners are notified
     * from the handler.
     */
    public void onBaseInfoRequestSuccess(Track track) {
        synchronized (XmPlayerService.class) {
            Message msg = mHandler.obtainMessage(STATE_BASE_INFO_ON_SUCCESS);
            msg.obj = track;
            msg.sendToTarget();
        }
    }

    /**
     * Bundles the three values into one BaseInfoOnErrorModel so they fit in msg.obj.
     */
    public void onBaseInfoRequestError(long trackId, int code, String message) {
        synchronized (XmPlayerService.class) {
            Message msg = mHandler.obtainMessage(STATE_BASE_INFO_ON_ERROR);
            BaseInfoOnErrorModel info = new BaseInfoOnErrorModel();
            info.code = code;
            info.trackId = trackId;
            info.message = message;
            msg.obj = info;
            msg.sendToTarget();
        }

    }

    /**
     * Static entry points for local base-info listeners. They ignore null and call getInstance, so
     * they create the singleton if none exists.
     */
    public static class FunctionForPlayProgress {
        /**
         * 添加声音基本信息请求结果的监听
         */
        public static void addBaseInfoRequestListener(IXmPlayerBaseInfoRequestListener l) {
            if (l == null) return;
            getInstance().addBaseInfoRequestListenerForPlayProgress(l);
        }

        /**
         * 移除声音基本信息请求结果的监听
         */
        public static void removeBaseInfoRequestListener(IXmPlayerBaseInfoRequestListener l) {
            if (l == null) return;
            getInstance().removeBaseInfoRequestListenerForPlayProgress(l);
        }
    }
}

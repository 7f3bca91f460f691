/*
 * Gives app code one place to drive an in-process XmPlayerService. It binds the service, keeps the
 * live reference in a volatile field, and forwards play, pause, seek and play list calls to it;
 * most calls do nothing or return a default while it is unbound. Listener lists kept here are fed
 * by dispatcher objects that are hooked to the service when it connects, so callers may register
 * before the bind finishes. A play list set before the connection is queued as a one-shot connect
 * listener and replayed once the service is there. Many other calls skip the service and write
 * static switches, or go straight to player-side managers and route services.
 */
package com.ximalaya.ting.android.opensdk.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;
import android.widget.Toast;

import com.ximalaya.ting.android.opensdk.constants.BaseConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.httputil.util.freeflow.FreeFlowServiceUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.model.dailyNews.DailyVoteVO;
import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.SimpleSoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListenerExpand;
import com.ximalaya.ting.android.opensdk.player.manager.FreeListenManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.PlayerToListenManager;
import com.ximalaya.ting.android.opensdk.player.manager.SendPlayStaticManager;
import com.ximalaya.ting.android.opensdk.player.manager.SkipHeadTailManager;
import com.ximalaya.ting.android.opensdk.player.manager.TrackInfoPrepareManager;
import com.ximalaya.ting.android.opensdk.player.service.IFreeListenTimeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmDataCallback;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerBaseInfoRequestListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerTrackInfoListener;
import com.ximalaya.ting.android.opensdk.player.soundEffect.ISoundEffectStatusCallBackForMainManager;
import com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerManager;
import com.ximalaya.ting.android.opensdk.player.soundpatch.ICommercialSoundPatchControlStatusCallBack;
import com.ximalaya.ting.android.opensdk.player.soundpatch.ICommercialSoundPatchOperationCallBack;
import com.ximalaya.ting.android.opensdk.player.soundpatch.SoundPatchArbitrateManager;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.XmPlayStatisticsManager;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;
import com.ximalaya.ting.android.opensdk.util.Constants;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.routeservice.service.history.ICloudyHistory;
import com.ximalaya.ting.android.host.manager.history.CloudHistoryForPlay;
import com.ximalaya.ting.android.host.manager.history.CloudyHistoryForMain;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.advertis.XmAdsManager;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.base.IXmDataChangedCallback;
import com.ximalaya.ting.android.routeservice.service.history.IHistoryManagerForPlay;
import com.ximalaya.ting.android.opensdk.model.track.CommonTrackList;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.flv.IFlvDataOutput;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.manager.CrossProcessTransferValueManager;
import com.ximalaya.ting.android.opensdk.player.manager.PlanTerminateManagerForPlay;
import com.ximalaya.ting.android.opensdk.player.manager.PlayProgressManager;
import com.ximalaya.ting.android.opensdk.player.manager.TrackUrlChooseManager;
import com.ximalaya.ting.android.opensdk.player.service.IAidlRecordNew;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlanTerminateListener;
import com.ximalaya.ting.android.opensdk.player.service.IMixPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.IMixPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixPlayerService;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;
import com.ximalaya.ting.android.opensdk.player.service.IXmCommonBusinessHandle;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayListChangeListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;
import com.ximalaya.ting.android.opensdk.util.PlayListMMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's handle on the player: binds XmPlayerService (in the app's process), and plays,
 * pauses, seeks and sets the play list through it. Status listeners added here hear the player
 * from the moment the service is connected (they may be added before).
 */
public class XmPlayerManager {
    private static final String TAG = "XmPlayerManager";

    /** Set by an iting link that asks the next play not to take the audio focus. */
    public static boolean ignoreRequestFocus;

    /**
     * Double-checked singleton: volatile, so a thread that sees a non-null value also sees the
     * finished constructor. release() sets it back to null, and the next getInstance builds a new
     * manager.
     */
    private static volatile XmPlayerManager sInstance;
    private static volatile CdnConfigModel sCdnConfigModel;

    /**
     * The application context whenever one exists, so the singleton does not keep an Activity
     * alive; used for binding, the cache folder and the key-value stores.
     */
    private final Context mAppCtx;
    /**
     * Runs the all-day free listen check on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The listener lists are copy-on-write: each loop works on a snapshot, so a listener may add
     * or remove itself while it is being called (as the queued play list listener does) without a
     * ConcurrentModificationException.
     */
    private final List<IXmPlayerStatusListener> mPlayerStatusListeners = new CopyOnWriteArrayList<>();
    private final List<IConnectListener> mConnectListeners = new CopyOnWriteArrayList<>();
    private final List<IXmPlayListChangeListener> mPlayListChangeListeners = new CopyOnWriteArrayList<>();
    private final List<IOnPlayListChange> mPlayListChanges = new CopyOnWriteArrayList<>();
    private final List<IXmAdsStatusListener> mAdsStatusListeners = new CopyOnWriteArrayList<>();

    /**
     * Non-null only from onServiceConnected until onServiceDisconnected or unbind. Methods copy it
     * into a local first, so a disconnect on another thread cannot turn it null between the check
     * and the call.
     */
    private volatile XmPlayerService mService;
    /**
     * True while a bindService request is pending; together with mService it keeps init() from
     * binding twice.
     */
    private boolean mBinding;
    /**
     * When true, addOnConnectedListerner starts the bind itself if the service is not there yet.
     */
    private boolean mIfInAppInitialization = true;
    /**
     * Set on the first accepted connection; until then timed() records nothing.
     */
    private IAidlRecordNew mAidlRecord;
    /**
     * Kept so that a service bound after setCommonBusinessHandle still receives the handle in
     * onServiceConnected.
     */
    private IXmCommonBusinessHandle mCommonBusinessHandle;

    /** Told once the player service is connected. */
    public interface IConnectListener {
        /**
         * Called from onServiceConnected on each connection while registered, and at once from
         * addOnConnectedListerner when the service is already connected.
         */
        void onConnected();
    }

    /** Told when the play list changes. */
    public interface IOnPlayListChange {
        /**
         * Called through fixMcBugCallPlayListChange after play list sets, adds, inserts and
         * removals made here.
         */
        void onPlayListChange();
    }

    /**
     * Player-side cloud history built by playerCloudHistory(); null until it is first needed, and
     * again after a failed creation.
     */
    private ICloudyHistory mPlayerCloudHistory;

    /**
     * mAdsDispatcher is a field initializer, and all instance field initializers run before this
     * constructor body, so it is already set when it is handed to SendPlayStaticManager.
     */
    private XmPlayerManager(Context context) {
        mAppCtx = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SendPlayStaticManager.getInstance().addAdPlayStatusListener(mAdsDispatcher);
    }

    /**
     * The first caller's context decides mAppCtx; contexts passed on later calls are ignored until
     * release().
     */
    public static XmPlayerManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (XmPlayerManager.class) {
                if (sInstance == null) {
                    sInstance = new XmPlayerManager(context);
                }
            }
        }
        return sInstance;
    }

    /** Unbinds the player service and forgets the instance. */
    public static void release() {
        // Read once into a local, so the same object is tested and unbound even if another thread
        // changes the static field.
        XmPlayerManager manager = sInstance;
        if (manager != null) {
            manager.unbind();
            sInstance = null;
        }
    }

    /** The environment the player's own requests use (same ids as BaseConstants). */
    public static void setPlayerProcessRequestEnvironment(int environmentId) {
        // Writes a process-wide static, which applies to requests built after the call.
        BaseConstants.environmentId = environmentId;
    }

    /** Bytes of the player's audio cache on disk. */
    public static long getPlayCacheSize() {
        // Without a manager there is no context from which to find the cache folder, so 0 is
        // reported without reading the disk.
        XmPlayerManager manager = sInstance;
        if (manager == null) {
            return 0;
        }
        return dirSize(new File(manager.mAppCtx.getCacheDir(), "audio"));
    }

    /**
     * Recursive sum: a file counts its length, a directory the sum of its children, and a missing
     * path 0. listFiles() gives null on an I/O error, which then counts as 0. Example: audio/
     * holding a.mp3 of 100 bytes and sub/b.mp3 of 50 bytes gives 150.
     */
    private static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Cleared first, so init() may bind again even when this binder is rejected below.
            mBinding = false;
            // Only a LocalBinder from the same process exposes the service object. Any other
            // binder leaves mService null, so isConnected() stays false and no connect listener is
            // told.
            if (!(binder instanceof XmPlayerService.LocalBinder)) {
                Logger.e(TAG, "onServiceConnected: not the in-process player binder");
                return;
            }
            // useTime in methodRuntime is the millisecond difference measured in timed();
            // tryLockFailLastMethod receives the name of the method whose lock attempt failed.
            mAidlRecord = new IAidlRecordNew() {
                @Override
                public void methodRuntime(String methodName, long useTime) {
                    // Only runs above 20 are logged; exactly 20 is not.
                    if (useTime > 20L)
                        Logger.e("XmPlayerManager", "methodRuntime methodName=" + methodName + " useTime=" + useTime + "   此函数比较耗时");
                }

                @Override
                public void tryLockFailLastMethod(String methodName) {
                    Logger.log("XmPlayerManager : tryLockFailLastMethod " + methodName);
                    // The lock failure is always logged, but the toast appears only in debug builds. Duration 0 is
                    // Toast.LENGTH_SHORT.
                    if (ConstantsOpenSdk.isDebug)
                        Toast.makeText(mAppCtx, "XmPlayerManaer 阻塞的函数 = " + methodName, 0).show();
                }
            };
            XmPlayerService service = ((XmPlayerService.LocalBinder) binder).getService();
            if (mCommonBusinessHandle != null) {
                service.setCommonBusinessHandle(mCommonBusinessHandle);
            }
            // From here every status event of the service reaches mPlayerStatusListeners through
            // mDispatcher; unbind() detaches it again.
            service.addPlayerStatusListenerOnPlayProcees(mDispatcher);
            // A proxy config given by setHttpConfig before this connection is applied now; later
            // calls of setHttpConfig reach the live service directly.
            if (HttpConfigHolder.config != null) {
                service.mConfig = HttpConfigHolder.config;
                service.getPlayControl().setProxy(FreeFlowServiceUtil.toHttpConfig(HttpConfigHolder.config));
            }
            // Published before onServiceReady and the connect listeners run. The queued
            // setPlayList listener reads mService again and would only queue itself anew if it
            // were still null.
            mService = service;
            // Flv type, sound effect and sound patch dispatchers are hooked before any connect
            // listener runs, so a queued play list already plays with them in place.
            onServiceReady(service);
            // Each registered connect listener is told on every connection, including a rebind
            // after a disconnect.
            for (IConnectListener listener : mConnectListeners) {
                listener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Both fields are cleared, so calls fall back to their defaults and a later init() may
            // bind again; the listener lists stay as they are.
            mService = null;
            mBinding = false;
        }
    };

    /** Holds the proxy config given before the service is connected. */
    private static final class HttpConfigHolder {
        /**
         * Static, so the config outlives release() and is applied to a service bound by a new
         * manager too.
         */
        static Config config;
    }

    /** Passes the service's events to the listeners added here. */
    private final IXmPlayerStatusListener mDispatcher = new IXmPlayerStatusListener() {
        @Override
        public void onSoundPrepared() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundPrepared();
            }
        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundSwitch(lastModel, curModel);
            }
        }

        @Override
        public void onBufferingStart() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferingStart();
            }
        }

        @Override
        public void onBufferingStop() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferingStop();
            }
        }

        @Override
        public void onBufferProgress(int percent) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onBufferProgress(percent);
            }
        }

        @Override
        public void onPlayProgress(int position, int duration) {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayProgress(position, duration);
            }
        }

        @Override
        public void onPlayStart() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayStart();
            }
        }

        @Override
        public void onPlayPause() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayPause();
            }
        }

        @Override
        public void onPlayStop() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onPlayStop();
            }
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            // Every listener is asked, because |= does not short-circuit, so a true from one
            // listener does not skip the rest. The result is true if any listener handled the
            // error: answers false, true, false give true, and no listener at all gives false.
            boolean handled = false;
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                handled |= l.onError(exception);
            }
            return handled;
        }

        @Override
        public void onSoundPlayComplete() {
            for (IXmPlayerStatusListener l : mPlayerStatusListeners) {
                l.onSoundPlayComplete();
            }
        }
    };

    // ---------------------------------------------------------------- connection

    public void init() {
        init(false);
    }

    /** Starts and binds the player service (once). */
    public void init(boolean startForeground) {
        // While connected, or while a bind is pending, a second call does nothing, so only one
        // binding through mConnection exists.
        if (mService != null || mBinding) {
            return;
        }
        mBinding = true;
        Intent intent = XmPlayerService.getIntent(mAppCtx, startForeground);
        try {
            // A started service keeps running after unbindService until it is stopped; the bind
            // below is what delivers the service object.
            mAppCtx.startService(intent);
        } catch (RuntimeException e) {
            // the app is in the background: binding alone still creates the service
            Logger.e(TAG, "startService failed: " + e.getMessage());
        }
        // bindService returns false when the service cannot be bound. onServiceConnected will not
        // run for this attempt, so clearing mBinding lets a later init() try again.
        if (!mAppCtx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)) {
            mBinding = false;
        }
    }

    private void unbind() {
        XmPlayerService service = mService;
        if (service != null) {
            // Detached before unbinding, so the service stops calling mDispatcher for this
            // manager.
            service.removePlayerStatusListenerOnPlayProcess(mDispatcher);
        }
        // unbindService is called only when a binding exists or is pending; the catch covers the
        // exception the platform throws for a connection it does not know.
        if (service != null || mBinding) {
            try {
                mAppCtx.unbindService(mConnection);
            } catch (RuntimeException e) {
                Logger.e(TAG, "unbindService failed: " + e.getMessage());
            }
        }
        mService = null;
        mBinding = false;
    }

    /**
     * True only after onServiceConnected has accepted an in-process binder, and until a disconnect
     * or release.
     */
    public boolean isConnected() {
        return mService != null;
    }

    public void setIfInAppInitialization(boolean inAppInitialization) {
        mIfInAppInitialization = inAppInitialization;
    }

    /**
     * The listener is kept for later connections too, and is never added twice. When connected it
     * is called at once, even if it was already registered. Otherwise the bind starts here only
     * when mIfInAppInitialization is true; if not, the listener waits for whoever calls init().
     */
    public void addOnConnectedListerner(IConnectListener listener) {
        if (listener == null) {
            return;
        }
        if (!mConnectListeners.contains(listener)) {
            mConnectListeners.add(listener);
        }
        if (mService != null) {
            listener.onConnected();
        } else if (mIfInAppInitialization) {
            init();
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        mConnectListeners.remove(listener);
    }

    /** Reports how long a call on the service took (slow ones are logged). */
    private void timed(String methodName, long start) {
        // Example: a call that starts at t and returns at t + 35 reports 35 ms, which the record
        // logs because it is above its threshold.
        IAidlRecordNew record = mAidlRecord;
        if (record != null) {
            record.methodRuntime(methodName, System.currentTimeMillis() - start);
        }
    }

    // ---------------------------------------------------------------- listeners

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        // Each listener is kept once, in the order added. It hears service events only once a
        // service is connected, through mDispatcher.
        if (listener != null && !mPlayerStatusListeners.contains(listener)) {
            mPlayerStatusListeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        mPlayerStatusListeners.remove(listener);
    }

    public void addPlayListChangeListener(IXmPlayListChangeListener listener) {
        if (listener != null && !mPlayListChangeListeners.contains(listener)) {
            mPlayListChangeListeners.add(listener);
        }
    }

    public void removePlayListChangeListener(IXmPlayListChangeListener listener) {
        mPlayListChangeListeners.remove(listener);
    }

    public void addPlayListChange(IOnPlayListChange listener) {
        if (listener != null && !mPlayListChanges.contains(listener)) {
            mPlayListChanges.add(listener);
        }
    }

    public void removePlayListChange(IOnPlayListChange listener) {
        mPlayListChanges.remove(listener);
    }

    public void addAdsStatusListener(IXmAdsStatusListener listener) {
        if (listener != null && !mAdsStatusListeners.contains(listener)) {
            mAdsStatusListeners.add(listener);
        }
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
        mAdsStatusListeners.remove(listener);
    }

    /**
     * Order of telling: the list listeners get onPlayListSet with one shared copy of the list,
     * then the IXmDataCallback callbacks get onListChange, then the IOnPlayListChange listeners.
     */
    private void notifyPlayListSet() {
        // A fresh copy of the service's list, empty when not connected, given to all the listeners
        // of this round.
        List<Track> list = getPlayList();
        for (IXmPlayListChangeListener l : mPlayListChangeListeners) {
            l.onPlayListSet(list);
        }
        notifyPlayListDataCallbacks();
        fixMcBugCallPlayListChange();
    }

    /** Tells the play list change listeners that the list changed. */
    public void fixMcBugCallPlayListChange() {
        // Public, so outside code may trigger it too; it reaches only the IOnPlayListChange
        // listeners.
        for (IOnPlayListChange l : mPlayListChanges) {
            l.onPlayListChange();
        }
    }

    // ---------------------------------------------------------------- play list

    public void setPlayList(List<Track> list, int startIndex) {
        setPlayList(list, null, startIndex, false);
    }

    /**
     * The tracks are copied into an ArrayList<Track>, because a List<? extends Track> cannot be
     * passed where a List<Track> is expected; the list's params go along with them. A null list
     * does nothing.
     */
    public void setPlayList(CommonTrackList<? extends Track> list, int startIndex) {
        if (list == null) {
            return;
        }
        setPlayList(list.getTracks() != null ? new ArrayList<Track>(list.getTracks()) : null, list.getParams(), startIndex, false);
    }

    /**
     * Same path as setPlayList, but it also starts playing at the clamped startIndex.
     */
    public void playList(List<Track> list, int startIndex) {
        setPlayList(list, null, startIndex, true);
    }

    public void playList(CommonTrackList<? extends Track> list, int startIndex) {
        if (list == null) {
            return;
        }
        setPlayList(list.getTracks() != null ? new ArrayList<Track>(list.getTracks()) : null, list.getParams(), startIndex, true);
    }

    private void setPlayList(final List<Track> list, final Map<String, String> params, final int startIndex, final boolean play) {
        XmPlayerService service = mService;
        // Not connected: the call is replayed from a one-shot connect listener, whose registration
        // also starts the bind when mIfInAppInitialization is true. Several calls made before the
        // connection each queue a listener, and all run in order on connect, so the last one
        // decides the list.
        if (service == null) {
            // played once the service is there
            addOnConnectedListerner(new IConnectListener() {
                @Override
                public void onConnected() {
                    // Removed first so it runs only once; the copy-on-write list lets it leave
                    // while that list is being iterated.
                    removeOnConnectedListerner(this);
                    setPlayList(list, params, startIndex, play);
                }
            });
            return;
        }
        long start = System.currentTimeMillis();
        // A null list is passed on as an empty list, so the service always receives a list.
        service.setPlayList(params, list != null ? list : Collections.<Track>emptyList());
        // startIndex is clamped into the list: with 5 tracks, 9 becomes 4 and -3 becomes 0; a null
        // or empty list gives -1.
        int index = list == null || list.isEmpty() ? -1 : Math.max(0, Math.min(startIndex, list.size() - 1));
        // With index -1 nothing plays even when play was asked. The service only gets
        // setPlayIndex(-1), and ignoreRequestFocus keeps its value.
        if (play && index >= 0) {
            // One play consumes the flag: the focus request is skipped once, then the flag is
            // cleared for the next call.
            if (!ignoreRequestFocus) {
                service.requestAudioFocusControl();
            }
            ignoreRequestFocus = false;
            service.play(index);
        } else {
            service.setPlayIndex(index);
        }
        // The label tells the timing record which entry point was slow.
        timed(play ? "playList" : "setPlayList", start);
        // Listeners are told only after the service holds the new list, so the getPlayList call
        // inside notifyPlayListSet sees it.
        notifyPlayListSet();
    }

    /** Appends tracks to the play list. */
    public void addTracksToPlayList(List<Track> tracks) {
        // With no service or null tracks nothing happens and no listener is told; unlike
        // setPlayList, this call is not queued.
        XmPlayerService service = mService;
        if (service == null || tracks == null) {
            return;
        }
        service.getPlayListControl().addPlayList(tracks);
        // For each track the list listeners get onTrackAdded and the data callbacks get one
        // onListChange, so three tracks give three onListChange rounds and an empty list gives
        // none. The IOnPlayListChange listeners below are told once in every case.
        for (Track track : tracks) {
            for (IXmPlayListChangeListener l : mPlayListChangeListeners) {
                l.onTrackAdded(track);
            }
            notifyPlayListDataCallbacks();
        }
        fixMcBugCallPlayListChange();
    }

    /** Puts tracks right after the playing one. */
    public void insertTracksToPlayListForCurTrackNextPosition(List<Track> tracks) {
        XmPlayerService service = mService;
        if (service == null || tracks == null) {
            return;
        }
        // Only the IOnPlayListChange listeners hear of this insert; the IXmPlayListChangeListener
        // and IXmDataCallback listeners are not told.
        service.getPlayListControl().insertAfterCurrent(tracks);
        fixMcBugCallPlayListChange();
    }

    public List<Track> getPlayList() {
        XmPlayerService service = mService;
        // A new ArrayList on each call, so adding to it or removing from it leaves the player's
        // list as it is; its Track objects are the ones the play list control handed out.
        return service != null ? new ArrayList<>(service.getPlayListControl().getPlayList()) : new ArrayList<Track>();
    }

    public int getPlayListSize() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayListSize() : 0;
    }

    public Map<String, String> getPlayListParams() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayListControl().getParams() : new HashMap<String, String>();
    }

    /** The play list with its paging params and the playing index. */
    public CommonTrackList<Track> getCommonTrackList() {
        // Each of the three getters reads mService on its own, so a disconnect between them can
        // mix a real list with default params or index -1.
        CommonTrackList<Track> list = new CommonTrackList<>();
        list.setTracks(getPlayList());
        list.setParams(getPlayListParams());
        list.setPlayIndex(getCurrentIndex());
        return list;
    }

    public Track getTrack(int index) {
        XmPlayerService service = mService;
        return service != null ? service.getTrack(index) : null;
    }

    public int getCurrentIndex() {
        XmPlayerService service = mService;
        // -1 stands for no current track, which is also the answer when not connected.
        return service != null ? service.getCurrIndex() : -1;
    }

    /** The index of this track in the play list, or -1. */
    public int getIndexInSavedPlayList(Track track) {
        XmPlayerService service = mService;
        return service != null ? service.getPlayListControl().indexOf(track) : -1;
    }

    public void updateTrackInPlayList(Track track) {
        XmPlayerService service = mService;
        if (service != null && track != null) {
            service.getPlayListControl().updateTrackInPlayList(track);
        }
    }

    public void removeListByIndex(int index) {
        XmPlayerService service = mService;
        if (service == null) {
            return;
        }
        // The track and whether it is the current one are read before the removal, because
        // afterwards the index may name another track and the current index may move.
        Track removed = service.getTrack(index);
        boolean wasCurrent = index == service.getCurrIndex();
        service.removeListByIndex(index);
        // When the index named no track, no removal listener is told, but the IOnPlayListChange
        // listeners are still told at the end.
        if (removed != null) {
            for (IXmPlayListChangeListener l : mPlayListChangeListeners) {
                l.onTrackRemoved(removed, true);
            }
            notifyPlayListDataCallbacks();
        }
        // The removed track was the current one, so playback is stopped once it has left the list.
        if (wasCurrent) {
            service.stopPlay();
        }
        fixMcBugCallPlayListChange();
    }

    public void removeListByTrackId(long trackId) {
        XmPlayerService service = mService;
        if (service != null) {
            // A track that is not in the list gives a negative index, and nothing is removed.
            int index = service.getPlayListControl().indexOfTrackId(trackId);
            if (index >= 0) {
                removeListByIndex(index);
            }
        }
    }

    public void removeListByIds(List<Long> trackIds) {
        if (trackIds == null) {
            return;
        }
        // Each id is looked up anew, because every removal shifts the indexes of later tracks;
        // null ids are skipped. Example: ids 7 and 9 at indexes 2 and 5: once 7 is gone, 9 is
        // found at index 4.
        for (Long id : trackIds) {
            if (id != null) {
                removeListByTrackId(id);
            }
        }
    }

    /** Stops and empties the play list. */
    public void resetPlayList() {
        XmPlayerService service = mService;
        if (service != null) {
            // Only when connected; the listeners then get onPlayListSet with whatever list the
            // service holds after clearNormalData.
            service.clearNormalData();
            notifyPlayListSet();
        }
    }

    public void clearPlayList() {
        resetPlayList();
    }

    /** Stops the player and forgets what it held (the list stays). */
    public void resetPlayer() {
        XmPlayerService service = mService;
        if (service != null) {
            // Playback is stopped first, then the media player itself is reset; the play list and
            // the index are not touched here.
            service.stopPlay();
            service.getPlayControl().resetMediaPlayer();
        }
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        XmPlayerService service = mService;
        // Disconnected: the stored ordinal is turned back into a mode, so the answer still follows
        // the user's saved choice.
        return service != null ? service.getPlayMode() : XmPlayListControl.PlayMode.getIndex(getSavedPlayMode(mAppCtx));
    }

    public void setPlayMode(XmPlayListControl.PlayMode mode) {
        XmPlayerService service = mService;
        if (service != null) {
            // Without a service the mode is dropped, not stored for later.
            service.setPlayMode(mode);
        }
    }

    /** The play mode the user chose (stored as the mode's ordinal under "play_mode"). */
    public int getSavedPlayMode(Context context) {
        // PLAY_MODEL_LIST's ordinal is the default when nothing has been saved.
        return PlayListMMKVUtil.getInstance(context).getInt("play_mode", XmPlayListControl.PlayMode.PLAY_MODEL_LIST.ordinal());
    }

    public boolean hasNextSound() {
        XmPlayerService service = mService;
        return service != null && service.hasNextSound();
    }

    public boolean hasPreSound() {
        XmPlayerService service = mService;
        return service != null && service.hasPreSound();
    }

    // ---------------------------------------------------------------- playing

    public PlayableModel getCurrSound() {
        XmPlayerService service = mService;
        return service != null ? service.getCurrPlayModel() : null;
    }

    /** The current sound; with checkKind, only a track, radio or live sound (not an ignore_data item). */
    public PlayableModel getCurrSound(boolean checkKind) {
        PlayableModel model = getCurrSound();
        if (checkKind && model != null && "ignore_data".equals(model.getKind())) {
            return null;
        }
        return model;
    }

    /** The current sound as a Track: any kind with ignoreKind, else only a "track". */
    public Track getCurrSoundIgnoreKind(boolean ignoreKind) {
        PlayableModel model = getCurrSound();
        // A model that is not a Track gives null even when ignoreKind is true.
        if (!(model instanceof Track)) {
            return null;
        }
        return ignoreKind || PlayableModel.KIND_TRACK.equals(model.getKind()) ? (Track) model : null;
    }

    /** The current sound when it is a weike (course) one, else null unless includeOthers. */
    public PlayableModel getCurrWeikeSound(boolean includeOthers) {
        PlayableModel model = getCurrSound();
        if (model == null) {
            return null;
        }
        // With includeOthers any current sound is returned; a null current sound stays null in
        // both cases.
        return includeOthers || model.isWeikeTrack || model.isWeikeSimplePlay ? model : null;
    }

    /** 1 for a video track, else 0. */
    public int getCurrPlayType() {
        return XmPlayListControl.getPlayType(getCurrSound());
    }

    public void play() {
        play(true);
    }

    /** Starts or resumes the current sound; fromUser tells whether the user asked for it. */
    public void play(boolean fromUser) {
        XmPlayerService service = mService;
        // Unlike setPlayList, a play while not connected is dropped, not queued.
        if (service == null) {
            return;
        }
        long start = System.currentTimeMillis();
        // Focus and the flag are handled as in setPlayList: one skipped request, then the flag is
        // cleared.
        if (!ignoreRequestFocus) {
            service.requestAudioFocusControl();
        }
        ignoreRequestFocus = false;
        service.startPlay(fromUser);
        timed("play", start);
    }

    public void play(int index) {
        XmPlayerService service = mService;
        if (service == null) {
            return;
        }
        long start = System.currentTimeMillis();
        if (!ignoreRequestFocus) {
            service.requestAudioFocusControl();
        }
        ignoreRequestFocus = false;
        service.play(index);
        timed("play(int)", start);
    }

    public void pause() {
        XmPlayerService service = mService;
        if (service != null) {
            long start = System.currentTimeMillis();
            service.pausePlay(true);
            timed("pause", start);
        }
    }

    /** Pauses; the notification goes away with the foreground state. */
    public void pauseAndCloseNotification() {
        XmPlayerService service = mService;
        if (service != null) {
            service.pausePlay(true);
            // stopForeground(true) also removes the service's notification, as the Service API
            // does.
            service.stopForeground(true);
        }
    }

    public void stop() {
        XmPlayerService service = mService;
        if (service != null) {
            service.stopPlay();
        }
    }

    public void seekTo(int position) {
        XmPlayerService service = mService;
        if (service != null) {
            long start = System.currentTimeMillis();
            service.seekTo(position);
            timed("seekTo", start);
        }
    }

    public void playNext() {
        XmPlayerService service = mService;
        if (service != null) {
            service.playNext();
        }
    }

    public void playPre() {
        XmPlayerService service = mService;
        if (service != null) {
            service.playPre();
        }
    }

    public void setTempo(float tempo) {
        XmPlayerService service = mService;
        if (service != null) {
            service.setTempo(tempo);
        }
    }

    /** The play speed (1 when the service is not connected). */
    public float getTempo() {
        XmPlayerService service = mService;
        // 1 is normal speed, so a disconnected manager reports unchanged playback.
        return service != null ? service.getPlayControl().getTempo() : 1f;
    }

    /** Whether the sound (or its ad) is paused. */
    public boolean isSoundAdPause() {
        return getPlayerStatus() == PlayerConstants.STATE_PAUSED;
    }

    public boolean isPlaying() {
        XmPlayerService service = mService;
        return service != null && service.isPlaying();
    }

    public int getPlayerStatus() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayerStatus() : PlayerConstants.STATE_IDLE;
    }

    /** Whether the current sound is being fetched or prepared. */
    public boolean isLoading() {
        XmPlayerService service = mService;
        if (service == null) {
            return false;
        }
        int state = service.getPlayerStatus();
        // Loading covers both states before the sound is ready, and also buffering during
        // playback.
        return state == PlayerConstants.STATE_PREPARING || state == PlayerConstants.STATE_INITIALIZED
                || service.getPlayControl().isBuffering();
    }

    public boolean isBuffering() {
        XmPlayerService service = mService;
        return service != null && service.getPlayControl().isBuffering();
    }

    public boolean isOnlineSource() {
        XmPlayerService service = mService;
        // Reported true when not connected.
        return service == null || service.getPlayControl().isOnlineSource();
    }

    /** No sound patch / ad is played by this player. */
    public boolean isAdPlaying() {
        return false;
    }

    public int getPlayCurrPositon() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayCurrPosition() : 0;
    }

    public int getDuration() {
        XmPlayerService service = mService;
        return service != null ? service.getDuration() : 0;
    }

    public String getCurPlayUrl() {
        XmPlayerService service = mService;
        return service != null ? service.getCurPlayUrl() : null;
    }

    public void setVolume(float left, float right) {
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().setVolume(left, right);
        }
    }

    public float getVolume() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayControl().getVolume() : 1f;
    }

    public boolean isDLNAState() {
        XmPlayerService service = mService;
        return service != null && service.getPlayControl().isDLNAState();
    }

    public void setDLNAState(boolean dlna) {
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().setDLNAState(dlna);
        }
    }

    /** The proxy config the player fetches its urls through. */
    public void setHttpConfig(Config config) {
        // Saved before the service check, so a service connected later also picks it up in
        // onServiceConnected.
        HttpConfigHolder.config = config;
        XmPlayerService service = mService;
        if (service != null) {
            service.mConfig = config;
            service.getPlayControl().setProxy(FreeFlowServiceUtil.toHttpConfig(config));
        }
    }

    // ---------------------------------------------------------------- play positions

    /** The saved play position (ms) of a track. */
    public int getHistoryPos(long trackId) {
        // Read from the progress store, which works whether or not the service is connected.
        return PlayProgressManager.getInstance(mAppCtx).getSoundHistoryPos(trackId);
    }

    public void saveSoundHistoryPos(long trackId, int position) {
        PlayProgressManager.getInstance(mAppCtx).saveSoundHistoryPos(trackId, position, true);
    }

    public Track getLastPlayTrackInAlbum(long albumId) {
        XmPlayerService service = mService;
        return service != null ? service.getLastPlayTrackInAlbum(albumId) : null;
    }

    /** Deletes the player's audio cache files. */
    public void clearPlayCache() {
        // Removes <cache>/audio itself too, the same folder that getPlayCacheSize measures.
        deleteDir(new File(mAppCtx.getCacheDir(), "audio"));
    }

    /** Drops the cached play url of the current track so the next play fetches it again. */
    public void clearCurTrackCache() {
        PlayableModel model = getCurrSound();
        if (model instanceof Track) {
            ((Track) model).clearDirectPlayUrl();
        }
    }

    private static void deleteDir(File file) {
        // Children are deleted first, because java.io.File.delete removes a directory only when it
        // is empty. Every delete result is ignored, so a file that cannot be removed simply stays.
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    // ---------------------------------------------------------------- more player settings

    /** Makes the track at index the current one without playing it. */
    public void setPlayIndex(int index) {
        // Without a service the index is dropped.
        XmPlayerService service = mService;
        if (service != null) {
            service.setPlayIndex(index);
        }
    }

    /** The index of the current track (Kotlin's playIndex). */
    public int getPlayIndex() {
        return getCurrentIndex();
    }

    /** Puts the track right behind the playing one (moved there if it is in the list). */
    public void setTrackToNext(Track track) {
        if (track != null) {
            // A one-element list takes the same insert path as several tracks, so only the
            // IOnPlayListChange listeners are told.
            insertTracksToPlayListForCurTrackNextPosition(Collections.singletonList(track));
        }
    }

    /** Treats the play list as a podcast list (true) for a while, or no more (false). */
    public void setTempPodCastPlayListMode(boolean tempPodCastPlayListMode) {
        // A static switch on the service class: it takes effect without a connection and holds for
        // any service object.
        XmPlayerService.sTempPodCastPlayListMode = tempPodCastPlayListMode;
    }

    /** Whether the one-key-play patch may play (false while a one-key page is shown). */
    public void setCanPlayOneKeyPatch(boolean canPlay) {
        XmPlayerService.sCanPlayOneKeyPatch = canPlay;
    }

    /** Whether the play list is the recommended one (its first track is a recommend sound). */
    public boolean isInRecommendPlayList() {
        return com.ximalaya.ting.android.opensdk.player.playList.PlayListManager.INSTANCE.isInRecommendPlayList();
    }

    /** After the current track the "to listen" list goes on playing. */
    public void setContinueToPlayToListenTrack(boolean continuePlay) {
        // A field of the shared "to listen" manager, so it holds with or without a connection.
        PlayerToListenManager.getInstance().mContinueToPlayToListenTrack = continuePlay;
    }

    public boolean getContinueToPlayToListenTrack() {
        return PlayerToListenManager.getInstance().mContinueToPlayToListenTrack;
    }

    /** Whether the current track is marked as needing the play-complete (recommendation) data. */
    public boolean isCurTrackNeedLoadPlayCompleteData() {
        // Any Track kind counts here, so a radio kept as a Track is checked too; a sound that is
        // not a Track gives false.
        Track track = getCurrSoundIgnoreKind(true);
        return track != null && track.isNeedLoadPlayCompleteData();
    }

    /**
     * The "to listen" list was cleared: the list played before it comes back (autoPlay: played).
     * isRecommendToListen: the cleared list was the recommended "to listen" one.
     */
    public void afterClearAllToListen(boolean isRecommendToListen, boolean autoPlay) {
        // The continue flag is turned off before the original list is restored, so the player does
        // not go on with the "to listen" list. mService is passed as it is, null when not
        // connected.
        PlayerToListenManager.getInstance().mContinueToPlayToListenTrack = false;
        com.ximalaya.ting.android.opensdk.util.ToListenUtil.playOriginalList(mService, this, 0, autoPlay);
    }

    // ---------------------------------------------------------------- sleep timer (minutes)

    /** The sleep timer: 0 off, -1 at the end of the current sound, else minutes. */
    public int getPauseDelayInMinutes() {
        // The answer follows the timer type. A custom timer reads its minutes from slot 1 of the
        // last plan, or gives 0 when there is none.
        PlanTerminateManagerForPlay plan = PlanTerminateManagerForPlay.getInstance();
        if (!plan.isTimingForPlay()) {
            return 0;
        }
        int type = plan.getTimerTypeForPlay();
        if (type == PlanTerminateManagerForPlay.TIMER_CURRENT) {
            return -1;
        }
        if (type == PlanTerminateManagerForPlay.TIMER_CUSTOM) {
            int[] last = plan.getLastPlanTerminateTypeForPlay();
            return last != null ? last[1] : 0;
        }
        // Any other type at or above TIMER_10_MIN is returned as the minute count itself; anything
        // below it gives 0.
        return type >= PlanTerminateManagerForPlay.TIMER_10_MIN ? type : 0;
    }

    /** Sets the sleep timer: 0 off, -1 at the end of the current sound, else minutes. */
    public void setPauseDelayInMinutes(int minutes) {
        PlanTerminateManagerForPlay plan = PlanTerminateManagerForPlay.getInstance();
        // Example: 0 cancels, -1 waits for the end of the sound, 30 is a preset, 25 becomes a
        // custom timer of 25 * 60 * 1000 = 1,500,000 ms, and -5 matches no branch and changes
        // nothing.
        if (minutes == 0) {
            plan.forceCancelForPlay();
        } else if (minutes == -1) {
            plan.startTimerForPlay(PlanTerminateManagerForPlay.TIMER_CURRENT);
        } else if (minutes == 10 || minutes == 15 || minutes == 20 || minutes == 30 || minutes == 45
                || minutes == 60 || minutes == 90) {
            plan.startTimerForPlay(minutes);
        } else if (minutes > 0) {
            // The long literals keep the product in long arithmetic; in int, 35,792 minutes or
            // more would overflow past 2,147,483,647.
            plan.startCustomTimerForPlay(minutes * 60L * 1000L);
        }
    }

    /** When the sleep timer pauses: 0 off, -1 at the end of the current sound, else the time (ms). */
    public long getPauseTimeInMillis() {
        PlanTerminateManagerForPlay plan = PlanTerminateManagerForPlay.getInstance();
        // A timer that lets the sound keep playing reports 0, as if it were off.
        if (!plan.isTimingForPlay() || plan.isTimerContinuePlayingForPlay()) {
            return 0;
        }
        if (plan.isSeriesType()) {
            return -1;
        }
        // Example: with 300,000 ms left, the answer is the current time plus five minutes.
        return System.currentTimeMillis() + plan.getLeftTimeForPlay();
    }

    /** The index of the track with this id in the play list, or -1. */
    public int getTrackIndex(long trackId) {
        XmPlayerService service = mService;
        return service != null ? service.getPlayListControl().indexOfTrackId(trackId) : -1;
    }

    /** The buffered part of the current sound in percent. */
    public int getBufferedProgress() {
        XmPlayerService service = mService;
        return service != null ? service.getPlayControl().getBufferPercent() : 0;
    }

    /** Saves a track's play position (ms). */
    public void setHistoryPos(long trackId, int position) {
        // Same store and flag as saveSoundHistoryPos.
        PlayProgressManager.getInstance(mAppCtx).saveSoundHistoryPos(trackId, position, true);
    }

    /** Evens out the loudness of tracks. */
    public void setVolumnBalance(boolean balance) {
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().setVolumeBalance(balance);
        }
    }

    public void setFlvLoadControl(boolean loadControl) {
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().setFlvLoadControl(loadControl);
        }
    }

    // ---------------------------------------------------------------- video

    /** Kind of flv stream the player opens (0 for none); kept and handed to a service bound later. */
    private volatile int mFlvType;

    public int getFlvType() {
        // Returns the stored value even when no service has received it yet.
        return mFlvType;
    }

    public void setFlvType(int flvType) {
        // Stored first, so onServiceReady can pass it to a service bound later; a 0 value is not
        // pushed there.
        mFlvType = flvType;
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().setFlvType(flvType);
        }
    }

    /** Shows the current sound's video on the surface (a null surface is ignored). */
    public void bindSurface(Surface surface) {
        XmPlayerService service = mService;
        if (service != null && surface != null) {
            service.getPlayControl().bindSurface(surface);
        }
    }

    /** Takes the surface away from the player, as when the view that owns it is destroyed. */
    public void removeSurface(Surface surface) {
        XmPlayerService service = mService;
        if (service != null && surface != null) {
            service.getPlayControl().removeSurface(surface);
        }
    }

    /** Lets go of whatever surface the player draws on. */
    public void releaseSurface() {
        XmPlayerService service = mService;
        if (service != null) {
            service.getPlayControl().releaseSurface();
        }
    }

    public boolean isCurEffectConfigCanUsed() {
        XmPlayerService service = mService;
        return service != null && service.getPlayControl().isCurEffectConfigCanUsed();
    }

    /** The sound quality level later plays ask for. */
    public void setTrackPlayQuality(int qualityLevel) {
        // Stored in the url chooser, so it applies to urls chosen after this call.
        TrackUrlChooseManager.getInstance().setChooseTrackQuality(qualityLevel);
    }

    /** Takes the download state and file of this track into its copy in the play list. */
    public void updateTrackDownloadUrlInPlayList(Track track) {
        XmPlayerService service = mService;
        if (service == null || track == null) {
            return;
        }
        // indexOf matches the caller's track against the list. The inList != track test skips the
        // copy when the caller already holds the list's own object, whose fields are then the
        // same.
        Track inList = service.getTrack(service.getPlayListControl().indexOf(track));
        if (inList != null && inList != track) {
            inList.setDownloadUrl(track.getDownloadUrl());
            inList.setDownloadedSaveFilePath(track.getDownloadedSaveFilePath());
            inList.setDownloadStatus(track.getDownloadStatus());
        }
    }

    // ---------------------------------------------------------------- values for the player side

    /** Child mode on or off for the player (what it may play). */
    public void isChildMode(boolean childMode) {
        // Static values on CrossProcessTransferValueManager that the player side reads; they need
        // no connection.
        CrossProcessTransferValueManager.isChildModeForPlayer = childMode;
    }

    public void setChildModeSelectedAgeRange(String ageRange) {
        CrossProcessTransferValueManager.sChildModeSelectedAgeRange = ageRange;
    }

    public void setOAID(String oaid, String encryptOaid) {
        CrossProcessTransferValueManager.setOAID(oaid, encryptOaid);
    }

    /** Receivers of a live flv stream's tags and metadata (room audio). */
    public void addFlvDataOutput(IFlvDataOutput output) {
        // A static registry on the service class, so outputs can be added before any connection.
        XmPlayerService.addFlvDataOutput(output);
    }

    public void removeFlvDataOutput(IFlvDataOutput output) {
        XmPlayerService.removeFlvDataOutput(output);
    }

    /** The app's business side the player asks (vip, play page, download paths...). */
    public void setCommonBusinessHandle(IXmCommonBusinessHandle handle) {
        // Kept so that onServiceConnected hands it to a service bound later; a connected service
        // receives it now as well.
        mCommonBusinessHandle = handle;
        XmPlayerService service = mService;
        if (service != null) {
            service.setCommonBusinessHandle(handle);
        }
    }

    /** How the player reports its cdn downloads. */
    public void setCdnConfigModel(CdnConfigModel cdnConfigModel) {
        sCdnConfigModel = cdnConfigModel;
    }

    // ---------------------------------------------------------------- the mix player

    private IMixPlayerService mixService() {
        // Every mix call runs onCreateService on the shared mix service first, so the service is
        // set up with the app context whichever call comes first.
        IMixPlayerService service = MixPlayerService.getMixService();
        service.onCreateService(mAppCtx);
        return service;
    }

    /** What the mix player plays over the track (null when nothing). */
    public MixTrack getMixPlayTrack() {
        return mixService().getPlaySource();
    }

    public boolean isMixerPlaying() {
        return mixService().isMixPlaying();
    }

    public void playMixPlayer() {
        mixService().start();
    }

    public void pauseMixPlayer() {
        mixService().pause();
    }

    /** Stops the mix and forgets what it played. */
    public void clearMixPlayTrack() {
        IMixPlayerService service = mixService();
        // The mix is stopped before its play info is cleared.
        service.stop();
        service.clearPlayInfo();
    }

    public void addMixPlayerStatusListener(IMixPlayerStatusListener listener) {
        mixService().addPlayerStatusListener(listener);
    }

    public void removeMixPlayerStatusListener(IMixPlayerStatusListener listener) {
        mixService().removePlayerStatusListener(listener);
    }

    // ---------------------------------------------------------------- timed stop

    private final List<IXmPlanTerminateListener> mPlanTerminateListeners = new CopyOnWriteArrayList<>();

    /** Passes the timed stop's events to every listener added here. */
    private final IXmPlanTerminateListener mPlanTerminateDispatcher = new IXmPlanTerminateListener() {
        @Override
        public void onTimeout(int type) throws RemoteException {
            for (IXmPlanTerminateListener l : mPlanTerminateListeners) {
                l.onTimeout(type);
            }
        }

        @Override
        public void onLeftTimeChanged(int leftTime, int type) throws RemoteException {
            for (IXmPlanTerminateListener l : mPlanTerminateListeners) {
                l.onLeftTimeChanged(leftTime, type);
            }
        }

        @Override
        public void onLeftSeriesChanged(int series, int type) throws RemoteException {
            for (IXmPlanTerminateListener l : mPlanTerminateListeners) {
                l.onLeftSeriesChanged(series, type);
            }
        }

        @Override
        public void onCancel() throws RemoteException {
            for (IXmPlanTerminateListener l : mPlanTerminateListeners) {
                l.onCancel();
            }
        }

        @Override
        public IBinder asBinder() {
            // Null binder: this dispatcher is only called in-process, never through a binder.
            return null;
        }
    };

    /**
     * The dispatcher is handed to the timer manager on each add, even for a null or already
     * present listener; that one dispatcher fans out to all the listeners here.
     */
    public void addPlanTerminateListener(IXmPlanTerminateListener listener) {
        if (listener != null && !mPlanTerminateListeners.contains(listener)) {
            mPlanTerminateListeners.add(listener);
        }
        PlanTerminateManagerForPlay.getInstance().setPlanTerminateListener(mPlanTerminateDispatcher);
    }

    public void removePlanTerminateListener(IXmPlanTerminateListener listener) {
        // Removing the last listener leaves the dispatcher set; it then calls no one.
        mPlanTerminateListeners.remove(listener);
    }

    // ---------------------------------------------------------------- play history (the player side's history manager)

    private static IHistoryManagerForPlay history() {
        // Any exception from the route lookup becomes null. Every history method then returns its
        // default: 0, a new empty list, null or ASC_ORDER.
        try {
            return RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void addHistoryChangedCallback(IXmDataChangedCallback callback) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.registerOnHistoryUpdateListener(callback);
        }
    }

    public void removeHistoryChangedCallback(IXmDataChangedCallback callback) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.unRegisterOnHistoryUpdateListener(callback);
        }
    }

    public int getHistoryTrackListSize() {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getHistoryTrackListSize() : 0;
    }

    public List<Radio> getHisRadioList() {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getHisRadioList() : new ArrayList<Radio>();
    }

    public Radio getHistoryInfoByRadioID(long radioId) {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getHistoryInfoByRadioID(radioId) : null;
    }

    public HistoryModel getHistoryModelByHistory(long historyId) {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getHistoryModelByHistory(historyId) : null;
    }

    public Track getTrackByHistory(long hisTrackId) {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getTrackByHistory(hisTrackId) : null;
    }

    public List<HistoryModel> getTrackList() {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getTrackList() : new ArrayList<HistoryModel>();
    }

    public List<HistoryModel> getTrackList(int order) {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getTrackListHis(order) : new ArrayList<HistoryModel>();
    }

    public void putSoundHistory(Track track) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.putSound(track);
        }
    }

    public int getAlbumSortByAlbumId(long albumId) {
        IHistoryManagerForPlay h = history();
        return h != null ? h.getAlbumSortByAlbumId(albumId) : IHistoryManagerForPlay.ASC_ORDER;
    }

    public void putAlbumSortByAlbumId(long albumId, int sort) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.putAlbumSortByAlbumId(albumId, sort);
        }
    }

    public void markAllHistoryDeleted(boolean markDeleted) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.markAllHistoryDeleted(markDeleted);
        }
    }

    public void clearAllLocalHistory() {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.clearAllLocalHistory();
        }
    }

    public void deleteRadioHistory(Radio radio) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.deleteRadioHistory(radio);
        }
    }

    public void deletePlayHistory(HistoryModel historyModel) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.deleteLocalHistory(historyModel);
        }
    }

    public void batchDeleteHistory(List<HistoryModel> historyModels) {
        IHistoryManagerForPlay h = history();
        if (h != null) {
            h.batchDeleteLocalHistory(historyModels);
        }
    }

    /** The saved positions of tracks ("id1,id2,...") as the progress store answers. */
    public String getHistoryPosForTrackIds(String trackIds) {
        return PlayProgressManager.getInstance(mAppCtx).getSoundHistoryPos(trackIds);
    }

    // ---------------------------------------------------------------- more play entries

    /** Plays a radio's schedule from index (a schedule is a Track of kind "schedule"). */
    public void playSchedule(List<Schedule> schedules, int startIndex) {
        // Schedules are copied into an ArrayList<Track>. A null list goes on as null, which
        // setPlayList turns into an empty list with index -1.
        playList(schedules != null ? new ArrayList<Track>(schedules) : null, startIndex);
    }

    /** Whether the play page is on screen (the player plays its ads only then). */
    public void setPlayFragmentIsShowing(boolean showing) {
        // The show time is updated only when the page shows; hiding it keeps the last show time.
        XmAdsManager.isPlayFragmentShowing = showing;
        if (showing) {
            XmAdsManager.lastPlayFragmentShowTime = System.currentTimeMillis();
        }
    }

    // ---------------------------------------------------------------- play list change callbacks (binder style)

    private final List<IXmDataCallback> mPlayListDataCallbacks = new CopyOnWriteArrayList<>();

    /** Told (onListChange) whenever the play list changes. */
    public void addPlayListChangeListener(IXmDataCallback listener) {
        // Told by notifyPlayListDataCallbacks, which notifyPlayListSet, addTracksToPlayList and
        // removeListByIndex call.
        if (listener != null && !mPlayListDataCallbacks.contains(listener)) {
            mPlayListDataCallbacks.add(listener);
        }
    }

    public void removePlayListChangeListener(IXmDataCallback listener) {
        mPlayListDataCallbacks.remove(listener);
    }

    private void notifyPlayListDataCallbacks() {
        // A RemoteException from one callback is printed, and the remaining callbacks are still
        // told.
        for (IXmDataCallback callback : mPlayListDataCallbacks) {
            try {
                callback.onListChange();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    // ---------------------------------------------------------------- track info

    private final List<IXmPlayerTrackInfoListener> mTrackInfoListeners = new CopyOnWriteArrayList<>();

    public void addBaseInfoRequestListener(IXmPlayerBaseInfoRequestListener listener) {
        // The listener is kept by SendPlayStaticManager, not by this manager.
        SendPlayStaticManager.FunctionForPlayProgress.addBaseInfoRequestListener(listener);
    }

    public void removeBaseInfoRequestListener(IXmPlayerBaseInfoRequestListener listener) {
        SendPlayStaticManager.FunctionForPlayProgress.removeBaseInfoRequestListener(listener);
    }

    public void addPlayerTrackInfoListener(IXmPlayerTrackInfoListener listener) {
        if (listener != null && !mTrackInfoListeners.contains(listener)) {
            mTrackInfoListeners.add(listener);
        }
    }

    public void removePlayerTrackInfoListener(IXmPlayerTrackInfoListener listener) {
        mTrackInfoListeners.remove(listener);
    }

    /** The full info of the playing track arrived: the track info listeners are told. */
    public void onPlayerObtainTrackInfo(Track track) {
        // Called from outside; it only fans the track out to the listeners added here.
        for (IXmPlayerTrackInfoListener listener : mTrackInfoListeners) {
            listener.onXmPlayerObtainTrackInfo(track);
        }
    }

    /** Puts the collect state into the play list's copy of the track. */
    public void updateTrackCollectStatus(long trackId, boolean isCollect) {
        // The list is a new ArrayList holding the Track objects of the play list control, so
        // setCollect reaches those objects. Every track with that data id is updated, and none
        // when not connected.
        List<Track> list = getPlayList();
        if (list == null) {
            return;
        }
        for (Track track : list) {
            if (track != null && track.getDataId() == trackId) {
                track.setCollect(isCollect);
            }
        }
    }

    /** Puts the vote into the playing track. */
    public void updateTrackDailyVoteVOModel(DailyVoteVO vote) {
        PlayableModel model = getCurrSound();
        if (model instanceof Track) {
            ((Track) model).setVoteVo(vote);
        }
    }

    /** Whether the model was started by the one-key play (one-key listen channel). */
    public boolean isFromOneKeyPlay(PlayableModel model) {
        if (!(model instanceof Track)) {
            return false;
        }
        Track track = (Track) model;
        // True for either one-key kind, or for any track whose play source is the one-key play.
        return ConstantsOpenSdk.ONE_KEY_LISTEN_REC_TRACK.equals(track.getKind())
                || ConstantsOpenSdk.NEW_ONE_KEY_LISTEN_REC_TRACK.equals(track.getKind())
                || track.getPlaySource() == ConstantsOpenSdk.PLAY_FROM_ONE_KEY_PLAY;
    }

    /** Whether the play list is the feed's (started from the feed play page). */
    public boolean isPlayingFeedTracks() {
        Map<String, String> params = getPlayListParams();
        String value = params != null ? params.get(Constants.KEY_FEED_PLAY) : null;
        // Only the exact, case-sensitive "false" turns it off: "true", "1" and "False" all count,
        // and a missing key does not.
        return value != null && !"false".equals(value);
    }

    /** Whether the "to listen" list is playing. */
    public boolean isPlayingToListenTracks() {
        return PlayerToListenManager.getInstance().isPlayingToListenTrack();
    }

    /** Lets the player skip (true) or keep its "to listen" list handling. */
    public void ignorePlayerToListenLogic(boolean ignore) {
        PlayerToListenManager.getInstance().ignorePlayerToListenLogic = ignore;
    }

    /** The tail (s) the user skips in the album's tracks. */
    public int getTrackSkipTailFromCache(long albumId) {
        return SkipHeadTailManager.getInstance().getTail(albumId);
    }

    /** Plays an activity's live radio (as a one-track list of kind "radio"). */
    public void playActivityRadio(Radio radio) {
        if (radio == null) {
            return;
        }
        // A new Track of kind "radio" carries the radio's data; the radio's data id goes into both
        // the data id and the radio id.
        Track track = new Track();
        track.setKind("radio");
        track.setDataId(radio.getDataId());
        track.setRadioId(radio.getDataId());
        track.setRadioName(radio.getRadioName());
        // The program name is the title when present, otherwise the radio name.
        track.setTrackTitle(radio.getProgramName() != null ? radio.getProgramName() : radio.getRadioName());
        track.setProgramId(radio.getProgramId());
        track.setScheduleId(radio.getScheduleID());
        track.setCoverUrlLarge(radio.getCoverUrlLarge());
        track.setCoverUrlSmall(radio.getCoverUrlSmall());
        track.setRadioRate24AacUrl(radio.getRate24AacUrl());
        track.setRadioRate64AacUrl(radio.getRate64AacUrl());
        track.setRadioRate24TsUrl(radio.getRate24TsUrl());
        track.setRadioRate64TsUrl(radio.getRate64TsUrl());
        List<Track> list = new ArrayList<>();
        list.add(track);
        // Goes through playList, so it replaces the whole play list and is queued when the service
        // is not connected yet.
        playList(list, 0);
    }

    /** Plays the current track again in the given AI timbre ("" the original voice). */
    public void setTrackByTimbreType(String timbreType) {
        setTrackByTimbreType(timbreType, false);
    }

    public void setTrackByTimbreType(String timbreType, boolean autoPlay) {
        // The timbre is stored first, so the replay below fetches the url for it. With no current
        // index or no service, only the stored choice remains for later plays.
        TrackUrlChooseManager.getInstance().setTrackByTimbreType(timbreType);
        XmPlayerService service = mService;
        if (service != null && service.getCurrIndex() >= 0) {
            service.play(service.getCurrIndex(), autoPlay);
        }
    }

    /** The saved play list (history) goes into the player, when it holds none. */
    public void setSavedPlayListToPlayer() {
        // The history list is loaded only when the player holds no tracks; when disconnected the
        // size is 0, so the load is tried then as well.
        if (getPlayListSize() > 0) {
            return;
        }
        // Looked up directly, without the catch in history(), so an exception from the lookup
        // reaches the caller.
        IHistoryManagerForPlay history = RouterServiceManager.getInstance().getService(IHistoryManagerForPlay.class);
        if (history != null) {
            history.setHistoryPlayListToPlayer(false);
        }
    }

    /** Downloads a sound file (e.g. a hint sound) ahead, into the player's sound cache. */
    public void preDownloadFile(String url) {
        XmPlayerService service = mService;
        // Needs a connection and the service's ad manager; without them nothing is downloaded.
        if (service != null && service.getAdManager() != null && url != null) {
            service.getAdManager().onlyDownloadFile(url);
        }
    }

    // ---------------------------------------------------------------- history

    public void clearAllPlayHistory(boolean syncToCloud) {
        // Works on the player side's history from playerCloudHistory(); when there is none,
        // nothing is cleared.
        ICloudyHistory cloudyHistory = playerCloudHistory();
        if (cloudyHistory != null) {
            cloudyHistory.clearAllPlayHistory(syncToCloud);
        }
    }

    public void syncCloudHistory(boolean isRemoveAll) {
        ICloudyHistory cloudyHistory = playerCloudHistory();
        if (cloudyHistory != null) {
            cloudyHistory.syncCloudHistory(isRemoveAll);
        }
    }

    /**
     * The player side's cloud history (CloudHistoryForPlay, as the player process registers it). The service runs in
     * this process here, where ICloudyHistory is the main side's CloudyHistoryForMain, which hands its calls back to
     * this manager: so the player side is made here, once.
     */
    private ICloudyHistory playerCloudHistory() {
        // Any other registered instance, null included, is returned as it is; only the main side's
        // CloudyHistoryForMain is swapped here for a player-side one.
        ICloudyHistory registered = RouterServiceManager.getInstance().getService(ICloudyHistory.class);
        if (!(registered instanceof CloudyHistoryForMain)) {
            return registered;
        }
        if (mPlayerCloudHistory == null) {
            try {
                // The constructor is reached by reflection and made accessible, so a constructor
                // that is not public can still be called.
                java.lang.reflect.Constructor<CloudHistoryForPlay> constructor = CloudHistoryForPlay.class.getDeclaredConstructor();
                constructor.setAccessible(true);
                CloudHistoryForPlay history = constructor.newInstance();
                history.init(mAppCtx);
                mPlayerCloudHistory = history;
            } catch (ReflectiveOperationException e) {
                // On failure mPlayerCloudHistory stays null, and the next call tries again.
                Logger.e(TAG, "player cloud history: " + e);
            }
        }
        return mPlayerCloudHistory;
    }

    // ---------------------------------------------------------------- statistics and user state

    public void setRecordModel(RecordModel recordModel) {
        XmPlayStatisticsManager.Companion.getInstance().setRecordModel(recordModel);
    }

    /** The record model (cast / connected device) the plays are counted under, or null. */
    public RecordModel getCurRecordModel() {
        return XmPlayStatisticsManager.Companion.getInstance().getRecordModel();
    }

    /** The source (iting link key ...) the next plays are counted under. */
    public void updateUbtSource(String ubtSource, boolean isFromIting, boolean markPlayed) {
        UbtSourceProvider.getInstance().onUbtSourceChanged(ubtSource);
    }

    /** The user's resource id the play statistics carry. */
    public void updateXmPlayResource(String encryptId) {
        sXmPlayResource = encryptId;
    }

    /** The resource params the play statistics carry. */
    public void updateXmResourceParams(Map<String, String> params) {
        // A copy is stored, so later changes to the caller's map do not reach the statistics.
        sXmResourceParams = params != null ? new HashMap<>(params) : null;
    }

    /**
     * Static and volatile: shared across instances and visible to getXmPlayResource on any thread.
     */
    private static volatile String sXmPlayResource;
    private static volatile Map<String, String> sXmResourceParams;

    public static String getXmPlayResource() {
        return sXmPlayResource;
    }

    public static Map<String, String> getXmResourceParams() {
        return sXmResourceParams;
    }

    /** The user logged in / out or became VIP: the player's user-bound state follows. */
    public void useStatusChange(boolean login, boolean isVip) {
        XmPlayerService service = mService;
        if (service != null) {
            // Only a connected service hears of the change.
            service.notifyUseStatusChange(login, isVip);
        }
    }

    /** Log in / out: play urls got for the other user are dropped. */
    public void updateLoginInfoOnChange(boolean isLogin) {
        XmPlayerService service = mService;
        if (service != null) {
            // The two flags are passed as isLogin and its opposite.
            TrackInfoPrepareManager.getInstance(service).useStatusChange(isLogin, !isLogin);
        }
    }

    public void onAccessibilityModeChange() {
        CrossProcessTransferValueManager.accessibilityModeChange = true;
    }

    /** A config item (group, name, value) for the player. */
    public void configureItem(ConfigWrapItem item) {
        // A null item or item name is ignored. The key joins group and name with "/", so a null
        // group gives the key "null/name", which getConfigureItem with a null group also finds; a
        // second item with the same key replaces the first.
        if (item == null || item.itemName == null) {
            return;
        }
        mConfigureItems.put(item.groupName + "/" + item.itemName, item);
    }

    private final Map<String, ConfigWrapItem> mConfigureItems = new java.util.concurrent.ConcurrentHashMap<>();

    /** The config item given for group and name, or null. */
    public ConfigWrapItem getConfigureItem(String groupName, String itemName) {
        return mConfigureItems.get(groupName + "/" + itemName);
    }

    // ---------------------------------------------------------------- player switches

    public void setChannelJumpOver(boolean jumpOver) {
        // Static switches on the service class: they work before any connection and stay for later
        // service objects.
        XmPlayerService.sChannelJumpOver = jumpOver;
    }

    public void setCheckAdContent(boolean willCheck) {
        XmPlayerService.sCheckAdContent = willCheck;
    }

    public void setAutoPlayAfterGetPlayUrl(boolean autoPlay) {
        XmPlayerService.sAutoPlayAfterGetPlayUrl = autoPlay;
    }

    public void setContinuePlayWhileAuditionTrackPlayComplete(boolean continuePlay) {
        XmPlayerService.sContinuePlayWhileAuditionTrackPlayComplete = continuePlay;
    }

    public void needContinuePlay(boolean needContinuePlay) {
        XmPlayerService.sNeedContinuePlay = needContinuePlay;
    }

    public void setFreeFlowType(int type) {
        XmPlayerService.sFreeFlowType = type;
    }

    public void setIsUsingFreeFlow(boolean isUsingFreeFlow) {
        XmPlayerService.sIsUsingFreeFlow = isUsingFreeFlow;
    }

    public void setAdMarkTargetUser(boolean isTargetUser) {
        XmPlayerService.sAdMarkTargetUser = isTargetUser;
    }

    // ---------------------------------------------------------------- ads

    /** The forward video ads the player got last (empty when none). */
    public List<Advertis> getForwardAdvertis() {
        List<Advertis> list = mForwardAdvertis;
        // A fresh empty list when no forward video ads have come yet.
        return list != null ? list : new ArrayList<Advertis>();
    }

    /**
     * Written by onGetForwardVideo on whatever thread delivers it; volatile makes the last list
     * visible to readers.
     */
    private volatile List<Advertis> mForwardAdvertis;

    /**
     * The ad-free listening time (s) left. It is kept by the app's ad-free manager in the player
     * process; this in-process player has none of its own, so it reports none left.
     */
    public int getLimitTime() {
        return 0;
    }

    /** Passes the player's ad events (sent by SendPlayStaticManager) to the listeners added here. */
    private final IXmAdsStatusListenerExpand mAdsDispatcher = new IXmAdsStatusListenerExpand() {
        @Override
        public void onGetForwardVideo(List<Advertis> advertiss) {
            // Stored before notifying, so a listener that calls getForwardAdvertis sees the new
            // list; only listeners that also implement the expanded interface are told.
            mForwardAdvertis = advertiss;
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                if (l instanceof IXmAdsStatusListenerExpand) {
                    ((IXmAdsStatusListenerExpand) l).onGetForwardVideo(advertiss);
                }
            }
        }

        @Override
        public void onStartGetAdsInfo(int preParts, boolean isTing, boolean isUpdate) {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onStartGetAdsInfo(preParts, isTing, isUpdate);
            }
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onGetAdsInfo(advertisList);
            }
        }

        @Override
        public void onStartPlayAds(Advertis ad, int currentIndex) {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onStartPlayAds(ad, currentIndex);
            }
        }

        @Override
        public void onCompletePlayAds() {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onCompletePlayAds();
            }
        }

        @Override
        public void onError(int what, int extra) {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onError(what, extra);
            }
        }

        @Override
        public void onAdsStartBuffering() {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onAdsStartBuffering();
            }
        }

        @Override
        public void onAdsStopBuffering() {
            for (IXmAdsStatusListener l : mAdsStatusListeners) {
                l.onAdsStopBuffering();
            }
        }
    };

    // ---------------------------------------------------------------- free listen time

    /** Key of the free listen time left (s), shared with the app's free listen managers. */
    private static final String KEY_FREE_LISTEN_REMAIN_TIME = "free_listen_remain_time";
    /**
     * Holds the end time in ms of the all-day free listen; it is set back to 0 once expired.
     */
    private static final String KEY_ALL_DAY_DEAD_LINE = "key_free_listen_all_day_dead_line";
    /**
     * The check runs once a second.
     */
    private static final long ALL_DAY_CHECK_PERIOD_MS = 1000;

    private final List<IFreeListenTimeListener> mFreeTimeListeners = new CopyOnWriteArrayList<>();
    private final Runnable mAllDayCheck = new Runnable() {
        @Override
        public void run() {
            // Read anew on each run, so a dead line moved in the store is followed. A missing
            // value gives 0, which ends the watch on the first run.
            long deadLine = MmkvCommonUtil.getInstance(mAppCtx).getLong(KEY_ALL_DAY_DEAD_LINE, 0);
            if (System.currentTimeMillis() > deadLine) {
                MmkvCommonUtil.getInstance(mAppCtx).saveLong(KEY_ALL_DAY_DEAD_LINE, 0);
                for (IFreeListenTimeListener l : mFreeTimeListeners) {
                    try {
                        l.onAllDayFreeListenExpire();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                // No repost: the watch ends until startAllDayListenTimeOutCountDown is called
                // again.
                return;
            }
            mMainHandler.postDelayed(this, ALL_DAY_CHECK_PERIOD_MS);
        }
    };

    public void addFreeTimeListener(IFreeListenTimeListener listener) {
        if (listener != null && !mFreeTimeListeners.contains(listener)) {
            mFreeTimeListeners.add(listener);
        }
    }

    public void removeFreeTimeListener(IFreeListenTimeListener listener) {
        mFreeTimeListeners.remove(listener);
    }

    /** The free listen time left (s). */
    public int getListenTime() {
        return MmkvCommonUtil.getInstance(mAppCtx).getInt(KEY_FREE_LISTEN_REMAIN_TIME, 0);
    }

    /** The server gave the time left (s) after a reward. */
    public void addListenTime(int remainTime) {
        // The server's remaining time replaces the stored value; it is not added to it.
        MmkvCommonUtil.getInstance(mAppCtx).saveInt(KEY_FREE_LISTEN_REMAIN_TIME, remainTime);
        notifyListenTimeChange(remainTime, true);
    }

    public void clearAllListenTime() {
        MmkvCommonUtil.getInstance(mAppCtx).saveInt(KEY_FREE_LISTEN_REMAIN_TIME, 0);
        // Sending 0 also makes every listener get onListenTimeEmpty.
        notifyListenTimeChange(0, false);
    }

    /** The listen time was fetched again: the listeners get the value. */
    public void updateOnGetListenTime() {
        notifyListenTimeChange(getListenTime(), false);
    }

    /** The user got the all-day free listen. */
    public void onEnterAllDayFreeListen() {
        notifyListenTimeChange(getListenTime(), true);
    }

    /** Watches the all-day free listen's end (saved dead line) and tells the listeners at it. */
    public void startAllDayListenTimeOutCountDown() {
        // Any pending check is removed first, so repeated starts leave a single check loop.
        mMainHandler.removeCallbacks(mAllDayCheck);
        mMainHandler.post(mAllDayCheck);
    }

    private void notifyListenTimeChange(int time, boolean isFreeListen) {
        for (IFreeListenTimeListener l : mFreeTimeListeners) {
            try {
                l.onListenTimeChange(time, isFreeListen);
                // Example: a time of 0 or -3 gives onListenTimeChange and then onListenTimeEmpty,
                // while 60 gives only the first.
                if (time <= 0) {
                    l.onListenTimeEmpty();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void updateUnlockPermissionExpireSecond(long permissionExpireSecond, long localBaseTimeStamp) {
        FreeListenManagerForPlay.getInstance().updateUnlockPermissionExpireSecond(permissionExpireSecond, localBaseTimeStamp);
    }

    // ---------------------------------------------------------------- sound effects

    private final List<ISoundEffectStatusCallBackForMainManager> mSoundEffectListeners = new CopyOnWriteArrayList<>();

    /** Passes the player's sound effect events to the listeners added here. */
    private final ISoundEffectStatusDispatcher.Stub mSoundEffectDispatcher = new ISoundEffectStatusDispatcher.Stub() {
        // A binder Stub; onServiceReady registers it with the service's sound effect dispatcher.
        @Override
        public void onEffectStart(SoundEffectInfo info) {
            for (ISoundEffectStatusCallBackForMainManager l : mSoundEffectListeners) {
                l.onEffectStart(info);
            }
        }

        @Override
        public void onEffectEnd(SoundEffectInfo info) {
            for (ISoundEffectStatusCallBackForMainManager l : mSoundEffectListeners) {
                l.onEffectEnd(info);
            }
        }

        @Override
        public void onEffectError(SoundEffectInfo info) {
            for (ISoundEffectStatusCallBackForMainManager l : mSoundEffectListeners) {
                l.onEffectError(info);
            }
        }

        @Override
        public void onMangerInPlayerInitialed(SoundEffectInfo info) {
            for (ISoundEffectStatusCallBackForMainManager l : mSoundEffectListeners) {
                l.onMangerInPlayerInitialed(info);
            }
        }
    };

    public void addSoundEffectStatusListener(ISoundEffectStatusCallBackForMainManager listener) {
        if (listener != null && !mSoundEffectListeners.contains(listener)) {
            mSoundEffectListeners.add(listener);
        }
    }

    public void removeSoundEffectStatusListener(ISoundEffectStatusCallBackForMainManager listener) {
        mSoundEffectListeners.remove(listener);
    }

    public SoundEffectInfo requireInitialSoundEffectInfo(long uid, boolean needToCheckDownload) {
        return SoundEffectPlayerManager.getInstance().requireInitialSoundEffectInfo(uid, needToCheckDownload);
    }

    /** Uses the effect (its files in sourceDir); false when it can not be used. */
    public boolean useSoundEffect(int validType, long effectId, String sourceDir) {
        return SoundEffectPlayerManager.getInstance().setSoundEffect(validType, effectId, sourceDir);
    }

    public void resetToNormalSoundEffect() {
        SoundEffectPlayerManager.getInstance().resetToNormalSoundEffect();
    }

    // ---------------------------------------------------------------- commercial sound patches

    private ICommercialSoundPatchOperationCallBack mSoundPatchOperationCallBack;
    private final List<ICommercialSoundPatchControlStatusCallBack> mSoundPatchStatusCallBacks = new CopyOnWriteArrayList<>();

    /** Passes the player's sound patch events to the callbacks set here. */
    private final ISoundPatchStatusDispatcher.Stub mSoundPatchDispatcher = new ISoundPatchStatusDispatcher.Stub() {
        @Override
        public void onSoundPatchStartPlaySoundPatch(SoundPatchInfo soundPatchInfo) {
        }

        @Override
        public void onSoundPatchCompletePlaySoundPatch(SoundPatchInfo soundPatchInfo) {
        }

        @Override
        public void onSoundPatchError(SoundPatchInfo soundPatchInfo, int preOrNextAds, int errorCode) {
        }

        @Override
        public void onCommercialSoundPatchStatusChange(int status) {
            for (ICommercialSoundPatchControlStatusCallBack callBack : mSoundPatchStatusCallBacks) {
                // Each status value picks one callback as the switch shows; any other value calls
                // none.
                switch (status) {
                    case 1:
                        callBack.onPlayingSoundPatchStart();
                        break;
                    case 2:
                        callBack.onPlayingSoundPatchStop();
                        break;
                    case 3:
                        callBack.onNotPlayingSoundPatchStart();
                        break;
                    case 4:
                        callBack.onNotPlayingSoundPatchStop();
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void onCommercialSoundPatchNeedReRegister() {
            // Read into a local, so a concurrent set to null between the check and the call cannot
            // fail.
            ICommercialSoundPatchOperationCallBack callBack = mSoundPatchOperationCallBack;
            if (callBack != null) {
                callBack.reRegister();
            }
        }
    };

    public void setCommercialSoundPatchOperationCallBack(ICommercialSoundPatchOperationCallBack callBack) {
        // Used by onServiceReady on each connection and by the need-reregister event.
        mSoundPatchOperationCallBack = callBack;
    }

    public void addCommercialSoundPatchStatusCallBack(ICommercialSoundPatchControlStatusCallBack callBack) {
        if (callBack != null && !mSoundPatchStatusCallBacks.contains(callBack)) {
            mSoundPatchStatusCallBacks.add(callBack);
        }
    }

    public void removeCommercialSoundPatchStatusCallBack(ICommercialSoundPatchControlStatusCallBack callBack) {
        mSoundPatchStatusCallBacks.remove(callBack);
    }

    public void registerCommercialSoundPatch(int type, SimpleSoundPatchInfo info) {
        // Goes straight to the arbitration manager, so no connection is needed.
        SoundPatchArbitrateManager.getInstance().registerSoundPatch(type, info);
    }

    public void playCommercialSoundPatchByType(int type, String param) {
        SoundPatchArbitrateManager.getInstance().playSoundPatchByType(type, param);
    }

    public void stopCommercialSoundPatch() {
        SoundPatchArbitrateManager.getInstance().stopSoundPatch();
    }

    public boolean isPlayingCommercialSoundPatch() {
        return SoundPatchArbitrateManager.getInstance().isPlayingSoundPatch();
    }

    public void setCommercialSoundPatchWorkMode(int mode) {
        SoundPatchArbitrateManager.getInstance().setWorkMode(mode);
    }

    /** Hooks the dispatchers above to a (new) player service. */
    private void onServiceReady(XmPlayerService service) {
        // 0 is the default and is not pushed to the service.
        if (mFlvType != 0) {
            service.getPlayControl().setFlvType(mFlvType);
        }
        // Registered on every connection, so after a rebind the new service also reaches the
        // listeners here.
        service.getSoundEffectDispatcher().register(mSoundEffectDispatcher);
        service.getSoundPatchDispatcher().register(mSoundPatchDispatcher);
        ICommercialSoundPatchOperationCallBack callBack = mSoundPatchOperationCallBack;
        if (callBack != null) {
            // The patches were registered with the player before this service: again.
            callBack.reRegister();
        }
    }
}

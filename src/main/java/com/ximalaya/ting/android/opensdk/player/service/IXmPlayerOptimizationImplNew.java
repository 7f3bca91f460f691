/*
 * Wraps another IXmPlayer and forwards most interface calls to it, choosing per call which thread
 * runs it. Calls made off the main thread run directly on the caller's thread. Calls from the main
 * thread go to one private single-thread worker. Void calls are queued there and the caller
 * returns at once. Value-returning calls are queued and awaited for at most tryLockTime
 * milliseconds; after that they are either taken back and run inline or awaited without limit.
 * Because one worker serves both kinds, main-thread calls reach the wrapped player in the order
 * they were made, and an optional IAidlRecordNew receives each call's run time and, on a timed-out
 * wait, the name of the call last started on the worker.
 */
package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Notification;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.Surface;

import com.ximalaya.ting.android.opensdk.httputil.Config;
import com.ximalaya.ting.android.opensdk.model.ad.AdPreviewModel;
import com.ximalaya.ting.android.opensdk.model.ad.SoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.configure.ConfigWrapItem;
import com.ximalaya.ting.android.opensdk.model.history.HistoryModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.soundEffect.SoundEffectInfo;
import com.ximalaya.ting.android.opensdk.model.soundpatch.SimpleSoundPatchInfo;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.model.task.TaskStatusInfo;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundEffectStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.manager.ISoundPatchStatusDispatcher;
import com.ximalaya.ting.android.opensdk.player.simplePlayer.mixplay.MixTrack;
import com.ximalaya.ting.android.opensdk.player.soundEffect.SoundEffectPlayerManager;
import com.ximalaya.ting.android.opensdk.player.ubt.IUbtSourceSynchronizer;
import com.ximalaya.ting.android.opensdk.player.ubt.UbtSourceProvider;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements IXmPlayer itself, so it can stand in wherever the player interface is expected.
 * Almost every method follows one of two shapes: it builds an anonymous IReturnVoidMethodInvoke or
 * IReturnObjectMethodInvoke whose body calls the same method on mOptAidl, and hands it to
 * createReturnVoidOptMethod or createReturnObjectOptMethod. The string from methodName() is used
 * only for lastMethodName and for the recorder's statistics, never to pick what gets called.
 */
public class IXmPlayerOptimizationImplNew implements IXmPlayer {


    @Override
    public boolean bindSurface(Surface surface) throws RemoteException {
        return false;
    }

    @Override
    public long getPlayDurationById(String albumId) throws RemoteException {
        return 0;
    }

    @Override
    public void onVideoPlayPause() throws RemoteException {

    }

    @Override
    public void onVideoPlayStart() throws RemoteException {

    }

    @Override
    public void playNext(boolean allowPlayAd) throws RemoteException {

    }

    @Override
    public void playPre(boolean allowPlayAd) throws RemoteException {

    }

    @Override
    public boolean releaseSurface() throws RemoteException {
        return false;
    }

    @Override
    public boolean removeSurface(Surface surface) throws RemoteException {
        return false;
    }

    @Override
    public void setFlvLoadControl(boolean needShortFlv) throws RemoteException {

    }

    @Override
    public void setFlvtype(int flvtype) throws RemoteException {

    }


    @Override
    public void setVideoMode(boolean isVideoMode) throws RemoteException {

    }

    /**
     * 尝试获取锁的时间,默认3s
     */
    private int tryLockTime = 3 * 1000;
    /**
     * The wrapped player that every forwarding task calls. It is assigned once, in the
     * constructor. When it is null, void calls do nothing, value calls throw RemoteException, and
     * asBinder returns null.
     */
    private IXmPlayer mOptAidl;

    /**
     * Optional statistics sink, null-checked at every use, so the one-argument constructor, which
     * passes null, simply turns run-time and timeout reporting off.
     */
    private IAidlRecordNew mAidlRecord;

    /**
     * One worker thread runs every main-thread call in submission order. Because void and value
     * calls share this queue, a main-thread getter queued after a main-thread setter is answered
     * only after the setter has run on the worker, unless the getter falls back to an inline call.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            // Gives the worker a fixed name so it can be told apart in thread dumps; a
            // single-thread executor asks this factory for a new thread only when it has no live
            // worker.
            return new Thread(r, "aidl_optimization_single");
        }
    });

    /**
     * Uses a 3000 ms wait and no recorder, so a main-thread value call waits up to 3 s behind
     * queued work before one of the fallbacks takes over.
     */
    public IXmPlayerOptimizationImplNew(IXmPlayer aidl) {
        this(aidl, 3 * 1000, null);
    }

    /**
     * tryLockTime is the wait, in milliseconds, that createReturnObjectOptMethod passes to
     * Future.get for main-thread value calls. aidlRecord may be null to disable reporting.
     */
    public IXmPlayerOptimizationImplNew(IXmPlayer aidl, int tryLockTime, IAidlRecordNew aidlRecord) {
        this.mOptAidl = aidl;
        this.tryLockTime = tryLockTime;
        // Zero or a negative wait is refused with IllegalArgumentException. The check comes after
        // the field is assigned, so a bad value never outlives the failed construction.
        if (this.tryLockTime <= 0) {
            throw new IllegalArgumentException("tryLockTime 需要大于0");
        }
        this.mAidlRecord = aidlRecord;
    }

    /**
     * Runs a call that returns nothing. On the main thread it queues the call on the worker and
     * returns before the wrapped player is reached, so any exception from the call is only printed
     * and never reaches the caller. On any other thread it runs the call at once, and a
     * RemoteException from it propagates. With no wrapped player it silently does nothing.
     */
    public void createReturnVoidOptMethod(final IReturnVoidMethodInvoke optCode) throws RemoteException {
        if (mOptAidl != null) {
            // The main looper equals this thread's looper only on the main thread; a background
            // thread without a looper gets null from myLooper and takes the direct branch.
            if (Looper.getMainLooper() == Looper.myLooper()) {//校验当前线程是UI线程
                mExecutorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mOptAidl != null) {
                            try {
                                long startTime = System.currentTimeMillis();
                                // Recorded before the call starts, so if a later main-thread value
                                // call times out waiting behind this one, tryLockFailLastMethod
                                // can report which call was occupying the worker.
                                lastMethodName = optCode.methodName();
                                optCode.voidMethodInvoke();
                                // The measured span covers only the call itself, not its time
                                // waiting in the queue. For example, a task that starts 2 s after
                                // being queued and takes 40 ms reports 40 for its name.
                                if (mAidlRecord != null) {
                                    mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                                }
                            } catch (Exception e) {
                                // Catching Exception keeps a failure inside the Runnable; the
                                // stack trace is printed, and the failed call's run time is not
                                // reported because the recorder line is skipped.
                                e.printStackTrace();
                            }

                        }
                    }
                });
            } else {
                //直接执行代码
                long startTime = System.currentTimeMillis();
                // No worker hop off the main thread: the caller waits for the wrapped player, a
                // RemoteException propagates to it, and lastMethodName is left as the worker last
                // set it.
                optCode.voidMethodInvoke();
                if (mAidlRecord != null) {
                    mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                }
            }
        }

    }

    /**
     * 上次执行的方法,主要用于统计信息
     */
    private String lastMethodName;

    /**
     * Runs a call that returns a value and gives back that value boxed as Object; callers cast or
     * unbox it. Off the main thread the call runs inline. On the main thread it is queued on the
     * worker and awaited for up to tryLockTime ms. A RemoteException raised on the worker comes
     * back as the result object and is rethrown here, so callers see it as if they had made the
     * call directly.
     */
    public Object createReturnObjectOptMethod(final IReturnObjectMethodInvoke optCode) throws RemoteException {
        if (mOptAidl != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {//校验当前线程是UI线程
                Future<Object> future = null;
                // Shared between this thread and the worker: the worker sets it as its first step,
                // and the timeout handler reads it to choose between dropping the queued task and
                // waiting for the running one. FutureTask.cancel(false) by itself does not stop a
                // task whose run has already begun, which is why this flag is read first.
                final AtomicBoolean executed = new AtomicBoolean(false);
                try {
                    future = mExecutorService.submit(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            // Set first, before any timing or the call itself, so the flag is
                            // already true for the whole time the wrapped player is being called.
                            executed.set(true);
                            long startTime = System.currentTimeMillis();
                            Object result = null;
                            try {
                                lastMethodName = optCode.methodName();
                                result = optCode.objectMethodInvoke();
                                if (mAidlRecord != null) {
                                    mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                result = e;
                            }
                            return result;
                        }
                    });
                    // Waits at most tryLockTime ms. With the default 3000, if the worker is still
                    // inside a 5 s call queued earlier, this throws TimeoutException after 3 s and
                    // the fallback below takes over.
                    Object ret = future.get(tryLockTime, TimeUnit.MILLISECONDS);
                    // The instanceof test separates a carried RemoteException from a normal value.
                    // The throw is outside the catch below, which lists only the three Future
                    // exceptions, so it goes straight to the caller.
                    if (ret instanceof RemoteException) {
                        throw (RemoteException) ret;
                    } else {
                        return ret;
                    }
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    if (mAidlRecord != null) {
                        // Reports the name last stored by the worker, which on a timeout is
                        // typically the call blocking the queue, not necessarily optCode itself.
                        mAidlRecord.tryLockFailLastMethod(lastMethodName);
                    }
                    // Short-circuit order matters: cancel is tried only while the task has not
                    // started. If cancel succeeds, the queued task will never run and the call is
                    // made here on the main thread instead. That inline call can run before void
                    // calls still queued ahead of it, and its RemoteException propagates directly.
                    if (!executed.get() && future.cancel(false)) {
                        long startTime = System.currentTimeMillis();
                        Object ret = optCode.objectMethodInvoke();
                        if (mAidlRecord != null) {
                            mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                        }
                        return ret;
                    } else {
                        // The task has started, or cancel returned false because it had already
                        // finished. Either way its outcome is collected here instead of cancelling
                        // it.
                        try {
                            // Unlike the first get, this one has no time limit, since the running
                            // call cannot be taken back.
                            Object ret = future.get();
                            // Same unwrapping as above: a carried RemoteException escapes this
                            // inner try, because the inner catches list only ExecutionException
                            // and InterruptedException.
                            if (ret instanceof RemoteException) {
                                throw (RemoteException) ret;
                            } else {
                                return ret;
                            }
                        } catch (ExecutionException ex) {
                            // A task failure or an interrupted wait is only printed; control then
                            // falls through to a direct call below.
                            ex.printStackTrace();
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                        // Last fallback: the wrapped player is called again on the main thread,
                        // and this result, or its RemoteException, is what the caller finally
                        // gets.
                        long startTime = System.currentTimeMillis();
                        Object ret = optCode.objectMethodInvoke();
                        if (mAidlRecord != null) {
                            mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                        }
                        return ret;
                    }
                }
            } else {
                // Off the main thread the call is made directly, with no timeout; lastMethodName
                // is not touched on this path.
                long startTime = System.currentTimeMillis();
                Object ret = optCode.objectMethodInvoke();
                if (mAidlRecord != null) {
                    mAidlRecord.methodRuntime(optCode.methodName(), System.currentTimeMillis() - startTime);
                }
                return ret;
            }
        } else {
            // A missing wrapped player is reported as RemoteException, so callers' existing
            // RemoteException handling covers it instead of a null result being unboxed.
            throw new RemoteException("代理方法必须传递进来");
        }
    }


    /**
     * Convenience form with no argument that always forwards playPre with allowPlayAd set to true,
     * through the void path.
     */
    public void playPre() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.playPre(true);
            }

            @Override
            public String methodName() {
                return "playPre";
            }
        });
    }

    /**
     * Convenience form with no argument that always forwards playNext with allowPlayAd set to
     * true; from the main thread it returns before the wrapped player has moved.
     */
    public void playNext() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.playNext(true);
            }

            @Override
            public String methodName() {
                return "playNext";
            }
        });
    }

    /**
     * index is captured as a final local so the anonymous task can still read it when it runs
     * later on the worker; the value sent is the one passed at call time.
     */
    @Override
    public void play(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.play(index);
            }

            @Override
            public String methodName() {
                return "play";
            }
        });
    }

    /**
     * Forwards the track id unchanged through the void path; from the main thread any
     * RemoteException about it is printed on the worker, not thrown here.
     */
    @Override
    public void playByTrackId(final long trackId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.playByTrackId(trackId);
            }

            @Override
            public String methodName() {
                return "playByTrackId";
            }
        });
    }

    /**
     * Void path. A main-thread getCurrIndex made right after this is queued behind it, so it
     * normally observes the new index.
     */
    @Override
    public void setPlayIndex(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayIndex(index);
            }

            @Override
            public String methodName() {
                return "setPlayIndex";
            }
        });
    }

    /**
     * Queued from the main thread, so the call returns before playback is asked to start; a
     * getPlayerStatus queued after it is answered only after this runs.
     */
    @Override
    public void startPlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.startPlay();
            }

            @Override
            public String methodName() {
                return "startPlay";
            }
        });
    }

    /**
     * Void path. Because the single worker keeps order, a startPlay queued before this pausePlay
     * reaches the wrapped player first.
     */
    @Override
    public void pausePlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.pausePlay();
            }

            @Override
            public String methodName() {
                return "pausePlay";
            }
        });
    }

    /**
     * Blocking getter; the Boolean is unboxed on return, so the value produced on any path must be
     * non-null.
     */
    @Override
    public boolean isCurEffectConfigCanUsed() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isCurEffectConfigCanUsed();
            }

            @Override
            public String methodName() {
                return "isCurEffectConfigCanUsed";
            }
        });
    }

    /**
     * Void path with no arguments; from the main thread failures are only printed by the worker.
     */
    @Override
    public void pausePlayAndCloseNotification() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.pausePlayAndCloseNotification();
            }

            @Override
            public String methodName() {
                return "pausePlayAndCloseNotification";
            }
        });
    }

    /**
     * Void path. Queued after a main-thread pausePlayAndCloseNotification, it reaches the wrapped
     * player after that call.
     */
    @Override
    public void reShowClosedNotification() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.reShowClosedNotification();
            }

            @Override
            public String methodName() {
                return "reShowClosedNotification";
            }
        });
    }

    /**
     * Void path; a stop queued from the main thread still waits behind any earlier queued calls.
     */
    @Override
    public void stopPlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.stopPlay();
            }

            @Override
            public String methodName() {
                return "stopPlay";
            }
        });
    }

    /**
     * ms is forwarded unchanged. For example, seekTo(30000) then getPlayCurrPosition(), both on
     * the main thread, are run by the worker in that order, so the getter is asked only after the
     * seek has been handed over.
     */
    @Override
    public void seekTo(final int ms) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.seekTo(ms);
            }

            @Override
            public String methodName() {
                return "seekTo";
            }
        });
    }

    /**
     * Value path; unboxed to boolean on return, so the result must be non-null.
     */
    @Override
    public boolean isOnlineSource() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isOnlineSource();
            }

            @Override
            public String methodName() {
                return "isOnlineSource";
            }
        });
    }

    /**
     * Value path with Boolean unboxing. From the main thread it may wait up to tryLockTime ms
     * behind queued calls before a fallback runs.
     */
    @Override
    public boolean hasPreSound() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.hasPreSound();
            }

            @Override
            public String methodName() {
                return "hasPreSound";
            }
        });
    }

    /**
     * Same as hasPreSound: one blocking forward whose Boolean is unboxed on return.
     */
    @Override
    public boolean hasNextSound() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.hasNextSound();
            }

            @Override
            public String methodName() {
                return "hasNextSound";
            }
        });
    }

    /**
     * Value path. The Integer is unboxed on return, so the wrapped player's answer must be a
     * non-null Integer.
     */
    @Override
    public int getPlayerStatus() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayerStatus();
            }

            @Override
            public String methodName() {
                return "getPlayerStatus";
            }
        });
    }

    /**
     * Value path with Integer unboxing. A main-thread play or setPlayIndex queued just before is
     * handed over first unless this call falls back to running inline.
     */
    @Override
    public int getCurrIndex() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getCurrIndex();
            }

            @Override
            public String methodName() {
                return "getCurrIndex";
            }
        });
    }

    /**
     * Value path; the boxed Integer is unboxed on return.
     */
    @Override
    public int getDuration() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getDuration();
            }

            @Override
            public String methodName() {
                return "getDuration";
            }
        });
    }

    /**
     * Value path, unboxed to int. If the worker is busy past tryLockTime and this task has not
     * started, the position is read inline, possibly before a queued seekTo has been handed over.
     */
    @Override
    public int getPlayCurrPosition() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayCurrPosition();
            }

            @Override
            public String methodName() {
                return "getPlayCurrPosition";
            }
        });
    }

    /**
     * Value path with Boolean unboxing; the answer reflects every main-thread void call queued
     * before it, unless it falls back inline.
     */
    @Override
    public boolean isPlaying() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isPlaying();
            }

            @Override
            public String methodName() {
                return "isPlaying";
            }
        });
    }

    /**
     * Value path; the Boolean result is unboxed on return.
     */
    @Override
    public boolean isAdsActive() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isAdsActive();
            }

            @Override
            public String methodName() {
                return "isAdsActive";
            }
        });
    }

    /**
     * track is captured by reference, not copied; changes made to it before the worker runs are
     * what the wrapped player receives.
     */
    @Override
    public void updateTrackDownloadUrlInPlayList(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.updateTrackDownloadUrlInPlayList(track);
            }

            @Override
            public String methodName() {
                return "updateTrackDownloadUrlInPlayList";
            }
        });
    }

    /**
     * Value path; the Boolean answer from the wrapped player is unboxed on return, and the track
     * reference is captured, not copied.
     */
    @Override
    public boolean updateTrackInPlayList(final Track track) throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.updateTrackInPlayList(track);
            }

            @Override
            public String methodName() {
                return "updateTrackInPlayList";
            }
        });
    }

    /**
     * The list reference is captured, not copied, so the caller should not change it until this
     * blocking call returns; the Boolean result is unboxed.
     */
    @Override
    public boolean updateTrackListInPlayList(final List<Track> tracks) throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.updateTrackListInPlayList(tracks);
            }

            @Override
            public String methodName() {
                return "updateTrackListInPlayList";
            }
        });
    }

    /**
     * Value path cast to Track; a null from the wrapped player passes through the cast unchanged.
     */
    @Override
    public Track getTrack(final int index) throws RemoteException {
        return (Track) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getTrack(index);
            }

            @Override
            public String methodName() {
                return "getTrack";
            }
        });
    }

    /**
     * Value path; the Object is cast to Radio, and null passes through.
     */
    @Override
    public Radio getRadio() throws RemoteException {
        return (Radio) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getRadio();
            }

            @Override
            public String methodName() {
                return "getRadio";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return.
     */
    @Override
    public int getPlaySourceType() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlaySourceType();
            }

            @Override
            public String methodName() {
                return "getPlaySourceType";
            }
        });
    }

    /**
     * The mode string is forwarded unchanged through the void path; from the main thread a
     * following getPlayMode is queued behind it.
     */
    @Override
    public void setPlayMode(final String currModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayMode(currModel);
            }

            @Override
            public String methodName() {
                return "setPlayMode";
            }
        });
    }

    /**
     * Value path cast to String; null is returned as null.
     */
    @Override
    public String getPlayMode() throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayMode();
            }

            @Override
            public String methodName() {
                return "getPlayMode";
            }
        });
    }

    /**
     * size is forwarded unchanged through the void path.
     */
    @Override
    public void setPageSize(final int size) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPageSize(size);
            }

            @Override
            public String methodName() {
                return "setPageSize";
            }
        });
    }

    /**
     * Both the Map and the List are captured by reference. From the main thread the caller returns
     * before the worker sends them, so changes the caller makes to either meanwhile are what gets
     * forwarded.
     */
    @Override
    public void setPlayList(final Map param, final List<Track> trackList) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayList(param, trackList);
            }

            @Override
            public String methodName() {
                return "setPlayList";
            }
        });
    }

    /**
     * The list reference is captured, not copied; from the main thread it is read when the worker
     * runs, not when this returns.
     */
    @Override
    public void addPlayList(final List<Track> tracks) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.addPlayList(tracks);
            }

            @Override
            public String methodName() {
                return "addPlayList";
            }
        });
    }

    /**
     * Void path; the captured list is read on the worker, so it should stay unchanged until the
     * call has been handed over.
     */
    @Override
    public void insertPlayListForCurTrackNextPosition(final List<Track> trackList) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.insertPlayListForCurTrackNextPosition(trackList);
            }

            @Override
            public String methodName() {
                return "insertPlayListForCurTrackNextPosition";
            }
        });
    }

    /**
     * radio is captured by reference and forwarded when the worker runs.
     */
    @Override
    public void playRadio(final Radio radio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.playRadio(radio);
            }

            @Override
            public String methodName() {
                return "playRadio";
            }
        });
    }

    /**
     * Value path; the unchecked cast to List<Track> does not check elements, and null passes
     * through.
     */
    @Override
    public List<Track> getPlayList(final int page) throws RemoteException {
        return (List<Track>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayList(page);
            }

            @Override
            public String methodName() {
                return "getPlayList";
            }
        });
    }

    /**
     * Value path returning the raw Map from the wrapped player, or null.
     */
    @Override
    public Map getParam() throws RemoteException {
        return (Map) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getParam();
            }

            @Override
            public String methodName() {
                return "getParam";
            }
        });
    }

    /**
     * Same shape as getParam: a blocking forward returning the raw Map.
     */
    @Override
    public Map getOriginParams() throws RemoteException {
        return (Map) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getOriginParams();
            }

            @Override
            public String methodName() {
                return "getOriginParams";
            }
        });
    }

    /**
     * Value path; unboxed to int. A main-thread setPlayList queued just before is handed over
     * first unless this call runs inline after a timeout.
     */
    @Override
    public int getPlayListSize() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayListSize();
            }

            @Override
            public String methodName() {
                return "getPlayListSize";
            }
        });
    }

    /**
     * Void path with no arguments; from the main thread failures are only printed.
     */
    @Override
    public void clearPlayCache() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.clearPlayCache();
            }

            @Override
            public String methodName() {
                return "clearPlayCache";
            }
        });
    }

    /**
     * id and notification are forwarded together in one task, so the wrapped player always gets
     * them as a pair.
     */
    @Override
    public void setNotification(final int id, final Notification notification) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setNotification(id, notification);
            }

            @Override
            public String methodName() {
                return "setNotification";
            }
        });
    }

    /**
     * The string is forwarded unchanged through the void path.
     */
    @Override
    public void setAppSecret(final String appSecret) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setAppSecret(appSecret);
            }

            @Override
            public String methodName() {
                return "setAppSecret";
            }
        });
    }

    /**
     * The flag is captured as a final local and forwarded through the void path.
     */
    @Override
    public void setCanPlayOneKeyPatch(final boolean canPlayOneKeyPatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setCanPlayOneKeyPatch(canPlayOneKeyPatch);
            }

            @Override
            public String methodName() {
                return "setCanPlayOneKeyPatch";
            }
        });
    }

    /**
     * The flag is captured as a final local and forwarded unchanged; from the main thread the
     * caller does not wait for it.
     */
    @Override
    public void setCanPlayEndPlayRecommendPatch(final boolean canPlayEndPlayRecommendPatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setCanPlayEndPlayRecommendPatch(canPlayEndPlayRecommendPatch);
            }

            @Override
            public String methodName() {
                return "canPlayEndPlayRecommendPatch";
            }
        });
    }


    /**
     * The listener object is forwarded through the void path. From the main thread, registration
     * happens only when the worker reaches it, so events raised before then are not delivered to
     * it.
     */
    @Override
    public void registePlayerListener(final IXmPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.registePlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "registePlayerListener";
            }
        });
    }

    /**
     * Void path. Queued after a main-thread registration of the same listener, it is handed over
     * after that registration.
     */
    @Override
    public void unregistePlayerListener(final IXmPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.unregistePlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "unregistePlayerListener";
            }
        });
    }

    /**
     * Same ordering rules as registePlayerListener: from the main thread, registration takes
     * effect only when the worker reaches it.
     */
    @Override
    public void registeAdsListener(final IXmAdsEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.registeAdsListener(listener);
            }

            @Override
            public String methodName() {
                return "registeAdsListener";
            }
        });
    }

    /**
     * Void path; it follows any queued registration in submission order.
     */
    @Override
    public void unregisteAdsListener(final IXmAdsEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.unregisteAdsListener(listener);
            }

            @Override
            public String methodName() {
                return "unregisteAdsListener";
            }
        });
    }

    /**
     * Void path; the listener is forwarded when the worker runs.
     */
    @Override
    public void registeCommonBusinessListener(final IXmCommonBusinessDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.registeCommonBusinessListener(listener);
            }

            @Override
            public String methodName() {
                return "registeCommonBusinessListener";
            }
        });
    }


    /**
     * Void path with no arguments and no result here.
     */
    @Override
    public void getNextPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.getNextPlayList();
            }

            @Override
            public String methodName() {
                return "getNextPlayList";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void getPrePlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.getPrePlayList();
            }

            @Override
            public String methodName() {
                return "getPrePlayList";
            }
        });
    }

    /**
     * Void path; from the main thread the listener is handed over only when the worker reaches
     * this task.
     */
    @Override
    public void setPlayListChangeListener(final IXmDataCallback listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayListChangeListener(listener);
            }

            @Override
            public String methodName() {
                return "setPlayListChangeListener";
            }
        });
    }

    /**
     * Value path; the Boolean result is unboxed on return.
     */
    @Override
    public boolean permutePlayList() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.permutePlayList();
            }

            @Override
            public String methodName() {
                return "permutePlayList";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean getPlayListOrder() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPlayListOrder();
            }

            @Override
            public String methodName() {
                return "getPlayListOrder";
            }
        });
    }

    /**
     * Value path cast to String; null passes through.
     */
    @Override
    public String getCurPlayUrl() throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getCurPlayUrl();
            }

            @Override
            public String methodName() {
                return "getCurPlayUrl";
            }
        });
    }


    /**
     * The flag is forwarded unchanged through the void path; a main-thread getPushGuardFlag queued
     * after it is answered after it runs.
     */
    @Override
    public void tracePushGuardFlag(final boolean flag) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.tracePushGuardFlag(flag);
            }

            @Override
            public String methodName() {
                return "tracePushGuardFlag";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean getPushGuardFlag() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getPushGuardFlag();
            }

            @Override
            public String methodName() {
                return "getPushGuardFlag";
            }
        });
    }

    /**
     * Void path; the flag is captured as a final local.
     */
    @Override
    public void change2RecommendListForPush(final boolean flag) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.change2RecommendListForPush(flag);
            }

            @Override
            public String methodName() {
                return "change2RecommendListForPush";
            }
        });
    }

    /**
     * Void path. A main-thread isDLNAState queued after it sees the new state unless it falls back
     * to running inline.
     */
    @Override
    public void setDLNAState(final boolean isDLNAState) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setDLNAState(isDLNAState);
            }

            @Override
            public String methodName() {
                return "setDLNAState";
            }
        });
    }

    /**
     * Value path; the Boolean result is unboxed.
     */
    @Override
    public boolean isDLNAState() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isDLNAState();
            }

            @Override
            public String methodName() {
                return "isDLNAState";
            }
        });
    }

    /**
     * Void path; the flag is captured and forwarded unchanged.
     */
    @Override
    public void needContinuePlay(final boolean flag) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.needContinuePlay(flag);
            }

            @Override
            public String methodName() {
                return "needContinuePlay";
            }
        });

    }

    /**
     * The model object is captured by reference and forwarded when the worker runs.
     */
    @Override
    public void setRecordModel(final RecordModel recordModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setRecordModel(recordModel);
            }

            @Override
            public String methodName() {
                return "setRecordModel";
            }
        });
    }

    /**
     * Both channel values are forwarded together, in left, right order, in one task.
     */
    @Override
    public void setVolume(final float volumLeft, final float volumRight) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setVolume(volumLeft, volumRight);
            }

            @Override
            public String methodName() {
                return "setVolume";
            }
        });
    }

    /**
     * Value path; the Float result is unboxed to float on return.
     */
    @Override
    public float getVolume() throws RemoteException {
        return (Float) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getVolume();
            }

            @Override
            public String methodName() {
                return "getVolume";
            }
        });
    }

    /**
     * The config model is captured by reference and forwarded through the void path.
     */
    @Override
    public void setPlayCdnConfigureModel(final CdnConfigModel cdnConfigModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayCdnConfigureModel(cdnConfigModel);
            }

            @Override
            public String methodName() {
                return "setPlayCdnConfigureModel";
            }
        });
    }


    /**
     * Void path with no arguments.
     */
    @Override
    public void resetPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.resetPlayList();
            }

            @Override
            public String methodName() {
                return "resetPlayList";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void resetPlayListForRestoreToMainPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.resetPlayListForRestoreToMainPlayer();
            }

            @Override
            public String methodName() {
                return "resetPlayListForRestoreToMainPlayer";
            }
        });
    }

    /**
     * Void path. From the main thread the index is applied when the worker runs, so earlier queued
     * list changes have already been handed over by then.
     */
    @Override
    public void removeListByIndex(final int index) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.removeListByIndex(index);
            }

            @Override
            public String methodName() {
                return "removeListByIndex";
            }
        });
    }


    /**
     * The track id is forwarded unchanged through the void path.
     */
    @Override
    public void removeListByTrackId(final long trackId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.removeListByTrackId(trackId);
            }

            @Override
            public String methodName() {
                return "removeListByTrackId";
            }
        });
    }

    /**
     * Value path cast to String; null passes through.
     */
    @Override
    public String getHistoryPos(final String historyId) throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getHistoryPos(historyId);
            }

            @Override
            public String methodName() {
                return "getHistoryPos";
            }
        });
    }


    /**
     * trackId and playPosition are forwarded together in one task, in that order.
     */
    @Override
    public void setHistoryPosById(final long trackId, final int playPosition) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setHistoryPosById(trackId, playPosition);
            }

            @Override
            public String methodName() {
                return "setHistoryPosById";
            }
        });
    }

    /**
     * Value path cast to String.
     */
    @Override
    public String getLastPlayTrackInAlbum(final String albumId) throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.getLastPlayTrackInAlbum(albumId);
            }

            @Override
            public String methodName() {
                return "getLastPlayTrackInAlbum";
            }
        });
    }

    /**
     * The int is forwarded unchanged through the void path.
     */
    @Override
    public void setPlayerProcessRequestEnvironment(final int environmentType) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setPlayerProcessRequestEnvironment(environmentType);
            }

            @Override
            public String methodName() {
                return "setPlayerProcessRequestEnvironment";
            }
        });
    }

    /**
     * Void path; the flag is captured as a final local.
     */
    @Override
    public void updateLoginInfoOnChange(final boolean isLogin) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.updateLoginInfoOnChange(isLogin);
            }

            @Override
            public String methodName() {
                return "updateLoginInfoOnChange";
            }
        });
    }

    /**
     * The id string is forwarded unchanged through the void path.
     */
    @Override
    public void updateXmPlayResource(final String encrptyId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.updateXmPlayResource(encrptyId);
            }

            @Override
            public String methodName() {
                return "updateXmPlayResource";
            }
        });
    }

    /**
     * The Map reference is captured, not copied, so changes made before the worker runs are what
     * gets sent.
     */
    @Override
    public void updateXmResourceParams(final Map params) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.updateXmResourceParams(params);
            }

            @Override
            public String methodName() {
                return "updateXmResourceParams";
            }
        });
    }


    /**
     * speed is forwarded unchanged. For example, setTempo(1.5f) then getTempo(), both on the main
     * thread, run in that order on the worker, so the getter normally sees 1.5.
     */
    @Override
    public void setTempo(final float speed) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setTempo(speed);
            }

            @Override
            public String methodName() {
                return "setTempo";
            }
        });
    }

    /**
     * Void path; the flag is captured and forwarded unchanged.
     */
    @Override
    public void requestSoundAd(final boolean isNeedPlayPre) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.requestSoundAd(isNeedPlayPre);
            }

            @Override
            public String methodName() {
                return "requestSoundAd";
            }
        });
    }

    /**
     * The delay is forwarded unchanged through the void path; from the main thread the caller
     * returns before the wrapped player has received it.
     */
    @Override
    public void pausePlayInMillis(final long millisInFuture) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.pausePlayInMillis(millisInFuture);
            }

            @Override
            public String methodName() {
                return "pausePlayInMillis";
            }
        });
    }

    /**
     * 是否正在播放广告
     */
    @Override
    public boolean isAdPlaying() throws RemoteException {
        // Value path; the Boolean result is unboxed on return.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isAdPlaying();
            }

            @Override
            public String methodName() {
                return "isAdPlaying";
            }
        });
    }

    @Override
    public boolean isAdPause() throws RemoteException {
        // Value path with Boolean unboxing.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isAdPause();
            }

            @Override
            public String methodName() {
                return "isAdPause";
            }
        });
    }

    @Override
    public boolean isTrackPlaying() throws RemoteException {
        // Value path with Boolean unboxing.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isTrackPlaying();
            }

            @Override
            public String methodName() {
                return "isTrackPlaying";
            }
        });
    }

    @Override
    public boolean isPlayingConsiderMixPlayer() throws RemoteException {
        // Value path with Boolean unboxing.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isPlayingConsiderMixPlayer();
            }

            @Override
            public String methodName() {
                return "isPlayingConsiderMixPlayer";
            }
        });
    }

    @Override
    public boolean haveNextPlayList() throws RemoteException {
        // Value path with Boolean unboxing; a main-thread getNextPlayList queued before it is
        // handed over first.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.haveNextPlayList();
            }

            @Override
            public String methodName() {
                return "haveNextPlayList";
            }
        });
    }

    @Override
    public boolean havePrePlayList() throws RemoteException {
        // Value path with Boolean unboxing.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.havePrePlayList();
            }

            @Override
            public String methodName() {
                return "havePrePlayList";
            }
        });
    }

    @Override
    public boolean isBuffering() throws RemoteException {
        // Value path with Boolean unboxing.
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isBuffering();
            }

            @Override
            public String methodName() {
                return "isBuffering";
            }
        });
    }

    /**
     * The Config object is captured by reference and forwarded through the void path.
     */
    @Override
    public void setProxyNew(final Config confg) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.setProxyNew(confg);
            }

            @Override
            public String methodName() {
                return "setProxyNew";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void exitSoundAd() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                IXmPlayerOptimizationImplNew.this.mOptAidl.exitSoundAd();
            }

            @Override
            public String methodName() {
                return "exitSoundAd";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean isLoading() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return IXmPlayerOptimizationImplNew.this.mOptAidl.isLoading();
            }

            @Override
            public String methodName() {
                return "isLoading";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return. A main-thread removeListByTrackId queued
     * before it is handed over first unless this runs inline.
     */
    @Override
    public int getTrackIndex(final long trackId) throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackIndex(trackId);
            }

            @Override
            public String methodName() {
                return "getTrackIndex";
            }
        });
    }

    /**
     * 同步云端播放历史
     */
    @Override
    public void syncCloudHistory(final boolean isNeedToPull) throws RemoteException {
        // The flag is forwarded unchanged through the void path.
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.syncCloudHistory(isNeedToPull);
            }

            @Override
            public String methodName() {
                return "syncCloudHistory";
            }
        });
    }

    /**
     * Void path; from the main thread the clear happens after earlier queued calls and before
     * later ones.
     */
    @Override
    public void clearAllPlayHistory(final boolean isDeleteCloud) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearAllPlayHistory(isDeleteCloud);
            }

            @Override
            public String methodName() {
                return "clearAllPlayHistory";
            }
        });
    }

    /**
     * The history object is captured by reference and forwarded when the worker runs.
     */
    @Override
    public void deletePlayHistory(final HistoryModel history) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.deletePlayHistory(history);
            }

            @Override
            public String methodName() {
                return "deletePlayHistory";
            }
        });
    }

    /**
     * The list reference is captured, not copied; it is read when the worker runs.
     */
    @Override
    public void batchDeleteHistory(final List<HistoryModel> deleteList) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.batchDeleteHistory(deleteList);
            }

            @Override
            public String methodName() {
                return "batchDeleteHistory";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void markAllHistoryDeleted(final boolean onlyRadio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.markAllHistoryDeleted(onlyRadio);
            }

            @Override
            public String methodName() {
                return "markAllHistoryDeleted";
            }
        });
    }

    /**
     * Void path; the Radio reference is captured.
     */
    @Override
    public void deleteRadioHistory(final Radio radio) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.deleteRadioHistory(radio);
            }

            @Override
            public String methodName() {
                return "deleteRadioHistory";
            }
        });
    }

    /**
     * Value path cast to Track; null passes through.
     */
    @Override
    public Track getTrackByHistory(final long trackId) throws RemoteException {
        return (Track) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackByHistory(trackId);
            }

            @Override
            public String methodName() {
                return "getTrackByHistory";
            }
        });
    }

    /**
     * Value path cast to Radio; null passes through.
     */
    @Override
    public Radio getHistoryInfoByRadioID(final long radioId) throws RemoteException {
        return (Radio) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryInfoByRadioID(radioId);
            }

            @Override
            public String methodName() {
                return "getHistoryInfoByRadioID";
            }
        });
    }

    /**
     * Value path; the unchecked cast to List<HistoryModel> does not check elements.
     */
    @Override
    public List<HistoryModel> getTrackList() throws RemoteException {
        return (List<HistoryModel>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackList();
            }

            @Override
            public String methodName() {
                return "getTrackList";
            }
        });
    }

    /**
     * Value path; pageSize is forwarded unchanged and the result is cast without element checks.
     */
    @Override
    public List<HistoryModel> getTrackListHis(final int pageSize) throws RemoteException {
        return (List<HistoryModel>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackListHis(pageSize);
            }

            @Override
            public String methodName() {
                return "getTrackListHis";
            }
        });
    }

    /**
     * Value path with an unchecked cast to List<Radio>.
     */
    @Override
    public List<Radio> getHisRadioList() throws RemoteException {
        return (List<Radio>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHisRadioList();
            }

            @Override
            public String methodName() {
                return "getHisRadioList";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setSkipNextPlayedSound(final boolean skipNextPlayedSound) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setSkipNextPlayedSound(skipNextPlayedSound);
            }

            @Override
            public String methodName() {
                return "setSkipNextPlayedSound";
            }
        });
    }

    /**
     * Void path. From the main thread a getPlayListSize queued after it is answered after the
     * clear has been handed over.
     */
    @Override
    public void clearPlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearPlayList();
            }

            @Override
            public String methodName() {
                return "clearPlayList";
            }
        });
    }

    /**
     * Void path; registration reaches the wrapped player only when the worker runs it.
     */
    @Override
    public void registePlayHistoryListener(final IXmPlayHistoryListener listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registePlayHistoryListener(listener);
            }

            @Override
            public String methodName() {
                return "registePlayHistoryListener";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return.
     */
    @Override
    public int getAlbumSortByAlbumId(final long albumId) throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getAlbumSortByAlbumId(albumId);
            }

            @Override
            public String methodName() {
                return "getAlbumSortByAlbumId";
            }
        });
    }

    /**
     * albumId and type are forwarded together in one task, in that order.
     */
    @Override
    public void putAlbumSortByAlbumId(final long albumId, final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.putAlbumSortByAlbumId(albumId, type);
            }

            @Override
            public String methodName() {
                return "putAlbumSortByAlbumId";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return.
     */
    @Override
    public int getHistoryTrackListSize() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryTrackListSize();
            }

            @Override
            public String methodName() {
                return "getHistoryTrackListSize";
            }
        });
    }

    /**
     * 清空本地播放历史列表
     */
    @Override
    public void clearAllLocalHistory() throws RemoteException {
        // Void path with no arguments; from the main thread failures are only printed.
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearAllLocalHistory();
            }

            @Override
            public String methodName() {
                return "clearAllLocalHistory";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setPlayFragmentIsShowing(final boolean isShowing) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayFragmentIsShowing(isShowing);
            }

            @Override
            public String methodName() {
                return "setPlayFragmentIsShowing";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void resetPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.resetPlayer();
            }

            @Override
            public String methodName() {
                return "resetPlayer";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setCheckAdContent(final boolean willCheck) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCheckAdContent(willCheck);
            }

            @Override
            public String methodName() {
                return "setCheckAdContent";
            }
        });
    }

    /**
     * Both ints are forwarded together, curPos first, through the void path.
     */
    @Override
    public void onVideoAdCompleted(final int curPos, final int duration) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoAdCompleted(curPos, duration);
            }

            @Override
            public String methodName() {
                return "onVideoAdCompleted";
            }
        });
    }

    /**
     * The flag is captured as a final local and forwarded through the void path.
     */
    @Override
    public void onVideoAdPlayStart(final boolean isCacheFile) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoAdPlayStart(isCacheFile);
            }

            @Override
            public String methodName() {
                return "onVideoAdPlayStarted";
            }
        });
    }

    /**
     * Void path; the captured list is read when the worker runs.
     */
    @Override
    public void insertPlayListHead(final List<Track> list) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.insertPlayListHead(list);
            }

            @Override
            public String methodName() {
                return "insertPlayListHead";
            }
        });
    }
    /**
     * Value path; the Long is unboxed to long on return.
     */
    @Override
    public long getCurrentTrackPlayedDuration() throws RemoteException {
        return (Long)createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurrentTrackPlayedDuration();
            }

            @Override
            public String methodName() {
                return "getCurrentTrackPlayedDuration";
            }
        });
    }

    /**
     * Void path; the int is forwarded unchanged.
     */
    @Override
    public void setFreeFlowType(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setFreeFlowType(type);
            }

            @Override
            public String methodName() {
                return "setFreeFlowType";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setIsUsingFreeFlow(final boolean isUsingFreeFlow) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setIsUsingFreeFlow(isUsingFreeFlow);
            }

            @Override
            public String methodName() {
                return "setIsUsingFreeFlow";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setIsFullScreenDoc(final boolean isFullScreenDoc) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setIsFullScreenDoc(isFullScreenDoc);
            }

            @Override
            public String methodName() {
                return "setIsFullScreenDoc";
            }
        });
    }

    /**
     * Void path; the int is forwarded unchanged.
     */
    @Override
    public void setPlayerScene(final int playerScene) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayerScene(playerScene);
            }

            @Override
            public String methodName() {
                return "setPlayerScene";
            }
        });
    }

    /**
     * The flag is captured as a final local and forwarded unchanged; from the main thread the
     * caller does not wait for it.
     */
    @Override
    public void setIsNewPlayPage(final boolean isNewPlayPage) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setIsNewPlayPage(isNewPlayPage);
            }

            @Override
            public String methodName() {
                return "setIsFullScreenDoc";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void onCoverAdClose(final boolean isUserClose) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onCoverAdClose(isUserClose);
            }

            @Override
            public String methodName() {
                return "onCoverAdClose";
            }
        });
    }

    /**
     * Void path; the Track reference is captured, not copied.
     */
    @Override
    public void putSoundHistory(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.putSoundHistory(track);
            }

            @Override
            public String methodName() {
                return "putSoundHistory";
            }
        });
    }

    /**
     * soundId and pos are forwarded together in one task, in that order.
     */
    @Override
    public void saveSoundHistoryPos(final long soundId, final int pos) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.saveSoundHistoryPos(soundId, pos);
            }

            @Override
            public String methodName() {
                return "saveSoundHistoryPos";
            }
        });
    }

    /**
     * All three arguments are forwarded in one task, in their declared order.
     */
    @Override
    public void onVideoPlayEnd(final Track track, final int progressSeconds, final int totalLength) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoPlayEnd(track, progressSeconds, totalLength);
            }

            @Override
            public String methodName() {
                return "onVideoPlayEnd";
            }
        });
    }

    /**
     * Void path; the seconds value is forwarded unchanged.
     */
    @Override
    public void onSwitchInAudio(final int lastProgressSec) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onSwitchInAudio(lastProgressSec);
            }

            @Override
            public String methodName() {
                return "onSwitchInAudio";
            }
        });
    }

    /**
     * Void path; the seconds value is forwarded unchanged.
     */
    @Override
    public void onSwitchOutAudio(final int progressSeconds) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onSwitchOutAudio(progressSeconds);
            }

            @Override
            public String methodName() {
                return "onSwitchOutAudio";
            }
        });
    }

    /**
     * Value path returning the raw Map, or null.
     */
    @Override
    public Map getDubPlayStatistics() throws RemoteException {
        return (Map) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getDubPlayStatistics();
            }

            @Override
            public String methodName() {
                return "getDubPlayStatistics";
            }
        });
    }

    /**
     * Void path; the Track reference is captured.
     */
    @Override
    public void setTrackToNext(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTrackToNext(track);
            }

            @Override
            public String methodName() {
                return "setTrackToNext";
            }
        });
    }

    /**
     * targetTrackId and track are forwarded together in one task, in that order.
     */
    @Override
    public void putTrackAfterTarget(final long targetTrackId, final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.putTrackAfterTarget(targetTrackId, track);
            }

            @Override
            public String methodName() {
                return "putTrackAfterTarget";
            }
        });
    }

    /**
     * Void path; the callback reaches the wrapped player only when the worker runs this task.
     */
    @Override
    public void setFlvDataCallBack(final IXmFlvDataCallback flvDataCallback) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setFlvDataCallBack(flvDataCallback);
            }

            @Override
            public String methodName() {
                return "setFlvDataCallBack";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return.
     */
    @Override
    public int getTrackBufferPercentage() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackBufferPercentage();
            }

            @Override
            public String methodName() {
                return "getTrackBufferPercentage";
            }
        });
    }

    /**
     * Void path; the int is forwarded unchanged.
     */
    @Override
    public void setNotificationType(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNotificationType(type);
            }

            @Override
            public String methodName() {
                return "setNotificationType";
            }
        });
    }

    /**
     * Both millisecond values are forwarded together, progress first.
     */
    @Override
    public void setCurAdVideoPlayCurPos(final int progressMs, final int videoDurationMs) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCurAdVideoPlayCurPos(progressMs, videoDurationMs);
            }

            @Override
            public String methodName() {
                return "setCurAdVideoPlayCurPos";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void stopCurrentSoundAd() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopCurrentSoundAd();
            }

            @Override
            public String methodName() {
                return "stopCurrentSoundAd";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void setNotificationAfterKilled() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNotificationAfterKilled();
            }

            @Override
            public String methodName() {
                return "setNotificationAfterKilled";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setMediaSessionBgViewShow(final boolean isShow) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMediaSessionBgViewShow(isShow);
            }

            @Override
            public String methodName() {
                return "setMediaSessionBgViewShow";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void continueToPlayToListenTrack(final boolean beforePlay) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.continueToPlayToListenTrack(beforePlay);
            }

            @Override
            public String methodName() {
                return "continueToPlayToListenTrack";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void ignorePlayerToListenLogic(final boolean need) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.ignorePlayerToListenLogic(need);
            }

            @Override
            public String methodName() {
                return "ignorePlayerToListenLogic";
            }
        });
    }

    /**
     * Value path with Boolean unboxing; a main-thread continueToPlayToListenTrack queued before it
     * is handed over first.
     */
    @Override
    public boolean getContinueToPlayToListenTrack() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getContinueToPlayToListenTrack();
            }

            @Override
            public String methodName() {
                return "getContinueToPlayToListenTrack";
            }
        });
    }

    /**
     * Unlike its neighbours, this calls the wrapped player directly on the caller's thread, even
     * the main thread. It is not queued behind pending worker calls, has no timeout, and is not
     * timed or recorded.
     */
    @Override
    public int getCurrentPlayMethod() throws RemoteException {
        return this.mOptAidl.getCurrentPlayMethod();
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void beforePlayToListen(final boolean beforeListen) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.beforePlayToListen(beforeListen);
            }

            @Override
            public String methodName() {
                return "beforePlayToListen";
            }
        });
    }

    /**
     * Value path cast to Track; null passes through.
     */
    @Override
    public Track getCurTrack() throws RemoteException {
        return (Track) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurTrack();
            }

            @Override
            public String methodName() {
                return "getCurTrack";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setAutoPlayAfterGetPlayUrl(final boolean autoPlayAfterGetPlayUrl) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setAutoPlayAfterGetPlayUrl(autoPlayAfterGetPlayUrl);
            }

            @Override
            public String methodName() {
                return "setAutoPlayAfterGetPlayUrl";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setVolumeBalance(final boolean isOpen) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setVolumeBalance(isOpen);
            }

            @Override
            public String methodName() {
                return "setVolumeBalance";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void setAudioFocusAtStartStateAtTransient() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setAudioFocusAtStartStateAtTransient();
            }

            @Override
            public String methodName() {
                return "setAudioFocusAtStartStateAtTransient";
            }
        });
    }

    /**
     * Both flags are forwarded together in one task, in declared order.
     */
    @Override
    public void setLoggerEnable(final boolean enable, final boolean playerLogEnable) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setLoggerEnable(enable, playerLogEnable);
            }

            @Override
            public String methodName() {
                return "setLoggerEnable";
            }
        });
    }


    /**
     * Void path; a main-thread isContinuePlayWhileAuditionTrackPlayComplete queued after it sees
     * the new value unless it falls back inline.
     */
    @Override
    public void setContinuePlayWhileAuditionTrackPlayComplete(final boolean continuePlay) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setContinuePlayWhileAuditionTrackPlayComplete(continuePlay);
            }

            @Override
            public String methodName() {
                return "setContinuePlayWhileAuditionTrackPlayComplete";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean isContinuePlayWhileAuditionTrackPlayComplete() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isContinuePlayWhileAuditionTrackPlayComplete();
            }

            @Override
            public String methodName() {
                return "isContinuePlayWhileAuditionTrackPlayComplete";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setNetMonitorEnable(final boolean enable) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setNetMonitorEnable(enable);
            }

            @Override
            public String methodName() {
                return "setNetMonitorEnable";
            }
        });
    }

    /**
     * A call with no result, run by createReturnVoidOptMethod; it may throw RemoteException, which
     * reaches the caller only on the direct, off-main-thread path.
     */
    public interface IReturnVoidMethodInvoke extends IMethodInvokeBase {
        void voidMethodInvoke() throws RemoteException;
    }

    /**
     * A call whose result createReturnObjectOptMethod returns boxed; primitive results arrive as
     * their wrapper types.
     */
    public interface IReturnObjectMethodInvoke extends IMethodInvokeBase {
        Object objectMethodInvoke() throws RemoteException;
    }

    /**
     * Supplies the label stored in lastMethodName and passed to the recorder; it plays no part in
     * choosing what is called.
     */
    public interface IMethodInvokeBase {
        String methodName();
    }

    /**
     * Exposes the wrapped player's binder, so binder identity and death links refer to the wrapped
     * object; null when there is no wrapped player.
     */
    @Override
    public IBinder asBinder() {
        return mOptAidl != null ? mOptAidl.asBinder() : null;
    }


    /**
     * Value path; the cast to float unboxes a Float, so the result must be a non-null Float.
     */
    @Override
    public float getTempo() throws RemoteException {
        return (float) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTempo();
            }

            @Override
            public String methodName() {
                return "getTempo";
            }
        });
    }

    /**
     * Void path; the page id is forwarded unchanged.
     */
    @Override
    public void setPageId(final int pageId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPageId(pageId);
            }

            @Override
            public String methodName() {
                return "setPageId";
            }
        });
    }

    /**
     * 创建混音播放的service
     */
    @Override
    public void createMixPlayerService() throws RemoteException {
        // Void path with no arguments; from the main thread later mix calls queued after it run
        // after it.
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.createMixPlayerService();
            }

            @Override
            public String methodName() {
                return "createMixPlayerService";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void destroyMixPlayerService() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.destroyMixPlayerService();
            }

            @Override
            public String methodName() {
                return "destroyMixPlayerService";
            }
        });
    }

    /**
     * The double key is forwarded unchanged; later main-thread calls using the same key are queued
     * behind this one.
     */
    @Override
    public void newMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.newMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "newMixPlayer";
            }
        });
    }

    /**
     * The Map reference is captured, not copied.
     */
    @Override
    public void setMixConfig(final Map config) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixConfig(config);
            }

            @Override
            public String methodName() {
                return "setMixConfig";
            }
        });
    }


    /**
     * key and dataSource are forwarded together, key first.
     */
    @Override
    public void setMixDataSource(final double key, final String dataSource) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixDataSource(key, dataSource);
            }

            @Override
            public String methodName() {
                return "setMixDataSource";
            }
        });
    }

    /**
     * Forwarded with the Map first and the key second, matching the wrapped method's order.
     */
    @Override
    public void setMixDataSourceInfo(final Map map, final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixDataSourceInfo(map, key);
            }

            @Override
            public String methodName() {
                return "setMixDataSourceInfo";
            }
        });
    }

    /**
     * The cast to Map<String, String> is unchecked and is returned as a raw Map, so no entry types
     * are verified here.
     */
    @Override
    public Map getMixDataSourceInfo(final double key) throws RemoteException {
        return (Map<String, String>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixDataSourceInfo(key);
            }

            @Override
            public String methodName() {
                return "getMixDataSourceInfo";
            }
        });

    }

    /**
     * The key and both volumes are forwarded in one task, in declared order.
     */
    @Override
    public void setMixVolume(final double key, final float leftVolume, final float rightVolume) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixVolume(key, leftVolume, rightVolume);
            }

            @Override
            public String methodName() {
                return "setMixVolume";
            }
        });
    }

    /**
     * Void path; key and flag are forwarded together.
     */
    @Override
    public void setMixLooper(final double key, final boolean isLooping) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixLooper(key, isLooping);
            }

            @Override
            public String methodName() {
                return "setMixLooper";
            }
        });
    }

    /**
     * Void path; key and speed are forwarded together.
     */
    @Override
    public void setMixSpeed(final double key, final float speed) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixSpeed(key, speed);
            }

            @Override
            public String methodName() {
                return "setMixSpeed";
            }
        });
    }

    /**
     * Void path; from the main thread, start is handed over after any queued setMixDataSource for
     * the same key.
     */
    @Override
    public void startMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "startMixPlayer";
            }
        });
    }

    /**
     * Void path; the key is forwarded unchanged.
     */
    @Override
    public void pauseMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pauseMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "pauseMixPlayer";
            }
        });
    }

    /**
     * Void path; the delay is forwarded unchanged.
     */
    @Override
    public void stopMixDelay(final long delay) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopMixDelay(delay);
            }

            @Override
            public String methodName() {
                return "stopMixDelay";
            }
        });
    }

    /**
     * key and seekPosMs are forwarded together, key first.
     */
    @Override
    public void seekToMixPlayer(final double key, final int seekPosMs) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.seekToMixPlayer(key, seekPosMs);
            }

            @Override
            public String methodName() {
                return "seekToMixPlayer";
            }
        });
    }

    /**
     * Void path; the key is forwarded unchanged.
     */
    @Override
    public void stopMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "stopMixPlayer";
            }
        });
    }

    /**
     * key and s are forwarded together, key first.
     */
    @Override
    public void setMixStartPosition(final double key, final int s) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setMixStartPosition(key, s);
            }

            @Override
            public String methodName() {
                return "setMixStartPosition";
            }
        });
    }

    /**
     * Value path; the cast to long unboxes a Long, so the result must be a non-null Long.
     */
    @Override
    public long getMixCurPosition(final double key) throws RemoteException {
        return (long) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixCurPosition(key);
            }

            @Override
            public String methodName() {
                return "getMixCurPosition";
            }
        });
    }

    /**
     * Value path; unboxed from Long in the same way as getMixCurPosition.
     */
    @Override
    public long getMixDuration(final double key) throws RemoteException {
        return (long) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixDuration(key);
            }

            @Override
            public String methodName() {
                return "getMixDuration";
            }
        });
    }

    /**
     * Value path returning the raw Map, or null.
     */
    @Override
    public Map getDelayMillsInfo() throws RemoteException {
        return (Map) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getDelayMillsInfo();
            }

            @Override
            public String methodName() {
                return "getDelayMillsInfo";
            }
        });
    }

    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getMixCurPercent() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixCurPercent();
            }

            @Override
            public String methodName() {
                return "getMixCurPercent";
            }
        });
    }

    /**
     * Value path returning a raw List; element types are not checked.
     */
    @Override
    public List getMixPlayerKeys() throws RemoteException {
        return (List) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlayerKeys();
            }

            @Override
            public String methodName() {
                return "getMixPlayerKeys";
            }
        });
    }

    /**
     * Value path cast to String; null passes through.
     */
    @Override
    public String getMixPlaySource(final double key) throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlaySource(key);
            }

            @Override
            public String methodName() {
                return "getMixPlaySource";
            }
        });
    }

    /**
     * Value path cast to MixTrack; null passes through.
     */
    @Override
    public MixTrack getMixPlayTrack() throws RemoteException {
        return (MixTrack) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getMixPlayTrack();
            }

            @Override
            public String methodName() {
                return "getMixPlayTrack";
            }
        });
    }

    /**
     * Void path with no arguments; from the main thread the caller does not wait for it.
     */
    @Override
    public void clearMixPlayTrack() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearMixPlayTrack();
            }

            @Override
            public String methodName() {
                return "playMixerPlayer";
            }
        });
    }

    /**
     * Value path; the cast to boolean unboxes a Boolean.
     */
    @Override
    public boolean isMixPlaying(final double key) throws RemoteException {
        return (boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isMixPlaying(key);
            }

            @Override
            public String methodName() {
                return "isMixPlaying";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean isMixerPlaying() throws RemoteException {
        return (boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isMixerPlaying();
            }

            @Override
            public String methodName() {
                return "isMixerPlaying";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void playMixerPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playMixerPlayer();
            }

            @Override
            public String methodName() {
                return "playMixerPlayer";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void pauseMixerPlayer() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.pauseMixerPlayer();
            }

            @Override
            public String methodName() {
                return "pauseMixerPlayer";
            }
        });
    }

    /**
     * Void path; from the main thread the release is handed over after earlier queued calls for
     * the same key.
     */
    @Override
    public void releaseMixPlayer(final double key) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.releaseMixPlayer(key);
            }

            @Override
            public String methodName() {
                return "releaseMixPlayer";
            }
        });
    }

    /**
     * Void path; the listener reaches the wrapped player only when the worker runs this task.
     */
    @Override
    public void registeMixPlayerListener(final IMixPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registeMixPlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "registeMixPlayerListener";
            }
        });
    }

    /**
     * Void path; it follows any queued registration of the same listener.
     */
    @Override
    public void unregisteMixPlayerListener(final IMixPlayerEventDispatcher listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.unregisteMixPlayerListener(listener);
            }

            @Override
            public String methodName() {
                return "unregisteMixPlayerListener";
            }
        });
    }

    /**
     * Void path; the config item reference is captured.
     */
    @Override
    public void configureItem(final ConfigWrapItem configWrapItem) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.configureItem(configWrapItem);
            }

            @Override
            public String methodName() {
                return "configureItem";
            }
        });
    }

    /**
     * Void path; the info object reference is captured.
     */
    @Override
    public void notifyFestivalTaskService(final TaskStatusInfo info) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.notifyFestivalTaskService(info);
            }

            @Override
            public String methodName() {
                return "notifyFestivalTaskService";
            }
        });
    }

    /**
     * Void path; the preview model reference is captured.
     */
    @Override
    public void setPreviewAdSource(final AdPreviewModel adPreviewModel) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPreviewAdSource(adPreviewModel);
            }

            @Override
            public String methodName() {
                return "setPreviewAdSource";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setChannelJumpOver(final boolean jumpOver) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setChannelJumpOver(jumpOver);
            }

            @Override
            public String methodName() {
                return "setChannelJumpOver";
            }
        });
    }


    /**
     * 设置参数给播放进程
     *
     * @param key   键
     * @param value 值
     */
    @Override
    public void setValueToPlayProcess(final String key, final String value) throws RemoteException {
        // Both strings are forwarded together, key first.
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setValueToPlayProcess(key, value);
            }

            @Override
            public String methodName() {
                return "setValueToPlayProcess";
            }
        });
    }


    /**
     * Void path with no arguments.
     */
    @Override
    public void updateOnGetListenTime() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateOnGetListenTime();
            }

            @Override
            public String methodName() {
                return "updateOnGetListenTime";
            }
        });
    }

    /**
     * albumId, skipHead and skipTail are forwarded together in one task, in that order.
     */
    @Override
    public void updateSkipHeadTail(final long albumId, final int skipHead, final int skipTail) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateSkipHeadTail(albumId, skipHead, skipTail);
            }

            @Override
            public String methodName() {
                return "updateSkipHeadTail";
            }
        });
    }

    /**
     * Void path; the level is forwarded unchanged.
     */
    @Override
    public void setTrackPlayQualityLevel(final int trackQuality) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTrackPlayQualityLevel(trackQuality);
            }

            @Override
            public String methodName() {
                return "setTrackPlayQualityLevel";
            }
        });
    }

    /**
     * The type string and the flag are forwarded together in one task.
     */
    @Override
    public void setTrackByTimbreType(final String timbreType, final boolean doChange) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setTrackByTimbreType(timbreType, doChange);
            }

            @Override
            public String methodName() {
                return "setTrackByTimbreType";
            }
        });
    }

    /**
     * Void path; the mode int is forwarded unchanged.
     */
    @Override
    public void setCommercialSoundPatchWorkMode(final int spWorkMode) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCommercialSoundPatchWorkMode(spWorkMode);
            }

            @Override
            public String methodName() {
                return "setCommercialSoundPatchWorkMode";
            }
        });
    }

    /**
     * spType and simpleInfo are forwarded together; the info reference is captured, not copied.
     */
    @Override
    public void registerCommercialSoundPatch(final int spType, final SimpleSoundPatchInfo simpleInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerCommercialSoundPatch(spType, simpleInfo);
            }

            @Override
            public String methodName() {
                return "registerCommercialSoundPatch";
            }
        });
    }

    /**
     * spType and reportJson are forwarded together in one task.
     */
    @Override
    public void playCommercialSoundPatchByType(final int spType, final String reportJson) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playCommercialSoundPatchByType(spType, reportJson);
            }

            @Override
            public String methodName() {
                return "playCommercialSoundPatchByType";
            }
        });
    }

    /**
     * Value path, but the result is checked before unboxing instead of being cast directly.
     */
    @Override
    public boolean isPlayingCommercialSoundPatch() throws RemoteException {
        Object result = createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isPlayingCommercialSoundPatch();
            }

            @Override
            public String methodName() {
                return "isPlayingCommercialSoundPatch";
            }
        });

        // Only a Boolean result is unboxed; anything else, including null, gives false instead of
        // a ClassCastException or NullPointerException.
        if (result instanceof Boolean)
            return (boolean) result;

        return false;

    }

    /**
     * Same guarded shape as isPlayingCommercialSoundPatch.
     */
    @Override
    public boolean needBlockPlayNextOrPrevBtn() throws RemoteException {
        Object result = createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.needBlockPlayNextOrPrevBtn();
            }

            @Override
            public String methodName() {
                return "needBlockPlayNextOrPrevBtn";
            }
        });
        // A non-Boolean or null result falls back to false.
        if (result instanceof Boolean)
            return (boolean) result;
        return false;
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void stopCommercialSoundPatch() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopCommercialSoundPatch();
            }

            @Override
            public String methodName() {
                return "stopCommercialSoundPatch";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void resetCommercialSoundPatchOnVideoAdPlay() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.resetCommercialSoundPatchOnVideoAdPlay();
            }

            @Override
            public String methodName() {
                return "resetCommercialSoundPatchOnVideoAdPlay";
            }
        });
    }

    /**
     * Void path; the SoundPatchInfo reference is captured.
     */
    @Override
    public void addSoundPatch(final SoundPatchInfo soundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.addSoundPatch(soundPatchInfo);
            }

            @Override
            public String methodName() {
                return "addSoundPatch";
            }
        });
    }

    /**
     * Void path; the SoundPatchInfo reference is captured.
     */
    @Override
    public void appendSoundPatch(final SoundPatchInfo loadMoreSoundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.appendSoundPatch(loadMoreSoundPatchInfo);
            }

            @Override
            public String methodName() {
                return "appendSoundPatch";
            }
        });
    }

    /**
     * Void path; queued after a main-thread addSoundPatch of the same object, it is handed over
     * after that call.
     */
    @Override
    public void removeSoundPatch(final SoundPatchInfo soundPatchInfo) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.removeSoundPatch(soundPatchInfo);
            }

            @Override
            public String methodName() {
                return "removeSoundPatch";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void stopSoundPatch() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stopSoundPatch();
            }

            @Override
            public String methodName() {
                return "stopSoundPatch";
            }
        });
    }

    /**
     * Void path; the dispatcher reaches the wrapped player only when the worker runs this task.
     */
    @Override
    public void registerSoundPatchStateListener(final ISoundPatchStatusDispatcher dispatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerSoundPatchStateListener(dispatch);
            }

            @Override
            public String methodName() {
                return "registerSoundPatchStateListener";
            }
        });
    }

    /**
     * Void path; the dispatcher is forwarded unchanged.
     */
    @Override
    public void registerBaseInfoListener(final IXmPlayerBaseInfoRequestDispatcher dispatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerBaseInfoListener(dispatch);
            }

            @Override
            public String methodName() {
                return "registerBaseInfoListener";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void playFreeListenTimeRunOutSoundPatch(final boolean isForceUseOnScreenSoundPatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.playFreeListenTimeRunOutSoundPatch(isForceUseOnScreenSoundPatch);
            }

            @Override
            public String methodName() {
                return "playFreeListenTimeRunOutSoundPatch";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void startAllDayListenTimeOutCountDown() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startAllDayListenTimeOutCountDown();
            }

            @Override
            public String methodName() {
                return "startAllDayListenTimeOutCountDown";
            }
        });
    }

    /**
     * Value path cast to Track; null passes through.
     */
    @Override
    public Track getNextTrack() throws RemoteException {
        return (Track) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getNextTrack();
            }

            @Override
            public String methodName() {
                return "getNextTrack";
            }
        });
    }

    /**
     * Value path cast to Track; null passes through.
     */
    @Override
    public Track getPreTrack() throws RemoteException {
        return (Track) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPreTrack();
            }

            @Override
            public String methodName() {
                return "getPreTrack";
            }
        });
    }

    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getLimitTime() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getLimitTime();
            }

            @Override
            public String methodName() {
                return "getLimitTime";
            }
        });
    }

    /**
     * Void path. A main-thread getLimitTime queued after it sees the new value unless it falls
     * back inline.
     */
    @Override
    public void setLimitTime(final int limitTime) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setLimitTime(limitTime);
            }

            @Override
            public String methodName() {
                return "setLimitTime";
            }
        });
    }

    /**
     * Void path; the listener is forwarded unchanged.
     */
    @Override
    public void registerFreeListenTimeListener(final IXmPlayerFreeListenTimeListener listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerFreeListenTimeListener(listener);
            }

            @Override
            public String methodName() {
                return "registerFreeListenTimeListener";
            }
        });
    }

    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getListenTime() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getListenTime();
            }

            @Override
            public String methodName() {
                return "getListenTime";
            }
        });
    }

    /**
     * Void path; for example, addListenTime(60) followed by getListenTime(), both from the main
     * thread, are handed over in that order.
     */
    @Override
    public void addListenTime(final int listenTime) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.addListenTime(listenTime);
            }

            @Override
            public String methodName() {
                return "addListenTime";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void clearAllListenTime() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.clearAllListenTime();
            }

            @Override
            public String methodName() {
                return "clearAllListenTime";
            }
        });
    }

    /**
     * Value path stored in a local before returning; the unchecked cast to List<Advertis> checks
     * no elements.
     */
    @Override
    public List<Advertis> getForwardAd() throws RemoteException {
        List<Advertis> advertisList = (List<Advertis>) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getForwardAd();
            }

            @Override
            public String methodName() {
                return "getForwardAd";
            }
        });
        // A list holding other types would fail only when one of its elements is later read as
        // Advertis.
        return advertisList;
    }
    /**
     * 设置播放场景
     */
    @Override
    public void setPlayScene(final int playScene) throws RemoteException {
        // Void path; the scene int is forwarded unchanged.
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlayScene(playScene);
            }

            @Override
            public String methodName() {
                return "setPlayScene";
            }
        });
    }

    /**
     * Value path cast to AdvertisList; null passes through.
     */
    @Override
    public AdvertisList getCurSoundAdList() throws RemoteException {
        return (AdvertisList) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurSoundAdList();
            }

            @Override
            public String methodName() {
                return "getCurSoundAdList";
            }
        });
    }

    /**
     * Value path cast to Advertis; null passes through.
     */
    @Override
    public Advertis getCurSoundAd() throws RemoteException {
        return (Advertis) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurSoundAd();
            }

            @Override
            public String methodName() {
                return "getCurSoundAd";
            }
        });
    }

    /**
     * Void path; the type int is forwarded unchanged.
     */
    @Override
    public void setCurAdSoundType(final int type) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                 mOptAidl.setCurAdSoundType(type);
            }

            @Override
            public String methodName() {
                return "setCurAdSoundType";
            }
        });
    }
    /**
     * Void path; the ad id is forwarded unchanged.
     */
    @Override
    public void setCurAdHasDoneRtb(final long adId) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCurAdHasDoneRtb(adId);
            }

            @Override
            public String methodName() {
                return "setCurAdHasDoneRtb";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed, and a main-thread setPlayScene queued before it is
     * handed over first.
     */
    @Override
    public int getPlayScene() throws RemoteException {
        return (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlayScene();
            }

            @Override
            public String methodName() {
                return "getPlayScene";
            }
        });
    }

    /**
     * Both flags are forwarded together in one task, login first.
     */
    @Override
    public void useStatusChange(final boolean login, final boolean isVip) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.useStatusChange(login, isVip);
            }

            @Override
            public String methodName() {
                return "useStatusChange";
            }
        });
    }
    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getTrackSkipTailFromCache(final long albumId) throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getTrackSkipTailFromCache(albumId);
            }

            @Override
            public String methodName() {
                return "getTrackSkipTailFromCache";
            }
        });
    }

    /**
     * albumId and the flag are forwarded together in one task.
     */
    @Override
    public void updateSubscribeStatus(final long albumId, final boolean isSubcribe) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateSubscribeStatus(albumId, isSubcribe);
            }

            @Override
            public String methodName() {
                return "updateSubscribeStatus";
            }
        });
    }

    /**
     * trackId and the flag are forwarded together in one task.
     */
    @Override
    public void updateTrackCollectStatus(final long trackId, final boolean isSubcribe) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
            mOptAidl.updateTrackCollectStatus(trackId, isSubcribe);
            }

            @Override
            public String methodName() {
                return "updateTrackCollectStatus";
            }
        });
    }
    /**
     * Void path; the Track reference is captured, not copied.
     */
    @Override
    public void updateTrackDailyNewsModel(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
            	mOptAidl.updateTrackDailyNewsModel(track);
            }

            @Override
            public String methodName() {
                return "updateTrackDailyNewsModel";
            }
        });
    }
    /**
     * Void path; the Track reference is captured, not copied.
     */
    @Override
    public void updateTrackDailyVoteVOModel(final Track track) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateTrackDailyVoteVOModel(track);
            }

            @Override
            public String methodName() {
                return "updateTrackDailyVoteVOModel";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void setElderlyMode(final boolean enable) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setElderlyMode(enable);
            }

            @Override
            public String methodName() {
                return "setElderlyMode";
            }
        });
    }

    /**
     * The style int is captured and forwarded unchanged through the void path.
     */
    @Override
    public void changeNotificationStyle(final int style) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.changeNotificationStyle(style);
            }

            @Override
            public String methodName() {
                return "setElderlyMode";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void updateDecoderState() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {

            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateDecoderState();
            }

            @Override
            public String methodName() {
                return "updateDecoderState";
            }
        });
    }
    /**
     * Void path with no arguments.
     */
    @Override
    public void onElderlyModelChange() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onElderlyModelChange();
            }

            @Override
            public String methodName() {
                return "onElderlyModelChange";
            }
        });
    }
    /**
     * Void path with no arguments; from the main thread the caller returns before it is handed
     * over.
     */
    @Override
    public void onAccessibilityModeChange() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onAccessibilityModeChange();
            }

            @Override
            public String methodName() {
                return "onAccessibilityModelChange";
            }
        });
    }

    /**
     * Void path; the flag is forwarded unchanged.
     */
    @Override
    public void onVideoAdShow(final boolean cacheSuccess) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.onVideoAdShow(cacheSuccess);
            }

            @Override
            public String methodName() {
                return "onVideoAdShow";
            }
        });
    }

    /**
     * Value path; the flag is forwarded and the Boolean answer is unboxed.
     */
    @Override
    public boolean canSoundAdDuringRequest(final boolean isPlayPre) throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.canSoundAdDuringRequest(isPlayPre);
            }

            @Override
            public String methodName() {
                return "canSoundAdDuringRequest";
            }
        });
    }

    /**
     * Value path with Boolean unboxing; a main-thread setCurTrackNeedPauseAtDesPos queued before
     * it is handed over first.
     */
    @Override
    public boolean isCurTrackNeedPauseAtDesPos() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isCurTrackNeedPauseAtDesPos();
            }

            @Override
            public String methodName() {
                return "isCurTrackNeedPauseAtDesPos";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void initXiMaPipePush() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.initXiMaPipePush();
            }

            @Override
            public String methodName() {
                return "initXiMaPipePush";
            }
        });
    }

    /**
     * The flag and position are forwarded together in one task.
     */
    @Override
    public void setCurTrackNeedPauseAtDesPos(final boolean isNeed, final int desPos) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setCurTrackNeedPauseAtDesPos(isNeed, desPos);
            }

            @Override
            public String methodName() {
                return "setCurTrackNeedPauseAtDesPos";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean isCurTrackNeedLoadPlayCompleteData() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isCurTrackNeedLoadPlayCompleteData();
            }

            @Override
            public String methodName() {
                return "isCurTrackNeedLoadPlayCompleteData";
            }
        });
    }

    /**
     * Void path; the path string is forwarded unchanged.
     */
    @Override
    public void preDownloadFile(final String filePath) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.preDownloadFile(filePath);
            }

            @Override
            public String methodName() {
                return "preDownloadFile";
            }
        });
    }

    /**
     * Void path; the listener reaches the wrapped player only when the worker runs this task.
     */
    @Override
    public void setPlanTerminateListener(final IXmPlanTerminateListener listener) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlanTerminateListener(listener);
            }

            @Override
            public String methodName() {
                return "setPlanTerminateListener";
            }
        });
    }

    /**
     * Value path cast to String; null passes through.
     */
    @Override
    public String getPlanTerminateContinueStr() throws RemoteException {
        return (String) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminateContinueStr();
            }

            @Override
            public String methodName() {
                return "getPlanTerminateContinueStr";
            }
        });
    }

    /**
     * Value path cast to int[]; the array comes back as whatever the wrapped player returned, and
     * null passes through.
     */
    @Override
    public int[] getLastPlanTerminateType() throws RemoteException {
        return (int[]) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getLastPlanTerminateType();
            }

            @Override
            public String methodName() {
                return "getLastPlanTerminateType";
            }
        });
    }

    /**
     * Void path; the mode int is forwarded unchanged.
     */
    @Override
    public void setPlanTerminateMode(final int mode) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setPlanTerminateMode(mode);
            }

            @Override
            public String methodName() {
                return "setPlanTerminateMode";
            }
        });
    }

    /**
     * Void path; the count is forwarded unchanged.
     */
    @Override
    public void startPlanTerminateTimer(final int playCount) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startPlanTerminateTimer(playCount);
            }

            @Override
            public String methodName() {
                return "startPlanTerminateTimer";
            }
        });
    }

    /**
     * Void path; the time value is forwarded unchanged.
     */
    @Override
    public void startPlanTerminateCustomTimer(final long time) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.startPlanTerminateCustomTimer(time);
            }

            @Override
            public String methodName() {
                return "startPlanTerminateCustomTimer";
            }
        });
    }

    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getPlanTerminatePlayTimes() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminatePlayTimes();
            }

            @Override
            public String methodName() {
                return "getPlanTerminatePlayTimes";
            }
        });
    }


    /**
     * Value path; the cast to int unboxes an Integer.
     */
    @Override
    public int getPlanTerminateTimerType() throws RemoteException {
        return (int) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getPlanTerminateTimerType();
            }

            @Override
            public String methodName() {
                return "getPlanTerminateTimerType";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void planTerminateCountDown() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateCountDown();
            }

            @Override
            public String methodName() {
                return "planTerminateCountDown";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void planTerminateReset() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateReset();
            }

            @Override
            public String methodName() {
                return "planTerminateReset";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void planTerminateRelease() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateRelease();
            }

            @Override
            public String methodName() {
                return "planTerminateRelease";
            }
        });
    }

    /**
     * Void path with no arguments; from the main thread it is handed over after any earlier queued
     * timer calls.
     */
    @Override
    public void planTerminateForceCancel() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.planTerminateForceCancel();
            }

            @Override
            public String methodName() {
                return "planTerminateForceCancel";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void tryToStartFreeListenTerminator() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.tryToStartFreeListenTerminator();
            }

            @Override
            public String methodName() {
                return "tryToStartFreeListenTerminator";
            }
        });
    }

    /**
     * Void path; the url string is forwarded unchanged.
     */
    @Override
    public void setUnlockTimeOutSoundPatchUrl(final String url) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.setUnlockTimeOutSoundPatchUrl(url);
            }

            @Override
            public String methodName() {
                return "setUnlockTimeOutSoundPatchUrl";
            }
        });
    }

    /**
     * Both long values are forwarded together in one task, expiry first.
     */
    @Override
    public void updateUnlockPermissionExpireSecond(final long newPermissionExpireSecond, final long newLocalBaseTimeStamp) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateUnlockPermissionExpireSecond(newPermissionExpireSecond, newLocalBaseTimeStamp);
            }

            @Override
            public String methodName() {
                return "updateUnlockPermissionExpireSecond";
            }
        });
    }

    /**
     * Not forwarded: it updates this process's UbtSourceProvider singleton on the caller's thread,
     * with no queueing or timing.
     */
    @Override
    public void setUbtSourceSynchronizer(IUbtSourceSynchronizer ubtSourceSynchronizer) throws RemoteException {
        // A null synchronizer is ignored, leaving whatever the provider already holds.
        if (ubtSourceSynchronizer != null) {
            UbtSourceProvider.getInstance().setUbtSourceSynchronizer(ubtSourceSynchronizer);
        }
    }

    /**
     * Handled locally on the caller's thread by the UbtSourceProvider singleton, not by the
     * wrapped player; the string is passed on without a null check here.
     */
    @Override
    public void onUbtSourceChanged(String ubtSource) throws RemoteException {
        UbtSourceProvider.getInstance().onUbtSourceChanged(ubtSource);
    }

    /**
     * Value path cast to HistoryModel; null passes through.
     */
    @Override
    public HistoryModel getHistoryModelByHistory(final long trackId) throws RemoteException {
        return (HistoryModel) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getHistoryModelByHistory(trackId);
            }

            @Override
            public String methodName() {
                return "getHistoryModelByHistory";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void updateAdFreeData() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.updateAdFreeData();
            }

            @Override
            public String methodName() {
                return "updateAdFreeData";
            }
        });
    }

    /**
     * Void path with no arguments.
     */
    @Override
    public void stagePlayList() throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.stagePlayList();
            }

            @Override
            public String methodName() {
                return "stagePlayList";
            }
        });
    }

    /**
     * Value path with Boolean unboxing.
     */
    @Override
    public boolean isInRecommendPlayList() throws RemoteException {
        return (Boolean) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.isInRecommendPlayList();
            }

            @Override
            public String methodName() {
                return "isInRecommendPlayList";
            }
        });
    }

    /**
     * Value path; the Long is unboxed to long on return.
     */
    @Override
    public long getCurrentPosInner() throws RemoteException {
        return  (Long) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getCurrentPosInner();
            }

            @Override
            public String methodName() {
                return "getCurrentPosInner";
            }
        });
    }

    /**
     * Value path; the Integer is unboxed on return.
     */
    @Override
    public int getFirstFromPushGuard() throws RemoteException {
        return  (Integer) createReturnObjectOptMethod(new IReturnObjectMethodInvoke() {
            @Override
            public Object objectMethodInvoke() throws RemoteException {
                return mOptAidl.getFirstFromPushGuard();
            }

            @Override
            public String methodName() {
                return "getFirstFromPushGuard";
            }
        });
    }

    /**
     * Void path; the dispatcher reaches the wrapped player only when the worker runs this task.
     */
    @Override
    public void registerSoundEffectStatusListener(final ISoundEffectStatusDispatcher dispatch) throws RemoteException {
        createReturnVoidOptMethod(new IReturnVoidMethodInvoke() {
            @Override
            public void voidMethodInvoke() throws RemoteException {
                mOptAidl.registerSoundEffectStatusListener(dispatch);
            }

            @Override
            public String methodName() {
                return "registerSoundEffectStatusListener";
            }
        });
    }

    /**
     * Answered by this process's SoundEffectPlayerManager singleton, not the wrapped player, on
     * the caller's thread with no timeout or timing.
     */
    @Override
    public SoundEffectInfo requireInitialSoundEffectInfo(long trackId, boolean isSp) throws RemoteException {
        return SoundEffectPlayerManager.getInstance().requireInitialSoundEffectInfo(trackId, isSp);
    }

    /**
     * Also local: the choice is applied through SoundEffectPlayerManager.setSoundEffect, and its
     * boolean result is returned unchanged.
     */
    @Override
    public boolean useSoundEffect(int soundEffectId, long themeId, String effectConfigPath) throws RemoteException {
        return SoundEffectPlayerManager.getInstance().setSoundEffect(soundEffectId, themeId, effectConfigPath);
    }

    /**
     * Local reset through SoundEffectPlayerManager; it is not queued, so it can run before
     * main-thread calls still waiting on the worker.
     */
    @Override
    public void resetToNormalSoundEffect() throws RemoteException {
        SoundEffectPlayerManager.getInstance().resetToNormalSoundEffect();
    }
}

/*
 * Keeps a live list of playback statistics uploaders, saves it as JSON in a per-process
 * SharedPreferences file, and after a restart rebuilds and uploads the saved ones. Uploaders come
 * from registered factories through newUploader. The manager adds them to the list on its own
 * background HandlerThread, and removes them there once they report an upload through
 * onUploadInvoke. Each add, each remove and each MSG_DO_UPDATE message rewrites the saved
 * snapshot. While audio or video is playing, every rewrite queues another one 5 seconds later.
 * init must run first to supply the Context, and factories must be added before newUploader or a
 * restore can produce anything.
 */
package com.ximalaya.ting.android.opensdk.player.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.model.history.XmPlayRecord;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.EventManager;
import com.ximalaya.ting.android.opensdk.player.statistics.manager.XmPlayStatisticsManager;
import com.ximalaya.ting.android.opensdk.player.statistics.model.PlayStatisticsRecord;
import com.ximalaya.ting.android.opensdk.player.statistics.util.PlayStatisticsUtil;
import com.ximalaya.ting.android.opensdk.player.ubt.TrackUbtSourceManager;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayStatisticsUploaderManager implements IPlayStatisticsUploaderFactory, IUploaderEventListener, Handler.Callback {
    private static final String TAG = "PlayStatisticsUploaderManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile PlayStatisticsUploaderManager mInstance;
    //控制线程
    private Handler mHandler;
    //控制线程
    private HandlerThread mHandlerThread;
    //保存uploader到file，重启的时候，恢复uploader
    private final static String PREF_FILE_NAME = "uploaders_";
    private final static String PREF_KEY_NAME = "uploaders";
    /**
     * Changed only inside runnables posted to mHandler, so additions and removals happen in order
     * on the handler thread; this whole list is what gets serialized into the snapshot.
     */
    private List<IXmPlayStatisticUploader> mUploaders = new ArrayList<>();
    private WeakReference<Context> mContextRef;
    /**
     * Volatile because callers set these flags on their own threads while the handler thread reads
     * them in scheduleNextUpdate.
     */
    private volatile boolean mIsVideoPlaying = false;
    private volatile boolean mIsAudioPlaying = false;

    private final static int MSG_DO_UPDATE = 1;

    /**
     * Starts the worker thread at background priority and binds the Handler to its looper with
     * this as callback, so MSG_DO_UPDATE reaches handleMessage on that thread.
     */
    private PlayStatisticsUploaderManager() {
        mHandlerThread = new HandlerThread(TAG, android.os.Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), this);
    }

    public static PlayStatisticsUploaderManager getInstance() {
        if (mInstance == null) {
            synchronized (PlayStatisticsUploaderManager.class) {
                if (mInstance == null) {
                    mInstance = new PlayStatisticsUploaderManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Asks the factories in the order they were added, and the first non-null uploader wins;
     * returns null if the list is empty or none of them builds one. The uploader is returned at
     * once with this as its listener, but its type and list entry are set later on the handler
     * thread, so for a moment it is not yet in the snapshot.
     */
    @Override
    public IXmPlayStatisticUploader newUploader(int uploaderType, Object extro) {
        Logger.i(TAG, "newUploader invoked, uploaderType: " + uploaderType);
        for (IPlayStatisticsUploaderFactory factory : mFactoryList) {
            final IXmPlayStatisticUploader uploader = factory.newUploader(uploaderType, extro);
            if (uploader != null) {
                Logger.i(TAG, "uploader is not null");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(TAG, "run in newUploader invoked, uploaderType: " + uploaderType);
                        uploader.setUploaderType(uploaderType);
                        mUploaders.add(uploader);
                        updateUploader();
                    }
                });
                uploader.setEventListener(this);
                return uploader;
            } else {
                Logger.i(TAG, "uploader is null");
            }
        }

        return null;
    }

    //播放过程中，source会变化，所以需要定时让所有的uploader判断是否需要更新
    public synchronized void updateUbtSource() {
        for (IXmPlayStatisticUploader uploader : mUploaders) {
            if (uploader != null) {
                uploader.onEvent(42, TrackUbtSourceManager.getUbtSourceString(uploader.getTrackId()));
            }
        }
    }

    /**
     * Order matters: newUploader and restoreUploader both take the first factory that returns an
     * uploader.
     */
    private List<IPlayStatisticsUploaderFactory> mFactoryList = new ArrayList<>();

    public void addUploaderFactory(IPlayStatisticsUploaderFactory uploaderFactory) {
        if (uploaderFactory == null) {
            return;
        }

        // Gives the factory the manager's own worker thread, so uploaders it builds can post work
        // on the same thread.
        uploaderFactory.setHandlerThread(mHandlerThread);
        mFactoryList.add(uploaderFactory);
    }

    /**
     * Pushes the given thread to every factory already registered, replacing the one
     * addUploaderFactory handed them.
     */
    @Override
    public void setHandlerThread(HandlerThread handlerThread) {
        for (IPlayStatisticsUploaderFactory uploaderFactory : mFactoryList) {
            uploaderFactory.setHandlerThread(handlerThread);
        }
    }

    /**
     * On API 18 and later, quitSafely lets messages already due (such as a pending snapshot write)
     * run before the looper stops; the older quit drops everything pending.
     */
    private void doRelease() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mHandlerThread.quitSafely();
        } else {
            mHandlerThread.quit();
        }
    }

    /**
     * Clearing the singleton means the next getInstance builds a fresh thread, and the old
     * factories, uploaders and context do not carry over, so init and addUploaderFactory must be
     * called again.
     */
    public static void release() {
        Logger.i(TAG, "release invoked");
        if (mInstance == null) {
            return;
        }
        mInstance.doRelease();
        mInstance = null;
    }

    /**
     * An uploader that has uploaded is dropped from the list and the snapshot, so it will not be
     * restored and uploaded again on the next start.
     */
    @Override
    public void onUploadInvoke(final IXmPlayStatisticUploader uploader) {
        Logger.i(TAG, "onUploadInvoke invoked");
        asyncRemoveUploader(uploader);
    }

    public void asyncRemoveUploader(final IXmPlayStatisticUploader uploader) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mUploaders.remove(uploader);
                updateUploader();
            }
        });
    }

    /**
     * Held weakly so the manager does not keep the Context alive; if it is collected, snapshots
     * and restores quietly do nothing.
     */
    public void init(Context context) {
        mContextRef = new WeakReference<>(context);
        scheduleNextUpdate();
    }

    //更新一次uploader，重新生成uploader快照
    public void doUpdate() {
        mHandler.removeMessages(MSG_DO_UPDATE);
        mHandler.sendEmptyMessage(MSG_DO_UPDATE);
    }

    /**
     * With no uploaders this does nothing. Because updateUploader calls it after each write, it
     * forms a 5-second loop that keeps running only while a play flag is true and the list is not
     * empty.
     */
    private void scheduleNextUpdate() {
        if (mUploaders.size() <= 0) {
            return;
        }

        if (mIsVideoPlaying || mIsAudioPlaying) {
            mHandler.removeMessages(MSG_DO_UPDATE);
            mHandler.sendEmptyMessageDelayed(MSG_DO_UPDATE, 5000);
        }
    }

    public void restoreUploaderInBackground() {
        restoreUploaderInBackground(false);
    }

    /**
     * Runs on the handler thread so the preference read and the uploads stay off the caller's
     * thread and in order with other list changes.
     */
    public void restoreUploaderInBackground(final boolean needUploadToXlog) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                restoreUploader(needUploadToXlog);
            }
        });
    }

    /**
     * Each process gets its own file, e.g. a process named main uses "uploaders_main", so
     * processes do not overwrite each other's snapshot.
     */
    private String getPrefFileName(Context context) {
        String prefFileName = PREF_FILE_NAME + ProcessUtil.getProcessName(context);
        return prefFileName;
    }

    /**
     * Each saved entry needs uploaderType and xmPlayRecord. Rebuilt uploaders are uploaded
     * directly and never added to mUploaders. Any exception ends the loop, leaving the remaining
     * entries unrestored, but the stored string is still cleared at the end, so a snapshot is used
     * at most once.
     */
    private void restoreUploader(boolean needUploadToXlog) {
        if (mContextRef == null) {
            return;
        }

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }
        Logger.d(TAG, "PlayStatisticsUploaderManager restoreUploader 1: " + mFactoryList.size() + ", process=" + BaseUtil.getCurProcessName(mContextRef.get()));
        //从sp里面读取缓存的uploader
        SharedPreferences sp = context.getSharedPreferences(getPrefFileName(context), Context.MODE_PRIVATE);
        String uploadersInfo = sp.getString(PREF_KEY_NAME, "");
        if (TextUtils.isEmpty(uploadersInfo)) {
            return;
        }

        Logger.d(TAG, "PlayStatisticsUploaderManager restoreUploader 2: " + mFactoryList.size());
        try {
            JSONArray uploaderArray = new JSONArray(uploadersInfo);
            // If this flag is true, the first type-1 entry that qualifies is skipped and the flag
            // is cleared, so any later type-1 entries are passed to EventManager.
            boolean processAlive = EventManager.Companion.getInstance().getMProcessKilledUploaded();
            for (int i = 0; i < uploaderArray.length(); ++i) {
                JSONObject uploaderInfo = uploaderArray.getJSONObject(i);
                int uploaderType = uploaderInfo.getInt("uploaderType");
                //类型7的uploader不恢复
                if (uploaderType == 7) {
                    continue;
                }

                XmPlayRecord record = null;
                String recordInfo = uploaderInfo.getString("xmPlayRecord");
                // The rebuilt record is marked as a continued statistic before the factories see
                // it.
                record = new Gson().fromJson(recordInfo, XmPlayRecord.class);
                if (record != null) {
                    record.setContinueStat(true);
                }
                IXmPlayStatisticUploader uploader = null;
                for (IPlayStatisticsUploaderFactory factory : mFactoryList) {
                    uploader = factory.newUploader(uploaderType, record);
                    if (uploader != null) {
                        break;
                    }
                }

                if (needUploadToXlog && record != null
                        && 1 == uploaderType) {
                    if (!processAlive) {
                        PlayStatisticsRecord playStatisticsRecord = XmPlayStatisticsManager.Companion.getInstance().getMCurPlayRecord();
                        Logger.d(TAG, "PlayStatisticsUploaderManager needUploadToXlog 1: " + (playStatisticsRecord != null));
                        // With no current record in the statistics manager, one is built from the
                        // restored record, and beta builds also report the gap to XDCS.
                        if (playStatisticsRecord == null) {
                            playStatisticsRecord = new PlayStatisticsRecord(record);
                            PlayStatisticsUtil.IStatisticsCallback callback = PlayStatisticsUtil.getStatisticsCallback();
                            if (callback != null && callback.isBetaVersion()) {
                                IXdcsPost xdcs = RouterServiceManager.getInstance().getService(IXdcsPost.class);
                                if (xdcs != null) {
                                    xdcs.statErrorToXDCS("XmPlayRecordNull", recordInfo + "");
                                }
                            }
                        }
                        Logger.d(TAG, "PlayStatisticsUploaderManager needUploadToXlog 2");
                        // The saved duration is multiplied by 1000, e.g. 180 becomes 180000 ms.
                        EventManager.Companion.getInstance().processStarted(playStatisticsRecord, record.getDuration() * 1000l);
                    } else {
                        processAlive = false;
                    }
                }
                if (uploader != null) {
                    uploader.upload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The stored string is cleared even when parsing failed, so a bad snapshot is not read
        // again.
        sp.edit().putString(PREF_KEY_NAME, "").apply();
    }

    /**
     * Runs on the handler thread. Returning early with no context or no SharedPreferences also
     * skips scheduleNextUpdate, which ends the 5-second loop.
     */
    private void updateUploader() {
        if (mContextRef == null) {
            return;
        }

        Context context = mContextRef.get();
        if (context == null) {
            return;
        }

        updateUbtSource();
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences(getPrefFileName(context), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String jsonString = null;
        try {
            // Gson writes the fields of each uploader object; if this throws, nothing is saved and
            // no further update is queued.
            jsonString =  new Gson().toJson(mUploaders);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.i(TAG, jsonString);
        if (jsonString == null) {
            return;
        }

        // apply writes to disk asynchronously; the next update is queued only after a successful
        // write.
        sp.edit().putString(PREF_KEY_NAME, jsonString).apply();
        scheduleNextUpdate();
    }

    /**
     * Returning false for other message codes lets the Handler fall back to its own handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_DO_UPDATE) {
            updateUploader();
        } else {
            return false;
        }

        return true;
    }

    /**
     * Setting false does not cancel a queued update; the loop stops once the next write finds both
     * flags false.
     */
    public void setIsVideoPlaying(boolean isVideoPlaying) {
        mIsVideoPlaying = isVideoPlaying;
        scheduleNextUpdate();
    }

    public void setIsAudioPlaying(boolean isAudioPlaying) {
        mIsAudioPlaying = isAudioPlaying;
        scheduleNextUpdate();
    }
}

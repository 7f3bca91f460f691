/*
 * Tracks background-sound downloads run by the shared DownloadManager and keeps a saved record of
 * finished ones. The singleton registers itself as a task listener. Each task callback is mapped
 * to an integer state and passed through updateDownloadState, which moves the sound between the
 * downloading and downloaded maps, saves the downloaded map as JSON in shared preferences, and
 * forwards the change to registered listeners. Progress callbacks skip the maps and only update
 * the sound and the listeners. Calling cancelAllDownloadAndExit makes the later cancel-all
 * callback tear down both singletons.
 */
package com.ximalaya.ting.android.host.manager.record;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.music.IMusicFunctionAction;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.live.BgSound;
import com.ximalaya.ting.android.host.util.live.OnlineMusicDownLoadTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BgMusicDownloadManager implements TaskExecutor.TaskListener {
    private static final String MY_DOWNLOADED_MUSIC = "my_downloaded_music";
    private static final String SHARED_NAME = "bg_music_download_info";
    /**
     * Created lazily by getSingleInstance and set back to null by release, so the next call builds
     * a fresh instance that reloads preferences.
     */
    private static volatile BgMusicDownloadManager mBgMusicDownloadManager;
    private final DownloadManager mDownloadManager;
    /**
     * Holds sounds whose last state was 1 or 2; an entry leaves on state 3 or 4.
     */
    private final ConcurrentHashMap<Long, BgSound> mDownloadingBgSoundMap;
    /**
     * Holds completed sounds; only this map is written to preferences.
     */
    private final ConcurrentHashMap<Long, BgSound> mDownloadedBgSoundMap;
    private final SharedPreferencesUtil mPreferencesUtil;
    private CopyOnWriteArrayList<IMusicFunctionAction.IBgSoundDownloadListener> mMusicDownloadListeners;
    private Context mContext;
    /**
     * Set only by cancelAllDownloadAndExit and checked in onCancelAllTask to decide whether to
     * release.
     */
    private volatile boolean mIsRelease;
    /**
     * Holds every sound seen by a state change, plus restored sounds whose file still exists; no
     * code here removes entries.
     */
    private final ConcurrentHashMap<Long, BgSound>  mLiveBgSoundMap;
    /**
     * The sound from the most recent progress update; null until onTaskUpdate first runs.
     */
    private volatile BgSound mDownloadingBgSound;

    /**
     * Falls back to the application-wide context when none is given, and keeps only an application
     * context so the singleton does not hold an activity.
     */
    private BgMusicDownloadManager(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = MainApplication.getMyApplicationContext();
        }
        mPreferencesUtil = new SharedPreferencesUtil(mContext, SHARED_NAME);
        mDownloadManager = DownloadManager.getInstance();
        // Every task run by the shared DownloadManager reports here, including tasks added
        // elsewhere; updateDownloadState ignores those that are not OnlineMusicDownLoadTask.
        mDownloadManager.addTaskListener(this);
        String data = mPreferencesUtil.getString(MY_DOWNLOADED_MUSIC);
        mLiveBgSoundMap = new ConcurrentHashMap<>();
        if (!TextUtils.isEmpty(data)) {
            try {
                Gson gson = new Gson();
                // Any parse failure is caught below, which leaves the maps empty instead of
                // failing construction.
                List<BgSound> bgSounds = gson.fromJson(data, new TypeToken<List<BgSound>>() {}.getType());

                if (bgSounds != null && bgSounds.size() > 0) {
                    for (BgSound bgSound : bgSounds) {
                        // 已下载的音乐，有路径且文件存在才保留
                        if (bgSound != null && !TextUtils.isEmpty(bgSound.path) && new File(bgSound.path).exists()) {
                            mLiveBgSoundMap.put(bgSound.id, bgSound);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The downloaded map starts as a copy of the restored entries, so both maps share the same
        // BgSound objects but can diverge afterwards.
        if (mLiveBgSoundMap.size() > 0) {
            mDownloadedBgSoundMap = new ConcurrentHashMap<>(mLiveBgSoundMap);
        } else {
            mDownloadedBgSoundMap = new ConcurrentHashMap<>();
        }
        mDownloadingBgSoundMap = new ConcurrentHashMap<>();
    }

    public static BgMusicDownloadManager getSingleInstance(Context context) {

        if (mBgMusicDownloadManager == null) {
            synchronized (BgMusicDownloadManager.class) {
                if (mBgMusicDownloadManager == null) {
                    mBgMusicDownloadManager = new BgMusicDownloadManager(context);
                }
            }
        }
        return mBgMusicDownloadManager;
    }


    /**
     * A null mDownloadingBgSound, meaning no progress has been reported yet, never blocks the
     * request. State 3 also causes a skip, so a sound that just completed and was the last to
     * report progress is not downloaded again.
     */
    public void downloadLiveBgSound(BgSound liveBgSound) {
        // 正在下载的音乐不重复去下载
        if (mDownloadingBgSound != null && mDownloadingBgSound.equals(liveBgSound)
                && (mDownloadingBgSound.downLoadState == 1 || mDownloadingBgSound.downLoadState == 3)) {
            return;
        }

        // 已在下载队列中的音乐，恢复全部下载
        // A cancelled sound keeps its map entry but has no task left to resume, so it gets a new one.
        if (mDownloadingBgSoundMap.containsKey(liveBgSound.id)
                && (hasTaskFor(mDownloadManager.getPausedList(), liveBgSound.id)
                || hasTaskFor(mDownloadManager.getDownloadList(), liveBgSound.id))) {
            // This resumes every paused task, not only the requested one.
            mDownloadManager.startAllDownload();
        } else {
            OnlineMusicDownLoadTask downloadTask = new OnlineMusicDownLoadTask(mContext, liveBgSound);
            mDownloadManager.download(downloadTask, true);
        }
    }

    /**
     * Matches by BgSound id only; tasks of other types and tasks without a sound are ignored.
     */
    private static boolean hasTaskFor(List<BaseDownloadTask> tasks, long id) {
        for (BaseDownloadTask task : tasks) {
            if (task instanceof OnlineMusicDownLoadTask) {
                BgSound bgSound = ((OnlineMusicDownLoadTask) task).getLiveBgSound();
                if (bgSound != null && bgSound.id == id) {
                    return true;
                }
            }
        }
        return false;
    }

    public void cancelAllDownloadAndExit() {
        // The flag must be set before cancelling, so that onCancelAllTask, fired by the cancel,
        // sees it and calls release.
        mIsRelease = true;
        mDownloadManager.cancelAllDownload();
    }

    /**
     * Acts on the static instance. DownloadManager.exit also clears that singleton, so both
     * managers are rebuilt on next use.
     */
    private void release() {
        if (mBgMusicDownloadManager == null) {
            return;
        }
        mBgMusicDownloadManager.mDownloadManager.removeTaskListener(mBgMusicDownloadManager);
        mBgMusicDownloadManager.mDownloadManager.exit();
        // 清理资源
        if (mBgMusicDownloadManager.mMusicDownloadListeners != null) {
            mBgMusicDownloadManager.mMusicDownloadListeners.clear();
        }
        mBgMusicDownloadManager.mContext = null;
        mBgMusicDownloadManager = null;

    }

    private void updatePreferencesData() {
        // The snapshot of downloaded values is taken when the runnable runs, so several quick
        // changes may each save the same latest state.
        HandlerManager.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                List<BgSound> downloadedSounds = new ArrayList<>(mDownloadedBgSoundMap.values());
                try {
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(downloadedSounds, new TypeToken<List<BgSound>>() {}.getType());
                    mPreferencesUtil.saveString(MY_DOWNLOADED_MUSIC, jsonStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void addDownloadListener(IMusicFunctionAction.IBgSoundDownloadListener bgSoundDownloadListener) {
        if (mMusicDownloadListeners == null) {
            mMusicDownloadListeners = new CopyOnWriteArrayList<>();
        }
        // A listener added twice is kept once, so it is notified once per event.
        if (!mMusicDownloadListeners.contains(bgSoundDownloadListener)) {
            mMusicDownloadListeners.add(bgSoundDownloadListener);
        }
    }

    public void removeDownloadListener(IMusicFunctionAction.IBgSoundDownloadListener bgSoundDownloadListener) {
        if (mMusicDownloadListeners == null) {
            return;
        }
        if (mMusicDownloadListeners.contains(bgSoundDownloadListener)) {
            mMusicDownloadListeners.remove(bgSoundDownloadListener);
        }
    }

    /**
     * State codes as the callbacks set them: 1 for start or a first-time new task, 2 for pause,
     * single cancel or a repeated new task, 3 for complete, 4 for failed, 0 for cancel-all.
     */
    private void updateDownloadState(BaseTask baseTask, int downState) {
        if (!(baseTask instanceof OnlineMusicDownLoadTask)) {
            return;
        }
        BgSound bgSound = ((OnlineMusicDownLoadTask) baseTask).getLiveBgSound();
        if (bgSound == null) {
            return;
        }
        bgSound.downLoadState = downState;
        // The map may already hold a different instance restored from preferences, so the stored
        // instance's state is also set below.
        if (!mLiveBgSoundMap.containsKey(bgSound.id)) {
            mLiveBgSoundMap.put(bgSound.id, bgSound);
        }
        if (mLiveBgSoundMap.get(bgSound.id) != null) {
            mLiveBgSoundMap.get(bgSound.id).downLoadState = downState;
        }
        if (downState == 2 || downState == 1) {
            mDownloadingBgSoundMap.put(bgSound.id, bgSound);
        }

        // A failed sound leaves the downloading map but is not added to the downloaded one; state
        // 0 changes neither map.
        if (downState == 4) {
            mDownloadingBgSoundMap.remove(bgSound.id);
        }

        // Example: onTaskComplete passes 3, so the sound moves from the downloading map to the
        // downloaded map and is included in the save that follows.
        if (downState == 3) {
            mDownloadingBgSoundMap.remove(bgSound.id);
            mDownloadedBgSoundMap.put(bgSound.id, bgSound);
            // 下载好后，标为使用过
            MostUsedBgMusicManager.INSTANCE.markBgMusicUsed(bgSound);
        }

        // Runs for every state, including 0 and 4, although only the downloaded map is saved.
        updatePreferencesData();

        // The copy-on-write list lets a listener unregister while this loop is running.
        if (mMusicDownloadListeners != null) {
            for (IMusicFunctionAction.IBgSoundDownloadListener listener : mMusicDownloadListeners) {
                listener.onDownloadStateChange(bgSound, downState);
            }
        }
    }

    /**
     * Returns the live map itself, so callers see later changes.
     */
    public Map<Long, BgSound> getDownloadingSound() {
        return mDownloadingBgSoundMap;
    }

    public Map<Long, BgSound> getDownloadedSound() {
        return mDownloadedBgSoundMap;
    }

    /**
     * A task reported for the first time counts as started (1); a repeated report counts as paused
     * (2).
     */
    @Override
    public void onNewTask(BaseTask task, boolean firstTime) {
        if (firstTime) {
            updateDownloadState(task, 1);
        } else {
            updateDownloadState(task, 2);
        }
    }

    @Override
    public void onTaskStart(BaseTask task) {
        updateDownloadState(task, 1);
    }

    @Override
    public void onTaskPause(BaseTask task) {
        updateDownloadState(task, 2);
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        updateDownloadState(task, 4);
    }

    /**
     * A single cancel is recorded as 2, the same code as pause, so the sound stays in the
     * downloading map.
     */
    @Override
    public void onTaskCancel(BaseTask task) {
        updateDownloadState(task, 2);
    }

    public BgSound getDownloadingBgSound() {
        return mDownloadingBgSound;
    }

    @Override
    public void onTaskUpdate(BaseTask task) {
        if (!(task instanceof OnlineMusicDownLoadTask)) {
            return;
        }
        OnlineMusicDownLoadTask downloadTask = (OnlineMusicDownLoadTask) task;
        BgSound bgSound = downloadTask.getLiveBgSound();
        if (bgSound == null) {
            return;
        }
        // Remembered so that downloadLiveBgSound can skip a repeat request for the sound currently
        // reporting progress.
        mDownloadingBgSound = bgSound;
        // Gives the percentage done: curr 512 and total 2048 give 51200 / 2048 = 25. The 100L
        // keeps the multiplication in long arithmetic.
        int progress = (int) (downloadTask.getCurr() * 100L / downloadTask.getTotal());
        mDownloadingBgSound.downloadProgress = progress;
        if (mMusicDownloadListeners != null) {
            for (IMusicFunctionAction.IBgSoundDownloadListener listener : mMusicDownloadListeners) {
                listener.onDownloadProgress(bgSound, progress);
            }
        }
    }

    @Override
    public void onTaskComplete(BaseTask task) {
        updateDownloadState(task, 3);
    }

    /**
     * Marks every task in the paused list, as read when this callback runs, as started (1).
     */
    @Override
    public void onStartAllTask() {
        List<BaseDownloadTask> pausedList = mDownloadManager.getPausedList();
        for (BaseTask baseTask : pausedList) {
            updateDownloadState(baseTask, 1);
        }
    }

    /**
     * Marks queued and running tasks as paused (2).
     */
    @Override
    public void onPauseAllTask() {
        List<BaseDownloadTask> taskList = mDownloadManager.getDownloadList();
        for (BaseTask baseTask : taskList) {
            updateDownloadState(baseTask, 2);
        }
    }

    /**
     * State 0 leaves the maps unchanged, but it is stored on each sound and sent to listeners.
     */
    @Override
    public void onCancelAllTask() {
        List<BaseDownloadTask> taskList = mDownloadManager.getDownloadList();
        for (BaseTask baseTask : taskList) {
            updateDownloadState(baseTask, 0);
        }
        // Release happens only after all listeners have been told, and only when the cancel came
        // from cancelAllDownloadAndExit.
        if (mIsRelease) {
            release();
        }
    }

    /**
     * Adds no methods; callers can name the listener type through this class.
     */
    public interface IBgMusicDownloadListener extends IMusicFunctionAction.IBgSoundDownloadListener{
    }
}

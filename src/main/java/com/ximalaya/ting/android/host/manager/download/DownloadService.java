/*
 * Keeps the app's download queue: it owns one DownloadTaskManager, fills it from the download
 * database, and passes most add, start, pause, delete and query calls on to that manager. init
 * must run first, because initData creates the manager, the main-looper Handler and the
 * ExecutorDelivery that later calls use. The database load is asynchronous, and until it sets
 * isHasFinishedInitData the Track-based add methods refuse work and show a toast. On an account
 * switch the old user's tasks are paused and tasks are reloaded for the new uid, with registered
 * callbacks and listeners told about events and reloads. The class also holds the audio quality
 * level and the login-required flag, and removes cached cover images that no remaining task still
 * uses.
 */
package com.ximalaya.ting.android.host.manager.download;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.downloadservice.DownLoadedAlbum;
import com.ximalaya.ting.android.downloadservice.DownloadTask;
import com.ximalaya.ting.android.downloadservice.DownloadTaskManager;
import com.ximalaya.ting.android.downloadservice.ExecutorDelivery;
import com.ximalaya.ting.android.downloadservice.VideoDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.BaseDownloadTask;
import com.ximalaya.ting.android.downloadservice.base.DownLoadTipsMsg;
import com.ximalaya.ting.android.downloadservice.base.IDownloadCallback;
import com.ximalaya.ting.android.downloadservice.base.IDownloadService;
import com.ximalaya.ting.android.downloadservice.base.IDownloadTaskCallback;
import com.ximalaya.ting.android.downloadservice.database.DBConnector;
import com.ximalaya.ting.android.downloadservice.database.DBDataSupport;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.ImageManager;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.RouteServiceUtil;
import com.ximalaya.ting.android.host.util.VersionUtil;
import com.ximalaya.ting.android.host.util.server.DownloadTools;
import com.ximalaya.ting.android.host.util.server.NetworkUtils;
import com.ximalaya.ting.android.host.util.server.PlayPageDocInfoProvider;
import com.ximalaya.ting.android.host.xdcs.XdcsSpecUserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.util.IDbDataCallBack;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every delegating method needs init(Context) to have run: downloadTaskManager, handler and
 * executorDelivery stay null until initData creates them.
 */
public class DownloadService implements IDownloadService {

    /**
     * Set once in init and then used for database setup, task construction, preference access and
     * login navigation.
     */
    private Context context;
    private DownloadTaskManager downloadTaskManager;
    /**
     * A copy-on-write list gives each dispatch loop a snapshot, so a callback that unregisters
     * while events are being posted does not disturb the iteration.
     */
    private CopyOnWriteArrayList<IDownloadCallback> downloadCallBacks = new CopyOnWriteArrayList<>();
    /**
     * Unlike downloadCallBacks, these callbacks receive the BaseDownloadTask itself rather than
     * only its Track.
     */
    private List<IDownloadTaskCallback> mDownloadTaskCallback = new CopyOnWriteArrayList<>();
    /**
     * Listeners get onReady after a logout, after a reload caused by an account switch, and on
     * each dispatchDataChangeEvent call.
     */
    private CopyOnWriteArrayList<OnDataChangedListener> dataChangedListeners = new CopyOnWriteArrayList<>();

    /**
     * Guards initData so it runs once. destroy sets it back to false, so a later initData builds a
     * new manager.
     */
    private AtomicBoolean inited = new AtomicBoolean(false);
    /**
     * Built on the main-looper handler in initData; dispatchDownloadEvent posts every callback
     * through it.
     */
    private ExecutorDelivery executorDelivery;
    private Handler handler;
    /**
     * Written only by the configure-center callback, so it keeps its Java default of false until
     * the first configuration result arrives.
     */
    private boolean needLogin;
    /**
     * Persisted under "is_track_quality_setting_active". init removes that key after an upgrade or
     * fresh install, so the flag then reads false.
     */
    private boolean mIsTrackQualitySettingActive;
    /**
     * Loaded in init with a default of 1 and applied to each audio Track before its task is
     * created.
     */
    private int mTrackQualityLevel;

    /**
     * 用于标记 所有的下载数据是否已经从数据库中读取完成
     */
    private volatile boolean isHasFinishedInitData = false;
    /**
     * The uid whose tasks were loaded last. It is 0 at start and after logout; userChange compares
     * against it to skip a reload for the same account.
     */
    private long currentUid = 0;
    /**
     * checkNeedToLogin compares the existing task count plus the new count against this limit when
     * no user is logged in.
     */
    public static final int MAX_DOWNLOAD_HINT_LOGIN_COUNT = 10;

    @Override
    public void init(Context context) {
        // initData must run before the preference reads below, because it sets up the database and
        // manager that the rest of the service depends on.
        this.context = context;
        initData();
        // Only the active flag is cleared on a new version or install; the stored quality level
        // survives, and the flag then reads as false.
        if (VersionUtil.isNewVersion() || VersionUtil.isNewInstall()) {
            MmkvCommonUtil.getInstance(this.context)
                    .removeCompatBoth("is_track_quality_setting_active");
        }
        mIsTrackQualitySettingActive = MmkvCommonUtil.getInstance(this.context)
                .getBooleanCompat("is_track_quality_setting_active", false);
        mTrackQualityLevel = MmkvCommonUtil
                .getInstance(this.context)
                .getIntCompat("track_quality_level", 1);

        // Registered last, so needLogin stays false until the configure center delivers its first
        // result.
        registerConfigureCenterChanged();
    }

    /**
     * 方法用于所有下载数据初始化完成
     */
    @Override
    public synchronized void initData() {
        // synchronized together with the flag lets the setup run only once. The flag is set before
        // the work starts, so a second call returns at once even while the load is still pending.
        if (inited.get()) {
            return;
        }
        inited.set(true);
        // The database has to be open before the manager is built and before initTasksFromDB
        // queries it.
        DBConnector.initDatabase(context);
        handler = new Handler(Looper.getMainLooper());
        downloadTaskManager = new DownloadTaskManager(this);
        executorDelivery = new ExecutorDelivery(handler);
        // The first load uses uid 0, no auto-resume, isInit=true and no listener notification;
        // download callbacks still receive event 5 when it finishes.
        currentUid = 0;
        initTasksFromDB(currentUid, false, true, false);
    }

    /**
     * 判断 是否已经完成初始化数据的加载
     * 如果没有初始化完成，则提示用户等待
     *
     * @return true， 代表数据已经初始化完成，可以正常使用
     */
    private boolean checkIsHasFinishedInitData() {
        // Every Track-based add method calls this, so each call made before the first load
        // completes shows the toast again and returns false.
        if (isHasFinishedInitData) {
            return true;
        } else {
            CustomToast.showFailToast("\u4e0b\u8f7d\u6570\u636e\u5c1a\u672a\u521d\u59cb\u5316\u5b8c\u6210\uff0c\u8bf7\u7b49\u5f85\uff01");
            return false;
        }
    }

    @Override
    public void userLogout(long oldUid, boolean isInitiativeLogout) {
        // A zero oldUid returns early: nothing is paused and listeners are not told.
        if (oldUid == 0) {
            return;
        }
        // Both calls pass isAutoPaused=true. initTasksFromDB resumes tracks whose isAutoPaused
        // flag is set, but only when it is called with resumeAutoPause=true.
        downloadTaskManager.pauseAllTaskWithUid(true, true, oldUid);
        downloadTaskManager.pauseAllTask(true, true);
        // Resetting to 0 means a later userChange, even back to the same account, passes its early
        // check and reloads tasks.
        currentUid = 0;
        //退出登录后，通知数据监听者
        for (OnDataChangedListener listener : dataChangedListeners) {
            listener.onReady(true);
        }
    }

    /**
     * 切换账号之后，开始下载数据时，会重新初始化数据
     *
     * @param changedUid 切换后的用户 id
     * @see DownloadService#initTasksFromDB(long, boolean, boolean, boolean)
     */
    @Override
    public void userChange(long changedUid, boolean isInitiativeLogin) {
        // No work happens for the current uid or for 0; logout goes through userLogout. Example:
        // with currentUid 0, a change to 123 only reloads. From 123 to 456, the 123 tasks are
        // paused, the main bundle deletes its download tasks, and then 456 is loaded.
        if (changedUid == currentUid || changedUid == 0) {
            return;
        }

        long oldUid = currentUid;
        if (oldUid != 0) {
            downloadTaskManager.pauseAllTaskWithUid(true, true, oldUid);
            // A router failure is only printed, so the account switch still updates currentUid and
            // reloads.
            try {
                ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction()
                        .deleteDownloadTask();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        currentUid = changedUid;
        // isInitiativeLogin becomes resumeAutoPause, and notifyDataChanged=true, so listeners are
        // told once the new user's tasks are in the manager.
        initTasksFromDB(currentUid, isInitiativeLogin, false, true);
    }

    /**
     * 判断 是否已经完成初始化数据的加载
     *
     * @return true， 代表数据已经初始化完成，可以正常使用
     */
    @Override
    public boolean isHasFinishedInitData() {
        // Only the load callback sets this, and it sets it to true; nothing in this class sets it
        // back to false, so it stays true while a reload after an account switch runs.
        return isHasFinishedInitData;
    }

    /**
     * @param resumeAutoPause  是否继续下载自动暂停的任务
     * @param isInit           传给数据库查询的标记
     * @param notifyDataChanged 加载完成后是否通知数据监听者
     */
    private void initTasksFromDB(final long uid,
                                 final boolean resumeAutoPause,
                                 final boolean isInit,
                                 final boolean notifyDataChanged) {
        // The load is callback based. If findAllTrack throws OutOfMemoryError, the error is
        // printed, onResult does not run for this call, and isHasFinishedInitData is not set by
        // it.
        try {
            DBDataSupport.findAllTrack(new IDbDataCallBack<List<Track>>() {
                @Override
                public void onResult(List<Track> result) {
                    // A null result is taken as empty, so it marks the data as ready and sends
                    // the same notifications as a non-empty load.
                    if (result == null) {
                        result = new ArrayList<>();
                    }

                    // One Track can produce two tasks: an audio task driven by downloadStatus and
                    // a video task driven by videoDownloadStatus. A value of -2 in either field
                    // skips that kind.
                    BaseDownloadTask task;
                    for (Track track : result) {
                        if (track.getDownloadStatus() != -2) {
                            task = createTask(track, false);
                            task.setUid(uid);

                            // Status 4 goes to addDownloadedTask; any other status is queued.
                            // Example: with resumeAutoPause true, an auto-paused track with status
                            // 3 is reset to 0 and started. With resumeAutoPause false, a track
                            // with status 1 is queued and its status is set to 2.
                            if (track.getDownloadStatus() != 4) {
                                if (resumeAutoPause && track.isAutoPaused()) {
                                    task.setRunning(true);
                                    if (track.getDownloadStatus() != 1) {
                                        task.getTrack().setDownloadStatus(0);
                                    }
                                    // The video branch below reads this flag again. If the audio
                                    // entry was resumed here, the video entry of the same Track
                                    // sees false and takes the path that sets its status to 2.
                                    track.setAutoPaused(false);
                                    downloadTaskManager.addTask(task, false);
                                    startTask(track);
                                } else {
                                    downloadTaskManager.addTask(task, false);
                                    track.setDownloadStatus(2);
                                }
                            } else {
                                downloadTaskManager.addDownloadedTask(task);
                            }
                        }

                        if (track.getVideoDownloadStatus() != -2) {
                            // The shared Track is marked as video before the VideoDownloadTask is
                            // built from it.
                            track.setVideo(true);
                            task = createTask(track, true);
                            task.setUid(uid);

                            // Same rules as the audio branch, but based on the video status
                            // fields: 4 is registered as downloaded, and an auto-paused entry is
                            // resumed only when resumeAutoPause is true.
                            if (track.getVideoDownloadStatus() != 4) {
                                if (resumeAutoPause && track.isAutoPaused()) {
                                    task.setRunning(true);
                                    if (track.getVideoDownloadStatus() != 1) {
                                        task.getTrack().setVideoDownloadStatus(0);
                                    }
                                    track.setAutoPaused(false);
                                    downloadTaskManager.addTask(task, false);
                                    startTask(track);
                                } else {
                                    downloadTaskManager.addTask(task, false);
                                    track.setVideoDownloadStatus(2);
                                }
                            } else {
                                downloadTaskManager.addDownloadedTask(task);
                            }
                        }
                    }

                    // Set only after every loaded task is in the manager, so add requests are
                    // accepted only once the queue reflects the database.
                    isHasFinishedInitData = true;

                    // 下载数据加载完成
                    dispatchDownloadEvent(5, null);

                    // 用于账号切换时通知数据监听者
                    if (notifyDataChanged) {
                        for (OnDataChangedListener listener : dataChangedListeners) {
                            listener.onReady(true);
                        }
                    }
                }
            }, uid, isInit);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return DBConnector.getDatabase();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void addTask(BaseDownloadTask task, boolean isShowToast) {
        if (checkNeedLogin()) {
            return;
        }
        downloadTaskManager.addTask(task, isShowToast);
    }

    @Override
    public void addDownloadedTask(BaseDownloadTask task) {
        // Unlike addTask, this path has no login check.
        downloadTaskManager.addDownloadedTask(task);
    }

    @Override
    public void addTasks(List<BaseDownloadTask> tasks) {
        if (checkNeedLogin()) {
            return;
        }
        downloadTaskManager.addTasks(tasks);
    }

    @Override
    public void setCurrentExecutingTask(BaseDownloadTask task) {
        downloadTaskManager.setCurrentExecutingTask(task);
    }

    @Override
    public BaseDownloadTask getCurrentExecutingTask() {
        return downloadTaskManager.getCurrentExecutingTask();
    }

    @Override
    public IDownloadService getDownloadService() {
        return downloadTaskManager.getDownloadService();
    }

    @Override
    public BaseDownloadTask queryTaskFromCacheById(long trackId) {
        return downloadTaskManager.queryTaskFromCacheById(trackId);
    }

    @Override
    public Track queryTrackFromCacheById(long trackId) {
        // Returns null when no cached task has this trackId.
        BaseDownloadTask baseDownloadTask = downloadTaskManager.queryTaskFromCacheById(trackId);
        if(baseDownloadTask !=null){
            return baseDownloadTask.getTrack();
        }
        return null;
    }

    @Override
    public void registerDownloadCallback(IDownloadCallback callback) {
        // contains uses equals, so the same callback registered twice is kept once; null is
        // ignored.
        if (callback != null && !downloadCallBacks.contains(callback)) {
            downloadCallBacks.add(callback);
        }
    }

    @Override
    public void unRegisterDownloadCallback(IDownloadCallback callback) {
        if (callback != null) {
            downloadCallBacks.remove(callback);
        }
    }

    @Override
    public void registerDownloadCallback(IDownloadTaskCallback callback) {
        // Overload for task-level callbacks, with the same null and duplicate rules as the
        // Track-level list.
        if (callback != null && !mDownloadTaskCallback.contains(callback)) {
            mDownloadTaskCallback.add(callback);
        }
    }

    @Override
    public void unRegisterDownloadCallback(IDownloadTaskCallback callback) {
        if (callback != null) {
            mDownloadTaskCallback.remove(callback);
        }
    }

    @Override
    public void unRegisterAllCallback() {
        // Clears both callback lists but leaves dataChangedListeners registered.
        downloadCallBacks.clear();
        mDownloadTaskCallback.clear();
    }

    @Override
    public void registerDataChangeListener(OnDataChangedListener listener) {
        if (listener != null && !dataChangedListeners.contains(listener)) {
            dataChangedListeners.add(listener);
        }
    }

    @Override
    public void unRegisterDataChangeListener(OnDataChangedListener listener) {
        if (listener != null) {
            dataChangedListeners.remove(listener);
        }
    }

    @Override
    public void unRegisterAllDataChangeListener() {
        dataChangedListeners.clear();
    }

    @Override
    public synchronized boolean addTask(Track track) {
        // Call chain: addTask(track) goes to addTask(track, false), which goes to addTask(track,
        // false, false). Each level repeats the login and init checks, and a false result has
        // already shown a toast or opened login.
        if (checkNeedLogin()) {
            return false;
        }

        if (!checkIsHasFinishedInitData()) {
            return false;
        }

        return addTask(track, false);
    }

    /**
     * 是否优先下载
     *
     * @return true, add task success; false, add task failse.
     */
    @Override
    public boolean addTask(final Track track, final boolean priorityDownload) {
        if (checkNeedLogin()) {
            return false;
        }

        if (!checkIsHasFinishedInitData()) {
            return false;
        }

        return addTask(track, priorityDownload, false);
    }

    /**
     * Returns {@code null} if the track have not been input download queue.
     *
     * @param track {@link Track}
     * @return downloading track or downloaded track.
     */
    private Track findTrackFromDownloadTask(Track track) {
        // Scans every task, audio and video, and returns the first Track with a matching dataId.
        // This lets a later audio or video request reuse the Track object already in the queue.
        List<BaseDownloadTask> allTasks = downloadTaskManager.getTasks();
        for (BaseDownloadTask task : allTasks) {
            if (task.getTrack().getDataId() == track.getDataId()) {
                return task.getTrack();
            }
        }
        return null;
    }

    public boolean addTask(final Track originalTrack, final boolean priorityDownload, boolean isVideo) {
        // The order is: login flag, init data, null track, guest download limit, quality level,
        // reuse of a cached Track, task creation and queueing, then start or priority, with a
        // network dialog placed in front when required.
        if (checkNeedLogin()) {
            return false;
        }

        if (!checkIsHasFinishedInitData()) {
            return false;
        }

        // check if the original track is valid
        if (!checkTrackIfValid(originalTrack)) {
            CustomToast.showFailToast("\u4e0b\u8f7d\u5931\u8d25\uff0c\u65e0\u6548\u7684\u58f0\u97f3\uff01");
            return false;
        }

        // checkNeedToLogin(1) checks a single extra task. Example: a guest who already has 10
        // tasks reaches 11, which is over the limit of 10, so the login screen opens and nothing
        // is queued.
        if (checkNeedToLogin(1)) {
            UserInfoMannage.gotoLogin(getContext(), 11);
            return false;
        }

        // don't set concrete bit rate for video.
        if (!isVideo) {
            // The level is read through RouteServiceUtil.getDownloadService() rather than from the
            // field directly. Video requests keep the bit rate they carry.
            originalTrack.setTrackQualityLevel(RouteServiceUtil.getDownloadService().getTrackQualityLevel());
        }

        // if the track is already in the download queue, reuse the stored track
        Track trackInCache = findTrackFromDownloadTask(originalTrack);
        if (trackInCache != null) {
            // use stored track to download video and download audio.
            if (isVideo) {
                // Only the video-specific fields are copied onto the stored Track; its other
                // fields, including audio state, stay as they were.
                trackInCache.setVideoQualityLevel(originalTrack.getVideoQualityLevel());
                trackInCache.setDownloadVideoQualityLevel(originalTrack.getDownloadVideoQualityLevel());
                trackInCache.setVideoDownloadSize(originalTrack.getVideoDownloadSize());
            } else {
                // For audio only the quality level and URL are refreshed, so the stored Track
                // keeps its other fields.
                trackInCache.setTrackQualityLevel(originalTrack.getTrackQualityLevel());
                trackInCache.setDownloadUrl(originalTrack.getDownloadUrl());
            }
        } else {
            trackInCache = originalTrack;
        }

        // A paid track records the logged-in uid; a free track gets 0, the same uid used by the
        // initial load.
        long uid = trackInCache.isPaid() ? UserInfoMannage.getUid() : 0;
        final BaseDownloadTask task = createTask(trackInCache, isVideo);
        task.setUid(uid);
        // The task is queued before any network dialog, so a cancelled dialog (its cancel callback
        // is null) leaves the task queued but not started or prioritised.
        downloadTaskManager.addTask(task, true);

        if (DownloadTools.downloadNeedRequestDialog()) {
            DownloadTools.NetworkHintOptions networkHintOptions = new DownloadTools.NetworkHintOptions();
            networkHintOptions.playType = NetworkUtils.getPlayType(trackInCache);
            DownloadTools.confirmEnableNetworkWithoutWifi(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    // priorityDownload moves the task ahead through priorityTask instead of
                    // startTask.
                    if (priorityDownload) {
                        downloadTaskManager.priorityTask(task);
                    } else {
                        startTask(task);
                    }
                }
            }, null, networkHintOptions);
        } else {
            if (priorityDownload) {
                downloadTaskManager.priorityTask(task);
            } else {
                startTask(task);
            }
        }

        // Returns true as soon as the task is queued, whether or not the network dialog is
        // confirmed.
        return true;
    }

    /**
     * 根据收到的音频列表，对下载的音频进行筛选，排除已经下载的音频。
     * @param tracks 音频列表
     */
    @Override
    public synchronized void addTasksByTrackList(List<Track> tracks) {

        // This variant sets no uid on its tasks and does not check the guest download limit. A
        // null element in the list would fail at setTrackQualityLevel.
        if (checkNeedLogin()) {
            return;
        }

        if (!checkIsHasFinishedInitData()) {
            return;
        }

        if (tracks == null) {
            return;
        }
        for (Track track : tracks) {
            track.setTrackQualityLevel(RouteServiceUtil.getDownloadService().getTrackQualityLevel());
            BaseDownloadTask baseDownloadTask = createTask(track);
            // For a track with status 4 a task is built but never added.
            if (track.getDownloadStatus() != 4) {
                // An auto-paused track has its flag cleared and its status reset to 0 unless it is
                // 1, and is then started through the manager. Any other track is queued with
                // status 2.
                if (track.isAutoPaused()) {
                    track.setAutoPaused(false);
                    if (track.getDownloadStatus() != 1) {
                        baseDownloadTask.getTrack().setDownloadStatus(0);
                    }
                    downloadTaskManager.addTask(baseDownloadTask, true);
                    downloadTaskManager.startTask(track);
                } else {
                    downloadTaskManager.addTask(baseDownloadTask, true);
                    track.setDownloadStatus(2);
                }
            }

        }

        // Event 5 is sent even for an empty list; a null list returns before this point.
        dispatchDownloadEvent(5, null);
    }

    /**
     * 插入数据，并且开始自动下载状态
     * @param tracks   需要下载的音频列表
     * @param callback  下载回调
     */
    @Override
    public synchronized void addTasksByTrackList(List<Track> tracks, IDataCallBack callback) {
        if (checkNeedLogin()) {
            return;
        }

        if (!checkIsHasFinishedInitData()) {
            return;
        }

        // A null or empty list returns without calling the callback.
        if (tracks == null || tracks.size() == 0) {
            return;
        }

        // The whole batch counts toward the guest limit. Example: 4 existing tasks plus 7 new ones
        // gives 11, which is over 10, so login opens and nothing is queued.
        if(checkNeedToLogin(tracks.size())){
            UserInfoMannage.gotoLogin(getContext(), 11);
            return;
        }

        List<BaseDownloadTask> tasks = new LinkedList<BaseDownloadTask>();
        // The uid comes from the first track only and is applied to every task. If the first track
        // is paid, every task gets the logged-in uid, even for free tracks.
        Track tempFirstTrack = tracks.get(0);
        long uid;
        if (tempFirstTrack != null) {
            uid = tracks.get(0).isPaid() ? UserInfoMannage.getUid() : 0;
        } else {
            uid = 0;
        }

        // Null elements are skipped when building tasks, though a null first element still sets
        // uid to 0.
        for (Track track : tracks) {
            if(track !=null)
                track.setTrackQualityLevel(RouteServiceUtil.getDownloadService().getTrackQualityLevel());
            BaseDownloadTask baseDownloadTask = null;
            if (track != null) {
                baseDownloadTask = createTask(track);
            }
            if (baseDownloadTask == null) {
                continue;
            }
            baseDownloadTask.setUid(uid);
            // Start time is stored as the decimal string of the current epoch milliseconds.
            baseDownloadTask.setStartTime(System.currentTimeMillis() + "");
            tasks.add(baseDownloadTask);
        }

        if (tracks.size() > 0) {
            // The limit-toast check uses the album of the first track, or 0 when that track or its
            // album is missing.
            SubordinatedAlbum album = tempFirstTrack != null ? tempFirstTrack.getAlbum() : null;
            long albumId = album != null ? album.getAlbumId() : 0;
            //保证在下载操作之前，判断下载任务是否已经超出设定的值
            DownloadTools.checkShowDownloadLimitToast(albumId);
        }
        // All tasks are queued before the network check, so they stay queued even if the dialog is
        // dismissed.
        downloadTaskManager.addTasks(tasks);
        if (DownloadTools.downloadNeedRequestDialog()) {
            // Confirming resumes every queued task, not just this batch, and then calls
            // onSuccess(null). Both other dialog callbacks do nothing, so the caller's callback is
            // never called on those paths.
            DownloadTools.confirmEnableNetworkWithoutWifi(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    XdcsSpecUserUtil.INSTANCE.uploadLog("download", "resume all 222,netType: " + DownloadTools.lastNetType + " allowNoWifi: " + SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("is_download_enabled_without_wifi", false));
                    downloadTaskManager.resumeAllTask();
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }, new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                }
            }, false, new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                }
            }, false);
        } else {
            // Without a dialog the behaviour is the same as the confirm path: log, resume all
            // tasks, then notify the callback.
            XdcsSpecUserUtil.INSTANCE.uploadLog("download", "resume all 333,netType: " + DownloadTools.lastNetType + " allowNoWifi: " + SharedPreferencesUtil.getInstance(MainApplication.getMyApplicationContext()).getBoolean("is_download_enabled_without_wifi", false));
            downloadTaskManager.resumeAllTask();
            if (callback != null) {
                callback.onSuccess(null);
            }
        }
    }

    /**
     * The single-argument form always builds an audio DownloadTask.
     */
    private BaseDownloadTask createTask(Track track) {
        return createTask(track, false);
    }

    private BaseDownloadTask createTask(Track track, boolean isReloadVideoTask) {
        // The result is only constructed, not queued; callers decide whether it goes through
        // addTask or addDownloadedTask. All four variants share this service's downloadTaskManager
        // and context.
        if (isReloadVideoTask) {
            // 按是否防盗链选择收费或免费的下载提供者
            if (!ABDownloadProvider.isAntiLeechAudio(track)) {
                return new VideoDownloadTask(downloadTaskManager, context, track, new DownloadFreeVideoProviderFactory());
            } else {
                return new VideoDownloadTask(downloadTaskManager, context, track, new DownloadChargeVideoProviderFactory());
            }
        } else {
            if (!ABDownloadProvider.isAntiLeechAudio(track)) {
                return new DownloadTask(downloadTaskManager, context, track, new DownloadFreeTrackProviderFactory());
            } else {
                return new DownloadTask(downloadTaskManager, context, track, new DownloadChargeTrackProviderFactory());
            }
        }
    }


    @Override
    public void startTask(Track track) {
        downloadTaskManager.startTask(track);
    }

    @Override
    public void restartTask(Track track) {
        downloadTaskManager.restartTask(track);
    }

    @Override
    public synchronized void resumeTask(final Track track) {
        // The track resumes only from the OK callback; cancelling leaves it paused. The track's
        // play type is passed so the prompt can match the track.
        NetworkUtils.confirmNetworkWhenDownload(new NetworkUtils.ConfirmNetWorkClickCallBack() {
            @Override
            public void onCancleCallBack() {

            }

            @Override
            public void onOkCallBack() {
                downloadTaskManager.resumeTask(track);
            }
        }, false, NetworkUtils.getPlayType(track));
    }

    @Override
    public synchronized void pauseTask(Track track) {
        downloadTaskManager.pauseTask(track);
    }

    @Override
    public synchronized void resumeAllTask() {
        // Resumes every task after confirmation, passing 0 as the play type.
        NetworkUtils.confirmNetworkWhenDownload(new NetworkUtils.ConfirmNetWorkClickCallBack() {
            @Override
            public void onOkCallBack() {
                downloadTaskManager.resumeAllTask();
            }

            @Override
            public void onCancleCallBack() {

            }

        }, false, 0);
    }

    @Override
    public void resumeAllTask(boolean isAutoPaused) {
        // The flag is forwarded to the manager, so the manager can restrict the resume to
        // auto-paused tasks.
        final boolean onlyResumeAutoPausedTasks = isAutoPaused;
        NetworkUtils.confirmNetworkWhenDownload(new NetworkUtils.ConfirmNetWorkClickCallBack() {
            @Override
            public void onOkCallBack() {
                downloadTaskManager.resumeAllTask(onlyResumeAutoPausedTasks);
            }

            @Override
            public void onCancleCallBack() {

            }

        }, false, 0);
    }

    @Override
    public void pauseAllTask(boolean isAutoPaused, boolean pausedOnlyDownloadingTask) {
        downloadTaskManager.pauseAllTask(isAutoPaused, pausedOnlyDownloadingTask);
    }

    @Override
    public void pauseAllTaskWithUid(boolean isAutoPaused, boolean pausedOnlyDownloadingTask, long uid) {
        downloadTaskManager.pauseAllTaskWithUid(isAutoPaused, pausedOnlyDownloadingTask, uid);
    }

    @Override
    public void deleteTask(Track track) {
        downloadTaskManager.deleteTask(track);
    }

    @Override
    public void deleteDownloadedTasks(Track track) {
        downloadTaskManager.deleteDownloadedTasks(track);
    }

    @Override
    public void deleteDownloadedTasks(List<Track> tracks) {
        downloadTaskManager.deleteDownloadedTasks(tracks);
    }

    @Override
    public void deleteDownloadingTask(Track track) {
        downloadTaskManager.deleteDownloadingTask(track);
    }

    @Override
    public void deleteAllDownloadingTask(IDbDataCallBack<Integer> iDbDataCallBack) {
        // The manager deletes first, and then the main bundle is asked to delete its download
        // tasks. Any exception from that router call is rethrown unchecked; userChange only prints
        // it.
        downloadTaskManager.deleteAllDownloadingTask(iDbDataCallBack);
        try {
            ((MainActionRouter) Router.getActionRouter("main"))
                    .getFunctionAction()
                    .deleteDownloadTask();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteAllTask() {
        // Same order as deleteAllDownloadingTask: manager first, then the main bundle, and router
        // exceptions are rethrown.
        downloadTaskManager.deleteAllTask();
        try {
            ((MainActionRouter) Router.getActionRouter("main"))
                    .getFunctionAction()
                    .deleteDownloadTask();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void deleteAllDownloadedTask() {
        // Same two-step delete, applied to downloaded tasks only.
        downloadTaskManager.deleteAllDownloadedTask();
        try {
            ((MainActionRouter) Router.getActionRouter("main"))
                    .getFunctionAction()
                    .deleteDownloadTask();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean isAddToDownload(Track track) {
        return downloadTaskManager.isAddToDownload(track);
    }

    @Override
    public boolean isDownloaded(Track track) {
        return downloadTaskManager.isDownloaded(track);
    }

    @Override
    public boolean isDownloadedAndFileExist(Track track) {
        return downloadTaskManager.isDownloadedAndFileExist(track);
    }

    @Override
    public List<BaseDownloadTask> getAllDownloadingTask() {
        return downloadTaskManager.getAllDownloadingTask();
    }

    @Override
    public List<BaseDownloadTask> getUnfinishedTasks() {
        return downloadTaskManager.getUnfinishedTasks();
    }

    @Override
    public List<BaseDownloadTask> getFinishedTasks() {
        return downloadTaskManager.getFinishedTasks();
    }

    @Override
    public DownLoadedAlbum getDownloadedAlbum(long albumId) {
        return downloadTaskManager.getDownloadedAlbum(albumId);
    }

    @Override
    public List<DownLoadedAlbum> getDownLoadedAlbumList() {
        return downloadTaskManager.getDownLoadedAlbumList();
    }

    @Override
    public List<DownLoadedAlbum> getDownLoadedAndDownLoadingAlbumList() {
        return downloadTaskManager.getDownLoadedAndDownLoadingAlbumList();
    }

    @Override
    public List<Track> getSortedDownloadedTrack() {
        return downloadTaskManager.getSortedDownloadedTrack();
    }

    @Override
    public List<Track> getSortedDownloadedTrack(long albumId, long fromUid, boolean isPaidAlbum, boolean queryDeletedTracks, int videoFilter) {
        return downloadTaskManager.getSortedDownloadedTrack(albumId, fromUid, isPaidAlbum, queryDeletedTracks, videoFilter);
    }


    @Override
    public List<Track> getDownloadedTrackListInAlbum(long albumId) {
        return downloadTaskManager.getDownloadedTrackListInAlbum(albumId);
    }

    @Override
    public List<Track> getDownloadedTrackListInAlbumSorted(long albumId) {
        return downloadTaskManager.getDownloadedTrackListInAlbumSorted(albumId);
    }

    @Override
    public List<Track> getSortedDownloadedFreeTrack() {
        return downloadTaskManager.getSortedDownloadedFreeTrack();
    }

    @Override
    public void removeAllTrackListInAlbum(long albumId) {
        downloadTaskManager.removeAllTrackListInAlbum(albumId);
    }

    @Override
    public boolean hasUnFinishDownload() {
        return downloadTaskManager.hasUnFinishDownload();
    }

    @Override
    public String getDownloadSavePath(Track sound) {
        return downloadTaskManager.getDownloadSavePath(sound);
    }

    @Override
    public int getDownloadStatus(Track sound) {
        return downloadTaskManager.getDownloadStatus(sound);
    }

    @Override
    public void updateFavorState(long soundId, boolean isFavor, boolean update) {
        downloadTaskManager.updateFavorState(soundId, isFavor, update);
    }

    @Override
    public void priorityTask(Track track) {
        downloadTaskManager.priorityTask(track);
    }

    @Override
    public void resetDownloadSavePath(Track track) {
        downloadTaskManager.resetDownloadSavePath(track);
    }

    @Override
    public long getDownloadedFileSize() {
        return downloadTaskManager.getDownloadedFileSize();
    }

    @Override
    public void destroy() {
        // Resets inited so a later initData can rebuild the manager. mDownloadTaskCallback and
        // isHasFinishedInitData are left unchanged here.
        inited.set(false);
        downloadTaskManager.destroy();
        downloadCallBacks.clear();
        dataChangedListeners.clear();
    }

    @Override
    public void dispatchDataChangeEvent(final boolean force) {
        // Listeners are called directly on the caller's thread, not posted through
        // executorDelivery.
        for (OnDataChangedListener listener : dataChangedListeners) {
            listener.onReady(force);
        }
    }

    @Override
    public void dispatchDownloadEvent(final int event, final BaseDownloadTask downloadTask) {
        // A null task (as with event 5) means Track-level callbacks receive a null Track.
        final Track track;
        if (downloadTask != null) {
            track = downloadTask.getTrack();
        } else {
            track = null;
        }
        // Track-level callbacks get the Track, and task-level callbacks get the task itself; both
        // are posted through executorDelivery on the main-looper handler.
        for (final IDownloadCallback iCallBack : downloadCallBacks) {
            executorDelivery.post(iCallBack, track, event);
        }
        for (final IDownloadTaskCallback downloadTaskCallback : mDownloadTaskCallback) {
            executorDelivery.post(downloadTaskCallback, downloadTask, event);
        }
        // Event 8 also triggers cover cleanup against the current tasks; with a null track that
        // check returns at once.
        if (event == 8) {
            checkUnUseImgAtRemoveOneTrack(track, downloadTaskManager.getTasks());
        }
    }

    @Override
    public void showErrorTips(final DownLoadTipsMsg tipsMsg) {
        // Nothing is shown for a null message or one marked not to show. Otherwise the error flag
        // chooses between the fail toast and the success toast.
        if (tipsMsg == null
                || !tipsMsg.isShowTips()) {
            return;
        }
        if (tipsMsg.isErrorMsg()) {
            CustomToast.showFailToast(tipsMsg.getMsg());
        } else {
            CustomToast.showSuccessToast(tipsMsg.getMsg());
        }
    }


    /**
     * 判断音频是否需要重新登录
     *
     * @param maxSize 将要新增的下载数
     * @return true，代表需要重新登录
     * false，不需要重新登录
     */
    private boolean checkNeedToLogin(int maxSize) {
        // A logged-in user never needs to log in for downloads, and the count check is skipped.
        boolean hasLogined = UserInfoMannage.hasLogined();
        if (hasLogined) {
            return false;
        } else {
            // Example: a guest with 6 tasks adding 5 gives 11 > 10, so true; adding 4 gives 10, so
            // false. A null task list compares only the new count.
            List<BaseDownloadTask> tasks = getTasks();
            if (tasks != null) {
                int length = tasks.size() + maxSize;
                return length > MAX_DOWNLOAD_HINT_LOGIN_COUNT;
            } else {
                return maxSize > MAX_DOWNLOAD_HINT_LOGIN_COUNT;
            }
        }
    }

    @SuppressWarnings("unused")
    private static boolean checkPermission() {
        // Returns false when the top activity does not implement the permission callback or when
        // the router call throws. The map links the storage permission to its denial message
        // resource.
        boolean hasRequestPermission = false;
        final Activity topActivity = MainApplication.getTopActivity();
        if (topActivity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                hasRequestPermission = ((MainActionRouter) Router.getActionRouter("main"))
                        .getFunctionAction()
                        .hasPermissionAndRequest(topActivity, (IMainFunctionAction.ISetRequestPermissionCallBack) topActivity, new HashMap<String, Integer>() {
                            {
                                put("android.permission.WRITE_EXTERNAL_STORAGE", R.string.host_deny_perm_sdcard);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hasRequestPermission;
    }

    @Override
    public void checkUnUseImgAtRemoveList(List<BaseDownloadTask> removeTasks, List<BaseDownloadTask> leftTasks) {
        // Each removed track is checked against the same leftTasks list, which must be non-null
        // and should exclude the removed tasks; otherwise their own covers count as still used.
        if (removeTasks != null && !removeTasks.isEmpty()) {
            for (BaseDownloadTask removeTask : removeTasks) {
                if (removeTask != null) {
                    checkUnUseImgAtRemoveOneTrack(removeTask.getTrack(), leftTasks);
                }
            }
        }
    }

    @Override
    public void checkUnUseImgAtRemoveOneTrack(Track removeTrack, List<BaseDownloadTask> leftTasks) {
        // Each of the three cover flags starts true and turns false once a remaining task has the
        // same non-empty URL. Example: the removed small cover matches a remaining task and is
        // kept, while an unmatched large cover is deleted.
        if (removeTrack == null) {
            return;
        }
        boolean isCoverSmAllUn = true;
        boolean isCoverLaRgeUn = true;
        boolean isAlbumCoverUn = true;
        Track leftTrack;
        for (BaseDownloadTask task : leftTasks) {
            if (task == null) {
                continue;
            }
            leftTrack = task.getTrack();

            if (leftTrack == null) {
                continue;
            }
            if (isCoverSmAllUn && !TextUtils.isEmpty(removeTrack.getCoverUrlSmall())
                    && removeTrack.getCoverUrlSmall().equals(leftTrack.getCoverUrlSmall())) {
                isCoverSmAllUn = false;
            }
            if (isCoverLaRgeUn && !TextUtils.isEmpty(removeTrack.getCoverUrlLarge())
                    && removeTrack.getCoverUrlLarge().equals(leftTrack.getCoverUrlLarge())) {
                isCoverLaRgeUn = false;
            }
            // The album cover counts as shared only when both tracks have an album and their small
            // cover URLs are equal.
            if (isAlbumCoverUn && removeTrack.getAlbum() != null && !TextUtils.isEmpty(removeTrack.getAlbum().getCoverUrlSmall())) {
                if (leftTrack.getAlbum() != null && removeTrack.getAlbum().getCoverUrlSmall().equals(leftTrack.getAlbum().getCoverUrlSmall())) {
                    isAlbumCoverUn = false;
                }
            }
        }

        // Deletion runs on a background thread through HandlerManager. The keep or delete decision
        // is fixed now, but the URLs are read from the Track when the runnable runs.
        final ImageManager imageManager = ImageManager.from(BaseApplication.getMyApplicationContext());
        final boolean finalIsCoverSmAllUn = isCoverSmAllUn;
        final boolean finalIsCoverLaRgeUn = isCoverLaRgeUn;
        final boolean finalIsAlbumCoverUn = isAlbumCoverUn;
        final Track finalRemoveTrack = removeTrack;
        HandlerManager.postOnBackgroundThread(new Runnable() {
            @Override
            public void run() {
                if (finalIsCoverSmAllUn) {
                    imageManager.deleteBitmapFromDownloadCache(finalRemoveTrack.getCoverUrlSmall());
                }
                if (finalIsCoverLaRgeUn) {
                    imageManager.deleteBitmapFromDownloadCache(finalRemoveTrack.getCoverUrlLarge());
                }
                // The album is checked again because it is read a second time inside the
                // background task.
                if (finalIsAlbumCoverUn && finalRemoveTrack.getAlbum() != null) {
                    imageManager.deleteBitmapFromDownloadCache(finalRemoveTrack.getAlbum().getCoverUrlSmall());
                }
            }
        });
    }

    @Override
    public void checkUnUseImgAtRemoveAlbumOrRemoveAll(List<BaseDownloadTask> removeTasks) {
        // No sharing check is made: every cover of each removed task is deleted, on the caller's
        // thread. Null tasks and tracks are skipped.
        if (removeTasks != null && !removeTasks.isEmpty()) {
            final ImageManager imageManager = ImageManager.from(BaseApplication.getMyApplicationContext());
            Track removeTrack;
            for (BaseDownloadTask task : removeTasks) {
                if (task == null) {
                    continue;
                }

                removeTrack = task.getTrack();

                if (removeTrack == null) {
                    continue;
                }
                imageManager.deleteBitmapFromDownloadCache(removeTrack.getCoverUrlSmall());
                imageManager.deleteBitmapFromDownloadCache(removeTrack.getCoverUrlLarge());
                if (removeTrack.getAlbum() != null) {
                    imageManager.deleteBitmapFromDownloadCache(removeTrack.getAlbum().getCoverUrlSmall());
                }
            }
        }
    }


    @Override
    public int getTrackQualityLevel() {
        // Loaded in init with a default of 1; setTrackQualityLevel changes it.
        return this.mTrackQualityLevel;
    }

    @Override
    public void setTrackQualityLevel(int trackQualityLevel) {
        // The value is persisted right away. Tracks already queued keep the level they were given
        // when added.
        mTrackQualityLevel = trackQualityLevel;
        MmkvCommonUtil.getInstance(this.context).saveInt("track_quality_level", mTrackQualityLevel);
    }

    @Override
    public boolean isTrackQualitySettingActive() {
        return mIsTrackQualitySettingActive;
    }

    @Override
    public void activeTrackQualitySetting() {
        // A one-way switch: once true it is saved and stays true. Only init clears it, after an
        // upgrade or fresh install.
        if (mIsTrackQualitySettingActive) {
            return;
        }

        mIsTrackQualitySettingActive = true;

        MmkvCommonUtil.getInstance(this.context)
                .saveBoolean("is_track_quality_setting_active", mIsTrackQualitySettingActive);
    }

    @Override
    public boolean addVideoTask(Track track) {
        // Goes through the full addTask checks with isVideo true, so no audio quality level is set
        // and a cached Track only has its video fields refreshed.
        return addTask(track, false, true);
    }

    @Override
    public void notifyContentObserver() {

    }

    @Override
    public void changeDownloadDataByUserId(long uidNew) {

    }

    @Override
    public void deleteDownloadTask(BaseDownloadTask baseDownloadTask) {
        downloadTaskManager.deleteDownloadTask(baseDownloadTask);
    }

    @Override
    public void pauseTask(BaseDownloadTask baseDownloadTask) {
        downloadTaskManager.pauseTask(baseDownloadTask);
    }

    @Override
    public void resumeTask(final BaseDownloadTask baseDownloadTask) {
        // A null task skips the dialog and is passed straight to the manager. Otherwise the task
        // resumes only after the network dialog is confirmed.
        if (baseDownloadTask != null && DownloadTools.downloadNeedRequestDialog()) {
            DownloadTools.NetworkHintOptions networkHintOptions = new DownloadTools.NetworkHintOptions();
            Track sound = baseDownloadTask.getTrack();
            networkHintOptions.playType = NetworkUtils.getPlayType(sound);

            DownloadTools.confirmEnableNetworkWithoutWifi(new DialogBuilder.DialogCallback() {
                @Override
                public void onExecute() {
                    downloadTaskManager.resumeTask(baseDownloadTask);
                }
            }, null, networkHintOptions);
        } else {
            downloadTaskManager.resumeTask(baseDownloadTask);
        }
    }

    @Override
    public void priorityTask(BaseDownloadTask baseDownloadTask) {
        downloadTaskManager.priorityTask(baseDownloadTask);
    }

    @Override
    public void startTask(BaseDownloadTask baseDownloadTask) {
        downloadTaskManager.startTask(baseDownloadTask);
    }

    @Override
    public List<BaseDownloadTask> getFinishedTasksByFileType(int fileType) {
        return downloadTaskManager.getFinishedTasksByFileType(fileType);
    }

    @Override
    public boolean isVideoDownloaded(Track track) {
        if (track == null) {
            return false;
        }

        // 文件类型 2 为视频
        List<BaseDownloadTask> videoTasks = downloadTaskManager.getFinishedTasksByFileType(2);
        // Matches on dataId among finished tasks of file type 2; the first match returns true.
        for (BaseDownloadTask task : videoTasks) {
            Track degrade = task.getTrack();
            if (degrade.getDataId() == track.getDataId()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isVideoDownloading(Track track) {
        if (track == null) {
            return false;
        }

        // Scans every task the manager holds and counts only file type 2, matching by dataId.
        List<BaseDownloadTask> tasks = downloadTaskManager.getTasks();
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadFileType() == 2) {
                Track degrade = task.getTrack();
                if (degrade.getDataId() == track.getDataId()) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public BaseDownloadTask queryVideoTask(Track track) {
        if (track == null) {
            return null;
        }

        // A null track returns null before the scan.
        return queryVideoTaskByTrackId(track.getDataId());
    }

    @Override
    public BaseDownloadTask queryVideoTaskByTrackId(long trackId) {
        // Returns the first task with file type 2 and a matching dataId, or null.
        List<BaseDownloadTask> tasks = downloadTaskManager.getTasks();
        for (BaseDownloadTask task : tasks) {
            if (task.getDownloadFileType() == 2) {
                Track degrade = task.getTrack();
                if (degrade.getDataId() == trackId) {
                    return task;
                }
            }
        }

        return null;
    }

    @Override
    public List<Track> getAllDownloadedTracksInAlbum(long albumId) {
        // Only finished tasks are scanned, and tasks without a track or album are skipped.
        // contains uses Track.equals, so a Track found in more than one finished task is listed
        // once when equals matches; each check is a linear scan.
        List<BaseDownloadTask> allFinishedTasks = getFinishedTasks();

        List<Track> tracks = new ArrayList<Track>();
        for (BaseDownloadTask task : allFinishedTasks) {
            if (task != null
                    && task.getTrack() != null
                    && task.getTrack().getAlbum() != null
                    && task.getTrack().getAlbum().getAlbumId() == albumId) {
                if (!tracks.contains(task.getTrack())) {
                    tracks.add(task.getTrack());
                }
            }
        }
        return tracks;
    }

    /**
     * 按专辑 id 异步获取某个专辑下所有已下载的音频信息.
     *
     * @param albumId       专辑id
     * @param callback      {@link QueryMediaCallback}，可为 null
     */
    @Override
    public void getAllDownloadedTracksInAlbum(final long albumId, final QueryMediaCallback callback) {
        // albumId is captured by the task, so the Long argument passed to myexec is not read.
        // onPostExecute hands over the list, and a null callback is allowed.
        new MyAsyncTask<Long, Void, List<Track>>() {
            @Override
            protected List<Track> doInBackground(Long... longs) {
                return getAllDownloadedTracksInAlbum(albumId);
            }

            @Override
            protected void onPostExecute(List<Track> tracks) {
                if (callback != null) {
                    callback.onRusult(tracks);
                }
            }
        }.myexec(new Long[]{albumId});
    }

    @Override
    public String getNoContentTargetPageUrl() {
        // Returns null when the configure center has no value for the key.
        IConfigureCenter configureCenter = ConfigureCenter.getInstance();
        return configureCenter.getString("toc", "download_video", null);
    }

    /**
     * 删除播放页信息缓存以及本地文稿缓存
     *
     * @param trackId 声音 id
     */
    @Override
    public boolean deletePlayPageAndDocCache(long trackId) {
        // Both the play-page cache and the document cache are cleared, and the method returns true
        // regardless.
        PlayPageDocInfoProvider.deletePlayPageInfo(BaseApplication.getMyApplicationContext(), trackId);
        PlayPageDocInfoProvider.deleteDocInfo(BaseApplication.getMyApplicationContext(), trackId);
        return true;
    }

    @Override
    public List<BaseDownloadTask> getTasks() {
        return downloadTaskManager.getTasks();
    }

    @Override
    public boolean checkNeedLogin() {
        // Besides answering, this opens the login screen when the configured flag requires login
        // and no user is logged in. isNeedLogin makes the same test without navigating.
        if (needLogin && !UserInfoMannage.hasLogined()) {
            UserInfoMannage.gotoLogin(context);
            return true;
        }
        return false;
    }

    @Override
    public boolean isNeedLogin() {
        return needLogin && !UserInfoMannage.hasLogined();
    }

    /**
     * 注册云控监听
     */
    private void registerConfigureCenterChanged() {
        // Each configuration result re-reads both values. needLogin falls back to true when the
        // key is missing, and the boolean passed to onResult is not consulted.
        ConfigureCenter.getInstance().registerConfigureCallback(new IConfigureCenter.ConfigureCallback() {
            @Override
            public void onResult(boolean b) {
                needLogin = ConfigureCenter.getInstance().getBool("android", "key_download_login_force", true);

                //是否对本地创建的数据库进行本地和外置磁盘的备份及还原
                DBConnector.setOpenBackup(ConfigureCenter.getInstance().getBool("android", "open_database_backup", false));
            }
        });
    }

    private boolean checkTrackIfValid(Track track) {
        // A track is rejected only when it is null; addTask then shows the invalid-track toast.
        return track != null;
    }
}

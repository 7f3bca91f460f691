/*
 * Runs audio recording and playback for hybrid (H5) pages through a JS bridge. Each page's
 * container gets a RecordPropertyHolder whose status codes drive recording (1001, 1002, 1003) and
 * playback (2001, 2002, 2003). The recorder, player and both progress timers are static, so all
 * containers share one of each, and getHolderAndFocus pauses other containers' work whenever a
 * container acts. Every action answers its request callback with JSON from getCallBackParams and
 * sends matching events to the page's registered listener. onDestroy and reset drop the
 * container's holder, stopping active work and releasing the recorder.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.xm;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.SimpleMediaPlayer;
import com.ximalaya.ting.android.host.hybrid.provider.media.reocrd.RecordPropertyHolder;
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.RecordActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.hybridview.IHybridContainer;
import com.ximalaya.ting.android.hybridview.NativeResponse;
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XmBaseMediaAction extends BaseMediaAction {

    protected static final String TAG = "XmBaseMediaAction";

    /**
     * 用来管理H5页面跟Native之间的绑定关系
     */
    private static WeakHashMap<IHybridContainer, RecordPropertyHolder> manager = new WeakHashMap<>();

    /**
     * 用来记录录音确认弹窗是否已经展示过了
     */
    private static WeakHashMap<IHybridContainer, Boolean> dialogShowMap = new WeakHashMap<>();

    /**
     * 保存录音格式
     */
    private static WeakHashMap<IHybridContainer, String> recordFormatMap = new WeakHashMap<>();

    /**
     * Instance field that is non-null only while a confirmation dialog exists; its dismiss
     * listener sets it back to null, and startRecordWhenRecordInstalled builds no new dialog while
     * it is set.
     */
    private DialogBuilder mDialogBuilder;

    /**
     * Static, so at most one recording progress timer runs across all containers;
     * startCallRecordingListener cancels any previous one before creating a new one.
     */
    private static Timer mRecordingTimer;

    private static TimerTask mRecordingTimerTask;

    /**
     * Static, like the recording timer; startCallPlayingListener cancels the previous timer before
     * making a new one, and doStopVoice and pauseVoice cancel it.
     */
    private static Timer mPlayingTimer;

    private static TimerTask mPlayingTimerTask;

    /**
     * Shared recorder that doStartRecord replaces on each new recording; doStopRecord, clear and
     * resetForStartRecord set it to null, which is why every use is null-checked.
     */
    protected static IJsXmRecorder mediaRecorder;

    /**
     * Created lazily by playVoice or doPreparePlayer and reset for reuse after that, so its
     * current data source may belong to another container's holder.
     */
    private static SimpleMediaPlayer mPlayer;

    /**
     * -1 means no pending reverb; doStartRecord and resumeRecord apply a pending value to the
     * recorder once and then set it back to -1.
     */
    protected static int mTempSpId = -1;

    /**
     * -1 means no pending voice filter; only doStartRecord applies and clears it, so setting it
     * during a pause has no effect until the next new recording.
     */
    protected static int mTempBeautyFilterId = -1;

    protected static float mTempVolume = -1;

    /**
     * Returns this container's holder, creating it on first use, after pausing any other holder
     * that is recording or playing. The pause is needed because the recorder and player are
     * static: if container A is recording (1001) and container B calls playVoice, A goes through
     * pauseRecord, moves to 1002, and its listener gets onRecordPause.
     */
    private RecordPropertyHolder getHolderAndFocus(IHybridContainer hybridContainer) {
        RecordPropertyHolder holder = manager.get(hybridContainer);
        for (RecordPropertyHolder other : manager.values()) {
            if (other == holder) {
                continue;
            }
            // A holder that was recording is paused and then skipped, so its playback status is
            // not checked in the same pass.
            if (other.sRecordStatus == 1001) { // 当前正在录制
                // 暂停录制.
                pauseRecord(hybridContainer, other, null);
                continue;
            }

            if (other.sVoiceStatus == 2001) { // 当前正在播放录音
                // The null callback means the paused holder's page learns of this only through its
                // listener events.
                pauseVoice(hybridContainer, other, null); // 暂停当前播放的音频
            }
        }

        // The new holder is added after the loop, so the loop never sees it and it is not paused
        // by its own focus call.
        if (holder == null) {
            holder = new RecordPropertyHolder();
            manager.put(hybridContainer, holder);
        }
        return holder;
    }

    /**
     * Prepares a holder for a new recording: start time now, duration zero and no file. The "x"
     * plus milliseconds local id is temporary, since doStartRecord replaces it with the recorded
     * file's name.
     */
    private void initModuleInfo(RecordPropertyHolder holder) {
        holder.type = 4096;
        holder.sStartTime = System.currentTimeMillis();
        // Zero here makes getRecordDurationTime count only from the new segment's
        // mStartRecordTime.
        holder.mDurationUntilNow = 0;
        holder.mRecAudioFile = null;
        // 录音LocalId取当前时间，每次录音生成新的
        holder.mRecordLocalId = "x" + System.currentTimeMillis();
        Logger.d(TAG, "当前录音LocalId - " + holder.mRecordLocalId);

        // Playback state is cleared by hand because doStopVoice below stops the shared player
        // without going through stopVoice, so no playback end events are sent here.
        holder.sVoiceStatus = 0;
        holder.mVoiceLocalId = "";
        // 先停止当前音频的播放
        doStopVoice();
    }

    /**
     * Stores the page's listener and the event names it subscribed to; every event below is sent
     * only when the listener is set and its name is in this set. Registering also focuses the
     * container, pausing other containers' recording or playback.
     */
    protected void register(
        IHybridContainer hybridContainer,
        BaseJsSdkAction.AsyncCallback callback,
        Set<String> listenerTypes
    ) {
        RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        holder.listenerTypes = listenerTypes;
        holder.listener = callback;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * Stops this container's own active recording or playback, then checks the microphone
     * permission. When the permission first has to be requested, a grant continues with
     * needConfirm forced to false, so the confirmation dialog is skipped; a refusal fails the
     * callback. When it is already granted, the caller's needConfirm is kept.
     */
    public void startRecord(
        IHybridContainer hybridContainer,
        JSONObject obj,
        final BaseJsSdkAction.AsyncCallback callback,
        final boolean needConfirm
    ) {
        // Runs before any permission or bundle work, so an ongoing recording is stopped and the
        // recorder released even if the new start later fails.
        resetForStartRecord(hybridContainer);
        // 录音格式
        recordFormatMap.put(hybridContainer, "acc");

        // resetForStartRecord has already created or found the holder, so this returns the same
        // object; the anonymous callbacks below capture it.
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);

        //获取当前顶部的activity
        Activity activity = MainApplication.getTopActivity();
        // 先检查录音权限是否打开
        boolean permissionRes = ContextCompat.checkSelfPermission(hybridContainer.getActivityContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        // Without the permission the request can only go on when the top activity implements the
        // permission-result interface the main bundle's checkPermission needs.
        if (!permissionRes) {
            //如果当前界面实现了该接口
            if (activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
                // The map passed in pairs the requested permission with the string resource shown
                // when it is denied; exceptions from the router are only printed.
                try {
                    ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction()
                            .checkPermission(activity,
                                    (IMainFunctionAction.ISetRequestPermissionCallBack) activity,
                                    new HashMap<String, Integer>() {{
                                        put(Manifest.permission.RECORD_AUDIO, R.string.host_deny_perm_record);
                                    }}, new IMainFunctionAction.IPermissionListener() {
                                        @Override
                                        public void havedPermissionOrUseAgree() {
                                            // Called after the user grants access; needConfirm is
                                            // passed as false on this path.
                                            showDialogAndDoRecord(hybridContainer, callback, false, holder);
                                        }

                                        @Override
                                        public void userReject(Map<String, Integer> deniedPermission) {
                                            callback.callback(NativeResponse.fail(-1, "获取录音权限失败"));
                                        }
                                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Permission already held, so the caller's needConfirm decides whether the dialog may
            // appear.
            showDialogAndDoRecord(hybridContainer, callback, needConfirm, holder);
        }
        Logger.d(TAG, "startRecord OUT");
    }

    /**
     * Installs or loads the "record" bundle asynchronously and starts recording only in its
     * success callback. Exceptions from startRecordWhenRecordInstalled become failure responses:
     * FileNotFoundException, which it throws when cache directories fail, gives the storage
     * message, SecurityException the microphone message, and any other exception its text.
     */
    private void showDialogAndDoRecord(final IHybridContainer hybridContainer,
                                       final BaseJsSdkAction.AsyncCallback callback,
                                       final boolean needConfirm,
                                       final RecordPropertyHolder holder) {
        // 加载录音模块
        Router.getActionByCallback("record", new Router.IBundleInstallCallback() {

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                // The install callback carries a BundleModel, so each branch acts only when it is
                // the record bundle.
                if (TextUtils.equals(Configure.recordBundleModel.bundleName, bundleModel.bundleName)) {
                    try {
                        Logger.d(TAG, "startRecord IN");
                        startRecordWhenRecordInstalled(hybridContainer, callback, needConfirm, holder);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "请检查SD卡是否已准备好"));
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "请检查麦克风权限是否打开"));
                    } catch (Exception e) {
                        callback.callback(NativeResponse.fail(-1, "Error:" + e));
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable e, BundleModel bundleModel) {
                // A local or remote install failure of the record bundle both fail the request
                // with the same message.
                if (TextUtils.equals(Configure.recordBundleModel.bundleName, bundleModel.bundleName)) {
                    callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                if (TextUtils.equals(Configure.recordBundleModel.bundleName, bundleModel.bundleName)) {
                    callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                }
            }
        });
    }

    /**
     * Needs the record bundle loaded, since it calls its function action to create cache
     * directories first. A login is then required on both branches. With needConfirm, the dialog
     * appears only until the user confirms once for this container; after that, dialogShowMap lets
     * later starts record directly.
     */
    private void startRecordWhenRecordInstalled(
        final IHybridContainer hybridContainer,
        final BaseJsSdkAction.AsyncCallback callback,
        final boolean needConfirm,
        final RecordPropertyHolder holder
    ) throws Exception {
        // 创建录音缓存目录
        boolean isDirSuccess = ((RecordActionRouter)Router.getActionRouter("record")).getFunctionAction().initCacheDirs();
        if (!isDirSuccess) {
            // After the toast the exception is thrown so showDialogAndDoRecord's
            // FileNotFoundException branch fails the callback with the storage message.
            CustomToast.showFailToast("创建缓存目录失败，请检查创建目录的权限！");
            throw new FileNotFoundException("请检查SD卡是否已准备好！");
        }

        if (needConfirm) {
            if (!UserInfoMannage.hasLogined()) {
                callback.callback(NativeResponse.fail(-1, "请先登录"));
                return;
            }
            //如果当前界面没有弹过，则需要弹;否则不需要弹
            Boolean isDialogShown = dialogShowMap.get(hybridContainer);
            // A missing entry counts as not yet confirmed for this container.
            if (isDialogShown == null ? false : isDialogShown.booleanValue()) {
                doRecordReal(hybridContainer, callback, holder);
            } else {
                if (mDialogBuilder == null) {
                    mDialogBuilder = new DialogBuilder(hybridContainer.getActivityContext());
                    mDialogBuilder.setMessage("当前页面请求录音功能");
                    // Not cancelable, so the dialog ends through one of its two buttons, and each
                    // button answers the callback.
                    mDialogBuilder.setCancelable(false);
                    mDialogBuilder.setCancelBtn(R.string.host_cancel, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            callback.callback(NativeResponse.fail(-1, "用户取消"));
                        }
                    });
                    mDialogBuilder.setOkBtn(R.string.host_confirm, new DialogBuilder.DialogCallback() {
                        @Override
                        public void onExecute() {
                            // The flag is stored before recording starts; onDestroy removes it,
                            // while reset keeps it, so a reset page is not asked again.
                            dialogShowMap.put(hybridContainer, Boolean.TRUE);
                            doRecordReal(hybridContainer, callback, holder);
                        }
                    });
                    mDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the field on dismiss lets the next request build a fresh
                            // dialog with the current context and callback.
                            mDialogBuilder = null;
                        }
                    });
                    mDialogBuilder.showConfirm();
                }
            }
        } else {
            if (!UserInfoMannage.hasLogined()) {
                callback.callback(NativeResponse.fail(-1, "请先登录"));
                return;
            }
            doRecordReal(hybridContainer, callback, holder);
        }
    }

    private void doRecordReal(
        IHybridContainer hybridContainer,
        BaseJsSdkAction.AsyncCallback callback,
        RecordPropertyHolder holder
    ) {
        // The recording status is set before initModuleInfo, which also stops any playback on the
        // shared player and clears the holder's voice state. It goes back to 0 if recording cannot
        // start.
        holder.sRecordStatus = 1001;
        initModuleInfo(holder);
        if (!doStartRecord(hybridContainer, holder, callback)) {
            holder.sRecordStatus = 0;
            return;
        }
        // The request is answered first with status "recording" and zero time, then the listener
        // gets onRecordStart and onRecordStateChange, each with zero duration and current time.
        callback.callback(NativeResponse.success(
            getCallBackParams(
                hybridContainer,
                holder.mRecordLocalId,
                holder.sStartTime,
                0,
                holder.mDurationUntilNow,
                "recording",
                holder
            )
        ));
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStart")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    0,
                    0,
                    "recording",
                    "onRecordStart",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    0,
                    0,
                    "recording",
                    "onRecordStateChange",
                    holder
                )
            ));
        }
    }

    /**
     * 开始录音. Returns false, after failing the request, when there is no file to record to.
     */
    private boolean doStartRecord(
        IHybridContainer hybridContainer,
        RecordPropertyHolder holder,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        // Makes a new recorder, takes its output path, derives the local id from the file name,
        // applies pending effects, starts recording and starts the progress timer. Returns false
        // only when the recorder gives no path.
        Logger.d(TAG, "doStartRecord IN");
        FragmentActivity activity = hybridContainer.getActivityContext();
        // Replaces the static recorder, so any earlier recorder must already have been released by
        // resetForStartRecord.
        mediaRecorder = new JsXmRecorder(activity, null);

        holder.mRecAudioFile = mediaRecorder.getRecordFilePath();
        if (TextUtils.isEmpty(holder.mRecAudioFile)) {
            callback.callback(NativeResponse.fail(-1, "获取存储录音文件路径失败"));
            return false;
        }

        // The local id is the file name without folder or extension: for "/dir/abc123.ext",
        // lastIndex is at the last separator and dotIndex at the dot, giving "abc123".
        StringBuilder strFileName = new StringBuilder(holder.mRecAudioFile);
        int lastIndex = strFileName.lastIndexOf(File.separator);
        int dotIndex = strFileName.lastIndexOf(".");
        String fileName = holder.mRecAudioFile.substring(lastIndex + 1, dotIndex);

        if (TextUtils.isEmpty(holder.mRecAudioFile)) {
            callback.callback(NativeResponse.fail(-1, "获取录音文件名称失败"));
            return false;
        }

        Logger.d(TAG, "doStartRecord mRecordLocalId:" + fileName);
        // Overwrites the temporary "x" id set by initModuleInfo, so events and the name field
        // match the real file.
        holder.mRecordLocalId = fileName;
        holder.inThePause = false;
        holder.isPlayPaused = false;

        // 设置混响效果
        if (mTempSpId != -1 && mediaRecorder != null) {
            mediaRecorder.useAudioSpEffect(mTempSpId);
            mTempSpId = -1;
        }
        // 设置变声效果
        if (mTempBeautyFilterId != -1 && mediaRecorder != null) {
            mediaRecorder.useAudioBeautify(mTempBeautyFilterId);
            mTempBeautyFilterId = -1;
        }

        if (mediaRecorder != null) {
            mediaRecorder.startRecord();
        }

        // Started after the recorder, and it sets mStartRecordTime, so timing counts from the real
        // start.
        startCallRecordingListener(hybridContainer, holder);

        Logger.d(TAG, "doStartRecord OUT");
        return true;
    }

    /**
     * 录音过程中回调
     */
    private void startCallRecordingListener(final IHybridContainer hybridContainer, final RecordPropertyHolder holder) {
        Logger.d(TAG, "startCallRecordingListener IN");
        // Cancelling first keeps a single recording timer even when start or resume is called
        // while one is running.
        stopCallRecordingListener();

        // Start of the current segment; getRecordDurationTime adds mDurationUntilNow to time
        // elapsed since this point.
        holder.mStartRecordTime = System.currentTimeMillis();
        mRecordingTimer = new Timer();
        mRecordingTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Once elapsed time passes SECOND_TIME_OUT, recording stops from the timer thread
                // with a null callback, so the page learns of it only through onRecordEnd and
                // onRecordStateChange events.
                if (getRecordDurationTime(holder) > SECOND_TIME_OUT) {
                    stopRecord(hybridContainer, holder, null);
                } else {
                    if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
                        holder.listener.callback(NativeResponse.success(
                            getCallBackParams(
                                hybridContainer,
                                holder.mRecordLocalId,
                                holder.sStartTime,
                                getRecordDurationTime(holder),
                                getRecordDurationTime(holder),
                                "recording",
                                "onRecordStateChange",
                                holder
                            )
                        ));
                    }
                }
            }
        };
        // First run after 100 ms, then every 1000 ms, on the Timer's own background thread, so
        // these listener callbacks do not come from the main thread.
        mRecordingTimer.schedule(mRecordingTimerTask, 100, 1000);
        Logger.d(TAG, "startCallRecordingListener OUT");
    }

    /**
     * Cancels and nulls both the task and the timer; does nothing when none is running.
     */
    private void stopCallRecordingListener() {
        Logger.d(TAG, "stopCallRecordingListener IN");
        if (mRecordingTimerTask != null) {
            mRecordingTimerTask.cancel();
            mRecordingTimerTask = null;
        }
        if (mRecordingTimer != null) {
            mRecordingTimer.cancel();
            mRecordingTimer = null;
        }
        Logger.d(TAG, "stopCallRecordingListener OUT");
    }

    /**
     * 音频播放过程中回调
     */
    private void startCallPlayingListener(final IHybridContainer hybridContainer, final RecordPropertyHolder holder) {
        Logger.d(TAG, "startCallPlayingListener IN");
        stopCallPlayingListener();
        mPlayingTimer = new Timer();
        mPlayingTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.d(TAG, "PlayCurrentTime: " + getPlayCurrentTime() + "  PlayDurationTime: " + getPlayDurationTime());
                if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
                    holder.listener.callback(NativeResponse.success(
                        getCallBackParams(
                            hybridContainer,
                            holder.mVoiceLocalId,
                            holder.sStartTime,
                            getPlayDurationTime(),
                            getPlayCurrentTime(),
                            "playing",
                            "onPlayVoiceStateChange",
                            holder
                        )
                    ));
                }
            }
        };
        mPlayingTimer.schedule(mPlayingTimerTask, 100, 1000);

        Logger.d(TAG, "startCallPlayingListener OUT");
    }

    private void stopCallPlayingListener() {
        Logger.d(TAG, "stopCallPlayingListener IN");
        if (mPlayingTimerTask != null) {
            mPlayingTimerTask.cancel();
            mPlayingTimerTask = null;
        }
        if (mPlayingTimer != null) {
            mPlayingTimer.cancel();
            mPlayingTimer = null;
        }

        Logger.d(TAG, "stopCallPlayingListener OUT");
    }

    /**
     * 暂停录制
     */
    private void pauseRecord(
        final IHybridContainer hybridContainer,
        final RecordPropertyHolder holder,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        Logger.d(TAG, "pauseRecord IN");
        if (holder.sRecordStatus != 1001) {
            callback.callback(NativeResponse.fail(-1, "请先开始录音"));
            return;
        }
        holder.sRecordStatus = 1002;
        holder.isPause = true;
        holder.inThePause = true;
        holder.isPlayPaused = false;
        //暂停录制前先暂停背景音乐
        pauseBgm();
        if (mediaRecorder != null) {
            mediaRecorder.pauseRecord();
        }
        stopCallRecordingListener();

        try {
            // Duration comes from the file itself, not from the timer. If it reads 5200 ms, then
            // three seconds after resume getRecordDurationTime gives 3000 + 5200 = 8200. A read
            // error makes it 0.
            holder.mDurationUntilNow = getVoiceDuration(holder.mRecAudioFile);
        } catch (Exception e) {
            holder.mDurationUntilNow = 0;
            e.printStackTrace();
        }
        if (callback != null) {
            callback.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "paused",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "paused",
                    "onRecordStateChange",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordPause")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "paused",
                    "onRecordPause",
                    holder
                )
            ));
        }
        Logger.d(TAG, "pauseRecord OUT");
    }

    /**
     * Focuses the container, pausing other containers, then pauses its own recording.
     */
    protected void pauseRecord(final IHybridContainer hybridContainer, BaseJsSdkAction.AsyncCallback callback) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);

        pauseRecord(hybridContainer, holder, callback);
    }

    /**
     * Moves a paused holder (1002) back to 1001 on the same recorder, otherwise fails the
     * callback. Playback on the shared player is stopped first, and a pending reverb is applied
     * again, though a pending voice filter is not. The timer restarts with a new mStartRecordTime
     * while mDurationUntilNow keeps the paused length, so reported time continues from the pause.
     */
    public void resumeRecord(
        final IHybridContainer hybridContainer,
        JSONObject obj,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        Logger.d(TAG, "resumeRecord IN");
        if (holder.sRecordStatus != 1002) {
            callback.callback(NativeResponse.fail(-1, "请先暂停录音"));
            return;
        }
        holder.sRecordStatus = 1001;

        // Playback state is reset by hand and doStopVoice stops the player, so no onPlayVoiceEnd
        // event is sent.
        holder.sVoiceStatus = 0;
        holder.inThePause = false;
        doStopVoice();

        // 设置混响效果
        if (mTempSpId != -1 && mediaRecorder != null) {
            mediaRecorder.useAudioSpEffect(mTempSpId);
            mTempSpId = -1;
        }
        if (mediaRecorder != null) {
            mediaRecorder.startRecord();
        }

        startCallRecordingListener(hybridContainer, holder);
        callback.callback(NativeResponse.success(
            getCallBackParams(
                hybridContainer,
                holder.mRecordLocalId,
                holder.sStartTime,
                holder.mDurationUntilNow,
                holder.mDurationUntilNow,
                "recording",
                holder
            )
        ));

        if (holder.listener != null && holder.listenerTypes.contains("onRecordResume")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "recording",
                    "onRecordResume",
                    holder
                )
            ));
        }

        if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "recording",
                    "onRecordStateChange",
                    holder
                )
            ));
        }

        Logger.d(TAG, "resumeRecord OUT");
    }

    /**
     * Focuses the container, pausing other containers, then stops its own recording.
     */
    public void stopRecord(final IHybridContainer hybridContainer, BaseJsSdkAction.AsyncCallback callback) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        stopRecord(hybridContainer, holder, callback);
    }

    /**
     * Ends a recording from 1001 or 1002, setting 1003; any other status fails a non-null
     * callback. The timer stops before the recorder so no progress tick comes after the stop. The
     * final duration is then read from the file, and the callback (if any) and onRecordEnd and
     * onRecordStateChange events report it. The recording timer calls this with a null callback at
     * timeout.
     */
    public void stopRecord(
        final IHybridContainer hybridContainer,
        final RecordPropertyHolder holder,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        Logger.d(TAG, "stopRecord IN");

        if (holder.sRecordStatus != 1001
            && holder.sRecordStatus != 1002) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "请先开始录音"));
            }
            return;
        }
        holder.sRecordStatus = 1003;
        holder.isPlayPaused = false;
        stopCallRecordingListener();

        // With no file path the recorder was never started for this holder, so only the status and
        // events change.
        if (!TextUtils.isEmpty(holder.mRecAudioFile)) {
            doStopRecord(holder, callback);
        }

        // The file is measured after doStopRecord has finished writing it; any read error gives 0.
        try {
            holder.mDurationUntilNow = getVoiceDuration(holder.mRecAudioFile);
        } catch (Exception e) {
            e.printStackTrace();
            holder.mDurationUntilNow = 0;
        }

        if (callback != null) {
            callback.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "stopped",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordEnd")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "stopped",
                    "onRecordEnd",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mRecordLocalId,
                    holder.sStartTime,
                    holder.mDurationUntilNow,
                    holder.mDurationUntilNow,
                    "stopped",
                    "onRecordStateChange",
                    holder
                )
            ));
        }
        Logger.d(TAG, "stopRecord OUT");
    }

    /**
     * Only pauses background music when a recorder exists and reports it playing.
     */
    public void pauseBgm() {
        if (mediaRecorder != null && mediaRecorder.isBGMPlaying()) {
            mediaRecorder.pauseBGM();
        }
    }

    /**
     * Stops and releases the shared recorder and sets it to null, so later calls skip recorder
     * steps through their null checks. If stopping throws, the reference is left as it was and the
     * failure goes to a non-null callback.
     */
    public void doStopRecord(RecordPropertyHolder holder, BaseJsSdkAction.AsyncCallback callback) {
        Logger.d(TAG, "doStopRecord IN");
        try {
            holder.isPlayPaused = false;
            if (mediaRecorder != null) {
                mediaRecorder.stopRecord();
                mediaRecorder.release();
            }

            mediaRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "录音停止失败"));
            }
        }

        Logger.d(TAG, "doStopRecord OUT");
    }

    /**
     * Elapsed milliseconds are current time minus mStartRecordTime plus mDurationUntilNow: with a
     * segment started 2000 ms ago and 5200 ms already recorded it returns 7200.
     */
    private long getRecordDurationTime(final RecordPropertyHolder holder) {
        long currentTime = System.currentTimeMillis();

        Logger.d(TAG, "currentTime: " + currentTime + " , mStartRecordTime" + holder.mStartRecordTime + ", mDurationUntilNow:" + holder.mDurationUntilNow);
        return currentTime - holder.mStartRecordTime + holder.mDurationUntilNow;
    }

    /**
     * Returns the player's position, or 0 when there is no player or the position is negative, so
     * it is never below 0.
     */
    private long getPlayCurrentTime() {
        int playCurrentTime = (mPlayer != null) ? mPlayer.getCurrentPosition() : -1;
        playCurrentTime = (playCurrentTime >= 0) ? playCurrentTime : 0;
        return playCurrentTime;
    }

    /**
     * Same rule as getPlayCurrentTime applied to the duration: no player or a negative value gives
     * 0.
     */
    private long getPlayDurationTime() {
        long playDurationTime = (mPlayer != null) ? mPlayer.getDuration() : -1;
        playDurationTime = (playDurationTime >= 0) ? playDurationTime : 0;
        return playDurationTime;
    }


    /**
     * Opens the file in a temporary MediaPlayer, prepares it synchronously and returns its
     * duration in milliseconds, then releases it. Exceptions reach the callers, which use 0.
     */
    private long getVoiceDuration(String audioFilePath) throws IOException {
        Logger.d(TAG, "getVoiceDuration IN");
        MediaPlayer tempMp = new MediaPlayer();
        tempMp.setDataSource(audioFilePath);
        tempMp.prepare();
        long duration = tempMp.getDuration();

        tempMp.release();
        return duration;
    }

    /**
     * Stops any current playback for this holder, then plays the holder's recorded file. The
     * page's localId parameter is required but only returned as the id in events. The player is
     * reused and reset, or created on first use. After the success callback and onPlayVoiceStart,
     * the playing timer starts.
     */
    protected void playVoice(
        final IHybridContainer hybridContainer,
        JSONObject obj,
        BaseJsSdkAction.AsyncCallback callback
    ) {

        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        if (holder.sVoiceStatus == 2001
            || holder.sVoiceStatus == 2002) {
            //停止当前播放
            stopVoice(hybridContainer, null);
        }

        // The id is stored for event responses only; the audio source is always
        // holder.mRecAudioFile below.
        holder.mVoiceLocalId = obj.optString("localId");
        if (TextUtils.isEmpty(holder.mVoiceLocalId)) {
            callback.callback(NativeResponse.fail(-1, "localId 参数错误"));
            return;
        }

        holder.sVoiceStatus = 2001;

        // MediaPlayer accepts setDataSource only in its idle state, so a reused player is reset
        // first.
        if (mPlayer == null) {
            mPlayer = new SimpleMediaPlayer();
        } else {
            mPlayer.reset(); // 先reset 再setDataSource
        }

        holder.type = 4097;
        holder.sStartTime = System.currentTimeMillis();

        // Natural completion goes through stopVoice, which sets 2003 and sends end events with a
        // null callback.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopVoice(hybridContainer, null);
            }
        });
        String audioUrl = holder.mRecAudioFile;
        if (TextUtils.isEmpty(audioUrl)) {
            callback.callback(NativeResponse.fail(-1, "播放失败,录音文件路径为空"));
            return;
        }
        try {
            // Stored so resumeVoice can tell whether another holder has since loaded a different
            // source into the shared player.
            holder.voiceSourcePath = audioUrl;
            mPlayer.setDataSource(audioUrl);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            callback.callback(NativeResponse.fail(-1, "播放失败," + e.getMessage()));
            return;
        }

        callback.callback(NativeResponse.success(
            getCallBackParams(
                hybridContainer,
                holder.mVoiceLocalId,
                holder.sStartTime,
                getPlayDurationTime(),
                getPlayCurrentTime(),
                "playing",
                holder
            )
        ));

        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStart")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "playing",
                    "onPlayVoiceStart",
                    holder
                )
            ));
        }

        startCallPlayingListener(hybridContainer, holder);
        Logger.d(TAG, "playVoice OUT");
    }

    /**
     * Pauses playback from 2001 to 2002 when the player exists, otherwise fails a non-null
     * callback. The position is saved for resumeVoice. The timer is stopped only after the
     * callback and events, so their position matches the pause point.
     */
    private void pauseVoice(
        final IHybridContainer hybridContainer,
        final RecordPropertyHolder holder,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        if (holder.sVoiceStatus != 2001 || mPlayer == null) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "请先播放录音"));
            }
            return;
        }

        holder.sVoiceStatus = 2002;
        Logger.d(TAG, "pauseVoice IN");
        mPlayer.pause();
        // Needed when resumeVoice has to re-prepare the player because it was reused for another
        // source.
        holder.voicePosition = mPlayer.getCurrentPosition();
        holder.isPlayPaused = true;
        if (callback != null) {
            callback.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "paused",
                    holder
                )
            ));
        }

        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "paused",
                    "onPlayVoiceStateChange",
                    holder
                )
            ));
        }

        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoicePause")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "paused",
                    "onPlayVoicePause",
                    holder
                )
            ));
        }

        stopCallPlayingListener();
        Logger.d(TAG, "pauseVoice OUT");
    }

    /**
     * Focuses the container, pausing other containers, then pauses this holder's playback.
     */
    protected void pauseVoice(
        final IHybridContainer hybridContainer,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);

        pauseVoice(hybridContainer, holder, callback);

    }

    /**
     * Resumes a holder at 2002, otherwise fails the callback. If the shared player now holds
     * another source, it re-prepares this holder's file, installs the completion listener again
     * and seeks to the saved position. A failed seek is ignored and playback starts from the
     * beginning; a failed prepare fails the callback.
     */
    public void resumeVoice(
        final IHybridContainer hybridContainer,
        JSONObject obj, BaseJsSdkAction.AsyncCallback callback
    ) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        if (holder.sVoiceStatus != 2002) {
            callback.callback(NativeResponse.fail(-1, "请先暂停播放录音"));
            return;
        }
        // 数据源变化时重新准备播放器
        String existPath = mPlayer.getDataSource();
        // If A paused at 4000 ms on fileA and B then played fileB, existPath is fileB, so fileA is
        // prepared again and playback resumes at 4000.
        if (!holder.voiceSourcePath.equals(existPath)) {
            try {
                doPreparePlayer(holder.voiceSourcePath);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        stopVoice(hybridContainer, null);
                    }
                });
                try {
                    mPlayer.seekTo(holder.voicePosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.callback(NativeResponse.fail());
                return;
            }
        }

        mPlayer.start();
        holder.sVoiceStatus = 2001;
        Logger.d(TAG, "resumeAudio IN");
        callback.callback(NativeResponse.success(
            getCallBackParams(
                hybridContainer,
                holder.mVoiceLocalId,
                holder.sStartTime,
                getPlayDurationTime(),
                getPlayCurrentTime(),
                "playing",
                holder
            )
        ));

        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceResume")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "playing",
                    "onPlayVoiceResume",
                    holder
                )
            ));
        }

        startCallPlayingListener(hybridContainer, holder);
        Logger.d(TAG, "resumeAudio OUT");
    }

    /**
     * Gets the shared player into the prepared state for the given source, creating it or
     * resetting it first; prepare runs synchronously and its exceptions reach the caller.
     */
    private void doPreparePlayer(String audioSource) throws Exception {

        if (mPlayer == null) {
            mPlayer = new SimpleMediaPlayer();
        } else {
            mPlayer.reset();
            // 先reset 再setDataSource
        }

        mPlayer.setDataSource(audioSource);
        mPlayer.prepare();
    }

    /**
     * Stops the playing timer and the shared player and leaves the player reset. It changes no
     * holder status and sends no events; callers do that.
     */
    private void doStopVoice() {
        stopCallPlayingListener();
        if (mPlayer != null) {
            mPlayer.stop();
            // Clearing the completion listener stops the old listener, which captured its
            // container, from firing after the player is reused.
            mPlayer.setOnCompletionListener(null);
            mPlayer.reset();
        }
    }

    /**
     * Focuses the container, pausing other containers, then stops this holder's playback.
     */
    protected void stopVoice(
        final IHybridContainer hybridContainer,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        stopVoice(hybridContainer, holder, callback);

    }

    /**
     * Stops playback from 2001 or 2002, setting 2003; any other status fails a non-null callback.
     * The player is stopped and reset before the callback and onPlayVoiceEnd and
     * onPlayVoiceStateChange events are built, so their times come from the reset player.
     */
    private void stopVoice(
        final IHybridContainer hybridContainer,
        final RecordPropertyHolder holder,
        BaseJsSdkAction.AsyncCallback callback
    ) {
        if (holder.sVoiceStatus != 2001
            && holder.sVoiceStatus != 2002) {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "请先开始播放"));
            }
            return;
        }

        holder.sVoiceStatus = 2003;

        doStopVoice();

        if (callback != null) {
            callback.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "stopped",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceEnd")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "stopped",
                    "onPlayVoiceEnd",
                    holder
                )
            ));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
            holder.listener.callback(NativeResponse.success(
                getCallBackParams(
                    hybridContainer,
                    holder.mVoiceLocalId,
                    holder.sStartTime,
                    getPlayDurationTime(),
                    getPlayCurrentTime(),
                    "stopped",
                    "onPlayVoiceStateChange",
                    holder
                )
            ));
        }
        // Cleared only after the events, so they still carry the id being stopped.
        holder.mVoiceLocalId = null;
        Logger.d(TAG, "stopVoice OUT");
    }

    @Override
    public void onDestroy(IHybridContainer container) {
        super.onDestroy(container);
        if (mDialogBuilder != null && mDialogBuilder.isShowing()) {
            mDialogBuilder.dismiss();
        }

        // Unlike reset, destroying the page also forgets its confirmation, so a new page in that
        // container is asked again.
        dialogShowMap.remove(container);
        clear(container);
    }

    /**
     * Same teardown as onDestroy except that dialogShowMap keeps this container's confirmation.
     */
    @Override
    public void reset(IHybridContainer container) {
        super.reset(container);
        if (mDialogBuilder != null && mDialogBuilder.isShowing()) {
            mDialogBuilder.dismiss();
        }
        clear(container);
    }

    /**
     * Removes the container's holder, stopping an active recording (1001) or, otherwise, active or
     * paused playback (2001, 2002) with null callbacks so only listener events go out. It then
     * clears the whole format map, not just this container's entry, and releases the shared
     * recorder.
     */
    private void clear(IHybridContainer container) {
        RecordPropertyHolder holder = manager.remove(container);
        if (holder != null) {
            if (holder.sRecordStatus == 1001) {
                stopRecord(container, holder, null);
            } else if (holder.sVoiceStatus == 2001
                || holder.sVoiceStatus == 2002) {
                stopVoice(container, holder, null);
            }

        }

        // With the map empty, getRecordFileEndFix returns its default for every container until
        // startRecord stores a format again.
        recordFormatMap.clear();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Same stopping and releasing as clear, but the holder stays in the map for the new recording.
     * getHolderAndFocus always returns a holder, so the null check is always true.
     */
    private void resetForStartRecord(final IHybridContainer hybridContainer) {
        RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        if (holder != null) {
            if (holder.sRecordStatus == 1001) {
                stopRecord(hybridContainer, holder, null);
            } else if (holder.sVoiceStatus == 2001
                || holder.sVoiceStatus == 2002) {
                stopVoice(hybridContainer, holder, null);
            }

        }

        recordFormatMap.clear();
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 组装回调事件的参数
     */
    private JSONObject getCallBackParams(
        IHybridContainer hybridContainer,
        String localId,
        long startTime,
        long duration,
        long currentTime,
        String status,
        String eventType,
        RecordPropertyHolder holder
    ) {

        // The name field is localId plus the container's extension, startTime is formatted by
        // getStringTime, and size is the holder's file in KB whatever localId is passed. A
        // JSONException is only printed, so a partly filled object may be returned.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("localId", localId);
            jsonObj.put("name", getRecordFileName(hybridContainer, localId));
            jsonObj.put("startTime", getStringTime(startTime));
            jsonObj.put("duration", duration);
            jsonObj.put("currentTime", currentTime);
            jsonObj.put("size", getFileSize(hybridContainer, localId, holder));
            jsonObj.put("status", status);

            // org.json's put removes the key when the value is null, so responses built by the
            // shorter overload carry no eventType.
            jsonObj.put("eventType", eventType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObj;
    }

    /**
     * 组装回调事件的参数
     */
    private JSONObject getCallBackParams(
        IHybridContainer hybridContainer,
        String localId,
        long startTime,
        long duration,
        long currentTime,
        String status,

        RecordPropertyHolder holder
    ) {
        // Request callbacks use this overload: the same fields with a null event type.
        return getCallBackParams(hybridContainer, localId, startTime, duration, currentTime, status, null, holder);
    }

    /**
     * 时间格式
     */
    private String getStringTime(long milSecond) {
        // Formats to minute precision as yearMonthDayHourMinute with no separators, using the
        // default locale and time zone; the hh pattern gives a twelve-hour clock hour with no AM
        // or PM marker.
        Date date = new Date(milSecond);
        //格式转换器
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddhhmm");
        return format.format(date);
    }


    /**
     * Reads the holder's recorded file and returns its length in whole kilobytes by integer
     * division: 1500 bytes gives 1 and under 1024 bytes gives 0. No path or no such file also
     * gives 0.
     */
    private long getFileSize(IHybridContainer container, String localId, RecordPropertyHolder holder) {
        String path;
        try {
            path = holder.mRecAudioFile;
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        }
        long size = 0L;
        if (path != null) {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                size = file.length();
            }
        }
        return size / 1024;
    }

    /**
     * Joins the record bundle's output directory, the local id, a dot and the container's
     * extension, so it needs the record bundle to be loaded.
     */
    private String getRecordFilePath(IHybridContainer container, String localId) throws Exception {
        return ((RecordActionRouter)Router.getActionRouter("record")).getFunctionAction().getRecOutPath() + localId + "." + getRecordFileEndFix(container);
    }

    /**
     * For local id "abc123" and no stored format this gives "abc123.acc".
     */
    private String getRecordFileName(IHybridContainer container, String localId) {
        return String.format("%s.%s", localId, getRecordFileEndFix(container));
    }

    /**
     * Uses the format stored for the container, falling back to the default when the container is
     * null or has no entry, such as after clear or resetForStartRecord empties the map.
     */
    private String getRecordFileEndFix(IHybridContainer container) {
        String defaultValue = "acc";
        String format = container != null && recordFormatMap.get(container) != null ? recordFormatMap.get(container) : defaultValue;
        return format;
    }
}

/*
 * Backs the hybrid page's recording and voice-playback calls with one shared MediaRecorder and one
 * shared player, and keeps per-container state in RecordPropertyHolder objects. Entry points look
 * up their holder through getHolderAndFocus, which first pauses or stops any other holder that is
 * recording or playing. Each holder then moves through status codes: 1001, 1002 and 1003 for
 * recording, and 2001, 2002 and 2003 for playback. Every reply uses the JSON shape built by
 * getCallBackParams. A recording is made of piece files, one per start or resume, which pause and
 * stop append into a single file named by the session's localId; playVoice and getFileSize later
 * find that file under the record bundle's output directory. Starting needs the record bundle,
 * RECORD_AUDIO permission and a logged-in user, and can also ask through a confirm dialog.
 */
package com.ximalaya.ting.android.host.hybrid.provider.media.reocrd;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.framework.view.dialog.DialogBuilder;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.hybrid.provider.media.BaseMediaAction;
import com.ximalaya.ting.android.host.hybrid.provider.media.SimpleMediaPlayer;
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
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRecordAction extends BaseMediaAction {

    protected static final String TAG = BaseRecordAction.class.getSimpleName();

    /**
     * Confirm dialog for the current needConfirm request. It is non-null while a dialog exists and
     * goes back to null on dismiss. It is per instance, unlike the static maps below.
     */
    private DialogBuilder mDialogBuilder;
    /**
     * Per-container recording and playback state. Because the map is static and weakly keyed, all
     * instances share it, and an entry disappears once its container is garbage collected; clear
     * removes an entry earlier.
     */
    private static WeakHashMap<IHybridContainer, RecordPropertyHolder> manager
            = new WeakHashMap<>();
    /**
     * Containers whose user pressed OK in the confirm dialog; later needConfirm requests from the
     * same container record without asking. onDestroy forgets this consent and reset keeps it.
     */
    private static WeakHashMap<IHybridContainer, Boolean> dialogShowMap
            = new WeakHashMap<>();
    /**
     * Chosen file extension per container, m4a or amr, set by startRecord from resType. It is read
     * through getRecordFileEndFix, which falls back to amr.
     */
    private static WeakHashMap<IHybridContainer, String> recordFormatMap
            = new WeakHashMap<>();
    /**
     * One player and one recorder serve every container, which is why getHolderAndFocus pauses or
     * stops the other holders before a container uses them.
     */
    private static SimpleMediaPlayer mPlayer = null;
    /**
     * Recreated on every start or resume by doStartRecord. After doStopRecord it is reset but
     * stays non-null.
     */
    private static MediaRecorder mRecorder = null;
    /**
     * Public switch read on each m4a start: true selects MediaRecorder.OutputFormat.DEFAULT and
     * false selects MPEG_4. AMR recording ignores it.
     */
    public static boolean sUseAACADTSOutputFormat = true;

    /**
     * Only one recording timer and one playing timer exist across all containers, and starting
     * either cancels the previous one first.
     */
    private static Timer mRecordingTimer;
    private static TimerTask mRecordingTimerTask;
    private static Timer mPlayingTimer;
    private static TimerTask mPlayingTimerTask;

    /**
     * Returns this container's holder, creating and storing it on first use. Before that it
     * releases the shared recorder and player from every other holder. Another holder that is
     * recording is paused, or stopped when this container's format is m4a, since m4a pause is
     * refused. Another holder that is playing is paused. Those holders' listeners get the usual
     * events, and no request callback is passed.
     */
    private RecordPropertyHolder getHolderAndFocus(IHybridContainer container) {
        RecordPropertyHolder currentHolder = manager.get(container);
        for (RecordPropertyHolder holder : manager.values()) {
            if (holder != currentHolder) {
                if (holder.sRecordStatus == 1001) {
                    if ("m4a".equals(getRecordFileEndFix(container))) {
                        stopRecord(container, holder, null);
                    } else {
                        pauseRecord(container, holder, null);
                    }
                } else if (holder.sVoiceStatus == 2001) {
                    pauseVoice(container, holder, null);
                }
            }
        }
        if (currentHolder == null) {
            currentHolder = new RecordPropertyHolder();
            manager.put(container, currentHolder);
        }
        return currentHolder;
    }

    /**
     * Resets a holder for a new recording session. Type 4096 marks it as recording for
     * getFileSize. The localId, "x" plus the current milliseconds, names the merged file. Duration
     * restarts at 0, and shared playback is stopped because the holder's voice state is cleared.
     */
    private void initModuleInfo(RecordPropertyHolder holder) {
        holder.type = 4096;
        holder.sStartTime = System.currentTimeMillis();
        holder.mDurationUntilNow = 0;
        holder.mRecordLocalId = "x" + System.currentTimeMillis();
        Logger.d(TAG, "当前录音LocalId - " + holder.mRecordLocalId);
        holder.sVoiceStatus = 0;
        holder.mVoiceLocalId = "";
        doStopVoice();
    }

    /**
     * Stores the listener and the event names it wants; each event below is sent only when its
     * name is in listenerTypes. Each call replaces the set rather than adding to it.
     */
    protected void register(final IHybridContainer container, BaseJsSdkAction.AsyncCallback listener, Set<String> listenerTypes) {
        RecordPropertyHolder holder = getHolderAndFocus(container);
        holder.listenerTypes = listenerTypes;
        holder.listener = listener;
    }

    /**
     * Starts a recording. Because the format is stored before getHolderAndFocus runs, that call
     * chooses between pausing and stopping other holders by this request's format. Without
     * RECORD_AUDIO, permission is requested through the main bundle, and once granted the
     * recording starts with needConfirm false, so no confirm dialog follows the system prompt.
     */
    public void startRecord(final IHybridContainer hybridContainer, JSONObject jsObj, final BaseJsSdkAction.AsyncCallback callback, final boolean needConfirm) {
        String resType = jsObj.optString("resType");
        // Any other resType, including a missing one, selects amr.
        if ("m4a".equals(resType)) {
            recordFormatMap.put(hybridContainer, "m4a");
        } else {
            recordFormatMap.put(hybridContainer, "amr");
        }
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);

        final Activity topActivity = MainApplication.getTopActivity();
        boolean hasPermission = ContextCompat.checkSelfPermission(hybridContainer.getActivityContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            // The permission request needs a top activity that can receive its result. Otherwise
            // nothing starts and this method sends no reply.
            if (topActivity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
                try {
                    IMainFunctionAction mainFunctionAction = ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction();
                    mainFunctionAction.checkPermission(topActivity,
                                                       (IMainFunctionAction.ISetRequestPermissionCallBack) topActivity,
                                                       new HashMap<String, Integer>() {{
                                                           put(Manifest.permission.RECORD_AUDIO, R.string.host_deny_perm_record);
                                                       }},
                                                       new IMainFunctionAction.IPermissionListener() {

                                                           @Override
                                                           public void havedPermissionOrUseAgree() {
                                                               showDialogAndDoRecord(hybridContainer,callback,false,holder);
                                                           }

                                                           @Override
                                                           public void userReject(Map<String, Integer> map) {
                                                               callback.callback(NativeResponse.fail(-1L,"获取录音权限失败"));
                                                           }
                                                       });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            showDialogAndDoRecord(hybridContainer,callback,needConfirm, holder);
        }
        Logger.d(TAG, "startRecord OUT");
    }

    /**
     * Asks the router for the record bundle, installing it when needed, and continues from the
     * install callback, so the start itself is asynchronous. Exceptions from the start path become
     * replies: FileNotFoundException points to storage, SecurityException to the microphone, and
     * anything else is reported with its text.
     */
    private void showDialogAndDoRecord(final IHybridContainer hybridContainer, final BaseJsSdkAction.AsyncCallback callback, final boolean needConfirm, final RecordPropertyHolder holder) {
        // The callbacks fire for any bundle install, so each one filters on the record bundle's
        // name. Either install error fails the call.
        Router.getActionByCallback("record", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                if (Configure.recordBundleModel.bundleName.equals(bundleModel.bundleName)) {
                    try {
                        Logger.d(TAG, "startRecord IN");
                        startRecordWhenRecordInstalled(hybridContainer, callback,needConfirm,holder);
                    } catch (FileNotFoundException fne) {
                        fne.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "请检查SD卡是否已准备好"));
                    } catch (SecurityException se) {
                        se.printStackTrace();
                        callback.callback(NativeResponse.fail(-1, "请检查麦克风权限是否打开"));
                    } catch (Exception e) {
                        callback.callback(NativeResponse.fail(-1, "Error:" + e));
                    }
                }
            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                if (Configure.recordBundleModel.bundleName.equals(bundleModel.bundleName)) {
                    callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                }
            }

            @Override
            public void onRemoteInstallError(Throwable e, BundleModel bundleModel) {
                if (Configure.recordBundleModel.bundleName.equals(bundleModel.bundleName)) {
                    callback.callback(NativeResponse.fail(-1, "录音模块安装失败"));
                }
            }
        });
    }

    /**
     * Requires the record bundle's cache directories first, then a logged-in user. With
     * needConfirm, a container that already consented records at once. Otherwise a non-cancelable
     * dialog asks: Cancel fails the request, and OK stores the consent and records. Without
     * needConfirm, only the login check applies.
     */
    private void startRecordWhenRecordInstalled(final IHybridContainer hybridContainer, final BaseJsSdkAction.AsyncCallback callback,final boolean needConfirm, final RecordPropertyHolder holder) throws Exception {
        RecordActionRouter router = ((RecordActionRouter) Router.getActionRouter("record"));
        boolean isSuccess = router.getFunctionAction().initCacheDirs();
        if (!isSuccess) {
            CustomToast.showFailToast("创建缓存目录失败，请检查创建目录的权限！");
            throw new FileNotFoundException("请检查SD卡是否已准备好！");
        }
        if (needConfirm) {
            if (UserInfoMannage.hasLogined()) {
                Boolean result = dialogShowMap.get(hybridContainer);
                if (result != null && result) {
                    doRecordReal(hybridContainer, callback, holder);
                } else {
                    // A dialog is built only when none exists. While one is open, a further
                    // request shows no second dialog and gets no reply from this branch.
                    if (mDialogBuilder == null) {
                        mDialogBuilder = new DialogBuilder(hybridContainer.getActivityContext());
                        mDialogBuilder.setMessage("当前页面请求录音功能");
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
                                dialogShowMap.put(hybridContainer, true);
                                doRecordReal(hybridContainer, callback, holder);
                            }
                        });
                        mDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {

                            public void onDismiss(DialogInterface arg0) {
                                // Clearing the field on dismiss lets the next request build a
                                // fresh dialog.
                                mDialogBuilder = null;
                            }
                        });
                        mDialogBuilder.showConfirm();
                    }
                }
            } else {
                callback.callback(NativeResponse.fail(-1, "请先登录"));
            }
        } else {
            if (UserInfoMannage.hasLogined()) {
                doRecordReal(hybridContainer, callback, holder);
            } else {
                callback.callback(NativeResponse.fail(-1, "请先登录"));
            }
        }
    }

    /**
     * The status becomes 1001 before the recorder starts, and goes back to 0 if it cannot start. The
     * reply and the onRecordStart and onRecordStateChange events report duration 0 for a new session.
     */
    private void doRecordReal(final IHybridContainer container, final BaseJsSdkAction.AsyncCallback callback, final RecordPropertyHolder holder) {
        holder.sRecordStatus = 1001;
        initModuleInfo(holder);
        if (!doStartRecord(container, holder, callback)) {
            holder.sRecordStatus = 0;
            return;
        }

        // The reply carries the new localId. The page passes it back to playVoice, which finds the
        // merged file by that id.
        callback.callback(NativeResponse.success(getCallBackParams
                                                         (container, holder.mRecordLocalId, holder.sStartTime, 0, holder.mDurationUntilNow, "recording", holder)));
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStart")) {
            holder.listener.callback(NativeResponse.success(getCallBackParams
                                                                    (container, holder.mRecordLocalId, holder.sStartTime, 0, 0, "recording", "onRecordStart", holder)));
        }
        if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
            holder.listener.callback(NativeResponse.success(getCallBackParams
                                                                    (container, holder.mRecordLocalId, holder.sStartTime, 0, 0, "recording", "onRecordStateChange", holder)));
        }
    }

    /**
     * Any earlier recorder is reset and dropped first. The setter order follows MediaRecorder's
     * state machine: source, output format, encoder, output file, prepare(), start(). Each call,
     * including a resume, writes a new piece file named by the current milliseconds. The merged
     * file is named by mRecordLocalId instead. Returns false, after failing the request, when the
     * recorder did not start.
     */
    private boolean doStartRecord(final IHybridContainer container, final RecordPropertyHolder holder, final BaseJsSdkAction.AsyncCallback callback) {
        Logger.d(TAG, "doStartRecord IN");
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder = null;
        }

        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        if ("m4a".equals(getRecordFileEndFix(container))) {
            if (sUseAACADTSOutputFormat) {
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            } else {
                mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            }

            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // AAC is set to 16000 Hz sampling and 64000 bit/s. The amr branch leaves rate and bit
            // rate at the encoder defaults.
            mRecorder.setAudioSamplingRate(16000);
            mRecorder.setAudioEncodingBitRate(64000);
        } else {
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }

        String revFileName = String.valueOf(System.currentTimeMillis());
        try {
            // The piece path is the record bundle's output directory plus the milliseconds name
            // and the container's extension, for example <dir>/<millis>.amr. A router failure is
            // only logged and leaves mRecAudioFile unchanged.
            String file = ((RecordActionRouter) Router.getActionRouter("record")).getFunctionAction().getRecOutPath() + revFileName + "." + getRecordFileEndFix(container);
            holder.mRecAudioFile = file;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // mRecAudioFile is null for a fresh holder and after doStopRecord, so a failed path lookup
        // normally reaches the failure branch below.
        if (!TextUtils.isEmpty(holder.mRecAudioFile)) {
            Logger.d(TAG, "当前录制文件 -" + revFileName);
            mRecorder.setOutputFile(holder.mRecAudioFile);
            try {
                mRecorder.prepare();
            } catch (IOException e) {
                Logger.e(TAG, "prepare() failed");
                callback.callback(NativeResponse.fail(-1, "录音设备异常"));
                return false;
            }
            mRecorder.start();
            // Marks the new segment as not inside a pause and clears the paused-playback mark set
            // by pauseVoice.
            holder.inThePause = false;
            holder.isPlayPaused = false;
            // Starts the progress timer, which also records this segment's start time.
            startCallRecordingListener(container, holder);
            Logger.d(TAG, "doStartRecord OUT");
        } else {
            callback.callback(NativeResponse.fail(-1, "获得存储录音文件路径失败"));
            return false;
        }
        return true;
    }

    /**
     * 启动定时器获取录音的时长
     */
    private void startCallRecordingListener(final IHybridContainer hybridContainer, final RecordPropertyHolder holder) {
        Logger.d(TAG, "startCallRecordingListener IN");
        // Cancels any earlier recording timer. The timer is static and may belong to another
        // holder.
        stopCallRecordingListener();
        // Segment start time. getRecordDurationTime adds the time elapsed since this point to
        // mDurationUntilNow, the length already merged.
        holder.mStartRecordTime = System.currentTimeMillis();
        mRecordingTimer = new Timer();
        mRecordingTimerTask = new TimerTask() {

            @Override
            public void run() {
                // The task runs on the Timer's thread, so the stop and the listener callbacks
                // below run off the main thread. Once the total passes the inherited
                // SECOND_TIME_OUT, the recording is stopped with no request callback, and
                // stopRecord cancels this timer.
                if (getRecordDurationTime(holder) > SECOND_TIME_OUT) {
                    stopRecord(hybridContainer, holder, null);
                } else {
                    if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
                        holder.listener.callback(NativeResponse.success(getCallBackParams
                                                                                (hybridContainer,
                                                                                        holder.mRecordLocalId,
                                                                                        holder.sStartTime,
                                                                                        getRecordDurationTime(holder),
                                                                                        getRecordDurationTime(holder),
                                                                                        "recording",
                                                                                        "onRecordStateChange",
                                                                                        holder)));
                    }
                }
            }
        };
        // The first tick comes after 100 ms, then one every 1000 ms. In each event, duration and
        // currentTime carry the same running total.
        mRecordingTimer.schedule(mRecordingTimerTask, 100, 1000);
        Logger.d(TAG, "startCallRecordingListener OUT");
    }

    /**
     * 停止定时器
     */
    private void stopCallRecordingListener() {
        Logger.d(TAG, "stopCallRecordingListener IN");
        // The task is cancelled before the timer, and both fields return to null, so a second call
        // does nothing.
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
     * 启动定时器回调播放的进度
     */
    private void startCallPlayingListener(final IHybridContainer ihybridContainer, final RecordPropertyHolder holder) {
        Logger.d(TAG, "startCallPlayingListener IN");
        stopCallPlayingListener();
        mPlayingTimer = new Timer();
        mPlayingTimerTask = new TimerTask() {

            @Override
            public void run() {

                Logger.d(TAG, "PlayCurrentTime: " + getPlayCurrentTime() + "  PlayDurationTime: " + getPlayDurationTime());
                // Each tick reports the shared player's length and position. The helpers clamp
                // both to 0 or more and return 0 when no player exists.
                if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
                    holder.listener.callback(NativeResponse.success(getCallBackParams
                                                                            (ihybridContainer, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "playing", "onPlayVoiceStateChange", holder)));
                }
            }
        };
        // Uses the same 100 ms delay and 1000 ms period as the recording timer.
        mPlayingTimer.schedule(mPlayingTimerTask, 100, 1000);
        Logger.d(TAG, "startCallPlayingListener OUT");
    }

    /**
     * 停止播放的定时器
     */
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
     * 暂停录音，只保存录制的碎片
     */

    private void pauseRecord(IHybridContainer container, final RecordPropertyHolder holder, final BaseJsSdkAction.AsyncCallback callback) {
        Logger.d(TAG, "pauseRecord IN");
        // Only a recording in progress (1001) can be paused. The null-callback caller,
        // getHolderAndFocus, checks 1001 itself, so it never reaches the failure branch.
        if (holder.sRecordStatus == 1001) {
            holder.sRecordStatus = 1002;
            // isPause marks that this session has been paused at least once. stopRecord reads it
            // together with inThePause.
            holder.isPause = true;
            // The piece must be listed before doStopRecord runs, because that call sets
            // mRecAudioFile to null.
            this.addVoicePieceToList(holder);
            holder.inThePause = true;
            doStopRecord(holder, callback);
            stopCallRecordingListener();
            // Appends the listed pieces into the localId file and deletes them, so the list is
            // empty while paused.
            mergeAllFiles(container, holder.list, holder.mRecordLocalId);
            try {
                // The merged file's length in ms becomes the base for later progress, or 0 if it
                // cannot be read. For example, 4 s recorded measures about 4000 ms, and 3 s after
                // a resume getRecordDurationTime gives about 7000.
                holder.mDurationUntilNow = getVoiceDuration(getRecordFilePath(container, holder.mRecordLocalId));
            } catch (Exception e) {
                holder.mDurationUntilNow = 0;
                e.printStackTrace();
            }
            if (callback != null) {
                callback.callback(NativeResponse.success
                                          (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "paused", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "paused", "onRecordStateChange", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onRecordPause")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "paused", "onRecordPause", holder)));
            }
            Logger.d(TAG, "pauseRecord OUT");
        } else {
            callback.callback(NativeResponse.fail(-1, "请先开始录音"));
        }
    }

    /**
     * m4a recordings cannot be paused here. The request fails before any holder is looked up, so
     * other holders are untouched.
     */
    void pauseRecord(IHybridContainer container, final BaseJsSdkAction.AsyncCallback callback) {
        String endWith = getRecordFileEndFix(container);
        if ("m4a".equals(endWith)) {
            callback.callback(NativeResponse.fail(-1, "m4a暂时不支持pause功能"));
        } else {
            RecordPropertyHolder holder = getHolderAndFocus(container);
            pauseRecord(container, holder, callback);
        }
    }


    /**
     * 恢复录音
     */

    public void resumeRecord(final IHybridContainer container, final JSONObject jsObj, final BaseJsSdkAction.AsyncCallback callback) {
        String endWith = getRecordFileEndFix(container);
        // Same m4a rule as pause: the request fails before any holder is looked up.
        if ("m4a".equals(endWith)) {
            callback.callback(NativeResponse.fail(-1, "m4a暂时不支持resume功能"));
        } else {
            final RecordPropertyHolder holder = getHolderAndFocus(container);
            Logger.d(TAG, "resumeRecord IN");
            // Only a paused recording (1002) resumes. Resuming clears this holder's playback state
            // and stops the shared player before the recorder starts again.
            if (holder.sRecordStatus == 1002) {
                holder.sRecordStatus = 1001;
                holder.sVoiceStatus = 0;
                holder.inThePause = false;
                doStopVoice();
                // doStartRecord writes a new piece file. If it cannot start, status and inThePause
                // return to the paused values, so the holder stays paused.
                if (!doStartRecord(container, holder, callback)) {
                    holder.sRecordStatus = 1002;
                    holder.inThePause = true;
                    return;
                }
                // Duration and currentTime repeat mDurationUntilNow, the length merged at pause
                // time.
                callback.callback(NativeResponse.success
                                          (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "recording", holder)));
                if (holder.listener != null && holder.listenerTypes.contains("onRecordResume")) {
                    holder.listener.callback(NativeResponse.success
                                                     (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "recording", "onRecordResume", holder)));
                }
                if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
                    holder.listener.callback(NativeResponse.success
                                                     (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "recording", "onRecordStateChange", holder)));
                }
                Logger.d(TAG, "resumeRecord OUT");
            } else {
                callback.callback(NativeResponse.fail(-1, "请先暂停录音"));
            }
        }
    }

    /**
     * Public stop for a container. It takes focus first, which may pause or stop other holders,
     * then stops this one.
     */
    public void stopRecord(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback) {
        RecordPropertyHolder holder = getHolderAndFocus(container);
        stopRecord(container, holder, callback);
    }

    /**
     * 停止录音
     */
    public void stopRecord(IHybridContainer container, final RecordPropertyHolder holder, final BaseJsSdkAction.AsyncCallback callback) {
        Logger.d(TAG, "stopRecord IN");
        // Stop is accepted while recording (1001) or paused (1002). 1003 ends the session, so a
        // later stop fails until a new start; with a null callback that failure is silent.
        if (holder.sRecordStatus == 1001 || holder.sRecordStatus == 1002) {
            holder.sRecordStatus = 1003;
            holder.isPlayPaused = false;
            stopCallRecordingListener();
            // There are three cases. If paused now (inThePause), the recorder is already stopped
            // and the pieces merged. If resumed after a pause, only the current piece is added and
            // the recorder stopped. If never paused, the single piece is added and the recorder
            // stopped when a piece path exists.
            if (holder.isPause) {
                if (!holder.inThePause) {
                    this.addVoicePieceToList(holder);
                    doStopRecord(holder, callback);
                    Logger.d(TAG, "is not in the Pause:" + holder.list.size());
                }
                // Both flags are cleared so the next session starts with no pause history.
                holder.isPause = false;
                holder.inThePause = false;
            } else {
                addVoicePieceToList(holder);
                if (holder.mRecAudioFile != null) {
                    doStopRecord(holder, callback);
                }
            }
            // Merges whatever pieces were listed into the localId file; if none were added, it
            // only opens and closes that file. The final duration is read back from the file, or 0
            // on failure.
            mergeAllFiles(container, holder.list, holder.mRecordLocalId);
            try {
                holder.mDurationUntilNow = getVoiceDuration(getRecordFilePath(container, holder.mRecordLocalId));
            } catch (Exception e) {
                e.printStackTrace();
                holder.mDurationUntilNow = 0;
            }
            if (callback != null) {
                callback.callback(NativeResponse.success
                                          (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "stopped", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onRecordEnd")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "stopped", "onRecordEnd", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onRecordStateChange")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mRecordLocalId, holder.sStartTime, holder.mDurationUntilNow, holder.mDurationUntilNow, "stopped", "onRecordStateChange", holder)));
            }
            Logger.d(TAG, "stopRecord OUT");
        } else {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "请先开始录音"));
            }
        }
    }

    /**
     * 停止录音器，并清空当前录音碎片路径
     */
    public void doStopRecord(RecordPropertyHolder holder, BaseJsSdkAction.AsyncCallback callback) {
        Logger.d(TAG, "doStopRecord IN");
        try {
            holder.isPlayPaused = false;
            if (mRecorder != null) {
                mRecorder.setOnErrorListener(null);
                // stop() throws a RuntimeException when no valid audio was captured, for instance
                // right after start. The catch reports the failure, and mRecAudioFile then keeps
                // its value.
                mRecorder.stop();
                // reset() returns the recorder to its idle state. The object stays in mRecorder
                // until doStartRecord replaces it.
                mRecorder.reset();
            }
            holder.mRecAudioFile = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "录音停止失败"));
            }
        }
        Logger.d(TAG, "doStopRecord OUT");
    }

    /**
     * Creates the piece list on first use. A null or empty mRecAudioFile adds nothing, which is
     * the case after doStopRecord has run.
     */
    private void addVoicePieceToList(RecordPropertyHolder holder) {
        Logger.d(TAG, "addVoicePieceToList IN");
        if (holder.list == null) {
            holder.list = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(holder.mRecAudioFile)) {
            holder.list.add(holder.mRecAudioFile);
        }
        Logger.d(TAG, "addVoicePieceToList OUT");
    }

    /**
     * Total recorded time in ms: time since the current segment started plus what earlier segments
     * merged. For example, mDurationUntilNow 5000 with a segment started 2500 ms ago gives 7500.
     */
    private long getRecordDurationTime(RecordPropertyHolder holder) {
        Logger.d(TAG, "currentTime: " + System.currentTimeMillis() + " , mStartRecordTime" + holder.mStartRecordTime + ", mDurationUntilNow:" + holder.mDurationUntilNow);
        return (System.currentTimeMillis() - holder.mStartRecordTime + holder.mDurationUntilNow);
    }

    /**
     * Position in ms of the shared player. It is 0 when there is no player or the player reports a
     * negative value.
     */
    private long getPlayCurrentTime() {
        if (mPlayer == null) {
            return 0;
        }
        int currentPosition = mPlayer.getCurrentPosition();
        return currentPosition >= 0 ? currentPosition : 0;
    }

    /**
     * Length in ms of the shared player's source, with the same clamping to 0.
     */
    private long getPlayDurationTime() {
        if (mPlayer == null) {
            return 0;
        }
        long duration = mPlayer.getDuration();
        return duration >= 0 ? duration : 0;
    }

    /**
     * 将list里录制的所有文件合并
     */
    public void mergeAllFiles(IHybridContainer container, List list, String localId) {
        Logger.d(TAG, "mergeAllFiles IN");
        File file = null;
        try {
            // The target is <output dir>/<localId>.<ext>. If that path cannot be built or falls
            // outside the output directory, nothing is merged and the pieces stay on disk.
            file = new File(getRecordFilePath(container, localId));
            Logger.d("PATH-1", file.getAbsolutePath() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (file == null) {
            return;
        }
        boolean hasFile;
        FileOutputStream fileOutputStream = null;
        // A missing target is created empty and opened for writing, and hasFile false lets the
        // first existing piece keep its header. An existing target, left by an earlier pause, is
        // opened in append mode, so every piece is added without its header.
        if (!file.exists()) {
            try {
                file.createNewFile();
                try {
                    fileOutputStream = new FileOutputStream(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            hasFile = false;
        } else {
            try {
                fileOutputStream = new FileOutputStream(file, true);
                hasFile = true;
            } catch (IOException e) {
                e.printStackTrace();
                hasFile = false;
            }
        }
        // Becomes false once the first piece is written, so only that piece goes in whole.
        boolean isFirstWithoutFile = true;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                FileInputStream fileInputStream = null;
                File file1 = new File((String) list.get(i));
                Logger.d(TAG, "list的长度:" + list.size());
                // A listed piece that no longer exists is skipped, but it is still removed from
                // the list afterwards.
                if (!file1.exists()) {
                    Logger.d(TAG, "注意：list中文件不存在 -" + list.get(i));
                } else {
                    try {
                        fileInputStream = new FileInputStream(file1);
                        // Each piece is read into one buffer sized by available(), normally the
                        // file's length, so a piece usually takes a single read.
                        byte[] data = new byte[fileInputStream.available()];
                        int len = 0;
                        if (!hasFile && isFirstWithoutFile) {
                            while ((len = fileInputStream.read(data)) > 0) {
                                isFirstWithoutFile = false;
                                fileOutputStream.write(data, 0, data.length);
                            }
                        } else {
                            // 后续碎片跳过开头6字节的文件头
                            while ((len = fileInputStream.read(data)) > 0) {
                                // The AMR format opens each file with a 6-byte magic header, so
                                // the merged file keeps only the header of its first piece.
                                fileOutputStream.write(data, 6, data.length - 6);
                            }
                        }
                        fileOutputStream.flush();
                        fileInputStream.close();
                        System.out.println("合成文件长度：" + file.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Pieces are deleted and the list emptied only when it had entries. An empty or null
            // list just closes the target.
            deleteListRecord(list);
            Logger.d(TAG, "mergeAllFiles OUT");
        } else {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除所有碎片录音文件
     */
    private void deleteListRecord(List<String> list) {
        Logger.d(TAG, "deleteListRecord IN");
        for (int i = 0; i < list.size(); i++) {
            File file = new File(list.get(i));
            if (file.exists()) {
                Logger.d("PATH-2", file.getAbsolutePath() + "");
                file.delete();
            }
        }
        // Clearing the list keeps the same pieces from being merged again by a later pause or
        // stop.
        list.clear();
        Logger.d(TAG, "deleteListRecord OUT");
    }

    /**
     * Measures a file's length in ms with a temporary MediaPlayer, separate from the shared one,
     * which is released afterwards. setDataSource and prepare failures propagate, and callers then
     * use 0.
     */
    private long getVoiceDuration(String fileName) throws IOException {
        Logger.d(TAG, "getVoiceDuration IN");
        long duration = 0L;
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.setDataSource(fileName);
        mPlayer.prepare();
        duration = (long) mPlayer.getDuration();
        mPlayer.release();
        return duration;
    }

    /**
     * 播放声音
     *
     * @param jsObj    ：播放相应的声音
     */
    void playVoice(final IHybridContainer hybridContainer, JSONObject jsObj, BaseJsSdkAction.AsyncCallback callback) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        // Playing or paused playback of this holder is stopped first. That sends its stopped
        // events and clears mVoiceLocalId before the new id is read.
        if (holder.sVoiceStatus == 2001 || holder.sVoiceStatus == 2002) {
            stopVoice(hybridContainer, null);
        }
        holder.mVoiceLocalId = jsObj.optString("localId");
        // A missing or empty localId fails without touching the player.
        if (TextUtils.isEmpty(holder.mVoiceLocalId)) {
            callback.callback(NativeResponse.fail(-1, "参数错误"));
        } else {
            holder.sVoiceStatus = 2001;
            if (mPlayer == null) {
                mPlayer = new SimpleMediaPlayer();
            } else {
                mPlayer.reset();
            }
            // Type 4097 marks playback, so getFileSize treats an absolute id as a plain path.
            holder.type = 4097;
            holder.sStartTime = System.currentTimeMillis();
            // When the file ends, stopVoice runs with no request callback, so only the listener
            // hears about it.
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopVoice(hybridContainer, null);
                }
            });
            try {
                String recOutPath = ((RecordActionRouter) Router.getActionRouter("record")).getFunctionAction().getRecOutPath();
                // The file is <output dir>/<localId>.<ext>, the same name mergeAllFiles writes. An
                // id that resolves outside that directory, such as one containing ../, is refused.
                String voicePath = recOutPath + holder.mVoiceLocalId + "." + getRecordFileEndFix(hybridContainer);
                if (!isInsideDir(recOutPath, voicePath)) {
                    throw new IOException("录音文件路径错误");
                }
                holder.voiceSourcePath = voicePath;
                mPlayer.setDataSource(holder.voiceSourcePath);
                mPlayer.prepare();
                mPlayer.start();
            } catch (Exception e) {
                callback.callback(NativeResponse.fail(-1, "播放失败"));
            }
            callback.callback(NativeResponse.success
                                      (getCallBackParams(hybridContainer, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "playing", holder)));
            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStart")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(hybridContainer, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "playing", "onPlayVoiceStart", holder)));
            }
            // Progress events start after the first reply and the start event.
            startCallPlayingListener(hybridContainer, holder);
            Logger.d(TAG, "playVoice OUT");
        }
    }

    /**
     * 暂停播放
     */
    private void pauseVoice(IHybridContainer container, RecordPropertyHolder holder, BaseJsSdkAction.AsyncCallback callback) {
        // Only playing (2001) can pause. The position is kept in voicePosition, so resumeVoice can
        // seek back if another container has since changed the player's source.
        if (holder.sVoiceStatus == 2001) {
            holder.sVoiceStatus = 2002;
            Logger.d(TAG, "pauseVoice IN");
            mPlayer.pause();
            holder.voicePosition = mPlayer.getCurrentPosition();
            holder.isPlayPaused = true;
            if (callback != null) {
                callback.callback(NativeResponse.success
                                          (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "paused", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "paused", "onPlayVoiceStateChange", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoicePause")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "paused", "onPlayVoicePause", holder)));
            }
            // Events are sent while the player still holds its position; only then is the progress
            // timer stopped.
            stopCallPlayingListener();
            Logger.d(TAG, "pauseVoice OUT");
        } else {
            callback.callback(NativeResponse.fail(-1, "请先播放录音"));
        }
    }

    /**
     * Public pause: takes focus first, then pauses this holder's playback.
     */
    void pauseVoice(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback) {
        RecordPropertyHolder holder = getHolderAndFocus(container);
        pauseVoice(container, holder, callback);
    }

    /**
     * 恢复播放
     */
    public void resumeVoice(final IHybridContainer hybridContainer, JSONObject jsObj, BaseJsSdkAction.AsyncCallback callback) {
        final RecordPropertyHolder holder = getHolderAndFocus(hybridContainer);
        // Only paused playback (2002) resumes.
        if (holder.sVoiceStatus == 2002) {
            // If the shared player now reports another source, another holder used it in the
            // meantime. The player is then prepared again with this holder's file, gets a fresh
            // completion listener and seeks to the saved position. A failed seek is only logged.
            if (!holder.voiceSourcePath.equals(mPlayer.getDataSource())) {
                try {
                    doPreparePlayer(holder.voiceSourcePath);
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                        @Override
                        public void onCompletion(MediaPlayer arg0) {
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
                    // A failed re-prepare fails the request without code or message and leaves the
                    // holder paused.
                    callback.callback(NativeResponse.fail());
                    return;
                }
            }
            mPlayer.start();
            holder.sVoiceStatus = 2001;
            Logger.d(TAG, "resumeAudio IN");
            callback.callback(NativeResponse.success
                                      (getCallBackParams(hybridContainer, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "playing", holder)));

            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceResume")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(hybridContainer, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "playing", "onPlayVoiceResume", holder)));
            }
            startCallPlayingListener(hybridContainer, holder);
            Logger.d(TAG, "resumeAudio OUT");
        } else {
            callback.callback(NativeResponse.fail(-1, "请先暂停录音"));
        }
    }

    /**
     * Reuses the shared player when it exists. It is reset to idle first, since setDataSource
     * requires the idle state.
     */
    private void doPreparePlayer(String voiceSourcePath) throws Exception {
        if (mPlayer == null) {
            mPlayer = new SimpleMediaPlayer();
        } else {
            mPlayer.reset();
        }
        mPlayer.setDataSource(voiceSourcePath);
        mPlayer.prepare();
    }

    /**
     * Stops the progress timer and the shared player. The completion listener is removed until
     * playVoice or resumeVoice sets a new one, so a reused player does not call stopVoice for the
     * old container.
     */
    private void doStopVoice() {
        stopCallPlayingListener();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.setOnCompletionListener(null);
            mPlayer.reset();
        }
    }

    /**
     * 停止播放
     */
    void stopVoice(IHybridContainer container, BaseJsSdkAction.AsyncCallback callback) {
        // Public stop: takes focus first, then stops this holder's playback.
        RecordPropertyHolder holder = getHolderAndFocus(container);
        stopVoice(container, holder, callback);
    }

    private void stopVoice(IHybridContainer container, final RecordPropertyHolder holder, BaseJsSdkAction.AsyncCallback callback) {
        // Playing or paused playback can be stopped. Events are sent before doStopVoice, so
        // duration and position still come from the live player.
        if (holder.sVoiceStatus == 2001 || holder.sVoiceStatus == 2002) {
            holder.sVoiceStatus = 2003;
            if (callback != null) {
                callback.callback(NativeResponse.success
                                          (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "stopped", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceEnd")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "stopped", "onPlayVoiceEnd", holder)));
            }
            if (holder.listener != null && holder.listenerTypes.contains("onPlayVoiceStateChange")) {
                holder.listener.callback(NativeResponse.success
                                                 (getCallBackParams(container, holder.mVoiceLocalId, holder.sStartTime, getPlayDurationTime(), getPlayCurrentTime(), "stopped", "onPlayVoiceStateChange", holder)));
            }
            doStopVoice();
            holder.mVoiceLocalId = null;
            Logger.d(TAG, "stopVoice OUT");
        } else {
            if (callback != null) {
                callback.callback(NativeResponse.fail(-1, "请先开始播放"));
            }
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    @Override
    public void onDestroy(IHybridContainer hybridContainer) {
        super.onDestroy(hybridContainer);
        if (mDialogBuilder != null && mDialogBuilder.isShowing()) mDialogBuilder.dismiss();
        dialogShowMap.remove(hybridContainer);
        clear(hybridContainer);
    }

    @Override
    public void reset(IHybridContainer hybridContainer) {
        super.reset(hybridContainer);
        if (mDialogBuilder != null && mDialogBuilder.isShowing()) mDialogBuilder.dismiss();
        clear(hybridContainer);
    }

    /**
     * Removes the holder, so other containers no longer pause or stop it. An active recording
     * (1001) is stopped and its pieces merged; otherwise playing or paused playback is stopped.
     * The format map is emptied for every container, not only this one, so each falls back to amr
     * until its next startRecord.
     */
    private void clear(IHybridContainer hybridContainer) {
        RecordPropertyHolder holder = manager.remove(hybridContainer);
        if (holder != null) {
            if (holder.sRecordStatus == 1001) {
                stopRecord(hybridContainer, holder, null);
            } else if (holder.sVoiceStatus == 2002 || holder.sVoiceStatus == 2001) {
                stopVoice(hybridContainer, holder, null);
            }
        }
        recordFormatMap.clear();
    }

    /**
     * Builds the JSON for replies and events: localId, name (id plus extension), startTime as
     * text, duration and currentTime in ms, size in KB from getFileSize, status and eventType. A
     * JSON failure is logged and the partly filled object returned.
     */
    private JSONObject getCallBackParams(
            IHybridContainer container, String localId, long startTime, long duration, long currentTime, String status, String eventType, RecordPropertyHolder holder) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("localId", localId);
            obj.put("name", getFileName(container, localId));
            obj.put("startTime", getStringTime(startTime));
            obj.put("duration", duration);
            obj.put("currentTime", currentTime);
            obj.put("size", getFileSize(container, localId, holder));
            obj.put("status", status);
            obj.put("eventType", eventType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Reply form without an event type. JSONObject.put with a null value removes the key, so
     * replies carry no eventType field.
     */
    private JSONObject getCallBackParams(
            IHybridContainer container, String localId, long startTime, long duration, long currentTime, String status, RecordPropertyHolder holder) {
        return getCallBackParams(container, localId, startTime, duration, currentTime, status, null, holder);
    }


    /**
     * Name reported to the page: localId plus the container's current extension, for example
     * x<millis>.amr.
     */
    private String getFileName(IHybridContainer container, String localId) {
        return localId + "." + BaseRecordAction.this.getRecordFileEndFix(container);
    }

    /**
     * Formats the time in the default time zone as year, month, day, hour (the hh field, on a
     * 12-hour clock) and minute, giving 12 characters.
     */
    private String getStringTime(long time) {
        Date d = new Date(time);
        return new SimpleDateFormat("yyyyMMddhhmm").format(d);
    }

    /**
     * Reports size in KB, rounded down. For a recording holder, or any id that is not an absolute
     * path, it adds the merged localId file and the piece being written. For example, 10240 merged
     * bytes plus a 2560-byte piece give 12800 bytes, which is 12 KB. An empty id gives 0.
     */
    private long getFileSize(IHybridContainer container, String localId, RecordPropertyHolder holder) {
        long length = 0;
        if (TextUtils.isEmpty(localId)) {
            return length;
        }
        if (holder.type == 4096 || !localId.startsWith(File.separator)) {
            File file = null;
            try {
                file = new File(getRecordFilePath(container, localId));
            } catch (Exception e) {
                return length;
            }
            if (file.exists() && file.isFile()) {
                length += file.length();
            }

            if (holder.mRecAudioFile != null) {
                File file1 = null;
                try {
                    file1 = new File(holder.mRecAudioFile);
                } catch (Exception e) {
                    return length;
                }
                if (file1.exists() && file1.isFile()) {
                    length += file1.length();
                }
            }
        } else {
            // For an absolute id during playback, the id plus extension is taken as the path
            // itself.
            String fileName = getFileName(container, localId);
            if (fileName != null) {
                File file = new File(getFileName(container, localId));
                if (file.exists() && file.isFile()) {
                    length = file.length();
                }
            }
        }

        length = length / 1024;
        return length;

    }

    /**
     * Resolves <output dir>/<localId>.<ext> and throws IOException when the result falls outside
     * the output directory. Merge, duration and size lookups go through it, and playVoice repeats
     * the same check.
     */
    private String getRecordFilePath(IHybridContainer container, String localId) throws Exception {
        String recOutPath = ((RecordActionRouter) Router.getActionRouter("record")).getFunctionAction().getRecOutPath();
        String path = recOutPath + localId + "." + BaseRecordAction.this.getRecordFileEndFix(container);
        if (!isInsideDir(recOutPath, path)) {
            throw new IOException("录音文件路径错误");
        }
        return path;
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
     * the base so that a sibling such as /rec2 does not match /rec. For example, base /rec with id
     * ../a gives /a.amr, which fails the check.
     */
    private boolean isInsideDir(String baseDir, String path) throws IOException {
        String basePath = new File(baseDir == null ? "" : baseDir).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return new File(path).getCanonicalPath().startsWith(basePath);
    }

    /**
     * Extension for a container's files: the stored m4a or amr, or amr when startRecord has not
     * run for the container or clear has emptied the map.
     */
    private String getRecordFileEndFix(IHybridContainer container) {
        if (recordFormatMap.get(container) != null) {
            return recordFormatMap.get(container);
        }
        return "amr";
    }
}

/*
 * A recording widget: one button records a short voice clip into an m4a file, then plays, pauses
 * and resumes it. The recorder comes from the chat bundle once that bundle reports a successful
 * install, so it can be null at first. onClick picks the action from mState, which moves READY to
 * RECORDING to RECORDED, then between PLAYING and PAUSED. The recorder's callbacks update
 * isRecording, the hint and progress text, and pass results to the IRecordListener. Playback uses
 * the shared SimpleMediaPlayer, and a Timer refreshes the progress text on the main thread;
 * stopAll and release end playback, recording and the timer.
 */
package com.ximalaya.ting.android.host.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.manager.SimpleMediaPlayer;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.chat.IChatFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.zone.IZoneFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.ChatActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmutil.Logger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * @Description: 录音控件
 */
public class RecordLayout extends FrameLayout implements View.OnClickListener, IZoneFunctionAction.IRecordLayout {
    private static final String TAG = "RecordLayout";
    /**
     * Limit in seconds: onRecording compares it against milliseconds (60 * 1000 = 60000), and
     * setRecordProgress shows it as the total "1:00".
     */
    public static final int LIMIT_TOPIC_RECORD_TIME = 60; // 话题录音的时间限制
    private static final int RECORD_BIT_RATE = 64000; // 录音比特率
    private static final int RECORD_SAMPLING_RATE = 16000; // 录音采样率

    /**
     * Static, so it is computed once at class load from the application context; each recording
     * gets a random UUID file name inside this folder.
     */
    public static String RECORD_TMP_DIR = MainApplication.getMyApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "voice_comment";

    private ImageView mBtnRecord;
    private TextView mTvRecordHint;
    private TextView mTvRecordProgress;
    private RecordDiffuseView mRecordDiffuseView;
    /**
     * Stays null until the chat bundle callback creates it, and again after release; every use
     * checks for null first.
     */
    private IChatFunctionAction.IM4aRecorder mRecorder;

    private IZoneFunctionAction.IRecordLayout.IRecordListener mListener;

    /**
     * Read once in init and afterwards changed only by the permission callback; being granted does
     * not start recording, so the user must tap again.
     */
    private boolean hasPermission = false;
    /**
     * Becomes true only in the recorder's onStart callback, not when startRecord is requested, so
     * cancelRecord and stopRecord do nothing until that callback has run.
     */
    private boolean isRecording = false; // 是否正在录音

    private String mRecordFilePath = "";
    /**
     * Whole seconds, truncated from the milliseconds reported in onFinish.
     */
    private int mRecordLength; // 录音长度

    private Timer mTimer;
    private TimerTask mPlayingTask;

    /**
     * Drives the button in onClick and is kept apart from isRecording: handleRecord sets RECORDING
     * before the recorder confirms it has started.
     */
    private int mState = STATE_READY;

    public static final int STATE_READY = 0; // 准备录音
    public static final int STATE_RECORDING = 1; // 正在录音
    public static final int STATE_RECORDED = 2; // 录音完成
    public static final int STATE_PLAYING = 3; // 播放录音中
    public static final int STATE_PAUSED = 4; // 播放录音暂停


    public RecordLayout(Context context) {
        this(context, null);
    }

    public RecordLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setRecordListener(IZoneFunctionAction.IRecordLayout.IRecordListener listener) {
        this.mListener = listener;
    }

    private void init() {
        // The recorder is created only when the installed bundle's name matches the chat bundle.
        // Both install-error callbacks are empty, so a failed install leaves mRecorder null.
        Router.getActionByCallback("chat", new Router.IBundleInstallCallback() {
            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                if (TextUtils.equals(Configure.chatBundleModel.bundleName, bundleModel.bundleName)) {
                    try {
                        // An exception here is only printed; mRecorder stays null and the check
                        // below returns before any state listener is attached.
                        mRecorder = ((ChatActionRouter) Router.getActionRouter("chat")).getFunctionAction().getM4aRecorder(getContext(), RECORD_BIT_RATE, RECORD_SAMPLING_RATE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mRecorder == null) {
                        return;
                    }
                    // 录音回调
                    mRecorder.setStateListener(new IChatFunctionAction.IRecordStateListener() {
                        @Override
                        public void onStart() {
                            isRecording = true;
                            if (mListener != null) {
                                mListener.onStart();
                            }
                        }

                        @Override
                        public void onRecording(long millisec) {
                            // Once 60000 ms is reached, handleRecord sees isRecording as true, so
                            // it stops the recorder and disables the button until onFinish
                            // delivers the file.
                            setRecordProgress(millisec, LIMIT_TOPIC_RECORD_TIME);
                            if (millisec >= LIMIT_TOPIC_RECORD_TIME * 1000) { // 达到限制时间自动停止录音
                                handleRecord();
                            }
                        }

                        @Override
                        public void onFinish(String filePath, long millisec) {
                            isRecording = false;
                            // Truncates to seconds, e.g. 59999 ms gives 59; anything under 1000 ms
                            // gives 0, which deliverRecord treats as too short.
                            mRecordLength = (int) millisec / 1000;
                            mRecordFilePath = filePath;
                            deliverRecord();
                        }

                        @Override
                        public void onCancel(String filePath) {
                            isRecording = false;
                            // A cancelled recording returns to the start state and deletes its
                            // partial file before telling the listener.
                            mState = STATE_READY;
                            mBtnRecord.setImageResource(R.drawable.host_ic_record_start);
                            mTvRecordHint.setVisibility(VISIBLE);
                            mTvRecordHint.setText("点击开始录音");
                            setRecordProgress(0, LIMIT_TOPIC_RECORD_TIME);
                            File file = new File(filePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (mListener != null) {
                                mListener.onCancel();
                            }
                        }

                        @Override
                        public void onError(String errorMsg) {
                            Logger.i(TAG, "IRecordStateListener, onError errorMsg = " + errorMsg);
                            if (mListener != null) {
                                mListener.onCancel();
                            }
                            // reset restores the views but leaves mState alone, so the state is
                            // set separately afterwards.
                            reset();
                            mState = STATE_READY;
                            CustomToast.showToast("录音出错，请稍后再试");
                        }
                    });
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {

            }
        }, true, 1);

        View rootView = inflate(getContext(), R.layout.host_layout_record, this);
        mBtnRecord = (ImageView) rootView.findViewById(R.id.host_topic_btn_record);
        mTvRecordHint = (TextView) rootView.findViewById(R.id.host_record_hint);
        mTvRecordProgress = (TextView) rootView.findViewById(R.id.host_topic_record_time);
        mRecordDiffuseView = (RecordDiffuseView) rootView.findViewById(R.id.host_diffuse_view);
        // Starts as "0:00/1:00"; millisec is 0, so the current time is drawn grey.
        setRecordProgress(0, LIMIT_TOPIC_RECORD_TIME);
        mBtnRecord.setOnClickListener(this);

        AutoTraceHelper.bindData(mBtnRecord, "");

        // 判断麦克风权限
        int checkRecordPermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO);
        hasPermission = checkRecordPermission == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void cancelRecord() {
        // Ignored while mRecorder is null or before the recorder's onStart has fired.
        if (null != mRecorder && isRecording) {
            mRecorder.cancelRecord();
        }
    }

    @Override
    public void stopRecord() {
        if (null != mRecorder && isRecording) {
            mRecorder.stopRecord();
        }
    }

    @Override
    public boolean isRecording() {
        return null != mRecorder && isRecording;
    }

    @Override
    public void startRecord() {
        // handleRecord toggles, so calling this while already recording stops the recording
        // instead.
        handleRecord();
    }

    // 回传录音结果
    private void deliverRecord() {
        // With no file path, nothing changes: the UI keeps its current look and mState is not
        // moved to RECORDED.
        if (TextUtils.isEmpty(mRecordFilePath)) {
            return;
        }
        int length = mRecordLength; // 录音时长
        // A clip under one second is reported to the listener as cancelled. The UI below still
        // switches to playback and mState still becomes RECORDED.
        if (length < 1) {
            CustomToast.showFailToast("录音时间太短");
            if (mListener != null) {
                mListener.onCancel();
            }
        } else {
            if (mListener != null) {
                mListener.onFinish(mRecordFilePath, length);
            }
        }

        // UI 变换
        mBtnRecord.setEnabled(true);
        mBtnRecord.setImageResource(R.drawable.host_ic_record_play);
        mRecordDiffuseView.setVisibility(INVISIBLE);
        mRecordDiffuseView.stop();
        mTvRecordHint.setVisibility(VISIBLE);
        mTvRecordHint.setText("点击播放试听");
        // Replaces the spanned progress with the plain clip length, e.g. 75 s becomes "1:15".
        int mins = mRecordLength / 60;
        int sec = mRecordLength % 60;
        String recordTime = String.format(Locale.getDefault(), "%d:%02d", mins, sec);
        mTvRecordProgress.setText(recordTime);

        mState = STATE_RECORDED;
    }

    /**
     * Builds "m:ss/m:ss": millisec becomes the current time, and recordSec is written as the
     * total in seconds. For example, (65000, 60) gives "1:05/1:00".
     */
    private void setRecordProgress(long millisec, long recordSec) {
        int sec = (int) millisec / 1000;
        int mins = sec / 60;
        int secs = sec % 60;
        String curTimeStr = String.format(Locale.getDefault(), "%d:%02d", mins, secs);

        String maxTimeStr = String.format(Locale.getDefault(), "%d:%02d", recordSec / 60, recordSec % 60);

        SpannableStringBuilder builder = new SpannableStringBuilder(curTimeStr + "/" + maxTimeStr);

        // The current time uses the accent colour while it is above zero and grey at zero; the
        // separator is always grey and the total is always dark.
        int curTimeColor = R.color.host_color_f86442;
        if (millisec == 0) {
            curTimeColor = R.color.host_color_999999;
        }
        ForegroundColorSpan curTimeSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(), curTimeColor));
        // For "0:12/1:00" the spans cover [0,4) for the current time, [4,5) for the slash and
        // [5,9) for the total.
        builder.setSpan(curTimeSpan, 0, curTimeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan recordSeparator = new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.host_color_999999));
        builder.setSpan(recordSeparator, curTimeStr.length(), curTimeStr.length() + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan maxTimeSpan = new ForegroundColorSpan(Color.parseColor("#151515"));
        builder.setSpan(maxTimeSpan, curTimeStr.length() + 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvRecordProgress.setText(builder);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger.i(TAG, "onWindowFocusChanged hasWindowFocus = " + hasWindowFocus);
        // While recording, the diffuse animation is stopped and started again each time the window
        // regains focus.
        if (hasWindowFocus && isRecording && mRecordDiffuseView != null) {
            Logger.i(TAG, "onWindowFocusChanged mRecordDiffuseView restart");
            mRecordDiffuseView.stop();
            mRecordDiffuseView.start();
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends playback, recording and the timer before the view leaves the window.
        stopAll();
        super.onDetachedFromWindow();
    }


    private void handleRecord() {
        if (mRecorder == null) {
            CustomToast.showFailToast("录音未初始化～");
            return;
        }
        // Stop branch: the button stays disabled until onFinish runs deliverRecord, which enables
        // it again.
        if (isRecording) { // 正在录音中，停止录音并回传录音结果
            mRecorder.stopRecord();
            mBtnRecord.setEnabled(false); // 暂时屏蔽，等录音文件返回
        } else if (!hasPermission) {
            // Only asks for permission: on a grant it sets the flag but does not start recording.
            // The map is an anonymous LinkedHashMap subclass filled in its initializer.
            checkPermission(new LinkedHashMap<String, Integer>() {{
                put(Manifest.permission.RECORD_AUDIO, R.string.host_record_permission_reject);
            }}, new IMainFunctionAction.IPermissionListener() {
                @Override
                public void havedPermissionOrUseAgree() {
                    hasPermission = true;
                }

                @Override
                public void userReject(Map<String, Integer> map) {
                    hasPermission = false;
                }
            });
        } else {
            // Start branch: the UI and mState switch to recording at once, while isRecording waits
            // for the recorder's onStart callback.
            mBtnRecord.setEnabled(true);
            mRecorder.startRecord(RECORD_TMP_DIR + File.separator + UUID.randomUUID().toString() + ".m4a");
            mBtnRecord.setImageResource(R.drawable.host_ic_record_stop);
            mRecordDiffuseView.setVisibility(VISIBLE);
            mRecordDiffuseView.start();

            mTvRecordHint.setVisibility(VISIBLE);
            mTvRecordHint.setText("点击结束录音");
            mState = STATE_RECORDING;
        }
    }

    // 检查权限
    private void checkPermission(final Map<String, Integer> permissionMap, final IMainFunctionAction.IPermissionListener permissionListener) {
        Activity activity = MainApplication.getTopActivity();
        // The top activity must implement ISetRequestPermissionCallBack. Otherwise, or if the main
        // router throws, the request counts as a rejection and hasPermission becomes false.
        if (activity != null && activity instanceof IMainFunctionAction.ISetRequestPermissionCallBack) {
            try {
                ((MainActionRouter) Router.getActionRouter("main")).getFunctionAction().checkPermission(
                        activity, (IMainFunctionAction.ISetRequestPermissionCallBack) activity, permissionMap, permissionListener);
            } catch (Exception e) {
                e.printStackTrace();
                permissionListener.userReject(permissionMap);
            }

        } else {
            permissionListener.userReject(permissionMap);
        }
    }

    /**
     * Restores the start UI and clears isRecording; it changes neither mState nor the recorder, so
     * callers set the state themselves.
     */
    public void reset() {
        isRecording = false;
        mBtnRecord.setEnabled(true);
        mBtnRecord.setImageResource(R.drawable.host_ic_record_start);
        mRecordDiffuseView.setVisibility(INVISIBLE);
        mRecordDiffuseView.stop();
        mTvRecordHint.setVisibility(VISIBLE);
        mTvRecordHint.setText("点击开始录音");
        setRecordProgress(0, LIMIT_TOPIC_RECORD_TIME);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.host_topic_btn_record) {
            // Each tap runs one step of the state machine; the matching method moves mState on.
            switch (mState) {
                case STATE_READY: // 点击开始录音
                    startRecord();
                    break;
                case STATE_RECORDING: // 正在录音中
                    stopRecord();
                    break;
                case STATE_RECORDED:  // 点击播放录音
                    play();
                    break;
                case STATE_PLAYING: // 点击暂停播放
                    pause();
                    break;
                case STATE_PAUSED: // 点击继续播放
                    resume();
                    break;
            }
        }
    }

    // 恢复播放
    private void resume() {
        SimpleMediaPlayer mediaPlayer = SimpleMediaPlayer.getInstance();
        // mState and the UI change only when the player reports that resume succeeded.
        if (mediaPlayer.resume()) {
            mState = STATE_PLAYING;

            mBtnRecord.setImageResource(R.drawable.host_ic_record_pause);
            mTvRecordHint.setText("点击播放暂停");
        }
    }

    // 暂停播放
    private void pause() {
        SimpleMediaPlayer mediaPlayer = SimpleMediaPlayer.getInstance();
        // mState and the UI change only when the player reports that pause succeeded.
        if (mediaPlayer.pause()) {
            mState = STATE_PAUSED;

            mBtnRecord.setImageResource(R.drawable.host_ic_record_play);
            mTvRecordHint.setText("点击播放试听");
        }
    }

    private void play() {
        SimpleMediaPlayer mediaPlayer = SimpleMediaPlayer.getInstance();
        // State changes only in onStart and onCompletion. onStop and onFail are empty, so after a
        // failure mState stays RECORDED and the button can play again.
        mediaPlayer.play(mRecordFilePath, new SimpleMediaPlayer.Callback() {
            @Override
            public void onStart() {
                // The task runs on the Timer's thread, so it reads the position there and posts
                // the view update to the main handler. For example, 3500 ms into a 10 s clip shows
                // "0:03/0:10".
                mPlayingTask = new TimerTask() {
                    @Override
                    public void run() {
                        final int position = SimpleMediaPlayer.getInstance().getCurrentPosition();
                        HandlerManager.obtainMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                setRecordProgress(position, mRecordLength);
                            }
                        });
                    }
                };
                mTimer = new Timer();
                // First run at once, then every 500 ms until stopTimer cancels it.
                mTimer.schedule(mPlayingTask, 0, 500);

                mState = STATE_PLAYING;
                mBtnRecord.setImageResource(R.drawable.host_ic_record_pause);
                mTvRecordHint.setText("点击播放暂停");
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onFail() {

            }

            @Override
            public void onCompletion() {
                mState = STATE_RECORDED;
                mBtnRecord.setImageResource(R.drawable.host_ic_record_play);
                mTvRecordHint.setText("点击播放试听");
                // Shows the full length on both sides, e.g. "0:10/0:10" for a 10 s clip, and then
                // stops the timer.
                setRecordProgress(mRecordLength * 1000L, mRecordLength);
                stopTimer();
            }
        });
    }

    /**
     * The null checks let this run any number of times; both fields are cleared so a later play
     * makes a new Timer.
     */
    private void stopTimer() {
        Logger.i(TAG, "停止时间显示定时器");
        if (mPlayingTask != null) {
            mPlayingTask.cancel();
            mPlayingTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void stopAll() {
        // Sets mState to READY without resetting the views. A recording in progress is stopped;
        // otherwise cancelRecord is called, which the recorder's own guards then handle.
        mState = STATE_READY;
        SimpleMediaPlayer.getInstance().stop();
        if (mRecorder != null) {
            if (isRecording) {
                Logger.i(TAG, "停止录音");
                mRecorder.stopRecord();
            } else {
                Logger.i(TAG, "取消录音");
                mRecorder.cancelRecord();
            }
        }
        stopTimer();
    }

    public void release() {
        // After release mRecorder is null and is never created again, so later taps only show the
        // not-initialized toast.
        stopAll();
        if (mRecorder != null) {
            Logger.i(TAG, "释放Recorder");
            mRecorder.release();
            mRecorder = null;
        }
    }
}

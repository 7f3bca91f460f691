/*
 * Shows a floating volume panel that mirrors the music stream volume on a seek bar and lets the
 * user go past the system maximum by up to mSupportEnhanceValue extra steps, applied as player
 * gain through XmPlayerManager.setVolume. Volume keys, seek bar drags and headset or Bluetooth
 * broadcasts all change the same fields (mUpdateValue, mInEnhanceState, mHasReachMax,
 * mHasTriggerEnhanceMax, mSupportEnhance). Each of these paths then calls update(), which redraws
 * from those fields, records whether the system volume is at its maximum, and restarts the
 * auto-dismiss timer. Enhancement starts only on a volume-up press that comes after update() has
 * seen the volume at its maximum. On dismiss the state goes to the dismiss listener, and a caller
 * can hand it back through setState; init() keeps it only while enhancement is supported and the
 * volume is still at its maximum.
 */
package com.ximalaya.ting.android.host.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.constant.PreferenceConstantsInHost;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.view.other.MultiColorSeekBar;
import com.ximalaya.ting.android.host.view.other.RichSeekBar;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.util.Locale;

public class VolumeEnhanceDialogFragment extends BaseDialogFragment {
    /**
     * MMKV flag that becomes true once the guide's confirm button is tapped; while it is false,
     * entering enhance mode shows the guide.
     */
    private static final String KEY_SHOW_VOLUME_ENHANCE_GUIDE = "key_show_volume_enhance_guide";

    /**
     * Application context, not the host activity; it is used for receiver registration, audio and
     * window services, and dp conversion.
     */
    private Context mContext;
    private AudioManager mAudioManager;
    private HeadSetReceiver mReceiver;

    //增强值支持，默认允许增强4格
    private int mSupportEnhanceValue = 4;
    //当前音量最大值和设置增强值，最大总和为mMaxValue + mUpdateValue
    private int mMaxValue, mUpdateValue;
    //手机当前音量是否已达到最大值
    private boolean mHasReachMax;

    /**
     * Progress is the system volume plus mUpdateValue, so its range is 0 to mMaxValue, plus
     * mSupportEnhanceValue when enhancement is supported.
     */
    private MultiColorSeekBar mSbProgress;
    // 当前音量占比显示
    private TextView mTvProgress;
    // 增强音量值显示
    private TextView mTvEnhanceValue;
    // 增强音量相关文案显示
    private TextView mTvEnhanceContent;
    // 音量icon
    private ImageView mIvIcon;
    // 是否支持增强
    private boolean mSupportEnhance;
    //是否在增强状态下
    private boolean mInEnhanceState;
    //是否已经触发过音量增强最大值监听
    private boolean mHasTriggerEnhanceMax;
    //是否正在拖动进度条中
    private boolean mInTouchProgress;

    /**
     * Monotonic deadline in milliseconds for auto-dismiss; each delayDismiss call moves it later.
     */
    private long mDismissTime;
    /**
     * Idle time before auto-dismiss; it is a mutable static, so every instance shares it.
     */
    public static int DELAY_DISMISS_TIME_MILLIS = 2000;

    private IOnEnhanceListener mOnEnhanceListener;
    private IOnDismissListener mOnDismissListener;

    //是否展示新手指引，交互同增强引导
    private boolean mInGuideState;
    private TextView mTvGuideEnsure;
    /**
     * Background view that is made visible together with the guide.
     */
    private View mVTopBg;

    public static String TAG = VolumeEnhanceDialogFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        needNotifyDialogStatus = false;
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.host_share_dialog);
        mContext = BaseApplication.getMyApplicationContext();
        init();
        // Back key and outside touches do not close the panel; it closes through delayDismiss or
        // the guide's confirm button.
        setCancelable(false);
    }

    /**
     * Reads the stream maximum and decides support: enhancement needs no wired headset and no A2DP
     * or HEADSET Bluetooth link. State from setState is kept only if the device is supported and
     * at its maximum. For example, with max 15 and volume 15 on the speaker, a restored +2 stays.
     * At volume 12 it drops to 0.
     */
    private void init() {
        if (mContext != null) {
            mAudioManager = SystemServiceManager.getAudioManager(mContext);
            if (mAudioManager != null) {
                mMaxValue = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                mSupportEnhance = !mAudioManager.isWiredHeadsetOn() && !isBluetoothConnected();
                //支持增强且系统音量已是最大值时保留增强状态，否则重置
                if (mSupportEnhance && getStreamVolume() >= mMaxValue) {
                    //保留之前的增强状态
                } else {
                    mInEnhanceState = false;
                    mUpdateValue = 0;
                    mHasReachMax = false;
                }
            }
        }
        // Unregistering first means a repeated init never leaves an earlier receiver registered
        // alongside the new one.
        unregisterReceiver();
        registerReceiver();
    }

    private void registerReceiver() {
        mReceiver = new HeadSetReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        try {
            // A failed registration is only printed, and the panel then no longer reacts to
            // headset or Bluetooth changes.
            mContext.registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws, so the call is guarded.
                mContext.unregisterReceiver(mReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化监听器
     */
    private void initListener() {
        if (getDialog() != null) {
            // Volume key down events are consumed (return true) so the panel alone changes the
            // volume through AudioManager; key up and other keys are passed on.
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            //系统音量已不是最大值时重置增强状态
                            if ((mInEnhanceState || mHasReachMax) && mAudioManager != null && getStreamVolume() < mMaxValue) {
                                resetEnhance();
                                mInEnhanceState = false;
                            }
                            onVolumeUp(false);
                            return true;
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            onVolumeDown();
                            return true;
                    }
                    return false;
                }
            });
        }
        // onProgressChanged also fires for the setProgress calls posted by update(). Only real
        // drags, tracked by mInTouchProgress, reach dealProgress, which avoids a loop of writes
        // back to AudioManager.
        mSbProgress.setOnSeekBarChangeListener(new RichSeekBar.OnSeekBarChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mInTouchProgress) {
                    dealProgress(progress);
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mInTouchProgress = true;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mInTouchProgress = false;
                // The enhance level is traced once, when the finger lifts, not on every step of
                // the drag.
                traceOnEnhance();
            }
        });
    }

    /**
     * 当音量键调高时
     * 如果手机音量已到最大值，再点击一次，增强模式打开。增强模式打开后，再点击一次，则增加音量音量增强值
     * 直到增强值最大，则结束。
     */
    public void onVolumeUp(boolean ignor) {
        // setEnhance reads the mHasReachMax value left by the previous update(). For example, with
        // max 15, a press at 14 raises the volume to 15 and sets mHasReachMax. The next press sets
        // mUpdateValue to 1 and enters enhance mode, so setVolume skips the system raise and
        // progress shows 16. Further presses stop at +4, which is progress 19.
        HandlerManager.postOnUIThread(() -> {
            // The view is not built yet, so there is nothing to update.
            if (mSbProgress == null) return;
            setEnhance();
            setVolume(true);
        });
    }

    /**
     * 当音量键调低时
     * 直接取消音量增强模式
     */
    public void onVolumeDown() {
        // When enhanced, the first press only leaves enhance mode; resetEnhance sets the gain back
        // to 1 and the system volume stays as it is. Otherwise the system volume drops one step.
        // For example, 15 +3 goes to 15 +0, and the next press goes to 14.
        HandlerManager.postOnUIThread(() -> {
            //系统音量是减1的
            resetEnhance();
            if (mAudioManager == null) {
                return;
            }
            if (!mInEnhanceState) {
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            }
            mInEnhanceState = false;
            update();
            // Cleared so that reaching the cap again fires onEnd again.
            mHasTriggerEnhanceMax = false;
        });
    }

    /**
     * 处理拖动进度
     *
     * @param progress
     */
    private void dealProgress(int progress) {
        // Splits a drag position into a system part and an enhance part. With max 15, dragging to
        // 18 sets the system volume to 15, sets mUpdateValue to 3 and sets the player gain to 4.
        // Dragging to 10 sets the system volume to 10 and removes any boost.
        if (mAudioManager == null) {
            return;
        }
        //设置当前系统音量
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.min(progress, mMaxValue), 0);
        //处理增强
        if (progress > mMaxValue) {
            mUpdateValue = progress - mMaxValue;
            setEnhanceGrade();
            mInEnhanceState = true;
        } else {
            //重置增强模式
            resetEnhance();
            mInEnhanceState = false;
        }
        // Cleared after setEnhanceGrade so that a flag set by a drag to the top does not block the
        // grade-and-trace step of a later volume-up press.
        mHasTriggerEnhanceMax = false;
        update();
    }

    /**
     * 设置是否进入音量增强模式
     */
    private void setEnhance() {
        // Acts only when enhancement is supported and update() last saw the volume at its maximum.
        // Once mHasTriggerEnhanceMax is set, further presses at the cap keep the state but skip
        // reapplying the gain, the trace and onEnd.
        if (mSupportEnhance) {
            if (mHasReachMax) {
                if (!MMKVUtil.getInstance().getBoolean(KEY_SHOW_VOLUME_ENHANCE_GUIDE)) {
                    // mInGuideState stops update() from scheduling auto-dismiss and keeps onEnd
                    // from firing until the guide is confirmed.
                    mInGuideState = true;
                    loadGuideView();
                    mVTopBg.setVisibility(View.VISIBLE);
                }
                mUpdateValue = Math.min(mUpdateValue + 1, mSupportEnhanceValue);

                if (!mHasTriggerEnhanceMax) {
                    setEnhanceGrade();
                    traceOnEnhance();
                }
                mInEnhanceState = true;
            }
        }
    }

    /**
     * Inflates the guide from its ViewStub. Its confirm button closes the panel, then clears the
     * guide state and saves the flag so the guide is not offered again.
     */
    private void loadGuideView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.host_vs_guide);
        if (viewStub != null) {
            View guideView = viewStub.inflate();
            if (guideView != null) {
                guideView.setVisibility(View.VISIBLE);
                mTvGuideEnsure = guideView.findViewById(R.id.host_tv_guide_ensure);
                mTvGuideEnsure.setOnClickListener(v -> {
                    // dismiss runs before mInGuideState is cleared, so the dismiss listener still
                    // receives the current enhance values.
                    dismiss();
                    mInGuideState = false;
                    MMKVUtil.getInstance().saveBoolean(KEY_SHOW_VOLUME_ENHANCE_GUIDE, true);
                    new XMTraceApi.Trace()
                            .setMetaId(20472)
                            .setServiceId("dialogClick")
                            .put("dialogType", "soundLouder")
                            .put("item", "知道了")
                            .createTrace();
                });
                AutoTraceHelper.bindData(mTvGuideEnsure, "default", "");
            }
        }
    }

    /**
     * The four values are passed in the same order that setState takes them.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mHasReachMax, mInEnhanceState, mHasTriggerEnhanceMax, mUpdateValue);
        }
    }

    /**
     * Player gain is mUpdateValue + 1 on both channels: 1 with no boost, up to 5 at the default
     * cap of 4. onEnd fires only at exactly the cap and only while no guide is showing, and it
     * marks the cap as reported.
     */
    private void setEnhanceGrade() {
        //真正去增强
        XmPlayerManager.getInstance(mContext).setVolume(mUpdateValue + 1, mUpdateValue + 1);
        //记录是否已设置过音量增强
        MMKVUtil.getInstance().saveBoolean(PreferenceConstantsInHost.KEY_HAS_SET_VOLUME_ENHANCE, mUpdateValue > 0);
        if (mOnEnhanceListener != null && mUpdateValue == mSupportEnhanceValue && !mInGuideState) {
            mOnEnhanceListener.onEnd();
            mHasTriggerEnhanceMax = true;
        }
    }

    /**
     * Only a positive enhance level is traced; a drag that ends at or below the system maximum
     * logs nothing.
     */
    private void traceOnEnhance() {
        if (mUpdateValue > 0) {
            new XMTraceApi.Trace()
                    .setMetaId(20471)
                    .setServiceId("dialogClick")
                    .put("dialogType", "soundLouder")
                    .put("item", String.valueOf(mUpdateValue))
                    .createTrace();
        }
    }

    /**
     * The gain is restored only while mInEnhanceState is still true, so callers must run this
     * before clearing that flag.
     */
    private void resetEnhance() {
        mUpdateValue = 0;
        mHasReachMax = false;
        if (mInEnhanceState)
            setEnhanceGrade();
    }

    /**
     * In enhance mode the system volume stays at its maximum and only the gain set by setEnhance
     * changes.
     */
    private void setVolume(boolean isVolumeUp) {
        if (mAudioManager == null) {
            return;
        }
        //系统音量增大或者减小
        if (!mInEnhanceState) {
            mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isVolumeUp ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
            Logger.logToFile("音量debug 调整音量" + isVolumeUp);
        }
        update();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs after onCreate's init(), so mMaxValue and mSupportEnhance are known when the seek
        // bar range is set. initListener needs mSbProgress to be bound first.
        View view = inflater.inflate(R.layout.host_layout_volume_enhance_dialog, container, false);
        mSbProgress = view.findViewById(R.id.host_sb_progress);
        mTvProgress = view.findViewById(R.id.host_tv_progress);
        mIvIcon = view.findViewById(R.id.host_iv_icon);
        setMaxProgress();
        mTvEnhanceValue = view.findViewById(R.id.host_tv_enhance_value);
        mTvEnhanceContent = view.findViewById(R.id.host_tv_enhance_content);
        mSbProgress.setCanSeek(true);
        mSbProgress.setMaxProgress(mMaxValue + (mSupportEnhance ? mSupportEnhanceValue : 0));
        mSbProgress.setProgressHeight(BaseUtil.dp2px(mContext, 4));
        mSbProgress.setVolumeMaxProgress(mMaxValue);
        mVTopBg = view.findViewById(R.id.host_v_top_bg);
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration done in init() from onCreate.
        unregisterReceiver();
    }

    /**
     * Called again when headset or Bluetooth support changes. For example, with max 15 the range
     * grows to 19 when enhancement becomes available and shrinks back to 15 otherwise.
     */
    private void setMaxProgress() {
        if (mSbProgress == null) {
            return;
        }
        mSbProgress.setMax(mMaxValue + (mSupportEnhance ? mSupportEnhanceValue : 0));
        mSbProgress.setMaxProgress(mMaxValue + (mSupportEnhance ? mSupportEnhanceValue : 0));
        mSbProgress.setVolumeMaxProgress(mMaxValue);
    }

    /**
     * 刷新ui
     */
    @SuppressLint("SetTextI18n")
    public void update() {
        // Skipped until onCreateView has bound the views.
        if (mAudioManager == null || mSbProgress == null || mIvIcon == null) {
            return;
        }
        //当前音量值
        final int streamVolume = getStreamVolume();
        // The volume is read now, but mUpdateValue is read when the posted task runs, so the task
        // shows the latest enhance level.
        HandlerManager.postOnUIThread(() -> mSbProgress.setProgress(streamVolume + mUpdateValue));
        Logger.logToFile("音量debug 当前音量值:" + streamVolume);
        //占比
        final float percent = mMaxValue > 0 ? streamVolume * 1.0f / mMaxValue : 0;
        //设置icon
        if (percent == 0) {
            mIvIcon.setImageResource(R.drawable.host_ic_sound_1);
        } else if (percent <= 0.5) {
            mIvIcon.setImageResource(R.drawable.host_ic_sound_2);
        } else {
            mIvIcon.setImageResource(R.drawable.host_ic_sound_3);
        }
        //设置文本显示
        setEnhanceContent(percent);
        // Recomputed on every refresh; the next volume-up press uses it to decide whether to enter
        // enhance mode.
        mHasReachMax = streamVolume == mMaxValue;
        if (!mInGuideState) {
            delayDismiss();
        }
    }

    /**
     * 获取当前设备音量值
     *
     * @return
     */
    private int getStreamVolume() {
        // Returns 0 when there is no AudioManager or the read throws, which update() then shows as
        // the lowest icon and 0%.
        if (mAudioManager == null) {
            return 0;
        }
        int streamVolume = 0;
        try {
            streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logToFile("音量debug 获取当前音量值:" + e.getMessage());
        }
        return streamVolume;
    }

    /**
     * 设置文案显示
     */
    @SuppressLint("SetTextI18n")
    private void setEnhanceContent(float percent) {
        // INVISIBLE rather than GONE keeps the layout from shifting between the percent text and
        // the "+N" enhance text.
        if (mTvProgress == null || mTvEnhanceContent == null || mTvEnhanceValue == null) {
            return;
        }
        mTvProgress.setVisibility(mInEnhanceState ? View.INVISIBLE : View.VISIBLE);
        mTvEnhanceContent.setVisibility(mInEnhanceState ? View.VISIBLE : View.INVISIBLE);
        mTvEnhanceValue.setVisibility(mInEnhanceState ? View.VISIBLE : View.INVISIBLE);
        if (mInEnhanceState) {
            mTvEnhanceValue.setText(String.format(Locale.getDefault(), "+%d", mUpdateValue));
        } else {
            mTvProgress.setText(String.format(Locale.getDefault(), "%d%%", (int) (percent * 100)));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口显示的信息
        setDefaultLayoutParams();
    }

    /**
     * 设置窗口位置和大小
     */
    @SuppressLint("RtlHardcoded")
    private void setDefaultLayoutParams() {
        // Rotation 0 or 180 counts as portrait: 110dp from the top and the screen width minus
        // 48dp. Landscape uses 60dp from the top and a fixed 300dp width.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams windowParams = window.getAttributes();
            //横屏竖屏切换时候的判断
            boolean isVertical = true;
            // Falls back to portrait when the window service or display is unavailable.
            if (mContext != null) {
                Object systemService = SystemServiceManager.getSystemService(mContext, Context.WINDOW_SERVICE);
                if (systemService instanceof WindowManager) {
                    final WindowManager windowManager = (WindowManager) systemService;
                    if (windowManager.getDefaultDisplay() != null) {
                        int screenAngle = windowManager.getDefaultDisplay().getRotation();
                        isVertical = screenAngle == Surface.ROTATION_0 || Surface.ROTATION_180 == screenAngle;
                    }
                }
            }

            windowParams.y = BaseUtil.dp2px(mContext, isVertical ? 110 : 60);
            windowParams.gravity = Gravity.TOP;

            windowParams.width = isVertical ? BaseUtil.getScreenWidth(mContext) - BaseUtil.dp2px(mContext, 48) : BaseUtil.dp2px(mContext, 300);
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            windowParams.dimAmount = 0;
            // Not focusable, not touch modal and watching outside touches, with dimming and blur
            // cleared, so the app below stays visible and keeps receiving touches outside the
            // panel.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

            window.setAttributes(windowParams);
        }
    }

    /**
     * DELAY_DISMISS_TIME_MILLIS内界面不经过任何操作，界面自动消失
     */
    private void delayDismiss() {
        // Each call moves the deadline later, so only the last scheduled callback dismisses the
        // panel. For example, updates at 0 ms and 500 ms give deadlines of 2000 and 2500 ms. The
        // callback at about 2000 ms sees that the deadline minus 20 ms (2480) has not passed and
        // does nothing, and the one at about 2500 ms dismisses. The 20 ms allows for small timer
        // drift.
        mDismissTime = System.nanoTime() / 1000000 + DELAY_DISMISS_TIME_MILLIS;
        if (getView() != null) {
            // Nothing is scheduled when the view does not exist.
            getView().postDelayed(() -> {
                if (!mInGuideState &&System.nanoTime() / 1000000 >= mDismissTime - 20) {
                    dismiss();
                }
            }, DELAY_DISMISS_TIME_MILLIS);
        }
    }


    /**
     * 设置状态
     */
    public void setState(boolean hasReachMax, boolean inEnhanceState, boolean hasTriggerEnhanceMax, int updateValue) {
        // Only stores the values; nothing is redrawn here, and init() clears them if it runs later
        // and finds the volume below its maximum or a headset attached.
        mHasReachMax = hasReachMax;
        mInEnhanceState = inEnhanceState;
        mHasTriggerEnhanceMax = hasTriggerEnhanceMax;
        mUpdateValue = updateValue;
    }

    /**
     * 设置音量增强到最大值监听器
     *
     * @param onEnhanceListener
     */
    void setOnEnhanceListener(IOnEnhanceListener onEnhanceListener) {
        // Package-private, unlike the dismiss listener setter.
        mOnEnhanceListener = onEnhanceListener;
    }

    /**
     * 设置音量增强窗口消失监听器
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(IOnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /**
     * A wired headset plugged in or a Bluetooth link connecting turns enhancement off and resets
     * the gain. Unplugging, the adapter turning off or a link dropping turns it back on only when
     * no other headset remains. Each change resets the seek bar range and redraws.
     */
    class HeadSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // A plug broadcast without the state extra is ignored.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            // 插上耳机
                            //拔插耳机时，如果有增强需要恢复
                            mSupportEnhance = false;
                            resetEnhance();
                            mInEnhanceState = false;
                        } else if (state == 0) {
                            // 拔出耳机
                            mSupportEnhance = !isBluetoothConnected();
                            if (!mSupportEnhance) {
                                mInEnhanceState = false;
                            }
                        }
                        setMaxProgress();
                        update();
                    }
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (blueState == BluetoothAdapter.STATE_OFF) {
                        // 蓝牙断开
                        if (mAudioManager != null && !mAudioManager.isWiredHeadsetOn()) {
                            mSupportEnhance = true;
                            setMaxProgress();
                            Logger.logToFile("音量debug 蓝牙状态关闭");
                            update();
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    mSupportEnhance = false;
                    //连接蓝牙时，如果有增强需要恢复
                    resetEnhance();
                    mInEnhanceState = false;
                    Logger.logToFile("音量debug 蓝牙连接");
                    setMaxProgress();
                    update();
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    // Bluetooth headset is now disconnected
                    if (mAudioManager != null && !mAudioManager.isWiredHeadsetOn()) {
                        mSupportEnhance = true;
                        setMaxProgress();
                        Logger.logToFile("音量debug 蓝牙关闭");
                        update();
                    }
                    break;
            }
        }
    }

    /**
     * Counts as connected when either the A2DP or the HEADSET profile is connected; a device
     * without a Bluetooth adapter reports false.
     */
    private boolean isBluetoothConnected() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        return BluetoothAdapter.STATE_CONNECTED == a2dp || BluetoothAdapter.STATE_CONNECTED == headset;
    }

    /**
     * 音量增强达到最大值监听器
     */
    public interface IOnEnhanceListener {
        /**
         * 达到值
         */
        void onEnd();
    }

    /**
     * 窗口消失监听器
     */
    public interface IOnDismissListener {
        /**
         * 窗口消失，供toast显示和状态记录
         *
         * @param hasReachMax            是否到达音量原最大值
         * @param inEnhanceState         当前是否处于音量增强状态
         * @param hasTriggerEnhanceMax   是否已经触发增强最大音量监听回调
         * @param updateValue             当前记录的增强值
         */
        void onDismiss(boolean hasReachMax, boolean inEnhanceState, boolean hasTriggerEnhanceMax, int updateValue);
    }

}

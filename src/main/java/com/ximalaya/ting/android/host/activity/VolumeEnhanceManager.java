/*
 * Intercepts hardware volume keys from an activity and, when the app may change media volume, no
 * wired headset is reported and the phone is not in a call or VoIP mode, consumes the press by
 * showing a volume-enhance dialog and telling registered listeners. The one shared instance keeps
 * the dialog's last state between shows: the dismiss callback copies it into fields, and the next
 * dialog built is seeded from them. When a volume-up dialog reports that enhancement ended, a
 * speaker hint dialog may appear, at most once per 24 hours, over the last activity, which is held
 * weakly.
 */
package com.ximalaya.ting.android.host.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Process;
import android.view.KeyEvent;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.fragment.SoundBoxHintDialog;
import com.ximalaya.ting.android.host.manager.DialogDismissHandler;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.manager.play.PlayerManager;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.xmtrace.XMTraceApi;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class VolumeEnhanceManager {

    private Context mContext;
    private PlayerManager mPlayerManager;
    private VolumeEnhanceDialogFragment mVolumeEnhanceDialogFragment;
    private VolumeEnhanceDialogFragment.IOnEnhanceListener mOnEnhanceListener;
    private AudioManager mAudioManager;

    /**
     * Snapshot of the dialog's state, written by its dismiss listener and handed back through
     * setState when the next dialog is built, so enhancement progress survives between dialogs.
     */
    private boolean mHasReachMax;
    private boolean mInEnhanceState;
    private boolean mHasTriggerEnhanceMax;
    private int mUpdateValue;

    /**
     * Set only after a key press passes the permission and headset checks, and read later by
     * showSoundBoxHint; it is weak so the singleton does not keep a finished activity alive.
     */
    private WeakReference<FragmentActivity> mActivityRef;

    /**
     * Created on first add; the set ignores duplicate listeners, and iteration works on a
     * snapshot, so a listener may add or remove itself during a callback.
     */
    private CopyOnWriteArraySet<IVolumeChangeListener> mIVolumeChangeList;

    /**
     * The instance is built the first time getInstance touches this holder class, and class
     * initialization runs that construction once.
     */
    public static class Holder {
        public static final VolumeEnhanceManager sManager = new VolumeEnhanceManager();
    }

    public interface IVolumeChangeListener {

        /**
         * 音量增强-加大音量
         */
        void onVolumeUp();

        /**
         * 音量增强-减小音量
         */
        void onVolumeDown();
    }

    /**
     * 添加音量变化监听
     */
    public void addOnVolumeChangeListener(IVolumeChangeListener listener) {
        if (listener == null) {
            return;
        }

        if (mIVolumeChangeList == null) {
            mIVolumeChangeList = new CopyOnWriteArraySet<>();
        }

        mIVolumeChangeList.add(listener);
    }

    /**
     * 移除音量变化监听
     */
    public void removeOnVolumeChangeListener(IVolumeChangeListener listener) {
        if (listener == null) {
            return;
        }

        // Nothing to remove if no listener was ever added.
        if (mIVolumeChangeList == null || mIVolumeChangeList.size() == 0) {
            return;
        }

        mIVolumeChangeList.remove(listener);
    }

    /**
     * 通知音量变化监听
     */
    public void notifyOnVolumeChangeListener(boolean isVolumeUp) {
        if (mIVolumeChangeList == null || mIVolumeChangeList.size() == 0) {
            return;
        }

        for (IVolumeChangeListener listener : mIVolumeChangeList) {
            if (isVolumeUp) {
                listener.onVolumeUp();
            } else {
                listener.onVolumeDown();
            }
        }
    }
    
    /**
     * Uses the application context, not an activity, so the long-lived instance holds no activity.
     */
    public VolumeEnhanceManager() {
        mContext = BaseApplication.getMyApplicationContext();
        mPlayerManager = PlayerManager.getInstanse();
    }

    public static VolumeEnhanceManager getInstance() {
        return Holder.sManager;
    }

    private void onVolumeUp(FragmentActivity activity) {
        showVolumeEnhanceDialog(activity, true);
    }

    private void setOnEnhanceListener(VolumeEnhanceDialogFragment.IOnEnhanceListener listener) {
        mOnEnhanceListener = listener;
    }

    private void showVolumeEnhanceDialog(FragmentActivity activity, boolean volumeUp) {
        // A dialog is built only when none is pending; later presses reuse it and just forward the
        // key direction until it is dismissed.
        if (mVolumeEnhanceDialogFragment == null) {
            mVolumeEnhanceDialogFragment = new VolumeEnhanceDialogFragment();
            mVolumeEnhanceDialogFragment.setOnEnhanceListener(mOnEnhanceListener);
            // On dismiss the state is saved and the reference cleared, so the next press builds a
            // fresh dialog seeded with that state.
            mVolumeEnhanceDialogFragment.setOnDismissListener((hasReachMax, inEnhanceState, hasTriggerEnhanceMax, updateValue) -> {
                mHasReachMax = hasReachMax;
                mInEnhanceState = inEnhanceState;
                mHasTriggerEnhanceMax = hasTriggerEnhanceMax;
                mUpdateValue = updateValue;
                mVolumeEnhanceDialogFragment = null;
            });
            mVolumeEnhanceDialogFragment.setState(mHasReachMax, mInEnhanceState,mHasTriggerEnhanceMax, mUpdateValue);
        }

        mVolumeEnhanceDialogFragment.show(activity.getSupportFragmentManager(), VolumeEnhanceDialogFragment.TAG);
        if (volumeUp) {
            mVolumeEnhanceDialogFragment.onVolumeUp(true);
        } else {
            mVolumeEnhanceDialogFragment.onVolumeDown();
        }

        // A trace event is sent on every call, including presses that reuse an open dialog.
        new XMTraceApi.Trace()
                .setMetaId(20470)
                .setServiceId("dialogView")
                .put("dialogType", "soundLouder")
                .createTrace();
    }

    private void onVolumeDown(FragmentActivity activity) {
            showVolumeEnhanceDialog(activity, false);
    }

    /**
     * 插有线耳机或连蓝牙耳机，不响应系统音量键事件
     */
    private boolean isWiredHeadsetOnOrBluetoothConnected() {
        AudioManager audioManager = SystemServiceManager.getAudioManager(mContext);
        // A missing AudioManager counts as no headset.
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return true;
        }

        if (isBluetoothConnected()) {
            return true;
        }

        return false;
    }

    private boolean isBluetoothConnected() {
        // TODO: 音量增强-蓝牙
        return false;
    }

    /**
     * Returns true only for an ACTION_DOWN volume key it consumed by showing the dialog, and false
     * in every other case. Example: volume up, no headset, not in a call, notifies listeners with
     * true, registers volumeEnhanceEnd, shows the dialog, returns true; with a wired headset it
     * returns false.
     */
    public boolean onKeyDown(int keyCode, final FragmentActivity activity, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // Runs before the permission and headset checks, so a muted player is restored on any
            // volume key down even when the key is not consumed.
            cancelVolumeMuted(keyCode, activity, event);

            // Starts as true, so below API 23, without an AppOpsManager, or when the check throws,
            // the key is treated as permitted.
            boolean hasAppAudioPermission = true;
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    AppOpsManager appOpsManager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                    if (appOpsManager != null) {
                        // Any mode other than MODE_ALLOWED counts as denied.
                        int mode = appOpsManager.checkOp("android:audio_media_volume", Process.myUid(),
                                activity.getPackageName());
                        hasAppAudioPermission = mode == AppOpsManager.MODE_ALLOWED;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!hasAppAudioPermission) {
                Logger.logToFile("音量debug 没有权限");
                return false;
            }
            if (isWiredHeadsetOnOrBluetoothConnected()) {
                Logger.logToFile("音量debug 有连接耳机或蓝牙");
                return false;
            }

            mActivityRef = new WeakReference<>(activity);

            switch (event.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_VOLUME_DOWN:
                            // During a call or VoIP session the key is not consumed.
                            if (!isModuleInCommunication()) {
                                notifyOnVolumeChangeListener(false);
                                onVolumeDown(activity);
                                return true;
                            }
                            
                            return false;
                        case KeyEvent.KEYCODE_VOLUME_UP:
                            if (!isModuleInCommunication()) {
                                notifyOnVolumeChangeListener(true);
                                // The dialog takes this listener only when it is built, so if an
                                // open dialog was created by volume down, it keeps the listener it
                                // was built with until dismissed.
                                VolumeEnhanceManager.getInstance().setOnEnhanceListener(VolumeEnhanceManager.this::volumeEnhanceEnd);
                                onVolumeUp(activity);
                                return true;
                            }

                            return false;
                        default:
                            break;
                    }
                    return false;
                // ACTION_UP leaves the switch and reaches the final return false.
                case KeyEvent.ACTION_UP:
                    break;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * 恢复被静音的音量
     */
    private void cancelVolumeMuted(int keyCode, FragmentActivity activity, KeyEvent event) {
        // Volume under 0.01 is treated as muted and reset to full volume on both channels.
        boolean appVolumeIsZero = XmPlayerManager.getInstance(activity).getVolume() < 0.01f;
        if (appVolumeIsZero && event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            XmPlayerManager.getInstance(activity).setVolume(1.0f, 1.0f);
        }
    }

    private boolean isModuleInCommunication() {
        // Cached here; volumeEnhanceEnd relies on this cache, which the volume-up path fills
        // before the dialog is shown.
        if (mAudioManager == null) {
            mAudioManager = SystemServiceManager.getAudioManager(mContext);
        }
        if (mAudioManager != null) {
            int mode = mAudioManager.getMode();
            return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
        }

        return false;
    }

    /**
     * Called through the dialog's enhance listener; it does nothing if the AudioManager was never
     * cached or a wired headset is on.
     */
    private void volumeEnhanceEnd() {
        if (mAudioManager == null) {
            return;
        }

        if (mAudioManager.isWiredHeadsetOn()) {
            return;
        }

        long lastShowTime = SharedPreferencesUtil.getInstance(mContext).getLong("time_last_show_volume_hint", 0);
        // The window is 86,400,000 ms. With no saved time the default 0 makes the difference huge,
        // so the hint shows; a second end one hour later is skipped. The time is saved even when
        // showSoundBoxHint returns without showing anything.
        if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000L) {
            showSoundBoxHint();
            SharedPreferencesUtil.getInstance(mContext).saveLong("time_last_show_volume_hint", System.currentTimeMillis());
        }
    }

    private void showSoundBoxHint() {
        if (mActivityRef == null) {
            return;
        }

        // The activity may already have been collected.
        FragmentActivity activity = mActivityRef.get();

        if (activity == null) {
            return;
        }
        // Tracked before the player check, so the event is logged even when the dialog is not
        // shown.
        trackOnSoundBoxHintShow();
        if (mPlayerManager == null || !mPlayerManager.isPlayFragmentVisable()) {  //没有展开播放器时才显示免提模式提示
            SoundBoxHintDialog soundBoxHintDialog = new SoundBoxHintDialog();
            soundBoxHintDialog.setOnDestroyHandle(new IMainFunctionAction.IDialogDismiss() {
                @Override
                public void onReady(Bitmap bitmap, Bitmap alphaBitmap, int[] imgLocation, int[] rootLocation) {
                    // Target point for the dismiss animation: integer-divided half width minus 32,
                    // and 40 above the bottom; for a width of 1080 and height of 1920 it is (508,
                    // 1880).
                    int x = BaseUtil.getScreenWidth(mContext) /2-32;
                    int y = BaseUtil.getScreenHeight(mContext);
                    int targetLocationLength = 2;
                    int[] targetLocation = new int[targetLocationLength];
                    targetLocation[0] = x;
                    targetLocation[1] = y - 40;
                    Window window = activity.getWindow();
                    DialogDismissHandler dialogDismissHandler = new DialogDismissHandler(activity, window, bitmap, alphaBitmap, imgLocation, rootLocation, targetLocation, 64, 64);
                    dialogDismissHandler.startDismissAnimation();
                }

                @Override
                public void onReady() {

                }
            });
            soundBoxHintDialog.show(activity.getSupportFragmentManager(), "sound_box");
        }
    }

    private void trackOnSoundBoxHintShow() {
        new UserTracking()
                .setModuleType("连接外放设备提示")
                .setId("5286")
                .statIting("event","dynamicModule");
    }
}

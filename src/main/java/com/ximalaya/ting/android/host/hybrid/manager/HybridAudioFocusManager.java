/*
 * Turns phone calls and audio focus losses into one onAudioFocusLoss callback for hybrid audio
 * playback. When an application context is available, the lazily built singleton sets up its hooks
 * at construction. It attaches a call-state listener to the default telephony service and to
 * optional phone1 and phone2 services, and it registers a receiver for outgoing-call and
 * phone-state broadcasts. An off-hook or ringing state, or any outgoing call, notifies the current
 * listener. requestAudioFocus and abandonAudioFocus share one focus listener, which notifies on a
 * transient or full loss and then gives up focus. A single call can arrive by more than one path,
 * so the listener may be notified repeatedly.
 */
package com.ximalaya.ting.android.host.hybrid.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class HybridAudioFocusManager {
    private AudioManager audioManager;


    private TelephonyManager telephonyManager;
    private TelephonyManager telephonyManager1;//双卡手机
    private TelephonyManager telephonyManager2;//双卡手机


    /**
     * Only one listener is held; setFocusListener replaces it, and setting null turns
     * notifications off.
     */
    private OnHybridAudioFocusChangeListener listener = null;

    private Context mContext = null;


    // 是否在失去焦点时仍然播放
    private boolean isContinuePlay = false;

    public static HybridAudioFocusManager getInsance() {
        return HolderClass.instance;
    }

    private static class HolderClass {
        /**
         * Built on the first getInsance call through holder-class initialization, which the JVM
         * runs once and thread-safely.
         */
        private static final HybridAudioFocusManager instance = new HybridAudioFocusManager();
    }

    private HybridAudioFocusManager() {
        mContext = MainApplication.getMyApplicationContext();
        // Field initializers run before this body, so the phone listener, the receiver and the
        // focus listener already exist when initListener registers them.
        initListener();
    }

    public void setFocusListener(OnHybridAudioFocusChangeListener listener) {
        this.listener = listener;
    }

    public interface OnHybridAudioFocusChangeListener {
        /**
         * 来电等会需要暂停播放
         */
        public void onAudioFocusLoss();
    }

    /**
     * 初始化监听方法
     */
    private void initListener() {
        if (mContext == null) {
            // Without an application context nothing is registered and audioManager stays null.
            return;
        }

        audioManager = SystemServiceManager.getAudioManager(mContext);

        initTelephonyManager();


        // 注册电话广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.registerReceiver(mBroadcastReceiverPhoneCall, intentFilter);
    }

    private void initTelephonyManager() {
        telephonyManager = SystemServiceManager.getTelephonyManager(mContext);
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        //适用于双卡情况
        try {
            // The phone1 and phone2 lookups may return null or an object of another type. Each
            // lookup is null-checked and wrapped so that failures are swallowed, which leaves that
            // field null.
            telephonyManager1 = (TelephonyManager) SystemServiceManager.getSystemService(mContext, "phone1");
            if (telephonyManager1 != null) {
                telephonyManager1.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }

        try {
            telephonyManager2 = (TelephonyManager) SystemServiceManager.getSystemService(mContext, "phone2");
            if (telephonyManager2 != null) {
                telephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 电话接听状态监听
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:  //待机状态，没有拨号也没有拨打电话
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话状态
                    // Off-hook, meaning a call is in progress, is handled like ringing, so
                    // answering or dialing also pauses playback.
                    callStateRinging();
                    break;
                case TelephonyManager.CALL_STATE_RINGING://响铃状态
                    //停止播放
                    callStateRinging();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 执行响铃时要执行的操作
     */
    private void callStateRinging() {
        // Shared by the call-state listener and the receiver; it does nothing until a listener has
        // been set.
        if (listener != null) {
            listener.onAudioFocusLoss();
        }
    }


    /**
     * 电话的广播接收器
     */
    private BroadcastReceiver mBroadcastReceiverPhoneCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An outgoing-call broadcast notifies at once. For any other broadcast the current
            // state is read from the default telephony service.
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
                // 呼出
                callStateRinging();
            } else {
                // 来电
                int callState = SystemServiceManager.getTelephonyManager(context).getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_IDLE://待机状态，没有拨号也没有拨打电话
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://通话状态
                        callStateRinging();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://响铃状态
                        callStateRinging();
                        break;
                }
            }
        }
    };

    /**
     * 音频焦点监听
     */
    private AudioManager.OnAudioFocusChangeListener audioFoucusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

            // With no listener set, focus changes are ignored and focus is kept.
            if (listener == null) {
                return;
            }

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    //短暂性失去焦点
                    listener.onAudioFocusLoss();
                    if (audioManager != null) {
                        // Focus is abandoned after a transient loss as well, so regaining it later
                        // needs a new requestAudioFocus call.
                        audioManager.abandonAudioFocus(audioFoucusListener);
                    }
                    break;

                case AudioManager.AUDIOFOCUS_LOSS:
                    //失去焦点，若设置了继续播放则只复位一次标记
                    if (isContinuePlay) {
                        isContinuePlay = false;
                    } else {
                        listener.onAudioFocusLoss();
                        if (audioManager != null) {
                            audioManager.abandonAudioFocus(audioFoucusListener);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * 申请本地的音频焦点
     */
    public void requestAudioFocus() {
        // Requests permanent focus on the music stream; later changes arrive at
        // audioFoucusListener.
        audioManager.requestAudioFocus(audioFoucusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    public void abandonAudioFocus() {
        if(audioManager != null) {
            audioManager.abandonAudioFocus(audioFoucusListener);
        }
    }
}

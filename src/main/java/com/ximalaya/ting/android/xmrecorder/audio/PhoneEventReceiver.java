/*
 * Collects audio-related system events and forwards each one to a single IAudioFocusListener. The
 * events are audio focus changes, call-state changes, wired headset plug and unplug, and, on
 * Android Q or later, recording-configuration changes. The constructor reads the initial headset
 * state and registers every event source at once, so events can arrive before
 * setAudioFocusListener is called. Until a listener is set, those events are dropped. Audio focus
 * is only requested when requestAudioFocus is called. release undoes the constructor: it clears
 * the listener, abandons focus and unregisters every receiver, callback and telephony listener, so
 * it is meant to run once per instance.
 */
package com.ximalaya.ting.android.xmrecorder.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

public class PhoneEventReceiver {
    private final Context mContext;
    private final AudioManager mAudioManager;
    /**
     * Holds the default telephony service plus two optional ones looked up by the names "phone1"
     * and "phone2". Any of the three may stay null, and every one found shares
     * mPhoneStateListener.
     */
    private TelephonyManager telephonyManager;
    private TelephonyManager telephonyManager1;
    private TelephonyManager telephonyManager2;

    /**
     * The only consumer of forwarded events. While it is null every callback below drops its
     * event, and release sets it back to null.
     */
    private IAudioFocusListener mAudioFocusListener;

    /**
     * Typed as Object. It holds an AudioManager.AudioRecordingCallback only after
     * registerAudioRecordingCallback has run, and it is cast back to that type to register and
     * unregister it.
     */
    private Object mAudioRecordingCallback;

    private HeadsetPlugReceiver mHeadsetPlugReceiver = null;

    /**
     * Cached wired-headset state. The constructor seeds it from AudioManager, and afterwards only
     * HeadsetPlugReceiver changes it.
     */
    private boolean mHeadSetOn = false;

    public interface IAudioFocusListener{
        /**
         * 焦点改变
         *
         * @param focusState 焦点状态
         */
        void onAudioFocusChange(int focusState);

        /**
         * 电话状态变化
         *
         * @param state
         */
        void onCallStateChanged(int state);

        /**
         * Receives true when a plug broadcast carries state 1 and false when it carries state 0;
         * other values produce no call.
         */
        void onHeadSetState(boolean isOn);

        /**
         * 录音参数改变
         *
         * @param configs
         */
        void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs);

    }

    public PhoneEventReceiver(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            try{
                // Any exception here is logged, and mHeadSetOn keeps its default of false.
                mHeadSetOn = mAudioManager.isWiredHeadsetOn();
            }catch (Exception e){
                Logger.e("lwb_test","PhoneEventReceiver isWiredHeadsetOn Exception:",e);
            }

        }

        registerPhoneReceiver();
        registerHeadsetPlugReceiver();
        // Uses getVersionSdkInt instead of SDK_INT, so a build whose release string is "Q" also
        // registers even if SDK_INT is lower.
        if (getVersionSdkInt() >= Build.VERSION_CODES.Q) {
            registerAudioRecordingCallback();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void registerAudioRecordingCallback() {
        mAudioRecordingCallback = new AudioManager.AudioRecordingCallback() {
            @Override
            public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                super.onRecordingConfigChanged(configs);
                if (mAudioFocusListener != null) {
                    mAudioFocusListener.onRecordingConfigChanged(configs);
                }
            }
        };
        mAudioManager.registerAudioRecordingCallback((AudioManager.AudioRecordingCallback) mAudioRecordingCallback, null);
    }

    private void registerHeadsetPlugReceiver(){
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mHeadsetPlugReceiver, intentFilter);
    }

    private void registerPhoneReceiver() {
        initTelephonyManager();

        // Both actions are delivered to mBroadcastReceiverPhoneCall. An outgoing call is reported
        // as ringing, and any other action triggers a fresh read of the call state.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        mContext.registerReceiver(mBroadcastReceiverPhoneCall, intentFilter);
    }

    private void initTelephonyManager(){
        telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }

        try {
            // Each extra lookup is wrapped in its own try, so an exception or an absent service
            // only leaves that manager null and does not stop the other registrations.
            telephonyManager1 = (TelephonyManager) mContext.getSystemService("phone1");
            if (telephonyManager1 != null) {
                telephonyManager1.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            telephonyManager2 = (TelephonyManager) mContext.getSystemService("phone2");
            if (telephonyManager2 != null) {
                telephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors initTelephonyManager with LISTEN_NONE, which stops call-state updates on every
     * manager that was obtained.
     */
    private void uninitTelephonyManager(){
        if (telephonyManager != null) {
            telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        try {
            if (telephonyManager1 != null) {
                telephonyManager1.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception ignored) {
        }
        try {
            if (telephonyManager2 != null) {
                telephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }

        } catch (Exception ignored) {
        }
    }

    private void unregisterPhoneReceiver() {
        uninitTelephonyManager();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this must pair with exactly one registerPhoneReceiver.
        mContext.unregisterReceiver(mBroadcastReceiverPhoneCall);
    }

    private void unRegisterHeadsetPlugReceiver() {
        // The null check, together with clearing the field afterwards, turns a repeated call into
        // a no-op.
        if (null != mHeadsetPlugReceiver) {
            mContext.unregisterReceiver(mHeadsetPlugReceiver);
            mHeadsetPlugReceiver = null;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    private void unRegisterAudioRecordingCallback() {
        // instanceof is false for null, so nothing is unregistered when the callback was never
        // created.
        if (mAudioRecordingCallback instanceof AudioManager.AudioRecordingCallback) {
            mAudioManager.unregisterAudioRecordingCallback((AudioManager.AudioRecordingCallback) mAudioRecordingCallback);
        }
    }

    public boolean isHeadSetOn(){
        return this.mHeadSetOn;
    }

    public void setAudioFocusListener(IAudioFocusListener listener) {
        mAudioFocusListener = listener;
    }

    /**
     * Requests lasting focus on the music stream. Later focus changes reach the listener through
     * mOnAudioFocusChangeListener.
     */
    public void requestAudioFocus() {
        if (mAudioManager != null) {
            mAudioManager.requestAudioFocus(mOnAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    public void release() {
        // With the listener cleared first, any event arriving during teardown is dropped rather
        // than forwarded.
        mAudioFocusListener = null;
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mOnAudioFocusChangeListener);
        }
        unregisterPhoneReceiver();
        unRegisterHeadsetPlugReceiver();
        // Uses the same version test as the constructor, so the callback is only unregistered
        // where it could have been registered.
        if (getVersionSdkInt() >= Build.VERSION_CODES.Q) {
            unRegisterAudioRecordingCallback();
        }
    }

    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only when the "state" extra is present. A value of 0 means unplugged and 1
            // means plugged; any other value leaves mHeadSetOn unchanged.
            if (intent.hasExtra("state")){
                if(intent.getIntExtra("state", 0) == 0){
                    mHeadSetOn = false;
                    if(mAudioFocusListener != null){
                        mAudioFocusListener.onHeadSetState(false);
                    }
                }else if(intent.getIntExtra("state", 0) == 1){
                    mHeadSetOn = true;
                    if(mAudioFocusListener != null){
                        mAudioFocusListener.onHeadSetState(true);
                    }
                }
            }
        }
    }

    private final BroadcastReceiver mBroadcastReceiverPhoneCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A null action, or any action other than NEW_OUTGOING_CALL, reads the current state
            // from the default TelephonyManager. An outgoing call is reported with
            // CALL_STATE_RINGING, the same code an incoming ring uses.
            if (action == null || !action.equals("android.intent.action.NEW_OUTGOING_CALL")) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mAudioFocusListener != null && tm != null) {
                    mAudioFocusListener.onCallStateChanged(tm.getCallState());
                }
            } else {
                if (mAudioFocusListener != null) {
                    mAudioFocusListener.onCallStateChanged(TelephonyManager.CALL_STATE_RINGING);
                }
            }
        }
    };

    /**
     * Passes AudioManager focus-change codes through unchanged, for example a negative loss code
     * or AUDIOFOCUS_GAIN.
     */
    private final AudioManager.OnAudioFocusChangeListener mOnAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onAudioFocusChange(focusChange);
            }
        }
    };

    /**
     * This listener is attached to up to three telephony managers, and the broadcast receiver also
     * reports call states. A single call-state change can therefore reach the IAudioFocusListener
     * more than once.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            if (mAudioFocusListener != null) {
                mAudioFocusListener.onCallStateChanged(state);
            }
        }
    };

    /**
     * Maps a release string of "P" or "Q", in either case, to 28 or 29; any other release returns
     * SDK_INT. For example, RELEASE "q" yields 29 whatever SDK_INT says, while "10" falls through
     * to SDK_INT.
     */
    private int getVersionSdkInt() {
        int ret;
        String preRelease = Build.VERSION.RELEASE;
        if (preRelease.equalsIgnoreCase("p")) {
            ret = 28; //Build.VERSION_CODES.P
        } else if (preRelease.equalsIgnoreCase("Q")) {
            ret = 29; //Build.VERSION_CODES.Q
        } else {
            ret = Build.VERSION.SDK_INT;
        }
        return ret;
    }

}

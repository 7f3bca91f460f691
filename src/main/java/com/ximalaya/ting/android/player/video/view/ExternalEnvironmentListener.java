/*
 * Turns system broadcasts (audio becoming noisy, wired headset plug, Bluetooth headset state,
 * alarm alert) and phone call states into calls on the registered Callback objects. Callbacks are
 * held in a HashSet, so registering the same object twice delivers each event once. startListen
 * and stopListen check mIsListening, so a repeated call does nothing. register and unregister work
 * separately from listening: a callback gets events only while it is registered and listening is
 * on.
 */
package com.ximalaya.ting.android.player.video.view;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.HashSet;

/**
 * 耳机插拔，电话、闹钟等外部因素变化
 */
public class ExternalEnvironmentListener {
    /**
     * Only ALARM_ALERT is added to the receiver's filter, so the snooze, dismiss and done actions
     * never reach onReceive.
     */
    public static final String ACTION_ALARM_ALERT = "com.android.deskclock.ALARM_ALERT";
    public static final String ACTION_ALARM_SNOOZE = "com.android.deskclock.ALARM_SNOOZE";
    public static final String ACTION_ALARM_DISMISS = "com.android.deskclock.ALARM_DISMISS";
    public static final String ACTION_ALARM_DONE = "com.android.deskclock.ALARM_DONE";


    public interface Callback {
        /**
         * 耳机插拔
         * @param connected 连接还是没连接
         */
        void onHeadsetStateChanged(boolean connected);

        /**
         * 电话来
         */
        void onPhoneRinging();

        /**
         * 摘下电话
         */
        void onPhoneOffHook();


        /**
         * 闹钟响起
         */
        void onAlarmAlert();
    }

    private HashSet<Callback> mCallbacks = new HashSet<>();
    private Context mContext;
    private boolean mIsListening = false;


    /**
     * 耳机变化包括：
     * 连接实际耳机变化
     * 蓝牙耳机变化
     * */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Headset removal reaches callbacks through this broadcast, because a plug broadcast
            // with state 0 is ignored below.
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                for (Callback callback : mCallbacks) {
                    callback.onHeadsetStateChanged(false);
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // State 0 (unplugged) does nothing here and state 1 reports a connection. A
                // broadcast without the extra is ignored.
                if (intent.hasExtra("state") && (intent.getIntExtra("state", 0) == 0)) {
                    //NONE
                } else if (intent.hasExtra("state")
                        && intent.getIntExtra("state", 0) == 1) {
                    for (Callback callback : mCallbacks) {
                        callback.onHeadsetStateChanged(true);
                    }
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // 查询蓝牙耳机的连接状态，结果未使用
                BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET);
            } else if (ACTION_ALARM_ALERT.equals(action)) { // 闹钟响起
                for (Callback callback : mCallbacks) {
                    callback.onAlarmAlert();
                }
            }
        }
    };


    /**
     * 电话状态监听
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        // Only ringing and off-hook are passed on; the idle state reaches no callback.
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    for (Callback callback : mCallbacks) {
                        callback.onPhoneRinging();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    for (Callback callback : mCallbacks) {
                        callback.onPhoneOffHook();
                    }

                    break;
            }
        }
    };

    private TelephonyManager mTelephonyManager;


    public ExternalEnvironmentListener(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * 开始监听各种外部因素变化
     */
    public void startListen() {
        if (mIsListening) {
            return;
        }
        mIsListening = true;

        IntentFilter mediaFilter = new IntentFilter();
        mediaFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        mediaFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mediaFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        mediaFilter.addAction(ExternalEnvironmentListener.ACTION_ALARM_ALERT);
        // mIsListening is already true here, so if registration throws, the listener still counts
        // as listening and a later stopListen tries both unregistrations.
        try {
            mContext.registerReceiver(mReceiver, mediaFilter);
            mTelephonyManager.listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解除监听
     */
    public void stopListen() {
        if (!mIsListening) {
            return;
        }
        mIsListening = false;
        // Each unregistration has its own try, so a failure in the first does not stop the phone
        // listener from being removed.
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registering does not start listening; startListen must also be called before events arrive.
     */
    public void register(Callback callback) {
        mCallbacks.add(callback);
    }

    public void unregister(Callback callback) {
        mCallbacks.remove(callback);
    }

}

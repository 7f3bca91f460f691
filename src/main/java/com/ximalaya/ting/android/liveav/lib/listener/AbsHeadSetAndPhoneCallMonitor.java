/*
 * Tracks whether a phone call is active and whether a wired or Bluetooth headset is connected, and
 * reports both to a subclass through two abstract callbacks. registerReceivers builds one
 * PhoneStateListener and starts a background thread that attaches it to up to three telephony
 * services. It also registers a broadcast receiver for outgoing calls and phone-state changes,
 * registers a second receiver for wired plug and Bluetooth headset connection changes, and then
 * seeds isHeadSetOn from the current audio routing. The listener and the phone broadcast receiver
 * can both report the same call change, so onPhoneCallState may fire more than once for a single
 * transition. hasRegister turns repeated register or unregister calls into no-ops, and
 * unregisterReceivers undoes each step before dropping the context and the listener.
 */
package com.ximalaya.ting.android.liveav.lib.listener;

import android.app.Service;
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
import android.text.TextUtils;

import com.ximalaya.ting.android.liveav.lib.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 耳机及通话事件监听
 */
public abstract class AbsHeadSetAndPhoneCallMonitor {

    public final String TAG = "AbsNetworkHeadSetAndPhoneCallListener";
    /**
     * Last known headset state. It is seeded on registration and updated by mHeadSetPlugReceiver
     * before each onHeadSetPlug call, so a subclass reading it inside the callback sees the new
     * value.
     */
    protected boolean isHeadSetOn;//耳机是否插入
    /**
     * Set by registerReceivers and cleared by unregisterReceivers, so each of their bodies runs at
     * most once per register/unregister pair.
     */
    private boolean hasRegister;
    /**
     * Set only after registerReceiver succeeds, so a failed registration makes
     * unregisteredHeadSetReceiver skip unregisterReceiver.
     */
    private boolean isRegisteredHeadSetReceiver;

    private WeakReference<Context> mContextReference;
    private WeakReference<PhoneStateListener> mPhoneListenerReference;
    private PhoneStateListener mPhoneListener;

    /**
     * These managers are kept so that unInitTelephonyManager can detach the listener from the same
     * instances it was attached to. They stay set after unregistering.
     */
    private TelephonyManager telephonyManager;
    private TelephonyManager telephonyManager1;
    private TelephonyManager telephonyManager2;

    private Context mContext;

    public abstract void onPhoneCallState(boolean hasCall);
    //headSetOn 耳机是否插入
    public abstract void onHeadSetPlug(boolean headSetOn);


    /**
     * 注册耳机/通话监听广播
     */
    public void registerReceivers(Context context) {
        // A second call returns early until unregisterReceivers resets the flag.
        if (hasRegister)
            return;
        hasRegister = true;
        // Held strongly because both receivers are registered on it and unregisterPhoneReceiver
        // and unregisteredHeadSetReceiver must remove them from the same context.
        mContext = context;
        mContextReference = new WeakReference<>(context);

        // This object keeps a strong reference to the listener until unregisterReceivers runs.
        // initTelephonyManager and unInitTelephonyManager do nothing once the weak reference is cleared.
        mPhoneListenerReference = new WeakReference<PhoneStateListener>(mPhoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);

                // Idle maps to false, off hook and ringing map to true, and any other state value
                // produces no callback.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        onPhoneCallState(false);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        onPhoneCallState(true);
                        break;
                }
            }
        });

        // The listener has to exist before this call, because the background thread reads
        // mPhoneListenerReference.
        registerPhoneReceiver();

        registeredHeadSetReceiver();

        // Reads the state that exists before any broadcast arrives, such as a Bluetooth set
        // already connected. No onHeadSetPlug callback is issued for this initial value.
        isHeadSetOn = isHeadSetOn(context.getApplicationContext());
    }

    /**
     * Runs on the thread started by registerPhoneReceiver and shares the object lock with
     * unregisterReceivers. If unregistering happens first, the references are already null and
     * nothing is attached after teardown.
     */
    private synchronized void initTelephonyManager() {
        if (mContextReference != null && mContextReference.get() != null) {
            if(mPhoneListenerReference != null && mPhoneListenerReference.get() != null) {
                try {
                    // Each lookup has its own try block, so a failure on one service does not stop
                    // the other attachments.
                    telephonyManager = (TelephonyManager) mContextReference.get().getSystemService(Service.TELEPHONY_SERVICE);
                    if (telephonyManager != null) {
                        telephonyManager.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getSystemService returns null for a name it does not support, in which case
                    // this manager stays null and is skipped.
                    telephonyManager1 = (TelephonyManager) mContextReference.get().getSystemService("phone1");
                    if (telephonyManager1 != null) {
                        telephonyManager1.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    telephonyManager2 = (TelephonyManager) mContextReference.get().getSystemService("phone2");
                    if (telephonyManager2 != null) {
                        telephonyManager2.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Concatenates three booleans; for example, if only the default manager was found
                // the text is "truefalsefalse".
                Logger.d(TAG, "initTelephonyManager " + (telephonyManager != null) + (telephonyManager1 != null) + (telephonyManager2 != null));
            }
        }
    }

    /**
     * Receivers and listeners are removed before the references are cleared, because
     * unInitTelephonyManager needs mPhoneListenerReference to pass the same listener with
     * LISTEN_NONE.
     */
    public synchronized void unregisterReceivers() {
        if(!hasRegister)
            return;
        hasRegister = false;

        unregisterPhoneReceiver();
        unregisteredHeadSetReceiver();

        if (mContextReference != null) {
            mContextReference.clear();
            mContextReference = null;
        }

        if(mPhoneListenerReference != null) {
            mPhoneListenerReference.clear();
            mPhoneListenerReference = null;
        }
        // Dropping the strong reference lets the weakly referenced listener be collected.
        mPhoneListener = null;
    }

    private void registerPhoneReceiver() {
        // The telephony attachment runs off the calling thread while the broadcast receiver below
        // is registered right away, so call broadcasts can arrive before the listener is attached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                initTelephonyManager();
            }
        }).start();
        try {
            if(mContext != null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                mContext.registerReceiver(mBroadcastReceiverPhoneCall, filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Kept in a final field so that the same instance is passed to registerReceiver and
     * unregisterReceiver.
     */
    private final BroadcastReceiver mBroadcastReceiverPhoneCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An outgoing call counts as active without querying the call state.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
                onPhoneCallState(true);
            } else {
                // Any other action, meaning a phone state change, re-reads the current state from
                // the default telephony manager instead of from the intent extras.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                if (tm != null) {
                    switch (tm.getCallState()) {
                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            onPhoneCallState(true);
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            onPhoneCallState(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    };

    private void unregisterPhoneReceiver() {
        unInitTelephonyManager();
        try {
            // If registration had failed, the IllegalArgumentException that unregisterReceiver
            // throws for an unknown receiver is caught and printed.
            if(mContext != null)
                mContext.unregisterReceiver(mBroadcastReceiverPhoneCall);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unInitTelephonyManager() {
        // Does nothing once the listener reference is cleared or collected, leaving any attachment
        // in place.
        if(mPhoneListenerReference != null && mPhoneListenerReference.get() != null) {
            try {
                if (telephonyManager != null)
                    telephonyManager.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (telephonyManager1 != null)
                    telephonyManager1.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (telephonyManager2 != null)
                    telephonyManager2.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**************************** 耳机 ************************************/
    private void registeredHeadSetReceiver() {
        // Prevents the same receiver from being registered twice.
        if (isRegisteredHeadSetReceiver) {
            return;
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);

        try {
            mContext.registerReceiver(mHeadSetPlugReceiver, intentFilter);
            isRegisteredHeadSetReceiver = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisteredHeadSetReceiver(){
        if (isRegisteredHeadSetReceiver) {
            try {
                mContext.unregisterReceiver(mHeadSetPlugReceiver);
                isRegisteredHeadSetReceiver = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *  耳机插拔广播接收
     */
    private final BroadcastReceiver mHeadSetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                // Intents without a "state" extra are ignored, and only 0 and 1 are handled. On
                // unplug the state is recomputed rather than set to false, so a connected
                // Bluetooth device keeps it true.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {// 耳机拔出
                        isHeadSetOn = isHeadSetOn(context);
                        onHeadSetPlug(isHeadSetOn);
                    } else if (state == 1) {// 耳机插入
                        isHeadSetOn = true;
                        onHeadSetPlug(true);
                    }
                }
            } else if (TextUtils.equals(action, BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)) {
                // The connection is re-read from the adapter instead of the intent. Any other
                // state, including connecting, re-checks the wired headset and other profiles.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                int a2dp = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                if (BluetoothProfile.STATE_CONNECTED == a2dp) {
                    isHeadSetOn = true;
                    onHeadSetPlug(true);
                } else {
                    isHeadSetOn = isHeadSetOn(context);
                    onHeadSetPlug(isHeadSetOn);
                }

            }

        }
    };


    /**
     * 耳机（有线或蓝牙）是否已连接
     */
    public static boolean isHeadSetOn(Context context) {
        // A null context reports no headset.
        if (context == null) {
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A wired headset wins. Otherwise the adapter must exist and be enabled, and any connected
        // A2DP, headset or health profile gives true; for example, no wire, adapter enabled, A2DP
        // disconnected and headset profile connected returns true.
        if (am.isWiredHeadsetOn()) {
            return true;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            return false;
        }
        int a2dp = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headset = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        int health = adapter.getProfileConnectionState(BluetoothProfile.HEALTH);
        boolean isEnable = false;
        if (a2dp == BluetoothProfile.STATE_CONNECTED) {
            isEnable = true;
        } else if (headset == BluetoothProfile.STATE_CONNECTED) {
            isEnable = true;
        } else if (health == BluetoothProfile.STATE_CONNECTED) {
            isEnable = true;
        }
        return isEnable;
    }

    /**
     * 扬声器是否开启
     */
    public static boolean isSpeakerphoneOn(Context context) {
        // A null context or an unavailable audio service both report false.
        if (context == null) {
            return false;
        }
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager == null) {
            return false;
        }
        return mAudioManager.isSpeakerphoneOn();
    }
}

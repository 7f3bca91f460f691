/*
 * Watches phone calls, wired or Bluetooth headset connection and network type, and reports each
 * change to the single host callback given to the constructor. registerReceiver builds a
 * call-state listener, then attaches it to the telephony services and registers the call, headset
 * and connectivity broadcast receivers on the application context. unregisterReceiver undoes the
 * same steps and drops the listener. Both methods are synchronized and guarded by hasRegister, so
 * a repeated call returns at once. Call state arrives both through the listener and through the
 * phone broadcasts, so the host can be told the same state more than once. Two static helpers
 * query headset and speakerphone state on demand.
 */
package com.ximalaya.ting.android.live.common.lib.utils.monitor;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ximalaya.ting.android.host.MainApplication;
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.android.xmutil.NetworkType.NetWorkType;

import java.lang.ref.WeakReference;

public class PhoneCallNetworkAndHeadSetStateMonitor implements IPhoneCallNetworkAndHeadSetStateObserver {
    private static final String TAG = "PhoneCallNetworkAndHeadSetStateMonitor";
    /**
     * Receives every event; each dispatch checks it for null, so a null host just silences the
     * monitor.
     */
    private IPhoneCallNetworkAndHeadSetStateMonitor mHostParentFragment;
    /**
     * Volatile because it is set on the thread calling registerReceiver and then read and written
     * in mNetWorkReceiver callbacks.
     */
    private volatile NetWorkType mLastNetType;
    /**
     * hasRegister guards the whole register/unregister pair; isRegisteredHeadSetReceiver is
     * tracked apart because that registration can fail inside its try block and must then not be
     * unregistered.
     */
    private boolean hasRegister,isRegisteredHeadSetReceiver;
    /**
     * The default, "phone1" and "phone2" managers are kept so unInitTelephonyManager can detach
     * the listener from the same instances it was attached to.
     */
    private TelephonyManager telephonyManager,telephonyManager1,telephonyManager2;
    /**
     * initTelephonyManager and unInitTelephonyManager read the listener through this reference and
     * do nothing once it is null or cleared.
     */
    private WeakReference<PhoneStateListener> mPhoneListenerReference;
    /**
     * Strong reference that keeps the listener reachable while registered, since the weak
     * reference alone would not.
     */
    private PhoneStateListener mPhoneListener;

    public PhoneCallNetworkAndHeadSetStateMonitor(IPhoneCallNetworkAndHeadSetStateMonitor hostParentFragment) {
        mHostParentFragment = hostParentFragment;
    }

    @Override
    public synchronized void registerReceiver(){
        // Without this return a second call would register every receiver twice.
        if (hasRegister){
            return;
        }
        hasRegister = true;
        // The listener maps IDLE to onPhoneCallState(false) and OFFHOOK or RINGING to true; any
        // other state value sends nothing.
        mPhoneListenerReference = new WeakReference<PhoneStateListener>(mPhoneListener = new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHostParentFragment != null){
                            mHostParentFragment.onPhoneCallState(false);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mHostParentFragment != null){
                            mHostParentFragment.onPhoneCallState(true);
                        }
                        break;
                }
            }
        });
        // The listener must exist before this call, because the background task it starts reads
        // mPhoneListenerReference.
        registerPhoneReceiver();
        registeredHeadSetReceiver();
        registerNetWorkReceiver();
    }

    private void registeredHeadSetReceiver() {
        if (isRegisteredHeadSetReceiver){
            return;
        }
        IntentFilter headSetFilter = new IntentFilter();
        headSetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // Action string for Bluetooth headset connection changes, handled in mHeadSetPlugReceiver.
        headSetFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        try{
            MainApplication.getMyApplicationContext().registerReceiver(mHeadSetPlugReceiver, headSetFilter);
            // Set only after registration succeeds, so a failed registration is never unregistered
            // later.
            isRegisteredHeadSetReceiver = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void registerPhoneReceiver() {
        // initTelephonyManager is synchronized on this monitor, so the task waits until
        // registerReceiver returns; if unregisterReceiver runs first, the reference is already
        // null and the task does nothing.
        MyAsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initTelephonyManager();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        MainApplication.getMyApplicationContext().registerReceiver(mBroadcastReceiverPhoneCall, filter);
    }

    /**
     * Each of the three lookups has its own try block, so a failing or absent service does not
     * stop the listener from being attached to the others; the null checks skip names the system
     * does not provide.
     */
    private synchronized void initTelephonyManager(){
        if (mPhoneListenerReference != null && mPhoneListenerReference.get() != null){
            try{
                telephonyManager = (TelephonyManager) MainApplication.getMyApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    telephonyManager.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                telephonyManager1 = (TelephonyManager) MainApplication.getMyApplicationContext().getSystemService("phone1");
                if (null != telephonyManager1) {
                    telephonyManager1.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                telephonyManager2 = (TelephonyManager) MainApplication.getMyApplicationContext().getSystemService("phone2");
                if (null != telephonyManager2) {
                    telephonyManager2.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_CALL_STATE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    private void registerNetWorkReceiver() {
        // Baseline type, so a connectivity broadcast reporting the type already in effect is
        // ignored by mNetWorkReceiver.
        mLastNetType = NetworkType.getNetWorkType(MainApplication.getMyApplicationContext());
        IntentFilter netWorkFilter = new IntentFilter();
        netWorkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        MainApplication.getMyApplicationContext().registerReceiver(mNetWorkReceiver, netWorkFilter);
    }

    @Override
    public synchronized void unregisterReceiver(){
        if (!hasRegister){
            return;
        }
        // Cleared first, so a nested or repeated call returns at the guard.
        hasRegister = false;
        unregisterPhoneReceiver();
        unregisteredHeadSetReceiver();
        unRegisterNetWorkReceiver();
        // Must come after unregisterPhoneReceiver: clearing the reference earlier would make
        // unInitTelephonyManager skip detaching the listener.
        if (mPhoneListenerReference != null){
            mPhoneListenerReference.clear();
            mPhoneListenerReference = null;
            mPhoneListener = null;
        }
    }

    private void unregisterPhoneReceiver(){
       // LISTEN_NONE on each saved manager stops call-state callbacks to the listener before the
       // broadcast receiver is removed.
       unInitTelephonyManager();
        MainApplication.getMyApplicationContext().unregisterReceiver(mBroadcastReceiverPhoneCall);
    }

    private void unInitTelephonyManager(){
        if (mPhoneListenerReference != null && mPhoneListenerReference.get() != null){
            if (telephonyManager != null){
                telephonyManager.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
            }
            try{
                if (telephonyManager1 != null){
                    telephonyManager1.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                if (telephonyManager2 != null){
                    telephonyManager2.listen(mPhoneListenerReference.get(), PhoneStateListener.LISTEN_NONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    private void unregisteredHeadSetReceiver() {
        if (isRegisteredHeadSetReceiver){
            try{
                MainApplication.getMyApplicationContext().unregisterReceiver(mHeadSetPlugReceiver);
                isRegisteredHeadSetReceiver = false;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void unRegisterNetWorkReceiver() {
        // Reached only through unregisterReceiver while hasRegister is true, that is after
        // registerNetWorkReceiver ran.
        MainApplication.getMyApplicationContext().unregisterReceiver(mNetWorkReceiver);
    }

    /**
     * An outgoing-call broadcast reports a call at once; any other action is treated as a
     * phone-state change and answered by reading the current call state from TelephonyManager
     * rather than the intent extras.
     */
    private BroadcastReceiver mBroadcastReceiverPhoneCall = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 去电广播
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_NEW_OUTGOING_CALL)) {
                if (mHostParentFragment != null) {
                    mHostParentFragment.onPhoneCallState(true);
                }
            }
            // 电话状态改变广播
            else {
                // Local lookup that shadows the telephonyManager field; the field is not touched
                // here.
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                if (null != telephonyManager) {
                    switch (telephonyManager.getCallState()) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (mHostParentFragment != null){
                                mHostParentFragment.onPhoneCallState(false);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                        case TelephonyManager.CALL_STATE_RINGING:
                            if (mHostParentFragment != null){
                                mHostParentFragment.onPhoneCallState(true);
                            }
                            break;
                    }
                }
            }
        }
    };

    private BroadcastReceiver mHeadSetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 有线耳机
            if (TextUtils.equals(action, Intent.ACTION_HEADSET_PLUG)) {
                // Only state 0 (unplugged) and 1 (plugged) are reported; a missing extra or any
                // other value sends nothing.
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    // 耳机拔出
                    if (state == 0) {
                        if (mHostParentFragment != null){
                            mHostParentFragment.onHeadSetPlug(false);
                        }
                    }
                    // 耳机插入
                    else if (state == 1) {
                        if (mHostParentFragment != null){
                            mHostParentFragment.onHeadSetPlug(true);
                        }
                    }
                }
            }
            // 蓝牙耳机
            else if (TextUtils.equals(action, "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")) {
                // Reads the adapter's current HEADSET profile state instead of the intent extras;
                // any state but connected, such as connecting or disconnecting, reports false.
                if (BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothProfile.HEADSET)) {
                    if (mHostParentFragment != null){
                        mHostParentFragment.onHeadSetPlug(true);
                    }
                } else {
                    if (mHostParentFragment != null){
                        mHostParentFragment.onHeadSetPlug(false);
                    }
                }


            }
        }
    };

    private BroadcastReceiver mNetWorkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a change of type is dispatched; for example two broadcasts both reporting WiFi
            // produce one callback at most.
            final NetWorkType netWorkType = NetworkType.getNetWorkType(context);
            if (mLastNetType == netWorkType) {
                return;
            }
            mLastNetType = netWorkType;
            // The mapping is invalid to (false, false), WiFi to (true, true), and WAP, 2G, 3G or
            // any other type to (true, false).
            if (netWorkType == NetWorkType.NETWORKTYPE_INVALID) {
                // 网络不可用
                if (mHostParentFragment != null){
                    mHostParentFragment.onNetWorkChange(false, false);
                }
                Logger.i(TAG, "NetWork : NETWORKTYPE_INVALID");
            } else if (netWorkType == NetWorkType.NETWORKTYPE_WIFI) {
                // WiFi网络
                if (mHostParentFragment != null){
                    mHostParentFragment.onNetWorkChange(true, true);
                }
                Logger.i(TAG, "NetWork : NETWORKTYPE_WIFI");
            } else if (netWorkType == NetWorkType.NETWORKTYPE_WAP
                    || netWorkType == NetWorkType.NETWORKTYPE_2G
                    || netWorkType == NetWorkType.NETWORKTYPE_3G) {
                // 移动网络
                if (mHostParentFragment != null){
                    mHostParentFragment.onNetWorkChange(true, false);
                }
                Logger.i(TAG, "NetWork : MOBILE");
            } else {
                // 有网状态（但是未知）
                if (mHostParentFragment != null){
                    mHostParentFragment.onNetWorkChange(true, false);
                }
                Logger.i(TAG, "NetWork : OTHERS");
            }
        }
    };

    /**
     * A wired headset wins first; otherwise Bluetooth counts only when a default adapter exists,
     * is enabled and has A2DP, HEADSET or HEALTH connected. A null context returns false.
     */
    public static boolean isHeadSetOn(Context context) {
        if (context == null) {
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager.isWiredHeadsetOn()) {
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
        return a2dp == BluetoothProfile.STATE_CONNECTED || headset == BluetoothProfile.STATE_CONNECTED || health == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Returns false for a null context or a missing audio service, otherwise the current
     * speakerphone flag.
     */
    public static boolean isSpeakerphoneOn(Context context){
        if (context == null){
            return false;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null){
            return false;
        }
        return audioManager.isSpeakerphoneOn();
    }

}

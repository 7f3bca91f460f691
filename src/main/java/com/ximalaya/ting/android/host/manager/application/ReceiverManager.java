/*
 * Registers a fixed set of broadcast receivers on a Context and unregisters them later. Each
 * receiver object is kept in a field because unregisterReceiver needs the same instance that was
 * registered. doRegisterReceiver runs the register methods in a set order with a log line before
 * and after, and doUnRegisterReceiver walks the kept fields inside one try block. getInstance
 * hands out one shared instance, so the fields persist between the register and unregister calls.
 */
package com.ximalaya.ting.android.host.manager.application;

import android.content.Context;
import android.content.IntentFilter;

import com.sina.util.dnscache.net.networktype.NetworkStateReceiver;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;
import com.ximalaya.ting.android.host.activity.VolumeChangeReceiver;
import com.ximalaya.ting.android.host.receiver.BluetoothStateBroadcastReceiver;
import com.ximalaya.ting.android.host.receiver.BootBroadCastReceiver;
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver;
import com.ximalaya.ting.android.opensdk.player.receive.PlayerReceiver;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

public class ReceiverManager
{
    private static final String TAG = "ReceiverManager";
    private static ReceiverManager instance;

    /**
     * Lazily creates the shared instance: the outer null check skips locking once it exists, and
     * the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static ReceiverManager getInstance()
    {
        if (instance == null)
        {
            synchronized (ReceiverManager.class)
            {
                if (instance == null)
                {
                    instance = new ReceiverManager();
                }
            }
        }
        return instance;
    }

    /** 注册receiver */
    public void doRegisterReceiver(Context applicationContext)
    {
        Logger.i(TAG, "ReceiverManager doRegisterReceiver --- start");
        // 注册网络监听
        registerNetWorkChangeReceiver(applicationContext);// 大网络
        registerBootBroadCastReceiver(applicationContext);// 关机生效
        registerNetworkStateReceiver(applicationContext);
        registerBluetoothBroadcastReceiver(applicationContext); // 蓝牙连接或断开广播接收器
        registerVolumeChangeReceiver(applicationContext); // 声音改变的广播接收器
        Logger.i(TAG, "ReceiverManager doRegisterReceiver --- success");
    }

    private BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;
    /**
     * Creates the receiver only on the first call and reuses it afterwards; a null context skips
     * registration but still leaves the receiver created, so doUnRegisterReceiver will try to
     * unregister it.
     */
    private void registerBluetoothBroadcastReceiver(Context context)
    {
        if (mBluetoothStateBroadcastReceiver == null)
        {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
        }
        //注册广播接收者
        IntentFilter intent = new IntentFilter();
        // A broadcast matching any one of the added actions is delivered to the receiver.
        intent.addAction("android.bluetooth.adapter.action.STATE_CHANGED");//每次状态改变发生变化时系统就会发送这个Action
        intent.addAction("android.bluetooth.device.action.ACL_CONNECTED");//蓝牙设备已连接
        intent.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");//蓝牙设备断开连接
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");//蓝牙关闭
        intent.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");//蓝牙打开
        if (context != null)
        {
            context.registerReceiver(mBluetoothStateBroadcastReceiver, intent);
        }
    }

    private VolumeChangeReceiver mVolumeChangeReceiver;
    /**
     * Same create-once pattern as the Bluetooth receiver, listening for the single volume-change
     * action.
     */
    private void registerVolumeChangeReceiver(Context context)
    {
        if (mVolumeChangeReceiver == null)
        {
            mVolumeChangeReceiver = new VolumeChangeReceiver();
        }
        //注册广播接收者
        IntentFilter intent = new IntentFilter();
        intent.addAction("android.media.VOLUME_CHANGED_ACTION");
        if (context != null)
        {
            context.registerReceiver(mVolumeChangeReceiver, intent);
        }
    }

    private NetWorkChangeReceiver mNetWorkChangeReceiver;
    /**
     * Unlike the two methods above, each call builds a new receiver and overwrites the field, so
     * only the latest instance can be unregistered later; the context is used without a null
     * check.
     */
    public void registerNetWorkChangeReceiver(Context context)
    {
        mNetWorkChangeReceiver = new NetWorkChangeReceiver();
        IntentFilter mIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(mNetWorkChangeReceiver, mIntentFilter);
    }

    private BootBroadCastReceiver mBootBroadCastReceiver;
    /**
     * Same fresh-instance pattern, for the system shutdown broadcast; the field holds what
     * doUnRegisterReceiver passes back.
     */
    public void registerBootBroadCastReceiver(Context context)
    {
        mBootBroadCastReceiver = new BootBroadCastReceiver();
        IntentFilter mIntentFilter = new IntentFilter("android.intent.action.ACTION_SHUTDOWN");
        context.registerReceiver(mBootBroadCastReceiver, mIntentFilter);
    }

    private NetworkStateReceiver mNetworkStateReceiver;
    // 只创建receiver和filter，并不注册
    public void registerNetworkStateReceiver(Context context)
    {
        mNetworkStateReceiver = new NetworkStateReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mIntentFilter.addAction("android.intent.action.USER_PRESENT");
    }

    private NetworkStatusReceiver mNetworkStatusReceiver;
    /**
     * Registers with the context like registerNetWorkChangeReceiver, with a filter that also
     * carries the DEFAULT category; it is public and outside the doRegisterReceiver sequence.
     */
    public void registerNetworkStatusReceiver(Context context)
    {
        mNetworkStatusReceiver = new NetworkStatusReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mIntentFilter.addCategory("android.intent.category.DEFAULT");
        context.registerReceiver(mNetworkStatusReceiver, mIntentFilter);
    }

    private PingReceiver mPingReceiver;
    private PlayerReceiver mPlayerReceiver;

    /** 反注册receiver */
    public void doUnRegisterReceiver(Context context)
    {
        Logger.i(TAG, "ReceiverManager doUnRegisterReceiver --- start");
        // All unregister calls share one try block, so an exception from any of them, such as
        // unregistering a receiver the context does not hold, skips the ones after it and is only
        // logged.
        try
        {
            context.unregisterReceiver(mNetWorkChangeReceiver);
            // Delegates release of a receiver that this class does not hold in a field.
            NetworkType.unregisterReceiver(context);
            context.unregisterReceiver(mBootBroadCastReceiver);
            // Bluetooth and volume receivers are skipped when never created, while the network and
            // boot receivers above get no such check.
            if (mBluetoothStateBroadcastReceiver != null)
            {
                context.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            }
            if (mVolumeChangeReceiver != null)
            {
                context.unregisterReceiver(mVolumeChangeReceiver);
            }
            Logger.i(TAG, "ReceiverManager doUnRegisterReceiver --- success");
        }
        catch (Exception e)
        {
            Logger.i(TAG, "ReceiverManager doUnRegisterReceiver --- error");
            e.printStackTrace();
        }
    }
}

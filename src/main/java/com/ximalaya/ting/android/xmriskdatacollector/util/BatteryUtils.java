/*
 * Reads the battery's voltage and charge level through the Application context, using one lazily
 * created instance. getBatteryVoltage registers a battery-changed receiver, waits until the
 * receiver's callback stores a nonzero voltage or the wait budget runs out, then unregisters it.
 * The receiver object is also the lock that both sides wait and notify on. getBatteryLevel reads
 * the level on its own, without this receiver.
 */
package com.ximalaya.ting.android.xmriskdatacollector.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

public class BatteryUtils {

    private static final String TAG = "battery";

    /**
     * Last voltage the receiver reported, 0 until one arrives. It is never reset, so a later call
     * can return a reading taken during an earlier call. It is volatile so the waiting thread sees
     * the receiver's write.
     */
    private volatile int voltage;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0); //电压
                // Inside the anonymous class, this is the receiver itself, the same monitor
                // getBatteryVoltage waits on, so notifyAll wakes that waiter.
                synchronized (this) {
                    this.notifyAll();
                }
            }
        }
    };
    /**
     * Keeps the receiver from being registered or unregistered twice; it changes only inside the
     * synchronized register and unregister.
     */
    private volatile boolean registered;

    private BatteryUtils() {
    }

    public static BatteryUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Waits at most four rounds of 2000 ms, about 8 seconds in all, while no nonzero voltage has
     * arrived. The voltage is read in finally, so an interrupted wait still returns whatever was
     * stored, and the receiver is unregistered there too.
     */
    public int getBatteryVoltage() {
        int bv = 0;
        register();
        try {
            synchronized (receiver) {
                int count = 0;
                // Rechecking in a loop covers wakeups that come before a voltage is stored. If a
                // voltage is already kept from an earlier call, no wait happens.
                while (voltage == 0 && count < 4) {
                    count++;
                    receiver.wait(2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bv = voltage;
            unregister();
        }
        return bv;
    }

    private synchronized void register() {
        if (!registered) {
            registered = true;
            SystemUtils.getApplication().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    private synchronized void unregister() {
        if (registered) {
            SystemUtils.getApplication().unregisterReceiver(receiver);
            registered = false;
        }
    }

    public int getBatteryLevel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BatteryManager batteryManager = (BatteryManager) SystemServiceManager.getSystemService(SystemUtils.getApplication(), Context.BATTERY_SERVICE);
                if (batteryManager == null) {
                    return 0;
                }
                return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            } else {
                ContextWrapper contextWrapper = new ContextWrapper(SystemUtils.getApplication());
                // Registering a null receiver for the sticky battery broadcast only returns its
                // last intent, so there is nothing to unregister.
                Intent batteryIntent = contextWrapper.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (batteryIntent == null) {
                    return 0;
                }
                int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Converts level to a percentage; for example, level 9 with scale 10 gives 90.
                return level * 100 / scale;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The holder class loads on the first getInstance call, so the single instance is created
     * lazily and class initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final BatteryUtils INSTANCE = new BatteryUtils();
    }
}

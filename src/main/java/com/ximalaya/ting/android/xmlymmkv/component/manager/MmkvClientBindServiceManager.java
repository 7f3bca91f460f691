/*
 * Binds a client process to a named remote service and records the result in a shared
 * MmkvClientProperty. bindToService looks up or creates a per-service AtomicBoolean flag and
 * starts a bind only while that flag is false. AidlServiceConnection then flips the flag in its
 * callbacks. On connect it stores the service's operation proxy and cared-key set, and refreshes
 * the union of keys. On disconnect or binder death it removes those entries again.
 */
package com.ximalaya.ting.android.xmlymmkv.component.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;
import com.ximalaya.ting.android.xmlymmkv.component.property.MmkvClientProperty;
import com.ximalaya.ting.android.xmlymmkv.component.util.ComponentUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class MmkvClientBindServiceManager {

    /**
     * Static, so each new manager replaces the property used by every existing manager and by all
     * pending connections.
     */
    private static MmkvClientProperty clientProperty;

    private final Object lock = new Object();

    public MmkvClientBindServiceManager(MmkvClientProperty clientProperty) {
        MmkvClientBindServiceManager.clientProperty = clientProperty;
    }

    /**
     * Returns the same AtomicBoolean for a service on every call, so the caller and the connection
     * callbacks share one flag; the lock keeps two callers from each inserting their own flag for
     * the same key.
     */
    private AtomicBoolean getHasBindResult(String serviceDescription) {
        if (serviceDescription == null) {
            return new AtomicBoolean(true);
        }

        // With no property there is nowhere to store a flag, so a fresh true flag is returned;
        // bindToService then reports success without binding.
        if (clientProperty == null) {
            return new AtomicBoolean(true);
        }

        synchronized (lock) {
            if (!clientProperty.getHasBindServiceMap().containsKey(serviceDescription)) {
                clientProperty.getHasBindServiceMap().put(serviceDescription, new AtomicBoolean(false));
            }

            return clientProperty.getHasBindServiceMap().get(serviceDescription);
        }
    }

    public boolean bindToService(final Context context, String serviceDescription) {
        if (context == null) {
            return false;
        }

        // Only the application context itself passes this identity check, so a bind is never tied
        // to an activity's lifetime.
        if (context != context.getApplicationContext()) {
            return false;
        }

        if (serviceDescription == null) {
           return false;
        }

        AtomicBoolean bindResult = getHasBindResult(serviceDescription);
        // The flag becomes true only in onServiceConnected, so a call that arrives before the
        // connection callback still starts another bind.
        if (bindResult.get()) {
            return true;
        }

        Intent intent = new Intent();
        // The service class is resolved from its name via ComponentUtil, so serviceDescription
        // must be a class name.
        intent.setClass(context, ComponentUtil.getClassFromName(serviceDescription));

        // Returns bindService's answer, which says only that the bind was started; the flag is set
        // later by the connection.
        return context.bindService(intent, new AidlServiceConnection(bindResult, serviceDescription), Context.BIND_AUTO_CREATE);
    }

    public class AidlServiceConnection implements ServiceConnection {

        //标记绑定是否成功
        private AtomicBoolean bindResult;
        private String serviceDescription;

        public AidlServiceConnection(AtomicBoolean bindResult, String serviceDescription) {
            this.bindResult = bindResult;
            this.serviceDescription = serviceDescription;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The compare-and-set runs the setup once per connection; a repeated callback while
            // the flag is already true does nothing.
            if (bindResult != null && bindResult.compareAndSet(false, true)) {
                MmkvValueOperation mmkvValueOperation = MmkvValueOperation.Stub.asInterface(service);

                if (clientProperty != null) {
                    clientProperty.getMmkvValueOperationMap().put(serviceDescription, mmkvValueOperation);

                    // A concurrent set is used because notify jobs may read it while it is updated
                    // through updateCaredKeys.
                    Set<String> caredKeys = new ConcurrentSkipListSet<>();

                    try {
                        // If the remote call fails, the service is still registered with an empty
                        // cared-key set, so it receives only positive notifications.
                        caredKeys.addAll(mmkvValueOperation.getCaredKeys());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e);
                    }

                    clientProperty.getMmkvCaredValueMap().put(serviceDescription, caredKeys);
                    // With an empty set the union cannot change, so the recompute is skipped.
                    if (caredKeys.size() != 0) {
                        clientProperty.updateAllKeys();
                    }
                }

                try {
                    // On binder death the proxy and cared keys are dropped, so notifications stop
                    // reaching the dead process.
                    service.linkToDeath(new IBinder.DeathRecipient() {
                        @Override
                        public void binderDied() {
                            if (clientProperty != null) {
                                clientProperty.getMmkvValueOperationMap().remove(serviceDescription);
                                clientProperty.getMmkvCaredValueMap().remove(serviceDescription);
                            }
                        }
                    }, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e);
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleanup and the key-union recompute happen only on a true-to-false change; in either
            // branch the flag ends false, so the next bindToService binds again.
            if (bindResult != null && bindResult.compareAndSet(true, false)) {
                if (clientProperty != null) {
                    clientProperty.getMmkvValueOperationMap().remove(serviceDescription);
                    clientProperty.getMmkvCaredValueMap().remove(serviceDescription);
                    clientProperty.updateAllKeys();
                }
            } else {
                if (bindResult != null) {
                    bindResult.set(false);
                }
            }
        }
    }
}

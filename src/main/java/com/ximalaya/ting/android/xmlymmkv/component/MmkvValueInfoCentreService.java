/*
 * Server side of the value-change channel: a bound Service whose binder lets clients read the keys
 * it cares about and push value changes, which are passed on to registered listeners.
 * Configuration lives in one static MmkvServerProperty, so the static helpers and the running
 * service instance share the same cared keys, listeners, bind flag and service class. Changes to
 * the cared keys are broadcast to the client only while the bind flag is set; onBind sets it and
 * onUnbind clears it.
 */
package com.ximalaya.ting.android.xmlymmkv.component;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;
import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;
import com.ximalaya.ting.android.xmlymmkv.component.manager.MmkvServerListenerManager;
import com.ximalaya.ting.android.xmlymmkv.component.property.MmkvServerProperty;
import com.ximalaya.ting.android.xmlymmkv.component.util.ComponentUtil;
import com.ximalaya.ting.android.xmlymmkv.listener.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * MMKV value change 服务器端
 */
public class MmkvValueInfoCentreService extends Service {

    //服务器端的配置信息
    private static MmkvServerProperty property = new MmkvServerProperty();

    //aidl 接口的实现
    private Binder binder = new MmkvValueOperation.Stub() {
        @Override
        public List<String> getCaredKeys() throws RemoteException {
            // Copies the cared keys into a new list, so the binder returns a plain List rather
            // than the shared collection.
            List<String> result = new ArrayList<>();
            result.addAll(property.getCaredKeys());
            return result;
        }

        @Override
        public void notifyValueChange(ValueInfo valueInfo) throws RemoteException {
            // A null value info is dropped; otherwise the manager receives both the value and the
            // shared property, which holds the registered listeners.
            if (valueInfo != null && listenerManager != null) {
                listenerManager.informListeners(property, valueInfo);
            }
        }
    };

    //负责 监听的 listener 管理者
    private MmkvServerListenerManager listenerManager = new MmkvServerListenerManager();

    //对外暴露的 注册接口
    public static void registerValueChangeListener(ValueChangeListener valueChangeListener) {
        property.registerValueChangeListener(valueChangeListener);
    }

    public static void unregisterValueChangeListener(ValueChangeListener valueChangeListener) {
        property.unregisterValueChangeListener(valueChangeListener);
    }

    public static boolean isBind() {
        return property.getIsBind().get();
    }

    public static String getServiceDescription() {
        return property.getServiceDescription();
    }

    public static void addCaredKeys(Context context, Set<String> caredKeys) {
        if (caredKeys == null || caredKeys.size() == 0) {
            return;
        }

        // Nothing is sent when every given key is already cared about, e.g. adding {a} to {a, b};
        // adding {a, c} adds c and, if bound, broadcasts the full list [a, b, c].
        if (property.getCaredKeys().containsAll(caredKeys)) {
            return;
        } else {
            property.getCaredKeys().addAll(caredKeys);
            if (isBind()) {
                MmkvControlBroadCastReceiver
                        .sendUpdateRecordsBroadCast(context, getServiceDescription(),
                                new ArrayList<>(property.getCaredKeys()));
            }
        }
    }

    public static void removeCaredKeys(Context context, Set<String> caredKeys) {
        if (caredKeys == null || caredKeys.size() == 0) {
            return;
        }

        // Set only when a key was present and removed, so removing unknown or null keys sends
        // nothing.
        boolean needNotifyClient = false;

        for (String key : caredKeys) {
            if (key != null && property.getCaredKeys().contains(key)) {
                property.getCaredKeys().remove(key);
                needNotifyClient = true;
            }
        }

        if (needNotifyClient && isBind()) {
            MmkvControlBroadCastReceiver
                    .sendUpdateRecordsBroadCast(context, getServiceDescription(),
                            new ArrayList<>(property.getCaredKeys()));
        }

    }

    public static boolean startService(Context context,
            Class<? extends MmkvValueInfoCentreService> clazz) {
        if (isBind()) {
            return true;
        }

        // Only an application context is accepted; an activity or service context returns false.
        if (context == null || context != context.getApplicationContext()) {
            return false;
        }

        // A class stored by an earlier call wins over the argument; otherwise the argument is used
        // only if setServerClazz accepts it.
        if (property.getServerClazz() != null) {
            return ComponentUtil.startService(context, property.getServerClazz());
        } else if (property.setServerClazz(clazz)) {
            return ComponentUtil.startService(context, clazz);
        } else {
            return false;
        }
    }

    public static boolean stopService(Context context) {
        if (!isBind()) {
            return true;
        }

        if (context == null) {
            return false;
        }

        // With no stored class there is nothing to stop, so false is returned even though the
        // service is bound.
        if (property.getServerClazz() != null) {
            return ComponentUtil.stopService(context, property.getServerClazz());
        }
        
        return false;
    }

    @Override
    public void onCreate() {
        // Announces itself on creation so that an already registered client can bind; the client
        // uses the service description as the class name.
        MmkvControlBroadCastReceiver.sendBindServiceBroadCast(this, getServiceDescription());
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        property.getIsBind().set(true);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        property.getIsBind().set(false);
        return super.onUnbind(intent);
    }
}

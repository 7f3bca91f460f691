/*
 * Client side of the value-change channel, held as one lazily created instance. Setup runs in
 * order: registerBroadCastReceiver listens for control broadcasts and introduces the client; the
 * receiver then calls bindToService when a service announces itself; and updateRecords stores the
 * keys each service cares about. notifyValueChange then forwards changes for those keys through
 * the notify manager. Both managers share this object's MmkvClientProperty.
 */
package com.ximalaya.ting.android.xmlymmkv.component;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.ximalaya.ting.android.xmlymmkv.action.MmkvAction;
import com.ximalaya.ting.android.xmlymmkv.component.manager.MmkvClientBindServiceManager;
import com.ximalaya.ting.android.xmlymmkv.component.manager.MmkvClientNotifyManager;
import com.ximalaya.ting.android.xmlymmkv.component.property.MmkvClientProperty;

import java.util.List;

/**
 * 客户端
 */
public class MmkvValueInfoClient {

    private MmkvClientProperty property = new MmkvClientProperty();
    private MmkvClientBindServiceManager bindServiceManager;
    private MmkvClientNotifyManager notifyManager;

    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation happen once across threads.
     */
    private static class SingletonHolder {

        private static final MmkvValueInfoClient INSTANCE = new MmkvValueInfoClient();
    }

    public static MmkvValueInfoClient getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MmkvValueInfoClient() {
    }

    /**
     * 第一步，注册 BroadCastReceiver。 主要用于接收 相应的component中的信息。
     *
     * @param context
     */
    public void registerBroadCastReceiver(Context context) {
        //只接受 Application Context
        if (context == null || context != context.getApplicationContext()) {
            return;
        }
        // compareAndSet lets only the first call register, so repeated calls add no duplicate
        // receivers and do not re-send the introduction.
        if (property.getHasRegisteredReceiver().compareAndSet(false, true)) {
            IntentFilter intentFilter = MmkvControlBroadCastReceiver.buildIntentFilter(context);
            if (intentFilter != null) {
                MmkvControlBroadCastReceiver receiver = new MmkvControlBroadCastReceiver();
                // From API 33, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from this
                // app; below it, the app's own signature permission does.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, intentFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
                }
            }
            // Sent even when no filter could be built, so a bound service can still answer with
            // its bind broadcast.
            MmkvControlBroadCastReceiver.sendSelfIntroductionBroadCast(context);
        }
    }

    /**
     * 第二步，绑定 对应的服务
     *
     * @return 是否绑定成功
     */
    public boolean bindToService(Context context, String serviceClazzName) {
        //只接受 Application Context
        if (context == null || context != context.getApplicationContext() || serviceClazzName == null) {
            return false;
        }
        return getBindManager().bindToService(context, serviceClazzName);
    }

    /**
     * 第三步，通知服务器端相应的value值发生变化
     */
    public boolean notifyValueChange(String cpName, String key, MmkvAction mmkvAction,
            boolean forceNotify) {
        // Without forceNotify, a key is sent only if it is among the universal keys; a forced
        // notify skips that check. A null key is refused either way.
        if (key == null ||
                (!forceNotify && !property.getUniversalKeys().contains(key))) {
            return false;
        }
        getNotifyManager().notify(cpName, key, mmkvAction, forceNotify);
        return true;
    }

    /**
     * Checks the universal keys first and then notifies without forcing, so the same check runs
     * again inside notifyValueChange.
     */
    public void checkAnNotify(String cpName, String key, MmkvAction mmkvAction) {
        if (property.getUniversalKeys().contains(key)) {
            notifyValueChange(cpName, key, mmkvAction, false);
        }
    }

    public void updateRecords(String clazzName, List<String> records) {
        property.updateCaredKeys(clazzName, records);
    }

    private MmkvClientBindServiceManager getBindManager() {
        // Created on first use and bound to the shared property.
        if (bindServiceManager == null) {
            bindServiceManager = new MmkvClientBindServiceManager(property);
        }
        return bindServiceManager;
    }

    private MmkvClientNotifyManager getNotifyManager() {
        if (notifyManager == null) {
            notifyManager = new MmkvClientNotifyManager(property);
        }
        return notifyManager;
    }

}

/*
 * Carries the control broadcasts between the value-info client and the centre service within one
 * app. Each action string gets the app's package name as a suffix, and every sent intent is
 * limited to that package, so only receivers in the same app match. The flow runs as follows: the
 * client registers this receiver and sends a self-introduction; a bound service answers with a
 * bind broadcast naming itself; the client binds to it. Later the service sends update-records
 * broadcasts carrying the keys it cares about. The package name is cached in a static field that
 * every method shares.
 */
package com.ximalaya.ting.android.xmlymmkv.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ximalaya.ting.android.xmlymmkv.component.util.ComponentUtil;

import java.util.ArrayList;

/**
 * 用于接受 component 之间 需要的广播
 */
public class MmkvControlBroadCastReceiver extends BroadcastReceiver {

    /**
     * These are prefixes only; the package name is appended wherever an action is built or
     * matched, so for a package p the action is mmkv_introduction_p.
     */
    private static final String ACTION_BIND_SERVICE = "mmkv_control_bind_service_";
    private static final String ACTION_UPDATE_LISTEN_RECORDS = "mmkv_update_listen_records_";
    private static final String ACTION_SELF_INTRODUCTION = "mmkv_introduction_";

    //保持 sPackageName 的值不变
    private static String sPackageName;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // The package name is taken from whichever context arrives first; with no cached name and
        // a null context, the broadcast is dropped.
        if (sPackageName == null) {
            if (context == null) {
                return;
            }
            sPackageName = context.getPackageName();
        }

        //无论如何 也不可能执行到这边
        if (sPackageName == null) {
            return;
        }

        String BIND_SERVICE = ACTION_BIND_SERVICE + sPackageName;
        String UPADTE_RECORDS = ACTION_UPDATE_LISTEN_RECORDS + sPackageName;
        String SELF_INTRODUCTION = ACTION_SELF_INTRODUCTION + sPackageName;

        // Matching uses exact strings, so a broadcast carrying another package's suffix falls
        // through all three branches and is ignored.
        if (BIND_SERVICE.equals(action)) {
            if (context != null) {
                String serviceClazzName = intent.getStringExtra(
                        "extra_name_service_clazz_name");
                MmkvValueInfoClient.getInstance().bindToService(context.getApplicationContext(),
                        serviceClazzName);
            }
        } else if (UPADTE_RECORDS.equals(action)) {
            ArrayList<String> records = intent
                    .getStringArrayListExtra("value_info_all_records");
            String serviceClazzName = intent.getStringExtra(
                    "extra_name_service_clazz_name");
            // Unlike the bind branch, this one runs even with a null context, since updating
            // records needs none.
            MmkvValueInfoClient.getInstance().updateRecords(serviceClazzName, records);
        } else if (SELF_INTRODUCTION.equals(action)) {
            // Only a service that is already bound answers, re-sending its bind broadcast so that
            // a newly registered client can bind too.
            if (MmkvValueInfoCentreService.isBind()) {
                sendBindServiceBroadCast(context, MmkvValueInfoCentreService.getServiceDescription());
            }
        }
    }

    /**
     * 构造广播接收器对应的intentFilter
     */
    public static IntentFilter buildIntentFilter(Context context) {
        // Returns null when there is no context; the client then registers no receiver.
        if (context == null) {
            return null;
        }

        if (sPackageName == null) {
            sPackageName = context.getPackageName();
        }

        //无论如何 也不可能执行到这边
        if (sPackageName == null) {
            return null;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BIND_SERVICE + sPackageName);
        filter.addAction(ACTION_UPDATE_LISTEN_RECORDS + sPackageName);
        filter.addAction(ACTION_SELF_INTRODUCTION + sPackageName);
        return filter;
    }

    /**
     * 发送服务绑定成功的广播
     */
    public static void sendBindServiceBroadCast(final Context context, final String serviceClazzName) {
        // The intent is built and sent inside the job given to ComponentUtil.runJob, so the null
        // checks happen there too, and a null argument ends the job quietly.
        ComponentUtil.runJob(new Runnable() {
            @Override
            public void run() {
                if (context == null || serviceClazzName == null) {
                    return;
                }

                if (sPackageName == null) {
                    sPackageName = context.getPackageName();
                }

                //无论如何 也不可能执行到这边
                if (sPackageName == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(
                        ACTION_BIND_SERVICE + sPackageName);
                intent.setPackage(sPackageName);
                // The receiver reads this extra as the service class name to bind to.
                intent.putExtra("extra_name_service_clazz_name", serviceClazzName);
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * 发送关心key值发生变化的广播
     */
    public static void sendUpdateRecordsBroadCast(final Context context, final String serviceDescription,
            final ArrayList<String> records) {
        ComponentUtil.runJob(new Runnable() {
            @Override
            public void run() {
                if (context == null || serviceDescription == null) {
                    return;
                }

                if (sPackageName == null) {
                    sPackageName = context.getPackageName();
                }

                //无论如何 也不可能执行到这边
                if (sPackageName == null) {
                    return;
                }

                Intent intent = new Intent();
                intent.setAction(ACTION_UPDATE_LISTEN_RECORDS + sPackageName);
                intent.setPackage(sPackageName);
                intent.putExtra("extra_name_service_clazz_name", serviceDescription);
                // Callers pass the complete cared-key list, not only the keys that changed.
                intent.putStringArrayListExtra("value_info_all_records",
                        records);
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * 发送自我介绍的广播，已绑定的服务收到后会重新发送绑定广播
     */
    public static void sendSelfIntroductionBroadCast(final Context context) {
        ComponentUtil.runJob(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }

                if (sPackageName == null) {
                    sPackageName = context.getPackageName();
                }

                //无论如何 也不可能执行到这边
                if (sPackageName == null) {
                    return;
                }

                Intent intent = new Intent();
                // Carries no extras; receivers act on the action alone.
                intent.setAction(ACTION_SELF_INTRODUCTION + sPackageName);
                intent.setPackage(sPackageName);
                context.sendBroadcast(intent);
            }
        });
    }
}

/*
 * Turns incoming ValueInfo change notices into calls on the registered ValueChangeListeners of a
 * server-side property. The first informListeners unpacks the Bundle written by
 * MmkvClientNotifyManager. It drops notices that are not positive and whose key the server does
 * not care about, then passes the fields to the second overload. That overload dispatches each
 * listener to the save, delete or update callback by action code.
 */
package com.ximalaya.ting.android.xmlymmkv.component.manager;

import android.os.Bundle;

import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;
import com.ximalaya.ting.android.xmlymmkv.component.property.MmkvServerProperty;
import com.ximalaya.ting.android.xmlymmkv.listener.ValueChangeListener;

public class MmkvServerListenerManager {

    public void informListeners(MmkvServerProperty serverProperty, ValueInfo valueInfo) {
        if (valueInfo == null) {
            return;
        }

        if (valueInfo.getRealInfo() == null) {
            return;
        }

        if (serverProperty == null) {
            return;
        }

        Bundle info = valueInfo.getRealInfo();
        String key = info.getString("value_info_key", null);
        if (key == null) {
            return;
        }

        // For example a non-positive notice for "k" reaches listeners only if "k" is in
        // getCaredKeys(); a positive one always passes.
        if (!valueInfo.isPositiveNotify() && !serverProperty.getCaredKeys().contains(key)) {
            return;
        }

        // A missing action code reads as 0, which falls to the default case below, so no listener
        // is called.
        int actionType = info.getInt("value_info_action_type", 0);
        String fileName = info.getString("value_info_file_name", null);

        informListeners(serverProperty, valueInfo.getPid(), valueInfo.getTimeStamp(), fileName, key, actionType);
    }

    public void informListeners(MmkvServerProperty serverProperty, int pid, long timeStamp, String fileName, String key, int actionType) {
        if (key == null) {
            return;
        }

        if (serverProperty == null) {
            return;
        }

        if (serverProperty.getListeners() == null || serverProperty.getListeners().size() == 0) {
            return;
        }

        // The list is a CopyOnWriteArrayList, so this loop walks a snapshot and listeners may
        // register or unregister during dispatch.
        for (ValueChangeListener listener: serverProperty.getListeners()) {
            if (listener == null) {
                continue;
            }

            // 1: save, 2: delete, 3: update
            switch (actionType) {
                case 1:
                    listener.onRecordSave(pid, timeStamp, fileName, key);
                    break;
                case 2:
                    listener.onRecordDelete(pid, timeStamp, fileName, key);
                    break;
                case 3:
                    listener.onRecordUpdate(pid, timeStamp, fileName, key);
                    break;
                default:
                    break;
            }
        }
    }
}

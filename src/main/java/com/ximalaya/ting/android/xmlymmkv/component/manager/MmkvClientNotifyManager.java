/*
 * Sends a change notice about a key to the remote services this client is bound to. notify queues
 * a NotifyJob through ComponentUtil.runJob. The job packs file name, key and action code into a
 * Bundle, wraps it in a ValueInfo with this process's id and the current time, and calls
 * notifyValueChange on each chosen proxy. A positive notice goes to every connected service, and
 * any other notice only to services whose cared-key set holds the key.
 */
package com.ximalaya.ting.android.xmlymmkv.component.manager;

import android.os.Bundle;

import java.util.Collection;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;
import com.ximalaya.ting.android.xmlymmkv.action.MmkvAction;
import com.ximalaya.ting.android.xmlymmkv.aidlbean.ValueInfo;
import com.ximalaya.ting.android.xmlymmkv.component.property.MmkvClientProperty;
import com.ximalaya.ting.android.xmlymmkv.component.util.ComponentUtil;
import com.ximalaya.ting.android.xmutil.Logger;

public class MmkvClientNotifyManager {

    private MmkvClientProperty clientProperty;

    public MmkvClientNotifyManager(MmkvClientProperty clientProperty) {
        this.clientProperty = clientProperty;
    }

    public void notify(String fileName, String key, MmkvAction actionType, boolean isPositiveNotify) {
        if (key == null) {
            return;
        }

        // The job captures only its arguments; the service maps are read when it runs, so services
        // that connect or disconnect in between are taken into account.
        ComponentUtil.runJob(new NotifyJob(fileName, key, actionType, isPositiveNotify));
    }

    private class NotifyJob implements Runnable {

        private String fileName;
        private String key;
        private MmkvAction actionType;
        private boolean isPositiveNotify;

        public NotifyJob(String fileName, String key, MmkvAction actionType, boolean isPositiveNotify) {
            this.fileName = fileName;
            this.key = key;
            this.actionType = actionType;
            this.isPositiveNotify = isPositiveNotify;
        }

        @Override
        public void run() {
            Bundle bundle = buildBundle(fileName, key, actionType);
            // The timestamp is taken when the job runs, not when notify was called.
            ValueInfo valueInfo = buildValueInfo(clientProperty.getUid(), System.currentTimeMillis(), bundle, isPositiveNotify);
            realNotify(key, valueInfo, isPositiveNotify);
        }

        private boolean realNotify(String key, ValueInfo valueInfo, boolean isPositiveNotify) {
            if (valueInfo == null || key == null) {
                return false;
            }

            // Positive notices ignore cared keys entirely, for example a save of key "k" reaches
            // services caring about {"x"} as well.
            if (isPositiveNotify) {
                for (MmkvValueOperation mmkvValueOperation : clientProperty.getMmkvValueOperationMap().values()) {

                    if (mmkvValueOperation == null) {
                        continue;
                    }

                    try {
                        mmkvValueOperation.notifyValueChange(valueInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e);
                    }
                }
            } else {
                // Iterates the operation map's keys, so a service that has cared keys but no
                // stored proxy is skipped.
                for (String serviceDescription : clientProperty.getMmkvValueOperationMap().keySet()) {
                    if (serviceDescription == null) {
                        continue;
                    }

                    // A service without an entry in the cared-key map is treated as caring about
                    // nothing.
                    if (!clientProperty.getMmkvCaredValueMap().containsKey(serviceDescription)) {
                        continue;
                    }

                    Collection<?> caredKeys = clientProperty.getMmkvCaredValueMap().get(serviceDescription);
                    if (caredKeys == null || !caredKeys.contains(key)) {
                        continue;
                    }

                    MmkvValueOperation mmkvValueOperation = clientProperty.getMmkvValueOperationMap().get(serviceDescription);
                    if (mmkvValueOperation == null) {
                        continue;
                    }

                    try {
                        mmkvValueOperation.notifyValueChange(valueInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger.e(e);
                    }
                }
            }

            return true;
        }

        private Bundle buildBundle(String fileName, String key, MmkvAction actionType) {
            Bundle info = new Bundle();

            info.putString("value_info_file_name", fileName);
            info.putString("value_info_key", key);
            // SAVE, DELETE and UPDATE map to 1, 2 and 3, the codes MmkvServerListenerManager
            // switches on. Any other action stores no code, and the receiver then reads its
            // default of 0, which matches no listener callback.
            if (MmkvAction.SAVE.equals(actionType)) {
                info.putInt("value_info_action_type", 1);
            } else if (MmkvAction.DELETE.equals(actionType)) {
                info.putInt("value_info_action_type", 2);
            } else if (MmkvAction.UPDATE.equals(actionType)) {
                info.putInt("value_info_action_type", 3);
            }

            return info;
        }

        private ValueInfo buildValueInfo(int pid, long timeStamp, Bundle bundle, boolean isPositiveNotify) {
            ValueInfo valueInfo = new ValueInfo();
            valueInfo.setPid(pid);
            valueInfo.setTimeStamp(timeStamp);
            valueInfo.setRealInfo(bundle);
            valueInfo.setPositiveNotify(isPositiveNotify);

            return valueInfo;
        }
    }
}

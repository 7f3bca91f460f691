/*
 * Holds the client-side shared state used by the bind and notify managers, keyed by service class
 * name. Each service's operation proxy, cared-key set and bind flag sit in concurrent maps.
 * universalKeys is a union of all cared-key sets, and it must be recomputed through updateAllKeys
 * whenever any set changes.
 */
package com.ximalaya.ting.android.xmlymmkv.component.property;

import com.ximalaya.ting.android.xmlymmkv.MmkvValueOperation;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class MmkvClientProperty {

    //所有服务关注键的合集
    private Set<String> universalKeys = new ConcurrentSkipListSet<>();
    //广播接收器是否已注册
    private AtomicBoolean hasRegisteredReceiver = new AtomicBoolean(false);
    //绑定服务是否成功
    private Map<String, AtomicBoolean> hasBindServiceMap = new ConcurrentHashMap<>();
    //内部通信接口
    private Map<String, MmkvValueOperation> mmkvValueOperationMap = new ConcurrentHashMap<>();
    //各个服务的关注键表
    private Map<String, Set<String>> mmkvCaredValueMap = new ConcurrentHashMap<>();
    //当前进程PID值
    private int uid = android.os.Process.myPid();

    public AtomicBoolean getHasRegisteredReceiver() {
        return hasRegisteredReceiver;
    }

    public Map<String, AtomicBoolean> getHasBindServiceMap() {
        return hasBindServiceMap;
    }

    public Set<String> getUniversalKeys() {
        return universalKeys;
    }

    public Map<String, MmkvValueOperation> getMmkvValueOperationMap() {
        return mmkvValueOperationMap;
    }

    public Map<String, Set<String>> getMmkvCaredValueMap() {
        return mmkvCaredValueMap;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Replaces a connected service's cared keys in place and refreshes the union; calls for
     * services with no cared-key entry, such as one not yet connected, are ignored.
     */
    public void updateCaredKeys(String serviceDescription, List<String> newCaredKeys) {
        if (serviceDescription == null) {
            return;
        }

        if (newCaredKeys == null) {
            return;
        }

        if (!mmkvCaredValueMap.containsKey(serviceDescription)) {
            return;
        }

        Set<String> caredKeys = mmkvCaredValueMap.get(serviceDescription);
        // The set object stays the same, so any holder of the reference sees the new contents.
        caredKeys.clear();
        caredKeys.addAll(newCaredKeys);
        //更新updateAllKeys
        updateAllKeys();
    }

    /**
     * Rebuilds the union from scratch; for example services caring about {"a","b"} and {"b","c"}
     * yield {"a","b","c"}, and a removed service's keys drop out.
     */
    public void updateAllKeys() {
        // The union is collected in a local set first, and universalKeys is only cleared and
        // refilled once that is complete.
        Set<String> allKeys = new HashSet<>();
        for (Set<String> other : mmkvCaredValueMap.values()) {
            if (other == null) {
                continue;
            }

            allKeys.addAll(other);
        }

        universalKeys.clear();
        universalKeys.addAll(allKeys);
    }
}

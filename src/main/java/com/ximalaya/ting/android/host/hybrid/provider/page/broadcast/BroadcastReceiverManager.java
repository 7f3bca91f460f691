/*
 * Keeps a process-wide static map from each hybrid container to its list of (action, receiver)
 * pairs, and registers or unregisters those receivers with LocalBroadcastManager through the
 * container's activity context. putReceiver allows at most one receiver per action per container,
 * and getReceiver finds it by a linear scan. remove(container, action) drops a single
 * subscription. remove(container) unregisters everything and deletes the map entry, so containers
 * stay referenced as keys until it is called.
 */
package com.ximalaya.ting.android.host.hybrid.provider.page.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import androidx.core.util.Pair;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.hybridview.IHybridContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广播管理
 */
public class BroadcastReceiverManager {
    //保存当前注册的广播接收器
    //一个活动下有多个广播接受者，一个广播接受者只对应一个广播action
    private static Map<IHybridContainer, List<Pair<String, BroadcastReceiver>>> receivers = new HashMap<>();

    /**
     * 保存广播接收器
     * @return true：添加成功；false：已存在，未添加
     */
    public static boolean putReceiver(IHybridContainer container, BroadcastReceiver receiver, String action) {
        // If the action is already present, false is returned and the passed receiver is never
        // registered.
        List<Pair<String, BroadcastReceiver>> pairs = receivers.get(container);
        //当前容器未注册过广播接收器
        if (pairs == null) {
            pairs = new ArrayList<>();
            //保存当前注册的广播接收器
            receivers.put(container, pairs);
        } else {
            for (Pair<String, BroadcastReceiver> pair : pairs) {
                if (action.equals(pair.first)) {
                    return false;
                }
            }
        }
        // The receiver is registered before it is recorded, so every stored pair corresponds to a
        // live registration.
        LocalBroadcastManager.getInstance(container.getActivityContext()).registerReceiver(receiver, new IntentFilter(action));
        pairs.add(new Pair<>(action, receiver));
        return true;
    }

    /**
     * 获取广播接收器
     */
    public static BroadcastReceiver getReceiver(IHybridContainer container, String action) {
        // Returns null when the container is unknown or has no pair for the action.
        List<Pair<String, BroadcastReceiver>> pairs = receivers.get(container);
        if (pairs != null && !pairs.isEmpty()) {
            for (Pair<String, BroadcastReceiver> pair : pairs) {
                if (action.equals(pair.first)) {
                    return pair.second;
                }
            }
        }
        return null;
    }

    /**
     * 对指定的容器上被注册过的监听器进行批量移除
     */
    public static void unRegisterReceiver(IHybridContainer container) {
        List<Pair<String, BroadcastReceiver>> pairs = receivers.get(container);
        if (pairs != null && !pairs.isEmpty()) {
            // Receivers are unregistered, but the container key stays in the map. Only
            // remove(container) deletes it.
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(container.getActivityContext());
            for (Pair<String, BroadcastReceiver> pair : pairs) {
                if (pair.second != null) {
                    localBroadcastManager.unregisterReceiver(pair.second);
                }
            }
            // The list object is kept empty, so a later putReceiver for the same container reuses
            // it.
            pairs.clear();
        }
    }


    /**
     * 移除指定容器和action的广播监听
     */
    public static void remove(IHybridContainer container, String action) {
        // Callers must first confirm with getReceiver that the container has an entry, because its
        // list is iterated directly. The loop stops at the first match since putReceiver keeps
        // actions unique.
        List<Pair<String, BroadcastReceiver>> pairs = receivers.get(container);
        Iterator<Pair<String, BroadcastReceiver>> iterator = pairs.iterator();
        while (iterator.hasNext()) {
            Pair<String, BroadcastReceiver> pair = iterator.next();
            if (action.equals(pair.first)) {
                if (pair.second != null) {
                    LocalBroadcastManager.getInstance(container.getActivityContext()).unregisterReceiver(pair.second);
                }
                iterator.remove();
                break;
            }
        }
    }

    /**
     * 批量移除指定容器的广播监听
     */
    public static void remove(IHybridContainer container) {
        // Receivers are unregistered before the key is dropped; the reverse order would lose the
        // list needed to unregister them.
        unRegisterReceiver(container);
        receivers.remove(container);//降低内存
    }
}

/*
 * Holds in-memory copies of the trigger-key sets, one each for save, delete and update, split into
 * global and local, and reloads the global ones from TriggerMMKV on demand.
 * refreshGlobalTriggerOnSet replaces a field with a fresh set read from the file.
 * refreshGlobalTriggerOnFile only sends a broadcast through BroadCastSendingHelper so that other
 * processes can reload.
 */
package com.ximalaya.ting.android.xmlymmkv.broadcast.trigger;

import android.content.Context;

import com.ximalaya.ting.android.xmlymmkv.broadcast.BroadCastSendingHelper;

import java.util.HashSet;

/**
 * 描述 : 触发广播的key相关。
 */
public class TriggerKeys {
    private static final String TAG = "XmMMKV_TriggerKeys";

    private static TriggerMMKV mmkv;

    /**
     * 添加了这数据的 触发广播的列表
     */
    public static HashSet<String> saveTrigger_Global = new HashSet<>();
    public static HashSet<String> saveTrigger_Local = new HashSet<>();
    /**
     * 删除了这数据的 触发广播的列表
     */
    public static HashSet<String> deleteTrigger_Global = new HashSet<>();
    public static HashSet<String> deleteTrigger_Local = new HashSet<>();
    /**
     * 更新了这数据的 触发广播的列表
     */
    public static HashSet<String> updateTrigger_Global = new HashSet<>();
    public static HashSet<String> updateTrigger_Local = new HashSet<>();

    /**
     * 刷新 `内存` 中的 数据，其实是从文件中取数据存到内存
     * @param context
     * @param action 0: 全部刷新; 1: save; 2: delete; 3: update
     */
    public static void refreshGlobalTriggerOnSet(Context context, int action) {
        // Each case assigns a new set object rather than filling the old one, so a reader still
        // holding an earlier reference keeps the old contents. An action outside 0 to 3 leaves
        // every field as it was.
        switch (action) {
            case 1:
                saveTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_save");
                break;
            case 0:
                saveTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_save");
                deleteTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_delete");
                updateTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_update");
                break;
            case 3:
                updateTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_update");
                break;
            case 2:
                deleteTrigger_Global = TriggerMMKV.getInstance(context).getTriggerKeys("key_delete");
                break;
        }
    }

    /**
     * 发广播通知刷新 `内存` 中的 数据
     * @param context
     */
    public static void refreshGlobalTriggerOnFile(Context context) {
        //发广播让业务进程刷新 数据
        BroadCastSendingHelper.sendRefreshBroadCast(context);
    }
}

/*
 * Wraps the app-wide LocalBroadcastManager so live-room screens can send and receive in-process
 * broadcasts by action string. It also gathers the action and extra-key constants they share.
 * Every call gets the manager from the application context, so senders and receivers anywhere in
 * the process meet the same instance. Each receiver is registered for one action per call and must
 * be unregistered by the caller.
 */
package com.ximalaya.ting.android.live.common.lib.manager.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ximalaya.ting.android.framework.BaseApplication;

public class LiveLocalBroadcastManager {

    /**
     * Intent extra keys that go with the actions below; for example, FAVORITE carries the state
     * for UPDATE_FAVORITE_STATE.
     */
    public interface EXTRA{

        /**
         * 私聊扩展信息
         */
        String PRIVATE_CHAT_BUNDLE = "live_ent_private_chat_bundle";

        /**
         * 触发发送礼物信息
         */
        String TRIGGER_GIFT = "live_ent_trigger_gift";

        /**
         * 触发键盘输入信息
         */
        String TRIGGER_INPUT = "live_ent_trigger_input";

        /**
         * 已收藏的标识
         */
        String FAVORITE = "live_ent_favorite";

        /**
         * 需要请求焦点
         */
        String NEED_REQUEST_FOCUS = "live_need_request_focus";
    }

    /**
     * Action strings used both as Intent actions when sending and as IntentFilter actions when
     * registering, so sender and receiver must use the same constant.
     */
    public interface ACTION{
        /**
         * 弹开内置 Fragment 事件
         */
        String START_NEW_FRAGMENT = "com.ximalaya.ting.android.action_START_NEW_FRAGMENT";

        /**
         * 打开私聊对话框
         */
        String LIVE_ENT_BROADCAST_OPEN_PRIVATE_CHAT_FRAGMENT = "com.ximalaya.ting.android" +
                ".action_LIVE_ENT_BROADCAST_OPEN_PRIVATE_CHAT_FRAGMENT";

        /**
         * 打开陌生人会话
         */
        String LIVE_ENT_BROADCAST_OPEN_STRANGER_SESSION_FRAGMENT = "com.ximalaya.ting.android" +
                ".action_LIVE_ENT_BROADCAST_OPEN_STRANGER_SESSION_FRAGMENT";

        /**
         * 加入普通守护
         */
        String JOIN_NORMAL_GUARDIAN_ACTION = "com.ximalaya.ting.android.action" +
                "_JOIN_NORMAL_GUARDIAN_ACTION";

        /**
         * 在娱乐厅发送消息
         */
        String SEND_MESSAGE_IN_ENT_ROOM = "com.ximalaya.ting.android.action" +
                ".SEND_MESSAGE_IN_ENT_ROOM";

        /**
         * 更新收藏状态
         * {@link LiveLocalBroadcastManager.EXTRA#FAVORITE}
         */
        String UPDATE_FAVORITE_STATE = "com.ximalaya.ting.android.action.UPDATE_FAVORITE_STATE";

        /**
         * 电台群组任务触发
         */
        String RADIO_GROUP_TASK_TRIGGER = "com.ximalaya.ting.android" +
                ".action.RADIO_GROUP_TASK_TRIGGER";

        /**
         * 检查娱乐厅是否在播放
         */
        String CHECK_ENT_PLAYING = "com.ximalaya.ting.android.action.CHECK_ENT_PLAYING";

        /**
         * 更改焦点请求处理状态 {@link LiveLocalBroadcastManager.EXTRA#NEED_REQUEST_FOCUS}
         */
        String CHANGE_FOCUS_REQUEST_HANDLE_STATE = "com.ximalaya.ting.android" +
                ".CHANGE_FOCUS_REQUEST_HANDLE_STATE";
    }

    public static void send(String action){
        // Null or empty actions are ignored and nothing is sent.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        Intent intent = new Intent(action);
        // Delivery goes only to receivers registered through this process's LocalBroadcastManager,
        // never to other apps.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public static void send(Intent intent){
        if (intent == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Each call adds one more filter for the receiver, so calling twice with different actions
     * makes it hear both.
     */
    public static void register(String action,BroadcastReceiver receiver){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver,intentFilter);
    }

    public static void unRegister(BroadcastReceiver receiver){
        if(receiver != null){
            // LocalBroadcastManager removes every filter registered for this receiver, whatever
            // action it was added with.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    private static Context getContext(){
        return BaseApplication.getMyApplicationContext();
    }

}

/*
 * Maps a message type name to its send settings: a retry count, a wait time after sending, and a
 * wait threshold after a failure or timeout. Subclasses fill settingMap in
 * initMsgToTaskSettingMap, which the constructor calls. getTaskSettingByPbName falls back to
 * DEFAULT_TASK_SETTING for any name without an entry.
 */
package com.ximalaya.ting.android.im.core.sendrecmanage.tasksetting;

import java.util.HashMap;

public abstract class BaseMsgToTaskConvertor {

    /**
     * Static and shared by every instance, so each subclass constructor adds to or overwrites
     * entries that all convertors then read.
     */
    public static HashMap<String,ImSendTaskSetting> settingMap= new HashMap<>();
    public static ImSendTaskSetting DEFAULT_TASK_SETTING= new ImSendTaskSetting(3,5000,3000);
    public static ImSendTaskSetting HB_TASK_SETTING= new ImSendTaskSetting(1,3000,1800);

    public BaseMsgToTaskConvertor(){
        initMsgToTaskSettingMap();
    }
    public abstract void initMsgToTaskSettingMap();

    public ImSendTaskSetting getTaskSettingByPbName(String msgTypeName){
        ImSendTaskSetting setting = settingMap.get(msgTypeName);
        if(setting==null){
            setting=DEFAULT_TASK_SETTING;
        }
        return setting;
    }


    /**
     * 消息的发送设置
     */
   public static class ImSendTaskSetting{
        //最大重试次数
        public int maxRetryCount;
        //请求发出后等待超时时长
        public long timeoutWaitTime;
        //请求失败或者超时后，等待阀值
        public long failTimeThreshold;
        public ImSendTaskSetting(int maxRetryCount,long timeoutWaitTime,long failTimeThreshold){
            this.maxRetryCount=maxRetryCount;
            this.timeoutWaitTime=timeoutWaitTime;
            this.failTimeThreshold=failTimeThreshold;
        }
    }
}

/*
 * Produces a JSON snapshot of the main thread's pending messages for diagnostics.
 * getMessageQueueInfo takes the main Looper's MessageQueue, which is only available from API 23.
 * It walks the queue's linked list of Message objects by reading the hidden fields mMessages and
 * next through getFiledObject, and records each message's what value and callback class name as a
 * MessageModle. Gson then serializes the list, and an exception that reaches getMessageQueueInfo
 * yields the empty string.
 */
package com.ximalaya.ting.android.host.util.common;

import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.framework.reflect.FieldUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * func:打印消息队列信息
 */

public class MessagePrintUtil {

    public static String getMessageQueueInfo() {
        String msgInfo = "";
        try {
            MessageQueue queue=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                queue= Looper.getMainLooper().getQueue();
            }
            // Below API 23 queue stays null, so older devices always get "" rather than a partial
            // result.
            if (queue == null) {
                return "";
            }
            List<MessageModle> list = new ArrayList<>();
            Message mMessage = (Message) getFiledObject(queue, "mMessages");
            int i = 0;
            while (mMessage != null) {
                // With 45 pending messages, i reaches 30 on the 31st pass and the else branch
                // breaks, so the JSON holds 30 entries in queue order.
                if (i < 30) {//为避免程序卡死 以及方式奔溃 此处找前30条数据
                    i++;
                    Integer what = (Integer) getFiledObject(mMessage, "what");
                    Runnable callBack = (Runnable) getFiledObject(mMessage, "callback");
                    // 没有callback的消息记录为null
                    MessageModle messageModle = new MessageModle(what,
                            callBack != null ? callBack.getClass().getName() : null);
                    list.add(messageModle);
                    mMessage = (Message) getFiledObject(mMessage, "next");
                } else {
                    break;
                }
            }
            Gson gson = new Gson();
            msgInfo = gson.toJson(list, new TypeToken<List<MessageModle>>() {
            }.getType());
        } catch (Exception ex) {
            // msgInfo is only assigned after serialization succeeds, so an exception thrown
            // partway through the walk still returns "".
            ex.printStackTrace();
        }

        return msgInfo;
    }

    /**
     * 反射得到某个类的属性
     *
     * @param target
     * @param filedName
     * @return
     */
    private static Object getFiledObject(Object target, String filedName) {
        // A failure inside readField yields null instead of an exception, so in the queue walk a
        // failed read of next simply ends the loop.
        Field field = FieldUtils.getField(target.getClass(), filedName);
        Object obj;
        try {
            obj = FieldUtils.readField(field, target);
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    public static class MessageModle {

        private int what;
        private String callBackName;

        public MessageModle(int what, String callBackName) {
            this.what = what;
            this.callBackName = callBackName;
        }

        public int getWhat() {
            return what;
        }

        public void setWhat(int what) {
            this.what = what;
        }

        public String getCallBackName() {
            return callBackName;
        }

        public void setCallBackName(String callBackName) {
            this.callBackName = callBackName;
        }
    }
}

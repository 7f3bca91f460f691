/*
 * Routes each SchemaMessage to interceptors held in a process-wide instance, one interceptor per
 * scope. dispatchMessage first drops a message whose type repeats the last dispatched type within
 * 500 ms. It then offers the message to the interceptor whose scope equals the message type, and
 * if that one returns true, delivery stops. Otherwise every other registered interceptor receives
 * the message, and their return values are ignored.
 */
package com.ximalaya.ting.android.schema;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.schema.message.SchemaMessage;

import java.util.Map;

public class MessageDispatcher {

    /**
     * Registering a second interceptor with the same scope replaces the first one.
     */
    private final ArrayMap<Integer, MessageInterceptor> mInterceptors = new ArrayMap<>();

    private long mLastTime = 0;

    private int mLastType = 0;

    public static MessageDispatcher getInstance() {
        return DispatcherHolder.dispatcher;
    }

    private static class DispatcherHolder {
        private static final MessageDispatcher dispatcher = new MessageDispatcher();
    }

    /**
     * 添加消息分发拦截委托
     *
     * @param interceptor interceptor
     */
    public void addMessageInterceptor(MessageInterceptor interceptor){
        mInterceptors.put(interceptor.messageScope(),interceptor);
    }

    public void removeMessageInterceptor(MessageInterceptor interceptor){
        if (interceptor == null) {
            return;
        }
        // 拦截器以 scope 为键保存
        int scope = interceptor.messageScope();
        // Only the exact registered instance is removed, so removing an interceptor that was
        // replaced does not drop its replacement.
        if (mInterceptors.get(scope) == interceptor) {
            mInterceptors.remove(scope);
        }
    }

    public void dispatchMessage(SchemaMessage message) {
        if(message == null){
            return;
        }
        // 500ms 内重复的同类型消息不再分发
        int msgType = message.msgType;
        // Window example: a type-5 message at 0 ms is sent, one at 300 ms is dropped without
        // moving mLastTime, and one at 600 ms is sent again since 600 − 0 ≥ 500.
        if (msgType == mLastType) {
            if (System.currentTimeMillis() - mLastTime < 500) {
                return;
            } else {
                this.mLastTime = System.currentTimeMillis();
            }
        } else {
            // A type change starts the 500 ms window at this message.
            mLastTime = System.currentTimeMillis();
        }
        this.mLastType = msgType;

        // 先交给 scope 与消息类型相同的拦截器
        MessageInterceptor interceptor = mInterceptors.get(message.msgType);
        if(interceptor != null && interceptor.messageIntercepted(message)) {
            return;
        }

        //剩余的消息
        for (Map.Entry<Integer, MessageInterceptor> entry : mInterceptors.entrySet()) {
            MessageInterceptor otherInterceptor = entry.getValue();
            // Skips the interceptor that has already seen the message; a true result from any
            // interceptor in this loop does not stop the rest.
            if(otherInterceptor != null && otherInterceptor != interceptor) {
                otherInterceptor.messageIntercepted(message);
            }
        }
    }
}

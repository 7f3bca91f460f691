/*
 * Buffers messages and hands each one to registered listeners, where the first listener to claim
 * it wins. addMsg offers a message to the listeners when the queue is empty or ordering is off,
 * and queues it only if none claims it. With ordering on and a backlog, it always queues, so newer
 * messages cannot overtake older ones. Callers drain the backlog by calling looper, which retries
 * the head message. release drops the queue and the listener list, and a later addMsg or
 * addListener recreates them.
 */
package com.ximalaya.ting.android.live.common.lib.utils.mq;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 活动，房间消息队列管理器
 * 
 * 在未有监听的情况下，将消息加入队列
 *
 * 增加监听的情况下，轮询队列，通过消息分发器，将消息分发给监听
 *
 */
public class CommonMessageQueueManager<T> {

    protected boolean mOrdered = true;                                          // 是否按照顺序消费消息

    protected volatile Queue<T> mMsgQueue = new LinkedList<>();       // 消息队列
    protected List<IMsgListener> mMsgListeners = new LinkedList<>();

    public CommonMessageQueueManager() {
    }

    /**
     * 加入消息：有序且队列非空时直接入队，否则先交给监听处理，未被处理再入队
     * @param msg 消息内容
     */
    public synchronized void addMsg(T msg){
        if (msg == null) {
            return;
        }
        
        // The queue is recreated here because release sets it to null.
        if (mMsgQueue == null) {
            mMsgQueue = new LinkedList<>();
        }

        // A non-empty queue means earlier messages are still waiting, so this one goes to the tail
        // to keep arrival order.
        if (mOrdered && mMsgQueue.size() != 0) {
            mMsgQueue.add(msg);
        } else {
            // 无序或队列为空时，先看是否有监听处理，没有再加入队列
            if (!handledByListeners(msg)) {
                mMsgQueue.add(msg);
            }
        }
    }

    /**
     * Listeners are tried in registration order, and dispatch stops at the first one that returns
     * true. With no listeners, or after release, this returns false.
     */
    protected boolean handledByListeners(T message){
        if (mMsgListeners != null && !mMsgListeners.isEmpty()) {
            for (IMsgListener listener : mMsgListeners) {
                if (listener.dispatchMsg(message)) {
                    return true;
                }
            }
        }

        return false;
    }

    // region public methods

    /** 处理队列头部的消息，被监听处理后从队列中移除。*/
    public void looper() {
        // Only the head is tried on each call, so each call advances the queue by at most one
        // message. A declined head stays in place and holds back everything behind it.
        T msg = peek();
        if (handledByListeners(msg)) {
            if (mMsgQueue != null) {
                mMsgQueue.remove(msg);
            }
        }
    }

    public T peek() {
        if (mMsgQueue == null) {
            return null;
        }
        return mMsgQueue.peek();
    }

    public T remove() {
        if (mMsgQueue == null || mMsgQueue.isEmpty()) {
            return null;
        }
        return mMsgQueue.remove();
    }

    public CommonMessageQueueManager<T> addListener(IMsgListener listener){
        if (mMsgListeners == null) {
            mMsgListeners = new LinkedList<>();
        }
        if (!mMsgListeners.contains(listener)) {
            mMsgListeners.add(listener);                    // 不存在时加入。
        }

        return this;
    }

    public CommonMessageQueueManager<T> removeListener(IMsgListener l){
        if (mMsgListeners == null) {
            return this;
        }

        mMsgListeners.remove(l);

        return this;
    }

    public CommonMessageQueueManager<T> clearListeners(){
        if (mMsgListeners != null) {
            mMsgListeners.clear();
        }

        return this;
    }

    public List<IMsgListener> getMsgListeners(){
        return mMsgListeners;
    }

    public CommonMessageQueueManager<T> clearQueue(){
        if (mMsgQueue != null) {
            mMsgQueue.clear();
        }

        return this;
    }


    public int getQueueSize(){
        return mMsgQueue != null ? mMsgQueue.size() : 0;
    }


    public Queue<T> getMsgQueue() {
        return mMsgQueue;
    }

    // endregion

    /**
     * 释放
     */
    public void release(){
        // 引用置空
        if (mMsgQueue != null) {
            mMsgQueue.clear();
            mMsgQueue = null;
        }

        // 引用置空
        if (mMsgListeners != null) {
            mMsgListeners.clear();
            mMsgListeners = null;
        }
    }

    /**
     * 消息监听
     * @param <T> 监听的消息类型
     */
    public interface IMsgListener<T>{
        /**
         * 分发消息到消费者
         * @param message 消息内容
         * @return 是否消费了，true是，false未消费(没有有效消费者或消费者未由消费)
         */
        boolean dispatchMsg(T message);
    }
}

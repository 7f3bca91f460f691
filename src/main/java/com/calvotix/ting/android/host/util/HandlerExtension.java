/*
 * Runs a Runnable on the main thread once the main message queue goes idle, or after a timeout if
 * it does not go idle first. doMainThreadIdle builds a main-looper Handler and an IdleHandler.
 * setupIdleHandler then posts a delayed fallback, registers the idle handler, and sends an empty
 * message so the queue has work to drain before it reports idle. Whichever path fires first
 * cancels the other, so the runnable runs once per call.
 */
package com.calvotix.ting.android.host.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

/**
 * @description 1、仅用于注册主线程执行接口时主消息队列为空方可执行并执行后立刻清除；
 * 2、如果主队列前面存在任务则任务完成后方可执行，主队列后面插入的任务不会插到doMainThreadIdle目标runnable前面
 **/

public class HandlerExtension {
    public static void doMainThreadIdle(final Runnable runnable) {
        // Default fallback delay of 500 ms.
        doMainThreadIdle(runnable, 500L);
    }

    //主线程注册定时任务，注意为了节省资源定时可尽可能设置长一些(可能大于duration)
    public static void doMainThreadIdle(final Runnable runnable, final long duration) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            public boolean queueIdle() {
                //注意将自定义runnable立即执行并且清除队列中所有future
                handler.removeCallbacksAndMessages(null);
                runnable.run();
                return false;
            }
        };
        if (Looper.getMainLooper() == Looper.myLooper()) {
            setupIdleHandler(handler, Looper.myQueue(), runnable, idleHandler, duration);
        } else {
            // Looper.getQueue() needs API 23. Below that, registration is posted to the main
            // thread so that Looper.myQueue() there returns the main queue.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setupIdleHandler(handler, Looper.getMainLooper().getQueue(), runnable, idleHandler, duration);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupIdleHandler(handler, Looper.myQueue(), runnable, idleHandler, duration);
                    }
                });
            }
        }
    }

    //注意设置定时任务的同时添加IdleHandler(超过设置时间如果主队列请求并且目前空闲状态则立即执行)
    private static void setupIdleHandler(Handler handler, final MessageQueue queue, final Runnable runnable, final MessageQueue.IdleHandler idleHandler, long duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fallback path unregisters the idle handler so the runnable cannot run a
                // second time when the queue later idles.
                queue.removeIdleHandler(idleHandler);
                runnable.run();
            }
        }, duration);
        queue.addIdleHandler(idleHandler);
        // The empty message triggers no handler logic. It only gives the queue something to
        // process, after which idle handlers are checked.
        handler.sendEmptyMessage(0);
    }
}

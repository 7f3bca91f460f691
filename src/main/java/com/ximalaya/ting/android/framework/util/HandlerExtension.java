/*
 * Runs a task on the main thread once its message queue goes idle, or after a timeout (500 ms by
 * default) if it does not, whichever comes first. Each call builds its own main-looper Handler and
 * a one-shot IdleHandler, and the path that fires first cancels the other. The handler is per
 * call, so clearing all of its callbacks touches only this call's timeout.
 */
package com.ximalaya.ting.android.framework.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import androidx.annotation.NonNull;

public class HandlerExtension {

    public static void doMainThreadIdle(final Runnable runnable) {
        doMainThreadIdle(runnable, 500);
    }

    private static void setupIdleHandler(final Handler handler, final MessageQueue queue, final @NonNull Runnable runnable,
                                        final MessageQueue.IdleHandler idleHandler, long delay) {

        // 超时兜底：到时间仍未空闲则移除IdleHandler并直接执行
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queue.removeIdleHandler(idleHandler);
                runnable.run();
            }
        }, delay);

        queue.addIdleHandler(idleHandler);
        // The empty message gives the queue something to process, so it turns idle again
        // afterwards and the idle handler gets a chance to run.
        handler.sendEmptyMessage(0);
    }

    public static void doMainThreadIdle(final @NonNull Runnable runnable, final long delay) {

        final Handler handler = new Handler(Looper.getMainLooper());

        final MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {

                // 空闲时先移除超时兜底任务，避免runnable重复执行
                handler.removeCallbacksAndMessages(null);

                runnable.run();

                // Returning false unregisters this idle handler after its single run.
                return false;
            }
        };


        if (Looper.getMainLooper() == Looper.myLooper()) {
            // 当前Looper和主线程Looper一致
            setupIdleHandler(handler, Looper.myQueue(), runnable, idleHandler, delay);
        } else {
            // 主线程queue，需要在主线程调用.getQueue()
            if (Build.VERSION.SDK_INT >= 23) {
                setupIdleHandler(handler, Looper.getMainLooper().getQueue(), runnable, idleHandler, delay);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupIdleHandler(handler, Looper.myQueue(), runnable, idleHandler, delay);
                    }
                });
            }
        }
    }
}

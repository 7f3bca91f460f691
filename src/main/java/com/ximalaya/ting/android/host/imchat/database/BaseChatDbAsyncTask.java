/*
 * Runs a subclass's doInBackground on a background thread and hands its return value, or any
 * Exception it throws, to the main thread through onPostExecute or onPostException. The executor
 * is static, has one thread and an unbounded queue, so tasks from every instance run one at a time
 * in submission order. Callers subclass, override doInBackground and the callbacks they need, then
 * call execute.
 */
package com.ximalaya.ting.android.host.imchat.database;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseChatDbAsyncTask<T> {

    //结果回调到主线程
    private final Handler mHandler;

    //串行线程池
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_POOL_SIZE= 1;
    private static final long KEEP_ALIVE_TIME = 0;


    /**
     * The Handler is bound to the main looper, so callbacks reach the main thread whichever thread
     * builds the task.
     */
    public BaseChatDbAsyncTask(){
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "BaseChatDbAsyncTask #" + mCount.getAndIncrement());
        }
    };

    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE = new LinkedBlockingQueue<Runnable>();

    /**
     * With one core thread, one maximum thread and an unbounded LinkedBlockingQueue, the pool
     * never grows and extra tasks wait in the queue.
     */
    private static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME,
            TimeUnit.MILLISECONDS, POOL_WORK_QUEUE, THREAD_FACTORY);

    public final void execute(){
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // onPostExecute is posted only when doInBackground returns normally; a thrown
                // Exception goes to onPostException instead.
                try{
                    T result = doInBackground();
                    postResult(result);
                }catch (Exception e){
                    e.printStackTrace();
                    postException(e);
                }

            }
        });
    }

    protected abstract T doInBackground();

    private void postResult(final T result){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostExecute(result);
            }
        });
    }

    private void postException(final Exception e){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onPostException(e);
            }
        });
    }

    protected void onPostExecute(T result){

    }

    protected void onPostException(Exception e){

    }
}

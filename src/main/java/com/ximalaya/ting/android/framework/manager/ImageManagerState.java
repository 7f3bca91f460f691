/*
 * Collects image-loading statistics for debugging: file and memory cache hits, deferred loads,
 * network loads, failures, requests and images with no size. Each public event method only posts a
 * message to a background HandlerThread, and StatsHandler increments the matching counter there,
 * so the counters change on that one thread. openDebug starts the thread and enables recording;
 * until then every event call returns at once. Dumps log the counts and their ratio to requests,
 * either on demand or every five minutes when auto dump is on, and release stops the thread.
 */
package com.ximalaya.ting.android.framework.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.xmutil.Logger;

/**
 * @description 图片加载信息统计
 */
public class ImageManagerState {

    private static final String TAG = "ImageManagerState";

    //文件缓存命中
    private static final int FILE_CACHE_HIT = 0;
    //内存缓存命中
    private static final int MEMORY_CACHE_HIT = 1;
    //延迟加载命中
    private static final int DEFER_HIT = 2;
    //网络命中
    private static final int NETWORK_HIT = 3;
    //加载失败
    private static final int FAIL_HIT = 4;
    //网络请求
    private static final int REQUEST_COUNT = 5;
    //请求信息
    private static final int DUMP = 6;
    //自动dump，5分钟dump一次
    private static final int AUTO_DUMP = 7;
    //图片无大小
    private static final int IMAGE_NO_SIZE = 8;
    //dump时间
    private static final int AUTO_DUMP_INTERVAL = 5 * 60 * 1000;

    //是否开启调试模式
    private volatile boolean isDebug = false;
    //是否自动dump信息
    private boolean autoDump = false;
    //自动dump是否已启动
    private boolean autoDumpStarted = false;

    /**
     * openDebug creates this at most once; a non-null thread stops openDebug from starting
     * another.
     */
    private HandlerThread statsThread;
    /**
     * Null until init runs. Every sender checks isDebug first, and isDebug is set only after the
     * handler exists.
     */
    private StatsHandler handler;
    
    //文件命中
    private int fileCacheHit;
    //内存命中
    private int memoryCacheHint;
    //延迟命中
    private int deferHit;
    //网络命中
    private int networkHint;
    //失败命中
    private int loadFailCount ;
    //请求
    private int requestCount; 
    //无大小图片
    private int imageNoSizeCount;

    /**
     * 构造函数
     * @param autoDump
     */
    public ImageManagerState(boolean autoDump) {
        this.autoDump = autoDump;
        if(isDebug){
            init();
        }
    }

    /**
     * Later calls only re-enable recording on the existing thread and do not reset the counters.
     */
    public void openDebug(){
        if(statsThread == null){
            init();
        }
        isDebug = true;
    }

    /**
     * Stops new events from being posted. The thread and queued messages, including a pending auto
     * dump, stay until release.
     */
    public void closeDebug(){
        isDebug = false;
    }

    /**
     * 初始化操作
     */
    private void init(){
        // Background priority keeps counting and logging off the caller's thread.
        statsThread = new HandlerThread("ImageManager-Stats",Process.THREAD_PRIORITY_BACKGROUND);
        statsThread.start();
        handler = new StatsHandler(statsThread.getLooper(), this);
        isDebug = true;

        // autoDump checks isDebug, which was set just above, so the loop starts here when the
        // constructor asked for it.
        if(autoDump){
            autoDump();
        }
    }

    /**
     * 启用自动dump，会自动打印日志
     */
    public void autoDump(){
        // An early call is dropped without recording the wish. Pass true to the constructor
        // instead so init starts the loop.
        if(!isDebug){
            return ;
        }
        autoDump = true;
        // The synchronized check-and-set lets only the first caller post the initial message. The
        // handler then re-posts itself, so a second post would double the dump rate.
        synchronized (this) {
            if (autoDumpStarted) {
                return;
            }
            autoDumpStarted = true;
        }
        handler.sendEmptyMessageDelayed(AUTO_DUMP , AUTO_DUMP_INTERVAL);
    }

    /**
     * 请求
     */
    public void networkRequest(){
        if(!isDebug){
            return ;
        }
        // Senders only enqueue. The counter changes later on the stats thread, so a dump reflects
        // exactly the events queued before it.
        handler.sendEmptyMessage(REQUEST_COUNT);
    }

    /**
     * 文件缓存命中
     */
    public void fileCacheHit(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(FILE_CACHE_HIT);
    }

    /**
     * 延迟命中，懒加载
     */
    public void deferHit(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(DEFER_HIT);
    }

    /**
     * 内存缓存命中
     */
    public void memoryCacheHint(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(MEMORY_CACHE_HIT);
    }

    /**
     * 网络加载
     */
    public void networkHint(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(NETWORK_HIT);
    }

    /**
     * 加载失败
     */
    public void fail(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(FAIL_HIT);
    }

    /**
     * 图片无大小，需优化
     */
    public void imageNoSize(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(IMAGE_NO_SIZE);
    }

    /**
     * dump信息
     */
    public void dump(){
        if(!isDebug){
            return ;
        }
        handler.sendEmptyMessage(DUMP);
    }

    /**
     * dump 处理函数
     */
    private void dumpInfo() {
        // Release builds log nothing even when debugging is on, though counting still goes on.
        if (ConstantsOpenSdk.isDebug) {
            // Each count is pre-scaled by 100 so that percentOfRequests yields a percentage. For
            // example, 30 file hits over 120 requests gives 3000 / 120 = 25.0.
            float deferPercent = deferHit * 100.0f;
            float noSizePercent = imageNoSizeCount * 100.0f;
            float cacheHintPercent = fileCacheHit * 100.0f;
            float failedHintPercent = loadFailCount * 100.0f;
            float memoryHintPercent = memoryCacheHint * 100.0f;
            float networkHintPercent = networkHint * 100.0f;
            Logger.i(TAG, "\n\n======================ImageManager dumpInfo======================\n" +
                    " loadFailCount:" + loadFailCount +
                    ",imageNoSizeCount:" + imageNoSizeCount +
                    ",deferHit:" + deferHit +
                    ",memoryCacheHint:" + memoryCacheHint +
                    ",fileCacheHit:" + fileCacheHit +
                    ",networkHint:" + networkHint +
                    ",requestCount:" + requestCount +
                    "\n deferPercent:" + percentOfRequests(deferPercent) +
                    "\n noSizePercent:" + percentOfRequests(noSizePercent) +
                    "\n cacheHintPercent:" + percentOfRequests(cacheHintPercent) +
                    "\n memoryHintPercent:" + percentOfRequests(memoryHintPercent) +
                    "\n failedHintPercent:" + percentOfRequests(failedHintPercent) +
                    "\n networkHintPercent:" + percentOfRequests(networkHintPercent) +
                    "\n ======================ImageManager dumpInfo======================\n\n");
        }
    }

    private float percentOfRequests(float scaled) {
        // Zero requests gives 0 instead of dividing by zero. The hit counters are independent of
        // requestCount here, so a value can exceed 100.
        return requestCount == 0 ? 0f : scaled / (1.0f * requestCount);
    }

    /**
     * 释放
     */
    public void release(){
        if(handler != null){
            // Passing null clears every pending message, including the auto dump loop, before the
            // looper quits.
            handler.removeCallbacksAndMessages(null);
        }
        if(statsThread != null){
            statsThread.quit();
        }
    }


    /**
     * Static nested class, so it reaches the state only through this explicit field and can touch
     * its private counters directly.
     */
    static class StatsHandler extends Handler {
        ImageManagerState imageManagerState;


        public StatsHandler(Looper looper, ImageManagerState imageManagerState) {
            super(looper);
            this.imageManagerState = imageManagerState;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FILE_CACHE_HIT:
                    imageManagerState.fileCacheHit++;
                    break;
                case MEMORY_CACHE_HIT:
                    imageManagerState.memoryCacheHint++;
                    break;
                case DEFER_HIT:
                    imageManagerState.deferHit++;
                    break;
                case NETWORK_HIT:
                    imageManagerState.networkHint++;
                    break;
                case FAIL_HIT:
                    imageManagerState.loadFailCount++;
                    break;
                case REQUEST_COUNT:
                    imageManagerState.requestCount++;
                    break;
                case DUMP:
                    imageManagerState.dumpInfo();
                    break;
                case IMAGE_NO_SIZE:
                    imageManagerState.imageNoSizeCount++;
                    break;
                case AUTO_DUMP:
                    // Logs and re-posts itself, which forms the five-minute loop started by
                    // autoDump. The loop ends only when release clears the queue.
                    imageManagerState.dumpInfo();
                    //自动5分钟dump一次
                    sendEmptyMessageDelayed(AUTO_DUMP, AUTO_DUMP_INTERVAL);
                    break;
                default:
                    break;

            }
        }
    }
}

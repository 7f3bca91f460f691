/*
 * Runs a repeating background loop on its own HandlerThread that every few seconds may fetch a
 * page from a local proxy server and records tick timestamps, so it can report how long the loop
 * kept running. The public singleton methods only post messages to WorkHandler, so almost all loop
 * state is read and written on the worker thread; wakeHappen and isRunning are the exceptions.
 * mockRequest has to come first, because it creates the thread and the server; before that,
 * endRequest does nothing and reset only logs. A KeepAliveModel is uploaded when the network drops
 * (type 1) or when endRequest finds a tick old enough (type 2); playback stops the loop without an
 * upload.
 */
package com.ximalaya.ting.android.client;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.localserver.FileLog;
import com.ximalaya.ting.android.localserver.HttpProxyServer;
import com.ximalaya.ting.android.localserver.LOG;
import com.ximalaya.ting.android.manager.KeepAliveManager;
import com.ximalaya.ting.android.model.KeepAliveModel;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

/**
 * 频繁进行请求
 */
public class RequestClient {
    private static final String TAG = "RequestClient";

    private WorkHandler mWorkHandler;

    private HttpProxyServer mHttpProxyServer;
    /**
     * Set only when a server is built. If the local server is off it is never set, and
     * connectToLocalServer returns before using it.
     */
    private static String MOCK_URL;

    /**
     * Read once in the constructor. The worker reads it to decide whether to connect and what to
     * report in uploads.
     */
    private static boolean sOpenLocalServer;

    private RequestClient(){
        // Remote config defaults to off. In debug builds a non-empty property overrides it: "1"
        // turns it on and any other value turns it off.
        sOpenLocalServer = ConfigureCenter.getInstance().getBool("android", "item_open_local_server", false);
        if(ConstantsOpenSdk.isDebug){
            String value = ToolUtil.getDebugSystemProperty("debug.robin.openLocalServer", null);
            if(value != null && value.length() > 0){
                sOpenLocalServer = "1".equals(value);
            }
        }
        LOG.info(TAG, "local_server-" + sOpenLocalServer);
        FileLog.info(TAG, "local_server-" + sOpenLocalServer);
    }

    /**
     * The holder class is initialised on the first getInstance call, so the constructor and its
     * config reads run exactly once.
     */
    private static class RequestClientHolder {
        private static final RequestClient INSTANCE = new RequestClient();
    }

    public static RequestClient getInstance() {
        return RequestClientHolder.INSTANCE;
    }

    /**
     * Returns false until mockRequest has created the handler. After that it reflects the worker's
     * start and reset state.
     */
    public boolean isRunning(){
        if(mWorkHandler == null){
            return false;
        }
        return mWorkHandler.mIsRunning;
    }

    /**
     * Increments the counter directly on the caller's thread instead of posting a message.
     */
    public void wakeHappen(){
        if(mWorkHandler != null){
            mWorkHandler.wakeCountHappen();
        }
    }

    /**
     * Dropping pending tick, start and reset messages stops an earlier loop from interleaving with
     * the restart. A queued MSG_END_REQUEST is left in place.
     */
    public void mockRequest(){
        LOG.info(TAG, "mockRequest");
        if(mWorkHandler != null){
            mWorkHandler.removeMessages(WorkHandler.MSG_REQUEST);
            mWorkHandler.removeMessages(WorkHandler.MSG_START);
            mWorkHandler.removeMessages(WorkHandler.MSG_RESET);
        }
        initLocalServer();
        // After this call mWorkHandler is non-null, so the send below cannot fail on null.
        initThread();
        mWorkHandler.sendEmptyMessage(WorkHandler.MSG_START);
        LOG.info(TAG, "mockRequest sendEmptyMessage MSG_START");
        FileLog.info(TAG, "mockRequest sendEmptyMessage MSG_START");
    }

    private void initThread(){
        if(mWorkHandler == null){
            HandlerThread handlerThread = new HandlerThread("local_server_request_thread");
            handlerThread.start();
            mWorkHandler = new WorkHandler(handlerThread.getLooper());
            LOG.info(TAG, "initThread");
        }
    }

    private void initLocalServer(){
        if(!sOpenLocalServer){
            return;
        }
        // A server that has died is shut down and replaced, so a later mockRequest call revives
        // it.
        if(mHttpProxyServer != null && !mHttpProxyServer.isAlive()){
            LOG.info(TAG, "local server is not alive, restart now");
            mHttpProxyServer.shutdown();
            mHttpProxyServer = null;
        }

        if(mHttpProxyServer == null){
            Context context = BaseApplication.getMyApplicationContext();
            mHttpProxyServer = new HttpProxyServer.Builder(context)
                    .setResponseLen(3000)
                    .build();
            MOCK_URL = mHttpProxyServer.getProxyUrl("localMock", false);
            LOG.info(TAG, "initLocalServer " + MOCK_URL);
        }
    }

    public void endRequest(){
        if(mWorkHandler == null){
            return;
        }
        // Runs after any messages already queued, so a pending start is handled before the end.
        mWorkHandler.sendEmptyMessage(WorkHandler.MSG_END_REQUEST);
        LOG.info(TAG, "endRequest sendEmptyMessage MSG_END_REQUEST");
    }

    public void reset(){
        if(mWorkHandler != null){
            mWorkHandler.sendEmptyMessage(WorkHandler.MSG_RESET);
            LOG.info(TAG, "reset sendEmptyMessage MSG_RESET");
        }
        LOG.info(TAG, "reset");
    }

    private static class WorkHandler extends Handler{
        private static final int MSG_START = 1;
        private static final int MSG_REQUEST = 2;
        private static final int MSG_RESET = 3;
        private static final int MSG_END_REQUEST = 4;

        /**
         * -1 means no loop is active. getCurAliveTime and endRequest check for values above zero.
         */
        private long mRequestStartTime = -1;
        private long mRequestLastTime = -1;

        /**
         * Tick times, oldest first, capped at 20 entries by addTimeToQueue.
         */
        private final List<Long> mTimeQueue = new LinkedList<>();
        /**
         * Reused for every response; the bytes are read only to drain the body and are then
         * discarded.
         */
        private final byte[] mBuffer = new byte[1024];
        private boolean mIsRunning = false;

        private int mWakeCount = 0;

        private final static int REQUEST_DEFAULT_DELAY_TIME = 5000;
        /**
         * Static, so a debug override set in the constructor applies to all later ticks.
         */
        private static int REQUEST_DELAY_TIME = REQUEST_DEFAULT_DELAY_TIME;

        /**
         * Defaults to the 5000 ms delay plus 2000 ms. The constructor keeps that 2000 ms gap when
         * the delay is overridden.
         */
        private static int REQUEST_MAX_DELAY_TIME = 7 * 1000;

        public WorkHandler(Looper looper){
            super(looper);

            if(ConstantsOpenSdk.isDebug){
                String value = ToolUtil.getDebugSystemProperty("debug.robin.requestDelay", null);
                if(value != null && value.length() > 0){
                    try {
                        REQUEST_DELAY_TIME = Integer.parseInt(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                        REQUEST_DELAY_TIME = REQUEST_DEFAULT_DELAY_TIME;
                    }
                    REQUEST_MAX_DELAY_TIME = REQUEST_DELAY_TIME + 2 * 1000;
                }
            }
        }

        /**
         * Walks from the newest tick backwards and removes each tick younger than
         * REQUEST_MAX_DELAY_TIME. It returns the first old-enough tick minus the start time.
         * Example: start 0, ticks at 5000, 10000 and 15000, now 20000, max 7000. Tick 15000 is
         * 5000 old and is dropped; tick 10000 is 10000 old, so the result is 10000. It returns -1
         * if no loop has started and -2 if no tick qualifies. The queue is consumed as it goes.
         */
        public long getCurAliveTime(){
            if(mRequestStartTime <= 0 || mRequestLastTime <= 0){
                return -1;
            }
            long curTime = System.currentTimeMillis();
            while (mTimeQueue.size() > 0){
                long temp = mTimeQueue.remove(mTimeQueue.size() - 1);
                if(curTime - temp >= REQUEST_MAX_DELAY_TIME){
                    return temp - mRequestStartTime;
                }else{
                    LOG.info(TAG, "remove time " + temp);
                    FileLog.info(TAG, "remove time " + temp);
                }
            }
            return -2;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_START:
                    LOG.info(TAG, "WorkThread MSG_START");
                    // Clears what the previous run left behind and starts the clock. The first
                    // tick comes only after one full delay.
                    mTimeQueue.clear();
                    mIsRunning = true;
                    mWakeCount = 0;
                    mRequestStartTime = System.currentTimeMillis();
                    mRequestLastTime = mRequestStartTime;
                    mockRequestDelay();
                    break;

                case MSG_REQUEST:
                    LOG.info(TAG, "WorkThread MSG_REQUEST");
                    mockRequest();
                    break;

                case MSG_RESET:
                    resetInternal();
                    break;

                case MSG_END_REQUEST:
                    LOG.info(TAG, "WorkThread MSG_END_REQUEST");
                    FileLog.info(TAG, "WorkThread MSG_END_REQUEST");
                    endRequest();
                    break;
            }
        }

        private void wakeCountHappen(){
            mWakeCount++;
        }

        /**
         * MSG_END_REQUEST is not removed, so an end already queued still runs, finds mIsRunning
         * false and only resets again.
         */
        private void resetInternal(){
            mWakeCount = 0;
            mIsRunning = false;
            mRequestStartTime = -1;
            mRequestLastTime = -1;
            mTimeQueue.clear();
            removeMessages(MSG_REQUEST);
            removeMessages(MSG_START);
            removeMessages(MSG_RESET);
        }

        private void mockRequestDelay(){
            // Removing first keeps at most one tick pending, even if start is handled twice.
            removeMessages(MSG_REQUEST);
            sendEmptyMessageDelayed(MSG_REQUEST, REQUEST_DELAY_TIME);
            LOG.info(TAG, "mockRequestDelay sendEmptyMessageDelayed MSG_REQUEST");
        }

        private void mockRequest(){
            long curTime = System.currentTimeMillis();
            boolean isConnected = ToolUtil.isNetConnected();
            long intervalTime = curTime - mRequestLastTime;
            // With no network, the alive time is the last tick minus the start. The state is reset
            // after those values are read. No next tick is scheduled, so the loop ends here.
            if(!isConnected){
                long totalAliveTime = mRequestLastTime - mRequestStartTime;
                LOG.info(TAG, "intervalTime " + intervalTime + ", isConnected " + isConnected + ", total alive time " + totalAliveTime);
                FileLog.info(TAG, "intervalTime " + intervalTime + ", isConnected " + isConnected + ", total alive time " + totalAliveTime);
                resetInternal();
                KeepAliveModel model = new KeepAliveModel();
                model.setAliveTime(totalAliveTime);
                model.setLocalServerOpen(sOpenLocalServer);
                model.setType(1);
                // The wake count comes from KeepAliveManager, not from this handler's mWakeCount.
                model.setWakeCount(KeepAliveManager.getInstance().getWakeCount());

                KeepAliveManager.getInstance().uploadModel(model);
                return;
            }
            LOG.info(TAG, "intervalTime: " + intervalTime + ", isConnected " + isConnected + ", totalRunTime=" + (curTime - mRequestStartTime));
            FileLog.info(TAG, "intervalTime: " + intervalTime + ", isConnected " + isConnected + ", totalRunTime=" + (curTime - mRequestStartTime));

            // While the player is playing, the loop stops without uploading.
            if(XmPlayerManager.getInstance(BaseApplication.getMyApplicationContext()).isPlaying()){
                LOG.info(TAG, "isPlaying=true");
                resetInternal();
                return;
            }

            // The tick is recorded before the blocking fetch. The next delay is scheduled only
            // after the fetch returns, so ticks are spaced by the delay plus the request time.
            addTimeToQueue(curTime);

            mRequestLastTime = curTime;
            connectToLocalServer();

            long deltaTime = System.currentTimeMillis() - curTime;
            LOG.debug(TAG, "request cost time " + deltaTime);
            mockRequestDelay();
        }

        private void addTimeToQueue(long curTime){
            mTimeQueue.add(curTime);
            while (mTimeQueue.size() > 20){
                mTimeQueue.remove(0);
            }
        }

        /**
         * Blocks the worker thread for up to the 5 s connect and 5 s read timeouts. Any failure is
         * only logged, and the caller still schedules the next tick.
         */
        private void connectToLocalServer(){
            if(!sOpenLocalServer){
                return;
            }
            LOG.debug(TAG, "connectToLocalServer " + MOCK_URL);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(MOCK_URL);
                connection = (HttpURLConnection)url.openConnection();
                connection.setConnectTimeout(5 * 1000);
                connection.setReadTimeout(5 * 1000);

                // Sends the request. For an error status, getInputStream throws, and the catch
                // below handles it.
                connection.getResponseCode();
                BufferedInputStream inputStream = new BufferedInputStream(connection.getInputStream());

                int totalLen = 0;
                int len = -1;
                while ((len = inputStream.read(mBuffer, 0, mBuffer.length)) > 0){
                    totalLen += len;
                }
                LOG.info(TAG, "totalLength=" + totalLen);
            }catch (Exception e){
                LOG.error(TAG, "mockRequest exception", e);
            }finally {
                if(connection != null){
                    connection.disconnect();
                }
            }
        }

        private void endRequest(){
            // Logs the age of every queued tick before getCurAliveTime empties part of the queue.
            // A type 2 model is uploaded only for a positive alive time.
            if(mIsRunning && mRequestStartTime > 0){
                long curTime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                int size = mTimeQueue.size();
                for(int i = 0; i < size; ++i){
                    sb.append(curTime - mTimeQueue.get(i));
                    sb.append(", ");
                }
                FileLog.info(TAG, sb.toString());
                long deltaTime = getCurAliveTime();
                LOG.info(TAG, "endRequest " + deltaTime);
                FileLog.info(TAG, "endRequest " + deltaTime);

                if(deltaTime > 0){
                    KeepAliveModel model = new KeepAliveModel();
                    model.setTotalTime(curTime - mRequestStartTime);
                    model.setAliveTime(deltaTime);
                    model.setType(2);
                    model.setWakeCount(KeepAliveManager.getInstance().getWakeCount());
                    model.setLocalServerOpen(sOpenLocalServer);

                    KeepAliveManager.getInstance().uploadModel(model);
                }
            }
            // Runs whether or not anything was uploaded, so every end leaves the handler idle.
            resetInternal();
        }
    }
}

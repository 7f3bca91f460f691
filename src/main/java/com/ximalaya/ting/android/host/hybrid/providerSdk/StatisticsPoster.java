/*
 * A process-wide singleton that batches StatWraper events and uploads them as one JSON document to
 * the XDCS error-info URL. A batch is flushed when it reaches 10 events, or by a timer on the
 * dedicated "JsSdkPost" HandlerThread every 10 s in debug builds and 30 s otherwise. The pending
 * list is touched only inside the synchronized addEvent and checkAndPostEvent, and each flush
 * copies and clears it under that lock. Serialization runs through AsyncGson, and the upload goes
 * through the IXdcsPost route service.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ximalaya.ting.android.host.util.constant.UrlConstants;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.AsyncGson;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IPostCallback;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalya.ting.android.statisticsservice.bean.StatDataSuite;
import com.ximalya.ting.android.statisticsservice.bean.StatWraper;

import java.util.ArrayList;
import java.util.List;

public class StatisticsPoster {
    private static final String TAG = "StatisticsPoster";

    private static final int MSG_SEND_EVENT = 1;
    /**
     * The timer interval is 10 000 ms in debug builds and 30 000 ms in release builds.
     */
    private static final int MAX_LOG_TIME_INTERNAL = ConstantsOpenSdk.isDebug ? 10 * 1000 : 30 * 1000;
    private static final int MAX_LOG_COUNT = 10;

    private List<StatWraper> mXdcsEventList = new ArrayList<>();

    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Holder idiom: the instance, and with it the background thread, is created on the first
     * getInstance() call.
     */
    private static class InnerHolder {
        private static StatisticsPoster sInstance = new StatisticsPoster();
    }

    public static StatisticsPoster getInstance() {
        return InnerHolder.sInstance;
    }

    private StatisticsPoster() {
        mHandlerThread = new HandlerThread("JsSdkPost");
        mHandlerThread.start();
        // The handler is bound to the background looper, so timer flushes run on the "JsSdkPost"
        // thread rather than on the caller's thread.
        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_SEND_EVENT) {
                    // A timer flush passes repeatSend true, so the next tick is always scheduled
                    // and the loop keeps running.
                    checkAndPostEvent(true);
                }
            }
        };
        // Schedules the first timer tick; later ticks are scheduled by each flush.
        mHandler.sendEmptyMessageDelayed(MSG_SEND_EVENT, MAX_LOG_TIME_INTERNAL);
    }

    public synchronized void addEvent(StatWraper statWraper) {
        mXdcsEventList.add(statWraper);

        // The 10th pending event triggers an immediate upload; passing true restarts the timer, so
        // the next timed flush comes a full interval later.
        if (mXdcsEventList.size() >= MAX_LOG_COUNT) {
            // The list is copied and then cleared under the lock, so events added during the
            // upload start a new batch.
            List<StatWraper> uploadEvent = new ArrayList<>(mXdcsEventList);
            mXdcsEventList.clear();

            postEvent(new ArrayList<>(uploadEvent), true);
        }
    }

    /**
     * When repeatSend is false and there are events, the batch is sent but the existing timer
     * schedule is left as it is.
     */
    public synchronized void checkAndPostEvent(boolean repeatSend) {
        if (mXdcsEventList.size() > 0) {
            List<StatWraper> uploadEvent = new ArrayList<>(mXdcsEventList);
            mXdcsEventList.clear();

            postEvent(new ArrayList<>(uploadEvent), repeatSend);
        } else {
            // Even with nothing to send, the tick is rescheduled so periodic checking continues;
            // removing first keeps at most one pending tick.
            if (mHandler.hasMessages(MSG_SEND_EVENT)) {
                mHandler.removeMessages(MSG_SEND_EVENT);
            }
            mHandler.sendEmptyMessageDelayed(MSG_SEND_EVENT, MAX_LOG_TIME_INTERNAL);
        }
    }

    private void postEvent(List<StatWraper> events, boolean repeatSend) {

        StatWraper[] statWrapers = events.toArray(new StatWraper[events.size()]);
        StatDataSuite statDataSuite = new StatDataSuite<>();
        statDataSuite.events = statWrapers;

        AsyncGson<StatDataSuite> asyncGson = new AsyncGson<>();
        // The upload happens only in the serialization callback; an exception there is ignored,
        // and since the list was already cleared that batch is not sent.
        asyncGson.toJson(statDataSuite, new AsyncGson.IResult<String>() {
            @Override
            public void postResult(String json) {
                httpUpload(json);
            }

            @Override
            public void postException(Exception exception) {
            }
        });

        if (repeatSend) {
            if (mHandler.hasMessages(MSG_SEND_EVENT)) {
                mHandler.removeMessages(MSG_SEND_EVENT);
            }
            mHandler.sendEmptyMessageDelayed(MSG_SEND_EVENT, MAX_LOG_TIME_INTERNAL);
        }
    }

    private void httpUpload(String json) {
        IXdcsPost xdcsPost = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        // If no IXdcsPost service is registered, the JSON is not sent anywhere.
        if (xdcsPost != null) {
            xdcsPost.postXdcsJsonData(UrlConstants.getInstanse().getPostErrorInfo(), json, new IPostCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    // The outcome is only logged, and a failed upload is not retried.
                    Logger.i(TAG, "success: " + s);
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.i(TAG, "error: " + msg);
                }
            });
        }
    }


}

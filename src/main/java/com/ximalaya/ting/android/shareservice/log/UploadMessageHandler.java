/*
 * Sends log events to XmLogger or holds them back, depending on an upload switch, and keeps start
 * times for simple duration tracing. Until enableUpload is first called, upload queues events.
 * enableUpload(true) flushes that queue, and later events go straight out. enableUpload(false)
 * empties the queue and silently drops every later event. Logging an event also discards the trace
 * start time stored under its subType.
 */
package com.ximalaya.ting.android.shareservice.log;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadMessageHandler {
    /**
     * Holder class: the single instance is built on the first getInstance call.
     */
    private static class Inner {
        public static final UploadMessageHandler INSTANCE = new UploadMessageHandler();
    }

    //是否允许上传
    private AtomicInteger enableUploadFlags = new AtomicInteger(0);

    //上传事件队列
    private Queue<UploadModel> readyUploadQueue = new LinkedList<>();

    private Map<String, Long> traceTimes = new HashMap<>();

    public static UploadMessageHandler getInstance() {
        return Inner.INSTANCE;
    }

    public void enableUpload(boolean enable) {
        synchronized (this) {
            // 0 means never set, 1 disabled and 2 enabled; once set, the state cannot return to 0,
            // so queueing only happens before the first call.
            enableUploadFlags.set(enable ? 2 : 1);
            if (enableUploadFlags.get() == 2) {
                UploadModel uploadModel;
                while ((uploadModel = readyUploadQueue.poll()) != null) {
                    traceTimes.remove(uploadModel.getSubType());
                    XmLogger.log(XmLogger.Builder.buildLog(uploadModel.getType(), uploadModel.getSubType())
                            .putObject(uploadModel.getContent()));
                }
            } else {
                readyUploadQueue.clear();
            }
        }
    }

    public synchronized void traceStart(String key) {
        traceTimes.put(key, System.currentTimeMillis());
    }

    public synchronized long traceEnd(String key) {
        // With no start recorded for the key, 0 is subtracted and the raw current time in
        // milliseconds is returned; the stored start is not removed here.
        return System.currentTimeMillis() - (traceTimes.get(key) == null ? 0 : traceTimes.get(key));
    }

    public synchronized void upload(String type, String subType, Map<String, Object> content) {
        if (enableUploadFlags.get() == 2) {
            synchronized (this) {
                XmLogger.log(XmLogger.Builder.buildLog(type, subType).putObject(content));
                traceTimes.remove(subType);
            }
        } else if (enableUploadFlags.get() == 0) {
            synchronized (this) {
                readyUploadQueue.add(new UploadModel(type, subType, content));
            }
        }
    }
}

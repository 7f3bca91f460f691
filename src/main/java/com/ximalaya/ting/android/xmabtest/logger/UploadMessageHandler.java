/*
 * Process-wide singleton that gates analytics events sent through XmLogger. Until enableUpload is
 * first called, events are queued. Enabling flushes the queue and sends later events at once.
 * Disabling drops the queue and discards later events. It also keeps start timestamps by key so
 * callers can measure durations. All reads and writes of the flag, the queue and the timestamps
 * happen under the instance lock.
 */
package com.ximalaya.ting.android.xmabtest.logger;

import com.ximalaya.ting.android.xmlog.XmLogger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadMessageHandler {

    public static final int ERROR_UNKNOWN_HOST = -15;
    public static final int ERROR_SOCKET_TIMEOUT = -16;
    public static final int ERROR_IO_EXCEPTION = -17;

    public static final String INIT = "init";
    public static final String GET_KEY_EARLY = "getKeyEarly";
    public static final String REFRESH_NET_WORK = "refreshNetwork";

    /**
     * Holder class, so the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation happen once.
     */
    private static class Inner {
        static final UploadMessageHandler INSTANCE = new UploadMessageHandler();
    }

    public static UploadMessageHandler getInstance() {
        return UploadMessageHandler.Inner.INSTANCE;
    }


    /**
     * 0 means undecided (queue events), 1 means disabled (discard them), 2 means enabled (send
     * them immediately).
     */
    private AtomicInteger enableUploadFlags = new AtomicInteger(0);
    /**
     * Filled only while the flag is 0, and emptied by the next enableUpload call.
     */
    private Queue<UploadModel> readyUploadQueue = new LinkedList<>();
    private Map<String, Long> traceTimes = new HashMap<>();


    /**
     * Can be called again: switching from 2 to 1 stops sending, and switching back to 2 resumes
     * it, but events discarded while the flag was 1 are not recovered.
     */
    public void enableUpload(boolean upload) {
        synchronized (this) {
            enableUploadFlags.set(upload ? 2 : 1);
            // The flag is set and the queue drained under the same lock as upload(), so no new
            // event can reach the queue after it has been drained.
            if (enableUploadFlags.get() == 2) {
                while (true) {
                    UploadModel uploadModel = readyUploadQueue.poll();
                    if (uploadModel == null) {
                        break;
                    }
                    // Sending an event drops the trace start stored under its subType, as upload()
                    // does.
                    traceTimes.remove(uploadModel.getSubType());
                    XmLogger.log(XmLogger.Builder.buildLog(uploadModel.getType(), uploadModel.getSubType()).putObject(uploadModel.getContent()));
                }
            } else {
                // Queued events are discarded, not kept for a later enable.
                readyUploadQueue.clear();
            }
        }
    }

    public synchronized void traceStart(String key) {
        traceTimes.put(key, System.currentTimeMillis());
    }

    /**
     * Returns the milliseconds since traceStart(key), for example 1000 then 1250 gives 250. The
     * key is not removed. If no start was recorded, the start counts as 0, so the result is the
     * raw current epoch time.
     */
    public synchronized long traceEnd(String key) {
        return System.currentTimeMillis() - (traceTimes.get(key) == null ? 0 : traceTimes.get(key));
    }

    /**
     * The flag is read inside the lock. With flag 1, the event is silently discarded.
     */
    public void upload(String type, String subType, Map<String, Object> contentMap) {
        synchronized (this) {
            int flag = enableUploadFlags.get();
            if (flag == 2) {
                XmLogger.log(XmLogger.Builder.buildLog(type, subType).putObject(contentMap));
                // A start recorded with traceStart under this subType is dropped once the event is
                // sent.
                traceTimes.remove(subType);
            } else if (flag == 0) {
                readyUploadQueue.add(new UploadModel(type, subType, contentMap));
            }
        }
    }


}

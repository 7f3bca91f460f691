/*
 * Moves per-request traffic reports onto a background "flow_upload" thread, where they are
 * buffered in UseHttpEventListenerApi and, in the main process only, UseTrafficStatApi. Each
 * buffered window is turned into a FlowUploadData JSON record and saved to a FileCache. When
 * buffered URL bytes plus the cache size pass a limit, the cache is asked to upload, and its
 * callbacks merge stored records and pass them to the module logger. Calls must go init (context,
 * logger, cache), then start (merge setting, thread, collectors). addNetData does nothing before
 * start or after release.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkflowmonitor;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.xmnetmonitor.core.NetWorkStatusManager;
import com.ximalaya.ting.android.xmnetmonitor.filecache.FileCache;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.ProcessUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlowMonitorManager {

    private IModuleLogger iModuleLogger;
    private Context mContext;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Set once by a successful init and never cleared, so release followed by init does not
     * reinitialize.
     */
    private volatile boolean initFinish = false;
    /**
     * Gates addNetData and each queued runnable; start sets it and release clears it.
     */
    private boolean hasStarted = false;
    private boolean isDebug;
    private FileCache fileCache;
    /**
     * Start of the current reporting window; it becomes timeStart of the next saved record.
     */
    private long lastSendTime = System.currentTimeMillis();
    /**
     * Time of the last file save; the worker saves again once this is more than 60 s old.
     */
    private long lastUploadTime;
    private static final String TAG = "FlowMonitorManager";
    /**
     * Debug-only running totals of bytes sent and received, used in log output and reset whenever
     * a record is uploaded.
     */
    private static long sendCostTest = 0;
    private static long receiveCostTest = 0;
    /**
     * Threshold in megabytes below which requests are merged per host/service; it is copied into
     * UseHttpEventListenerApi by start.
     */
    private int mUrlMergeNum = 1;
    private static final String HTTP = "http:";
    /**
     * Callbacks given to the FileCache: merging two stored JSON records, turning a stored record
     * into a logger call, and checking that a stored string parses.
     */
    private FileCache.FileCacheCallBack fileCacheCallBack = new FileCache.FileCacheCallBack() {
        @Override
        public String mergeToFileCache(String oldData, String newData) {
            try {
                Gson gson = new Gson();
                FlowUploadData oldFlowUploadData = gson.fromJson(oldData, FlowUploadData.class);
                FlowUploadData newFlowUploadData = gson.fromJson(newData, FlowUploadData.class);

                FlowUploadData flowUploadData = new FlowUploadData();
                FlowData flowDataStatistics = new FlowData();
                flowDataStatistics.totalSendCost = new FlowData.FlowCostWithNetType();
                flowDataStatistics.totalReceiveCost = new FlowData.FlowCostWithNetType();
                flowDataStatistics.data = new ArrayList<>();
                // Statistics keep their per-URL entries; the system block below merges totals
                // only.
                mergeFlowData(flowDataStatistics, oldFlowUploadData.statistics, newFlowUploadData.statistics, true);
                flowUploadData.statistics = flowDataStatistics;

                // Outside the main process the merged record has no system block, even if either
                // input had one.
                if (ProcessUtil.isMainProcess(mContext)) {
                    FlowData flowDataSystem = new FlowData();
                    flowDataSystem.totalReceiveCost = new FlowData.FlowCostWithNetType();
                    flowDataSystem.totalSendCost = new FlowData.FlowCostWithNetType();
                    // 系统流量无域名，所以不需要存储具体数据
                    mergeFlowData(flowDataSystem, oldFlowUploadData.system, newFlowUploadData.system, false);
                    flowUploadData.system = flowDataSystem;
                }

                // The merged window spans from the older record's start to the newer record's end.
                flowUploadData.timeStart = oldFlowUploadData.timeStart;
                flowUploadData.timeEnd = newFlowUploadData.timeEnd;
                return flowUploadData.serialize();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null or unparseable input reaches here through the caught exception, and the merge
            // result is an empty string.
            return "";
        }

        @Override
        public void upload(String data) {
            try {
                // The debug counters restart at each upload, so they cover only traffic since the
                // last upload.
                sendCostTest = 0;
                receiveCostTest = 0;
                FlowUploadData flowUploadData = new Gson().fromJson(data, FlowUploadData.class);
                if (iModuleLogger != null) {
                    iModuleLogger.log("flow", "apm", "flow", flowUploadData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean checkIfValid(String s) {
            try {
                // Valid means only that Gson can parse the string as a FlowUploadData.
                new Gson().fromJson(s, FlowUploadData.class);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * Adds the old and new totals into mergeData, whose two FlowCostWithNetType fields must
     * already be non-null. With needData, URL entries are also combined: the old list is adopted
     * by reference and then extended. A new entry is folded into an existing one with the same url
     * and netType, unless that existing url contains "http:"; otherwise it is appended. Example:
     * old {host/svc, wifi, receive 100} plus new {host/svc, wifi, receive 50} gives one entry with
     * receive 150.
     */
    private void mergeFlowData(FlowData mergeData, FlowData oldFlowData, FlowData newFlowData, boolean needData) {
        if (oldFlowData != null) {
            if (oldFlowData.totalSendCost != null) {
                mergeData.totalSendCost.wifi += oldFlowData.totalSendCost.wifi;
                mergeData.totalSendCost.mobile += oldFlowData.totalSendCost.mobile;
            }

            if (oldFlowData.totalReceiveCost != null) {
                mergeData.totalReceiveCost.wifi += oldFlowData.totalReceiveCost.wifi;
                mergeData.totalReceiveCost.mobile += oldFlowData.totalReceiveCost.mobile;
            }

            mergeData.totalCost += oldFlowData.totalCost;
            if (needData && oldFlowData.data != null && oldFlowData.data.size() > 0) {
                // The old list object itself becomes the merged list, so the additions below
                // modify it in place.
                mergeData.data = oldFlowData.data;
            }
        }

        if (newFlowData != null) {

            if (newFlowData.totalReceiveCost != null) {
                mergeData.totalReceiveCost.wifi += newFlowData.totalReceiveCost.wifi;
                mergeData.totalReceiveCost.mobile += newFlowData.totalReceiveCost.mobile;
            }

            if (newFlowData.totalSendCost != null) {
                mergeData.totalSendCost.wifi += newFlowData.totalSendCost.wifi;
                mergeData.totalSendCost.mobile += newFlowData.totalSendCost.mobile;
            }

            mergeData.totalCost += newFlowData.totalCost;
            if (needData) {
                if (mergeData.data.size() > 0) {
                    if (newFlowData.data != null && newFlowData.data.size() > 0) {
                        //合并相同url
                        for (FlowData.FlowUrlFlowData newFlowUrlFlowData : newFlowData.data) {
                            boolean hasAdd = false;
                            for (FlowData.FlowUrlFlowData flowUrlFlowData : mergeData.data) {
                                // Entries whose url contains "http:" hold single large requests
                                // with full URLs and are never combined; host/service aggregates
                                // are.
                                if (!flowUrlFlowData.url.contains(HTTP) && flowUrlFlowData.url.equals(newFlowUrlFlowData.url) && flowUrlFlowData.netType.equals(newFlowUrlFlowData.netType)) {
                                    flowUrlFlowData.receiveCost += newFlowUrlFlowData.receiveCost;
                                    flowUrlFlowData.sendCost += newFlowUrlFlowData.sendCost;
                                    hasAdd = true;
                                    break;
                                }
                            }
                            if (!hasAdd) {
                                mergeData.data.add(newFlowUrlFlowData);
                            }
                        }
                    }
                } else {
                    // With no earlier entries the new list is taken as is, which leaves data null
                    // when the new record has none.
                    mergeData.data = newFlowData.data;
                }
            }
        }
    }

    private FlowMonitorManager() {

    }

    /**
     * Holder-class singleton, created on first use of Inner.
     */
    public static FlowMonitorManager getInstance() {
        return Inner.instance;
    }

    private static class Inner {
        private static FlowMonitorManager instance = new FlowMonitorManager();
    }

    /**
     * Does nothing until init has succeeded. It can be called again to reread urlMergeNum, and it
     * reuses a live worker thread.
     */
    synchronized void start(ModuleConfig moduleConfig) {

        if (!initFinish || moduleConfig == null) {
            return;
        }

        /* 获取合并的urlNum*/
        try {
            if (moduleConfig != null) {
                Map<String, List<String>> customSettings = moduleConfig.getCustomSettings();
                if (customSettings != null && customSettings.size() > 0) {
                    List<String> stringList = customSettings.get("urlMergeNum");
                    if (stringList != null && stringList.size() > 0) {
                        String num = stringList.get(0);
                        if (!TextUtils.isEmpty(num)) {
                            // Only the first string under "urlMergeNum" is read. A non-numeric
                            // value throws and is caught, so the previous threshold stays; "2"
                            // means 2 MB.
                            this.mUrlMergeNum = Integer.valueOf(num);
                            UseHttpEventListenerApi.getInstance().setUrlMergeNum(this.mUrlMergeNum);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new thread is created only when none exists or the old one has quit, so repeated start
        // calls share a single thread.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread("flow_upload");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        // Device-level traffic collection runs only in the main process; HTTP event collection
        // runs in every process.
        if (ProcessUtil.isMainProcess(mContext)) {
            UseTrafficStatApi.getInstance().init(mContext);
        }
        UseHttpEventListenerApi.getInstance().init(mContext);
        hasStarted = true;
    }

    /**
     * Only the first call with a non-null context takes effect. The application context is kept,
     * while the receiver registration uses the context as passed.
     */
    synchronized void init(Context context, ModuleConfig moduleConfig, boolean isDebug, IModuleLogger iModuleLogger) {
        if (context != null && !initFinish) {
            this.iModuleLogger = iModuleLogger;
            this.mContext = context.getApplicationContext();
            this.isDebug = isDebug;
            lastUploadTime = System.currentTimeMillis();
            fileCache = new FileCache(mContext, "flowdatacache", fileCacheCallBack);
            this.isDebug = isDebug;
            NetWorkStatusManager.getInstance().registerReceiver(context);
            initFinish = true;
        } else {
            return;
        }
    }

    /**
     * Stops the collectors and the worker thread but leaves initFinish and the file cache in
     * place, so a later start can resume without init.
     */
    synchronized void release() {
        if (mContext == null) return;
        if (initFinish) {
            if (ProcessUtil.isMainProcess(mContext)) {
                UseTrafficStatApi.getInstance().release();
            }
            UseHttpEventListenerApi.getInstance().release();
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
                // Nulling the handler makes addNetData drop reports until start creates a new
                // thread.
                handler = null;
            }
            hasStarted = false;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * @param host     ip/host
     * @param url      请求url，带参数的
     * @param service  url不带参数
     * @param cost     接收数据消耗流量
     * @param cost2    发送数据消耗流量
     * @param download 是否是下载
     */
    public void addNetData(String host, String url, String service, long cost, long cost2, boolean download) {
        // Reports arriving before start, after release or while the thread is dead are dropped,
        // not queued. Reading the handler and thread into locals keeps a concurrent release that
        // nulls the fields from breaking the check-then-post sequence.
        if (!hasStarted) return;
        Handler localHandler = handler;
        HandlerThread localThread = handlerThread;
        if (localHandler != null && localThread != null && localThread.isAlive())
            localHandler.post(new FlowRunnable(host, url, service, cost, cost2, download));
    }

    /**
     * Runs on the flow_upload thread, so reports from this path are added and drained one at a
     * time in posting order.
     */
    class FlowRunnable implements Runnable {
        String host;
        String url;
        String service;
        long receiveCost;
        long sendCost;
        boolean isDownload;

        FlowRunnable(String host, String url, String service, long receiveCost, long sendCost, boolean download) {
            this.host = host;
            this.url = url;
            this.service = service;
            this.receiveCost = receiveCost;
            this.sendCost = sendCost;
            this.isDownload = download;
        }


        @Override
        public void run() {
            try {

                // Checked again because release may happen after the runnable was posted and
                // before it runs.
                if (!hasStarted) return;

                if (isDebug) {
                    sendCostTest += sendCost;
                    receiveCostTest += receiveCost;
                }

                UseHttpEventListenerApi.getInstance().addFlowData(host, url, service, receiveCost, sendCost, isDownload);
                long cacheSize = UseHttpEventListenerApi.getInstance().getCacheSize();
                // 缓存的string字符串长度加上磁盘缓存大小
                if ((cacheSize + fileCache.getFileCacheSize()) > 14 * 1024) {
                    Logger.i(TAG, "(cacheSize + fileCache.getFileCacheSize()) > 14 * 1024) " + cacheSize + "   " + fileCache.getFileCacheSize());
                    fileCache.uploadFileCache();
                }

                // 缓存到了5K或者60s缓存一次文件
                if (cacheSize > 5 * 1024 || System.currentTimeMillis() - lastUploadTime > 60 * 1000) {
                    FlowData systemFlowData = null;
                    if (ProcessUtil.isMainProcess(mContext)) {
                        // getFlowData drains the collector it is called on, so calling it here
                        // resets those counters even when nothing is saved afterwards.
                        systemFlowData = UseTrafficStatApi.getInstance().getFlowData();
                    }
                    FlowData flowData = UseHttpEventListenerApi.getInstance().getFlowData();
                    if (systemFlowData == null && flowData == null) {
                        // When both collectors are empty, only the window start moves;
                        // lastUploadTime is unchanged, so each later report checks again.
                        lastSendTime = System.currentTimeMillis();
                        return;
                    }
                    FlowUploadData flowUploadData = new FlowUploadData();
                    if (ProcessUtil.isMainProcess(mContext) && systemFlowData != null) {
                        flowUploadData.system = systemFlowData;
                    }

                    if (flowData != null) {
                        flowUploadData.statistics = flowData;
                    }

                    flowUploadData.timeEnd = System.currentTimeMillis();
                    // The window starts where the previous save or empty check left off.
                    flowUploadData.timeStart = lastSendTime;
                    String uploadData = flowUploadData.serialize();
                    fileCache.saveFile(uploadData);
                    lastSendTime = System.currentTimeMillis();
                    Logger.i(TAG, "file cache save " + " sendCostTest " + sendCostTest + " receiveCostTest " + receiveCostTest + " systemCost" + UseTrafficStatApi.getInstance().totalCost);
                    lastUploadTime = System.currentTimeMillis();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i(TAG, "FlowRunnable run " + e.toString());
            }
        }
    }


}

/*
 * Receives keep-alive connection events as maps, converts them into PCPerfModel records on a
 * dedicated background thread and passes them to the module logger. Each report first drains an
 * event stored as JSON in the shared APM cache under the module name, then handles the new map.
 * The background thread is created on demand and shut down from the main thread 60 seconds after
 * the last report task, with each new task cancelling the pending shutdown. Nothing is reported
 * until init has supplied a cache and logger and setEnable(true) has been called.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import static com.ximalaya.ting.android.xmnetmonitor.im.IMNetworkModule.MODULE_NAME;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.service.ICache;
import com.ximalaya.ting.android.apmbase.service.ObservableCache;
import com.ximalaya.ting.android.apmbase.service.ServiceProvider;

import java.util.Map;

/**
 * 服务保持连接监控类
 */

class PersistentConnectionMonitor {

    /**
     * Volatile so the double-checked lazy creation in getInstance publishes a fully constructed
     * object.
     */
    private static volatile PersistentConnectionMonitor instance;

    private boolean isDebug;
    private boolean enable;
    /**
     * Null until the first enabled report and again after release; resume recreates it together
     * with reportHandler.
     */
    private HandlerThread reportThread;
    private Handler reportHandler;
    private ICache cache;
    private IModuleLogger logger;

    private static final int RELEASE_TIME = 60 * 1000;
    private static final int RELEASE_WHAT = 1;
    /**
     * Identity token so removeMessages and handleMessage match only the release messages this
     * class sends.
     */
    private static final Object RELEASE_TOKEN = new Object();
    private Handler mainHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == RELEASE_WHAT && msg.obj == RELEASE_TOKEN) {
                if(isDebug) {
                    Log.d(MODULE_NAME, "report thread is release from main");
                }
                // Runs on the main thread once the report thread has been idle for RELEASE_TIME;
                // the next report starts a fresh thread.
                release();
            }
            return false;
        }
    });

    private PersistentConnectionMonitor() {

    }

    public static PersistentConnectionMonitor getInstance() {
        if (instance == null) {
            synchronized (PersistentConnectionMonitor.class) {
                if (instance == null) {
                    instance = new PersistentConnectionMonitor();
                }
            }
        }
        return instance;
    }

    void init(Context context, IModuleLogger logger) {
        if(context != null) {
            // Without a context the cache stays null and isDisable keeps reporting off.
            cache = ServiceProvider.getInstance().get(ObservableCache.class, "apm_data_cache", context);
        }
        // A null logger leaves any earlier one in place.
        if(logger != null) {
            this.logger = logger;
        }
        if(isDebug) {
            Log.d(MODULE_NAME, "PCMonitor is init success");
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private boolean isDisable() {
        // Reporting needs the enabled flag plus both the cache and the logger from init.
        return !enable || cache == null || logger == null;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    void release() {
        // quitSafely exists from API 18 and lets already queued tasks finish before the looper
        // stops; below 18 the thread is not quit, only its references are dropped.
        if (reportThread != null && Build.VERSION.SDK_INT >= 18) {
            reportThread.quitSafely();
        }
        reportThread = null;
        reportHandler = null;
        if(isDebug) {
            Log.d(MODULE_NAME, "PCMonitor is release");
        }
    }

    private void resume() {
        // Called on the reporting caller's thread before each post; getLooper waits until the new
        // thread's looper is ready.
        if (reportThread == null) {
            reportThread = new HandlerThread("apm_im_net");
            reportThread.start();
            if(isDebug) {
                Log.d(MODULE_NAME, "report thread start");
            }
        }
        if (reportHandler == null) {
            reportHandler = new Handler(reportThread.getLooper());
        }
    }

    void report(final Map<String, Object> data) {
        if(isDebug) {
            // The data map is turned into JSON for the debug log even when reporting is disabled.
            Log.d(MODULE_NAME, "report data: " + new Gson().toJson(data) + " , current status: " +
                    " enable: " + enable + " isDisable: " + isDisable());
        }
        if (isDisable()) {
            return;
        }

        resume();
        reportHandler.post(new Runnable() {
            @Override
            public void run() {
                // Cancels the pending shutdown so the thread stays alive while tasks keep
                // arriving; a new one is scheduled at the end of this task.
                mainHandler.removeMessages(RELEASE_WHAT, RELEASE_TOKEN);

                PCPerfModel stat = new PCPerfModel();
                // A leftover event cached as JSON is reported before the new map.
                String dataString = cache.getString(MODULE_NAME);
                PCPerfModel.InnerModel model = null;
                if (dataString != null && !dataString.isEmpty()) {
                    try {
                        model = new Gson().fromJson(dataString, PCPerfModel.InnerModel.class);
                        if(model != null) {
                            model.to(stat);
                            logger.log(MODULE_NAME, "apm", model.subType, stat);
                            // The cache entry is cleared only after a successful conversion and
                            // log; if parsing or to() throws, it stays and is retried on the next
                            // report.
                            cache.clearString(MODULE_NAME);
                            if(isDebug) {
                                Log.d(MODULE_NAME, "log data from cache: " + stat.serialize());
                            }
                        }
                    } catch (Exception e) {
                        if(isDebug) {
                            Log.d(MODULE_NAME, "apm im get cache has error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        // Drops partly written entries so the map's record starts empty.
                        stat.clear();
                    }
                }

                if(data != null && !data.isEmpty()) {
                    try {
                        // stat may still hold the cached event's entries, and of() only overwrites
                        // keys present in the map, so both objects are cleared before reuse.
                        stat.clear();
                        if(model == null) {
                            model = new PCPerfModel.InnerModel();
                        } else {
                            model.clear();
                        }
                        // Throws IllegalStateException for a missing or unknown _subType, which
                        // skips the log call.
                        model.of(data).to(stat);
                        logger.log(MODULE_NAME, "apm", model.subType, stat);
                        if(isDebug) {
                            Log.d(MODULE_NAME, "log data from map: " + stat.serialize());
                        }
                    } catch (Exception e) {
                        if(isDebug) {
                            Log.d(MODULE_NAME, "apm im report has error: " + e.getMessage());
                            e.printStackTrace();
                        }
                        stat.clear();
                    }
                    // Both branches rearm the release timer, so every task ends with the thread
                    // due to stop 60 seconds later.
                    Message msg = mainHandler.obtainMessage(RELEASE_WHAT, RELEASE_TOKEN);
                    mainHandler.sendMessageDelayed(msg, RELEASE_TIME);
                } else {
                    Message msg = mainHandler.obtainMessage(RELEASE_WHAT, RELEASE_TOKEN);
                    mainHandler.sendMessageDelayed(msg, RELEASE_TIME);
                }
            }
        });
    }
}

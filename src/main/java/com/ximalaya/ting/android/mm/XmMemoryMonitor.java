/*
 * Sets up app-wide memory monitoring through a builder. Builder collects the settings, and
 * buildAndInstall creates the monitor, installs a leak watcher around the shared LeakWatcher
 * singleton and initializes OomHandler with the logger. When dumping is enabled, it also prepares
 * HeapDumpListener and installs it once the remote configuration decides between fork-based and
 * regular heap dumps. Debug mode is written to the global MonitorContext.DEBUG flag, which decides
 * whether misuse throws or is quietly ignored. The stop methods undo these pieces one at a time.
 */
package com.ximalaya.ting.android.mm;

import android.app.Application;
import android.os.Build;

import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.configurecenter.ConfigureCenter;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.mm.memoryinfo.AppMemorySampler;
import com.ximalaya.ting.android.mm.watcher.LeakWatcher;

public class XmMemoryMonitor {

    private AppMemorySampler mAppMemorySampler;
    /**
     * Non-null only between a successful installWatcher and stopWatcher, and it is what blocks a
     * second install.
     */
    private AppWatcher mAppWatcher;


    private XmMemoryMonitor() {
    }



    private void switchDebug(boolean debug) {
        MonitorContext.DEBUG = debug;
    }

    /**
     * Configures the process-wide LeakWatcher singleton with the leak-check threshold and logger,
     * then wraps it in an AppWatcher installed on the application. With debug on, a null
     * application or a second install throws; otherwise both cases return without doing anything.
     */
    private void installWatcher(Application application, IModuleLogger logger, int thresholdObjectLeakCheckNum) {
        if (application == null) {
            if (MonitorContext.DEBUG) {
                throw new IllegalArgumentException("The application to init watcher is NULL!");
            }
            return;
        }

        if (mAppWatcher != null) {
            if (MonitorContext.DEBUG) {
                throw new IllegalStateException("Do not init Watcher twice!");
            }
            return;
        }

        final LeakWatcher leakWatcher = LeakWatcher.getInstance();
        leakWatcher.setThresholdObjectLeakCheckNum(thresholdObjectLeakCheckNum);
        leakWatcher.setLogger(logger);
        mAppWatcher = new AppWatcher(leakWatcher);
        mAppWatcher.install(application);
    }

    public void stopWatcher() {
        if (mAppWatcher == null) {
            return;
        }

        mAppWatcher.stopWatch();
        // Clearing the reference lets a later installWatcher get past its already-installed check.
        mAppWatcher = null;
    }

    public void stopDumpListener(Application application) {
        HeapDumpListener.getInstance().unInstall(application);
    }

    public void stopMemorySampler() {
        if (mAppMemorySampler == null) {
            return;
        }

        mAppMemorySampler.stop();
    }


    public void startMemorySampler(double threshold, long minMemorySize, long samplePeriod, IModuleLogger logger) {
    }

    /**
     * Keys for the remote configuration group and the flag that chooses the fork-based heap dump.
     */
    interface Config {
        String GROUP = "apm";
        String USE_FORK_HEAP_DUMP = "USE_FORK_HEAP_DUMP";
    }

    public static class Builder {
        private boolean debug = false;

        private double trimMemoryRate;
        private long trimMemorySize;
        private IModuleLogger logger;
        private boolean dumpEnable = false;
        private double dumpMemoryRate;
        private int dumpLeakCountThreshold;
        private int dumpThresholdIncrement;
        private int thresholdObjectLeakCheckNum;

        public Builder switchDebug(boolean open) {
            this.debug = open;
            return this;
        }

        public Builder trimMemoryRate(double trimMemoryRate) {
            this.trimMemoryRate = trimMemoryRate;
            return this;
        }

        public Builder trimMemorySize(int size) {
            // Converts megabytes to bytes: for example, 100 becomes 100 * 1024 * 1024 =
            // 104,857,600.
            this.trimMemorySize = size * 1024 * 1024;
            return this;
        }

        public Builder logger(IModuleLogger logger) {
            this.logger = logger;
            return this;
        }


        public Builder enableDump(boolean enable) {
            this.dumpEnable = enable;
            return this;
        }

        /**
         * thresholdObjectLeakCheckNum goes to the LeakWatcher during install. The other three feed
         * HeapDumpListener, and they are used only when enableDump(true) was set.
         */
        public Builder dumpParams(double dumpMemoryRate, int dumpLeakCountThreshold, int dumpThresholdIncrement, int thresholdObjectLeakCheckNum) {
            this.dumpMemoryRate = dumpMemoryRate;
            this.dumpLeakCountThreshold = dumpLeakCountThreshold;
            this.dumpThresholdIncrement = dumpThresholdIncrement;
            this.thresholdObjectLeakCheckNum = thresholdObjectLeakCheckNum;
            return this;
        }

        public Builder samplePeriod(long samplePeriod) {
            return this;
        }

        public XmMemoryMonitor buildAndInstall(final Application app, boolean startSampler){
            final XmMemoryMonitor xmMemoryMonitor = new XmMemoryMonitor();

            xmMemoryMonitor.installWatcher(app, logger, thresholdObjectLeakCheckNum);
            OomHandler.getInstance().init(logger);

            if (dumpEnable) {
                // Fork-based dumps are allowed only on SDK 22 through 29, that is, above LOLLIPOP
                // (21) and up to Q (29) inclusive.
                final boolean useForkVersion = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q;
                HeapDumpListener.getInstance().setEnable(true);
                HeapDumpListener.getInstance().init(dumpLeakCountThreshold, dumpThresholdIncrement);
                final IConfigureCenter.ConfigFetchCallback dumpConfigCallback = new IConfigureCenter.ConfigFetchCallback() {
                    @Override
                    public void onUpdateSuccess() {
                        // Even when the remote flag is on, the fork variant is used only if the
                        // device SDK is in that range.
                        boolean open = ConfigureCenter.getInstance().getBool(Config.GROUP, Config.USE_FORK_HEAP_DUMP, false);
                        HeapDumpListener.getInstance().install(app, logger, open && useForkVersion);
                    }

                    @Override
                    public void onRequestError() {
                        // When the configuration request fails, the listener is still installed,
                        // but in the regular dump mode.
                        HeapDumpListener.getInstance().install(app, logger, false);
                    }
                };

                // If the flag has no setting yet, installation waits for the configuration fetch
                // to call back. Otherwise the stored value is used right away by calling the
                // success path directly.
                if (ConfigureCenter.getInstance().getItemSetting(Config.GROUP, Config.USE_FORK_HEAP_DUMP) == null) {
                    ConfigureCenter.getInstance().registerConfigFetchCallback(dumpConfigCallback);
                } else {
                    dumpConfigCallback.onUpdateSuccess();
                }
            }

            // Debug is switched only after installation, so the checks inside installWatcher see
            // whatever MonitorContext.DEBUG held before this call.
            xmMemoryMonitor.switchDebug(debug);

            return xmMemoryMonitor;
        }




    }



}

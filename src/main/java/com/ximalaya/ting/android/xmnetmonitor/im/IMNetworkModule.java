/*
 * Plugs the persistent-connection monitor into the APM module framework: init configures the
 * singleton monitor, saveData forwards each data map to it, and release stops its report thread.
 * The debug flag, then logger and cache, then the enable switch are set in that order, and
 * reporting stays off until all three are in place. The debugger hooks do nothing.
 */
package com.ximalaya.ting.android.xmnetmonitor.im;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;

/**
 * im module
 */

public class IMNetworkModule implements IApmModule {

    /**
     * Shared with the monitor as its Log tag, logger module name and the key of pending data in
     * the cache.
     */
    static final String MODULE_NAME = "imNetwork";

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void init(Application application, ModuleConfig config, boolean isDebug,
                     IModuleLogger logger) {
        // Without a config the monitor is never initialized or enabled, so later saveData calls
        // are dropped by its isDisable check.
        if (config == null) {
            return;
        }
        // Set before init so the debug log inside init sees the flag.
        PersistentConnectionMonitor.getInstance().setDebug(isDebug);
        PersistentConnectionMonitor.getInstance().init(application, logger);
        PersistentConnectionMonitor.getInstance().setEnable(config.isEnable());
    }

    @Override
    public void release(Application application) {
        PersistentConnectionMonitor.getInstance().release();
    }

    @Override
    public void saveData(Map<String, Object> data) {
        PersistentConnectionMonitor.getInstance().report(data);
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {

    }

    @Override
    public IDebugSession connectDebugger(IDebugSession session) {
        // No debug session is provided.
        return null;
    }
}

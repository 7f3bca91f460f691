/*
 * Connects AppMemorySampler to the APM module lifecycle. init passes the logger to the singleton
 * sampler and starts periodic sampling with the configured interval, and release stops it. Any
 * Throwable from the sampler is caught and printed, so sampler failures do not reach the caller.
 */
package com.ximalaya.ting.android.mm.memoryinfo;

import android.app.Application;

import com.ximalaya.ting.android.apmbase.IApmModule;
import com.ximalaya.ting.android.apmbase.IModuleLogger;
import com.ximalaya.ting.android.apmbase.ModuleConfig;
import com.ximalaya.ting.android.apmbase.debugger.IDebugSession;

import java.util.Map;

public class ApmMemoryInfoModule implements IApmModule {
    /**
     * Public because AppMemorySampler tags its records with this name.
     */
    public static final String MODULE_NAME = "memory";

    @Override
    public void init(final Application application, final ModuleConfig config, boolean mainProcess, final IModuleLogger logger) {
        if (application == null || config == null || logger == null) {
            return;
        }
        // With the module disabled the sampler is never initialised, so its later start and stop
        // calls return immediately.
        if (config.isEnable()) {
            try {
                // The sampler's init takes effect only once, so the first logger passed in is
                // kept. start then either leaves a running task with the same period alone or
                // reschedules it.
                AppMemorySampler.getInstance().init(application, logger);
                AppMemorySampler.getInstance().start(config);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release(Application application) {
        try {
            AppMemorySampler.getInstance().stop();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveData(Map<String, Object> map) {

    }

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public void initForDebugger(Application application, IModuleLogger logger) {

    }

    @Override
    public IDebugSession connectDebugger(IDebugSession debugSession) {
        return null;
    }
}
